package com.sq.erp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sq.erp.R;
import com.sq.erp.adapters.SelectPopwinAdapter;
import com.sq.erp.views.NoContentView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字符串列表选择
 */
public class SelectActivity extends BasicActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SelectPopwinAdapter adapter;

    @Override
    public int getContentView() {
        return R.layout.activity_select;
    }

    /**
     * Same list the adapter shows, so a click position indexes it directly.
     */
    List<String> list;
    private NoContentView ncv;

    /**
     * Reads "title", the string array "list" and the current selection "curr". On click it returns
     * RESULT_OK with the chosen string as "item" and its index as "position".
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        initToolBar(title);
        list = new ArrayList<>();
        String[] lists = getIntent().getStringArrayExtra("list");
        if (lists != null) {
            list.addAll(Arrays.asList(lists));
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
        adapter = new SelectPopwinAdapter(list, curr2);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String item = list.get(position);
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
