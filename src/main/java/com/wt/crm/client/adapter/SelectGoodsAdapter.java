/*
 * Binds goods rows for a multi-select list. Each checkbox reflects whether the item's goods id is
 * in selectGoods, which callers reach through getSelectGoods and change between binds. The price
 * line shows the special price when it is positive and otherwise the ex-factory price. The status
 * tag is coloured one way for the "上架" status and another way for any other status.
 */
package com.wt.crm.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.bean.GoodsListBean;
import com.wt.base_library.utils.GlideUtils;
import com.wt.base_library.utils.MyUtils;
import com.wt.crm.R;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsAdapter  extends BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder> {


    /**
     * Holds goods ids, not positions, so the checked state follows the item even if its position
     * changes.
     */
    private List<Integer> selectGoods = new ArrayList<>();

    /**
     * Returns the adapter's own list, so changes made by the caller take effect on the next bind.
     */
    public List<Integer> getSelectGoods() {
        return selectGoods;
    }


    public SelectGoodsAdapter() {
        super(R.layout.crm_item_select_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean.ResultBean item) {
        // The checkbox is set on every bind because recycled views still carry the previous item's
        // state.
        helper.setChecked(R.id.cb_check,selectGoods.contains(item.getGoods_id()));

        helper.setText(R.id.tv_name, item.getGoods_name());

        double s_price = item.getSpecial_price();

        // A special price of zero or below falls back to the ex-factory price.
        if(s_price>0){
            helper.setText(R.id.tv_price, "￥" + MyUtils.moneyFormat(s_price));
        }else {
            helper.setText(R.id.tv_price, "￥" + MyUtils.moneyFormat(item.getEx_factory()));
        }

        GlideUtils.loadImageView(mContext,"http://img.example/" + item.getPic_url(),helper.getView(R.id.iv_img));

        helper.setText(R.id.tv_code, "条形码: " + item.getGoods_barcode());
        helper.setText(R.id.tv_brand, "品牌: " + item.getBrand_name());

        //上架/下架
        String status = item.getStatus();
        helper.setText(R.id.tv_status, status);
        // This is an exact string match, so any other status, including null, gets the second
        // colour pair.
        if(TextUtils.equals(status,"上架")){
            helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_ff6b5c));
            helper.setBackgroundRes(R.id.tv_status,R.drawable.shape_ff6b5c);

        }else {
            helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.colorf3b100));
            helper.setBackgroundRes(R.id.tv_status,R.drawable.shape_f3b100);

        }
    }
}
