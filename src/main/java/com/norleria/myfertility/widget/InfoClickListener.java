/*
 * Click handler that always shows the test item's description, whatever the item's state.
 */
package com.norleria.myfertility.widget;

import android.view.View;

class InfoClickListener implements View.OnClickListener {

	TestItemView itemView;
	
	InfoClickListener(TestItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		itemView.showDescription();
	}
	
}
