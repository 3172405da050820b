// Stand-in for BasePopup 2.x (razerdp.basepopup.QuickPopupConfig), written for this project because
// the 2.x library can't be had here (only 3.x is served, and its API differs from what the code calls).
package razerdp.basepopup;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuickPopupConfig {

    private int gravity = Gravity.CENTER;
    private Drawable background = new ColorDrawable(BasePopupWindow.DEFAULT_BACKGROUND_COLOR);
    private boolean dismissOnOutSideTouch = true;
    private BasePopupWindow.OnDismissListener dismissListener;
    private final Map<Integer, Click> clicks = new LinkedHashMap<>();

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public QuickPopupConfig background(Drawable background) {
        this.background = background;
        return this;
    }

    public QuickPopupConfig backgroundColor(int color) {
        return background(new ColorDrawable(color));
    }

    public QuickPopupConfig withClick(int viewId, View.OnClickListener listener, boolean dismissWhenClick) {
        clicks.put(viewId, new Click(listener, dismissWhenClick));
        return this;
    }

    public QuickPopupConfig dismissOnOutSideTouch(boolean dismissOnOutSideTouch) {
        this.dismissOnOutSideTouch = dismissOnOutSideTouch;
        return this;
    }

    public QuickPopupConfig dismissListener(BasePopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public Drawable getBackground() {
        return background;
    }

    public boolean isDismissOnOutSideTouch() {
        return dismissOnOutSideTouch;
    }

    public BasePopupWindow.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public Map<Integer, Click> getClicks() {
        return clicks;
    }

    public static class Click {
        public final View.OnClickListener listener;
        public final boolean dismiss;

        Click(View.OnClickListener listener, boolean dismiss) {
            this.listener = listener;
            this.dismiss = dismiss;
        }
    }
}
