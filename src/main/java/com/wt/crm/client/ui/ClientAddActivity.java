/*
 * Runs the form that adds a new CRM customer or edits an existing one, chosen by whether the "id"
 * extra is empty. initView reads the intent extras and fetches the company's custom-field
 * settings. findView then hides cells or marks them required from those settings. initTitle wires
 * listeners, starts location lookup and loads the status, salesman and (in edit mode)
 * customer-detail responses in sequence. Pickers return through onActivityResult into shared id
 * and name fields, whose labels are shown in CellViews. submit validates those fields, uploads a
 * new door photo if needed, and save sends one JSON body to the add or update endpoint.
 */
package com.wt.crm.client.ui;

import com.luck.picture.lib.config.PictureConfig;
import com.alibaba.android.arouter.facade.annotation.Route;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.BaseSelectActivity;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.BaseSelectBean;
import com.wt.base_library.bean.ClientManagerBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.GoodsListBean;
import com.wt.base_library.bean.LoginBean;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.utils.BaseUrlConst;
import com.wt.base_library.utils.DialogUtils;
import com.wt.base_library.utils.GlideUtils;
import com.wt.base_library.utils.LocationApi;
import com.wt.base_library.utils.LocationHelperKt;
import com.wt.base_library.utils.MyUtils;
import com.wt.base_library.utils.PermissionConst;
import com.wt.base_library.utils.PermissionUtils;
import com.wt.base_library.utils.PictureUtils;
import com.wt.base_library.utils.StringUtils;
import com.wt.base_library.utils.UploadUtils;
import com.wt.base_library.utils.ViewControlUtils;
import com.wt.base_library.view.CellView;
import com.wt.base_library.view.ImgDialog;
import com.wt.base_library.view.PickerDateDialog;
import com.wt.base_library.view.SelectCityDialog;
import com.wt.crm.R;
import com.wt.crm.client.beans.CityInfoBean;
import com.wt.crm.client.beans.ClientAddBean;
import com.wt.crm.client.beans.ClientContact;
import com.wt.crm.client.beans.ClientDetailsBean;
import com.wt.crm.client.beans.ClientSourceBean;
import com.wt.crm.client.beans.ClientStatus;
import com.wt.crm.client.beans.ComStaffBean;
import com.wt.crm.client.beans.CrmCustom;
import com.wt.crm.client.beans.CustomFieldBean;
import com.wt.crm.client.beans.LevelBean;
import com.wt.crm.client.beans.SaleAddressBean;
import com.wt.crm.client.beans.SelectBean;
import com.wt.crm.utils.NetClientApi;
import com.wt.crm.utils.SysCustomControllerUtil;
import com.wt.crm.views.BubblePopWin;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registered under this route so other modules can open it by path. It reads the "id", "user_sn",
 * "from", "position", "status" and "mType" extras from the launching intent.
 */
@Route(path = "/client/ClientAddActivity")
public class ClientAddActivity extends BasActivity implements View.OnClickListener {


    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult. The picture
     * selector result arrives under PictureConfig.CHOOSE_REQUEST (188), so none of these may equal it.
     */
    public static final int SELECT_INTENT_GOODS = 1000, CONTACT_MANAGE = 10010, SELECT_CLIENT_TYPE = 10000,
            SELECT_CLIENT_STATUS = 10001, SELECT_SALE_MAN = 10011, SELECT_ADDRESS = 10086, SELECT_CLIENT_SOURCE = 10087,
            CHOOSE_AREA = 10088, CHOOSE_CHANNEL = 10089, LEVEL = 10090, ACCOUNT = 10091, INPUT_CONTACT = 11000;
    private static final String TAG = ClientAddActivity.class.getSimpleName();
    @Deprecated
    ArrayList<String> wares;
    @Deprecated
    private LinearLayout llRoot;
    private View llRemark, doorPhotoIsMust;
    private View llDoorPhoto;
    private EditText etRemark;
    private CellView cvClientTitle, cvClientType, cvLocal, cvAddress, cvClientStatus, cvSalesman, cvDate,
            cvWantGoods, cvPhone, cvPwd, cvLeader, cvArea, cvLeaderPhone, cvTel, cvInvoiceTitle,
            cvIdentityNumber, cvSource, cvAddressSupply, cvRegisterAddress, cvRegisterPhone, cvDepositBank, cvBankAccount,
            cvAccountSetting, cvContact, tvToorderArea, tvToorderChannel, cvLevel, cvAccount;
    private Button btnSubmit;
    private ImageView ivImg, ivBack, ivDriver;
    private RadioGroup rg, rgBillType;
    private RadioButton rbON, rbOFF;
    private LinearLayout llAccountStatus;
    /**
     * Sale-area payload built by setChooseSaleAreaView, as objects with AreaName and AreaId. It is
     * null when no area is chosen, and submit treats null as missing when the sealArea field is
     * required.
     */
    private JsonArray jsonArray;
    /**
     * Customer serial taken from the loaded details. It stays empty in add mode and is sent
     * unchanged in save and to the contact screen.
     */
    private String userSn = "";
    private int districtId;
    private int cityId;
    /**
     * Customer type id kept as a string. An empty value or "0" counts as unset, both when
     * displaying and when validating in pro mode.
     */
    private String typeId;
    /**
     * Starts as the logged-in user's customer id (set in initViews) and is replaced by a picked or
     * loaded salesman. A value of 0 blocks submit.
     */
    private int saleManId;
    private List<ComStaffBean.ResultBean> salesManList;
    private ArrayList<GoodsListBean.ResultBean> wantFoods;
    /**
     * Labels for the status picker. Once setStatus has run, index i matches statusBeanList.get(i),
     * which is how a returned position becomes statusId.
     */
    private String[] status;
    private String[] source;
    private ArrayList<ClientStatus.ResultBean> statusBeanList;
    private ArrayList<ClientSourceBean.DataBean> sourceBeanList;
    /**
     * Selected status and source ids. 0 means nothing is chosen, and submit checks for that when
     * the field is required.
     */
    private int statusId, sourceId;
    private ClientDetailsBean.CrmCustInfo crm_cust_info;
    private int provinceId;
    private String provinceName = "", cityName = "", districtName = "";
    /**
     * imgPath is a local file picked or shot on this screen, and imgUrl is the server path of an
     * uploaded image. Upload happens only when imgPath is set and imgUrl is empty, so picking a
     * new image clears imgUrl.
     */
    private String imgPath, imgUrl;
    private String departmentId = "";
    private LoginBean.UserInfoBean userInfo;
    private String remarks;
    private ClientContact clientContact;
    private ClientDetailsBean.ResultBean info;
    /**
     * Value of the "id" extra. Empty means add mode and non-empty means edit mode; this single
     * test switches titles, requests, validation, endpoint and result handling.
     */
    private String id_2;
    private ArrayList<LevelBean.ResultBean> levelList = new ArrayList<>();
    /**
     * level and account hold ids returned from BaseSelectActivity and are written into the request
     * only when MyUtils.isPro() is false.
     */
    private String level;
    private String account;
    /**
     * Selections from the area and channel pickers. They are passed back into those pickers so
     * they reopen with the current choice.
     */
    ArrayList<SaleAddressBean.ResultBean> areaList = new ArrayList<>();
    ArrayList<SelectBean> channelList = new ArrayList<>();
    /**
     * Channel ids as strings, rebuilt by setChannelView. It is empty after a cleared selection and
     * null if the channel view was never set.
     */
    private ArrayList<String> channelIds;
    private AlertDialog dialog;

    /**
     * Serial from the "user_sn" extra. It is the key for the customer-detail request, unlike
     * userSn, which comes from the response.
     */
    private String user_sn;
    /**
     * Caller marker from the "from" extra (default 0). After a successful add, 1 also opens the
     * customer list when permitted and 2 only sets RESULT_OK.
     */
    private int from;
    private SelectCityDialog selectCityDialog;
    private SelectCityDialog.OnSelectCityListener onSelectCityListener;
    private View.OnClickListener onPwdClickListener;
    private TextWatcher phoneWatch;
    private View.OnClickListener onCloseListener;
    /**
     * Salesman labels in "name(department)" form, in the same order as salesManList, so the
     * picker's position indexes that list.
     */
    private String[] salesMans;
    @Deprecated
    private boolean isDaiJin = false;
    /**
     * Coordinates sent with the customer. They come from the device location, the map picker or
     * the loaded record, whichever was set last.
     */
    private double lat, lng;

