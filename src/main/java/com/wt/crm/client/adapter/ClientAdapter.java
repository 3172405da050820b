/*
 * Binds one client record into each row of a client list. The list type and flag given to the
 * constructor decide how the row looks. For each row, convert first sets the menu bar and the
 * child click targets and marks the checkbox from checkedList. A switch on mType then picks which
 * action buttons and info lines show, with many buttons gated on PermissionUtils checks. Finally
 * it fills the name, contact, phone and the custom-field driven status and address lines that
 * every type shares. Callers change setEdit and the checked list between bindings, and setEdit
 * redraws all rows itself.
 */
package com.wt.crm.client.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.bean.ClientBean;
import com.wt.base_library.utils.DateUtils;
import com.wt.base_library.utils.PermissionConst;
import com.wt.base_library.utils.PermissionUtils;
import com.wt.crm.R;
import com.wt.crm.client.beans.ClientSourceBean;
import com.wt.crm.client.beans.CustomFieldBean;
import com.wt.crm.utils.StringUtils;
import com.wt.crm.utils.SysCustomControllerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * In BaseViewHolder, setGone(id, true) makes a view VISIBLE and false makes it GONE, so each
 * setGone call below reads as "show when true".
 */
public class ClientAdapter extends BaseQuickAdapter<ClientBean.ResultBean, BaseViewHolder> {
    /**
     * When true, every row shows its cb_check checkbox; it is changed through setEdit so that rows
     * are rebound.
     */
    boolean isEdit = false;
    /**
     * List type fixed at construction; it selects the switch branch in convert, and a value of 5
     * also hides the menu bar. Values -1 to 6 have their own branches, and any other value falls
     * to default.
     */
    int mType = 0;
    /**
     * Flag fixed at construction; a value of 1 hides the ll_menu bar on every row.
     */
    int mFlag = 0;
    private String[] cusTypes = {"经销商", "二批商", "终端客户", "其他"};


    /**
     * Builds the adapter without a source list, so clientSourceBean stays null until
     * setClientSourceBean is called.
     */
    public ClientAdapter(List<ClientBean.ResultBean> data, int type, int flag) {
        super(R.layout.crm_item_client, data);
        mType = type;
        mFlag = flag;
    }

    /**
     * Same as the first constructor but also keeps the given source list, which convert does not
     * read.
     */
    public ClientAdapter(List<ClientBean.ResultBean> data, int type, int flag, List<ClientSourceBean.DataBean> sources) {
        super(R.layout.crm_item_client, data);
        mType = type;
        mFlag = flag;
        this.clientSourceBean = sources;
    }

    public List<ClientSourceBean.DataBean> getClientSourceBean() {
        return clientSourceBean;
    }

    public void setClientSourceBean(List<ClientSourceBean.DataBean> clientSourceBean) {
        this.clientSourceBean = clientSourceBean;
    }

    /**
     * Enables the distance line in the default branch only; it is read at bind time, so a change
     * shows after the next refresh.
     */
    public boolean location = false;
    private List<ClientSourceBean.DataBean> clientSourceBean;

    /**
     * Also calls notifyDataSetChanged so every visible row rebinds and shows or hides its checkbox
     * at once.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, not a copy, so callers add and remove items in place and rows
     * reflect the change on their next bind.
     */
    public ArrayList<ClientBean.ResultBean> getCheckedList() {
        return checkedList;
    }

