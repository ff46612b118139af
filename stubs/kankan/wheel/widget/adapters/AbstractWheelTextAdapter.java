// Stand-in for kankan.wheel.widget.adapters.AbstractWheelTextAdapter of the Android Wheel date
// picker library, which no registry serves: the base that WheelView takes.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes one TextView per item, styled by configureTextView.
 */
public abstract class AbstractWheelTextAdapter {

	private static final int DEFAULT_TEXT_COLOR = 0xFF888888;

	private static final int DEFAULT_TEXT_SIZE = 24;

	protected Context context;

	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** Text size in pixels. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		// This stub has no range check; the library gives null outside 0..count-1.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		view.setLines(1);
	}

}
