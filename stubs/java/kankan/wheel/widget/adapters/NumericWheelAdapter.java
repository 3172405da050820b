// Stand-in for the kankan android-wheel library, written for this project because the real
// library is not served by any package registry.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {

    private static final int DEFAULT_MIN_VALUE = 0;
    private static final int DEFAULT_MAX_VALUE = 9;

    /**
     * The context is ignored here; the library keeps it for building item views.
     */
    public NumericWheelAdapter(Context context) {
    }

    @Override
    public int getItemsCount() {
        return DEFAULT_MAX_VALUE - DEFAULT_MIN_VALUE + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return Integer.toString(DEFAULT_MIN_VALUE + index);
    }
}
