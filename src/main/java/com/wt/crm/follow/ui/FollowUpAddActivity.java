/*
 * Collects one follow-up through a form of CellViews. Each cell opens a picker screen under its
 * own request code, and onActivityResult writes the answer back. The status list (initData) and
 * the client (setClient) load independently; matchStatus runs after each one, so statusId ends up
 * as the id of the client's current status, whichever arrives last. A status pick first saves the
 * previous name and id so onNewIntent can undo it when the deal screen comes back empty. submit
 * checks the client, the content and the deal data, saves the follow-up, then saves the deal only
 * if transInfo holds one, and done runs last.
 */
package com.wt.crm.follow.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wt.base_library.base.BasActivity;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.ContactBean;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.utils.DateUtils;
import com.wt.base_library.utils.MyActivityManager;
import com.wt.base_library.view.CellView;
import com.wt.base_library.view.PickerDateDialog;
import com.wt.crm.R;
import com.wt.crm.client.beans.ClientStatus;
import com.wt.crm.client.beans.ContactListBean;
import com.wt.crm.client.ui.SelectActivity;
import com.wt.crm.client.ui.TransferToOrderActivity;
import com.wt.crm.utils.NetClientApi;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 新增跟进: records one follow-up of a client (crmTract/insert): the client (the "info" extra, or
 * picked here), the contacts reached, the follow-up type, the client's status now, what was done
 * and the next step with its time. Changing the client's status to the deal status (R.string.isdeal)
 * opens TransferToOrderActivity (type 1), which comes back here with the deal's data as the "transInfo"
 * extra ("" when the user went back); the deal is saved to the deal pool (crmSinglePart/insertSingle)
 * with the status chosen here, after the follow-up. A saved follow-up posts the "follow" event and
 * returns RESULT_OK.
 */
@Route(path = "/follow/FollowUpAddActivity")
public class FollowUpAddActivity extends BasActivity implements View.OnClickListener {
    /**
     * One request code per picker; each is matched by one case in onActivityResult.
     */
    private static final int SELECT_CLIENT = 10101, SELECT_CONTACT = 10102, SELECT_TYPE = 10103, SELECT_STATUS = 10104;
    /**
     * A type is stored as its index in this array plus one, the numbering the history list reads.
     */
    private static final String[] TYPES = {"电话", "拜访", "QQ", "微信", "其他"};//1电话；2拜访；3QQ;4微信；5其他

    private CellView cvClient, cvContact, cvType, cvStatus, cvNextTime;
    private EditText etContent, etNextContent;
    private Button btnSubmit;

    /**
     * The chosen client. It stays null until it comes in the extra or from the picker, and every
     * client-dependent action checks it first.
     */
    private ClientBean.ResultBean info;
    /**
     * Contacts of the chosen client, each with a checked flag; showContacts and submit use only
     * the checked ones. It is an ArrayList because it travels whole as a parcelable list extra.
     */
    private ArrayList<ContactBean> contactList = new ArrayList<>();
    /**
     * Status options in picker order, so a picked position indexes straight into this list.
     */
    private List<ClientStatus.ResultBean> statusList = new ArrayList<>();
    /**
     * 1 to 5; initView sets it to 1 to match the first entry shown.
     */
    private int type;
    /**
     * Sent as user_status; 0 until matchStatus or a status pick sets it.
     */
    private int statusId;
    /**
     * Name and id of the status before the last pick, put back by onNewIntent when no deal data
     * returns.
     */
    private String statusBefore = "";
    private int statusIdBefore;
    /** The deal data from TransferToOrderActivity, as JSON; empty when none. */
    private String transInfo = "";

    @Override
    protected int initLayout() {
        return R.layout.crm_activity_follow_up_add;
    }

