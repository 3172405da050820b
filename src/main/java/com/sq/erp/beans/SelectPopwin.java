/*
 * Shows a full-screen popup with a RecyclerView list of names in one of two modes. In the plain
 * mode, clicks report a position and name to OnSelectListener. In the company mode, a search box
 * appears and clicks report a CompanyInfo to OnSearchListener. The field list is the name list
 * given to the adapter and is refilled by each show, update and search; clienlist keeps every
 * company from the last company-mode show, and searchlist keeps the subset matching the search
 * text. showAsDropDown is overridden to fit the popup between the anchor's bottom edge and the
 * navigation bar.
 */
package com.sq.erp.beans;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.sq.erp.R;
import com.sq.erp.adapters.SelectPopwinAdapter;
import com.sq.erp.utils.PoPAdaptUtils;
import com.sq.erp.utils.SyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SelectPopwin extends PopupWindow {
    /**
     * Hidden in the plain mode and shown in the company mode; every edit to its text re-runs the
     * filter.
     */
    private EditText etsearch;

    public interface OnSelectListener {
        void onClick(int pos, String name);

    }

    public interface OnSearchListener {
        void onSearchClick(CompanyInfo companyInfo);
    }

    OnSelectListener onSelectListener;
    OnSearchListener onSearchListener;

    Context context;

    RecyclerView recyclerView;
    private SyLinearLayoutManager syLinearLayoutManager;
    private SelectPopwinAdapter adapter;


    public SelectPopwin(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Passed to the adapter in init and afterwards only cleared and refilled, never reassigned.
     */
    List<String> list = new ArrayList<>();
    List<CompanyInfo> clienlist = new ArrayList<>();
    /**
     * Unlike list, the stream branch reassigns this field to a new list, so code should not keep
     * an older reference to it.
     */
    List<CompanyInfo> searchlist = new ArrayList<>();

    /**
     * Called once from the constructor. It sets up the full-size window, the tap-to-dismiss
     * background, the search watcher and the adapter, which starts with no rows because list is
     * still empty.
     */
    private void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.popwin_select, null);
        setContentView(view);
        // A tap on the ll_bg view closes the popup without calling either listener.
        view.findViewById(R.id.ll_bg).setOnClickListener(v -> dismiss());
        etsearch = (EditText) view.findViewById(R.id.et_search);
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change to the search text, including clearing it to empty.
                getSearchList();
            }
        });
        // Focus lets the search box receive keyboard input; outside touch together with the
        // non-null background lets taps outside the popup close it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        recyclerView = view.findViewById(R.id.recyclerView);
        syLinearLayoutManager = new SyLinearLayoutManager(context);
        recyclerView.setLayoutManager(syLinearLayoutManager);
        adapter = new SelectPopwinAdapter(list, "全部", false);
        recyclerView.setAdapter(adapter);
    }

    private void getSearchList() {
        String keyword = etsearch.getText().toString();
        // An empty keyword restores every company, so clearing the box shows the full list again.
        if (TextUtils.isEmpty(keyword)) {
            searchlist.clear();
            searchlist.addAll(clienlist);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Keeps the companies whose name contains the keyword as a case-sensitive
                // substring; with the keyword "Ltd", "A Ltd" stays and "B Co" is dropped. collect
                // builds a new list, so searchlist is replaced rather than edited.
                searchlist = clienlist.stream().filter(new Predicate<CompanyInfo>() {
                    @Override
                    public boolean test(CompanyInfo info) {
                        return info.getCompany_name().contains(keyword);
                    }
                }).collect(Collectors.toList());
            } else {
                // Applies the same filter without streams, editing the list in place; both
                // branches keep the order of clienlist.
                searchlist.clear();
                for (CompanyInfo info : clienlist) {
                    if (info.getCompany_name().contains(keyword)) {
                        searchlist.add(info);
                    }
                }
            }
        }
        Log.e("sssss", "(java:111)=====>>" + searchlist.size());
        // Rebuilds the shown names from searchlist, so row n shows searchlist.get(n); the company
        // click handler depends on this match.
        list.clear();
        for (CompanyInfo info : searchlist) {
            list.add(info.getCompany_name());
        }
        adapter.setNewData(list);
    }

    public OnSearchListener getOnSearchListener() {
        return onSearchListener;
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setOnItemClickListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Plain mode: copies the names into list, hides the search box and installs a click handler
     * that reports the row and then dismisses. A later show call replaces this handler.
     */
    public void show(List<String> list, Object name, View view) {
        this.list.clear();
        this.list.addAll(list);
        adapter.setName(name);
        etsearch.setVisibility(View.GONE);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            if (onSelectListener != null) {
                // Here list is the parameter, not the field, so the reported name comes from the
                // caller's list at the clicked position.
                onSelectListener.onClick(position, list.get(position));
            }
            dismiss();
        });
        adapter.notifyDataSetChanged();
        showAsDropDown(view, 0, 0, Gravity.BOTTOM);
    }

    /**
     * Company mode: list supplies the shown names and list1 the companies. The caller must pass
     * them in the same order and length, because a click on row n reports searchlist.get(n), which
     * is list1.get(n) until a search runs.
     */
    public void show(List<String> list, Object name, View view, List<CompanyInfo> list1) {
        this.list.clear();
        this.list.addAll(list);
        clienlist.clear();
        clienlist.addAll(list1);


        searchlist.clear();
        searchlist.addAll(list1);

        etsearch.setVisibility(View.VISIBLE);
        adapter.setName(name);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            if (onSearchListener != null) {
                onSearchListener.onSearchClick(searchlist.get(position));
            }
            dismiss();
        });
        adapter.notifyDataSetChanged();
        showAsDropDown(view, 0, 0, Gravity.BOTTOM);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Android 7.0 及以上且高度不是 WRAP_CONTENT 时，按锚点下方到导航栏之间的可用高度重新设定 popwin 高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.getHeight() != WindowManager.LayoutParams.WRAP_CONTENT) {
            // Screen and navigation bar sizes are measured only through an Activity; with any
            // other context the popup opens at its current height.
            if (this.getContentView().getContext() instanceof Activity) {
                Activity activity = (Activity) this.getContentView().getContext();
                int screenHeight = PoPAdaptUtils.getScreenHeight(activity);
                int navbarHeight = PoPAdaptUtils.getCurrentNavigationBarHeight(activity);
                int realScreenHeight = screenHeight - navbarHeight;
                int[] anchorLocationXy = new int[2];
                anchor.getLocationOnScreen(anchorLocationXy);
                int anchorBottomY = anchorLocationXy[1] + anchor.getHeight();
                // Example: a 2000-pixel screen with a 120-pixel navigation bar gives 1880; an
                // anchor whose top is at 300 and whose height is 100 ends at 400, so newHeight is
                // 1480. With the MATCH_PARENT height (-1) set in init, getHeight() > 0 is false,
                // so the else branch runs; both branches set this height before showing.
                int newHeight = realScreenHeight - anchorBottomY;
                if (this.getHeight() > 0 && this.getHeight() < newHeight) {//popwin初始化高度大于0，并且还小于计算出的高度
                    this.setHeight(newHeight);//额外设定popwin新高度
                    super.showAsDropDown(anchor, xoff, yoff, gravity);
                } else {
                    this.setHeight(newHeight);
                    super.showAsDropDown(anchor, xoff, yoff, gravity);
                }
            } else {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            }
        } else {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    /**
     * Replaces the names and the name given to the adapter; the click handler, search state and
     * search box visibility stay as they were.
     */
    public void update(List<String> list, Object name) {
        this.list.clear();
        this.list.addAll(list);
        adapter.setName(name);
        adapter.notifyDataSetChanged();
    }

}