    /**
     * Row check state is looked up with contains, so it depends on ResultBean equality rather than
     * on row position.
     */
    private ArrayList<ClientBean.ResultBean> checkedList = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder helper, ClientBean.ResultBean item) {
        Log.e("sssss", "===mflag>>" + mFlag + "==mtype=" + mType);
        // The menu bar shows unless mFlag is 1 or mType is 5; for example flag 0 with type 3 shows
        // it, while flag 1 with type 0 hides it.
        if (mFlag != 1 && mType != 5) {
            helper.setGone(R.id.ll_menu, true);
        } else {
            helper.setGone(R.id.ll_menu, false);
        }
        // These register child clicks that the base adapter reports through its item-child click
        // listener, so the hosting screen carries out the actions.
        helper.addOnClickListener(R.id.tv_contact_manager);
        helper.addOnClickListener(R.id.tv_update);
        helper.addOnClickListener(R.id.tv_follow);
        helper.addOnClickListener(R.id.tv_set_price);
        helper.addOnClickListener(R.id.tv_order);
        helper.addOnClickListener(R.id.tv_phone);
        helper.addOnClickListener(R.id.tv_set_mine);
        helper.addOnClickListener(R.id.iv_more);
        // Set on every bind because row views are reused; without it a recycled row could keep
        // another client's check.
        helper.setChecked(R.id.cb_check, checkedList.contains(item));
        // tv_set_price is hidden here and again in each numbered branch, so it never shows for any
        // type.
        helper.setGone(R.id.tv_set_price, false);
        switch (mType) {
            // Types -1 and 1 share one layout: follow and more always show; order, edit and
            // contacts depend on the CLIENT2000x permissions; and the entry-time line replaces the
            // add-time line.
            case -1:
            case 1:

                helper.setGone(R.id.iv_more, true);
                helper.setGone(R.id.tv_follow, true);
                helper.setGone(R.id.tv_set_price, false);
                helper.setGone(R.id.tv_order, PermissionUtils.hasPermission(PermissionConst.CLIENT20003));
                helper.setGone(R.id.tv_follow, true);
                helper.setGone(R.id.tv_set_mine, false);
                helper.setGone(R.id.tv_update, PermissionUtils.hasPermission(PermissionConst.CLIENT20001));
                helper.setGone(R.id.tv_contact_manager, PermissionUtils.hasPermission(PermissionConst.CLIENT20002));
                helper.setGone(R.id.tv_status, false);
                helper.setGone(R.id.tv_departperson, false);
                helper.setGone(R.id.ll_belong, false);
                helper.setGone(R.id.tv_addtime, false);
                helper.setGone(R.id.tv_recentdetal_time, false);
                helper.setGone(R.id.tv_enterlibtime, true);
                helper.setGone(R.id.tv_deal_money, true);
                helper.setGone(R.id.tv_rebate_money, true);
                // The entry-time line is filled from add_time, while the add-time line in other
                // branches uses create_time.
                helper.setText(R.id.tv_enterlibtime, mContext.getString(R.string.client_enterlibtime, item.getAdd_time()));
                // Deal and rebate lines are shown in every branch, and the rebate line is filled
                // from getRealMoney.
                helper.setText(R.id.tv_deal_money, mContext.getString(R.string.deal_money, item.getDealMoney()));
                helper.setText(R.id.tv_rebate_money, mContext.getString(R.string.rebate_money, item.getRealMoney()));
                break;
            // Type 0 always shows the order button and hides follow and more; edit and contacts
            // depend on CLIENT10001 and CLIENT10002, and the belong block is shown with the
            // add-time line.
            case 0:
                helper.setGone(R.id.iv_more, false);
                helper.setGone(R.id.tv_set_price, false);
                helper.setGone(R.id.tv_order, true);
                helper.setGone(R.id.tv_follow, false);
                helper.setGone(R.id.tv_set_mine, false);

                helper.setGone(R.id.tv_update, PermissionUtils.hasPermission(PermissionConst.CLIENT10001));
                helper.setGone(R.id.tv_contact_manager, PermissionUtils.hasPermission(PermissionConst.CLIENT10002));

                helper.setGone(R.id.ll_belong, true);
                helper.setGone(R.id.tv_addtime, true);
                helper.setGone(R.id.tv_enterlibtime, false);
                helper.setGone(R.id.tv_recentdetal_time, false);
                helper.setGone(R.id.tv_deal_money, true);
                helper.setGone(R.id.tv_rebate_money, true);
                // This branch sets the text of tv_status and tv_departperson but not their
                // visibility, so they keep whatever visibility the view already had.
                helper.setText(R.id.tv_status, item.getStatus());
                // Department and salesman are joined only when present: department Sales with
                // salesman Li gives (Sales-Li), only Li gives (Li), and both empty clears the
                // text. Types 4, 5 and default repeat the same rule.
                if (TextUtils.isEmpty(item.getDepartment()) && TextUtils.isEmpty(item.getSalesman())) {
                    helper.setText(R.id.tv_departperson, "");
                } else {
                    if (TextUtils.isEmpty(item.getDepartment())) {
                        helper.setText(R.id.tv_departperson, "(" + item.getSalesman() + ")");
                    } else {
                        if (TextUtils.isEmpty(item.getSalesman())) {
                            helper.setText(R.id.tv_departperson, "(" + item.getDepartment() + ")");
                        } else {
                            helper.setText(R.id.tv_departperson, "(" + item.getDepartment() + "-" + item.getSalesman() + ")");
                        }
                    }
                }
                helper.setText(R.id.tv_addtime, mContext.getString(R.string.client_addtime, item.getCreate_time()));
                helper.setText(R.id.tv_deal_money, mContext.getString(R.string.deal_money, item.getDealMoney()));
                helper.setText(R.id.tv_rebate_money, mContext.getString(R.string.rebate_money, item.getRealMoney()));
                break;
            // Type 2 hides every action except set-mine, which needs CLIENT30001, and shows only
            // the add-time and money lines.
            case 2:
                helper.setGone(R.id.iv_more, false);
                helper.setGone(R.id.tv_follow, false);
                helper.setGone(R.id.tv_update, false);
                helper.setGone(R.id.tv_contact_manager, false);
                helper.setGone(R.id.tv_set_price, false);
                helper.setGone(R.id.tv_order, false);
                helper.setGone(R.id.tv_follow, false);
                helper.setGone(R.id.tv_set_mine, PermissionUtils.hasPermission(PermissionConst.CLIENT30001));
                helper.setGone(R.id.tv_set_mine, PermissionUtils.hasPermission(PermissionConst.CLIENT30001));

                helper.setGone(R.id.tv_status, false);
                helper.setGone(R.id.tv_departperson, false);

                helper.setGone(R.id.ll_belong, false);
                helper.setGone(R.id.tv_addtime, true);
                helper.setGone(R.id.tv_enterlibtime, false);
                helper.setGone(R.id.tv_recentdetal_time, false);
                helper.setGone(R.id.tv_deal_money, true);
                helper.setGone(R.id.tv_rebate_money, true);
                helper.setText(R.id.tv_addtime, mContext.getString(R.string.client_addtime, item.getCreate_time()));
                helper.setText(R.id.tv_deal_money, mContext.getString(R.string.deal_money, item.getDealMoney()));
                helper.setText(R.id.tv_rebate_money, mContext.getString(R.string.rebate_money, item.getRealMoney()));
                break;
            // Type 3 follows the layout of types -1 and 1 but checks the CLIENT4000x permissions
            // and adds the last-deal line.
            case 3:
                helper.setGone(R.id.iv_more, false);
                DateUtils.formatDate4(item.getDeal_time());

                helper.setGone(R.id.tv_follow, true);
                helper.setGone(R.id.tv_set_price, false);
                helper.setGone(R.id.tv_order, PermissionUtils.hasPermission(PermissionConst.CLIENT40004));
                helper.setGone(R.id.tv_follow, true);
                helper.setGone(R.id.tv_set_mine, false);
                helper.setGone(R.id.tv_update, PermissionUtils.hasPermission(PermissionConst.CLIENT40001));
                helper.setGone(R.id.tv_contact_manager, PermissionUtils.hasPermission(PermissionConst.CLIENT40002));
                helper.setGone(R.id.ll_belong, false);
                helper.setGone(R.id.tv_addtime, false);
                helper.setGone(R.id.tv_recentdetal_time, true);
                helper.setGone(R.id.tv_enterlibtime, false);
                helper.setGone(R.id.tv_deal_money, true);
                helper.setGone(R.id.tv_rebate_money, true);
                helper.setText(R.id.tv_recentdetal_time, mContext.getString(R.string.client_recentdetal_time, item.getLast_deal_time()));
                // Overrides the show just above: the last-deal line appears only when
                // last_deal_time is non-empty, though its text is set either way.
                helper.setGone(R.id.tv_recentdetal_time, !TextUtils.isEmpty(item.getLast_deal_time()));

                helper.setText(R.id.tv_enterlibtime, mContext.getString(R.string.client_enterlibtime, item.getAdd_time()));
                helper.setText(R.id.tv_deal_money, mContext.getString(R.string.deal_money, item.getDealMoney()));
                helper.setText(R.id.tv_rebate_money, mContext.getString(R.string.rebate_money, item.getRealMoney()));

                helper.setGone(R.id.tv_status, false);
                helper.setGone(R.id.tv_departperson, false);

                break;
            // Type 4 gates follow, order, edit and contacts on the CLIENT5000x permissions, shows
            // the belong block with the entry-time line, and hides the last-deal line.
            case 4:
                helper.setGone(R.id.iv_more, false);

                helper.setGone(R.id.tv_follow, PermissionUtils.hasPermission(PermissionConst.CLIENT50005));
                helper.setGone(R.id.tv_set_price, false);
                helper.setGone(R.id.tv_order, PermissionUtils.hasPermission(PermissionConst.CLIENT50004));

                helper.setGone(R.id.tv_set_mine, false);
                helper.setGone(R.id.tv_update, PermissionUtils.hasPermission(PermissionConst.CLIENT50001));
                helper.setGone(R.id.tv_contact_manager, PermissionUtils.hasPermission(PermissionConst.CLIENT50002));
                helper.setText(R.id.tv_status, item.getStatus());
                if (TextUtils.isEmpty(item.getDepartment()) && TextUtils.isEmpty(item.getSalesman())) {
                    helper.setText(R.id.tv_departperson, "");
                } else {
                    if (TextUtils.isEmpty(item.getDepartment())) {
                        helper.setText(R.id.tv_departperson, "(" + item.getSalesman() + ")");
                    } else {
                        if (TextUtils.isEmpty(item.getSalesman())) {
                            helper.setText(R.id.tv_departperson, "(" + item.getDepartment() + ")");
                        } else {
                            helper.setText(R.id.tv_departperson, "(" + item.getDepartment() + "-" + item.getSalesman() + ")");
                        }
                    }
                }

                helper.setGone(R.id.ll_belong, true);
                helper.setGone(R.id.tv_addtime, false);
                helper.setGone(R.id.tv_enterlibtime, true);
                helper.setGone(R.id.tv_recentdetal_time, false);
                helper.setGone(R.id.tv_deal_money, true);
                helper.setGone(R.id.tv_rebate_money, true);
                helper.setText(R.id.tv_enterlibtime, mContext.getString(R.string.client_enterlibtime, item.getAdd_time()));
                helper.setText(R.id.tv_deal_money, mContext.getString(R.string.deal_money, item.getDealMoney()));
                helper.setText(R.id.tv_rebate_money, mContext.getString(R.string.rebate_money, item.getRealMoney()));
                break;
            // Type 5 reuses the CLIENT5000x checks of type 4 but always shows follow and adds the
            // last-deal line; this type also hid the menu bar earlier.
            case 5:

                Log.e("sssss", "==getSalesman=>>" + item.getSalesman());
                helper.setGone(R.id.iv_more, false);
                DateUtils.formatDate4(item.getDeal_time());
                helper.setGone(R.id.tv_follow, true);
                helper.setGone(R.id.tv_set_price, false);
                helper.setGone(R.id.tv_order, PermissionUtils.hasPermission(PermissionConst.CLIENT50004));
                helper.setGone(R.id.tv_follow, true);
                helper.setGone(R.id.tv_set_mine, false);
                helper.setGone(R.id.tv_update, PermissionUtils.hasPermission(PermissionConst.CLIENT50001));
                helper.setGone(R.id.tv_contact_manager, PermissionUtils.hasPermission(PermissionConst.CLIENT50002));

                helper.setGone(R.id.ll_belong, true);
                helper.setGone(R.id.tv_addtime, false);
                helper.setGone(R.id.tv_recentdetal_time, true);
                helper.setGone(R.id.tv_enterlibtime, false);
                helper.setGone(R.id.tv_deal_money, true);
                helper.setGone(R.id.tv_rebate_money, true);
                helper.setText(R.id.tv_status, item.getStatus());
                if (TextUtils.isEmpty(item.getDepartment()) && TextUtils.isEmpty(item.getSalesman())) {
                    helper.setText(R.id.tv_departperson, "");
                } else {
                    if (TextUtils.isEmpty(item.getDepartment())) {
                        helper.setText(R.id.tv_departperson, "(" + item.getSalesman() + ")");
                    } else {
                        if (TextUtils.isEmpty(item.getSalesman())) {
                            helper.setText(R.id.tv_departperson, "(" + item.getDepartment() + ")");
                        } else {
                            helper.setText(R.id.tv_departperson, "(" + item.getDepartment() + "-" + item.getSalesman() + ")");
                        }
                    }
                }
                helper.setText(R.id.tv_enterlibtime, mContext.getString(R.string.client_enterlibtime, item.getAdd_time()));

                helper.setText(R.id.tv_recentdetal_time, mContext.getString(R.string.client_recentdetal_time, item.getLast_deal_time()));
                // As in type 3, the last-deal line stays visible only when last_deal_time has
                // text.
                helper.setGone(R.id.tv_recentdetal_time, !TextUtils.isEmpty(item.getLast_deal_time()));

                helper.setText(R.id.tv_deal_money, mContext.getString(R.string.deal_money, item.getDealMoney()));
                helper.setText(R.id.tv_rebate_money, mContext.getString(R.string.rebate_money, item.getRealMoney()));
                break;
            // Type 6 hides every action except set-mine, which is gated on CLIENT70001, and shows
            // the add-time and money lines.
            case 6:
                helper.setGone(R.id.iv_more, false);
                helper.setGone(R.id.tv_follow, false);
                helper.setGone(R.id.tv_set_price, false);
                helper.setGone(R.id.tv_order, false);
                helper.setGone(R.id.tv_follow, false);
                helper.setGone(R.id.tv_set_mine, PermissionUtils.hasPermission(PermissionConst.CLIENT70001));
                helper.setGone(R.id.tv_update, false);
                helper.setGone(R.id.tv_contact_manager, false);
                helper.setGone(R.id.ll_belong, false);
                helper.setGone(R.id.tv_addtime, true);
                helper.setGone(R.id.tv_recentdetal_time, false);
                helper.setGone(R.id.tv_enterlibtime, false);
                helper.setGone(R.id.tv_deal_money, true);
                helper.setGone(R.id.tv_rebate_money, true);
                helper.setText(R.id.tv_addtime, mContext.getString(R.string.client_addtime, item.getCreate_time()));
                helper.setText(R.id.tv_deal_money, mContext.getString(R.string.deal_money, item.getDealMoney()));
                helper.setText(R.id.tv_rebate_money, mContext.getString(R.string.rebate_money, item.getRealMoney()));

                helper.setGone(R.id.tv_status, false);
                helper.setGone(R.id.tv_departperson, false);

                break;
            // Any other mType, such as 7, lands here. This branch sets only info lines, and action
            // buttons other than set-price keep the state the view already had.
            default:
                helper.setGone(R.id.ll_belong, false);
                helper.setGone(R.id.tv_addtime, false);
                helper.setGone(R.id.tv_enterlibtime, false);
                helper.setGone(R.id.tv_recentdetal_time, false);
                helper.setGone(R.id.tv_deal_money, true);
                helper.setGone(R.id.tv_rebate_money, true);

                helper.setText(R.id.tv_status, item.getStatus());
                // The distance shows only when location is true; otherwise tv_client_dis is left
                // as it was.
                if (location){
                    // Hidden here, but the shared code after the switch decides tv_client_state
                    // again from the user_status field.
                    helper.setGone(R.id.tv_client_state, false);
                    // distance is in km; below 1 km it is shown in metres
                    if (!TextUtils.isEmpty(item.getDistance())&&Double.parseDouble(item.getDistance()) > 1) {
                        helper.setVisible(R.id.tv_client_dis, true);
                        helper.setText(R.id.tv_client_dis,item.getDistance() + "km");
                    } else if (!TextUtils.isEmpty(item.getDistance())) {
                        helper.setVisible(R.id.tv_client_dis, true);
                        helper.setText(R.id.tv_client_dis,(int) (Double.parseDouble(item.getDistance()) * 1000) + "m");
                    }else {
                        // An empty distance uses setVisible, which makes the view INVISIBLE and
                        // keeps its space rather than removing it.
                        helper.setVisible(R.id.tv_client_dis,false);
                    }
                }

                if (TextUtils.isEmpty(item.getDepartment()) && TextUtils.isEmpty(item.getSalesman())) {
                    helper.setText(R.id.tv_departperson, "");
                } else {
                    if (TextUtils.isEmpty(item.getDepartment())) {
                        helper.setText(R.id.tv_departperson, "(" + item.getSalesman() + ")");
                    } else {
                        if (TextUtils.isEmpty(item.getSalesman())) {
                            helper.setText(R.id.tv_departperson, "(" + item.getDepartment() + ")");
                        } else {
                            helper.setText(R.id.tv_departperson, "(" + item.getDepartment() + "-" + item.getSalesman() + ")");
                        }
                    }
                }

                helper.setText(R.id.tv_addtime, mContext.getString(R.string.client_addtime, item.getCreate_time()));
                helper.setText(R.id.tv_deal_money, mContext.getString(R.string.deal_money, item.getDealMoney()));
                helper.setText(R.id.tv_rebate_money, mContext.getString(R.string.rebate_money, item.getRealMoney()));
                break;
        }

        // The checkbox column follows edit mode for every type.
        helper.setGone(R.id.cb_check, isEdit);
        helper.setText(R.id.tv_name, item.getUser_name());
        // A null contact becomes an empty string so the label does not read "null".
        helper.setText(R.id.tv_contact, "联  系  人：" + (item.getContact() == null ? "" : item.getContact()));
        helper.setText(R.id.tv_phone, item.getMobile_phone());
        // Hidden first so that a recycled row does not keep the status line when the user_status
        // field is missing or off.
        helper.setGone(R.id.tv_client_state, false);
        CustomFieldBean user_status = SysCustomControllerUtil.getField("user_status");
        // Shown only if the custom field exists with a non-zero status; an empty value shows a
        // blank line instead of hiding it.
        if (user_status != null && user_status.getStatus() != 0) {
            helper.setGone(R.id.tv_client_state, true);
            String status = item.getUser_status();
            if (!TextUtils.isEmpty(status)) {
                helper.setText(R.id.tv_client_state, status);
            } else {
                helper.setText(R.id.tv_client_state, "");
            }
        }
        // Reset first for the same reason as the status line, because rows are reused.
        helper.setGone(R.id.tv_address, false);
        CustomFieldBean user_address = SysCustomControllerUtil.getField("address");
        if (user_address != null && user_address.getStatus() != 0) {
            // Province, city and district are concatenated with no separator, each passed through
            // StringUtils.ifNull first.
            String address = StringUtils.ifNull(item.getProvince()) + StringUtils.ifNull(item.getCity()) + StringUtils.ifNull(item.getDistrict());
            helper.setText(R.id.tv_address, mContext.getString(R.string.client_address, address));
            // The address line is hidden when the joined text is empty, even if the field is
            // enabled.
            helper.setGone(R.id.tv_address, !TextUtils.isEmpty(address));
        }
    }

}
