/*
 * Shows a paged, filterable list of CRM clients for one list kind, and lets the user open a
 * client, pick one for a caller, or move checked clients in bulk. onViewCreated builds the views,
 * the list bean, the adapter and the filter popups, then waits for the custom field settings
 * before it builds the filter menu and the view model. For the nearby URL the first load waits for
 * a location fix. Each filter popup writes shared filter fields and calls refreshList; getList
 * posts a request map to the view model, whose client list comes back through setList. Edit mode,
 * the check-all box and the adapter's checked list drive the bulk transfer buttons, and results
 * from started activities or a "trans" event reload rows.
 */
package com.wt.crm.client.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.base.BasicFragment;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.bean.ClientManagerBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.LoginBean;
import com.wt.base_library.bean.StatisPersonBean;
import com.wt.base_library.listener.OnConfirmListener;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.retrofit.NetUtils;
import com.wt.base_library.uploadrecord.PhoneUtils;
import com.wt.base_library.utils.BaseUrlConst;
import com.wt.base_library.utils.DialogUtils;
import com.wt.base_library.utils.LocationApi;
import com.wt.base_library.utils.LocationHelperKt;
import com.wt.base_library.utils.MyUtils;
import com.wt.base_library.utils.PermissionConst;
import com.wt.base_library.utils.PermissionUtils;
import com.wt.base_library.utils.SelectUtils;
import com.wt.base_library.view.AddressSelectPop;
import com.wt.base_library.view.DepartmentPersonPop;
import com.wt.base_library.view.NoContentView;
import com.wt.base_library.view.PickerDateDialog;
import com.wt.base_library.view.PickerListDialog;
import com.wt.crm.R;
import com.wt.crm.client.adapter.ClientAdapter;
import com.wt.crm.client.beans.ClientSelectBean;
import com.wt.crm.client.beans.ClientSourceBean;
import com.wt.crm.client.beans.CustomFieldBean;
import com.wt.crm.client.beans.DataSelectBean;
import com.wt.crm.client.beans.PersonBean;
import com.wt.crm.entity.viewmodel.ClientListViewModel;
import com.wt.crm.follow.ui.FollowUpHistoryActivity;
import com.wt.crm.utils.KotUtils;
import com.wt.crm.utils.NetClientApi;
import com.wt.crm.utils.SysCustomControllerUtil;
import com.wt.crm.views.ClientItemPop;
import com.wt.crm.views.DragFloatActionButton;
import com.wt.crm.views.SelectInfoPop;
import com.wt.crm.views.TimeSelectPop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

/**
 * Also serves as the click listener for the bulk buttons, the add button and the close area
 * registered in initView; onClick routes on the view id.
 */
public class ClientListFragment extends BasicFragment implements View.OnClickListener {
    private static final String TAG = ClientListFragment.class.getSimpleName();
    private ClientAdapter adapter;
    /**
     * One-based page number sent to the server; refreshList, the relocate button and the "trans"
     * event reset it to 1, and load-more increments it.
     */
    private int page = 1;
    /**
     * Rows on screen; init hands this same instance to the adapter, and setList changes it in
     * place with clear and addAll before giving it back through setNewData.
     */
    private ArrayList<ClientBean.ResultBean> list;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshView;
    private CheckBox cbAll;
    private Button btnShift, btnSetPublic, btnSetMine;
    private LinearLayout llBottomMenu;
    private LinearLayout llBar, llSelect, llTitleRight;
    /**
     * The three listeners below are built in initListener, which init calls before it attaches
     * them to the check box and the adapter.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;
    private TextView tvSelectNum;
    private TextView tvTitle, tvRightText, tvRightLeftText, tv_search;
    private RelativeLayout rlHead, rlClose;
    private ImageView ivRightImg;
    /**
     * True while bulk edit mode is on; item taps then toggle selection instead of opening screens,
     * and the bottom menu is shown.
     */
    private boolean isEdit = false;
    /**
     * Filter values sent to the server; an empty string means that filter is not applied.
     */
    private String custypeId = "";
    private String statusId = "";
    private String sourceId = "";
    private String followTime = "";
    private Button btnSetuseless;
    /**
     * Source entries from the view model, handed to the adapter in setSourceList.
     */
    private ArrayList<ClientSourceBean.DataBean> sourceBeans = new ArrayList<>();
    private ArrayList<String> menulist;
    private SelectInfoPop selectInfoPop;
    private TimeSelectPop timeSelectPop;
    private AddressSelectPop addressPop;
    private ClientManagerBean clientManagerBean;
    private DepartmentPersonPop departmentPersonPop;
    /**
     * Read from the activity's "flag" extra; 1 puts the list in picker mode, where a tapped client
     * is returned to the calling activity instead of opened.
     */
    private int mFlag;
    private DragFloatActionButton iv_add_client;
    /**
     * Set once a client, department/person or date filter is confirmed; setList uses it to pick
     * the search empty view instead of the plain one.
     */
    private boolean isSearch = false;
    private String add_time = "";
    private String track_time = "";
    private LinearLayout ll_location;
    private TextView tv_relocation, tv_location;
    /**
     * Last location fix as decimal strings; null until start gets a fix, in which case showSearch
     * sends 0.
     */
    private String lat;
    private String lng;
    private ClientListViewModel viewModel;
    /**
     * Filter groups built from the view model's types, status and sours sources; the merged
     * observer in initViewModel acts only when all three are non-null.
     */
    private ClientSelectBean clientSelectBean1;
    private ClientSelectBean clientSelectBean2;
    private ClientSelectBean clientSelectBean3;
    private String in_time;
    private String deal_time;
    /**
     * Source names with "全部" at index 0, built by setSourceList.
     */
    private String[] source;
    /**
     * clientselect and selectname are the labels shown on the filter menu; department and salesman
     * are ids, and at most one of them is non-empty after a department/person pick.
     */
    private String clientselect, selectname, department, salesman;
    private PickerDateDialog dateDialog;
    private String startDate, endDate;
    private String province, city, district, address;
    /**
     * Built on first use in showSelectDialog and reused after that.
     */
    private PickerListDialog pickerListDialog;
    private ClientItemPop clientItemPop;
    //转移到无用客户
    private static final int SENDTOUSELESS = 1006;
    //统计录单
    @Deprecated
    private static final int INSERTSINGLE = 1005;
    /**
     * Request codes for startActivityForResult; onActivityResult routes on them.
     */
    private static final int CONTACT_MANAGER = 1001;
    private static final int UPDATE_CLIENT_INFO = 1000;
    private static final int ADD_CLIENT = 1002;
    private static final int SINGNIN = 1003;
    /**
     * Label of the menu entry that opened timeSelectPop; the popup's dismiss listener uses it to
     * decide which menu title to rewrite.
     */
    private String currentSelect;
    /**
     * Last selection confirmed in timeSelectPop, kept only for logging on dismiss.
     */
    private List<DataSelectBean> dataSelectlist = new ArrayList<>();
    /**
     * Builds the filter menu in llSelect and rewrites the title of an entry by its index in
     * menulist.
     */
    private SelectUtils selectUtils;

