/*
 * Chooses where to go after the splash screen. If the app has a pincode it opens the pincode
 * screen; otherwise it goes straight to the next screen.
 */
package com.norleria.myfertility;

class SplashNavigationRunnable implements Runnable {
  final SplashScreenActivity splashActivity;
  
  SplashNavigationRunnable(SplashScreenActivity activity) {
    splashActivity = activity;
  }
  
  @Override
  public void run() {
    final OBApp app = (OBApp) splashActivity.getApplication();
    
    // open pincode screen if present
    if(app.hasPincode()) {
      // start pincode activity
      splashActivity.launchPinCode();
    }else {
      splashActivity.openNextScreen();
    }
  }
}
