// Stand-in for kankan.wheel.widget.adapters.NumericWheelAdapter of the Android Wheel date picker
// library, which no registry serves: only what this app calls.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The numbers minValue..maxValue, one item each.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;

	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// This stub has no range check; the library returns null there.
		return Integer.toString(minValue + index);
	}

}