    /**
     * Set only when the contact manager returns. Closing the screen then reports RESULT_OK with
     * the caller's "position" so the list can refresh that row.
     */
    private boolean isUpdate = false;


    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("CheckResult")
    private void initLocation() {
        // Both fine and coarse location must be granted. If either is missing, the permission
        // request runs; otherwise location starts directly.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //使用RxJava2权限框架动态申请定位权限
            new RxPermissions(this).
                    request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).
                    subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // Calls this method again after the grant, so the permission check
                                // passes and the else branch starts location.
                                initLocation();
                            } else {
                                // When permission is refused, the dialog button opens this app's
                                // system settings page so the user can grant location by hand.
                                DialogUtils.show(ClientAddActivity.this, "暂无定位权限，请去应用管理中打开定位权限", (d, which) -> {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                });

                            }
                        }
                    });

        } else {
            // The location callback is a Kotlin function, so the lambda returns null to satisfy
            // its Unit result.
            LocationHelperKt.start(ClientAddActivity.this, location -> {
                //使用返回的经纬度获取城市code
                if (provinceId == 0) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("lon", String.valueOf(location.getLongitude()));
                    params.put("lat", String.valueOf(location.getLatitude()));
                    // Reverse geocoding gives region names. getCityInfoId then turns them into
                    // region ids and fills the location and address cells.
                    LocationApi.INSTANCE.reverseGeoCode(params)
                            .subscribe(geoCode -> {
                                String province = geoCode.getAddressComponent().getProvince();
                                String city = geoCode.getAddressComponent().getCity();
                                String district = geoCode.getAddressComponent().getCounty();
                                String address = geoCode.getAddressComponent().getAddress();
                                cityName = city;
                                districtName = district;
                                getCityInfoId(province, city, district, address);
                            }, Throwable::printStackTrace);
                }
                return null;
            });
        }
    }

    private void initTitle() {
        // initViews must run first: it loads userInfo and creates phoneWatch, and both are used
        // just below.
        initViews();
        //新增状态，不可输入手机号
        if (TextUtils.isEmpty(id_2)) {
            initToolBar("新增客户");
            // In add mode the salesman cell shows the logged-in user, matching the saleManId and
            // departmentId defaults set in initViews.
            cvSalesman.setValue(userInfo.getCust_name() + "(" + userInfo.getDepartment() + ")");
            cvPhone.getEtValue().addTextChangedListener(phoneWatch);
            cvPhone.setVisibility(View.GONE);
            cvPwd.setVisibility(View.GONE);
            llAccountStatus.setVisibility(View.GONE);
        } else {
            initToolBar("修改客户");
        }
        // Starts the lookup requests. In edit mode the detail response then fills the form through
        // mergeRequestHandler.
        getInfo();
    }

    private void initViews() {
        // Reads the logged-in user saved in MMKV under "USER_INFO"; its fields give the default
        // salesman and department.
        userInfo = MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean.class);
        saleManId = userInfo.getCustomer_id();
        departmentId = userInfo.getDepartment();
        // registerListener must come before the SelectCityDialog is built and the click listeners
        // are set, because those take the listener fields it creates.
        registerListener();
        initList();
        //判断定位权限
        initLocation();
        selectCityDialog = new SelectCityDialog(this, onSelectCityListener);
        // Account status defaults to enabled. initUpdateView later switches it to off when the
        // record's ifusing is -1.
        rg.check(R.id.rb_on);
        cvPwd.setOnClickListener(onPwdClickListener);
        ivBack.setOnClickListener(onCloseListener);
        MyUtils.setScrollContent(etRemark, R.id.et_remark);
        // Company-wide view switches hide the intended-goods cell and the whole online-account
        // block, whatever the per-field settings say.
        if (ViewControlUtils.isHideProduct()) {
            cvWantGoods.setVisibility(View.GONE);
        }
        if (ViewControlUtils.isHideCustom()) {
            cvAccountSetting.setVisibility(View.GONE);
            cvPhone.setVisibility(View.GONE);
            cvPwd.setVisibility(View.GONE);
            llAccountStatus.setVisibility(View.GONE);
        }
    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_head_back);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        cvClientTitle = (CellView) findViewById(R.id.cv_client_title);

        //客户等级,默认隐藏
        cvLevel = (CellView) findViewById(R.id.cv_level);
        // gone(view, true) is used wherever a cell is to be hidden. Level and account type start
        // hidden here and are never shown again in this class.
        gone(cvLevel, true);
        cvLevel.setOnClickListener(this);

        cvClientType = (CellView) findViewById(R.id.cv_client_type);
        // Each custom field follows the same rule. A missing config hides the cell, a status of 0
        // hides it, and is_required == 1 marks it as required.
        CustomFieldBean custype = SysCustomControllerUtil.getField("custype");
        cvClientType.setOnClickListener(this);
        if (custype != null) {
            // Customer type is chosen through a picker, not typed, so the cell shows an arrow and
            // is made non-editable.
            cvClientType.getIvArrow().setVisibility(View.VISIBLE);
            cvClientType.setEdit(false);
            gone(cvClientType, custype.getStatus() == 0);
            cvClientType.setMust(custype.getIs_required() == 1);
        } else {
            //默认隐藏
            gone(cvClientType, true);
        }

        cvContact = (CellView) findViewById(R.id.cv_contact);
        cvContact.setOnClickListener(this);

        cvLocal = (CellView) findViewById(R.id.cv_local);
        cvLocal.setOnClickListener(this);

        cvAddress = (CellView) findViewById(R.id.cv_address);
        cvAddress.setOnClickListener(this);

        cvAddressSupply = (CellView) findViewById(R.id.cv_address_supply);

        // One "address" setting controls three cells: region, detailed address and the
        // supplementary address. The supplementary address is never marked required.
        CustomFieldBean address = SysCustomControllerUtil.getField("address");
        if (address != null) {
            gone(cvLocal, address.getStatus() == 0);
            gone(cvAddress, address.getStatus() == 0);
            gone(cvAddressSupply, address.getStatus() == 0);
            cvLocal.setMust(address.getIs_required() == 1);
            cvAddress.setMust(address.getIs_required() == 1);
            cvAddressSupply.setMust(false);
        } else {
            //默认隐藏
            gone(cvLocal, true);
            gone(cvAddress, true);
            gone(cvAddressSupply, true);
        }

        cvClientStatus = (CellView) findViewById(R.id.cv_client_status);
        cvClientStatus.setOnClickListener(this);
        CustomFieldBean statusField = SysCustomControllerUtil.getField("user_status");
        if (statusField != null) {
            gone(cvClientStatus, statusField.getStatus() == 0);
            cvClientStatus.setMust(statusField.getIs_required() == 1);
        } else {
            //默认隐藏
            gone(cvClientStatus, true);
        }

        cvDate = (CellView) findViewById(R.id.cv_date);
        cvDate.setOnClickListener(this);

        tvToorderArea = (CellView) findViewById(R.id.tv_toorder_area);
        tvToorderArea.setOnClickListener(this);
        CustomFieldBean sealArea = SysCustomControllerUtil.getField("sealArea");
        if (sealArea != null) {
            gone(tvToorderArea, sealArea.getStatus() == 0);
            tvToorderArea.setMust(sealArea.getIs_required() == 1);
        } else {
            gone(tvToorderArea, true);
        }

        tvToorderChannel = (CellView) findViewById(R.id.tv_toorder_channel);
        tvToorderChannel.setOnClickListener(this);
        CustomFieldBean custCanal = SysCustomControllerUtil.getField("custCanal");
        if (custCanal != null) {
            gone(tvToorderChannel, custCanal.getStatus() == 0);
            tvToorderChannel.setMust(custCanal.getIs_required() == 1);
        } else {
            gone(tvToorderChannel, true);
        }

        cvSalesman = (CellView) findViewById(R.id.cv_salesman);
        cvSalesman.setOnClickListener(this);

        cvAccountSetting = (CellView) findViewById(R.id.cv_account_setting);
        cvAccountSetting.setOnClickListener(this);

        cvPhone = (CellView) findViewById(R.id.cv_phone);
        cvPwd = (CellView) findViewById(R.id.cv_pwd);
        llAccountStatus = findViewById(R.id.ll_account_status);
        rg = (RadioGroup) findViewById(R.id.rg);
        rbON = (RadioButton) findViewById(R.id.rb_on);
        rbOFF = (RadioButton) findViewById(R.id.rb_off);
        ivDriver = findViewById(R.id.iv_driver);

        cvLeader = (CellView) findViewById(R.id.cv_leader);
        cvLeaderPhone = (CellView) findViewById(R.id.cv_leader_phone);
        cvTel = (CellView) findViewById(R.id.cv_tel);
        cvArea = (CellView) findViewById(R.id.cv_area);

        cvWantGoods = (CellView) findViewById(R.id.cv_want_goods);
        cvWantGoods.setOnClickListener(this);

        cvSource = (CellView) findViewById(R.id.cv_source);
        cvSource.setOnClickListener(this);
        CustomFieldBean sourceView = SysCustomControllerUtil.getField("source");
        if (sourceView != null) {
            gone(cvSource, sourceView.getStatus() == 0);
            cvSource.setMust(sourceView.getIs_required() == 1);
        } else {
            gone(cvSource, true);
        }
        cvAccount = (CellView) findViewById(R.id.cv_account);
        gone(cvAccount, true);
        cvAccount.setOnClickListener(this);

        cvInvoiceTitle = (CellView) findViewById(R.id.cv_invoice_title);
        cvIdentityNumber = (CellView) findViewById(R.id.cv_identity_number);
        // The door-photo block follows the "head_appear" setting. The required marker is made
        // INVISIBLE rather than GONE, so it keeps its space.
        llDoorPhoto = findViewById(R.id.ll_select_img);
        doorPhotoIsMust = findViewById(R.id.tv_door_photo_must);
        llDoorPhoto.setOnClickListener(this);
        CustomFieldBean appear = SysCustomControllerUtil.getField("head_appear");
        if (appear != null) {
            gone(llDoorPhoto, appear.getStatus() == 0);
            doorPhotoIsMust.setVisibility(appear.getIs_required() == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            gone(llDoorPhoto, true);
        }


        ivImg = (ImageView) findViewById(R.id.iv_img);
        ivImg.setOnClickListener(this);
        llRemark = findViewById(R.id.ll_remark);
        etRemark = (EditText) findViewById(R.id.et_remark);
        // The remark block has no required marker here; whether a remark is required is checked in
        // submit.
        CustomFieldBean remarks = SysCustomControllerUtil.getField("remarks");
        if (remarks != null) {
            gone(llRemark, remarks.getStatus() == 0);
        } else {
            gone(llRemark, true);
        }

        // The bill type group defaults to its first option in registerListener. Its value is not
        // read anywhere in this class.
        rgBillType = (RadioGroup) findViewById(R.id.rg_bill_type);

        cvRegisterPhone = (CellView) findViewById(R.id.cv_register_phone);
        cvRegisterAddress = (CellView) findViewById(R.id.cv_register_address);
        cvDepositBank = (CellView) findViewById(R.id.cv_deposit_bank);
        cvBankAccount = (CellView) findViewById(R.id.cv_bank_account);


        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);


    }


    @Deprecated
    private void initDaiJin() {
        // Without a stored user the flag stays false and nothing else changes.
        userInfo = MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean.class);
        if (userInfo == null) {
            isDaiJin = false;
            return;
        }

        String company_id = String.valueOf(userInfo.getCompany_id());
        Log.e(TAG, "(ClientAddActivity.java:999)==company_id===>>" + company_id);

        // A match with this one company id sets the flag, and the flag makes the region cell
        // required.
        if (TextUtils.equals(company_id, "405364153")) {
            isDaiJin = true;
        }
        if (isDaiJin) {
            cvLocal.setMust(true);
        }
    }

    @Deprecated
    private void getLevel() {
        NetClientApi.Companion.getClientApi(false).getlevel().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MDefaultObserver<Common<LevelBean>>() {
            @Override
            public void onSuccess(Common<LevelBean> data) {
                // Replaces levelList, the list that the level picker in onClick builds its options
                // from.
                levelList = (ArrayList<LevelBean.ResultBean>) data.getData().getResult();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as the toolbar close listener. It reports the row position only when
        // contacts were changed (isUpdate), then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdate) {
                Intent intent = new Intent();
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called once the phone field reaches 11 characters. It only makes the phone cell focusable;
     * the phone argument is not used.
     */
    private void checkPhone(String phone) {
        cvPhone.setFocusable(true);
        cvPhone.setFocusableInTouchMode(true);
    }


    private void getInfo() {
        // Sources load on their own request, outside the concatenated chain below, and fill
        // sourceBeanList when they arrive.
        getSource();
        Observable<Common<ClientStatus>> statusObservable = getStatus();
        Observable<Common<ComStaffBean>> communityObservable = getSalesMan();
        HashMap<String, Object> infoMap = new HashMap<>();
        infoMap.put("user_sn", user_sn);
        // Built in both modes but subscribed only in edit mode, as the third observable of the
        // chain.
        final Observable<Common<ClientDetailsBean>> getInfoObservable = NetClientApi.Companion.getClientApi(false).updateCustom(infoMap);

        if (TextUtils.isEmpty(id_2)) {
            mergeRequest(statusObservable, communityObservable);
        } else {
            mergeRequest(statusObservable, communityObservable, getInfoObservable);
        }

    }

    private void mergeRequest(Observable... observables) {
        // concatArray subscribes to one request after another and emits their results in the order
        // given. A failure in any of them ends the chain in onError.
        Observable.concatArray(observables).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Common<?>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common<?> common) {
                mergeRequestHandler(common);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("加载失败");
                // In edit mode a failed load leaves nothing to edit, so the screen closes. In add
                // mode the empty form stays open.
                if (!TextUtils.isEmpty(id_2)) {
                    finish();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void mergeRequestHandler(Common<?> common) {
        // Only status 1 is treated as success, and the payload's runtime type decides which
        // handler runs. Status 4001 logs the user out; other statuses are ignored.
        if (common.getStatus() == 1) {
            if (common.getData() instanceof ClientStatus) {
                setStatus((ClientStatus) common.getData());
            } else if (common.getData() instanceof ClientDetailsBean) {
                initUpdateView((ClientDetailsBean) common.getData());
            } else if (common.getData() instanceof ComStaffBean) {
                updateSetSaleMan((ComStaffBean) common.getData());
            }
        } else if (common.getStatus() == 4001) {
            MyUtils.exitlogin(this, true);
        }
    }

    private void initUpdateView(ClientDetailsBean data) {
        setWantGoods(data);
        info = data.getResult();
        crm_cust_info = info.getCrmCustInfo();
        // userSn comes from the response here. save and the contact screen use it instead of the
        // intent's user_sn.
        userSn = crm_cust_info.getUser_sn();

        cvClientTitle.setValue(crm_cust_info.getUser_name());
        cvAddress.setValue(crm_cust_info.getAddress());
        cvIdentityNumber.setValue(crm_cust_info.getIdentity_number());
        cvInvoiceTitle.setValue(crm_cust_info.getInvoice_title());
        String registerAddress = crm_cust_info.getRegister_address();
        String desposiBank = crm_cust_info.getDeposit_bank();
        String registerPhone = crm_cust_info.getRegister_phone();
        String account = crm_cust_info.getAccount();
        remarks = crm_cust_info.getRemarks();
        etRemark.setText(remarks);
        cvRegisterAddress.setValue(registerAddress);
        cvRegisterPhone.setValue(registerPhone);
        cvDepositBank.setValue(desposiBank);
        cvBankAccount.setValue(account);
        // The supplementary address cell is shown once the record has a detailed address, even if
        // the address setting hid it earlier.
        if (!TextUtils.isEmpty(cvAddress.getValue())) {
            cvAddressSupply.setVisibility(View.VISIBLE);
        }
        cvAddressSupply.setValue(crm_cust_info.getCustarea());
        imgUrl = crm_cust_info.getHead_appear();
        // Glide loads the photo from the image host prefix joined with the stored relative path.
        // It is skipped when the record has no photo.
        if (!TextUtils.isEmpty(imgUrl)) GlideUtils.loadCircleImageView(this, "http://img.images-host.example/" + imgUrl, ivImg);
        cvTel.setValue(crm_cust_info.getPhone());
        cvArea.setValue(crm_cust_info.getCusarea());
        cvLeader.setValue(crm_cust_info.getLeader());
        cvLeaderPhone.setValue(crm_cust_info.getLeadermob());

        setMobilePhone();
        cvDate.setValue(crm_cust_info.getSigning_date());
        saleManId = crm_cust_info.getSalesman();
        // The salesman label is "name(department)". It is empty when there is no name, and the
        // brackets are dropped when there is no department.
        cvSalesman.setValue(
                TextUtils.isEmpty(crm_cust_info.getCust_name()) ? "" : crm_cust_info.getCust_name() + (TextUtils.isEmpty(crm_cust_info.getDepartment()) ? "" : "(" + crm_cust_info.getDepartment() + ")"));
        // The cell only shows whether contacts exist. Editing them happens in the contact manager,
        // reached from onClick.
        if (data.getResult().getCustContacts().size() > 0) {
            cvContact.setValue("已填写");
        } else {
            cvContact.setValue("");
        }

        provinceId = crm_cust_info.getProvince();
        lat = crm_cust_info.getLat();
        lng = crm_cust_info.getLng();
        cityId = crm_cust_info.getCity();
        districtId = crm_cust_info.getDistrict();
        provinceName = crm_cust_info.getProvincename();
        cityName = crm_cust_info.getCityname();
        districtName = crm_cust_info.getDistrictname();
        String address = StringUtils.ifNull(provinceName) + " " + StringUtils.ifNull(cityName) + " " + StringUtils
                .ifNull(districtName);
        // When province and city have the same name, the label skips the repeat. For example,
        // province "A", city "A" and district "B" give "A B" instead of "A A B".
        if (TextUtils.equals(provinceName, cityName)) {
            address = StringUtils.ifNull(provinceName) + " " + StringUtils.ifNull(districtName);
        }
        cvLocal.setValue(address);
        typeId = crm_cust_info.getCustype();
        // An empty or "0" type id means no type, so the label is cleared instead of showing the
        // type name.
        if (TextUtils.isEmpty(typeId) || "0".equals(typeId)) cvClientType.setValue("");
        else cvClientType.setValue(crm_cust_info.getCustype_name());
        try {
            // Outside pro mode, termtpye "0" and "1" map to the two account-type labels, and any
            // other value clears the cell. Any exception in this block is swallowed, so the rest
            // of the form still loads.
            if (!MyUtils.isPro()) {
                if ("0".equals(crm_cust_info.getTermtpye()))
                    cvAccount.setValue("账期店");
                else if ("1".equals(crm_cust_info.getTermtpye()))
                    cvAccount.setValue("现金店");
                else cvAccount.setValue("");
                cvLevel.setValue(crm_cust_info.getLevel_name());
            }
        } catch (Exception e) {
        }
        sourceId = crm_cust_info.getSource();
        // The source label is found by id in sourceBeanList, so it shows only if the source list
        // has already arrived.
        if (sourceId > 0) {
            for (ClientSourceBean.DataBean sourceBean : sourceBeanList) {
                if (sourceBean.getId() == sourceId) cvSource.setValue(sourceBean.getSource());
            }
        }
        cvClientStatus.setValue(crm_cust_info.getStatus());
        statusId = crm_cust_info.getUser_status();
        // ifusing -1 means disabled and selects the off button; any other value selects on. save
        // reverses this mapping.
        if (crm_cust_info.getIfusing() == -1) rg.check(R.id.rb_off);
        else rg.check(R.id.rb_on);
        // The signing-date cell is shown only when the status label equals the isdeal string
        // resource. submit then requires a date.
        if (getResources().getString(R.string.isdeal).equals(crm_cust_info.getStatus())) {
            cvDate.setVisibility(View.VISIBLE);
        }
        getAreaAndChannel();
    }

    private void setWantGoods(ClientDetailsBean data) {
        // Returns early when there is no result or no goods list, so wantFoods keeps its empty
        // list from initList.
        if (data.getResult() == null || data.getResult().getWantGoods() == null) {
            return;
        }
        wantFoods = data.getResult().getWantGoods();
        // An empty list clears the label; otherwise it shows the count, for example 3 items give
        // "3" with the unit suffix.
        cvWantGoods.setValue(wantFoods.size() == 0 ? "" : wantFoods.size() + "件");
    }


    private void setMobilePhone() {
        // With no mobile number, the online account is shown as off and the phone cells are hidden
        // but editable, so the toggle in changeAccountSetting can open them.
        if (TextUtils.isEmpty(crm_cust_info.getMobile_phone())) {
            cvPhone.setEdit(true);
            cvAccountSetting.setRightImg(R.drawable.ic_btn_off);
            cvAccountSetting.setLineLeftGap(0);
            llAccountStatus.setVisibility(View.GONE);
            cvPhone.setVisibility(View.GONE);
            cvPwd.setVisibility(View.GONE);
            cvPhone.getEtValue().addTextChangedListener(phoneWatch);
        } else {
            // An existing mobile number means the account is already open. The toggle is disabled
            // and the number is read-only, so it cannot be switched off or changed here.
            cvAccountSetting.setRightImg(R.drawable.ic_btn_open);
            cvAccountSetting.setEnabled(false);
            cvPhone.setEdit(false);
            cvPhone.setValue(crm_cust_info.getMobile_phone());
        }
    }

    private void initList() {
        wares = new ArrayList<>();
        salesManList = new ArrayList<>();
        // The lists are created before any callback can clear and fill them. The getStatus() call
        // only builds an observable and does not subscribe to it.
        if (statusBeanList == null || statusBeanList.size() == 0) {
            statusBeanList = new ArrayList<>();
            getStatus();
        }
        if (sourceBeanList == null || sourceBeanList.size() == 0) {
            sourceBeanList = new ArrayList<>();
            getSource();
        }
        List<String> list = getIntent().getStringArrayListExtra("status");
        // The caller's status list loses its first element before it becomes the picker labels.
        // setStatus replaces these labels once the status request succeeds.
        if (list != null && !list.isEmpty()) {
            list.remove(0);
            this.status = list.toArray(new String[0]);
        }
        wantFoods = new ArrayList<>();
    }

    private void registerListener() {
        rgBillType.check(R.id.rb_bill_type1);

        // City dialog callback. It always stores the new ids and names, and it clears the detailed
        // address only when the region label really changes, so reselecting the same region keeps
        // the address.
        onSelectCityListener = (provinceItem, cityItem, districtItem) -> {
            provinceId = provinceItem.getValue();
            provinceName = "" + provinceItem.getText();
            cityId = cityItem.getValue();
            cityName = "" + cityItem.getText();
            districtId = districtItem.getValue();
            districtName = "" + districtItem.getText();
            // The label uses the same province-equals-city shortening as initUpdateView, so the
            // comparison with the current label lines up with labels set there.
            if (TextUtils.equals(provinceItem.getText(), cityItem.getText())) {
                if (!TextUtils.equals(cvLocal.getValue(), provinceItem.getText() + " " + StringUtils.ifNull(
                        districtItem.getText()))) {
                    cvAddress.setValue("");
                    cvLocal.setValue(provinceItem.getText() + " " + StringUtils.ifNull(districtItem.getText()));
                }
            } else {
                if (!TextUtils.equals(cvLocal.getValue(), provinceItem.getText() + " " + cityItem
                        .getText() + " " + StringUtils.ifNull(districtItem.getText()))) {
                    cvAddress.setValue("");
                    cvLocal.setValue(provinceItem.getText() + " " + cityItem
                            .getText() + " " + StringUtils.ifNull(districtItem.getText()));
                }
            }
        };

        // The password cell shows an info bubble under its arrow; no password is entered or stored
        // by this screen.
        onPwdClickListener = v -> new BubblePopWin(this).showAsDropDown(cvPwd.getIvArrow());

        phoneWatch = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Triggers at exactly 11 characters, the length passed on to checkPhone.
                if (editable.toString().length() == 11) {
                    checkPhone(editable.toString());
                }
            }
        };

        onCloseListener = v -> {
            if (isUpdate) {
                Intent intent = new Intent();
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                setResult(RESULT_OK, intent);
            }
            finish();
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker closed without an intent, for example by cancelling, changes nothing. Results
        // other than RESULT_OK are also ignored.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INPUT_CONTACT:
                    clientContact = data.getParcelableExtra("contact");
                    if (clientContact != null) {
                        cvContact.setValue("已填写");
                    }
                    break;
                // Only the first selected media item is used. A new local image clears imgUrl, so
                // submit uploads it before saving.
                case PictureConfig.CHOOSE_REQUEST:
                    imgUrl = "";
                    List<LocalMedia> result1 = PictureSelector.obtainMultipleResult(data);
                    imgPath = MyUtils.getPath(result1.get(0));
                    Log.e(TAG, "onActivityResult(ClientAddActivity:609)>>" + imgPath);
                    GlideUtils.loadCircleImageView(this, imgPath, ivImg);
                    break;
                case SELECT_CLIENT_TYPE: {
                    cvClientType.setValue(data.getStringExtra("item"));
                    // The picker's position is stored as the type id. With no position the id
                    // becomes "-1".
                    typeId = String.valueOf(data.getIntExtra("position", -1));
                    break;
                }
                case SELECT_CLIENT_STATUS: {
                    cvClientStatus.setValue(data.getStringExtra("item"));
                    int position = data.getIntExtra("position", -1);
                    // A position of -1 keeps the previous statusId. A real position indexes
                    // statusBeanList, which matches the order of the status labels.
                    if (position != -1) {
                        statusId = statusBeanList.get(position).getId();
                    }
                    // The date cell is shown or hidden whenever the status changes, so only the
                    // deal status asks for a signing date.
                    if (TextUtils.equals(getResources().getString(R.string.isdeal), cvClientStatus.getValue())) {
                        cvDate.setVisibility(View.VISIBLE);
                    } else {
                        cvDate.setVisibility(View.GONE);
                    }
                    break;
                }
                case SELECT_SALE_MAN:
                    int position = data.getIntExtra("position", -1);
                    cvSalesman.setValue(data.getStringExtra("item"));
                    if (position != -1) {
                        // Position indexes salesManList, which has the same order as salesMans.
                        // The department id is kept as a string for the request.
                        saleManId = salesManList.get(position).getCustomer_id();
                        departmentId = salesManList.get(position).getDepartment() + "";
                    }
                    break;
                case SELECT_INTENT_GOODS:
                    wantFoods = data.getParcelableArrayListExtra("data");
                    cvWantGoods.setValue("已选择" + wantFoods.size() + "件");
                    break;
                case CONTACT_MANAGE:
                    // Contacts are saved by the manager screen itself. isUpdate marks that the
                    // calling list needs refreshing when this screen closes.
                    isUpdate = true;
                    int count = data.getIntExtra("count", 0);
                    if (count == 0) cvContact.setValue("");
                    else cvContact.setValue("已添加" + count + "个");
                    break;
                case SELECT_ADDRESS:
                    String province = data.getStringExtra("province");
                    String city1 = data.getStringExtra("city");
                    String area = data.getStringExtra("district");
                    String street = data.getStringExtra("addr");
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    // The map picker returns names and coordinates, and getCityInfoId turns the
                    // names into region ids before the labels change.
                    getCityInfoId(province, city1, area, street);
                    break;
                case SELECT_CLIENT_SOURCE:
                    cvSource.setValue(data.getStringExtra("item"));
                    int sourceIndex = data.getIntExtra("position", -1);
                    // The position indexes sourceBeanList, which has the same order as the source
                    // labels sent to the picker.
                    sourceId = sourceBeanList.get(sourceIndex).getId();
                    break;
                case LEVEL:
                    BaseSelectBean searchBean = data.getParcelableExtra("result");
                    level = searchBean.getId();
                    cvLevel.setValue(searchBean.getTitle());
                    break;
                case ACCOUNT:
                    BaseSelectBean searchBean1 = data.getParcelableExtra("result");
                    account = searchBean1.getId();
                    cvAccount.setValue(searchBean1.getTitle());
                    break;
                case CHOOSE_AREA:
                    // The area list is cleared and refilled instead of reassigned, so the list
                    // passed to the next picker is always the current one.
                    areaList.clear();
                    ArrayList<SaleAddressBean.ResultBean> saleAreaList = data
                            .getParcelableArrayListExtra("areas");
                    areaList.addAll(saleAreaList);
                    setChooseSaleAreaView();
                    break;
                case CHOOSE_CHANNEL:
                    channelList.clear();
                    ArrayList<SelectBean> saleChannelList = data
                            .getParcelableArrayListExtra("channellist");
                    channelList.addAll(saleChannelList);
                    setChannelView();
                // After the channel case, control runs into default, which only breaks.
                default:
                    break;
            }
        }
    }

    private void getCityInfoId(String province, String city, String district, String address) {
        // Sends the region names and receives their ids. The ids are stored first, and then the
        // labels and names are updated in the same callback.
        HashMap<String, String> map = new HashMap<>(3);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        NetClientApi.Companion.getClientApi(false).getCityId(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new MDefaultObserver<Common<CityInfoBean>>() {
                    @Override
                    public void onSuccess(Common<CityInfoBean> cityInfoBeanCommon) {
                        provinceId = cityInfoBeanCommon.getData().getProvince().getRegion_id();
                        cityId = cityInfoBeanCommon.getData().getCity().getRegion_id();
                        districtId = cityInfoBeanCommon.getData().getDistrict().getRegion_id();

                        // Same shortening as elsewhere: when province and city names match, the
                        // label is "province district".
                        if (TextUtils.equals(province, city)) {
                            cvLocal.setValue(province + " " + district);
                        } else {
                            cvLocal.setValue(province + " " + city + " " + district);
                        }
                        if (!TextUtils.isEmpty(address)) {
                            cvAddressSupply.setVisibility(View.VISIBLE);
                        }
                        provinceName = province;
                        cityName = city;
                        districtName = district;
                        cvAddress.setValue(address);
                    }
                }
        );
    }

    private void selectAddress() {
        Intent intent = new Intent(this, SelectMapActivity.class);
        intent.putExtra("city", cityName);
        // The district name is joined directly with the current address text as a search hint.
        // Coordinates are passed only when an address already exists.
        intent.putExtra("district", districtName + cvAddress.getValue());
        if (!TextUtils.isEmpty(cvAddress.getValue())) {
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
        }
        startActivityForResult(intent, SELECT_ADDRESS);
    }

    private void selectGoods() {
        Intent intent = new Intent(this, SelectGoodsActivity.class);
        intent.putExtra("type", 0);
        // The current selection is passed in so the goods picker opens with the items already
        // chosen.
        intent.putExtra("data", wantFoods);
        startActivityForResult(intent, SELECT_INTENT_GOODS);
    }

    private void changeAccountSetting() {
        // The drawable on the toggle cell is the state itself. submit and save read it to decide
        // whether a phone number is required and whether the account is opened.
        if (cvAccountSetting.getRightImg() == R.drawable.ic_btn_open) {
            cvAccountSetting.setRightImg(R.drawable.ic_btn_off);
            cvAccountSetting.setLineLeftGap(0);
            llAccountStatus.setVisibility(View.GONE);
            cvPhone.setVisibility(View.GONE);
            cvPwd.setVisibility(View.GONE);
        } else {
            cvAccountSetting.setRightImg(R.drawable.ic_btn_open);
            llAccountStatus.setVisibility(View.VISIBLE);
            cvAccountSetting.setLineLeftGap(12);
            cvPhone.setVisibility(View.VISIBLE);
            cvPwd.setVisibility(View.VISIBLE);
            // The divider is only made visible here and is not hidden again when the toggle turns
            // off.
            ivDriver.setVisibility(View.VISIBLE);
        }
    }

    private void selectImg() {
        // The dialog is built once and reused; its item handler reads the current fields each
        // time.
        if (dialog == null) {
            String[] items = new String[]{"拍照", "从相册选取", "删除"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, (dialog, which) -> {
                if (which == 0) {
                    PictureUtils.INSTANCE.takePhoto(ClientAddActivity.this);
                } else if (which == 1) {
                    PictureUtils.INSTANCE.selectPicture(ClientAddActivity.this, 2, false);
                } else {
                    // Delete clears both the local path and the server path, so no photo is sent
                    // and a required photo check fails again.
                    imgPath = "";
                    imgUrl = "";
                    ivImg.setImageResource(R.drawable.picture_icon_camera);
                }
            });
            dialog = builder.create();
        }
        dialog.show();
    }

    private void submit() {
        // Checks run in a fixed order, and each failure shows one toast and returns. The user sees
        // only the first missing item.
        if (TextUtils.isEmpty(cvClientTitle.getValue())) {
            ToastUtils.showShort("请输入客户名称");
            return;
        }
        CustomFieldBean custype = SysCustomControllerUtil.getField("custype");
        // A custom-field check applies only when the field is enabled (status 1) and required. The
        // type check also applies only in pro mode, where a type id is sent.
        if (custype != null && custype.getStatus() == 1 && custype.getIs_required() == 1) {
            if (MyUtils.isPro()) {
                if ("0".equals(typeId) || TextUtils.isEmpty(typeId)) {
                    ToastUtils.showShort("请选择客户类型");
                    return;
                }
            }
        }
        // A contact is required only when adding. When editing, contacts are kept by the contact
        // manager.
        if (clientContact == null && TextUtils.isEmpty(id_2)) {
            ToastUtils.showShort("请输入客户联系人");
            return;
        }

        CustomFieldBean address = SysCustomControllerUtil.getField("address");
        if (address != null && address.getStatus() == 1 && address.getIs_required() == 1) {
            String value = cvLocal.getValue();
            Log.e(TAG, "(ClientAddActivity.java:996)==value===>>" + value);
            if (TextUtils.isEmpty(value)) {
                ToastUtils.showShort("请选择所在省市");
                return;
            }
            if (TextUtils.isEmpty(cvAddress.getValue())) {
                ToastUtils.showShort("请选择详细地址");
                return;
            }
        }

        CustomFieldBean user_status = SysCustomControllerUtil.getField("user_status");
        if (user_status != null && user_status.getStatus() == 1 && user_status.getIs_required() == 1 && statusId == 0) {
            ToastUtils.showShort("请选择客户状态");
            return;
        }

        CustomFieldBean sealArea = SysCustomControllerUtil.getField("sealArea");
        if (sealArea != null && sealArea.getStatus() == 1 && sealArea.getIs_required() == 1) {
            // Required areas are judged by jsonArray, which is null whenever the area list is
            // empty.
            if (jsonArray == null) {
                ToastUtils.showShort("请选择销售覆盖区域");
                return;
            }
        }

        CustomFieldBean custCanal = SysCustomControllerUtil.getField("custCanal");
        if (custCanal != null && custCanal.getStatus() == 1 && custCanal.getIs_required() == 1) {
            if (channelIds == null || channelIds.size() == 0) {
                ToastUtils.showShort("请选择销售渠道");
                return;
            }
        }

        // saleManId starts as the current user's id, so this fails only if that id is 0.
        if (saleManId == 0) {
            ToastUtils.showShort("请选择所属业务员");
            return;
        }

        if (TextUtils.isEmpty(departmentId)) {
            ToastUtils.showShort("请选择业务员部门");
            return;
        }

        CustomFieldBean source = SysCustomControllerUtil.getField("source");
        if (source != null && source.getStatus() == 1 && source.getIs_required() == 1) {
            if (sourceId == 0) {
                ToastUtils.showShort("请选择客户来源");
                return;
            }
        }

        CustomFieldBean appear = SysCustomControllerUtil.getField("head_appear");
        if (appear != null && appear.getStatus() == 1 && appear.getIs_required() == 1) {
            // Either a local image or an uploaded one meets the photo requirement.
            if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(imgUrl)) {
                ToastUtils.showShort("请上传门头照");
                return;
            }
        }

        Log.e(TAG, "(ClientAddActivity.java:889)=====>>提交");

        CustomFieldBean remark = SysCustomControllerUtil.getField("remarks");
        if (remark != null && remark.getStatus() == 1) {
            // The remark is read from the field only when the remark setting is enabled. Otherwise
            // remarks keeps the value loaded in edit mode, or stays null.
            remarks = etRemark.getText().toString();
            if (TextUtils.isEmpty(remarks) && remark.getIs_required() == 1) {
                ToastUtils.showShort("请输入其他备注信息");
                return;
            }
        }

        // A deal status needs a signing date, whether or not the date cell is visible.
        if (TextUtils.isEmpty(cvDate.getValue()) && TextUtils.equals(getResources().getString(R.string.isdeal),
                cvClientStatus.getValue())) {
            ToastUtils.showShort("请填写成交日期");
            return;
        }
        String phone = cvPhone.getValue();
        if (!TextUtils.isEmpty(phone)) {
            // A phone that is entered must pass StringUtils.isPhone, even when the account toggle
            // is off.
            if (!StringUtils.isPhone(phone)) {
                ToastUtils.showShort("手机号格式不正确");
                return;
            }
        }
        if (cvAccountSetting.getRightImg() == R.drawable.ic_btn_open) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
        }
        // When the chosen status equals the configured invoice status id, the invoice title, tax
        // id and a visible date must all be filled.
        if (ViewControlUtils.getInvoice() == statusId) {
            if (TextUtils.isEmpty(cvInvoiceTitle.getValue())) {
                ToastUtils.showShort("请输入发票抬头");
                return;
            }
            if (TextUtils.isEmpty(cvIdentityNumber.getValue())) {
                ToastUtils.showShort("请输入纳税人识别号");
                return;
            }
            if (cvDate.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cvDate.getValue())) {
                ToastUtils.showShort("请选择成交日期");
                return;
            }
        }

        //有本地图片且未上传时先上传图片再保存
        if (!TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(imgUrl)) {
            Log.e(TAG, "(ClientAddActivity.java:951)=====>>1");
            UploadUtils.uploadImg(imgPath, new Function1<Object, Unit>() {
                @Override
                public Unit invoke(Object o) {
                    // A null result means the upload failed and nothing is saved. Otherwise the
                    // returned path becomes imgUrl before save builds the request.
                    if (o != null) {
                        imgUrl = o.toString();
                        save();
                    } else {
                        // The failure toast is posted with runOnUiThread so it reaches the UI
                        // thread wherever the callback runs.
                        runOnUiThread(() -> ToastUtils.showShort("上传图片失败"));
                    }
                    return null;
                }
            });
        } else {
            save();
        }
    }

    private void save() {
        ClientAddBean clientAddBean = new ClientAddBean();
        // The contact and phone checks are repeated, so save does not rely on submit. In edit mode
        // an empty contact list is sent.
        if (clientContact != null) {
            ArrayList<ClientContact> list = new ArrayList<>();
            list.add(clientContact);
            clientAddBean.setSurepersonList(list);
        } else if (TextUtils.isEmpty(id_2)) {
            ToastUtils.showShort("请输入客户联系人");
            return;
        } else {
            clientAddBean.setSurepersonList(new ArrayList<>());
        }

        String phone = cvPhone.getValue();
        if (!TextUtils.isEmpty(phone) && !StringUtils.isPhone(phone)) {
            ToastUtils.showShort("手机号格式不正确");
            return;
        }
        String IsOpenCustom;
        // IsOpenCustom is "1" only when the toggle is on and a phone exists, and "0" when the
        // toggle is off.
        if (cvAccountSetting.getRightImg() == R.drawable.ic_btn_open) {
            if (!TextUtils.isEmpty(phone)) {
                IsOpenCustom = "1";
            } else {
                ToastUtils.showShort("请输入手机号");
                return;
            }

        } else {
            IsOpenCustom = "0";
        }
        // Reverses the load mapping: the off button gives "-1" and on gives "1".
        String ifusing = rbOFF.isChecked() ? "-1" : "1";


        clientAddBean.setUser_sn(userSn);
        clientAddBean.setIsOpenCustom(IsOpenCustom);
        clientAddBean.setMobile_phone(phone);
        clientAddBean.setWantFoods(wantFoods);


        CrmCustom bean = new CrmCustom();
        bean.setUser_sn(userSn);
        // Pro mode sends the type id. Otherwise the type label, level id and account-type id are
        // sent.
        if (MyUtils.isPro()) bean.setCustype(StringUtils.ifNull(typeId));
        else {
            bean.setCustype(StringUtils.ifNull(cvClientType.getValue()));
            bean.setUser_level(level);
            bean.setTermtpye(account);
        }
        bean.setUser_status(statusId);
        bean.setProvince(provinceId);
        bean.setProvincename(provinceName);
        bean.setCity(cityId);
        bean.setCityname(cityName);
        bean.setDistrict(districtId);
        bean.setDistrictname(districtName);
        bean.setAddress(cvAddress.getValue());
        bean.setLat(lat);
        bean.setLng(lng);
        bean.setHead_appear(imgUrl);
        bean.setLeader(cvLeader.getValue());
        bean.setLeadermob(cvLeaderPhone.getValue());
        bean.setTelphone(cvTel.getValue());
        bean.setSalesman(saleManId);
        bean.setDepartment(departmentId);
        bean.setSigning_date(cvDate.getValue());
        bean.setCusarea(cvArea.getValue());
        bean.setSource(sourceId);
        bean.setRegister_address(StringUtils.ifNull(cvRegisterAddress.getValue()));
        bean.setRegister_phone(StringUtils.ifNull(cvRegisterPhone.getValue()));
        bean.setDeposit_bank(StringUtils.ifNull(cvDepositBank.getValue()));
        bean.setAccount(StringUtils.ifNull(cvBankAccount.getValue()));
        bean.setAccount_tel(phone);
        bean.setCustarea(StringUtils.ifNull(cvAddressSupply.getValue()));

        bean.setUser_name(cvClientTitle.getValue());

        bean.setIdentity_number(cvIdentityNumber.getValue());
        bean.setInvoice_title(cvInvoiceTitle.getValue());

        bean.setRemarks(remarks);


        clientAddBean.setCrmcustom(bean);

        clientAddBean.setIfusing(ifusing);

        // Areas and channels are added only when present, so an empty selection leaves those keys
        // out of the JSON.
        if (jsonArray != null) clientAddBean.setSealArea(jsonArray);
        if (channelIds != null && channelIds.size() > 0) clientAddBean.setCustCanal(channelIds);

        // Setting the id only in edit mode tells the same bean format apart between add and update
        // requests.
        if (!TextUtils.isEmpty(id_2)) clientAddBean.setId(id_2);


        // HTML escaping is turned off, so characters such as <, > and & in names or remarks are
        // written literally in the JSON.
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(clientAddBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // The endpoint depends on the mode: add when id_2 is empty, update otherwise. The observer
        // shows a progress message while the request runs.
        NetClientApi.Companion.getClientApi(false).addOrUpdateClient(
                TextUtils.isEmpty(id_2) ? BaseUrlConst.ADD_CLIENT : BaseUrlConst.UPDATACLIENT, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new MDefaultObserver<Common<JsonObject>>(this, true, "上传中...") {
                    @Override
                    public void onSuccess(Common<JsonObject> stringCommon) {
                        if (TextUtils.isEmpty(id_2)) {
                            ToastUtils.showShort("新增客户成功");
                            // After adding with from == 1, the caller gets RESULT_OK. If the user
                            // also has the customer-list permission, the "my customers" list opens
                            // before this screen finishes.
                            if (from == 1) {
                                setResult(RESULT_OK);
                                if (PermissionUtils.hasPermission(PermissionConst.CLIENT20000)) {
                                    ClientManagerBean clientManagerBean = new ClientManagerBean(R.drawable.item_myclient,
                                            "我的客户", 1, BaseUrlConst.CLIENTMY);
                                    Intent intent = new Intent(ClientAddActivity.this, ClientListActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("clientManagerBean", clientManagerBean);
                                    startActivity(intent);
                                }
                            } else if (from == 2) setResult(RESULT_OK);
                        } else {
                            ToastUtils.showShort("修改成功");
                            // After an update, the caller gets back its own "position" extra so it
                            // can refresh that row.
                            Intent intent = new Intent();
                            intent.putExtra("position", getIntent().getIntExtra("position", -1));
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                });

    }

    private Observable<Common<ComStaffBean>> getSalesMan() {
        return NetClientApi.Companion.getClientApi(false).getCustomerByCompanyID();
    }

    private void updateSetSaleMan(ComStaffBean data) {
        // Replaces the list in place and builds labels in the same order, so a picker position
        // maps straight to a salesman.
        List<ComStaffBean.ResultBean> result = data.getResult();
        salesManList.clear();
        salesManList.addAll(result);
        List<String> names = new ArrayList<>();
        for (ComStaffBean.ResultBean staff : salesManList) {
            names.add(staff.getCust_name() + "(" + staff.getDepartment() + ")");
        }
        salesMans = names.toArray(new String[0]);
    }

    private Observable<Common<ClientStatus>> getStatus() {
        return NetClientApi.Companion.getClientApi(false).getCustStatusList();
    }

    private void setStatus(ClientStatus clientStatus) {
        // Refills statusBeanList and rebuilds the label array in the same order, replacing any
        // labels taken from the intent in initList.
        statusBeanList.clear();
        statusBeanList.addAll(clientStatus.getResult());
        Log.e(TAG, "setStatus(ClientAddActivity.java:1125)" + clientStatus.toString());
        List<String> names = new ArrayList<>();
        for (ClientStatus.ResultBean statusBean : statusBeanList) {
            names.add(statusBean.getStatus());
        }
        this.status = names.toArray(new String[0]);
    }

    private void getSource() {
        NetClientApi.Companion.getClientApi(false).getCustSourceList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<ClientSourceBean>() {
            @Override
            public void onNext(ClientSourceBean sourceBean) {
                // Source list and labels are rebuilt together and share indexes. A failed request
                // leaves both unchanged, since onError does nothing.
                sourceBeanList.clear();
                sourceBeanList.addAll(sourceBean.getData());
                List<String> names = new ArrayList<>();
                for (ClientSourceBean.DataBean dataBean : sourceBean.getData()) {
                    names.add(dataBean.getSource());
                }
                source = names.toArray(new String[names.size()]);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 1 with fine location as its first permission. A grant restarts
        // initLocation, and a refusal offers the settings page.
        if (requestCode == 1 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                DialogUtils.show(this, "暂无定位权限，请去应用管理中打开定位权限", (d, which) -> {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // SDK levels 9 and up use the app-details settings action. The older branch
                    // targets the legacy installed-app screen by class name.
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                });
            }
        }
    }


    @Override
    protected int initLayout() {
        return R.layout.crm_activity_client_add;
    }

    @Override
    protected void initView() {
        // The extras are read before the custom-field request, because findView and initTitle,
        // which run in its callback, depend on id_2.
        id_2 = getIntent().getStringExtra("id");
        user_sn = getIntent().getStringExtra("user_sn");
        from = getIntent().getIntExtra("from", 0);
        requestSysCustomViewVisibility();
    }

    /**
     * 根据系统自定义字段控制输入框可见度
     */
    private void requestSysCustomViewVisibility() {
        // The whole form is set up only after the custom-field settings arrive, since findView
        // reads them through getField to hide cells or mark them required.
        SysCustomControllerUtil.requestSysCustomField(list -> {
            findView();
            initTitle();
        });
    }

    @Override
    public void onClick(View v) {
        // One SelectActivity intent is built for every click and used by the source, salesman,
        // type and status branches; other branches ignore it.
        Intent intent = new Intent(this, SelectActivity.class);
        int id = v.getId();
        if (id == R.id.tv_toorder_area) {
            //销售区域
            startActivityForResult(new Intent(ClientAddActivity.this, SelectAreaActivity.class)
                    .putParcelableArrayListExtra("historyarea", areaList), CHOOSE_AREA);
        } else if (id == R.id.tv_toorder_channel) {
            startActivityForResult(new Intent(ClientAddActivity.this, SaleChannelActivity.class)
                    .putParcelableArrayListExtra("historychannal", channelList), CHOOSE_CHANNEL);
        } else if (id == R.id.iv_img) {
            // Tapping the photo previews the uploaded image first, then the local file. Only when
            // neither exists does it open the choose dialog.
            if (!TextUtils.isEmpty(imgUrl)) ImgDialog.show(this, "http://img.images-host.example/" + imgUrl);
            else if (!TextUtils.isEmpty(imgPath)) ImgDialog.show(this, new File(imgPath));
            else selectImg();
        } else if (id == R.id.ll_select_img) {
            selectImg();
        } else if (id == R.id.cv_address) {
            selectAddress();
        } else if (id == R.id.cv_account_setting) {
            changeAccountSetting();
        } else if (id == R.id.cv_local) {
            // The city dialog opens on the current region label; its choice returns through
            // onSelectCityListener.
            selectCityDialog.setCurr(cvLocal.getValue());
            selectCityDialog.show();
        } else if (id == R.id.cv_date) {
            //跳转时间选择
            PickerDateDialog dialog = PickerDateDialog.show(this, date -> {
                cvDate.setValue((String) date);
            });
            dialog.setCurrDate(cvDate.getValue());
        } else if (id == R.id.btn_submit) {
            //保存数据
            submit();
        } else if (id == R.id.cv_want_goods) {
            selectGoods();
        } else if (id == R.id.cv_source) {
            // The source labels are passed as the list; the returned position indexes
            // sourceBeanList in onActivityResult.
            intent.putExtra("list", source);
            intent.putExtra("title", "客户来源");
            intent.putExtra("curr", cvSource.getValue());
            startActivityForResult(intent, SELECT_CLIENT_SOURCE);
        } else if (id == R.id.cv_salesman) {
            intent.putExtra("list", salesMans);
            intent.putExtra("title", "业务员");
            intent.putExtra("curr", cvSalesman.getValue());
            startActivityForResult(intent, SELECT_SALE_MAN);
        } else if (id == R.id.cv_client_type) {
            //客户类型
            if (MyUtils.isPro()) {
                intent.putExtra("title", "客户类型");
                intent.putExtra("curr", cvClientType.getValue());
                startActivityForResult(intent, SELECT_CLIENT_TYPE);
            }
        } else if (id == R.id.cv_client_status) {
            //客户状态
            intent.putExtra("list", status);
            intent.putExtra("title", "客户状态");
            intent.putExtra("curr", cvClientStatus.getValue());
            startActivityForResult(intent, SELECT_CLIENT_STATUS);
        } else if (id == R.id.cv_contact) {
            //添加联系人
            if (TextUtils.isEmpty(id_2)) {
                Intent intent1 = new Intent(ClientAddActivity.this, ContactAddActivity.class);
                intent1.putExtra("flag", "1");
                if (clientContact != null) intent1.putExtra("infoEdit", clientContact);
                intent1.putExtra("user_sn", userSn);
                startActivityForResult(intent1, INPUT_CONTACT);
            } else {
                Intent intent1 = new Intent(ClientAddActivity.this, ContactsManagerActivity.class);
                intent1.putExtra("id", id_2);
                intent1.putExtra("position", getIntent());
                intent1.putExtra("user_sn", getIntent().getStringExtra("user_sn"));
                intent1.putExtra("mType", getIntent().getIntExtra("mType", 0));
                startActivityForResult(intent1, CONTACT_MANAGE);
            }
        } else if (id == R.id.cv_level) {
            ArrayList<BaseSelectBean> list = new ArrayList<>();
            // Each level becomes an option, and the one matching the current label is marked
            // selected. With an empty levelList the picker gets no options.
            for (LevelBean.ResultBean bean : levelList) {
                if (!TextUtils.isEmpty(cvLevel.getValue()) && cvLevel.getValue().equals(bean.getLevel_name())) {
                    list.add(new BaseSelectBean(bean.getLevel_name(), bean.getLevel_id() + "", true));
                } else {
                    list.add(new BaseSelectBean(bean.getLevel_name(), bean.getLevel_id() + "", false));
                }
            }
            startActivityForResult(new Intent(this, BaseSelectActivity.class).putExtra("title", "客户等级")
                    .putParcelableArrayListExtra("mlist", list), LEVEL);
        } else if (id == R.id.cv_account) {
            ArrayList<BaseSelectBean> list1 = new ArrayList<>();
            // The two account types use ids "0" and "1", the same codes initUpdateView reads from
            // termtpye.
            list1.add(new BaseSelectBean("账期店", "0", "账期店".equals(cvAccount.getValue())));
            list1.add(new BaseSelectBean("现金店", "1", "现金店".equals(cvAccount.getValue())));
            startActivityForResult(new Intent(this, BaseSelectActivity.class).putExtra("title", "账期类型")
                    .putParcelableArrayListExtra("mlist", list1), ACCOUNT);
        }
    }

    @Override
    protected void initData() {
    }


    private void getAreaAndChannel() {
        // Turns the record's areas and channels into the pickers' item types. This lets the
        // pickers reopen with them, and jsonArray and channelIds are rebuilt for submission.
        if (info.getSealArea() != null && info.getSealArea().size() > 0) {
            areaList.clear();
            for (ClientDetailsBean.SealAreaBean sealAreaBean : info.getSealArea()) {
                SaleAddressBean.ResultBean saleAddressBean = new SaleAddressBean.ResultBean();
                saleAddressBean.setAreaId(sealAreaBean.getArea_id());
                saleAddressBean.setAreaName(sealAreaBean.getArea_name());
                areaList.add(saleAddressBean);
            }
            setChooseSaleAreaView();
        }
        if (info.getCustCanal() != null && info.getCustCanal().size() > 0) {
            channelList.clear();
            for (ClientDetailsBean.CustCanalBean custCanalBean : info.getCustCanal()) {
                SelectBean saleChannelBean = new SelectBean(custCanalBean.getCanal_id(), custCanalBean.getCanal_name(),
                        false);
                channelList.add(saleChannelBean);
            }
            setChannelView();
        }
    }

    private void setChannelView() {
        ArrayList<String> channelNames = new ArrayList<>();
        ArrayList<String> channelCodes = new ArrayList<>();

        if (channelList.size() > 0) {
            for (SelectBean channel : channelList) {
                channelNames.add(channel.getTitle());
                channelCodes.add(channel.getId() + "");
            }

            // The names are joined through List.toString, with brackets removed and commas changed
            // to semicolons. For example, [A, B] becomes "A; B".
            String substring = channelNames.toString()
                    .replace("[", "")
                    .replace("]", "").replace(",", ";");
            tvToorderChannel.setValue((substring));

            channelIds = channelCodes;
        } else {
            tvToorderChannel.setValue("");
            // An empty selection leaves channelIds as an empty list, which submit rejects when
            // channels are required.
            channelIds = channelCodes;
        }
    }

    private void setChooseSaleAreaView() {
        if (areaList.size() > 0) {
            ArrayList<String> areaNames = new ArrayList<>();
            // A new JsonArray is built on each call, so jsonArray always matches the current area
            // list.
            jsonArray = new JsonArray();
            for (SaleAddressBean.ResultBean area : areaList) {
                areaNames.add(area.getAreaName());
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("AreaName", area.getAreaName());
                jsonObject.addProperty("AreaId", area.getAreaId());
                jsonArray.add(jsonObject);
            }
            // Same join as the channels, with any '>' characters also removed. For example, [A>B,
            // C] becomes "AB; C".
            String area = areaNames.toString()
                    .replace("[", "")
                    .replace("]", "")
                    .replace(",", ";")
                    .replace(">", "");
            tvToorderArea.setValue((area));
            Log.e(TAG, "-setChooseSaleAreaView(ClientAddActivity.java:710)>>" + jsonArray.toString());
        } else {
            // No areas gives a null payload, so save leaves the key out and submit can report a
            // missing required area.
            jsonArray = null;
            tvToorderArea.setValue("");
        }
    }
}
