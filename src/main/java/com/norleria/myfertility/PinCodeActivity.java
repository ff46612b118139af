/*
 * Collects a PIN on a ten-key pad. The digit buttons share one listener that appends digits, the
 * back button removes the last digit, and four dot views are recoloured to show how many digits
 * are entered. The listeners share the state in enteredPin, confirmPin and isNewPin, and the
 * system back key returns RESULT_CANCELED.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PinCodeActivity extends Activity {
    private TextView titleView;
    private FontManager fontHelper;
    boolean isNewPin;
    OBApp app;
    String enteredPin;
    String confirmPin;
    TextView labelView;
    /**
     * Four dots, so at most four can light regardless of how long enteredPin grows.
     */
    private TextView[] pinViews = new TextView[4];

    final void clearPin() {
        enteredPin = "";
        refreshPinDots();
    }

    final void appendDigit(CharSequence digit) {
        enteredPin += digit;
        refreshPinDots();
    }

    /**
     * With an empty PIN this is a no-op and nothing is redrawn.
     */
    final void deleteDigit() {
        if (enteredPin.length() > 0) {
            enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
            refreshPinDots();
        }
    }

    /**
     * Lights the first n dots, where n is the number of digits entered. With 2 digits, dots 0 and
     * 1 use pin_fg and dots 2 and 3 use pin_bg; from 4 digits on, all are lit.
     */
    private void refreshPinDots() {
        int enteredDigits = enteredPin.length();
        for (int i = 0; i < pinViews.length; i++) {
            pinViews[i].setTextColor(getResources().getColor(i < enteredDigits ? R.color.pin_fg : R.color.pin_bg));
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode);
        app = (OBApp) getApplication();
        fontHelper = app.getFontManager();
        titleView = (TextView) findViewById(R.id.title);
        labelView = (TextView) findViewById(R.id.label);
        pinViews[0] = (TextView) findViewById(R.id.pin1);
        pinViews[1] = (TextView) findViewById(R.id.pin2);
        pinViews[2] = (TextView) findViewById(R.id.pin3);
        pinViews[3] = (TextView) findViewById(R.id.pin4);
        fontHelper.applyTypeface(titleView, 0);
        fontHelper.applyTypeface(labelView, 2);
        // Nuovo PIN se non ancora impostato
        isNewPin = !app.hasPincode();
        confirmPin = null;
        // This must come after pinViews is filled, because clearPin redraws the dots.
        clearPin();
        // Aggiorna a schermo
        labelView.setText(R.string.pincode_enter_pin);
        // Imposta i listeners
        PinPadKeyListener listener = new PinPadKeyListener(this);
        findViewById(R.id.button0).setOnClickListener(listener);
        findViewById(R.id.button1).setOnClickListener(listener);
        findViewById(R.id.button2).setOnClickListener(listener);
        findViewById(R.id.button3).setOnClickListener(listener);
        findViewById(R.id.button4).setOnClickListener(listener);
        findViewById(R.id.button5).setOnClickListener(listener);
        findViewById(R.id.button6).setOnClickListener(listener);
        findViewById(R.id.button7).setOnClickListener(listener);
        findViewById(R.id.button8).setOnClickListener(listener);
        findViewById(R.id.button9).setOnClickListener(listener);
        findViewById(R.id.buttonBack).setOnClickListener(new PinBackspaceListener(this));
    }

}
