/*
 * Stand-in for kankan.wheel.widget.OnWheelChangedListener of the outside wheel widget library.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
