/*
 * Shows a searchable client list and lets the user act on each row, or, when opened with mFlag 1,
 * pick a client and return it to the caller. initView reads the intent extras and builds the
 * popups, click handlers, list adapter and view model in that order, then loads page 1. getList
 * turns the shared page, keywords and keytype state into request parameters for the view model,
 * whose client-list LiveData feeds setList. Pull-to-refresh, search, a successful transfer or a
 * client edit reset page to 1, while load-more increments it. After the contacts screen,
 * refreshItem patches one list entry straight from the API instead of going through the view
 * model.
 */
package com.wt.crm.client.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.BaseSelectBean;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.bean.ClientManagerBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.listener.OnConfirmListener;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.uploadrecord.PhoneUtils;
import com.wt.base_library.utils.BaseUrlConst;
import com.wt.base_library.utils.MyUtils;
import com.wt.base_library.utils.PermissionConst;
import com.wt.base_library.utils.PermissionUtils;
import com.wt.base_library.view.ClearEditText;
import com.wt.base_library.view.NoContentView;
import com.wt.crm.R;
import com.wt.crm.client.adapter.ClientAdapter;
import com.wt.crm.client.beans.ClientSourceBean;
import com.wt.crm.entity.viewmodel.ClientListViewModel;
import com.wt.crm.follow.ui.FollowUpHistoryActivity;
import com.wt.crm.utils.NetClientApi;
import com.wt.crm.utils.SysCustomControllerUtil;
import com.wt.crm.views.ClientItemPop;
import com.wt.crm.views.ClientSearchTypePop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：客户搜索
 */
public class SearchClientActivity extends BasActivity {
    /**
     * Request code for ClientAddActivity; a RESULT_OK reply reloads the whole list from page 1.
     */
    private static final int UPDATE_CLIENT_INFO = 1000;
    /**
     * Request code for ContactsManagerActivity; a RESULT_OK reply refreshes only the returned row
     * via refreshItem.
     */
    private static final int CONTACT_MANAGER= 1001;
    /**
     * Backing list handed to the adapter: setList and refreshItem change it in place, and every
     * row action reads the clicked client from it by adapter position.
     */
    private ArrayList<ClientBean.ResultBean> list;
    private ClientAdapter adapter;
    ClearEditText etSearch;
    RelativeLayout rlSearch;
    private ClientListViewModel viewModel;
    private String keywords;
    /**
     * Search-type filter sent as key.keytype; it is null until the type popup confirms an entry
     * with a non-empty id, and is reset to null for an entry with an empty id.
     */
    private String keytype;
    /**
     * Page number sent to the server, starting at 1; reset to 1 on refresh, search, edits and
     * transfers, and incremented by load-more.
     */
    private int page = 1;
    private TextView tv_search_type;
    /**
     * Looked up with the same id as etSearch, so both fields refer to the same EditText view.
     */
    private EditText et_search;
    /**
     * Coordinates from the intent, defaulting to 0; they are only sent when the list URL is
     * BaseUrlConst.CLIENTNEAR.
     */
    private double latitude;
    private double longitude;
    /**
     * Picks which empty-state view setList shows when page 1 comes back with no rows.
     */
    private boolean isSearch = false;
    private LinearLayout ll_head;
    private ClientItemPop clientItemPop;
    private ClientSearchTypePop clientSearchTypePop;
    private String[] source;
    /**
     * A value of 1 puts the screen in pick mode, where tapping a row returns that client as the
     * "info" extra instead of opening its details.
     */
    private int mFlag;
    private ImageView iv_addclient;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshView;
    private RelativeLayout rl_close;
    /**
     * Must be present in the intent, since initRc calls getType on it; its type selects row
     * actions, phone handling and request fields, and its URL selects the endpoint.
     */
    private ClientManagerBean clientManagerBean;
    private List<ClientSourceBean.DataBean> sourceBeans;
    @Override
    protected int initLayout() {
        return R.layout.crm_activity_search_client;
    }

