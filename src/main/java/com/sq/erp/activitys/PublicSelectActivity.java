package com.sq.erp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sq.erp.R;
import com.sq.erp.adapters.PublicSelectAdapter;
import com.sq.erp.beans.PublicSelectBean;
import com.sq.erp.views.NoContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共选择弹窗
 */
public class PublicSelectActivity extends BasicActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PublicSelectAdapter adapter;

    @Override
    public int getContentView() {
        return R.layout.activity_select;
    }

    /**
     * Same list the adapter shows, so a click position indexes it directly.
     */
    List<PublicSelectBean> list;
    private NoContentView ncv;

    /**
     * Reads "title", the parcelable list "lists" and the current selection "curr". On click it
     * returns RESULT_OK with the chosen bean as "item" and its index as "position".
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        ArrayList<PublicSelectBean> lists = getIntent().getParcelableArrayListExtra("lists");
        initToolBar(title);
        list = new ArrayList<>();
        if (lists != null) {
            list.addAll(lists);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // "curr" may be a non-empty string or an int; when the string is missing or empty, the int
        // is used, and -1 means nothing is selected.
        String curr = getIntent().getStringExtra("curr");
        Object curr2 = curr;
        if (TextUtils.isEmpty(curr)) {
            curr2 = getIntent().getIntExtra("curr", -1);
        }
        Log.e("sssss", "(java:53)=====>>" + list.toString());
        adapter = new PublicSelectAdapter(list, curr2);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            PublicSelectBean item = list.get(position);
            setResult(RESULT_OK, new Intent().putExtra("item", item).putExtra("position", position));
            finish();
        });
        recyclerView.setAdapter(adapter);
        // With no items, the placeholder image and text are picked by title. Any other title
        // passes 0 for both ids to NoContentView.
        if (list.size() == 0) {
            recyclerView.setPadding(0, 0, 0, 0);
            int iconResId = 0;//图片的id
            int emptyTextId = 0;//提示内容的id
            switch (title) {
                case "发货仓库":
                    emptyTextId = R.string.nc3;
                    iconResId = R.drawable.nc3;
                    break;
                case "客户状态":
                    emptyTextId = R.string.nc11;
                    iconResId = R.drawable.nc11;
                    break;
                case "客户级别":
                    emptyTextId = R.string.nc12;
                    iconResId = R.drawable.nc11;
                    break;
                default:
                    break;
            }
            ncv = NoContentView.view(this, iconResId, emptyTextId);
            adapter.setEmptyView(ncv);
        }
    }

}
