/*
 * Binds goods rows that each have an editable price box, keeping the typed prices in priceList at
 * the same index as the adapter data. refreshPriceList rebuilds that list from the items' special
 * prices, setPriceList replaces it, and callers read it back through getPriceList. setEdit shows
 * or hides the row checkboxes and rebinds every row. priceList must have at least as many entries
 * as the data before binding, since convert reads it by position.
 */
package com.wt.crm.client.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.bean.GoodsListBean;
import com.wt.base_library.utils.GlideUtils;
import com.wt.base_library.utils.MyUtils;
import com.wt.crm.R;

import java.util.ArrayList;
import java.util.List;

public class SetGoodsPriceAdapter extends BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder> {
    private boolean isEdit;
    /**
     * There is one entry per item in data order, holding the text as typed, or an empty string for
     * no price.
     */
    private List<String> priceList = new ArrayList<>();

    public List<String> getPriceList() {
        return priceList;
    }

    public List<Integer> getSelectGoods() {
        return selectGoods;
    }

    /**
     * Holds the goods ids of checked rows; callers fill it through getSelectGoods.
     */
    private List<Integer> selectGoods;
    public SetGoodsPriceAdapter(List<GoodsListBean.ResultBean> data) {
        super(R.layout.crm_item_set_goods_price, data);
        //刷新价格数据
        refreshPriceList();
        selectGoods = new ArrayList<>();
    }

    /**
     * The contents are replaced in place, so a reference earlier obtained from getPriceList stays
     * current.
     */
    public void setPriceList(List<String> list){
        priceList.clear();
        priceList.addAll(list);
    }

    /**
     * For example, items with special prices 12.5 and 0 give [moneyFormat(12.5), ""], which keeps
     * the indexes aligned with mData.
     */
    public void refreshPriceList(){
        priceList.clear();
        for(GoodsListBean.ResultBean bean : mData){
            if(bean.getSpecial_price()>0){
                priceList.add(MyUtils.moneyFormat(bean.getSpecial_price()));
            }else {
                priceList.add("");
            }
        }
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean.ResultBean item) {
        // setGone shows the checkbox in edit mode and uses GONE otherwise.
        helper.setGone(R.id.cb_check,isEdit);
        int position =helper.getAdapterPosition();
        EditText et_price = helper.getView(R.id.et_price);
        // 复用的输入框先移除上一次绑定的监听，避免写入旧位置
        Object oldWatcher = et_price.getTag(R.id.et_price);
        if (oldWatcher instanceof TextWatcher) {
            et_price.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The text is set before the new watcher is attached, so filling the box does not write
        // back into priceList. The cursor is then placed at the end.
        et_price.setText(priceList.get(position));
        et_price.setSelection(priceList.get(position).length());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // position is captured at bind time, and every keystroke overwrites that index
                // with the full current text.
                priceList.set(position, s.toString());
            }
        };
        et_price.addTextChangedListener(watcher);
        // The watcher is kept so the next bind of this view can remove it.
        et_price.setTag(R.id.et_price, watcher);

        GlideUtils.loadRadioImageView(mContext,"http://img.example/" + item.getPic_url(),helper.getView(R.id.iv_img));

        helper.setChecked(R.id.cb_check,selectGoods.contains(item.getGoods_id()));

        helper.setText(R.id.tv_name, item.getGoods_name());
        helper.setText(R.id.tv_price, "￥" + MyUtils.moneyFormat(item.getEx_factory()));

        helper.setText(R.id.tv_code, "条形码" + item.getGoods_barcode());

    }
}
