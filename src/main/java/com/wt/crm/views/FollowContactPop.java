/*
 * Shows a client's contacts in a popup list, and tapping one hands PhoneUtils copies of the client
 * and the contact and then calls that contact's mobile number. Callers set the client with setInfo
 * and the contacts with setContactList before calling showPopupWindow, which loads the list into
 * the adapter. init uses rcvFcPop, which onCreateContentView sets, so the content view must
 * already exist when the constructor calls init.
 */
package com.wt.crm.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.bean.ContactBean;
import com.wt.base_library.uploadrecord.PhoneUtils;
import com.wt.crm.R;
import com.wt.crm.follow.adapter.OtherContactAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FollowContactPop extends BasePopupWindow {


    Context context;

    ClientBean.ResultBean info;

    List<ContactBean> contactList;
    RecyclerView rcvFcPop;
    private OtherContactAdapter otherContactAdapter;

    public FollowContactPop(Context context) {
        super(context);
        ButterKnife.bind(this, getContentView());
        this.context = context;
        init();
    }

    private void init() {

        rcvFcPop.setLayoutManager(new LinearLayoutManager(context));
        otherContactAdapter = new OtherContactAdapter();
        rcvFcPop.setAdapter(otherContactAdapter);

        otherContactAdapter.setOnItemClickListener((adapter, view, position) -> {
            //通过Gson复制数据
            Gson gson = new Gson();
            // Converting to JSON and back builds new objects, so PhoneUtils holds copies that
            // later changes to info or to the list entries don't reach.
            ClientBean.ResultBean info1 = gson.fromJson(gson.toJson(info), ClientBean.ResultBean.class);
            // position indexes contactList, the same list the adapter was given in
            // showPopupWindow, so the tapped row and the contact match as long as the list isn't
            // swapped while the popup is open.
            ContactBean conBean = gson.fromJson(gson.toJson(contactList.get(position)), ContactBean.class);
            PhoneUtils.setReBean(info1);
            PhoneUtils.setConBean(conBean);
            PhoneUtils.callPhone(context, contactList.get(position).getMobile_phone(), true, true);
            dismiss();

        });
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The adapter is refilled on every show, so a list passed to setContactList between shows
        // appears the next time the popup opens.
        otherContactAdapter.setNewData(contactList);
    }

    public ClientBean.ResultBean getInfo() {
        return info;
    }

    public void setInfo(ClientBean.ResultBean info) {
        this.info = info;
    }

    public List<ContactBean> getContactList() {
        return contactList;
    }

    public void setContactList(List<ContactBean> contactList) {
        this.contactList = contactList;
    }

    @Override
    public View onCreateContentView() {

        View view = createPopupById(R.layout.crm_followcontact_pop);
        rcvFcPop = view.findViewById(R.id.rcv_fc_pop);

        View viewById = view.findViewById(R.id.tv_fc_cancle);
        // The cancel view only closes the popup and places no call.
        viewById.setOnClickListener(view1 -> dismiss());


        return view;
    }
}
