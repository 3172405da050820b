/*
 * Hosts the client list screen: it inflates a layout with an rl_content container and places a
 * ClientListFragment in it on first creation.
 */
package com.wt.crm.client.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.noober.background.BackgroundLibrary;
import com.wt.crm.R;

/**
 * 客户列表界面
 */
@Route(path = "/client/ClientListActivity")
public class ClientListActivity extends AppCompatActivity {

    private static final String TAG = ClientListActivity.class.getSimpleName();//打印日志tag

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the library is in place before any view
        // of this layout is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_client_list2);
        //将当前activity放入activityList集合中
        ActivityUtils.getActivityList().add(this);
        //fragment事务
        if (savedInstanceState == null) {
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ClientListFragment fragment = new ClientListFragment();
        if (!fragment.isAdded()) {
            transaction.add(R.id.rl_content, fragment);
        }
        transaction.show(fragment);
        transaction.commit();
        }
    }
}
