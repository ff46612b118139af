/*
 * On any layout change, sets the scroll view's top padding to the notifications layout's current
 * height and keeps its other paddings, so scrolled content starts below that layout.
 */
package com.norleria.myfertility;

import android.view.View;

class LayoutChangeListener implements View.OnLayoutChangeListener {
	final MainActivity owner;
	LayoutChangeListener(MainActivity owner) { this.owner = owner; }

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
		owner.scrollView.setPadding(
			owner.scrollView.getPaddingLeft(),
			owner.notificationsLayout.getHeight(),
			owner.scrollView.getPaddingRight(),
			owner.scrollView.getPaddingBottom()
		);
		owner.scrollView.requestLayout();
	}
}
