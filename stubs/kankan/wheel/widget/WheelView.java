// Stand-in for kankan.wheel.widget.WheelView of the Android Wheel date picker library, which no
// registry serves: a vertical picker with only the members this app calls.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Shows the adapter's item views around the current item, the current one in the middle, and
 * moves by a vertical drag or by setCurrentItem.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;

	private int currentItem = 0;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private float lastTouchY;

	private int rowHeight;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		showItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Moves to index at once (animated or not) and tells the changing listeners; an index outside
	 * the adapter is ignored.
	 */
	public void setCurrentItem(int index, boolean animated) {
		// The animated flag is ignored in this stub, which jumps at once; the library's WheelView
		// scrolls to the item when it is true.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem)
			return;
		int oldValue = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, oldValue, currentItem);
	}

	private void showItems() {
		removeAllViews();
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		int count = viewAdapter.getItemsCount();
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			// Rows before the first item or after the last keep their place, blank.
			boolean inside = i >= 0 && i < count;
			View item = viewAdapter.getItem(inside ? i : 0, null, this);
			if (!inside)
				item.setVisibility(INVISIBLE);
			addView(item);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || getChildCount() == 0)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			lastTouchY = event.getY();
			// Read once per drag: rows made while dragging are not measured yet.
			rowHeight = getChildAt(0).getHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			// Each row height dragged up moves one item on, each dragged down one item back.
			if (rowHeight > 0) {
				int steps = (int) ((lastTouchY - event.getY()) / rowHeight);
				if (steps != 0) {
					lastTouchY -= steps * rowHeight;
					setCurrentItem(Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + steps)));
				}
			}
			break;
		}
		return true;
	}

}
