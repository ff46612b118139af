/*
 * Appends the tapped key's text to the PIN and acts once four digits are entered. When setting a
 * new PIN, the first entry is kept for confirmation. The second entry ends the activity with
 * result 1 and the PIN on a match, or 2 otherwise. When checking an existing PIN, the result is 1
 * or 2 depending on app.checkPincode.
 */
package com.norleria.myfertility;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class PinPadKeyListener implements View.OnClickListener {
    final PinCodeActivity activity;

    PinPadKeyListener(PinCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.appendDigit(((TextView) view).getText());
        if (this.activity.enteredPin.length() == 4) {
            if (this.activity.isNewPin) {
                if (this.activity.confirmPin == null) {
                    this.activity.confirmPin = this.activity.enteredPin;
                    this.activity.labelView.setText(R.string.pincode_enter_pin_again);
                    // Clears the entry so the confirmation starts from no digits.
                    this.activity.clearPin();
                } else if (this.activity.confirmPin.equals(this.activity.enteredPin)) {
                    this.activity.setResult(1, new Intent().putExtra("pin", this.activity.enteredPin));
                    this.activity.finish();
                } else {
                    this.activity.setResult(2);
                    this.activity.finish();
                }
            } else if (this.activity.app.checkPincode(this.activity.enteredPin)) {
                this.activity.setResult(1);
                this.activity.finish();
            } else {
                this.activity.setResult(2);
                this.activity.finish();
            }
        }
    }
}