    @Override
    protected void initView() {
        initToolBar("新增跟进");
        cvClient = findViewById(R.id.cv_followadd_client);
        cvContact = findViewById(R.id.cv_followadd_contact);
        cvType = findViewById(R.id.cv_followadd_type);
        cvStatus = findViewById(R.id.cv_followadd_status);
        cvNextTime = findViewById(R.id.cv_followadd_nexttime);
        etContent = findViewById(R.id.et_followadd_content);
        etNextContent = findViewById(R.id.et_followadd_nextcontent);
        btnSubmit = findViewById(R.id.btn_followadd_submit);
        cvClient.setOnClickListener(this);
        cvContact.setOnClickListener(this);
        cvType.setOnClickListener(this);
        cvStatus.setOnClickListener(this);
        cvNextTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // A client passed in fixes the client for this screen; onClick checks the same extra
        // before opening the picker.
        info = getIntent().getParcelableExtra("info");
        if (info != null) {
            setClient(info);
        }
        type = 1;
        cvType.setValue(TYPES[0]);
    }

    @Override
    protected void initData() {
        // Loads the status options; matchStatus runs again when they arrive, because setClient may
        // already have run.
        NetClientApi.Companion.getClientApi(false).getCustStatusList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<ClientStatus>>() {
                    @Override
                    public void onSuccess(Common<ClientStatus> common) {
                        // Cleared first so a repeated load does not double the options.
                        statusList.clear();
                        if (common.getData() != null && common.getData().getResult() != null) {
                            statusList.addAll(common.getData().getResult());
                        }
                        matchStatus();
                    }
                });
    }

    /**
     * Shows the client and loads its contacts; the default contact comes ticked.
     */
    private void setClient(ClientBean.ResultBean client) {
        info = client;
        // A new client discards deal data filled in for the one before.
        transInfo = "";
        cvClient.setValue(client.getUser_name());
        cvStatus.setValue(client.getUser_status());
        // Old contacts are dropped at once. Until the request returns, tapping the contact cell
        // says 该客户暂无联系人 instead of offering the old client's contacts.
        contactList.clear();
        cvContact.setValue("");
        // Covers the case where the status list loaded before this client was set.
        matchStatus();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_sn", client.getUser_sn());
        NetClientApi.Companion.getClientApi(false).getContactList(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<ContactListBean>>() {
                    @Override
                    public void onSuccess(Common<ContactListBean> common) {
                        contactList.clear();
                        // Missing data leaves the list empty, and the label then shows "".
                        if (common.getData() != null && common.getData().getResult() != null) {
                            contactList.addAll(common.getData().getResult());
                        }
                        showContacts();
                    }
                });
    }

    /** The status id of the status the client has now, once both are known. */
    private void matchStatus() {
        // There is nothing to match before a client is known.
        if (info == null) return;
        // Every entry is scanned and the last match wins; with no match, statusId keeps its
        // previous value.
        for (ClientStatus.ResultBean bean : statusList) {
            if (TextUtils.equals(bean.getStatus(), info.getUser_status())) {
                statusId = bean.getId();
            }
        }
    }

    private void showContacts() {
        // Checked names are joined with "、": checked A and B show "A、B", and none checked shows
        // "".
        List<String> names = new ArrayList<>();
        for (ContactBean bean : contactList) {
            if (bean.isChecked()) names.add(bean.getContact());
        }
        cvContact.setValue(TextUtils.join("、", names));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cv_followadd_client) {
            // The client is fixed when the screen was opened for one.
            if (getIntent().getParcelableExtra("info") == null) {
                // The current client name goes along as "name" for the picker.
                startActivityForResult(new Intent(this, SelectClientActivity.class)
                        .putExtra("name", cvClient.getValue()), SELECT_CLIENT);
            }
        } else if (id == R.id.cv_followadd_contact) {
            // The client must come first; after that, the contacts must have loaded and be
            // non-empty.
            if (info == null) {
                toast("请先选择客户");
            } else if (contactList.isEmpty()) {
                toast("该客户暂无联系人");
            } else {
                // The picker gets the whole list with its checked flags and returns the edited
                // list under the same key.
                startActivityForResult(new Intent(this, FollowContactManagerActivity.class)
                        .putParcelableArrayListExtra("list", contactList), SELECT_CONTACT);
            }
        } else if (id == R.id.cv_followadd_type) {
            // SelectActivity gets the options and the current value as "curr", and returns the
            // picked index as "position".
            startActivityForResult(new Intent(this, SelectActivity.class).putExtra("list", TYPES)
                    .putExtra("title", "跟进类型").putExtra("curr", cvType.getValue()), SELECT_TYPE);
        } else if (id == R.id.cv_followadd_status) {
            if (info == null) {
                toast("请先选择客户");
                return;
            }
            // Names are built in statusList order so the returned position indexes statusList.
            // Before the list loads, the picker gets an empty array.
            String[] names = new String[statusList.size()];
            for (int i = 0; i < statusList.size(); i++) names[i] = statusList.get(i).getStatus();
            startActivityForResult(new Intent(this, SelectActivity.class).putExtra("list", names)
                    .putExtra("title", "客户状态").putExtra("curr", cvStatus.getValue()), SELECT_STATUS);
        } else if (id == R.id.cv_followadd_nexttime) {
            // The dialog's answer is shown through String.valueOf; submit reads that text back
            // with DateUtils.getTime.
            PickerDateDialog.show(this, cvNextTime.getValue(), 1, date -> cvNextTime.setValue(String.valueOf(date)));
        } else if (id == R.id.btn_followadd_submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing, so a back press keeps the earlier choice.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case SELECT_CLIENT:
                ClientBean.ResultBean client = data.getParcelableExtra("info");
                if (client != null) setClient(client);
                break;
            case SELECT_CONTACT:
                ArrayList<ContactBean> list = data.getParcelableArrayListExtra("list");
                // A null list keeps the current contacts; the label is redrawn either way.
                if (list != null) {
                    contactList.clear();
                    contactList.addAll(list);
                }
                showContacts();
                break;
            case SELECT_TYPE:
                int position = data.getIntExtra("position", -1);
                // Position 1 (拜访) becomes type 2; an index outside TYPES is ignored.
                if (position >= 0 && position < TYPES.length) {
                    type = position + 1;
                    cvType.setValue(TYPES[position]);
                }
                break;
            case SELECT_STATUS:
                int pos = data.getIntExtra("position", -1);
                if (pos < 0 || pos >= statusList.size()) break;
                // Saved before overwriting so onNewIntent can restore the old status.
                statusBefore = cvStatus.getValue();
                statusIdBefore = statusId;
                statusId = statusList.get(pos).getId();
                cvStatus.setValue(statusList.get(pos).getStatus());
                // Changing to the deal status asks for the deal's data before the follow-up can be saved.
                if (toDeal()) {
                    // Started without a request code, so its answer arrives through onNewIntent,
                    // not onActivityResult.
                    startActivity(new Intent(this, TransferToOrderActivity.class)
                            .putExtra("user_sn", info.getUser_sn()).putExtra("type", 1));
                } else {
                    // Moving off the deal status drops any deal data already filled in, so submit
                    // will not save a deal.
                    transInfo = "";
                }
                break;
            default:
                break;
        }
    }

    /**
     * TransferToOrderActivity brings this screen back to the front with the deal ("transInfo").
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without this extra leaves the form as it is.
        if (!intent.hasExtra("transInfo")) return;
        transInfo = intent.getStringExtra("transInfo");
        // A null string and "" both count as no deal; transInfo is reset to "" so later isEmpty
        // checks see one value.
        if (TextUtils.isEmpty(transInfo)) {
            // Went back without the deal: the status stays as it was.
            transInfo = "";
            statusId = statusIdBefore;
            cvStatus.setValue(statusBefore);
        }
        // Loops over a copy so removals through the manager cannot disturb the iteration. Every
        // open TransferToOrderActivity goes, since both a status pick and submit can start one.
        for (Activity activity : new ArrayList<>(MyActivityManager.Companion.getActivitys())) {
            if (activity instanceof TransferToOrderActivity) {
                MyActivityManager.Companion.remove(activity);
            }
        }
    }

    private void submit() {
        // Checks run in order (client, content, deal data), and the first one that fails stops the
        // submit.
        if (info == null) {
            toast("请选择客户");
            return;
        }
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入跟进内容");
            return;
        }
        // The deal status is chosen but no deal data exists: the deal screen opens again instead
        // of saving.
        if (toDeal() && TextUtils.isEmpty(transInfo)) {
            toast("请填写成单信息");
            startActivity(new Intent(this, TransferToOrderActivity.class)
                    .putExtra("user_sn", info.getUser_sn()).putExtra("type", 1));
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_sn", info.getUser_sn());
        params.put("user_name", info.getUser_name());
        params.put("type", type);
        params.put("one_content", content);
        // The follow-up time is the moment of submitting, in milliseconds.
        params.put("one_time", System.currentTimeMillis());
        // two_time is sent only when a next time was picked; otherwise the key is left out.
        if (!TextUtils.isEmpty(cvNextTime.getValue())) {
            params.put("two_time", DateUtils.getTime(cvNextTime.getValue()));
        }
        // two_content is always sent, as "" when nothing was typed.
        params.put("two_content", etNextContent.getText().toString().trim());
        // user_status carries the status id, and status carries the name shown in the cell.
        params.put("user_status", statusId);
        params.put("status", cvStatus.getValue());
        // Only checked contacts are sent; ids and names are added together, so both lists keep the
        // same order.
        List<Integer> contactIds = new ArrayList<>();
        List<String> contactNames = new ArrayList<>();
        for (ContactBean bean : contactList) {
            if (bean.isChecked()) {
                contactIds.add(bean.getId());
                contactNames.add(bean.getContact());
            }
        }
        params.put("contact", contactIds);
        params.put("contactList", contactNames);
        NetClientApi.Companion.getClientApi(false).insertCrmTract(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<JsonObject>>(this, true, "提交中...") {
                    @Override
                    public void onSuccess(Common<JsonObject> common) {
                        // The deal is saved only after the follow-up succeeds. If the follow-up
                        // request fails, onSuccess never runs, so nothing more is saved and the
                        // screen stays open.
                        if (TextUtils.isEmpty(transInfo)) {
                            done();
                        } else {
                            saveDeal();
                        }
                    }
                });
    }

    /** The status is changed here to the deal status (a client already there gets a plain follow-up). */
    private boolean toDeal() {
        // True only when the deal status is chosen and the client was not already in it. Callers
        // reach this only after checking that info is non-null.
        return TextUtils.equals(getString(R.string.isdeal), cvStatus.getValue())
                && !TextUtils.equals(getString(R.string.isdeal), info.getUser_status());
    }

    /** Saves the deal that TransferToOrderActivity filled in, with the status chosen here. */
    private void saveDeal() {
        // transInfo is read as a flat map of the deal's fields; Gson turns JSON numbers in such a
        // map into Double.
        HashMap<String, Object> deal = new Gson().fromJson(transInfo, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        // Overrides any status the deal screen sent with the id chosen here, as a string.
        deal.put("status", String.valueOf(statusId));
        NetClientApi.Companion.getClientApi(false).insertSingle(deal)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<JsonObject>>(this, true) {
                    @Override
                    public void onSuccess(Common<JsonObject> common) {
                        // "trans" is posted only when a deal was saved; "follow" goes out in done
                        // in both paths.
                        EventBus.getDefault().post("trans");
                        done();
                    }
                });
    }

    private void done() {
        toast("添加成功");
        // The event is posted and the result set before finish, so both are in place when this
        // screen closes.
        EventBus.getDefault().post("follow");
        setResult(RESULT_OK);
        finish();
    }
}
