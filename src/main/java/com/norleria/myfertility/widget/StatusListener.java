/*
 * Callback that a SwitchButton's seek bar listener calls with the switch's new on or off state.
 */
package com.norleria.myfertility.widget;

public abstract class StatusListener {
	public abstract void onStatusChanged(boolean status);

}
