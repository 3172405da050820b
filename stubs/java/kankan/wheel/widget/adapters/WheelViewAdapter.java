// Stand-in for the kankan android-wheel library, written for this project because the real
// library is not served by any package registry.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * The library's adapter hands out item views and data-set observers, not text.
     */
    CharSequence getItemText(int index);
}
