/*
 * A full-screen popup for drilling down a goods category tree loaded from the server. The list
 * shows one level of categories behind a locally made "all" entry at position 0. checkedCategory
 * is a stack of the categories chosen so far, one per level. Picking a real entry pushes it and
 * loads its children. Picking "all", or reaching a category with no children, reports the stack
 * top to the OnConfirmListener and closes the popup. Back moves up a level, reset restarts from id
 * 0, and the header shows the top entry's category_links.
 */
package com.sq.erp.views.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sq.erp.R;
import com.sq.erp.adapters.TextAdapter;
import com.wt.base_library.bean.CategoryListBean;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.bean.Common;
import com.wt.base_library.listener.OnConfirmListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class GoodsCategoryPopWin extends BasePopupWindow {

    TextView tvCategory;
    TextView tvBack;
    TextView tvReset;
    RecyclerView recyclerView;
    LinearLayout llBg;
    private TextAdapter adapter;
    private List<CategoryListBean.ResultBean> result;
    /**
     * The id sent with every request. It is set by a pick, by reset, and to the first real entry
     * of each loaded list.
     */
    private int category_id;
    private OnConfirmListener onConfirmListener;
    /**
     * Stack of chosen categories with the deepest last; empty means nothing has been chosen yet.
     */
    private List<CategoryListBean.ResultBean> checkedCategory;
    private Context context;


    public GoodsCategoryPopWin(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * recyclerView and the other views are assigned only in onCreateContentView, so init relies on
     * that having run during super(context).
     */
    private void init() {
        setBackground(null);
        checkedCategory = new ArrayList<>();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        result = new ArrayList<>();
        adapter = new TextAdapter(result);
        recyclerView.setAdapter(adapter);
        // The handler reads the result field at click time, so it always indexes the list most
        // recently given to the adapter.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            if (i > 0) {
                //非第一个
                CategoryListBean.ResultBean checkCategory = result.get(i);
                // A pick at the same level as the stack top replaces that top instead of stacking
                // on it. This happens when the shown list is still the top's own level, for
                // example after a childless category was confirmed and the popup is shown again.
                if (checkCategory.getCategory_level() ==
                        (getLastCheckCategory().getCategory_level())) {
                    removeLastChecked();
                    checkedCategory.add(checkCategory);
                } else {
                    checkedCategory.add(checkCategory);

                }
                Log.e("aaaa", "-init(GoodsCategoryPopWin.java:76)>>" + checkCategory);
                category_id = checkCategory.getCategory_id();
                tvBack.setVisibility(View.VISIBLE);
                // Loads the children of the picked category; an empty reply confirms the pick in
                // onSuccess.
                getCategory(1);
            } else {
                //第一个
                if (getLastCheckCategory().getCategory_level() ==
                        (result.get(0).getCategory_level())) {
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
            public void onClick(View view) {
                // The request uses the current category_id and is made before the stack is popped;
                // the reply replaces the list asynchronously.
                getCategory(-1);
                Log.e("ssss", "-onClick(GoodsCategoryPopWin.java:87)>>" + checkedCategory.size());
                removeLastChecked();

                // With the stack empty there is no level to go back to, so the button is hidden.
                if (checkedCategory.size() == 0) tvBack.setVisibility(View.GONE);
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category_id = 0;
                checkedCategory.clear();
                tvBack.setVisibility(View.GONE);
                // Starts over from id 0 with an empty stack.
                getCategory(0);
            }
        });
    }

    /**
     * Never returns null: with an empty stack it returns a new bean with id 0, so confirm then
     * reports category id 0.
     */
    private CategoryListBean.ResultBean getLastCheckCategory() {
        if (checkedCategory.size() > 0)
            return checkedCategory.get(checkedCategory.size() - 1);
        else {
            CategoryListBean.ResultBean resultBean = new CategoryListBean.ResultBean();
            resultBean.setCategory_id(0);
            return resultBean;
        }

    }

    private void confirm() {
        if (onConfirmListener != null)
            onConfirmListener.onConfirm(getLastCheckCategory());
        refreshDesc();
        dismiss();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }


    /**
     * -1 sends the "goods" / "getParentCategory" request, and any other value, such as 0 or 1
     * here, sends the plain "category" request. Both carry category_id.
     */
    private void getCategory(int isAll) {
        HashMap params = new HashMap();
        params.put("category_id", category_id);
        NetUtils.getOrderApi(false)
                .getGoodsCategory(isAll==-1 ? "goods" : "category", isAll==-1 ? "getParentCategory" : "category", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<CategoryListBean>>() {

                    @Override
                    public void onSuccess(Common<CategoryListBean> categoryListBeanCommon) {
                        // refreshDesc runs first so the header matches the stack even when the
                        // reply ends in confirm.
                        refreshDesc();
                        // An empty list means the current category has no children, so the choice
                        // is final. Without a listener, the popup stays open on the old list.
                        if (categoryListBeanCommon.getData().getResult().size() == 0) {
                            //没有内容需要确定
                            if (onConfirmListener != null) {
                                confirm();
                            }
                            return;
                        }
                        result = categoryListBeanCommon.getData().getResult();
                        // Keeps an id from the shown level for a later back request.
                        category_id = result.get(0).getCategory_id();
                        // The "all" entry is built locally with only a name and a level. The level
                        // is copied so the click handler can compare it with the stack top.
                        CategoryListBean.ResultBean allCategory = new CategoryListBean.ResultBean();
                        allCategory.setCategory_name("全部");
                        allCategory.setCategory_level(result.get(0).getCategory_level());
                        result.add(0, allCategory);
                        Log.e("ssss", "-onSuccess(GoodsCategoryPopWin.java:162)>>" + result.size());
                        adapter.setNewData(result);
                    }
                });
    }

    /**
     * Shows the server-given path of the deepest choice, or an empty header when the stack is
     * empty.
     */
    private void refreshDesc() {
        if (checkedCategory.size() > 0) {
            Log.e("ssss", "-refreshDesc(GoodsCategoryPopWin.java:171)>>" + checkedCategory.get(checkedCategory.size() - 1).toString());
            tvCategory.setText(checkedCategory.get(checkedCategory.size() - 1).getCategory_links());
        } else {
            tvCategory.setText("");
        }
    }

    /**
     * Does nothing on an empty stack.
     */
    private void removeLastChecked() {
        if (checkedCategory.size() > 0)
            checkedCategory.remove(checkedCategory.size() - 1);
    }

    @Override
    public View onCreateContentView() {

        // Views are looked up here because init, called from the constructor, uses them right
        // after super(context).
        View view = createPopupById(R.layout.popwin_goods_category);
        tvCategory = view.findViewById(R.id.tv_category);
        tvBack = view.findViewById(R.id.tv_back);
        tvReset = view.findViewById(R.id.tv_reset);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }


}
