/*
 * Number-entry item that checks the typed value against one of several ranges read from the
 * payload keys range1, range2 and onward. bindContent builds the range list and the input field
 * and attaches a watcher. setup writes the legend for the chosen range and evaluates the stored
 * label. The range is chosen by the label of a second record, indexTest, which is read as a
 * zero-based list index.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MultiRangeWidget extends TestItemView {

	EditText input;
	TextView legend;
	
	List ranges;
	
	JsonRecord indexTest;
	
	String unit;
	
	public MultiRangeWidget(AppActivity activity, JsonRecord test, JsonRecord indexTest) {
		super(activity, test);
		this.indexTest = indexTest;
		setup();
	}

	/**
	 * An empty input clears both the result and the label. Text that doesn't parse as a number
	 * leaves the label unchanged and clears the result.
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
				int range = 0;
				// A missing or non-numeric index label selects the first range, index 0.
				try {
					if (indexTest != null) {
						range = Integer.parseInt(indexTest.getLabel());
					}
				} catch (NumberFormatException e) {
					range = 0;
				}
				
				// When the index is past the end of the list, for example 3 with only two ranges,
				// isNormal and description stay null and the result is cleared.
				if (ranges.size()>range) {
					double minValue = ((RangeBound)ranges.get(range)).getMin();
					double maxValue = ((RangeBound)ranges.get(range)).getMax();
					// A value equal to a bound counts as inside: with min 2 and max 5, both 2 and
					// 5 are normal.
					if (value > maxValue) {
						isNormal = false;
						description = ((RangeBound)ranges.get(range)).getOverDescription();
					} else if (value < minValue) {
						isNormal = false;
						description = ((RangeBound)ranges.get(range)).getBelowDescription();
					} else {
						isNormal = true;
						description = ((RangeBound)ranges.get(range)).getInsideDescription();
					}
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
		unit = payload.optString("unit", "");
		ranges = new ArrayList();
		int index=1;
		boolean doContinue = true;
		// Keys are read in order until the first one that is missing, so a payload with range1 and
		// range3 but no range2 yields a list holding only range1.
		while (doContinue) {
			JSONObject rangeX = payload.optJSONObject("range"+(index));
			if (rangeX != null) {
				ranges.add(new RangeBound(this, rangeX));
				index++;
			} else {
				doContinue = false;
			}
		}
		
		LayoutInflater li = LayoutInflater.from(getContext());
		View view = li.inflate(R.layout.listitem_esami_number, getContainer());
		this.input = (EditText) view.findViewById(R.id.esami_item_edit);
		this.legend = (TextView ) view.findViewById(R.id.esami_item_legenda);
		
		WidgetUtils.applyStyle(input, Typeface.BOLD_ITALIC);
		WidgetUtils.applyStyle(legend, Typeface.ITALIC);
		
		
		// The text is set before the watcher is added, so the restored label isn't reported to
		// that watcher.
		input.setText(getTest().getLabel());
		
		this.input.addTextChangedListener(new MultiRangeWatcher(this));
	}
	
	public void setup() {
		int range = 0;
		try {
			if (indexTest != null) {
				range = Integer.parseInt(indexTest.getLabel());
			}
		} catch (NumberFormatException e) {
			range = 0;
		}
		// The legend is hidden when no range matches the index.
		if (ranges.size()>range) {
			double minValue = ((RangeBound)ranges.get(range)).getMin();
			double maxValue = ((RangeBound)ranges.get(range)).getMax();
			NumberFormat formatter = DecimalFormat.getInstance();
			legend.setVisibility(View.VISIBLE);
			// The open ends that RangeBound sets are shown as a one-sided legend. For example, min
			// 4 with no upper bound shows ">= 4" followed by the unit.
			if (maxValue == Double.MAX_VALUE) {
				legend.setText(">= "+formatter.format(minValue)+" "+unit);
			} else if (minValue == -Double.MAX_VALUE) {
				legend.setText("<= "+formatter.format(maxValue)+" "+unit);
			} else {
				legend.setText(formatter.format(minValue)+" - "+formatter.format(maxValue)+" "+unit);
			}
		} else {
			legend.setVisibility(View.GONE);
		}
		setResult(getTest().getLabel());
	}
	
}
