/*
 * List adapter that binds each scanned goods item to an item_scan_goods row: the barcode with a
 * label prefix, the goods name and a rounded image. Taps on iv_del are routed to the adapter's
 * child-click listener rather than handled here.
 */
package com.wt.order.inventory.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.utils.GlideUtils;
import com.wt.order.R;
import com.wt.order.inventory.bean.InventoryGoodsBean;

import java.util.List;

public class InvenScanZxingAdapter extends BaseQuickAdapter<InventoryGoodsBean.ListBean,BaseViewHolder> {
    public InvenScanZxingAdapter(List<InventoryGoodsBean.ListBean> data) {
        super(R.layout.item_scan_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InventoryGoodsBean.ListBean item) {

        helper.setText(R.id.tv_barcode,"条形码："+item.getGoods_barcode());
        helper.setText(R.id.tv_goods_name,item.getGoods_name());
        // The URL is the fixed image host prefix plus pic_url, so a null pic_url is appended as
        // the text "null".
        GlideUtils.loadRoundImageView(mContext, "http://img.example/"+item.getPic_url(), (ImageView) helper.getView(R.id.iv_item_goods));

        helper.addOnClickListener(R.id.iv_del);


    }
}
