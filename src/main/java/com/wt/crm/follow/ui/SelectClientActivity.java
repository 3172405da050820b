/*
 * Lets the user pick a customer from a list that is filtered as they type, and returns the chosen
 * ClientBean.ResultBean as "info" with RESULT_OK. The activity is the SelectCilentView for
 * SelectClientPresent: the presenter reads the search text, the full list and the context through
 * the getters, and pushes results back through setList. Two lists run side by side. The list of
 * names feeds the adapter, and searchList holds the beans at the same positions, so a clicked
 * row's position indexes searchList.
 */
package com.wt.crm.follow.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wt.base_library.adapter.SelectPopwinAdapter;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.ClientBean;
import com.wt.crm.R;
import com.wt.crm.follow.presenter.SelectClientPresent;
import com.wt.crm.views.SelectCilentView;

import java.util.ArrayList;
import java.util.List;

public class SelectClientActivity extends BasActivity implements SelectCilentView {

    RecyclerView recyclerView;
    EditText etSearch;
    List<String> list;
    //    选择后启动返回的数据列表
    List<ClientBean.ResultBean> searchList;
    //    加载数据list
    List<ClientBean.ResultBean> allList;
    private SelectPopwinAdapter adapter;
    /**
     * The presenter is built with the field initialisers, before initView runs, but getSearch
     * reads etSearch, so its calls are only valid after initView.
     */
    SelectClientPresent selectClientPresent=new SelectClientPresent(this);

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_select_client;
    }

    @Override
    protected void initView() {
        initToolBar("选择客户");
        recyclerView = findViewById(R.id.recyclerView);
        etSearch = findViewById(R.id.et_search);

        list = new ArrayList<>();
        searchList = new ArrayList<>();

        String defaultSales = getIntent().getStringExtra("name");
        adapter = new SelectPopwinAdapter(list, defaultSales);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes searchList because setList adds the names to list in the same
            // order as resultList.
            setResult(RESULT_OK, new Intent().putExtra("info", searchList.get(position)));
            finish();
        });
        recyclerView.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Every edit, including clearing the field, starts a new search through the
               // presenter.
               selectClientPresent.search();
            }
        });
        // Starts the first, unfiltered load; its result is kept as allList.
        selectClientPresent.getList();

    }

    @Override
    protected void initData() {
    }

    @Override
    public String getSearch() {
        return etSearch.getText().toString();
    }

    @Override
    public List<ClientBean.ResultBean> getAllList() {
        return allList;
    }

    @Override
    public Context getMyContext() {
        return context;
    }

    @Override
    public void setList(List<ClientBean.ResultBean> resultList, boolean isSearch) {
        if(resultList.size()<0){
            searchList.clear();
            list.clear();

            adapter.setNewData(null);
            toast("暂无数据");
        }else {

            list.clear();
            // searchList now refers to the caller's list rather than a copy, so it must stay in
            // step with the names built below.
            searchList = resultList;
            for (ClientBean.ResultBean resultBean : resultList)
                list.add(resultBean.getUser_name());
            if (!isSearch) {
                allList = resultList;
            }

            adapter.setNewData(list);

        }
    }

}
