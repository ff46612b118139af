/*
 * Shows the fragment_empty layout as a detail pane, returned unattached (false) so the fragment
 * manager adds it to the container.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EmptyDetailFragment extends CommonFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
				
		return inflater.inflate(R.layout.fragment_empty,
				container,
				false);
	}
}
