/*
 * Shows one customer's follow-up records under a header with the customer's name, status and
 * default contact, and lets the user call that contact or open a popup of all contacts. initView
 * reads the customer from the intent and sets up the toolbar action, swipe refresh and list
 * adapter, then asks SysCustomControllerUtil for the custom-field config; the first load runs only
 * when that callback fires. getInfo merges a customer-details request and a follow-up-list
 * request, and onSuccess tells the two replies apart by the runtime type of their data. Details
 * update the header, info, contactList and defaultContact, while the history replaces the list in
 * place. Pull-to-refresh and a RESULT_OK return from the add screen both run getInfo again.
 */
package com.wt.crm.follow.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.ContactBean;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.uploadrecord.PhoneUtils;
import com.wt.base_library.utils.MyActivityManager;
import com.wt.base_library.view.NoContentView;
import com.wt.crm.R;
import com.wt.crm.client.beans.ClientDetailsBean;
import com.wt.crm.client.beans.FUHistory;
import com.wt.crm.follow.adapter.FollowUpHistoryAdapter;
import com.wt.crm.utils.NetClientApi;
import com.wt.crm.utils.SysCustomControllerUtil;
import com.wt.crm.views.FollowContactPop;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowUpHistoryActivity extends BasActivity {

    RecyclerView recyclerView;

    private FollowUpHistoryAdapter adapter;
    private List<FUHistory.ResultBean> list;
    private String user_sn;
    private static final int ADD_FOLLOW_UP = 10008;
    private List<ContactBean> contactList;
    private ContactBean defaultContact;
    TextView tvDefaultContact;
    TextView tvName;
    TextView tvStatus;
    LinearLayout llHead;

    SwipeRefreshLayout refreshView;

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_follow_up_history;
    }

    @Override
    protected void initView() {
        findView();

        // The serial from the extra is only a fallback; a non-null "info" parcel replaces it just
        // below.
        user_sn = getIntent().getStringExtra("user_sn");
        info = getIntent().getExtras().getParcelable("info");
        MyActivityManager.Companion.addActivity(this);

        if (info != null) {
            user_sn = info.getUser_sn();
        } else info = new ClientBean.ResultBean();

        initToolBar("跟进历史", "+新增跟进", view -> {
            Intent intent = new Intent(this, FollowUpAddActivity.class);
            // REORDER_TO_FRONT brings an existing FollowUpAddActivity forward instead of stacking
            // a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("info", info);
            // onActivityResult matches this request code to decide whether to reload.
            startActivityForResult(intent,ADD_FOLLOW_UP);
        });

        refreshView.setColorSchemeResources(R.color.colorAccent);
        // A refresh reruns both requests, but the spinner is stopped only when the history reply
        // arrives.
        refreshView.setOnRefreshListener(() -> {
            getInfo();
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        // The adapter keeps this same list object; getInfo clears and refills it in place, so the
        // field must not be reassigned.
        adapter = new FollowUpHistoryAdapter(list);
        recyclerView.setAdapter(adapter);

        // The config request comes before any data load, and getInfo runs from its callback.
        requestSysCustomViewVisibility();
    }

    private void requestSysCustomViewVisibility() {
        SysCustomControllerUtil.requestSysCustomField(list -> {
            getInfo();
        });
    }

    private void findView() {
        recyclerView = findViewById(R.id.recyclerView);
        tvName = findViewById(R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        llHead = findViewById(R.id.ll_head);
        refreshView = findViewById(R.id.refreshView);
        tvDefaultContact = findViewById(R.id.tv_defaultcontact);
        // contactList stays null until the details reply has been handled, so the popup may get
        // null if it is opened earlier.
        findViewById(R.id.tv_others).setOnClickListener((v) -> {
            FollowContactPop followContactPop = new FollowContactPop(this);
            followContactPop.setInfo(info);
            followContactPop.setContactList(contactList);
            followContactPop.showPopupWindow();
        });
        findViewById(R.id.tv_call).setOnClickListener(v -> {
            // Nothing happens until the details reply has produced a contact of type 1.
            if (defaultContact == null) return;
            Gson gson = new Gson();
            Log.e("FollowUpHistoryActivity", "findView(FollowUpHistoryActivity.java:196)" + gson.toJson(info));
            // A Gson round trip builds new copies of info and defaultContact, so PhoneUtils does
            // not hold the objects this screen keeps changing.
            ClientBean.ResultBean resultBean = gson.fromJson(gson.toJson(info), ClientBean.ResultBean.class);

            ContactBean contactBean = new Gson().fromJson(gson.toJson(defaultContact), ContactBean.class);
            // PhoneUtils is given the customer and the contact before callPhone starts the call.
            PhoneUtils.setReBean(resultBean);

            PhoneUtils.setConBean(contactBean);
            PhoneUtils.callPhone(this, contactBean.getMobile_phone(), true, true);
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen reloads; a cancelled add leaves the screen
        // as it is.
        if (requestCode == ADD_FOLLOW_UP && resultCode == RESULT_OK) {
            getInfo();
        }
    }

    /**
     * Both requests send the same map, which holds only user_sn.
     */
    private void getInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_sn", user_sn);

        // merge passes each reply on as soon as it arrives, so the header and the list can fill in
        // either order.
        Observable.merge(NetClientApi.Companion.getClientApi(false).updateCustom(map),
                NetClientApi.Companion.getClientApi(false).getTractList(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<? extends Object>>() {
                    @Override
                    public void onSuccess(Common<?> objectCommon) {
                        // A status other than 1 goes to the else branch, which shows the empty
                        // view and toasts the server message.
                        if (objectCommon.getStatus() == 1) {
                            // Any payload that is not a ClientDetailsBean is taken to be the
                            // FUHistory reply and cast to it.
                            if (objectCommon.getData() instanceof ClientDetailsBean) {
                                ClientDetailsBean detailsBean = (ClientDetailsBean) objectCommon.getData();
                                tvName.setText(detailsBean.getResult().getCrmCustInfo().getUser_name());
                                tvStatus.setText(detailsBean.getResult().getCrmCustInfo().getStatus());
                                // Prefixing "" turns the value into a String whatever type the
                                // getter returns.
                                info.setCustype("" + detailsBean.getResult().getCrmCustInfo().getCustype());
                                info.setUser_name(detailsBean.getResult().getCrmCustInfo().getUser_name());
                                info.setUser_status("" + detailsBean.getResult().getCrmCustInfo().getStatus());
                                // The serial just queried is stored back into info, since a blank
                                // bean would otherwise lack it.
                                info.setUser_sn(user_sn);
                                info.setIsdeal(detailsBean.getResult().getCrmCustInfo().getIsdeal());

                                contactList = detailsBean.getResult().getCustContacts();
                                // The last type-1 contact wins: for types [0, 1, 1] the third is
                                // chosen. If none match, the earlier defaultContact is kept.
                                for (ContactBean contactBean : contactList) {
                                    if (contactBean.getType() == 1)
                                        defaultContact = contactBean;
                                }
                                if (defaultContact != null)
                                    tvDefaultContact.setText(defaultContact.getContact() + " " + defaultContact.getMobile_phone());
                            } else {
                                refreshView.setRefreshing(false);

                                // The adapter shows every record from the server in the order they
                                // arrive.
                                FUHistory fuHistory = (FUHistory) objectCommon.getData();
                                List<FUHistory.ResultBean> temps = fuHistory.getResult();
                                // Clearing and then adding keeps the adapter's list reference, and
                                // notifyDataSetChanged below redraws it.
                                FollowUpHistoryActivity.this.list.clear();
                                FollowUpHistoryActivity.this.list.addAll(temps);
                                // With no records the header is hidden and the shared empty view
                                // is shown instead.
                                if (FollowUpHistoryActivity.this.list.size() == 0) {
                                    llHead.setVisibility(View.GONE);
                                    if (ncv == null)
                                        ncv = NoContentView.view(FollowUpHistoryActivity.this, R.drawable.nc5, R.string.nc5);
                                    adapter.setEmptyView(ncv);
                                } else
                                    llHead.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (ncv == null)
                                ncv = NoContentView.view(FollowUpHistoryActivity.this, R.drawable.nc5, R.string.nc5);
                            adapter.setEmptyView(ncv);
                            toast(objectCommon.getMsg());
                        }
                    }

                });


    }

    /**
     * Created on first need and reused by both empty-state paths, so the view is only built once.
     */
    NoContentView ncv;
    /**
     * The customer passed on to the add screen, the contact popup and the call helper; getInfo
     * updates it from the details reply.
     */
    private ClientBean.ResultBean info;
}
