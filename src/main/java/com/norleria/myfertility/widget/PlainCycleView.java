/*
 * A TestItemView whose content binding does nothing, so it adds no content of its own for the
 * record.
 */
package com.norleria.myfertility.widget;

import com.norleria.myfertility.AppActivity;
import com.norleria.myfertility.model.JsonRecord;

public class PlainCycleView extends TestItemView {

	public PlainCycleView(AppActivity activity, JsonRecord cicloTest) {
		super(activity, cicloTest);

	}

	/**
	 * Il contenuto di questo item: nessuno
	 */
	@Override
	protected void bindContent() {}
}
