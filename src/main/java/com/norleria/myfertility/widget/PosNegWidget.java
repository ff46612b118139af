/*
 * Shows a single positive/negative button pair for a test record. bindContent inflates the layout,
 * tints and wires both buttons, then restores the choice from the stored label. Each click goes
 * through setResult, which selects the chosen button, stores "1" or "0" and reports whether the
 * answer matches the expected one.
 */
package com.norleria.myfertility.widget;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norleria.myfertility.AppActivity;
import com.norleria.myfertility.R;
import com.norleria.myfertility.model.JsonRecord;

import org.json.JSONObject;

public class PosNegWidget extends TestItemView {

	Button posButton;
	Button negButton;
	
	public PosNegWidget(AppActivity activity, JsonRecord test) {
		super(activity, test);
		
	}

	/**
	 * The flag is true when the chosen answer equals the payload's positive setting, which
	 * defaults to false, so with no setting a negative choice gives true. Nothing is stored when
	 * the payload lacks a posneg object.
	 */
	final void setResult(Boolean isPos) {
		negButton.setSelected(!isPos);
		posButton.setSelected(isPos);
		JSONObject payload = getTest().getPayload().optJSONObject("posneg");
		if (payload != null) {
			getTest().setLabel(isPos?"1":"0");
			boolean isPositive = true;
			if (payload.optBoolean("positive", false)) {
				isPositive = isPos;
		    } else {
		    	isPositive = !isPos;
		    }
			String description="";
			if (isPos) {
				description = payload.optString("isPositive", "");
			} else {
				description = payload.optString("isNegative", "");
			}
			// The description comes from isPositive or isNegative, depending on the button chosen,
			// and is empty when that key is absent.
			super.setResult(isPositive, description);
		}
	}
	
	@Override
	protected void bindContent() {
		LayoutInflater li = LayoutInflater.from(getContext());
		View view = li.inflate(R.layout.listitem_esami_posneg, getContainer());
		
		this.negButton = (Button) view.findViewById(R.id.esami_item_neg);
		this.posButton = (Button) view.findViewById(R.id.esami_item_pos);
		int selColor = getResources().getColor(R.color.text_light_blue);
		LightingColorFilter filter = new LightingColorFilter(Color.BLACK,  selColor);
		negButton.getBackground().setColorFilter(filter);
		posButton.getBackground().setColorFilter(filter);
		
		this.negButton.setOnClickListener(new PosNegNegListener(this));
		this.posButton.setOnClickListener(new PosNegPosListener(this));
		
		// Any label other than "1", an empty one included, restores the negative choice.
		boolean isPos = false;
		if (TextUtils.isEmpty(getTest().getLabel())) {
			setResult(false);
		} else {
			isPos = getTest().getLabel().equals("1");	
			setResult(isPos);
		}
	}
	
	
}
