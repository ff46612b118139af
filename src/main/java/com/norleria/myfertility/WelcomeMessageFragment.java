/*
 * First page of the welcome wizard, showing two titles, two messages and a next button styled with
 * the owning activity's font manager. It keeps the WelcomeWizardActivity passed to its constructor
 * and reads that activity's fontHelper and pager directly. The activity must therefore have both
 * ready before this view is created.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

class WelcomeMessageFragment extends Fragment {

	final WelcomeWizardActivity activity;

	WelcomeMessageFragment(WelcomeWizardActivity activity) {
		this.activity = activity;
	}

	private TextView titleView1;
	private TextView titleView2;
	private TextView messageView1;
	private TextView messageView2;
	private Button nextButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_welcome_message,
				container, false);

		titleView1 = (TextView) root.findViewById(R.id.intro_titolo1);
		titleView2 = (TextView) root.findViewById(R.id.intro_titolo2);
		messageView1 = (TextView) root.findViewById(R.id.intro_message1);
		messageView2 = (TextView) root.findViewById(R.id.intro_message2);
		nextButton = (Button) root.findViewById(R.id.intro_button);

		activity.fontHelper.applyTypeface(titleView1, 2);
		activity.fontHelper.applyTypeface(titleView2, 2);
		activity.fontHelper.applyTypeface(messageView1, 2);
		activity.fontHelper.applyTypeface(messageView2, 2);
		activity.fontHelper.applyTypeface(nextButton, 2);

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the pager to index 1, the second page, with a smooth scroll.
				activity.pager.setCurrentItem(1, true);
			}
		});

		return root;
	}

}
