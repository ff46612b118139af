/*
 * Supplies the welcome pager with the three page fragments the activity already holds in page1,
 * page2 and page3, for positions 0 to 2.
 */
package com.norleria.myfertility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class WelcomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final WelcomeWizardActivity activity;

	public WelcomePagerAdapter(WelcomeWizardActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment item = null;
		// Any position outside 0 to 2 returns null.
		switch (position) {
		case 0:
			item = activity.page1;
			break;
		case 1:
			item = activity.page2;
			break;
		case 2:
			item = activity.page3;
			break;
		}
		return item;
	}

	@Override
	public int getCount() {
		return 3;
	}
}
