/*
 * Binds each call record to an item_callrecord row. A row shows caller and callee text, a duration
 * and hang-up side (or a status label when there is no duration), and the platform icon. Its play
 * button image depends on whether a recording URL exists and whether the item is chosen and
 * playing, and an optional recommendation line may follow. The chosen and playing flags live on
 * the items themselves, so whoever changes them must notify the adapter before the row is redrawn.
 * The context is used to resolve the white background color.
 */
package com.sq.erp.callrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.sq.erp.beans.CallRecordBean;
import com.wt.base_library.utils.DateUtils;
import com.wt.base_library.utils.PermissionConst;
import com.wt.base_library.utils.PermissionUtils;

import java.util.List;

public class CallRecordAdapter extends BaseQuickAdapter<CallRecordBean.ResultBean, BaseViewHolder> {

    Context context;

    public CallRecordAdapter(List<CallRecordBean.ResultBean> data, Context context) {
        super(R.layout.item_callrecord, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CallRecordBean.ResultBean item) {
        // Logs the whole item at error level on every bind.
        Log.e("sssss", "(CallRecordAdapter.java:27)=====>>" + item.toString());
        baseViewHolder.setText(R.id.tv_item_name, item.getCaller_num() + "-" + item.getUser_name())
                .setText(R.id.tv_item_creattime, item.getStart_time())
                .setText(R.id.tv_item_called_name, item.getCust_name())
                .setText(R.id.tv_item_called_num, item.getCalled_num());
        // An empty duration shows the unknown label and the string "0" shows not connected. Any
        // other value is parsed as whole seconds and scaled to milliseconds, so "75" passes 75000
        // to longToMs.
        if (TextUtils.isEmpty(item.getDuration()) || "0".equals(item.getDuration())) {
            baseViewHolder.setGone(R.id.tv_item_time, false);
            baseViewHolder.setGone(R.id.tv_hang_up, false);
            baseViewHolder.setGone(R.id.tv_call_state, true);
            if (TextUtils.isEmpty(item.getDuration())) { // 未知通话
                baseViewHolder.setText(R.id.tv_call_state, "未知");
            } else { // 一律未接通
                baseViewHolder.setText(R.id.tv_call_state, "未接通");
            }
        } else {
            baseViewHolder.setGone(R.id.tv_item_time, true);
            baseViewHolder.setText(R.id.tv_item_time, "时长 " + DateUtils.longToMs(Long.parseLong(item.getDuration()) * 1000));
            baseViewHolder.setGone(R.id.tv_hang_up, true);
            // A hang-up code of 0 is labelled as hung up by the other party; any other value as
            // hung up by the user.
            baseViewHolder.setText(R.id.tv_hang_up, item.getHang_up() == 0 ? "对方挂断" : "自主挂断");
            baseViewHolder.setGone(R.id.tv_call_state, false);
        }

        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_platform);
        // Any device source other than 0 gets the iOS icon.
        if (item.getDevice_source() == 0) { // 安卓端
            imageView.setImageResource(R.drawable.ic_platform_android);
        } else { // ios端
            imageView.setImageResource(R.drawable.iv_platform_ios);
        }

        if (TextUtils.isEmpty(item.getCust_name())) {
            baseViewHolder.setGone(R.id.tv_item_called_name, false);
        } else {
            baseViewHolder.setGone(R.id.tv_item_called_name, true);
        }

        // The play button is shown only when this permission is held; otherwise it is removed from
        // the layout, though the image calls below still run on it.
        if (PermissionUtils.hasPermission(PermissionConst.CALL_RECODE_10049)) {
            baseViewHolder.setVisible(R.id.iv_play, true);
        } else {
            baseViewHolder.setGone(R.id.iv_play, false);
        }

        // With no recording URL the row gets the invalid-play icon and a white background whatever
        // its choice state. With a URL, only the chosen row is highlighted, and it shows pause
        // while playing and play otherwise.
        if (TextUtils.isEmpty(item.getQiniu_url())) {
            baseViewHolder.setImageResource(R.id.iv_play, R.drawable.invalidplay);
            baseViewHolder.setBackgroundColor(R.id.ll_item, context.getResources().getColor(R.color.white));
        } else {
            if (item.isChoose()) {
                baseViewHolder.setBackgroundRes(R.id.ll_item, R.color.colorF4F9FF);
                if (item.isIsplay()) {
                    baseViewHolder.setImageResource(R.id.iv_play, R.drawable.list_pause);
                } else {
                    baseViewHolder.setImageResource(R.id.iv_play, R.drawable.list_play);
                }

            } else {
                baseViewHolder.setBackgroundColor(R.id.ll_item, context.getResources().getColor(R.color.white));
                baseViewHolder.setImageResource(R.id.iv_play, R.drawable.list_play);
            }
        }

        // The line is shown only when is_recom is 1; an empty or null reason leaves just the
        // referee and the colon.
        if (item.getIs_recom() == 1) {
            baseViewHolder.setVisible(R.id.ll_item_recommend, true);
            baseViewHolder.setText(R.id.tv_item_recommend, item.getReferee() + ":" + (TextUtils.isEmpty(item.getReason()) ? "" : item.getReason()));
        } else {
            baseViewHolder.setGone(R.id.ll_item_recommend, false);
        }
    }
}
