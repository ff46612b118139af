/*
 * Number-entry item that checks the typed value against the single range stored under range1 in
 * the payload. bindContent reads the bounds and descriptions, writes the legend and opens any
 * missing bound. It then evaluates the stored label and only after that attaches the input
 * watcher.
 */
package com.norleria.myfertility.widget;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norleria.myfertility.AppActivity;
import com.norleria.myfertility.R;
import com.norleria.myfertility.model.JsonRecord;

import org.json.JSONObject;

public class RangeNumberWidget extends TestItemView {

	EditText input;
	TextView legend;
	
	double minValue;
	double maxValue;
	String unit;
	
	String insideDescription; 
	String overDescription; 
	String belowDescription; 
	
	public RangeNumberWidget(AppActivity activity, JsonRecord test) {
		super(activity, test);
		
	}

	/**
	 * Values below minValue get belowDescription and values above maxValue get overDescription.
	 * Anything else, the bounds included, gets insideDescription. Text that doesn't parse leaves
	 * the label unchanged and clears the result.
	 */
	final void setResult(String input) {
		if (TextUtils.isEmpty(input)) {
			super.setResult(null, null);
			getTest().setLabel("");
		} else {
			try {
				double value = Double.parseDouble(input);
				getTest().setLabel(input);
				Boolean isNormal = null;
				String description=null;
				if (value < minValue) {
					isNormal = false;
					description = belowDescription;
				} else if (value > maxValue) {
					isNormal = false;
					description = overDescription;
				} else {
					isNormal = true;
					description = insideDescription;
				}
				super.setResult(isNormal, description);
				
			} catch (NumberFormatException e) {
				super.setResult(null, null);
			}
			
		}
	}
	
	@Override
	protected void bindContent() {
		JSONObject payload = getTest().getPayload();
		JSONObject range1 = payload.optJSONObject("range1");
		unit = payload.optString("unit", "");
		if (range1 != null) {
			// -1.23456789E09 marks a missing bound
			minValue = range1.optDouble("min", -1.23456789E09);
			maxValue = range1.optDouble("max", -1.23456789E09);
			insideDescription = range1.optString("insideRangeDescription", "");
			overDescription = range1.optString("overDescription", "");
			belowDescription = range1.optString("belowDescription", "");
		}
		LayoutInflater li = LayoutInflater.from(getContext());
		View view = li.inflate(R.layout.listitem_esami_number, getContainer());
		this.input = (EditText) view.findViewById(R.id.esami_item_edit);
		this.legend = (TextView ) view.findViewById(R.id.esami_item_legenda);
		
		WidgetUtils.applyStyle(input, Typeface.BOLD_ITALIC);
		WidgetUtils.applyStyle(legend, Typeface.ITALIC);
		
		// A missing max gives a ">=" legend and is then replaced by Double.MAX_VALUE, so only the
		// lower bound is checked; a missing min works the same way on the other side. The legend
		// is written before the replacement, so it shows the real bound, printed as a raw double
		// such as "2.0".
		if (maxValue == -1.23456789E09) {
			legend.setText(">= "+minValue+" "+unit);
			maxValue = Double.MAX_VALUE;
		} else if (minValue == -1.23456789E09) {
			legend.setText("<= "+maxValue+" "+unit);
			minValue = -Double.MAX_VALUE;
		} else {
			legend.setText(minValue+" - "+maxValue+" "+unit);
		}
		
		// The stored label is evaluated right away, before the watcher is added.
		input.setText(getTest().getLabel());
		setResult(getTest().getLabel());
		
		this.input.addTextChangedListener(new RangeNumberWatcher(this));
	}
	
	
}
