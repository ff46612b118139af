package com.norleria.myfertility;

import android.text.TextUtils;

/**
 * Base fragment adding to OBBaseFragment only the reading of typed numbers: empty text, or text
 * that is no number, reads as no value.
 */
public class CommonFragment extends OBBaseFragment {

	static Integer readInteger(String text) {
		try {
			return TextUtils.isEmpty(text) ? null : Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Float readFloat(String text) {
		try {
			return TextUtils.isEmpty(text) ? null : Float.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
