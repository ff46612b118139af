/*
 * Free-text item: it inflates a single styled input field, fills it with the record's stored label
 * and then attaches a watcher.
 */
package com.norleria.myfertility.widget;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.norleria.myfertility.AppActivity;
import com.norleria.myfertility.R;
import com.norleria.myfertility.model.JsonRecord;

public class TextWidget extends TestItemView {

	EditText input;
	
	public TextWidget(AppActivity activity, JsonRecord test) {
		super(activity, test);
		
	}


	@Override
	protected void bindContent() {
		LayoutInflater li = LayoutInflater.from(getContext());
		View view = li.inflate(R.layout.listitem_esami_text, getContainer());
		this.input = (EditText) view.findViewById(R.id.esami_item_edit);
		
		WidgetUtils.applyStyle(input, Typeface.BOLD_ITALIC);
		
		// The field is filled before the watcher is added, so the restored text isn't reported to
		// that watcher.
		input.setText(getTest().getLabel());
		this.input.addTextChangedListener(new TextWidgetWatcher(this));
	}
	
	
}
