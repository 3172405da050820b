/*
 * Builds the client management menu: one card per client category the user has permission for, in
 * an order the user can rearrange by dragging, which is saved to MMKV. Per-category counts are
 * fetched from the server on every onResume. Each category is identified by an index into the
 * parallel arrays, and that index is what gets saved and read back. The search box sends a keyword
 * plus a scope to SearchClientActivity, and tapping a card opens ClientListActivity for that
 * category.
 */
package com.wt.crm.client.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.ClientManagerBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.LoginBean;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.utils.BaseUrlConst;
import com.wt.base_library.utils.PermissionConst;
import com.wt.base_library.utils.PermissionUtils;
import com.wt.base_library.view.PickerDialog;
import com.wt.crm.R;
import com.wt.crm.client.adapter.ClientManagerAdapter;
import com.wt.crm.client.beans.ClientCountBean;
import com.wt.crm.utils.NetClientApi;
import com.wt.crm.views.GuidePopWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户管理界面
 */
@Route(path = "/client/ClientManagerActivity")
public class ClientManagerActivity extends BasActivity {

    private ClientManagerAdapter adapter;
    /**
     * data is the displayed, user-ordered list; dataSearch keeps the permitted categories in fixed
     * index order, and its positions line up with searchList so a picker position selects the
     * matching entry.
     */
    private ArrayList<ClientManagerBean> data, dataSearch;
    /**
     * Scope picked in the dialog; null until the user picks one.
     */
    private ClientManagerBean clientManagerBean;
    EditText etSearch;
    TextView tvClientScope, tvSearch;
    RecyclerView recyclerView;
    private PickerDialog pickerDialog;
    /**
     * Index i of permissionIds, titles, pics and urls describes the same category, and the loops
     * below read indices 0 to 6, so these arrays must stay aligned.
     */
    private String[] permissionIds = new String[]{PermissionConst.CLIENT10000, PermissionConst.CLIENT20000,
            PermissionConst.CLIENT30000, PermissionConst.CLIENT40000, PermissionConst.CLIENT50000,
            PermissionConst.CLIENT60000, PermissionConst.CLIENT20005};
    private String[] titles = new String[]{"全部客户", "我的客户", "客户公海", "我的成单客户", "下级客户", "全部成单客户", "无效客户库"};
    private int[] pics = new int[]{R.drawable.item_allclient, R.drawable.item_myclient, R.drawable.item_clientsea,
            R.drawable.item_mydeal, R.drawable.item_allunder, R.drawable.item_alldeal, R.drawable.item_useless};
    private String[] urls = new String[]{"crmCustom/app/appAllList", BaseUrlConst.CLIENTMY, "crmCustom/app/seaslist",
            "crmSinglePart/app/list", "crmCustom/app/lowerlist", "crmSinglePart/app/selectAllSingleList",
            "invalidCustom/app/invalidCustomlist", BaseUrlConst.CLIENTNEAR};
    private ArrayList<String> searchList = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_client_manager;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the counts each time the screen becomes visible, not only on creation.
        getInfo();
    }

    private void initAdapter() {
        data = new ArrayList<>();
        dataSearch = new ArrayList<>();
        // Fills dataSearch and searchList in fixed index order, skipping categories without
        // permission, so both lists stay aligned position for position.
        for (int i = 0; i < 7; i++) {
            if (PermissionUtils.hasPermission(permissionIds[i])) {
                dataSearch.add(new ClientManagerBean(pics[i], titles[i], i, urls[i]));
                searchList.add(titles[i]);
            }
        }
        ArrayList<Integer> list = new ArrayList<>();
        // The saved order is the string written by onItemDragEnd, such as "[1, 3, 2]"; when
        // nothing is saved, the default order below is used.
        String s = MMKV.mmkvWithID("IS_FIRST").decodeString("client_manager_show");
        if (TextUtils.isEmpty(s)) {
            s = "1,3,2,4,0,5,6";
        }
        // Brackets and braces are stripped and each piece is trimmed, so "[1, 3, 2]" yields 1, 3,
        // 2, and the default string parses the same way.
        String[] split = s.trim().replace("{", "").replace("}", "").replace("[", "").replace("]", "").split(",");
        for (String s1 : split) {
            list.add(Integer.parseInt(s1.trim()));
        }
        // Entries missing from the saved order are appended after it.
        for (int i = 0; i < 7; i++) {
            // For a saved "[1, 3]" the list becomes 1, 3, 0, 2, 4, 5, 6.
            if (!list.contains(i)) {
                list.add(i);
            }
        }
        for (Integer integer : list) {
            // Permission is checked again here, so a saved order never shows a category the user
            // lacks; those indices are skipped.
            if (PermissionUtils.hasPermission(permissionIds[integer])) {
                data.add(new ClientManagerBean(pics[integer], titles[integer], integer, urls[integer]));
            }
        }
        adapter = new ClientManagerAdapter(data);
        recyclerView.setAdapter(adapter);
        setItemClick();

    }

    private void setItemClick() {
        // Looks up the tapped card in data by position and passes its type and the bean itself as
        // extras.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(ClientManagerActivity.this, ClientListActivity.class);
            intent.putExtra("type", data.get(position).getType());
            intent.putExtra("clientManagerBean", data.get(position));
            startActivity(intent);
        });
    }

    /**
     * 请求总数接口
     */
    private void getInfo() {
        // Uses the logged-in user's customer and company ids, read from the saved USER_INFO entry,
        // as the request parameters.
        LoginBean.UserInfoBean infoBean = (LoginBean.UserInfoBean) MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean.class);
        HashMap<String, String> map = new HashMap<>(2);
        map.put("login_customer_id", String.valueOf(infoBean.getCustomer_id()));
        map.put("company_id", String.valueOf(infoBean.getCompany_id()));
        // The request runs on an io thread and the result is delivered on the main thread, where
        // the adapter can be updated.
        NetClientApi.Companion.getClientApi(false).getCrmCount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<ClientCountBean>>(this) {
                    @Override
                    public void onSuccess(Common<ClientCountBean> clientCountBeanCommon) {
                        setClientCount(clientCountBeanCommon.getData());
                    }
                });
    }

    /**
     * Copies each count onto the matching card by category index; for example, index 2 gets the
     * seacount value. It relies on data already having been filled by initAdapter.
     */
    private void setClientCount(ClientCountBean clientCountBean) {
        ClientCountBean.ResultBean result = clientCountBean.getResult();
        for (ClientManagerBean datum : data) {
            switch (datum.getType()) {
                case 0:
                    datum.setCount(result.getAllcount());
                    break;
                case 1:
                    datum.setCount(result.getMycount());
                    break;
                case 2:
                    datum.setCount(result.getSeacount());
                    break;
                case 3:
                    datum.setCount(result.getChengdan());
                    break;
                case 4:
                    datum.setCount(result.getLowercount());
                    break;
                case 5:
                    datum.setCount(result.getAllchengdan());
                    break;
                case 6:
                    datum.setCount(result.getInvalid());
                    break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        tvClientScope.setOnClickListener(v -> showPickerDialog());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        tvSearch.setOnClickListener(v -> search());
    }

    /**
     * Shows only a toast when the keyword is empty, and does nothing when the user has no
     * permitted category.
     */
    private void search() {
        String key = etSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入需要搜索的客户关键词");
            return;
        }
        if (dataSearch.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, SearchClientActivity.class);
        intent.putExtra("key", key);
        // If no scope has been picked, the search uses the first entry the user holds permission for.
        ClientManagerBean bean = dataSearch.get(0);
        intent.putExtra("clientManagerBean", clientManagerBean == null ? bean : clientManagerBean);
        startActivity(intent);
    }

    private void showPickerDialog() {
        // The dialog is built once and reused; its list is searchList, so the picked position
        // indexes dataSearch directly.
        if (pickerDialog == null) {
            pickerDialog = new PickerDialog(this);
            pickerDialog.setData(searchList);
            pickerDialog.setOnPickListener((position, pickedValue) -> {
                tvClientScope.setText(pickedValue);
                clientManagerBean = dataSearch.get(position);
            });
        }
        pickerDialog.show();
    }

    @Override
    protected void initView() {
        // The toolbar action toggles between sort mode, where drag is set up again and cards
        // shake, and normal mode, where click handling is registered again; the button text itself
        // records which mode is active.
        initToolBar("客户管理", "排序", v -> {
            TextView text = (TextView) v;
            if (text.getText().equals("排序")) {
                setDrag();
                adapter.setShake(true);
                adapter.notifyDataSetChanged();
                text.setText("完成");
            } else {
                adapter.setShake(false);
                adapter.notifyDataSetChanged();
                setItemClick();
                text.setText("排序");
            }
        });
        tvClientScope = findViewById(R.id.tv_client_scope);
        tvSearch = findViewById(R.id.tv_search);
        etSearch = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerView);
        // initAdapter must run before setDrag and setItemClick, both of which use the adapter it
        // creates.
        initGuidePop();
        initListener();
        initAdapter();
        setDrag();
        setItemClick();
    }

    private void setDrag() {
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(helper, R.id.ll_clientmanager, true);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Saves the new order as the list of category indices; toString gives a form like
                // "[1, 3, 2]" that initAdapter parses back. Categories without permission are not
                // in the adapter, so they drop out of the saved order and are appended again on
                // the next load.
                ArrayList<Object> list = new ArrayList<>();
                for (ClientManagerBean datum : adapter.getData()) {
                    list.add(datum.getType());
                }
                MMKV.mmkvWithID("IS_FIRST").encode("client_manager_show",list.toString());
            }
        });

    }

    private void initGuidePop() {
        // Shows the guide popup unless CLIENTGUIDE_SHOW has been stored as false; with no stored
        // value the default of true applies.
        if (MMKV.mmkvWithID("IS_FIRST").decodeBool("CLIENTGUIDE_SHOW", true)) {
            new GuidePopWindow(this).showPopupWindow();
        }
    }
}