    @Override
    protected void initView() {
        hideTitle();
        etSearch =  findViewById(R.id.et_search);
        rlSearch =  findViewById(R.id.rl_search);
        recyclerView =  findViewById(R.id.recyclerView);
        refreshView =  findViewById(R.id.refreshView);
        tv_search_type =  findViewById(R.id.tv_search_type);
        et_search =  findViewById(R.id.et_search);
        ll_head =  findViewById(R.id.ll_head);
        rl_close =  findViewById(R.id.rl_close);
        iv_addclient =  findViewById(R.id.iv_addclient);
        // The "key" extra prefills the search box and is sent with the first request.
        keywords = getIntent().getStringExtra("key");
        mFlag = getIntent().getIntExtra("mFlag",0);
        latitude = getIntent().getDoubleExtra("latitude",0);
        longitude = getIntent().getDoubleExtra("longitude",0);
        clientManagerBean = getIntent().getParcelableExtra("clientManagerBean");
        initPop();
        initClick();
        initRc();
        initVm();
        // The search field's parent is cast to LinearLayout, so the layout must keep the field
        // wrapped in one.
        if (!TextUtils.isEmpty(keywords)){
            etSearch.setText(keywords);
            etSearch.setSelection(keywords.length());
            ((LinearLayout) etSearch.getParent()).setFocusable(true);
            ((LinearLayout) etSearch.getParent()).setFocusableInTouchMode(true);
        }

        // Runs after initVm because getList posts into the view model.
        getList();

    }

    /**
     * The client-list observer routes each result to setList; the source-list observer builds the
     * source filter labels and hands the beans to the adapter.
     */
    private void initVm() {
        viewModel = ViewModelProviders.of(this).get(ClientListViewModel.class);
        viewModel.getClientlist().observe(this, clientBean -> {
            setList(clientBean);
        });
        viewModel.getSourceList().observe(this, new Observer<List<ClientSourceBean.DataBean>>() {
            @Override
            public void onChanged(List<ClientSourceBean.DataBean> dataBeans) {
                setSourceList(dataBeans);
            }
        });
    }

