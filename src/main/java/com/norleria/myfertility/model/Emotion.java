/*
 * Names an emotion by a key and resolves its text and icons at runtime by resource name, falling
 * back when none exists.
 */
package com.norleria.myfertility.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.Serializable;

public abstract class Emotion implements Serializable {

	private String key;

	protected Emotion(String key) {
		this.key = key;
	}


	public String getKey() {
		return key;
	}


	public String getDisplayName(Context context) {
		Resources res = context.getResources();
		// getIdentifier returns 0 when no string resource has that name, and the raw key is shown
		// instead.
		int resId = res.getIdentifier(key, "string", context.getPackageName());
		return resId != 0 ? context.getString(resId) : key;
	}


	/**
	 * For key k, the large icon is drawable emo_k50_b and the small one emo_k; a missing drawable
	 * yields 0.
	 */
	public int getLargeIconRes(Context context) {
		String iconName = "emo_" + key + "50_b";
		Resources res = context.getResources();
		return res.getIdentifier(iconName, "drawable", context.getPackageName());
	}

	public int getIconRes(Context context) {
		String iconName = "emo_" + key;
		Resources res = context.getResources();
		return res.getIdentifier(iconName, "drawable", context.getPackageName());
	}


}