    /**
     * Gets a location fix and, once it is reverse geocoded, loads the nearby list with the located
     * province, city and district as filters. Without both location permissions it asks for them
     * and calls itself again when they are granted; on refusal it shows a dialog whose button
     * opens this app's system settings page.
     */
    private void start() {
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The callback stores the fix as strings for getList and showSearch; it returns null
            // as its declared result.
            LocationHelperKt.start(Objects.requireNonNull(getContext()), location -> {
                        lat = location.getLatitude() + "";
                        lng = location.getLongitude() + "";
                        HashMap<String, String> map = new HashMap<>();
                        map.put("lon", lng);
                        map.put("lat", lat);
                        // The lookup runs on a new thread and its result is handled on the main
                        // thread, since it writes to tv_location and calls getList. A failure is
                        // only logged, so no list is loaded for that fix.
                        LocationApi.INSTANCE.reverseGeoCode(map)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(geocode -> {
                                    province = geocode.getAddressComponent().getProvince();
                                    city = geocode.getAddressComponent().getCity();
                                    district = geocode.getAddressComponent().getCounty();
                                    // The four parts are joined with no separator, for example
                                    // province, city, county and street run together as one line.
                                    tv_location.setText(province + city + district + geocode.getAddressComponent().getAddress());
                                    getList();
                                }, throwable -> Log.e(TAG, "reverseGeoCode failed", throwable));
                        return null;
                    }
            );
        } else {
            // RxPermissions emits true only when every requested permission is granted.
            new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // The second call finds both permissions granted and takes the first
                            // branch, so this does not loop.
                            start();
                        } else {
                            DialogUtils.show(getContext(), "暂无定位权限，请去应用管理中打开定位权限", (dialog, which) -> {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The settings action with a package URI opens this app's details
                                // page, where the user can turn on location.
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                                startActivity(intent);
                            });
                        }
                    });
        }
    }

    /**
     * The filter menu and the client filter groups depend on which custom fields are enabled, so
     * initSelectView and initViewModel run only in the callback of the field request. For the
     * nearby URL the location lookup starts here, and its result triggers the first load.
     */
    private void requestControllerField() {
        SysCustomControllerUtil.requestSysCustomField(list -> {
            initSelectView();
            initViewModel();
            if (BaseUrlConst.CLIENTNEAR.equals(clientManagerBean.getUrl())) {
                start();
                // The "location" extra turns on the location bar with its relocate link and tells
                // the adapter to show location data.
                if (getActivity().getIntent().getBooleanExtra("location", false)) {
                    //定位界面
                    ll_location.setVisibility(View.VISIBLE);
                    adapter.location = true;
                    tv_relocation.setOnClickListener(view -> {
                        // Relocating restarts from page 1; the new fix replaces the province, city
                        // and district filters and reloads.
                        page = 1;
                        start();
                    });
                }
            }
        });
    }

    /**
     * Creates the filter popups, the row menu and the date dialog. Each confirm callback rewrites
     * the shared filter fields and calls refreshList; each dismiss listener writes a short summary
     * into the matching menu entry, found by its label in menulist. It needs clientManagerBean and
     * selectUtils, and must run before requestControllerField because initViewModel's observer
     * fills selectInfoPop.
     */
    private void initPopup() {
        addressPop = new AddressSelectPop(getActivity(), selectedList -> {
            // The selected list runs from province to district. For example two entries A and B
            // give province A, city B, district null and the label B; an empty list clears all
            // three and the label.
            if (selectedList.size() == 0) {
                address = "";
                province = null;
                city = null;
                district = null;
            } else if (selectedList.size() == 1) {
                address = selectedList.get(0).getTitle();
                province = selectedList.get(0).getTitle();
                city = null;
                district = null;
            } else if (selectedList.size() == 2) {
                address = selectedList.get(1).getTitle();
                province = selectedList.get(0).getTitle();
                city = selectedList.get(1).getTitle();
                district = null;
            } else if (selectedList.size() == 3) {
                address = selectedList.get(2).getTitle();
                province = selectedList.get(0).getTitle();
                city = selectedList.get(1).getTitle();
                district = selectedList.get(2).getTitle();
            }
            // Unlike the other pickers this leaves isSearch as it is, so the empty view it leads
            // to depends on earlier filters.
            refreshList();
        });
        addressPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The menu entry shows the deepest selected level, or nothing when the selection
                // was cleared.
                selectUtils.setSelectTitle(menulist.indexOf("地区"), address);
            }
        });

        selectInfoPop = new SelectInfoPop(getActivity(), selectedList -> {
            Log.e(TAG, "-onConfirm(ClientListFragment.java:663)>>" + selectedList.toString());
            // Each group uses only its first selected entry; no selection or an entry with id 0
            // clears that filter, so 0 acts as the all choice.
            for (ClientSelectBean bean : selectedList) {
                switch (bean.getTitle()) {
                    case "客户类型":
                        if (bean.getSelectBeans().size() != 0 && bean.getSelectBeans().get(0).getId() != 0) {
                            custypeId = "" + bean.getSelectBeans().get(0).getId();
                        } else {
                            custypeId = "";
                        }
                        break;
                    case "客户状态":
                        if (bean.getSelectBeans().size() != 0 && bean.getSelectBeans().get(0).getId() != 0) {
                            statusId = "" + bean.getSelectBeans().get(0).getId();
                        } else {
                            statusId = "";
                        }
                        break;
                    case "客户来源":
                        if (bean.getSelectBeans().size() != 0 && bean.getSelectBeans().get(0).getId() != 0) {
                            sourceId = "" + bean.getSelectBeans().get(0).getId();
                        } else {
                            sourceId = "";
                        }
                        break;
                }
            }
            // Text for the "客户" menu title, written on dismiss.
            clientselect = KotUtils.Companion.getListStr(selectedList);
            isSearch = true;
            refreshList();
        });
        selectInfoPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectUtils.setSelectTitle(menulist.indexOf("客户"), clientselect);
            }
        });

        departmentPersonPop = new DepartmentPersonPop(getActivity(), (id, name, type) -> {
            //type 1代表部门，2代表员工
            if (type == 1) {
                selectname = name;
                department = id + "";
                salesman = "";
            } else if (type == 2) {
                selectname = name;
                salesman = id + "";
                department = "";
            } else {
                selectname = "";
                salesman = "";
                department = "";

            }
            isSearch = true;
            refreshList();
        });
        // The type is read here, before requestControllerField's callback runs initSelectView; for
        // the default bean it is still -1 at this point.
        departmentPersonPop.setClientType(clientManagerBean.getType());
        departmentPersonPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectUtils.setSelectTitle(menulist.indexOf("部门/员工"), selectname);
            }
        });


        // TimeSelectPop also receives the type as it is at this moment.
        timeSelectPop = new TimeSelectPop(clientManagerBean.getType(), getActivity(), selectedList -> {
            Log.e(TAG, "onConfirm(ClientListFragment.java:307)" + selectedList.toString());
            dataSelectlist = selectedList;
            // All five time and follow fields are cleared first, so a title missing from the new
            // selection drops its old filter.
            add_time = "";
            in_time = "";
            track_time = "";
            deal_time = "";
            followTime = "";
            for (DataSelectBean it : selectedList) {
                switch (it.getTitle()) {
                    case "添加日期":
                        add_time = it.getValue();
                        break;
                    case "入库日期":
                        in_time = it.getValue();
                        break;
                    case "最后跟进日期":
                        track_time = it.getValue();
                        break;
                    case "最近成单日期":
                        deal_time = it.getValue();
                        break;
                    case "跟进现状":
                        followTime = it.getValue();
                        break;
                }
            }
            Log.e(TAG, "onConfirm(ClientListFragment.java:335)" +
                    "==添加日期==" + add_time +
                    "==入库日期==" + in_time +
                    "==最后跟进日期==" + track_time +
                    "==最近成单日期==" + deal_time +
                    "==跟进现状==" + followTime);

            refreshList();
        });
        timeSelectPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e(TAG, "onDismiss(ClientListFragment.java:318)" + dataSelectlist.toString());
                String followStr = "";
                // Builds the follow label: "0" and "" mean no filter and show nothing, "-1" shows
                // "从未联系", and any other value N shows N followed by "天未联系", for example "7" gives
                // "7天未联系".
                switch (followTime) {
                    case "0":
                        followStr = "";
                        break;
                    case "-1":
                        followStr = "从未联系";
                        break;
                    case "":
                        followStr = "";
                        break;
                    default:
                        followStr = followTime + "天未联系";

                }
                // currentSelect was set in checkSelect just before the popup opened. "时间" lists
                // the names of the set date filters, and "高级筛选" adds the follow label after them.
                switch (currentSelect) {
                    case "跟进现状":
                        selectUtils.setSelectTitle(menulist.indexOf(currentSelect),
                                followStr);
                        break;
                    case "时间":
                        selectUtils.setSelectTitle(menulist.indexOf(currentSelect),
                                (TextUtils.isEmpty(add_time) ? "" : "添加日期") +
                                        (TextUtils.isEmpty(in_time) ? "" : "入库日期") +
                                        (TextUtils.isEmpty(track_time) ? "" : "最后跟进日期") +
                                        (TextUtils.isEmpty(deal_time) ? "" : "最近成单日期"));
                        break;
                    case "高级筛选":
                        selectUtils.setSelectTitle(menulist.indexOf(currentSelect),
                                (TextUtils.isEmpty(add_time) ? "" : "添加日期") +
                                        (TextUtils.isEmpty(in_time) ? "" : "入库日期") +
                                        (TextUtils.isEmpty(track_time) ? "" : "最后跟进日期") +
                                        (TextUtils.isEmpty(deal_time) ? "" : "最近成单日期") + followStr);
                        break;
                }


            }
        });

        //客户操作
        List<String> menu = new ArrayList<>();
        PermissionUtils.hasPermission(PermissionConst.CLIENT20008);
        // The row menu holds this single entry.
        menu.add("转移至成单库");

        // getPos is the row index stored by the iv_more click before the popup was shown.
        clientItemPop = new ClientItemPop(getActivity(), menu, str -> {
            clientItemPop.dismiss();
            Intent intent;
            switch (str) {
                case "按客户定价":
                    intent = new Intent(getActivity(), SelectGoodsActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("user_sn", list.get(clientItemPop.getPos()).getUser_sn());
                    startActivity(intent);
                    break;
                case "转移至成单库":
                    intent = new Intent(getActivity(), TransferToOrderActivity.class);
                    intent.putExtra("user_sn", list.get(clientItemPop.getPos()).getUser_sn());
                    intent.putExtra("type", 0);
                    // INSERTSINGLE brings the result back to onActivityResult, which reloads the
                    // list.
                    startActivityForResult(intent, INSERTSINGLE);
                    break;
            }
        });

        // Built once; the callback's parameters shadow the startDate and endDate fields, so the
        // fields are written through this.
        if (dateDialog == null) {
            dateDialog = new PickerDateDialog(getActivity(), (startDate, endDate) -> {
                isSearch = true;
                this.startDate = startDate;
                this.endDate = endDate;
                refreshList();
                dateDialog.dismiss();
            }, startDate, endDate);
            dateDialog.setOnDismissListener(view -> {
                // Shows the range as "start - end"; before any pick both fields are null.
                selectUtils.setSelectTitle(menulist.indexOf("添加日期"), startDate + " - " + endDate);
            });
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read first, because initTitle and init depend on it.
        mFlag = getActivity().getIntent().getIntExtra("flag", 0);
        selectUtils = new SelectUtils();
        initView();
        // Without a "clientManagerBean" extra the screen falls back to the my-clients URL with
        // type -1, which initSelectView later treats as type 1, and the search entry is hidden.
        if (getActivity().getIntent().getParcelableExtra("clientManagerBean") == null) {
            clientManagerBean = new ClientManagerBean("我的客户", -1, BaseUrlConst.CLIENTMY);
            tv_search.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            // The Gson round trip copies the fields of the parcelable extra into a
            // ClientManagerBean (as an Object: toJson(JsonElement) would take the extra's type).
            clientManagerBean = gson.fromJson(gson.toJson((Object) getActivity().getIntent().getParcelableExtra("clientManagerBean")), ClientManagerBean.class);
        }
        // Order matters: initTitle and init need clientManagerBean, init builds the adapter used
        // by setList and the popup callbacks, and requestControllerField comes last because its
        // callback needs the popups, the adapter and selectUtils.
        initTitle();
        init();
        initPopup();
        requestControllerField();
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        llSelect = view.findViewById(R.id.ll_select);
        refreshView = view.findViewById(R.id.refreshView);
        llBottomMenu = view.findViewById(R.id.ll_bottom_menu);
        llBar = view.findViewById(R.id.ll_bar);
        cbAll = view.findViewById(R.id.cb_all);
        btnShift = view.findViewById(R.id.btn_shift);
        btnSetPublic = view.findViewById(R.id.btn_set_public);
        btnSetMine = view.findViewById(R.id.btn_set_mine);
        tvSelectNum = view.findViewById(R.id.tv_select_num);
        tvTitle = view.findViewById(R.id.tv_title);
        tvRightText = view.findViewById(R.id.tv_right_text);
        tvRightLeftText = view.findViewById(R.id.tv_right_left_text);
        ivRightImg = view.findViewById(R.id.iv_right_img);
        tv_search = view.findViewById(R.id.tv_search);
        rlHead = view.findViewById(R.id.rl_head);
        rlClose = view.findViewById(R.id.rl_close);
        llTitleRight = view.findViewById(R.id.ll_title_right);
        btnSetuseless = view.findViewById(R.id.btn_setuseless);
        iv_add_client = view.findViewById(R.id.iv_addclient);
        ll_location = view.findViewById(R.id.ll_location);
        tv_relocation = view.findViewById(R.id.tv_relocation);
        tv_location = view.findViewById(R.id.tv_location);

        view.findViewById(R.id.btn_shift).setOnClickListener(this);
        view.findViewById(R.id.btn_set_public).setOnClickListener(this);
        view.findViewById(R.id.btn_set_mine).setOnClickListener(this);
        view.findViewById(R.id.btn_setuseless).setOnClickListener(this);
        ivRightImg.setVisibility(View.GONE);
        iv_add_client.setOnClickListener(this);
        // The add-client button appears only with the CLIENT80000 permission.
        if (PermissionUtils.hasPermission(PermissionConst.CLIENT80000)) {
            iv_add_client.setVisibility(View.VISIBLE);
        } else {
            iv_add_client.setVisibility(View.GONE);
        }

        rlClose.setOnClickListener(this);
    }

    /**
     * Creates the view model and connects its LiveData to this screen. For every list except the
     * nearby one it starts the first load at once; the nearby list loads from start after a
     * location fix.
     */
    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(ClientListViewModel.class);
        // Each client list the view model publishes goes to setList, which decides between
        // replacing and appending by the current page.
        viewModel.getClientlist().observe(this, resultBeans -> setList(resultBeans));
        viewModel.getSourceList().observe(this, dataBeans -> setSourceList(dataBeans));
        if (!BaseUrlConst.CLIENTNEAR.equals(clientManagerBean.getUrl())) {
            //附近客户在定位完成后再请求列表
            getList();
        }

        // Shared list carried by the merged LiveData; the three sources post it unchanged, and
        // only the observer below adds groups to it.
        ArrayList<ClientSelectBean> list = new ArrayList<>();

        // Each source builds its group, then posts the list so the observer can check whether all
        // three groups exist yet.
        viewModel.getMergelivedate().addSource(viewModel.getTypes(), selectBeans -> {
            clientSelectBean1 = new ClientSelectBean();
            clientSelectBean1.setTitle("客户类型");
            clientSelectBean1.setSelectBeans((ArrayList<ClientSelectBean>) selectBeans);
            viewModel.getMergelivedate().setValue(list);
        });
        viewModel.getMergelivedate().addSource(viewModel.getStatus(), stringBeans -> {
            clientSelectBean2 = new ClientSelectBean();
            clientSelectBean2.setTitle("客户状态");
            clientSelectBean2.setSelectBeans((ArrayList<ClientSelectBean>) stringBeans);
            viewModel.getMergelivedate().setValue(list);
        });
        viewModel.getMergelivedate().addSource(viewModel.getSours(), stringBeans -> {
            clientSelectBean3 = new ClientSelectBean();
            clientSelectBean3.setTitle("客户来源");
            clientSelectBean3.setSelectBeans((ArrayList<ClientSelectBean>) stringBeans);
            viewModel.getMergelivedate().setValue(list);
        });
        // Once all three groups exist, adds the enabled ones in the order status, source, type and
        // gives them to selectInfoPop. Status is left out for type 5 even when its field is
        // enabled.
        viewModel.getMergelivedate().observe(getViewLifecycleOwner(), selectBeans -> {
            if (clientSelectBean1 != null && clientSelectBean2 != null && clientSelectBean3 != null) {
                CustomFieldBean status = SysCustomControllerUtil.getField("user_status");
                CustomFieldBean souce = SysCustomControllerUtil.getField("source");
                CustomFieldBean type = SysCustomControllerUtil.getField("custype");
                if (status != null && status.getStatus() == 1 && clientManagerBean.getType() != 5) {
                    list.add(clientSelectBean2);
                }
                if (souce != null && souce.getStatus() == 1) {
                    list.add(clientSelectBean3);
                }
                if (type != null && type.getStatus() == 1) {
                    list.add(clientSelectBean1);
                }
                selectInfoPop.setData(list);
            }
        });
    }

    /**
     * Builds the name array with "全部" first, so index 0 stands for all sources and entry i maps to
     * sourceBeans at i - 1; two sources give an array of three.
     */
    private void setSourceList(List<ClientSourceBean.DataBean> datas) {
        sourceBeans = (ArrayList<ClientSourceBean.DataBean>) datas;
        List<String> sourceId = new ArrayList<>();
        sourceId.add("全部");
        for (ClientSourceBean.DataBean bean : sourceBeans) {
            sourceId.add(bean.getSource());
        }
        source = sourceId.toArray(new String[sourceId.size()]);
        adapter.setClientSourceBean(sourceBeans);
    }

    /**
     * Applies one page of results. An empty first page clears the rows and sets an empty view: the
     * search image when isSearch is set, the plain one otherwise. Any other result replaces the
     * rows on page 1 or appends to them on later pages, then syncs the check-all box and
     * load-more.
     */
    private void setList(List<ClientBean.ResultBean> resultBeans) {
        refreshView.setRefreshing(false);
        if (resultBeans != null) {
            if (page == 1 && resultBeans.size() == 0) {
                list.clear();
                adapter.setNewData(list);
                if (!isSearch) {
                    if (clientManagerBean.getType() == 6) {  //Ocean
                        adapter.setEmptyView(NoContentView.view(getActivity(), R.drawable.nc1, R.string.nc1));
                    } else {
                        adapter.setEmptyView(NoContentView.view(getActivity(), R.drawable.nc1, R.string.nc1));
                    }
                } else { //添加了client筛选
                    if (clientManagerBean.getType() == 6) { //Ocean
                        adapter.setEmptyView(NoContentView.view(getActivity(), R.drawable.nc_coustom_search, R.string.nc2));
                    } else {
                        adapter.setEmptyView(NoContentView.view(getActivity(), R.drawable.nc_coustom_search, R.string.nc2));
                    }
                }
            } else {
                if (page == 1) {
                    list.clear();
                }
                list.addAll(resultBeans);
                adapter.setNewData(list);
                isCheckAll();
                // Load-more stays on only while a page brought rows and the list holds at least
                // 10. With the limit of 20, a first page of 20 keeps it on; a later empty page
                // turns it off and shows the no-more toast.
                adapter.setEnableLoadMore(resultBeans.size() == 0 ? false : list.size() >= 10);
                if (resultBeans.size() == 0) {
                    toast("没有更多数据了");
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the title bar for the mode. Picker mode hides the right text; otherwise the right text
     * becomes the edit toggle when the user has either edit permission, and is hidden again for
     * list types that have no bulk action.
     */
    private void initTitle() {
        if (mFlag == 1) {
            initToolBar("选择客户");
            tvRightText.setVisibility(View.GONE);
        } else {
            // The two permission codes are joined with "|" and checked in a single call.
            if (PermissionUtils.hasPermission(PermissionConst.CLIENT10003 + "|" + PermissionConst.CLIENT10004)) {
                initToolBar(clientManagerBean.getName(), "编辑", view -> {
                    changeEdit();
                });
            } else {
                initToolBar(clientManagerBean.getName());
            }
            // Types 3 and 5 never show edit, and type 6 shows it only with CLIENT70002, the
            // permission that changeEdit checks for its set-mine button.
            if (clientManagerBean.getType() == 3 || clientManagerBean.getType() == 5 || (clientManagerBean.getType() == 6 && !PermissionUtils.hasPermission(PermissionConst.CLIENT70002))) {
                //无用客户不显示编辑  及  Ocean无可设为我的权限的人也没编辑，因为只能设为我的
                tvRightText.setVisibility(View.GONE);
            }
        }
        tv_search.setOnClickListener(v -> showSearch());
    }

    public void initToolBar(String title) {
        tvTitle.setText(title);
    }

    /**
     * Sets the title and makes the right text visible with its click listener; changeEdit later
     * swaps only its text.
     */
    public void initToolBar(String title, String rightTextStr, View.OnClickListener onRightTextClickedListener) {
        tvTitle.setText(title);
        setRightText(rightTextStr);
        tvRightText.setOnClickListener(onRightTextClickedListener);
    }


    public void setRightText(String text) {
        tvRightText.setText(text);
        tvRightText.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the row list and the adapter and wires the listeners. initListener must run first
     * because it creates the listeners passed in here.
     */
    private void init() {
        refreshView.setColorSchemeResources(R.color.colorAccent);
        initListener();
        list = new ArrayList<>();
        adapter = new ClientAdapter(list, clientManagerBean.getType(), mFlag);
        adapter.setOnItemChildClickListener(onItemChildClickListener);
        // Load-more waits one second, then asks for the next page; setList appends it because page
        // is now above 1.
        adapter.setOnLoadMoreListener(() -> recyclerView.postDelayed(() -> {
            page++;
            getList();
        }, 1000), recyclerView);
        Log.e(TAG, "init(ClientListFragment.java:616)+执行了");

        adapter.setOnItemClickListener(onItemClickListener);
        cbAll.setOnCheckedChangeListener(onCheckedChangeListener);
        refreshView.setOnRefreshListener(() -> {
            // The view model is created only after the field request returns, so a pull before
            // then just stops the spinner.
            if (viewModel == null) {
                refreshView.setRefreshing(false);
                return;
            }
            refreshList();
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the filter menu labels for the list type, shows the bulk buttons that type uses, and
     * hands the labels to selectUtils with checkSelect as the tap handler. Popup dismiss listeners
     * find their entries here by label.
     */
    private void initSelectView() {
        menulist = new ArrayList<>();
        menulist.clear();
        Log.e(TAG, "initSelectView(ClientListFragment.java:534)" + clientManagerBean.getType());
        // Type -1 is the fallback bean from onViewCreated: it is rewritten to 1 here, so later
        // type checks treat it as my clients, and the title actions and close area are hidden.
        if (clientManagerBean.getType() == -1) {
            llTitleRight.setVisibility(View.GONE);
            clientManagerBean.setType(1);
            rlClose.setVisibility(View.INVISIBLE);
            addFilter();
            menulist.add("时间");
            menulist.add("跟进现状");
        } else if (clientManagerBean.getType() == 0) {
            addFilter();
            menulist.add("部门/员工");
            menulist.add("时间");
            Log.e(TAG, "initSelectView全部客户(ClientListFragment.java:551)" + menulist.size());
        } else if (clientManagerBean.getType() == 1) {  //我的客户
            addFilter();
            menulist.add("时间");
            menulist.add("跟进现状");
            if (PermissionUtils.hasPermission(PermissionConst.CLIENT20005)) {
                btnSetuseless.setVisibility(View.VISIBLE);
            }
            Log.e(TAG, "initSelectView我的客户(ClientListFragment.java:551)" + menulist.size());
        } else if (clientManagerBean.getType() == 2) {  //公海
            addFilter();
            menulist.add("时间");
            btnSetPublic.setVisibility(View.GONE);
            btnShift.setVisibility(View.GONE);
            btnSetMine.setVisibility(View.VISIBLE);

        } else if (clientManagerBean.getType() == 3) {//无用客户
            addFilter();
            menulist.add("时间");
            menulist.add("跟进现状");
            btnSetPublic.setVisibility(View.GONE);
            btnShift.setVisibility(View.GONE);
            btnSetMine.setVisibility(View.VISIBLE);

        } else if (clientManagerBean.getType() == 4) {//下属公海
            addFilter();
            menulist.add("部门/员工");
            menulist.add("高级筛选");
        } else if (clientManagerBean.getType() == 5) { // 下属私海
            addFilter();
            menulist.add("部门/员工");
            menulist.add("高级筛选");

            tvRightLeftText.setVisibility(View.GONE);//设定筛选
            tvRightText.setVisibility(View.GONE);

        } else if (clientManagerBean.getType() == 6) { // Ocean 时间
            addFilter();
            menulist.add("时间");
            btnSetMine.setVisibility(View.VISIBLE);
            btnSetPublic.setVisibility(View.GONE);
            btnShift.setVisibility(View.GONE);
            btnSetuseless.setVisibility(View.GONE);
        } else if (clientManagerBean.getType() == 7) {
            addFilter();
            menulist.add("部门/员工");
            menulist.add("时间");
            btnSetMine.setVisibility(View.VISIBLE);
            btnSetPublic.setVisibility(View.GONE);
            btnShift.setVisibility(View.GONE);
            btnSetuseless.setVisibility(View.GONE);
        }
        selectUtils.initSelet(getActivity(), menulist, s -> checkSelect(s), llSelect);
    }

    /**
     * Adds "地区" when the address field is enabled and "客户" when at least one of status, source or
     * type is enabled, matching the groups initViewModel may give selectInfoPop.
     */
    private void addFilter() {
        CustomFieldBean address = SysCustomControllerUtil.getField("address");
        if (address != null && address.getStatus() == 1) {
            menulist.add("地区");
        }

        CustomFieldBean status = SysCustomControllerUtil.getField("user_status");
        CustomFieldBean souce = SysCustomControllerUtil.getField("source");
        CustomFieldBean type = SysCustomControllerUtil.getField("custype");
        if ((status != null && status.getStatus() == 1) || (souce != null && souce.getStatus() == 1) || (type != null && type.getStatus() == 1)) {
            menulist.add("客户");
        }

    }

    /**
     * Opens the popup for a tapped menu label; the three time-related labels share timeSelectPop,
     * which gets the label so it knows which part to show.
     */
    private void checkSelect(String s) {
        if ("地区".equals(s)) {
            addressPop.showPopupWindow(llSelect);
        } else if ("客户".equals(s)) {
            selectInfoPop.showPopupWindow(llSelect);
        } else if ("部门/员工".equals(s)) {
            departmentPersonPop.showPopupWindow(llSelect);
        } else if ("时间".equals(s) || "跟进现状".equals(s) || "高级筛选".equals(s)) {
            currentSelect = s;
            timeSelectPop.showPopupWindow(llSelect, s);
        } else if ("添加日期".equals(s)) {
            dateDialog.show();
        }
    }

    private void initListener() {
        // Checking the box copies every row into the checked list. Unchecking clears it, unless
        // isCheckAll unchecked the box after one row was deselected, in which case the flag is
        // reset and the other checks stay.
        onCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                isCancelOne = false;
                adapter.getCheckedList().clear();
                adapter.getCheckedList().addAll(list);
            } else {
                if (isCancelOne) {
                    isCancelOne = false;
                } else {
                    adapter.getCheckedList().clear();
                }
            }
            int checkNum = adapter.getCheckedList().size();
            if (checkNum > 0) {
                tvSelectNum.setText(getResources().getString(R.string.select_num, checkNum));
            } else {
                tvSelectNum.setText("");
            }
            adapter.notifyDataSetChanged();
        };

        // In picker mode the tapped client goes back to the calling activity as "info"; in edit
        // mode the tap toggles selection; otherwise the detail screen opens with the client and
        // the list bean.
        onItemClickListener = (adapter, view, position) -> {
            if (mFlag == 1) {
                Intent intent = new Intent();
                intent.putExtra("info", list.get(position));
                Log.e(TAG, "-initListener(ClientListFragment.java:573)>>" + list.get(position).toString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Log.e(TAG, "initListener(ClientListFragment.java:758)" + 1);
                if (isEdit) {
                    checkedItem(position);
                } else {
                    Log.e(TAG, "initListener(ClientListFragment.java:763)" + 2);
                    // The lambda's own parameter is named adapter, so the field is reached through
                    // this.
                    startActivity(new Intent(getActivity(), ClientDetailActivity.class)
                            .putExtra("client", this.adapter.getItem(position))
                            .putExtra("clientManagerBean", clientManagerBean)
                    );
                }
            }
        };

        // In edit mode any child tap only toggles selection. Otherwise the view id picks the
        // action; the edit and contact screens get the row position back so onActivityResult can
        // refresh just that row.
        onItemChildClickListener = (adapter, view, position) -> {
            if (isEdit) {
                checkedItem(position);

            } else {
                int viewId = view.getId();
                if (viewId == R.id.tv_contact_manager) {
                    //联系人管理
                    Intent intent = new Intent(getActivity(), ContactsManagerActivity.class);
                    intent.putExtra("id", list.get(position).getId() + "");
                    intent.putExtra("user_sn", list.get(position).getUser_sn());
                    intent.putExtra("position", position);
                    intent.putExtra("mType", clientManagerBean.getType());
                    intent.putExtra("result", list.get(position));
                    startActivityForResult(intent, CONTACT_MANAGER);
                } else if (viewId == R.id.tv_order) {
                    //订单
                    ARouter.getInstance()
                            .build("/app/WebActivity")
                            .withString("url", BaseUrlConst.NEW_ORDER + "/" + list.get(position).getUser_sn())
                            .navigation();
                } else if (viewId == R.id.tv_follow) {
                    //跟进
                    Intent intent1 = new Intent(getActivity(), FollowUpHistoryActivity.class);
                    intent1.putExtra("info", list.get(position));
                    startActivity(intent1);
                } else if (viewId == R.id.tv_update) {
                    //编辑客户
                    Intent intent = new Intent(getActivity(), ClientAddActivity.class);
                    intent.putExtra("user_sn", list.get(position).getUser_sn());
                    intent.putExtra("id", list.get(position).getId() + "");
                    intent.putExtra("position", position);
                    intent.putExtra("mType", clientManagerBean.getType());
                    startActivityForResult(intent, UPDATE_CLIENT_INFO);
                } else if (viewId == R.id.tv_phone) {
                    //打电话
                    if (list.get(position).getMobile_phone().contains("*")) {
                        return;
                    }
                    // Types 0, 1, 3, 4 and 5 store the row in PhoneUtils and go through
                    // getSimPush; type 2 dials directly; any other type matches no case and does
                    // nothing.
                    switch (clientManagerBean.getType()) {
                        case 0://全部客户
                        case 1://我的客户
                            Log.e(TAG, "initListener(ClientListFragment.java:858)-->>" + true);
                            PhoneUtils.setReBean(list.get(position));
                            getSimPush(position);
                            break;
                        case 2://公海
                            Log.e(TAG, "initListener(ClientListFragment.java:858)-->>" + false);
                            PhoneUtils.callPhone(getActivity(), list.get(position).getMobile_phone(), false, false);
                            break;
                        case 3://无用客户
                        case 4://下属公海
                        case 5://下属私海
                            Log.e(TAG, "initListener(ClientListFragment.java:858)-->>" + true);
                            PhoneUtils.setReBean(list.get(position));
                            getSimPush(position);
                            break;
                    }
                } else if (viewId == R.id.tv_set_price) {
                    Intent intent = new Intent(getActivity(), SelectGoodsActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("user_sn", list.get(position).getUser_sn());
                    startActivity(intent);
                } else if (viewId == R.id.tv_set_mine) {
                    transToMe(position);
                } else if (viewId == R.id.iv_more) {
                    // Remembers the row before showing the menu, because the menu callback reads
                    // the row back through getPos.
                    Log.e(TAG, "===>>弹出");
                    clientItemPop.setBackground(null);
                    clientItemPop.setPos(position);
                    clientItemPop.setPopupGravity(Gravity.CENTER | Gravity.TOP);
                    clientItemPop.showPopupWindow(view);
                }
            }
        };
    }

    /**
     * Passes the row's mobile number as called_num to the view model's getSimPush; the returned
     * LiveData and the company id are only logged here.
     */
    private void getSimPush(int position) {
        String called_num = list.get(position).getMobile_phone();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("called_num", called_num);
        int company_id = MyUtils.getUserInfo().getCompany_id();
        MutableLiveData<?> simPush = viewModel.getSimPush(params);
        Log.d(TAG, simPush + "");
        Log.d(TAG, company_id + "");
    }


    /**
     * Set by isCheckAll just before it changes the check-all box, so the box listener can tell a
     * code-driven uncheck from a user uncheck.
     */
    boolean isCancelOne = false;

    /**
     * Toggles one row in the checked list, refreshes the count text, then syncs the check-all box.
     */
    private void checkedItem(int position) {
        if (adapter.getCheckedList().contains(adapter.getItem(position))) {
            adapter.getCheckedList().remove(adapter.getItem(position));
        } else {
            adapter.getCheckedList().add(adapter.getItem(position));
        }
        adapter.notifyDataSetChanged();
        int checkNum = adapter.getCheckedList().size();
        if (checkNum > 0) {
            tvSelectNum.setText(getResources().getString(R.string.select_num, checkNum));
        } else {
            tvSelectNum.setText("");
        }
        isCheckAll();
    }

    /**
     * Toggles edit mode: relabels the right text, drops any selection, shows the bulk buttons the
     * user's permissions allow for this list type, and shows or hides the bottom menu.
     */
    private void changeEdit() {
        isEdit = !isEdit;
        setRightText(isEdit ? "完成" : "编辑");
        initSelect();
        switch (clientManagerBean.getType()) {
            case 0://全部客户
                btnShift.setVisibility(PermissionUtils.hasPermission(PermissionConst.CLIENT10003) ? View.VISIBLE : View.GONE);
                btnSetPublic.setVisibility(PermissionUtils.hasPermission(PermissionConst.CLIENT10004) ? View.VISIBLE : View.GONE);
                break;
            case 1://我的客户
                btnShift.setVisibility(PermissionUtils.hasPermission(PermissionConst.CLIENT20006) ? View.VISIBLE : View.GONE);
                btnSetPublic.setVisibility(PermissionUtils.hasPermission(PermissionConst.CLIENT20007) ? View.VISIBLE : View.GONE);
                break;
            case 2://公海
                btnSetMine.setVisibility(PermissionUtils.hasPermission(PermissionConst.CLIENT30001) ? View.VISIBLE : View.GONE);
                break;
            case 3://无用客户不需要
                break;
            case 4://下属公海
                btnShift.setVisibility(PermissionUtils.hasPermission(PermissionConst.CLIENT50006) ? View.VISIBLE : View.GONE);
                btnSetPublic.setVisibility(PermissionUtils.hasPermission(PermissionConst.CLIENT50007) ? View.VISIBLE : View.GONE);
                break;
            case 5://下属私海
                break;
            case 6://Ocean
                btnShift.setVisibility(View.GONE);
                btnSetPublic.setVisibility(View.GONE);
                btnSetMine.setVisibility(PermissionUtils.hasPermission(PermissionConst.CLIENT70002) ? View.VISIBLE : View.GONE);
                break;
        }
        llBottomMenu.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        adapter.setEdit(isEdit);
    }

    /**
     * Reloads from page 1 after clearing the selection; every filter change and most completed
     * actions come through here.
     */
    private void refreshList() {
        initSelect();
        page = 1;
        getList();
    }

    /**
     * Unchecking the box may call the check-all listener, and the checked list is cleared after it
     * either way, so the result is always an empty selection.
     */
    private void initSelect() {
        cbAll.setChecked(false);
        tvSelectNum.setText("");
        adapter.getCheckedList().clear();
    }

    private void showSearch() {
        Intent intent = new Intent(getActivity(), SearchClientActivity.class);
        intent.putExtra("clientManagerBean", clientManagerBean);
        intent.putExtra("mFlag", mFlag);
        // A missing fix is sent as 0 for both coordinates.
        intent.putExtra("latitude", lat == null ? 0 : Double.parseDouble(lat));
        intent.putExtra("longitude", lng == null ? 0 : Double.parseDouble(lng));
        Log.e(TAG, "-(.kt:612)>>" + lat + "===" + lng);

        // In picker mode the search screen's pick comes back through SINGNIN and is passed on to
        // this activity's caller.
        if (mFlag == 1) {
            startActivityForResult(intent, SINGNIN);
        } else {
            startActivity(intent);
        }

    }

    /**
     * Builds the request for the current page and filters. The nearby URL takes a flat map with
     * the coordinates and the company id, and blank filters go through MyUtils.ifNull; every other
     * URL nests the filters under "key" with empty keywords.
     */
    private void getList() {
        Log.e(TAG, "-getList(ClientListFragment:658)>>" +
                clientManagerBean.getType() + "-====" + mFlag + "==" + clientManagerBean.getUrl());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("limit", "20");
        if (BaseUrlConst.CLIENTNEAR.equals(clientManagerBean.getUrl())) {
            Log.e(TAG, "(ClientListFragment.java:1142)=====>>" + 1);
            map.put("longitude", lng);
            map.put("latitude", lat);
            // The company id comes from the user info stored under "USER_INFO" in the default MMKV
            // store.
            map.put("companyId", String.valueOf(MMKV.defaultMMKV().decodeParcelable("USER_INFO",
                    LoginBean.UserInfoBean.class).getCompany_id()));
            map.put("salesman", MyUtils.ifNull(salesman, null));
            map.put("department", MyUtils.ifNull(department, null));
            map.put("add_time", MyUtils.ifNull(add_time, null));
            map.put("track_time", MyUtils.ifNull(track_time, null));
            map.put("in_time", MyUtils.ifNull(in_time, null));
            map.put("deal_time", MyUtils.ifNull(deal_time, null));

            map.put("custype", MyUtils.ifNull(custypeId, null));
            map.put("user_status", MyUtils.ifNull(statusId, null));
            map.put("source", MyUtils.ifNull(sourceId, null));

            map.put("province", MyUtils.ifNull(province, null));
            map.put("city", MyUtils.ifNull(city, null));
            map.put("district", MyUtils.ifNull(district, null));
            map.put("followTime", MyUtils.ifNull(followTime, null));
        } else {
            HashMap<String, Object> key = new HashMap<>();
            key.put("keywords", "");
            key.put("custype", custypeId);
            key.put("user_status", statusId);
            key.put("source", sourceId);
            key.put("province", province);
            key.put("city", city);
            key.put("district", district);
            key.put("followTime", MyUtils.ifNull(followTime, null));
            key.put("salesman", MyUtils.ifNull(salesman, null));
            key.put("department", MyUtils.ifNull(department, null));
            key.put("add_time", MyUtils.ifNull(add_time, null));
            key.put("track_time", MyUtils.ifNull(track_time, null));
            key.put("in_time", MyUtils.ifNull(in_time, null));
            key.put("deal_time", MyUtils.ifNull(deal_time, null));

            map.put("key", key);
        }

        // The URL is set before the params are posted; the rows then come back through
        // getClientlist, whose observer calls setList.
        viewModel.setUrl(clientManagerBean.getUrl());
        viewModel.getParams().setValue(map);
    }

    /**
     * The box is checked only when the selection is non-empty and covers every row. With 20 rows
     * all checked it is checked; deselecting one leaves 19 and unchecks it, and the flag keeps the
     * other 19 selected.
     */
    private void isCheckAll() {
        int checkNum = adapter.getCheckedList().size();
        boolean checked = checkNum != 0 && checkNum == list.size();
        isCancelOne = true;
        cbAll.setChecked(checked);
    }

    private void getPerson() {
        //获取可转移的人
        NetUtils.getStatisticApi(false)
                .getAllPersonByCRM()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<StatisPersonBean>>() {
                    @Override
                    public void onSuccess(Common<StatisPersonBean> response) {
                        // Converts each person into a PersonBean row holding the company id, name
                        // and customer id, which transPerson sends later.
                        List<PersonBean.ResultBean> list = new ArrayList<>();
                        for (StatisPersonBean.ResultBean bean : response.getData().getResult()) {
                            list.add(new PersonBean.ResultBean(bean.getCompany_id(),
                                    bean.getCust_name(), bean.getCustomer_id()));
                        }
                        showSelectDialog(list);
                    }
                });
    }

    /**
     * Shows the people by name, or a toast when the list is empty; choosing index i transfers the
     * checked clients to the person at i.
     */
    private void showSelectDialog(List<PersonBean.ResultBean> list) {
        if (list.size() == 0) {
            toast("暂时无可其他可转移负责人");
            return;
        }
        List<String> data = new ArrayList<>();
        for (PersonBean.ResultBean bean : list) {
            data.add(bean.getCust_name());
        }

        if (pickerListDialog == null) {
            pickerListDialog = new PickerListDialog(getActivity(), "选择负责人");
        }
        // The listener is set on each call, even on a reused dialog, so it always reads the list
        // passed this time.
        pickerListDialog.setOnConfirmListener((OnConfirmListener<Integer>) pos -> transPerson(list.get(pos).getCustomer_id()));
        Log.e(TAG, "-showSelectDialog(ClientListFragment.java:1087)>>" + data.size());
        pickerListDialog.setItems(data);
        pickerListDialog.show();
    }

    /**
     * Sends the checked clients to another owner. An id of -1 posts only their ids to
     * "transferOcean1130"; any other id posts ids with user_sn to "transferPerson" together with
     * the new owner as customer_id.
     */
    private void transPerson(int id) {
        List<ClientBean.ResultBean> selects = adapter.getCheckedList();
        Log.e(TAG, "-transPerson(ClientListFragment:1032)>>" + selects.toString());
        List<Map<String, String>> userSn = new ArrayList<>();

        for (ClientBean.ResultBean bean : selects) {
            Map<String, String> hashMap = new HashMap<>();
            if (id == -1) {
                hashMap.put("id", bean.getId() + "");
            } else {
                hashMap.put("id", bean.getId() + "");
                hashMap.put("user_sn", bean.getUser_sn());
            }
            userSn.add(hashMap);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("crmCustom", userSn);
        if (id != -1) {
            map.put("customer_id", id); //指定人转移
        }

        NetClientApi.Companion.getClientApi(false)
                .transferPerson(id == -1 ? "transferOcean1130" : "transferPerson", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<JsonObject>>(getActivity()) {
                    @Override
                    public void onSuccess(Common<JsonObject> response) {
                        toast("转移成功");
                        adapter.getCheckedList().clear();
                        // Only reachable from edit mode, so the toggle turns edit mode off;
                        // refreshList then clears the selection and reloads.
                        changeEdit();
                        refreshList();
                    }
                });
    }

    /**
     * Moves clients to the current user: pos -1 sends every checked row's user_sn, any other pos
     * sends just that row's, always as a list.
     */
    private void transToMe(int pos) {
        HashMap<String, Object> map = new HashMap<>();
        if (pos == -1) {
            List<String> users_sn = new ArrayList<>();
            for (ClientBean.ResultBean bean : adapter.getCheckedList()) {
                users_sn.add(bean.getUser_sn());
            }
            map.put("user_sn", users_sn);
        } else {
            List<String> users_sn = new ArrayList<>();
            users_sn.add(list.get(pos).getUser_sn());
            map.put("user_sn", users_sn);
        }
        NetClientApi.Companion.getClientApi(false)
                .apptransferTome(BaseUrlConst.TRANSTOME, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<JsonObject>>() {
                    @Override
                    public void onSuccess(Common<JsonObject> response) {
                        toast("转移成功");
                        adapter.getCheckedList().clear();
                        // The bulk call passes -1 and a row call passes its index, so both keep
                        // the current edit mode and only reload.
                        if (pos == -2)
                            changeEdit();
                        refreshList();

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPDATE_CLIENT_INFO:
                    // An edit that returns a row position refreshes just that row; without one the
                    // whole list reloads.
                    int position = data.getIntExtra("position", -1);
                    if (position > -1) {
                        refreshItem(position);
                    } else {
                        refreshList();
                    }
                    break;
                case CONTACT_MANAGER:
                    position = data.getIntExtra("position", -1);
                    refreshItem(position);
                    break;

                case ADD_CLIENT:
                    refreshList();
                    break;
                case SINGNIN:
                    Intent intent = new Intent();
                    // Hands the client picked on the search screen back to this activity's caller
                    // and closes, as a tap in picker mode would.
                    intent.putExtra("info", (ClientBean.ResultBean) data.getParcelableExtra("info"));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
                case INSERTSINGLE:
                    refreshList();
                    break;
                case SENDTOUSELESS: //转移成功后
                    refreshList();
                    break;
            }

        }
    }


    /**
     * Reloads one row in place by asking for a page of size 1 whose page number is the row index
     * plus one, with the same filters as getList. For example position 4 asks for page 5 with
     * limit 1, the fifth client, and replaces row 4 with it when the answer is not empty. The
     * nearby list reloads fully instead, since its request takes a different shape.
     */
    private void refreshItem(int position) {
        if (BaseUrlConst.CLIENTNEAR.equals(clientManagerBean.getUrl())) {
            refreshList();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", position + 1);
        map.put("limit", 1);

        // The same filters that getList sends are sent here.
        HashMap<String, Object> key = new HashMap<>();
        key.put("keywords", "");
        key.put("custype", custypeId);
        key.put("user_status", statusId);
        key.put("source", sourceId);
        key.put("province", province);
        key.put("city", city);
        key.put("district", district);
        key.put("followTime", MyUtils.ifNull(followTime, null));
        key.put("salesman", MyUtils.ifNull(salesman, null));
        key.put("department", MyUtils.ifNull(department, null));
        key.put("add_time", MyUtils.ifNull(add_time, null));
        key.put("track_time", MyUtils.ifNull(track_time, null));
        key.put("in_time", MyUtils.ifNull(in_time, null));
        key.put("deal_time", MyUtils.ifNull(deal_time, null));

        map.put("key", key);

        NetClientApi.Companion.getClientApi(false)
                .searchClientList(clientManagerBean.getUrl(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<ClientBean>>(getActivity()) {

                    @Override
                    public void onSuccess(Common<ClientBean> response) {

                        refreshView.setRefreshing(false);
                        // The same view can show pull-to-refresh and load-more state, so both are
                        // closed whenever this answer arrives.
                        adapter.loadMoreComplete();
                        List<ClientBean.ResultBean> data = response
                                .getData()
                                .getResult();
                        if (data.size() > 0) {
                            list.remove(position);
                            list.add(position, data.get(0));
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

    }

    @Override
    public int getContentView() {
        return R.layout.crm_activity_client_list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every hide or show sets the list type to 1, and the later type checks in this class then
        // see my clients.
        clientManagerBean.setType(1);
    }

    /**
     * Every bulk action first checks that at least one row is selected.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_shift) {
            if (checkList()) return;
            getPerson();
        } else if (viewId == R.id.btn_set_public) {
            if (checkList()) return;
            // -1 sends the selected rows to the transferOcean1130 endpoint with ids only.
            transPerson(-1);
        } else if (viewId == R.id.btn_set_mine) {
            if (checkList())
                return;
            transToMe(-1);
        } else if (viewId == R.id.btn_setuseless) {
            if (checkList()) return;

            Intent intent = new Intent(getActivity(), TransferUselessClientActivity.class);
            // The checked rows go to the transfer screen, and SENDTOUSELESS reloads the list after
            // it succeeds.
            intent.putParcelableArrayListExtra("crmCustom", adapter.getCheckedList());
            startActivityForResult(intent, SENDTOUSELESS);
        } else if (viewId == R.id.iv_addclient) {
            Intent intent = new Intent(getActivity(), ClientAddActivity.class);
            // ADD_CLIENT reloads the list when the new client has been saved.
            intent.putExtra("from", 2);
            startActivityForResult(intent, ADD_CLIENT);
        } else if (viewId == R.id.rl_close) {
            Log.e(TAG, "initListener(ClientListFragment.java:821)" + 1);
            getActivity().finish();
        }
    }

    /**
     * Returns true, after a toast, when nothing is selected, so callers return early.
     */
    private boolean checkList() {
        if (adapter.getCheckedList().size() == 0) {
            toast("请先选择客户");
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageEvent(String str) {
        // A "trans" event reloads page 1 but leaves the current selection and edit mode as they
        // are.
        if ("trans".equals(str)) {
            page = 1;
            getList();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
