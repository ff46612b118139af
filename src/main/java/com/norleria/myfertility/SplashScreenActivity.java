/*
 * Shows a splash layout, and 500 ms after each resume runs SplashNavigationRunnable, cancelling it
 * if the screen pauses first. openNextScreen opens MainActivity when cycle data exists, otherwise
 * the welcome wizard, and then finishes. launchPinCode opens PinCodeActivity, and its result code
 * decides whether to continue.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class SplashScreenActivity extends Activity {
    /**
     * Created while the activity is constructed on the main thread, so its callbacks run on the
     * main thread.
     */
    private final Handler handler = new Handler();

    final void launchPinCode() {
        startActivityForResult(new Intent(this, PinCodeActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode. A 1 continues, a 2 shows a toast and finishes,
        // and anything else finishes, including RESULT_CANCELED from the back key.
        switch (resultCode) {
            case 1:
                openNextScreen();
                break;
            case 2:
                Toast.makeText(this, R.string.pincode_try_again, Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void openNextScreen() {
        if (((OBApp) getApplication()).getCycleStart() != null) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, WelcomeWizardActivity.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(new SplashNavigationRunnable(this), 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving within the delay starts nothing; the next resume waits again.
        handler.removeCallbacksAndMessages(null);
    }
}
