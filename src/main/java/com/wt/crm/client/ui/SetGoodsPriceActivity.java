/*
 * Lets the user set a per-client price for each chosen goods and saves them all in one request.
 * The adapter keeps the goods and a parallel list of price texts, matched by index. save walks the
 * goods, checks each non-empty price, builds one SetPriceBean per goods and sends the list as
 * JSON. Any bad price stops the whole save before a request is made.
 */
package com.wt.crm.client.ui;

import android.text.TextUtils;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.GoodsListBean;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.crm.R;
import com.wt.crm.client.adapter.SetGoodsPriceAdapter;
import com.wt.crm.client.beans.SetPriceBean;
import com.wt.crm.utils.NetClientApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置价格 (按客户定价): the goods chosen in SelectGoodsActivity (the "data" extra), each with a
 * price field for this client (the "user_sn" extra), filled with the client's current special
 * price. Saving sends every goods' price (suborder/dxAppsaveprice); an empty field removes the
 * client's special price of that goods. Returns RESULT_OK once saved.
 */
public class SetGoodsPriceActivity extends BasActivity {
    private SetGoodsPriceAdapter adapter;
    private String userSn;

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_set_goods_price;
    }

    @Override
    protected void initView() {
        initToolBar("设置价格");
        // Used both in each SetPriceBean and as the request's own user_sn.
        userSn = getIntent().getStringExtra("user_sn");
        ArrayList<GoodsListBean.ResultBean> data = getIntent().getParcelableArrayListExtra("data");
        // A missing extra gives an empty list, so the screen opens with no rows and save stops at
        // 请选择商品.
        if (data == null) data = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.rv_setprice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SetGoodsPriceAdapter(data);
        recyclerView.setAdapter(adapter);
        Button btnSave = findViewById(R.id.btn_setprice_save);
        btnSave.setOnClickListener(v -> save());
    }

    @Override
    protected void initData() {
    }

    private void save() {
        List<GoodsListBean.ResultBean> goods = adapter.getData();
        List<String> prices = adapter.getPriceList();
        List<SetPriceBean> list = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            // A goods with no matching price entry is sent with an empty price.
            String price = i < prices.size() ? prices.get(i).trim() : "";
            if (!TextUtils.isEmpty(price)) {
                try {
                    // BigDecimal accepts forms such as "12.50" and "1e2"; "-0.01" has signum -1
                    // and aborts the save, while "0" passes.
                    if (new BigDecimal(price).signum() < 0) {
                        toast(goods.get(i).getGoods_name() + "的价格不能小于0");
                        return;
                    }
                } catch (NumberFormatException e) {
                    toast(goods.get(i).getGoods_name() + "的价格格式不正确");
                    return;
                }
            }
            SetPriceBean bean = new SetPriceBean();
            bean.setGoods_id(goods.get(i).getGoods_id());
            bean.setMinimum(goods.get(i).getMinimum());
            // The trimmed text, possibly empty, is sent as it is, not the parsed number.
            bean.setSpecial_price(price);
            bean.setUser_sn(userSn);
            list.add(bean);
        }
        // Only reached with an empty list when there are no goods, since every goods adds a bean.
        if (list.isEmpty()) {
            toast("请选择商品");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_sn", userSn);
        // The whole list goes as one JSON string under goodsPrice.
        params.put("goodsPrice", new Gson().toJson(list));
        NetClientApi.Companion.getClientApi(false).saveGoodPrice(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<Object>>(this, true, "保存中...") {
                    @Override
                    public void onSuccess(Common<Object> common) {
                        toast("设置成功");
                        // Set only after the server accepts the save, so the caller can reload
                        // prices on RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
