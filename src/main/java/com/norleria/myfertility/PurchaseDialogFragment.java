/*
 * Purchase dialog built on the billing base fragment. onCreate gets the font manager and sets a
 * frameless translucent style before any dialog is built. onCreateView inflates the layout, styles
 * its texts and connects three buttons: close dismisses the dialog, buy calls purchase, and
 * restore calls restore. onStart adds a slide-in animation once the dialog window exists. The
 * styler must come from onCreate because onCreateView uses it right away.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norleria.myfertility.widget.MyImageButton;

public class PurchaseDialogFragment extends com.norleria.myfertility.billing.BillingFragment {
	
	// widgets
	private MyImageButton closeButton;
	private TextView titleText;
	private TextView examsText;
	private TextView dosagesText;
	private TextView maleExamsText;
	private TextView codeText;
	private TextView changeText;
	private Button	 buyButton;
	private Button   restoreButton;

	// support classes
	private FontManager styler;
	

	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_acquista,container);
		
		closeButton = (MyImageButton)root.findViewById(R.id.buttonChiudi);
		titleText = (TextView)root.findViewById(R.id.acquista_title);
		examsText = (TextView)root.findViewById(R.id.acquisti_esami);
		dosagesText = (TextView)root.findViewById(R.id.acquisti_dosaggi);
		maleExamsText = (TextView)root.findViewById(R.id.acquisti_esami_uomo);
		codeText = (TextView)root.findViewById(R.id.acquisti_codice);
		changeText = (TextView)root.findViewById(R.id.acquisti_cambia);
		buyButton = (Button)root.findViewById(R.id.acquista_compra);
		restoreButton = (Button) root.findViewById(R.id.acquista_ripristina);

		// The title and both buttons get style 3, and all other texts get style 2.
		styler.applyTypeface(titleText,3);
		styler.applyTypeface(examsText,2);
		styler.applyTypeface(dosagesText,2);
		styler.applyTypeface(maleExamsText,2);
		styler.applyTypeface(codeText,2);
		styler.applyTypeface(changeText,2);
		styler.applyTypeface(buyButton, 3);
		styler.applyTypeface(restoreButton, 3);
		
		// The listener objects keep this fragment and call dismiss, purchase or restore on it.
		closeButton.setOnClickListener(new ClosePurchaseListener(this));
		buyButton.setOnClickListener(new BuyButtonListener(this));
		restoreButton.setOnClickListener(new RestoreButtonListener(this));

		return root;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// init styler
    	styler = ((OBApp)getActivity().getApplication()).getFontManager();
    	
    	// setStyle has to be called before the dialog is created, which is why it sits in onCreate
    	// and not in onStart.
    	setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
	}


	@Override
	public void onStart() {
		super.onStart();
		
		// slide the dialog in from the bottom
        if(getDialog() != null){
        	// getDialog returns null when the fragment is not shown as a dialog, and the null
        	// check above skips the animation in that case.
        	getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_from_bottom);
        }
	}

}
