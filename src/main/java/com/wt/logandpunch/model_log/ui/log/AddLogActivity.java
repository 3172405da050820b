/*
 * Offers three ways to start a new report. Each tap opens the writing screen with a logType extra
 * of 1, 2 or 3, and that screen uses the value as a one-based index into its title and heading
 * arrays.
 */
package com.wt.logandpunch.model_log.ui.log;

import android.content.Intent;
import android.view.View;

import com.wt.base_library.base.BasActivity;
import com.wt.logandpunch.model_log.R;

public class AddLogActivity extends BasActivity implements View.OnClickListener {

    @Override
    protected int initLayout() {
        return R.layout.model_activity_add_log;
    }

    @Override
    protected void initView() {
        initToolBar("写日志");
        findViewById(R.id.tv_daylog).setOnClickListener(this);
        findViewById(R.id.tv_weeklog).setOnClickListener(this);
        findViewById(R.id.tv_monthlog).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One listener serves all three entries, so the view id decides the logType; any other id
        // does nothing.
        if (id == R.id.tv_daylog) {
            startActivity(new Intent(this, WriteLogActivity.class).putExtra("logType", 1));
        } else if (id == R.id.tv_weeklog) {
            startActivity(new Intent(this, WriteLogActivity.class).putExtra("logType", 2));
        } else if (id == R.id.tv_monthlog) {
            startActivity(new Intent(this, WriteLogActivity.class).putExtra("logType", 3));
            toast("");
        }
    }
}
