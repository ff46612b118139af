/*
 * Shows two positive/negative button pairs for one test record and turns the chosen pair into a
 * stored two-character label and a result. bindContent inflates the layout, wires one listener per
 * button and restores the selection from the saved label. Every click then goes back through
 * applySelection, which updates all four buttons, the label and the result together.
 */
package com.norleria.myfertility.widget;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norleria.myfertility.AppActivity;
import com.norleria.myfertility.R;
import com.norleria.myfertility.model.JsonRecord;

import org.json.JSONObject;

public class DoublePosNegWidget extends TestItemView {

	TextView detailName1, detailName2;
	Button posButton1;
	Button posButton2;
	Button negButton1;
	Button negButton2;
	
	public DoublePosNegWidget(AppActivity activity, JsonRecord test) {
		super(activity, test);
		
	}

	/**
	 * Within each pair exactly one button ends up selected. The label, flag and description are
	 * set only when the payload holds a doublePosneg object.
	 */
	void applySelection(Boolean pos1, Boolean pos2) {
		negButton1.setSelected(!pos1);
		posButton1.setSelected(pos1);
		negButton2.setSelected(!pos2);
		posButton2.setSelected(pos2);
		JSONObject payload = getTest().getPayload().optJSONObject("doublePosneg");
		if (payload != null) {
			getTest().setLabel((pos1?"1":"0")+(pos2?"1":"0"));
			
			// positive1 and positive2 give the answer each half expects, and the flag is true only
			// when both halves match it. Example: with positive1 true and positive2 false, picking
			// pos1 true and pos2 true gives true && false = false.
			boolean isPositive = true;
			if (payload.optBoolean("positive1", false)) {
		    	isPositive = pos1;
		    } else {
		    	isPositive = !pos1;
		    }
			if (payload.optBoolean("positive2", false)) {
		    	isPositive = isPositive && (pos2);
		    } else {
		    	isPositive = isPositive && (!pos2);
		    }
			// The description is picked from the four pos1/pos2 combinations and is an empty
			// string when its key is absent.
			String description="";
			if (pos1 && pos2) {
				description = payload.optString("bothPositive", "");
			} else if (!pos1 && !pos2) {
				description = payload.optString("bothNegative", "");
			} else if (pos1 && !pos2) {
				description = payload.optString("posNeg", "");
			} else {
				description = payload.optString("negPos", "");
			}
			
			super.setResult(isPositive, description);
		}
	}
	
	@Override
	protected void bindContent() {
		LayoutInflater li = LayoutInflater.from(getContext());
		View view = li.inflate(R.layout.listitem_esami_dposneg, getContainer());
		
		this.negButton1 = (Button) view.findViewById(R.id.esami_item_neg1);
		this.posButton1 = (Button) view.findViewById(R.id.esami_item_pos1);
		this.negButton2 = (Button) view.findViewById(R.id.esami_item_neg2);
		this.posButton2 = (Button) view.findViewById(R.id.esami_item_pos2);
		this.detailName1 = (TextView ) view.findViewById(R.id.esami_item_detail_name1);
		this.detailName2 = (TextView ) view.findViewById(R.id.esami_item_detail_name2);
		
		// The lighting filter multiplies by black and then adds the light-blue colour, so every
		// button background takes that colour.
		int selColor = getResources().getColor(R.color.text_light_blue);
		LightingColorFilter filter = new LightingColorFilter(Color.BLACK,  selColor);
		negButton1.getBackground().setColorFilter(filter);
		posButton1.getBackground().setColorFilter(filter);
		negButton2.getBackground().setColorFilter(filter);
		posButton2.getBackground().setColorFilter(filter);
		
		WidgetUtils.applyStyle(this.detailName1, Typeface.BOLD_ITALIC);
		WidgetUtils.applyStyle(this.detailName2, Typeface.BOLD_ITALIC);
		
		this.negButton1.setOnClickListener(new DoubleNegFirstListener(this));
		this.posButton1.setOnClickListener(new DoublePosFirstListener(this));
		this.negButton2.setOnClickListener(new DoubleNegSecondListener(this));
		this.posButton2.setOnClickListener(new DoublePosSecondListener(this));
		
		// The label holds pos1 then pos2 as '1' or '0'. A one-character label such as "1" restores
		// pos1 true and pos2 false, and an empty or null label restores both as negative.
		String label = getTest().getLabel();
		boolean pos1 = false;
		boolean pos2 = false;
		if (!TextUtils.isEmpty(label)) {
			if (label.length() >= 2) {
				pos2 = label.subSequence(1, 2).equals("1");
			}
			pos1 = label.subSequence(0, 1).equals("1");
		}
		applySelection(pos1, pos2);
	}
	
	
}
