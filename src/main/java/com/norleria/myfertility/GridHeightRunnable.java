/*
 * Task that only calls the moods fragment's adjustGridHeight when it runs.
 */
package com.norleria.myfertility;

class GridHeightRunnable implements Runnable {
  final UmoriFragment fragment;
  
  GridHeightRunnable(UmoriFragment f) {
    fragment = f;
  }

  @Override
  public void run() {
    fragment.adjustGridHeight();
  }
}
