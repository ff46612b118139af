/*
 * Shows a modal alert built from a title, a message and a type code, tinted and given an icon
 * according to that code. newInstance stores the three values. onCreate turns the type into a tint
 * colour and icon and fetches the font manager. onCreateView builds the views, animates them in
 * and wires the buttons. setOkListener must be called before the view is created, because
 * onCreateView reads okListener once to choose between a one-button and a two-button dialog.
 */
package com.norleria.myfertility;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AlertDialogFragment extends DialogFragment {

	/**
	 * Copies the three values into fields that onCreate and onCreateView read later.
	 */
	public static final AlertDialogFragment newInstance(String title, String message, int type) {

		AlertDialogFragment f = new AlertDialogFragment();

		f.title = title;
		f.message = message;
		f.dialogType = type;

		return f;
	}

	
	private int dialogType;
	/**
	 * -1 means no icon is chosen. onCreateView sets an image only when this is positive; otherwise
	 * the layout's own image stays.
	 */
	private int iconRes = -1;
	private String title;
	private String message;
	View layoutView;
	ImageView imageView;	
	private TextView titleView;
	private TextView messageView;
	private Button okButton;
	private Button cancelButton;
	private int tintColor;

	private FontManager fontHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.fragment_dialog, container);

		layoutView = root.findViewById(R.id.dialog_layout);
		imageView = (ImageView) root.findViewById(R.id.dialog_image);
		titleView = (TextView) root.findViewById(R.id.dialog_title);		
		messageView = (TextView) root.findViewById(R.id.dialog_message);
		okButton = (Button) root.findViewById(R.id.dialog_ok);
		cancelButton = (Button) root.findViewById(R.id.dialog_annulla);
	
		// fontHelper was set in onCreate, which the fragment lifecycle runs before onCreateView.
		fontHelper.applyTypeface(titleView, 1);
		fontHelper.applyTypeface(messageView, 2);
		fontHelper.applyTypeface(okButton, 3);
		fontHelper.applyTypeface(cancelButton, 3);
		
		titleView.setText(title);
		messageView.setText(message);
		// Multiplying RGB by zero and then adding tintColor turns every pixel into the tint colour
		// while keeping its alpha, so each drawable shows the dialog colour at its original
		// opacity.
		LightingColorFilter colorFilter = new LightingColorFilter(0xFF000000, tintColor);
		imageView.getBackground().setColorFilter(colorFilter);
		if(iconRes > 0) imageView.setImageResource(iconRes);
		
		okButton.getBackground().setColorFilter(colorFilter);
		
		final Animation circleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_circle_appear);
		final Animation slideInTop = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
		
		// Posting defers both animations until the view has been attached and laid out.
		layoutView.post(new Runnable() {

			@Override
			public void run() {
				layoutView.startAnimation(slideInTop);
				imageView.setDrawingCacheEnabled(true);
				imageView.startAnimation(circleAnim);
			}
			
		});
		
		// With an OK listener, OK runs it and Cancel closes the dialog. Without one, Cancel is
		// hidden and OK only closes. The code here does not make the listener dismiss the dialog.
		if(okListener != null) {
			okButton.setOnClickListener(okListener);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
				
			});		
		} else {		
			cancelButton.setVisibility(View.GONE);		
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
				
			});		
		}
		
		return root;
	}
	
	


	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fontHelper = ((OBApp)getActivity().getApplication()).getFontManager();

		this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);	
		
		// Type 0 gives the confirm colour and icon, and 2 gives the error ones. Any other value, 1
		// included, falls back to info.
		switch(dialogType) {		
		case 0:
			tintColor = getResources().getColor(R.color.dialog_confirm);
			iconRes = R.drawable.dialog_confirm;
			break;
			
		case 2:
			tintColor = getResources().getColor(R.color.dialog_error);
			iconRes = R.drawable.dialog_error;
			break;
			
		default:
			tintColor = getResources().getColor(R.color.dialog_info);
			iconRes = R.drawable.dialog_info;
			break;			
		}	
	}

	private android.view.View.OnClickListener okListener;
	public void setOkListener(View.OnClickListener clickListener) {
		okListener = clickListener;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		
		// getDialog is null when the fragment is shown embedded rather than as a dialog, so the
		// window animation is set only when a window exists.
		if(getDialog() != null) {					
			getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_slide);			
		}
	}
}
