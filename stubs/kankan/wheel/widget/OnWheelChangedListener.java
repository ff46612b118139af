// Stand-in for kankan.wheel.widget.OnWheelChangedListener of the Android Wheel date picker
// library, which no registry serves: only what this app calls.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);

}
