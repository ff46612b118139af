/*
 * Notified when a restore finds the product already owned.
 */
package com.norleria.myfertility.billing;

public interface RestoreCallback {

	void onResult();

}