    private void initRc() {
        refreshView.setColorSchemeResources(R.color.colorAccent);
        // Must run before setOnItemChildClickListener below, because initListener is what assigns
        // onItemChildClickListener; called later, the adapter would receive null.
        initListener();
        list = new ArrayList<>();
        adapter = new ClientAdapter(list,clientManagerBean.getType(),mFlag);
        // In pick mode the clicked client goes back as "info" with RESULT_OK and the screen
        // closes; otherwise the row opens ClientDetailActivity with the client and the manager
        // bean.
        if(mFlag == 1){
            adapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent();
                intent.putExtra("info",list.get(position));
                setResult(RESULT_OK,intent);
                finish();
            });
        }else {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    startActivity(new Intent(SearchClientActivity.this, ClientDetailActivity.class)
                            .putExtra("client",(Parcelable) adapter.getItem(i))
                            .putExtra("clientManagerBean", clientManagerBean));
                }
            });
        }
        adapter.setOnItemChildClickListener(onItemChildClickListener);
        // Load-more starts off; setList turns it on only when a page comes back non-empty and the
        // list then holds at least 10 clients.
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Waits one second before asking for the next page; page is bumped inside the
                // delayed task, so the increment and the request happen together.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getList();
                    }
                }, 1000);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh restarts from page 1; setList then clears the list before adding the new
        // rows.
        refreshView.setOnRefreshListener(()->{
            page=1;
            getList();
        });
    }


    /**
     * Page 1 with no rows empties the list and shows an empty view; otherwise page 1 replaces the
     * list and later pages append. Example: page 1 returns 20 rows, so the list holds 20 and
     * load-more stays on; page 2 returns 0 rows, so load-more turns off and a "no more data" toast
     * shows.
     */
    private void setList(List<ClientBean.ResultBean> clientBean) {
        refreshView.setRefreshing(false);
        if (page ==1&& clientBean.size()==0){
            list.clear();
            this.adapter.setNewData(list);
            if(!isSearch)
                this.adapter.setEmptyView(NoContentView.view(this, R.drawable.nc1,R.string.nc1));
            else
                this.adapter.setEmptyView(NoContentView.view(this, R.drawable.nc_coustom_search,R.string.nc2));
        }else {
            if(page==1)
                this.list.clear();
            this.list.addAll(clientBean);
            this.adapter.setNewData(list);
            // Example: page 1 returns 6 rows, so the list size of 6 is below 10 and load-more is
            // disabled even though the page was not empty.
            this.adapter.setEnableLoadMore(!(clientBean.size()==0 || list.size() <10));
            if (clientBean.size()==0)
                ToastUtils.showShort("没有更多数据了");
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * Builds the source filter labels with "全部" first, followed by each bean's source in order,
     * and passes the beans to the adapter. Example: sources A and B give {"全部", A, B}.
     */
    private void setSourceList(List<ClientSourceBean.DataBean> clientBean) {
        Log.e("sssss","(ClientListFragment.java:473)=====>>1");
        // The cast requires the view model to deliver an ArrayList.
        sourceBeans= (ArrayList<ClientSourceBean.DataBean>) clientBean;
        List<String> strings=new ArrayList<>();
        strings.add("全部");
        for (ClientSourceBean.DataBean dataBean: sourceBeans) {
            strings.add(dataBean.getSource());
        }
        source = strings.toArray(new String[strings.size()]);
        adapter.setClientSourceBean(sourceBeans);
        Log.e("sssss","(ClientListFragment.java:555)=====>>"+source.toString());
    }

    private void initListener() {
        // Dispatches child-view clicks by view id; each branch reads the client at the clicked
        // position from list.
        onItemChildClickListener = (adapter1, view, position) -> {
            int id = view.getId();
            if (id == R.id.tv_contact_manager) {
                Intent intentManager = new Intent(SearchClientActivity.this, ContactsManagerActivity.class);
                intentManager.putExtra("id",""+list.get(position).getId());
                intentManager.putExtra("user_sn",list.get(position).getUser_sn());
                intentManager.putExtra("position",position);
                intentManager.putExtra("mType",clientManagerBean.getType());
                intentManager.putExtra("result",list.get(position));
                startActivityForResult(intentManager,CONTACT_MANAGER);
            } else if (id == R.id.tv_order) {
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("url", BaseUrlConst.NEW_ORDER+"/"+list.get(position).getUser_sn())
                        .navigation();
            } else if (id == R.id.tv_follow) {
                Intent intent = new Intent(SearchClientActivity.this, FollowUpHistoryActivity.class);
                intent.putExtra("info", list.get(position));
                startActivity(intent);
            } else if (id == R.id.tv_update) {
                Intent intent1 = new Intent(SearchClientActivity.this, ClientAddActivity.class);
                intent1.putExtra("user_sn", list.get(position).getUser_sn());
                intent1.putExtra("id",""+list.get(position).getId());
                intent1.putExtra("position",position);
                intent1.putExtra("mType",clientManagerBean.getType());
                startActivityForResult(intent1,UPDATE_CLIENT_INFO);
            } else if (id == R.id.tv_phone) {
                // A number containing "*" is treated as masked, and the tap is ignored.
                if(list.get(position).getMobile_phone().contains("*")){
                    return;
                }
                // Types 0, 1 and 3 to 5 record the client in PhoneUtils and go through getSimPush;
                // type 2 dials directly through PhoneUtils.callPhone; any other type does nothing.
                switch (clientManagerBean.getType()) {
                    case 0:
                    case 1:
                        PhoneUtils.setReBean(list.get(position));
                        getSimPush(position);
                        break;
                    case 2:
                        PhoneUtils.callPhone(SearchClientActivity.this, list.get(position).getMobile_phone(), false, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        PhoneUtils.setReBean(list.get(position));
                        getSimPush(position);
                        break;
                }
            } else if (id == R.id.tv_set_price) {
                Intent intent12 = new Intent(SearchClientActivity.this, SelectGoodsActivity.class);
                intent12.putExtra("type",1);
                intent12.putExtra("user_sn",list.get(position).getUser_sn());
                startActivity(intent12);
            } else if (id == R.id.tv_set_mine) {
                transToMe(position);
            } else if (id == R.id.iv_more) {
                Log.e("sssss","===>>弹出");
                // The popup stores the row so that its menu callback in initPop can look the
                // client up again.
                clientItemPop.setBackground(null);
                clientItemPop.setPos(position);
                clientItemPop.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                clientItemPop.showPopupWindow(view);
            }
        };
    }
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;

    /**
     * simPush拨打电话接口调用
     */
    private void getSimPush(int position) {
        // The view-model call is made while building the debug log message, so its return value is
        // only written to the log; company_id is likewise only logged.
        String mobile_phone = list.get(position).getMobile_phone();
        HashMap<String,Object> map = new HashMap<>();
        map.put("called_num",mobile_phone);
        int company_id = MyUtils.getUserInfo().getCompany_id();
        Log.d("TAG,simPush",""+viewModel.getSimPush(map));
        Log.d("TAG,company_id",""+company_id);
    }

    /**
     * Sends user_sn as a one-element list. On success the list reloads from page 1.
     */
    private void transToMe(int position) {
        HashMap<String, Object> params = new HashMap<>();
        List<String> data = new ArrayList<>();
        data.add(this.list.get(position).getUser_sn());
        params.put("user_sn", data);
        // The request runs on the IO scheduler and its result is handled on the main thread; only
        // onSuccess is overridden here.
        NetClientApi.Companion.getClientApi(false).apptransferTome(BaseUrlConst.TRANSTOME, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<JsonObject>>() {
                    @Override
                    public void onSuccess(Common<JsonObject> jsonObjectCommon) {
                        ToastUtils.showShort("转移成功");
                        page = 1;
                        getList();
                    }
                });
    }


    /**
     * Builds one request map from the shared state. For CLIENTNEAR, keywords and coordinates sit
     * at the top level; for any other URL, keywords and keytype go into a nested "key" map, type 5
     * adds an empty salesman, and type 2 sends zero coordinates. Example: page 2, type 2, keywords
     * "abc" gives {page=2, limit="20", longitude=0, latitude=0, key={keywords="abc",
     * keytype=null}}.
     */
    private void getList() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("limit","20");
        Log.e("SearchClientActivity", "getList(SearchClientActivity.java:291)"+clientManagerBean.getUrl());
        if(BaseUrlConst.CLIENTNEAR.equals(clientManagerBean.getUrl())){
            map.put("keywords",keywords);
            map.put("longitude",longitude);
            map.put("latitude",latitude);
        }else {
            HashMap<String,Object> key=new HashMap<>();
            key.put("keywords",keywords);
            key.put("keytype",keytype);
            if(clientManagerBean.getType()==5)
                key.put("salesman","");
            if(clientManagerBean.getType()==2){
                map.put("longitude",0);
                map.put("latitude",0);
            }
            map.put("key", key);
        }
        // The endpoint comes from the same clientManagerBean that picks the parameter layout, and
        // it is set on the view model before the parameters are posted.
        viewModel.setUrl(clientManagerBean.getUrl());
        viewModel.getParams().setValue(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies act here; other request codes, including 1005 from the transfer
        // menu, are ignored.
        if(resultCode == RESULT_OK) {
            switch (requestCode){
                case UPDATE_CLIENT_INFO:
                    page = 1;
                    getList();
                    break;
                case CONTACT_MANAGER:
                    // The contacts screen is expected to return the row position it was given; the
                    // fallback is -1.
                    refreshItem(data.getIntExtra("position",-1));
                    break;
            }
        }
    }

    /**
     * Asks for page = position + 1 with limit 1 and the current search filters, so the server
     * returns a single record. That record replaces list entry position.
     */
    private void refreshItem(int position) {

        // The parameters mirror getList except for paging, so the one-row page lines up with the
        // row shown at position.
        HashMap<String,Object> map = new HashMap<>();
        map.put("page",position + 1);
        map.put("limit",1);
        if(BaseUrlConst.CLIENTNEAR.equals(clientManagerBean.getUrl())){
            map.put("keywords",keywords);
            map.put("longitude",longitude);
            map.put("latitude",latitude);
        }else {
            HashMap<String,Object> key=new HashMap<>();
            key.put("keywords",keywords);
            key.put("keytype",keytype);
            if(clientManagerBean.getType()==5)
                key.put("salesman","");
            if(clientManagerBean.getType()==2){
                map.put("longitude",0);
                map.put("latitude",0);
            }
            map.put("key", key);
        }

        // Goes straight to the API rather than the view model, so setList is not triggered and the
        // other rows stay as they are.
        NetClientApi.Companion.getClientApi(false).searchClientList(clientManagerBean.getUrl(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<ClientBean>>(this) {

                    @Override
                    public void onSuccess(Common<ClientBean> clientBean) {
                        refreshView.setRefreshing(false);
                        adapter.loadMoreComplete();
                        List<ClientBean.ResultBean> result = clientBean.getData().getResult();
                        // An empty result leaves the row unchanged. Example: position 4 asks for
                        // page 5 with limit 1 and, on a hit, replaces list index 4.
                        if(result.size()>0){
                            list.remove(position);
                            list.add(position, result.get(0));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }
    /**
     * 初始化弹框
     */
    private void initPop() {
        // "设置价格" is offered only with permission CLIENT20008; "转移至成单库" is always offered.
        ArrayList<String> options = new ArrayList<>();
        if(PermissionUtils.hasPermission(PermissionConst.CLIENT20008)) {
            options.add("设置价格");
        }
        options.add("转移至成单库");

        // The callback matches on the label text, so the labels in options and the cases below
        // must stay identical; the row comes from clientItemPop.getPos, which is set when the more
        // icon is tapped.
        clientItemPop = new ClientItemPop(context,options, s -> {
              clientItemPop.dismiss();
            switch (s) {
                case "设置价格":
                    Intent intent = new Intent(context, SelectGoodsActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("user_sn",list.get(clientItemPop.getPos()).getUser_sn());
                    startActivity(intent);
                    break;
                case "转移至成单库":
                    Intent intent1 = new Intent(context, TransferToOrderActivity.class);
                    intent1.putExtra("info", list.get(clientItemPop.getPos()));
                    startActivityForResult(intent1, 1005);
                    break;
            }
        });

        // Choosing a type only updates keytype, the label and the hint; it does not search, so the
        // new filter applies at the next search() call.
        clientSearchTypePop = new ClientSearchTypePop(this, new OnConfirmListener<BaseSelectBean>() {
            @Override
            public void onConfirm(BaseSelectBean bean) {
                if("".equals(bean.getId())) {
                    keytype = null;
                }else{
                    keytype=bean.getId();
                }
                tv_search_type.setText(bean.getTitle());
                if("".equals(bean.getId())){
                    et_search.setHint("请输入客户名称、联系人等关键词");
                }else
                    et_search.setHint("请输入"+bean.getTitle());
            }
        });
    }


    @Override
    protected void initData() {
        // Requests the system custom fields; the callback here does nothing with the result.
        SysCustomControllerUtil.requestSysCustomField(integerMapMap -> {
        });
    }

    private void initClick() {
        // Tapping the search area behaves like pressing the keyboard's search key.
        rlSearch.setOnClickListener(v->{
            search();
        });
        tv_search_type.setOnClickListener(v -> {
            clientSearchTypePop.showPopupWindow(ll_head);
        });
        rl_close.setOnClickListener(v -> {
            finish();
        });
        iv_addclient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchClientActivity.this, com.wt.crm.client.ui.ClientAddActivity.class);
                intent.putExtra("from",3);
                startActivity(intent);
            }
        });
        // etSearch and et_search are the same view, so both calls set the same listener.
        etSearch.setOnEditorActionListener(mActionListener);

        et_search.setOnEditorActionListener(mActionListener);

    }
    /**
     * Only the IME search action is consumed; any other action returns false and keeps its default
     * handling.
     */
    private TextView.OnEditorActionListener mActionListener = (v, actionId, event) -> {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                handled = true;
        }
        return handled;
    };

    /**
     * Takes the current text as keywords, closes the keyboard if it is open, and reloads from page
     * 1 with the current keytype.
     */
    private void search() {
        keywords=etSearch.getText().toString();
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        page=1;
        getList();
    }
}
