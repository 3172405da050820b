/*
 * A full-screen popup for drilling down a goods category tree one level at a time. getCategory
 * loads a level for category_id and adds an "All" row at index 0. Tapping a real row pushes it
 * onto checkedCategory and loads its children. Tapping "All" confirms the deepest pick. Back
 * requests the parent list and pops the stack, and reset clears everything. An empty response is
 * treated as a leaf and confirms. The click handlers and the network callback share category_id,
 * result and checkedCategory.
 */
package com.wt.base_library.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wt.base_library.R;
import com.wt.base_library.adapter.TextAdapter;
import com.wt.base_library.bean.CategoryListBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.listener.OnConfirmListener;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.retrofit.NetUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class GoodsCategoryPopWin extends BasePopupWindow {
    private TextAdapter adapter;
    /**
     * This id is sent with every request. After each non-empty load it holds the first returned
     * entry's id, which a later back request sends.
     */
    private int category_id;
    private List<CategoryListBean.ResultBean> result;
    /**
     * Stack of picks with one entry per level. The last entry is the deepest pick and is what gets
     * reported and labelled.
     */
    private List<CategoryListBean.ResultBean> checkedCategory;
    private OnConfirmListener<? super CategoryListBean.ResultBean> onConfirmListener;
    private Context context;
    TextView tvCategory;
    TextView tvBack;
    TextView tvReset;
    RecyclerView recyclerView;
    LinearLayout llBg;


    public GoodsCategoryPopWin(Context context) {
        super(context);
        this.context = context;
        init();

    }


    /**
     * Uses the views bound in onCreateContentView, so those must be set before this runs.
     */
    private void init() {
        setBackground(null);
        checkedCategory = new ArrayList<>();
        setWidth(-1);
        setHeight(-1);
        result = new ArrayList<>();
        adapter = new TextAdapter(result);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Position 0 is the "All" row added after each load, and every other position is a
            // real category.
            if (position > 0) {
                CategoryListBean.ResultBean bean = result.get(position);
                // A pick at the same level as the current deepest one replaces it rather than
                // stacking a sibling. With an empty stack, the compare uses a fresh placeholder
                // bean.
                if (bean.getCategory_level() == getLastCheckCategory().getCategory_level()) {
                    removeLastChecked();
                    checkedCategory.add(bean);
                } else {
                    checkedCategory.add(bean);
                }
                Log.e("aaaa", "-init(GoodsCategoryPopWin.java:76)>>" + bean);
                // The tapped id becomes the parent for the child request below.
                this.category_id = bean.getCategory_id();
                tvBack.setVisibility(View.VISIBLE);
                getCategory(1);
            } else {
                // If the deepest pick is at the level being shown, it is dropped so that "All"
                // confirms the level above it.
                if (getLastCheckCategory().getCategory_level() == result.get(0).getCategory_level()) {
                    removeLastChecked();
                }
                confirm();
            }
        });


        initClick();
        getCategory(1);
    }

    private void initClick() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts first, but the stack is popped synchronously before the
                // response arrives, so refreshDesc in onSuccess sees the popped stack.
                getCategory(-1);
                Log.e("ssss", "-onClick(GoodsCategoryPopWin.java:87)>>" + checkedCategory.size());
                removeLastChecked();
                if (checkedCategory.size() == 0) {
                    tvBack.setVisibility(View.GONE);
                }
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  重置
                category_id = 0;
                checkedCategory.clear();
                tvBack.setVisibility(View.GONE);
                getCategory(0);
            }
        });
    }

    /**
     * Never returns null. With nothing picked it returns a new bean with id 0, so confirming at
     * the top reports id 0.
     */
    private CategoryListBean.ResultBean getLastCheckCategory() {
        if (checkedCategory.size() > 0) {
            return checkedCategory.get(checkedCategory.size() - 1);
        } else {
            CategoryListBean.ResultBean bean = new CategoryListBean.ResultBean();
            bean.setCategory_id(0);
            return bean;
        }
    }

    /**
     * Notifies the listener with the deepest pick, updates the label, then closes the popup.
     */
    private void confirm() {
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm(getLastCheckCategory());
        }
        refreshDesc();
        dismiss();

    }

    public void setOnConfirmListener(OnConfirmListener<? super CategoryListBean.ResultBean> onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Only -1 changes the request, selecting the parent-category endpoint. Both 0 and 1 use the
     * category endpoint.
     */
    private void getCategory(int hasChecked) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("category_id", category_id);
        NetUtils.getStatisticApi(false).getGoodsCategory(
                hasChecked == -1 ? "goods" : "category",
                hasChecked == -1 ? "getParentCategory" : "category",
                map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<CategoryListBean>>() {
                    @Override
                    public void onSuccess(Common<CategoryListBean> categoryListBeanCommon) {
                        refreshDesc();
                        // An empty list means a leaf was reached. It confirms only when a listener
                        // is set, and the shown list stays unchanged.
                        if (categoryListBeanCommon.getData().getResult().size() == 0) {
                            if (onConfirmListener != null) {
                                confirm();
                            }
                            return;
                        }
                        // The field is replaced, so the click handler's result.get(position) reads
                        // the same list the adapter shows.
                        result = categoryListBeanCommon.getData().getResult();

                        category_id = result.get(0).getCategory_id();
                        CategoryListBean.ResultBean bean = new CategoryListBean.ResultBean();
                        bean.setCategory_name("全部");
                        bean.setCategory_level(result.get(0).getCategory_level());
                        // The synthetic "All" row carries only a name and the level of the loaded
                        // list, and no id.
                        result.add(0, bean);
                        Log.e("ssss", "-onSuccess(GoodsCategoryPopWin.java:162)>>" + result.size());
                        adapter.setNewData(result);
                    }
                });
    }

    private void refreshDesc() {
        if (checkedCategory.size() > 0) {
            Log.e("ssss", "-refreshDesc(GoodsCategoryPopWin.java:171)>>" + checkedCategory.get(checkedCategory.size() - 1).toString());
            // The label shows the category_links of the deepest pick.
            tvCategory.setText(checkedCategory.get(checkedCategory.size() - 1).getCategory_links());
        } else {
            tvCategory.setText("");
        }

    }

    private void removeLastChecked() {
        if (checkedCategory.size() > 0) {
            checkedCategory.remove(checkedCategory.size() - 1);
        }
    }


    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.base_popwin_goods_category);
        tvCategory = view.findViewById(R.id.tv_category);
        tvBack = view.findViewById(R.id.tv_back);
        tvReset = view.findViewById(R.id.tv_reset);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;

    }

}
