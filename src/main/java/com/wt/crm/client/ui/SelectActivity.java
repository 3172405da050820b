/*
 * Shows a single-choice list, returns the chosen entry's text as "item" together with a "position"
 * extra, then closes. Options come from the "list" string-array extra; when the title is "客户类型",
 * client types loaded through PageViewModel are appended, and "position" then carries the type's
 * id instead of the row index. The current choice arrives as "curr", either as a string or as an
 * int.
 */
package com.wt.crm.client.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wt.base_library.adapter.SelectPopwinAdapter;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.retrofit.LoadingObserver;
import com.wt.base_library.view.NoContentView;
import com.wt.crm.R;
import com.wt.crm.client.beans.ClientTypeBean;
import com.wt.crm.client.viewmodel.PageViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表单选页面，选中项通过 item / position 返回
 */
public class SelectActivity extends BasActivity {

    RecyclerView recyclerView;

    List<String> list;

    private NoContentView ncv;

    private PageViewModel vm;

    private SelectPopwinAdapter adapter;

    private String title;

    private List<ClientTypeBean> mClientTypeBeans;

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_select;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        title = getIntent().getStringExtra("title");
        initToolBar(title);
        list = new ArrayList<>();
        String[] chooses = getIntent().getStringArrayExtra("list");
        if(chooses!=null)
            list.addAll(Arrays.asList(chooses));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 当前选中项可能以字符串或下标的形式传入
        String curr = getIntent().getStringExtra("curr");
        // A non-empty string "curr" is used; otherwise the int extra is read, with -1 meaning
        // none.
        Object action = curr;
        if(TextUtils.isEmpty(curr))
            action = getIntent().getIntExtra("curr",-1);
        Log.e("sssss","(java:53)=====>>"+list.toString());
        adapter = new SelectPopwinAdapter(list,action);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            String s = list.get(position);
            // Requires list rows and mClientTypeBeans to share the same order, which holds when no
            // "list" extra was passed, because getClientType appends the types in order.
            if ("客户类型".equals(title)){
                setResult(RESULT_OK,new Intent().putExtra("item",s).putExtra("position",mClientTypeBeans.get(position).getId()));
            }else {
                setResult(RESULT_OK,new Intent().putExtra("item",s).putExtra("position",position));
            }
            finish();
        });
        recyclerView.setAdapter(adapter);

        // Runs in initView, before initData loads client types, so the empty view depends only on
        // the intent's list; titles not in the switch pass 0 for both picture and text.
        if(list.size()==0){
            recyclerView.setPadding(0,0,0,0);
            int string = 0;
            int picture = 0;
            switch (title) {
                case "发货仓库":
                    string = R.string.nc3;
                    picture = R.drawable.nc3;
                    break;
                case "客户状态":
                    string = R.string.nc11;
                    picture = R.drawable.nc11;
                    break;
                case "客户级别":
                    string = R.string.nc12;
                    picture = R.drawable.nc11;
                    break;
                default:
                    break;
            }
            ncv = NoContentView.view(this,picture,string);
            adapter.setEmptyView(ncv);
        }
    }

    @Override
    protected void initData() {
        vm = new PageViewModel();
        // Only the client-type page loads its options from the server.
        if("客户类型".equals(title)){
            getClientType();
        }
    }

    private void getClientType() {

        vm.clientType().observe(this, new LoadingObserver<List<ClientTypeBean>>(this, true, res -> {

            mClientTypeBeans = res;

            // Appends each type's name to the options, then refreshes the adapter.
            for (ClientTypeBean re : res) {
                list.add(re.getTypes());
            }

            adapter.notifyDataSetChanged();

            return null;
        }));
    }
}
