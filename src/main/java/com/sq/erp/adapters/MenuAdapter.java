/*
 * Binds each home menu item's icon, title and number badge.
 */
package com.sq.erp.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sq.erp.R;
import com.sq.erp.beans.HomeMenuBean;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<HomeMenuBean.ListBean, BaseViewHolder> {

    public MenuAdapter(List<HomeMenuBean.ListBean> list) {
        super(R.layout.item_menu, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMenuBean.ListBean bean) {
        // The icon can be a drawable name resolved at runtime or a direct resource id. Any other
        // type leaves the image as it was.
        Object res = bean.getRes();
        if (res instanceof String)
            helper.setImageResource(R.id.iv_img, getResource((String) res));
        else if (res instanceof Integer)
            helper.setImageResource(R.id.iv_img, (Integer) res);
        helper.setText(R.id.tv_name, bean.getTitle());
        // A non-zero number shows the badge with that number, and zero hides it; setGone with true
        // means visible.
        if (bean.getNumber() != 0) {
            helper.setGone(R.id.tv_tips, true);
            helper.setText(R.id.tv_tips, bean.getNumber() + "");
        } else {
            helper.setGone(R.id.tv_tips, false);
        }
    }

    public int getResource(String resourceName) {
        // getIdentifier returns 0 when no drawable with that name exists in the app package.
        int drawableId = mContext.getResources().getIdentifier(resourceName, "drawable", mContext.getPackageName());
        return drawableId;
    }
}
