// Stand-in for kankan.wheel.widget.adapters.ArrayWheelAdapter of the Android Wheel date picker
// library, which no registry serves: only what this app calls.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

	private final String[] items;

	public ArrayWheelAdapter(Context context, String[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// The library gives null out of range.
		return items[index];
	}

}
