/*
 * Opens the report-writing screen for the tile the user taps, passing the logType extra: 1 for the
 * daily tile, 2 for the weekly one and 3 for the monthly one.
 */
package com.sq.erp.log.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;

/**
 * 写日志
 */
public class AddLogActivity extends BasicActivity {

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initToolBar("写日志");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_add_log;
    }

    @OnClick({R.id.tv_daylog, R.id.tv_monthlog, R.id.tv_weeklog})
    public void onViewClicked(View view) {
        // WriteLogActivity uses logType minus one as an index into its heading arrays, so any
        // value sent must be 1, 2 or 3.
        switch (view.getId()) {
            case R.id.tv_daylog: {
                startActivity(new Intent(this, WriteLogActivity.class).putExtra("logType", 1));
                break;
            }
            case R.id.tv_monthlog: {
                startActivity(new Intent(this, WriteLogActivity.class).putExtra("logType", 3));
                toast("");
                break;
            }
            case R.id.tv_weeklog: {
                startActivity(new Intent(this, WriteLogActivity.class).putExtra("logType", 2));
                break;
            }
        }
    }
}
