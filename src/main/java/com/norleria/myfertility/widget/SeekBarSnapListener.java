/*
 * After a user drag ends, snaps the switch's seek bar to 0 when progress is below 50 and to the
 * maximum otherwise, then passes the resulting on state to the switch listener when one is set.
 */
package com.norleria.myfertility.widget;

import android.widget.SeekBar;

class SeekBarSnapListener implements SeekBar.OnSeekBarChangeListener {

	SwitchButton switchButton;
	
	private boolean dragged;

	SeekBarSnapListener(SwitchButton switchButton) {
		this.switchButton = switchButton;
		this.dragged = false;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A later programmatic change clears this, so a touch that ends without a user drag
		// neither snaps nor notifies.
		dragged = fromUser;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (dragged) {
			if (switchButton.getProgress() < 50) {
				switchButton.setProgress(0);
			} else {
				switchButton.setProgress(switchButton.getMax());
			}
			if (switchButton.switchListener != null)
				switchButton.switchListener.onStatusChanged(switchButton.isOn());
		}
	}
}
