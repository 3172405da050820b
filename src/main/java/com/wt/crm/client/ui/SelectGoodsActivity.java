/*
 * Lets the user pick goods from a paged, filterable list and hands the picks either back to the
 * caller or on to a price-setting screen. initView wires the views, builds the adapter and
 * listeners, seeds the selection from the "data" extra and requests the first page. A search,
 * filter change, pull-to-refresh or successful return from price setting resets page to 1 and
 * calls getList; load-more increments page first. Picks are kept as goods ids in the adapter's
 * getSelectGoods list, which the select-all checkbox listener, the item click listener and
 * isCheckAll all share, coordinating through isCancelOne.
 */
package com.wt.crm.client.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.CategoryListBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.GoodsListBean;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.view.GoodsCategoryPopWin;
import com.wt.base_library.view.MenuView;
import com.wt.base_library.view.NoContentView;
import com.wt.crm.R;
import com.wt.crm.client.adapter.SelectGoodsAdapter;
import com.wt.crm.utils.NetClientApi;
import com.wt.crm.views.SelectPopwin;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SelectGoodsActivity extends BasActivity implements View.OnClickListener {
    EditText etSearch;
    TextView tvCount;
    LinearLayout llBar;
    RecyclerView recyclerView;
    private SelectGoodsAdapter adapter;
    CheckBox cbDef;
    Button btnConfirm;
    LinearLayout llBottomMenu;
    MenuView mvType;
    MenuView mvStatus;
    /**
     * Page numbers are 1-based; getList turns them into a skip count.
     */
    private int page = 1;
    /**
     * Index of the chosen label in status; 0 means getList sends no goods_status filter.
     */
    private int statusId = 0;

    private int pageSize = 10;
    /**
     * 0 means no category filter is sent.
     */
    private int category_id = 0;
    private String keyword = "";
    /**
     * Labels for the status popup; a label's position becomes statusId, so their order decides the
     * filter value sent.
     */
    private String[] status = {"全部", "上架", "下架",};

    SwipeRefreshLayout refreshView;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private ArrayList<GoodsListBean.ResultBean> checkedList;
    /**
     * Set by isCheckAll just before it sets cbDef in code, so an uncheck caused by deselecting one
     * item does not clear the whole selection. It is reset on the next checked callback or
     * consumed by the next unchecked one.
     */
    boolean isCancelOne = false;
    private int mType;
    /**
     * Request code for the price screen; onActivityResult reloads the list when it returns
     * RESULT_OK.
     */
    private static final int SET_PRICE = 1000;
    /**
     * When non-empty, getList uses the customer-price endpoint instead of the plain goods list.
     */
    private String userSn;

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_select_goods;
    }

    @Override
    protected void initData() {

    }

    private void registerListener() {

        // Checking adds the id of every loaded item that is not yet selected, so ids already
        // picked elsewhere stay and none repeat. For example, 3 of 10 picked becomes 10.
        // Unchecking clears every pick unless isCancelOne shows the uncheck came from isCheckAll.
        onCheckedChangeListener = (buttonView, isChecked) -> {

            if (isChecked) {
                isCancelOne = false;
                List<GoodsListBean.ResultBean> list = adapter.getData();
                for (GoodsListBean.ResultBean bean : list) {
                    if (!adapter.getSelectGoods().contains(bean.getGoods_id())) {
                        adapter.getSelectGoods().add(bean.getGoods_id());
                    }
                }
            } else {
                if (isCancelOne) {
                    isCancelOne = false;
                } else {
                    adapter.getSelectGoods().clear();
                }
            }
            // The count covers every selected id, including ids seeded from the intent that are
            // not on screen. It is blank at zero.
            int size = adapter.getSelectGoods().size();
            if (size > 0) {
                tvCount.setText(getResources().getString(R.string.select_num_type, size));
            } else {
                tvCount.setText("");
            }
            adapter.notifyDataSetChanged();
        };
        // The lambda's adapter parameter shadows the field, so the field is reached through
        // this.adapter.
        onItemClickListener = (adapter, view, i) -> {
            List<Integer> list = this.adapter.getSelectGoods();
            GoodsListBean.ResultBean bean = this.adapter.getData().get(i);
            if (list.contains(bean.getGoods_id())) {
                // Integer.valueOf makes this remove(Object); passing an int would remove by index
                // instead.
                list.remove(Integer.valueOf(bean.getGoods_id()));

            } else {
                list.add(bean.getGoods_id());
            }
            this.adapter.notifyItemChanged(i);
            if (list.size() > 0) {
                tvCount.setText(getResources().getString(R.string.select_num_type, list.size()));
            } else {
                tvCount.setText("");
            }
            // Keeps the select-all box in step after a single toggle.
            isCheckAll();
        };
    }

    /**
     * Type 0 returns the picks to the caller; type 1 sends them to price setting. Ids of
     * preselected beans go into the adapter's selection before the first load, so their rows show
     * as checked. The adapter must already exist.
     */
    private void initGoods() {
        mType = getIntent().getIntExtra("type", 0);
        checkedList = getIntent().getParcelableArrayListExtra("data");
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        } else {
            for (GoodsListBean.ResultBean bean : checkedList) {
                adapter.getSelectGoods().add(bean.getGoods_id());
            }
        }

        getList();
    }

    /**
     * Compares counts only. The box is checked when the number of selected ids equals the number
     * of loaded rows and is not zero. With 10 rows loaded, 10 picks check it and 3 uncheck it.
     * Setting the same state again fires no callback, so isCancelOne can stay set.
     */
    private void isCheckAll() {

        boolean res = true;
        int size = adapter.getSelectGoods().size();

        if (size == 0 || size != adapter.getData().size()) {
            res = false;
        }
        isCancelOne = true;
        cbDef.setChecked(res);
    }

    @SuppressLint("CheckResult")
    private void getList() {
        // Category and status are added only when non-zero, so 0 means "all".
        HashMap<String, Object> arg = new HashMap<>();

        if (category_id != 0) {
            arg.put("category_id", category_id);
        }
        if (statusId != 0) {
            arg.put("goods_status", statusId);
        }
        // The plain list takes goods_name, page, pageSize and skipCount; page 3 with pageSize 10
        // gives skipCount 20. The customer-price call uses key, user_sn, page and limit, and its
        // data is already the row list. Both paths deliver on the main thread into handlerResp.
        if (TextUtils.isEmpty(userSn)) {
            arg.put("goods_name", keyword);
            arg.put("page", page);
            arg.put("pageSize", pageSize);
            arg.put("skipCount", (page - 1) * pageSize);
            NetClientApi.Companion.getClientApi(false).getGoodsList(arg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MDefaultObserver<Common<GoodsListBean>>() {
                @Override
                public void onSuccess(Common<GoodsListBean> common) {
                    handlerResp(common.getData().getResult());
                }
            });
        } else {
            arg.put("key", keyword);
            arg.put("user_sn", userSn);
            arg.put("page", page);
            arg.put("limit", pageSize);
            NetClientApi.Companion.getClientApi(false).getcusprice(arg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MDefaultObserver<Common<List<GoodsListBean.ResultBean>>>() {
                @Override
                public void onSuccess(Common<List<GoodsListBean.ResultBean>> common) {
                    handlerResp(common.getData());
                }
            });

        }

    }


    /**
     * Stops the refresh spinner, then handles three cases: an empty first page, a non-empty first
     * page, or a later page.
     */
    private void handlerResp(List<GoodsListBean.ResultBean> result) {
        refreshView.setRefreshing(false);
        // An empty first page shows one empty view when no keyword was entered and another for a
        // search with no hits, then clears the rows and ends paging.
        if (page == 1 && result.size() == 0) {
            if (TextUtils.isEmpty(keyword)) {
                adapter.setEmptyView(NoContentView.view(this, R.drawable.nc15, R.string.nc15));
            } else {
                adapter.setEmptyView(NoContentView.view(this, R.drawable.nc13, R.string.nc13));
            }
            adapter.setNewData(new ArrayList<>());
            adapter.loadMoreEnd();
        } else if (page == 1) {
            // disableLoadMoreIfNotFullPage turns off paging when the first page cannot fill the
            // screen.
            adapter.setNewData(result);
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
            adapter.loadMoreComplete();
            isCheckAll();

        } else {

            // A short page ends paging; with pageSize 10, a page of 7 rows is the last. A full
            // last page causes one more request, and its empty result ends paging here.
            if (result.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            adapter.addData(result);
            isCheckAll();

        }
    }

    /**
     * The order matters. findView runs before anything touches views, userSn is read before
     * initGoods calls getList, and the adapter and listeners exist before cbDef and initGoods use
     * them. The first response arrives through the main thread's queue, after setAdapter has run.
     */
    @Override
    protected void initView() {
        initToolBar("选择商品");
        findView();
        // Returns true, so the editor action is consumed, and the search restarts from page 1 with
        // the typed keyword.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            keyword = etSearch.getText().toString();
            page = 1;
            getList();
            return true;
        });
        mvType.setChoose(false);
        mvStatus.setChoose(false);
        userSn = getIntent().getStringExtra("user_sn");
        adapter = new SelectGoodsAdapter();
        registerListener();
        cbDef.setOnCheckedChangeListener(onCheckedChangeListener);
        initGoods();
        recyclerView.setAdapter(adapter);
        refreshView.setColorSchemeResources(R.color.colorAccent);
        refreshView.setOnRefreshListener(() -> {
            page = 1;
            getList();
        });
        adapter.setOnItemClickListener(onItemClickListener);
        // page is incremented before the request, so handlerResp sees page > 1 and appends.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            getList();
        }, recyclerView);

    }


    /**
     * An empty selection only shows a toast. Selected ids are matched against the loaded rows, so
     * picks not in the current list, such as seeded ids under another filter, are left out. The
     * result follows selection order.
     */
    private void onConfirm() {
        List<Integer> list = adapter.getSelectGoods();
        if (list.size() == 0) {
            ToastUtils.showShort("请选择商品");
            return;
        }
        Intent intent = new Intent();
        ArrayList<GoodsListBean.ResultBean> data = new ArrayList<>();
        for (Integer goodsId : list) {
            for (GoodsListBean.ResultBean bean : adapter.getData()) {
                if (bean.getGoods_id() == goodsId) {
                    data.add(bean);
                }
            }
        }
        intent.putParcelableArrayListExtra("data", data);
        // Type 0 returns RESULT_OK with the data and finishes. Type 1 opens the price screen with
        // the data and user_sn. Any other type only builds the intent.
        if (mType == 0) {
            setResult(RESULT_OK, intent);
            finish();
        } else if (mType == 1) {
            intent.setClass(this, SetGoodsPriceActivity.class);
            intent.putExtra("user_sn", getIntent().getStringExtra("user_sn"));
            startActivityForResult(intent, SET_PRICE);
        }
    }

    private void findView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        tvCount = (TextView) findViewById(R.id.tv_count);
        llBar = (LinearLayout) findViewById(R.id.ll_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        cbDef = (CheckBox) findViewById(R.id.cb_def);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        llBottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        mvType = (MenuView) findViewById(R.id.mv_type);
        mvStatus = (MenuView) findViewById(R.id.mv_status);
        refreshView = (SwipeRefreshLayout) findViewById(R.id.refreshView);
        mvStatus.setOnClickListener(this);
        mvType.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * Each menu toggles its own popup, and opening one first dismisses the other. getChoose is
     * true only after a show method has called change(true), so the popup being dismissed already
     * exists.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mv_status) {
            if (mvStatus.getChoose()) {
                selectPopwin.dismiss();
            } else {
                if (goodsCategoryPopWin != null && goodsCategoryPopWin.isShowing()) {
                    goodsCategoryPopWin.dismiss();
                }
                showPopWin();
            }
        } else if (id == R.id.mv_type) {
            if (mvType.getChoose()) {
                goodsCategoryPopWin.dismiss();
            } else {
                if (selectPopwin != null && selectPopwin.isShowing()) {
                    selectPopwin.dismiss();
                }
                showSelectCategoryPopWin();
            }
        } else if (id == R.id.btn_confirm) {
            onConfirm();
        }

    }

    /**
     * Created on first open, then reused.
     */
    private GoodsCategoryPopWin goodsCategoryPopWin;

    /**
     * Confirming a category stores its id, shows the first status label's text when the name is
     * empty, and reloads from page 1. Dismissal resets the menu's open state.
     */
    private void showSelectCategoryPopWin() {

        if (goodsCategoryPopWin == null) {
            goodsCategoryPopWin = new
                    GoodsCategoryPopWin(this);
            goodsCategoryPopWin
                    .setOnConfirmListener((CategoryListBean.ResultBean item) -> {
                        category_id = item.getCategory_id();
                        if (TextUtils.isEmpty(item.getCategory_name())) {
                            mvType.setText("全部");
                        } else {
                            mvType.setText(item.getCategory_name());
                        }
                        page = 1;
                        getList();
                    });
            goodsCategoryPopWin.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mvType.change(false);
                }
            });

        }
        goodsCategoryPopWin.showPopupWindow(llBar);
        mvType.change(true);
    }

    /**
     * Created on first open, then reused.
     */
    private SelectPopwin selectPopwin;

    /**
     * The chosen position becomes statusId, so picking the first label removes the status filter.
     * The menu's current text is passed so the popup can show it as selected.
     */
    private void showPopWin() {

        if (selectPopwin == null) {
            selectPopwin = new SelectPopwin(this);
            selectPopwin.setOutsideTouchable(false);
            selectPopwin.setFocusable(false);
            selectPopwin.setOnItemClickListener((position, item) -> {
                mvStatus.setText(item);
                statusId = position;
                page = 1;
                getList();
            });
            selectPopwin.setOnDismissListener(() -> mvStatus.change(false));
        }
        mvStatus.change(true);
        selectPopwin.show(Arrays.asList(this.status), mvStatus.getText(), llBar);

    }


    /**
     * Reloads from page 1 after a successful price setting; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_PRICE) {
            if (resultCode == RESULT_OK) {
                page = 1;
                getList();
            }
        }
    }


}
