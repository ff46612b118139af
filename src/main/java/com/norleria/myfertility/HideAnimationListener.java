/*
 * Finishes hiding the date picker: the view is set to GONE only when the slide-out animation ends,
 * so the animation stays visible while it runs; start and repeat need no action.
 */
package com.norleria.myfertility;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final FertilityHistoryFragment fragment;

    HideAnimationListener(FertilityHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.datePickerView.setVisibility(View.GONE);
    }
}
