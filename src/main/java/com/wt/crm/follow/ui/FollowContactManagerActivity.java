/*
 * Shows the contacts passed in under the "list" intent extra in a RecyclerView, and returns them
 * to the caller under the same key when the complete button is tapped. At least one contact must
 * be checked; otherwise a toast is shown and the activity stays open.
 */
package com.wt.crm.follow.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.ContactBean;
import com.wt.crm.R;
import com.wt.crm.follow.adapter.FollowContactAdapter;

import java.util.ArrayList;

/**
 * 联系人管理
 */
public class FollowContactManagerActivity extends BasActivity {

    RecyclerView rlv;
    private ArrayList<ContactBean> mlist;

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_follow_contact_manager;

    }

    @Override
    protected void initView() {
        initToolBar("联系人");
        findViewById(R.id.tv_fcm_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasPerson = false;
                for (ContactBean bean : mlist) {
                    if (bean.isChecked()) {
                        hasPerson = true;
                    }
                }
                if (hasPerson) {
                    Intent intent = new Intent();
                    // The whole list goes back, unchecked contacts included, so the caller must
                    // read isChecked on each bean to learn the selection.
                    intent.putParcelableArrayListExtra("list", mlist);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    toast("请选择联系人");
                }
            }
        });

        rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        // mlist is assigned after the listener is attached, which works because the listener only
        // reads it when the button is clicked.
        mlist = getIntent().getParcelableArrayListExtra("list");
        FollowContactAdapter adapter = new FollowContactAdapter();
        rlv.setAdapter(adapter);
        adapter.setNewData(mlist);
    }

    @Override
    protected void initData() {

    }

}
