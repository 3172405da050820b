// Stand-in for the kankan android-wheel library, written for this project because the real
// library is not served by any package registry.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
