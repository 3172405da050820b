/*
 * Builds a drop-down menu popup that lists icon-and-text entries and dims the host activity's
 * window behind it. The constructor inflates the layout, binds a MyAdapter over the supplied list,
 * sizes the popup to 150 dp wide and content height, and lowers the window alpha to 0.7 straight
 * away. A dismiss listener restores alpha 1. showPopupWindow toggles the popup below an anchor
 * view, and taps reach the caller through setOnItemClick.
 */
package com.wt.base_library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wt.base_library.R;
import com.wt.base_library.utils.DensityUtil;

import java.util.List;

public class MenuPopwindow extends PopupWindow {

    private View conentView;
    private ListView lvContent;

    public MenuPopwindow(final Activity activity, List<MenuPopwindowBean> menuTexts) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.menu_popwindow, null);
        lvContent = conentView.findViewById(R.id.lv_toptitle_menu);
        // The adapter holds the caller's list itself, so rows show the list's contents at the
        // moment they are built.
        lvContent.setAdapter(new MyAdapter(activity, menuTexts));
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(DensityUtil.dp2px(activity, 150));
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable lets the popup take key input, so the back key goes to it and closes it;
        // outside touches are also allowed to close it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();

        // 透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 动画效果
        this.setAnimationStyle(R.style.PopupAnimation);

        // ***添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度***
        popOutShadow(activity, this);

    }

    private void popOutShadow(final Activity activity, PopupWindow popupWindow) {
        // 当popWindow显示时，设置背景alpha值，实现有透明度的灰墙效果
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The dimming is applied when the popup is constructed, not when it is shown, so the
        // window stays dimmed from construction until dismissal.
        lp.alpha = (float) 0.7;
        activity.getWindow().setAttributes(lp);

        // 设置监听器，当关闭时，恢复当前界面的alpha透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                // Full opacity is restored on every dismissal, whichever way the popup closes.
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    public void setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
        // lvContent exists only after construction, so this is called afterwards. The position
        // passed to the listener indexes the menuTexts list.
        this.lvContent.setOnItemClickListener(onItemClick);
    }

    class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<MenuPopwindowBean> list;

        public MyAdapter(Context context, List<MenuPopwindowBean> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives an empty menu instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a new row is inflated, with its child views cached in a Holder
            // tag, only when the ListView has no old row to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_popwindow_item, null);
                holder = new Holder();
                holder.ivItem = convertView.findViewById(R.id.iv_menu_item);
                holder.tvItem = convertView.findViewById(R.id.tv_menu_item);
                holder.ll_pop = convertView.findViewById(R.id.ll_pop);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // An icon value above zero is used as a drawable resource id; otherwise the icon is
            // hidden and the text is centred. Both branches set visibility and gravity, because a
            // recycled row may still carry the other case's state.
            if (list.get(position).getIcon() > 0) {
                holder.ivItem.setImageResource(list.get(position).getIcon());
                holder.tvItem.setText(list.get(position).getText());
                holder.ivItem.setVisibility(View.VISIBLE);
                holder.ll_pop.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                holder.ivItem.setVisibility(View.GONE);
                holder.tvItem.setText(list.get(position).getText());
                holder.ll_pop.setGravity(Gravity.CENTER);
            }


            return convertView;
        }

        class Holder {
            ImageView ivItem;
            TextView tvItem;
            LinearLayout ll_pop;
        }
    }

    public static class MenuPopwindowBean {
        private int Icon;
        private String text;

        public int getIcon() {
            return Icon;
        }

        public void setIcon(int icon) {
            Icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


    public void showPopupWindow(View parent) {
        // A second call while the popup is showing closes it instead of showing it again.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow

            this.showAsDropDown(parent);

        } else {
            this.dismiss();
        }
    }
}
