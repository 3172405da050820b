// Stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow), written for this project because
// the 2.x library can't be had here (only 3.x is served, and its API differs from what the code calls).
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public abstract class BasePopupWindow {

    static final int DEFAULT_BACKGROUND_COLOR = 0x8f000000;
    private static final int UNSET = Integer.MIN_VALUE;

    private final Context context;
    private final Root root;
    private final Window window;
    private final BackCallback backCallback = new BackCallback();
    private View contentView;
    private Drawable background = new ColorDrawable(DEFAULT_BACKGROUND_COLOR);
    private int popupGravity = Gravity.CENTER;
    private int width = UNSET;
    private int height = UNSET;
    private boolean allowDismissWhenTouchOutside = true;
    private boolean backPressEnable = true;
    private boolean blurBackgroundEnable;
    private EditText autoShowInputView;
    private PopupWindow.OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this(context, false);
    }

    /** With delayInit the subclass calls initContent() itself once its own fields are set. */
    protected BasePopupWindow(Context context, boolean delayInit) {
        this.context = context;
        root = new Root(context);
        root.setBackground(background);
        window = new Window(root);
        if (!delayInit) {
            initContent();
        }
    }

    protected void initContent() {
        contentView = onCreateContentView();
        if (contentView == null) {
            return;
        }
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        FrameLayout.LayoutParams params = contentParams();
        if (width != UNSET) {
            params.width = width;
        }
        if (height != UNSET) {
            params.height = height;
        }
        width = params.width;
        height = params.height;
        root.addView(contentView, params);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.<T>findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Shows at once with no show animation, where the library plays the one from
     * onCreateShowAnimation.
     */
    public void showPopupWindow() {
        show(null, UNSET, UNSET);
    }

    public void showPopupWindow(View anchor) {
        show(anchor, UNSET, UNSET);
    }

    public void showPopupWindow(int x, int y) {
        show(null, x, y);
    }

    /**
     * Closes at once; the library first plays the popup's dismiss animation, which this stub does
     * not support.
     */
    public void dismiss() {
        if (window.isShowing()) {
            window.close();
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void update() {
        root.setBackground(background);
        if (contentView != null) {
            FrameLayout.LayoutParams params = contentParams();
            params.width = width;
            params.height = height;
            contentView.setLayoutParams(params);
        }
        if (window.isShowing()) {
            window.update();
        }
    }

    public int getPopupGravity() {
        return popupGravity;
    }

    public void setPopupGravity(int popupGravity) {
        this.popupGravity = popupGravity;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
        root.setBackground(background);
    }

    public void setBackground(int drawableRes) {
        setBackground(drawableRes == 0 ? null : context.getDrawable(drawableRes));
    }

    public void setBackgroundColor(int color) {
        setBackground(new ColorDrawable(color));
    }

    public boolean isAllowDismissWhenTouchOutside() {
        return allowDismissWhenTouchOutside;
    }

    public void setAllowDismissWhenTouchOutside(boolean allow) {
        allowDismissWhenTouchOutside = allow;
    }

    public boolean isBackPressEnable() {
        return backPressEnable;
    }

    public void setBackPressEnable(boolean enable) {
        backPressEnable = enable;
    }

    /** Kept as a setting only: the background is drawn plainly, never blurred. */
    public void setBlurBackgroundEnable(boolean enable) {
        blurBackgroundEnable = enable;
    }

    public void setAutoShowInputMethod(EditText editText, boolean autoShow) {
        autoShowInputView = autoShow ? editText : null;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        update();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        update();
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    private FrameLayout.LayoutParams contentParams() {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            return (FrameLayout.LayoutParams) params;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        if (params != null) {
            return new FrameLayout.LayoutParams(params);
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The window covers the screen (or, with an anchor, the part below the anchor, or above it
     * for a TOP gravity, or from x/y on), painted with the background; the content sits in it
     * at the gravity.
     */
    private void show(final View anchor, final int x, final int y) {
        if (contentView == null) {
            return;
        }
        Activity activity = findActivity(context);
        final View parent = anchor != null ? anchor.getRootView()
                : activity != null ? activity.getWindow().getDecorView() : null;
        if (parent == null) {
            Log.w("BasePopupWindow", "no activity window to show the popup on");
            return;
        }
        if (!parent.isAttachedToWindow()) {
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    show(anchor, x, y);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            return;
        }
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        int left = origin[0];
        int top = origin[1];
        int right = left + parent.getWidth();
        int bottom = top + parent.getHeight();
        int horizontal = popupGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        int contentGravity = popupGravity;
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (horizontal == 0) {
                horizontal = Gravity.CENTER_HORIZONTAL;
            }
            if ((popupGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                bottom = location[1];
                contentGravity = Gravity.BOTTOM | horizontal;
            } else {
                top = location[1] + anchor.getHeight();
                contentGravity = Gravity.TOP | horizontal;
            }
        } else if (x != UNSET) {
            left = x;
            top = y;
        }
        int windowWidth = right - left > 0 ? right - left : ViewGroup.LayoutParams.MATCH_PARENT;
        int windowHeight = bottom - top > 0 ? bottom - top : ViewGroup.LayoutParams.MATCH_PARENT;

        FrameLayout.LayoutParams params = contentParams();
        params.gravity = contentGravity;
        contentView.setLayoutParams(params);
        root.setBackground(background);
        window.setWidth(windowWidth);
        window.setHeight(windowHeight);
        if (window.isShowing()) {
            window.update(left, top, windowWidth, windowHeight);
            return;
        }
        window.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, left, top);
        if (activity instanceof ComponentActivity) {
            backCallback.remove();
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (autoShowInputView != null) {
            final EditText editText = autoShowInputView;
            editText.requestFocus();
            editText.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager manager =
                            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
    }

    private void onWindowDismissed() {
        backCallback.remove();
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    /** Paints the background over the whole window; a tap on it outside the content dismisses. */
    private final class Root extends FrameLayout {
        private boolean downOutside;

        Root(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downOutside = isOutsideContent(event);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (downOutside && isOutsideContent(event) && allowDismissWhenTouchOutside) {
                    dismiss();
                }
                downOutside = false;
            }
            return true;
        }

        private boolean isOutsideContent(MotionEvent event) {
            return contentView == null
                    || event.getX() < contentView.getLeft() || event.getX() >= contentView.getRight()
                    || event.getY() < contentView.getTop() || event.getY() >= contentView.getBottom();
        }
    }

    /**
     * PopupWindow closes itself through dismiss() on a back key or a touch outside its frame;
     * those requests are held to the popup's settings, while close() is the popup's own dismiss.
     */
    private final class Window extends PopupWindow {
        private boolean closing;
        private boolean touchedOutside;

        Window(View root) {
            super(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            setOutsideTouchable(true);
            setClippingEnabled(false);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_OUTSIDE) {
                        touchedOutside = true;
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        touchedOutside = event.getX() < 0 || event.getX() >= v.getWidth()
                                || event.getY() < 0 || event.getY() >= v.getHeight();
                    }
                    return false;
                }
            });
            setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onWindowDismissed();
                }
            });
        }

        @Override
        public void dismiss() {
            if (closing) {
                super.dismiss();
                return;
            }
            boolean allowed = touchedOutside ? allowDismissWhenTouchOutside : backPressEnable;
            touchedOutside = false;
            if (allowed) {
                close();
            }
        }

        void close() {
            closing = true;
            try {
                super.dismiss();
            } finally {
                closing = false;
            }
        }
    }

    /** The activity's back press goes to the popup first while it shows. */
    private final class BackCallback extends OnBackPressedCallback {
        BackCallback() {
            super(true);
        }

        @Override
        public void handleOnBackPressed() {
            if (backPressEnable) {
                dismiss();
            }
        }
    }
}
