/*
 * Full-screen dropdown popup for picking a string, working in one of two modes. The three-argument
 * show hides the search box and reports the tapped position and string to OnSelectListener. The
 * four-argument show keeps a CompanyInfo list, reveals the search box and reports the tapped
 * CompanyInfo to OnSearchListener. Each edit of the search text filters the companies by name into
 * searchlist and rebuilds the shown strings from it. The adapter was built on list itself, so
 * every mode refills list in place and then refreshes the adapter.
 */
package com.wt.crm.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.wt.base_library.R;
import com.wt.base_library.adapter.SelectPopwinAdapter;
import com.wt.base_library.utils.PoPAdaptUtils;
import com.wt.base_library.utils.SyLinearLayoutManager;
import com.wt.crm.follow.entity.CompanyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SelectPopwin extends PopupWindow {

    RecyclerView recyclerView;

    /**
     * The very list object handed to the adapter, so it is cleared and refilled, never replaced.
     */
    List<String> list = new ArrayList<>();
    /**
     * Every company from the last four-argument show; each search filters this list.
     */
    List<CompanyInfo> clienlist = new ArrayList<>();
    /**
     * Companies behind the rows shown in search mode; a tapped position is looked up here, so it
     * must stay in step with list.
     */
    List<CompanyInfo> searchlist = new ArrayList<>();

    Context context;

    private SelectPopwinAdapter adapter;
    private SyLinearLayoutManager syLinearLayoutManager;

    OnSelectListener onSelectListener;
    OnSearchListener onSearchListener;
    private EditText etsearch;


    public SelectPopwin(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.base_popwin_select, null);
        setContentView(view);


        // The popup fills the screen, so tapping the ll_bg area closes it like tapping outside.
        view.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        etsearch = view.findViewById(R.id.et_search);
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, including clearing the text, which brings back
                // the full company list.
                getSearchList();
            }
        });

        setOutsideTouchable(true);
        // The popup must be focusable for the search EditText to receive keyboard input.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        recyclerView = view.findViewById(R.id.recyclerView);
        syLinearLayoutManager = new SyLinearLayoutManager(context);
        recyclerView.setLayoutManager(syLinearLayoutManager);
        adapter = new SelectPopwinAdapter(list, "全部", false);
        recyclerView.setAdapter(adapter);

    }

    private void getSearchList() {

        String str = etsearch.getText().toString();

        // An empty query restores every company.
        if (TextUtils.isEmpty(str)) {
            searchlist.clear();
            searchlist.addAll(clienlist);
        } else if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above the stream builds a new list object for searchlist, while older
            // versions refill the existing one. Both keep names containing the text
            // case-sensitively, so "Tech" matches "WtTech" but not "wttech".
            searchlist = clienlist.stream().filter(new Predicate<CompanyInfo>() {
                @Override
                public boolean test(CompanyInfo info) {
                    return info.getCompany_name().contains(str);
                }
            }).collect(Collectors.toList());

        } else {
            searchlist.clear();
            for (CompanyInfo item : clienlist) {
                if (item.getCompany_name().contains(str)) {
                    searchlist.add(item);
                }
            }
        }

        Log.e("sssss", "(java:111)=====>>" + searchlist.size());
        // list is rebuilt from searchlist in the same order, so a tapped position indexes both
        // lists alike.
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
     * Plain-list mode: it hides the search box and replaces the adapter's click handler, so taps
     * go only to OnSelectListener.
     */
    public void show(List<String> stringList, Object name, View view) {
        list.clear();
        list.addAll(stringList);
        adapter.setName(name);
        etsearch.setVisibility(View.GONE);
        adapter.setOnItemClickListener((adapter, view1, position) -> {

            if (onSelectListener != null) {
                // The string comes from the stringList captured here, which matches the rows
                // because list was just filled from it.
                onSelectListener.onClick(position, stringList.get(position));
            }
            dismiss();
        });
        adapter.notifyDataSetChanged();
        showAsDropDown(view, 0, 0, Gravity.BOTTOM);
    }

    /**
     * Search mode: the rows come from stringList, while taps resolve through searchlist.
     */
    public void show(List<String> stringList, Object name, View view, List<CompanyInfo> clientsList) {
        list.clear();
        list.addAll(stringList);
        clienlist.clear();
        clienlist.addAll(clientsList);
        searchlist.clear();
        // Before any typing, a tapped position indexes clientsList, so stringList and clientsList
        // need the same order and length.
        searchlist.addAll(clientsList);
        etsearch.setVisibility(View.VISIBLE);
        adapter.setName(name);

        adapter.setOnItemClickListener((adapter, view1, position) -> {

            if (onSearchListener != null) {
                // The handler reads the searchlist field when it is tapped, so it picks up the new
                // list that filtering assigns on API 24 and above.
                onSearchListener.onSearchClick(searchlist.get(position));
            }
            dismiss();
        });

        adapter.notifyDataSetChanged();


        showAsDropDown(view, 0, 0, Gravity.BOTTOM);
    }


    /**
     * On API 24+, unless the height is WRAP_CONTENT, it is set to the space below the anchor down
     * to the navigation bar. Example: screen 2340, nav bar 130, anchor top 300, anchor height 120
     * gives 2340 - 130 - 300 - 120 = 1790. With a context that is not an Activity, the height
     * is left as it is.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if(getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {
                if(getContentView().getContext() instanceof Activity) {
                    //把高度限制为anchor下方到屏幕底部（除去导航栏）的可用高度

                    Activity activity = (Activity)getContentView().getContext();

                    // Usable screen height, before subtracting the anchor's top edge and height.
                    int screenHeight = PoPAdaptUtils.getScreenHeight(activity) - PoPAdaptUtils.getCurrentNavigationBarHeight(activity);

                    //anchor在屏幕上的位置
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);

                    int availableHeight = screenHeight - location[1] - anchor.getHeight();
                        // Both branches set the height to availableHeight: a positive height
                        // smaller than the space is raised to fill it, and MATCH_PARENT (-1), as
                        // set in init, takes the else branch and is cut to the space.
                        if(getHeight() > 0 && getHeight() < availableHeight) {
                        setHeight(availableHeight);
                            super.showAsDropDown(anchor, xoff, yoff, gravity);

                    } else {
                        setHeight(availableHeight);
                        super.showAsDropDown(anchor, xoff, yoff, gravity);
                    }

                } else {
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
     * Receives the tapped company in search mode.
     */
    public interface OnSearchListener {
        void onSearchClick(CompanyInfo companyInfo);
    }

    /**
     * Receives the tapped position and its string in plain-list mode.
     */
    public interface OnSelectListener {
        void onClick(int position, String string);
    }

    /**
     * Refreshes the strings and the adapter name without showing the popup, and leaves the company
     * lists and the click handler as they are.
     */
    public void update(List<String> stringList, Object name) {
        list.clear();
        list.addAll(stringList);
        adapter.setName(name);
        adapter.notifyDataSetChanged();
    }
}
