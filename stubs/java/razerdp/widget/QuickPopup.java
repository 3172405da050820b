// Stand-in for BasePopup 2.x (razerdp.widget.QuickPopup), written for this project because
// the 2.x library can't be had here (only 3.x is served, and its API differs from what the code calls).
package razerdp.widget;

import android.content.Context;
import android.view.View;

import java.util.Map;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.QuickPopupConfig;

public class QuickPopup extends BasePopupWindow {

    private final int layoutId;

    public QuickPopup(Context context, QuickPopupConfig config, int layoutId) {
        super(context, true);
        this.layoutId = layoutId;
        initContent();
        setPopupGravity(config.getGravity());
        setBackground(config.getBackground());
        setAllowDismissWhenTouchOutside(config.isDismissOnOutSideTouch());
        setOnDismissListener(config.getDismissListener());
        for (Map.Entry<Integer, QuickPopupConfig.Click> entry : config.getClicks().entrySet()) {
            View view = findViewById(entry.getKey());
            if (view != null) {
                final QuickPopupConfig.Click click = entry.getValue();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (click.dismiss) {
                            dismiss();
                        }
                        if (click.listener != null) {
                            click.listener.onClick(v);
                        }
                    }
                });
            }
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(layoutId);
    }
}
