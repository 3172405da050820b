/*
 * Lists a customer's contacts, fetched by the "user_sn" extra, in a swipe-to-refresh RecyclerView,
 * with the default contact (type 1) moved to the top. Tapping a row opens ContactAddActivity in
 * edit mode. A row's child views delete the contact, set it as default, edit it or dial it, and
 * the add button opens ContactAddActivity in add mode. Add and edit share request code 10000, and
 * a RESULT_OK from either, or a successful delete, sets isUpdate and reloads the list. On back,
 * isUpdate decides whether the caller receives RESULT_OK with the "position" extra it passed in.
 */
package com.wt.crm.client.ui;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.ContactBean;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.uploadrecord.PhoneUtils;
import com.wt.base_library.utils.DensityUtil;
import com.wt.base_library.view.MsgCenterDialog;
import com.wt.base_library.view.NoContentView;
import com.wt.crm.R;
import com.wt.crm.client.adapter.ContactAdapter;
import com.wt.crm.client.beans.ContactListBean;
import com.wt.crm.utils.NetClientApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ContactsManagerActivity extends BasActivity {
    /**
     * recyclerview
     */
    RecyclerView recyclerView;
    /**
     * 添加联系人
     */
    Button btnAdd;
    /**
     * refreshview
     */
    SwipeRefreshLayout refreshView;

    /**
     * The same ArrayList instance is handed to ContactAdapter, so getList clears and refills it in
     * place and then notifies. Reassigning the field would leave the adapter showing the old list.
     */
    List<ContactBean> list;

    private ContactAdapter adapter;
    /**
     * 删除 编辑 设置默认 拨号
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener;

    /**
     * 条目功能
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    /**
     * 呼叫方式
     */
    private int mType;

    /**
     * Set after a delete or after RESULT_OK from add or edit; setting a default contact does not
     * set it. Both back paths read it.
     */
    private boolean isUpdate = false;

    /**
     * Created on the first empty result and kept as the adapter's empty view, so later empty
     * results reuse it.
     */
    NoContentView ncv;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also reports "count", the current list size; the toolbar back
        // button below sends only "position".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdate) {
                Intent intent = new Intent();
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                intent.putExtra("count", list.size());
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {

    }

    private void registerListener() {
        // Dispatches on the id of the child view tapped inside the row.
        itemChildClickListener = (adapter, view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.tv_delete) {
                // A type 1 (default) contact cannot be deleted. Any other contact asks for
                // confirmation and then calls handler with -2.
                if (list.get(position).getType() == 1) {
                    ToastUtils.showShort("默认联系人无法删除");
                } else {
                    MsgCenterDialog.show(ContactsManagerActivity.this, "贴心提醒", "确定要删除此联系人吗？",
                            new MsgCenterDialog.MsgClickListener() {
                                @Override
                                public void confirm() {
                                    handler(position, -2);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
            } else if (viewId == R.id.tv_edit) {
                edit(position);
            } else if (viewId == R.id.cb_def) {
                handler(position, 1);
            } else if (viewId == R.id.tv_phone) {
                // Dialing needs the customer passed as "result"; without it the tap does nothing.
                ClientBean.ResultBean bean = getIntent().getParcelableExtra("result");
                if (bean == null) return;
                // mType comes from the "mType" extra, default 0. Values 0, 1, 3, 4 and 5 store
                // copies of the customer and contact in PhoneUtils and call with both flags true.
                // Value 2 calls with both flags false, and any other value does nothing.
                switch (mType) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        ContactBean contactBean = list.get(position);
                        Gson gson = new Gson();
                        //避免浅拷贝
                        PhoneUtils.setReBean(gson.fromJson(gson.toJson(bean), ClientBean.ResultBean.class));
                        PhoneUtils.setConBean(gson.fromJson(gson.toJson(contactBean), ContactBean.class));
                        PhoneUtils.callPhone(this, contactBean.getMobile_phone(), true, true);
                        break;
                    case 2:
                        PhoneUtils.callPhone(this, list.get(position).getMobile_phone(), false, false);
                        break;

                }
            }
        };
        /*
         *编辑 查看
         */
        itemClickListener = (adapter, view, position) -> edit(position);
    }

    /**
     * 设为默认（status 为 1）或删除（status 为 -2）
     */
    final void handler(int position, int status) {
        // Builds a body from the contact's id and user_sn: -2 is put under "status" and 1 under
        // "type". Only the set-default branch sends this body. For example, handler(3, 1) posts
        // {"id":…, "type":"1", "user_sn":…} with "appconfigdefault", while delete sends a separate
        // map holding only the id.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", list.get(position).getId() + "");
        if (status == -2) {
            map.put("status", status + "");
        } else {
            map.put("type", status + "");
        }
        map.put("user_sn", list.get(position).getUser_sn());
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (status == 1) {
            NetClientApi.Companion.getClientApi(false).editContact("appconfigdefault", requestBody)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MDefaultObserver<Common<JsonObject>>() {
                        @Override
                        public void onSuccess(Common<JsonObject> common) {
                            ToastUtils.showShort("设置成功");
                            // Reloading puts the new default contact at the top.
                            getList();
                        }

                    });
        } else if (status == -2) {
            HashMap<String, String> map_delete = new HashMap<>();
            map_delete.put("id", list.get(position).getId() + "");
            NetClientApi.Companion.getClientApi(false).deleteContact(map_delete)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MDefaultObserver<Common<JsonObject>>() {
                        @Override
                        public void onSuccess(Common<JsonObject> common) {
                            // Marks the list as changed so going back reports RESULT_OK to the
                            // caller.
                            isUpdate = true;
                            ToastUtils.showShort("删除成功");
                            getList();
                        }

                    });
        }
    }

    private void edit(int position) {
        Intent intent = new Intent(ContactsManagerActivity.this, ContactAddActivity.class);
        // Passing the ContactBean as "info" makes ContactAddActivity open in edit mode.
        intent.putExtra("info", list.get(position));
        Log.d("sssss", "(ContactsManagerActivity.java:185)=====>>" + list.get(position).getWxcount());
        startActivityForResult(intent, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit share request code 10000, so either one's RESULT_OK triggers a reload here,
        // and onResume then reloads again.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            isUpdate = true;
            getList();
        }
    }

    /**
     * Requests the contacts for the "user_sn" extra, stops the refresh spinner, then clears and
     * refills the shared list before notifying the adapter.
     */
    private void getList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_sn", getIntent().getStringExtra("user_sn"));
        NetClientApi.Companion.getClientApi(false).getContactList(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<ContactListBean>>() {
                    @Override
                    public void onSuccess(Common<ContactListBean> common) {
                        refreshView.setRefreshing(false);
                        //type 1 默认联系人
                        List<ContactBean> result = common.getData().getResult();
                        list.clear();
                        // With no rows, the top padding is removed and the empty view is attached
                        // once.
                        if (result.size() == 0) {
                            recyclerView.setPadding(0, 0, 0, 0);
                            if (ncv == null) {
                                ncv = NoContentView.view(ContactsManagerActivity.this, R.drawable.nc10, R.string.nc10);
                                adapter.setEmptyView(ncv);
                            }
                        } else {
                            recyclerView.setPadding(0, DensityUtil.dp2px(ContactsManagerActivity.this, 10f), 0, 0);
                            // Moves the first type 1 contact to index 0, for example types [2, 1,
                            // 2] become [1, 2, 2]. The break ends the for-each right after the
                            // change, so the iterator is never advanced over the modified list.
                            // Only one contact is moved.
                            for (ContactBean contactBean : result) {
                                if (contactBean.getType() == 1) {
                                    result.remove(contactBean);
                                    result.add(0, contactBean);
                                    break;
                                }
                            }
                            list.addAll(result);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getList();
    }

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_contacts_manager;
    }

    @Override
    protected void initView() {
        initToolBar("管理联系人");
        findView();
        mType = getIntent().getIntExtra("mType", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list must exist before the adapter is built around it.
        list = new ArrayList<>();
        adapter = new ContactAdapter(list);
        refreshView.setColorSchemeResources(R.color.colorAccent);
        refreshView.setOnRefreshListener(this::getList);

        // Must run before the two setters, because it assigns the listener fields they pass in;
        // otherwise the setters would receive null.
        registerListener();
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        recyclerView.setAdapter(adapter);
        getList();
        findViewById(R.id.iv_head_back).setOnClickListener(v -> {
            if (isUpdate) {
                Intent intent = new Intent();
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                setResult(RESULT_OK, intent);
            }
            finish();
        });
    }


    private void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btnAdd = (Button) findViewById(R.id.btn_add);
        refreshView = (SwipeRefreshLayout) findViewById(R.id.refreshView);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing only "user_sn" makes ContactAddActivity open in add mode, with no
                // prefill.
                Intent intent = new Intent(ContactsManagerActivity.this, ContactAddActivity.class);
                intent.putExtra("user_sn", getIntent().getStringExtra("user_sn"));
                startActivityForResult(intent, 10000);
            }
        });
    }
}
