/*
 * Keeps the three wizard page markers in step with the pager. The marker for the selected page,
 * position 0 to 2, is selected and the others are cleared; scroll callbacks are ignored.
 */
package com.norleria.myfertility;

import android.support.v4.view.ViewPager;

/**
 * Sincronizza i marcatori di pagina con il reale cambiamento di pagina
 */
class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomeWizardActivity activity;

	WelcomePageChangeListener(WelcomeWizardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectorDot1.setSelected(position == 0);
		activity.selectorDot2.setSelected(position == 1);
		activity.selectorDot3.setSelected(position == 2);
	}

	@Override
	public void onPageScrolled(int pos, float pct, int px) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
