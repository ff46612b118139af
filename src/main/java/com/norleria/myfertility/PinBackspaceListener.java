/*
 * Backspace key of the PIN pad: each click asks PinCodeActivity to remove a digit.
 */
package com.norleria.myfertility;

import android.view.View;

class PinBackspaceListener implements View.OnClickListener {
    final PinCodeActivity activity;

    PinBackspaceListener(PinCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.deleteDigit();
    }
}
