/*
 * Home screen that builds a permission-filtered list of menu groups from the bundled menu.json
 * asset and opens the matching screen when an item is tapped. onViewCreated sets up the title bar
 * and a LiveDataBus observer, starts a background read of the asset, and installs the click
 * listener; the parsed menu is then shown on the UI thread. Two badges are kept current. The
 * approval count on the "审批管理" item is fetched after the menu appears, on each resume, and on a
 * true "notification" event. The unread message total is fetched on each resume and drawn on a
 * header view or on the page's own badge, depending on ViewControlUtils.isShowOrder().
 */
package com.sq.erp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sq.erp.MyApplication;
import com.sq.erp.R;
import com.sq.erp.activitys.WebActivity;
import com.sq.erp.adapters.HomeAdapter;
import com.sq.erp.approve.ui.ApproveManagerActivity;
import com.sq.erp.beans.HomeMenuBean;
import com.sq.erp.beans.MsgListBean;
import com.sq.erp.callrecord.activity.CallListActivity;
import com.sq.erp.callrecord.activity.CallRecordsActivity;
import com.sq.erp.fincar.view.SendDemandActivity;
import com.sq.erp.listener.OnCallback;
import com.sq.erp.message.MessageActivity;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.sq.erp.retrofit.PublicNetUtils;
import com.sq.erp.signpunch.EmployeeTrailActivity;
import com.sq.erp.statistic.activity.PerformanceActivity;
import com.sq.erp.statistic.activity.StatisActivity;
import com.sq.erp.statistic.view.CountPop;
import com.sq.erp.statistic.view.InventoryRecordPop;
import com.sq.erp.utils.LiveDataBus;
import com.wt.base_library.utils.PermissionUtils;
import com.sq.erp.utils.UrlConst;
import com.sq.erp.views.HomeTitleView;
import com.sq.erp.views.ViewControlUtils;
import com.wt.base_library.bean.Common;
import com.wt.base_library.utils.MyUtils;
import com.wt.logandpunch.signpunch.AttendActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HomeFragment extends BasicFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HomeAdapter adapter;
    @BindView(R.id.tv_remindmsg)
    TextView tvRemindmsg;
    @BindView(R.id.ll_outdueday)
    LinearLayout llOutdueday;
    @BindView(R.id.tv_home_msg_count)
    TextView tvHomeMsgCount;
    /**
     * Shadows BasicFragment's package-private unbinder; it holds the second binding made in
     * onCreateView below, so each class keeps its own Unbinder.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_ht)
    RelativeLayout rlHt;
    /**
     * Set in registerListener and handed to each new HomeAdapter in showMenu; null until
     * registerListener has run.
     */
    private HomeAdapter.OnClickMenuListener onClickMenuListener;
    /**
     * The ids for rlClose and tvTitle come from other modules' R classes; fragment_home must
     * contain views with these ids, or binding throws.
     */
    @BindView(com.wt.purchase.R.id.rl_close)
    RelativeLayout rlClose;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(com.dortevik.model_personcenter.R.id.tv_title)
    TextView tvTitle;
    /**
     * Filtered copy of the menu built in showMenu; getApprove writes counts into its items, and it
     * stays null until the asset has been parsed and shown.
     */
    private List<HomeMenuBean> showMenus;
    /**
     * Created only when ViewControlUtils.isShowOrder() is true; otherwise getMsgCount sends the
     * count to tvHomeMsgCount instead.
     */
    private HomeTitleView homeTitleView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order is safe because initMenuAdapter only starts a thread, and its UI-thread post
        // runs after this method returns. By the time showMenu attaches onClickMenuListener to the
        // adapter, registerListener has already set it.
        initView();
        initMenuAdapter();
        registerListener();
    }

    private void initView() {
        // Hides the shared header and close button inside this layout and sets the title text.
        rlHead.setVisibility(View.GONE);
        tvTitle.setText("厂佳ERP");
        rlClose.setVisibility(View.GONE);
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed;
        // a true value refreshes the approval badge, and false is only logged.
        LiveDataBus.get().with("notification", Boolean.class).observe(getViewLifecycleOwner(), it->{
            Log.e("ssss", "-initView(HomeFragment.java:135)>>接受到消息"+String.valueOf(it));
            if(it){
                getApprove();
            }

        });
    }

    public void initMenuAdapter() {
        // The asset is read off the main thread, and the result is posted back because views may
        // only be touched there.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String s = getMenuStr();
                Activity activity = getActivity();
                // Null when the fragment was detached before the read finished; nothing is shown
                // then.
                if (activity == null) return;
                activity.runOnUiThread(() -> {
                    // recyclerView is null once the view has been unbound, so a result that
                    // arrives after onDestroyView is dropped.
                    if (recyclerView != null) showMenu(s);
                });
            }
        }.start();
    }

    private void showMenu(String menuStr) {
        Type type = new TypeToken<List<HomeMenuBean>>() {
        }.getType();
        List<HomeMenuBean> menus = new Gson().fromJson(menuStr, type);
        showMenus = new ArrayList<>();
        // An item is kept only when the user holds its permission id and its title is not "发货找车".
        // A group is kept only when some item survives and its title is not "采购类". Example: a
        // group of four items where one lacks permission becomes a group of three, while a "采购类"
        // group is dropped even if every item is permitted.
        for (int i = 0; i < menus.size(); i++) {
            HomeMenuBean bean = menus.get(i);
            List<HomeMenuBean.ListBean> list = bean.getList();
            List<HomeMenuBean.ListBean> listTemp = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                if (PermissionUtils.hasPermission(list.get(j).getId())&&!"发货找车".equals(list.get(j).getTitle())) {
                    listTemp.add(list.get(j));
                }
            }
            if (!listTemp.isEmpty()&&!"采购类".equals(bean.getTitle())) {
                // A fresh bean holds the filtered list, leaving the parsed group as it was.
                HomeMenuBean menuBean = new HomeMenuBean();
                menuBean.setTitle(bean.getTitle());
                menuBean.setList(listTemp);
                showMenus.add(menuBean);
            }
        }

        // Each call replaces both the list and the adapter, so counts set on a previous list are
        // not carried over until getApprove runs again below.
        adapter = new HomeAdapter(showMenus);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickMenuListener(onClickMenuListener);
        Log.e("sssss", "(HomeFragment.java:167)=====>>" + ViewControlUtils.isShowOrder());
        // With isShowOrder() true, the message badge lives in a header row of the list. Otherwise
        // the page's own rl_ht block is shown, and getMsgCount writes to tvHomeMsgCount.
        if (ViewControlUtils.isShowOrder()) {
            homeTitleView = new HomeTitleView(getActivity());
            adapter.addHeaderView(homeTitleView);
        } else {
            rlHt.setVisibility(View.VISIBLE);
        }
        getApprove();
    }

    /**
     * Returns the asset's lines joined with no separator, which JSON does not need. On an
     * IOException the stack trace is printed and the text read so far is returned.
     */
    private String getMenuStr() {
        StringBuffer sb = new StringBuffer();
        try {
            InputStream is = getResources().getAssets().open("menu.json");

            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void registerListener() {
        // Dispatch is by the item's title text, so each case must match a title in menu.json
        // exactly, and a title with no case does nothing. Targets are reached in three ways:
        // WebActivity loaded with a UrlConst page, a direct Intent, or a route path resolved at
        // run time through ARouter or MyUtils.goTo.
        onClickMenuListener = new HomeAdapter.OnClickMenuListener() {
            @Override
            public void onClick(HomeMenuBean.ListBean menu) {
                switch (menu.getTitle()) {
                    case "代下订单":
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", UrlConst.NEW_ORDER));
                        break;
                    case "销售订单":
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", UrlConst.SALES_ORDER));
                        break;
                    case "销售退单":
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", UrlConst.SALE_EXIT_ORDER));
                        break;
                    case "代下退单":
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", UrlConst.EXIT_ORDER));
                        break;
                    case "跟进明细":
                        ARouter.getInstance().build("/follow/FollowStatisActivity").navigation();
                        break;
                    case "新增跟进":
                        ARouter.getInstance().build("/follow/FollowUpAddActivity").navigation();
                        break;
                    case "客户管理":
                        ARouter.getInstance().build("/client/ClientManagerActivity").navigation();
                        break;
                    case "新增客户":
                        // The add-client route is the one ARouter target here that gets an extra,
                        // "from" set to 1.
                        ARouter.getInstance().build("/client/ClientAddActivity").withInt("from", 1).navigation();
                        break;
                    case "客户拜访":
                        ARouter.getInstance().build("/crm/ClientVisitActivity").navigation();
                        break;
                    case "拜访计划":
                        ARouter.getInstance().build("/crm/PlanListActivity").navigation();
                        break;
                    case "日志":
                        ARouter.getInstance().build("/model_log/LogsListActivity").navigation();
                        break;
                    case "拜访记录":
                        ARouter.getInstance().build("/crm/VisitRecordActivity").navigation();
                        break;
                    case "考勤打卡":
                        startActivity(new Intent(getContext(), AttendActivity.class));
                        break;
                    case "客户统计":
                        // Opens a popup instead of a screen; its two buttons lead to
                        // StatisActivity and PerformanceActivity.
                        CountPop time = new CountPop(getContext(), new CountPop.OnIvClick() {
                            @Override
                            public void onTimeClick() {
                                startActivity(new Intent(getActivity(), StatisActivity.class));
                            }

                            @Override
                            public void onScoreClick() {
                                startActivity(new Intent(getActivity(), PerformanceActivity.class));
                            }
                        });
                        time.showPopupWindow();

                        break;
                    case "考勤统计":
                        ARouter.getInstance().build("/model_log/PunchStaticActivity").navigation();

                        break;
                    case "员工位置":
                        startActivity(new Intent(getContext(), EmployeeTrailActivity.class));
                        break;
                    case "通话排行榜":
                        startActivity(new Intent(getContext(), CallListActivity.class));
                        break;
                    case "日程":
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", UrlConst.SCHEDULE));
                        break;
                    case "商品管理":
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", UrlConst.GOODS_LIST_WEB));
                        break;
                    case "新增商品":
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", UrlConst.GOODS_ADD));
                        break;
                    case "发货找车":
                          startActivity(new Intent(getContext(), SendDemandActivity.class));
                        break;
                    case "优质通话":
                        // Both call-record entries open the same activity and differ only in the
                        // "type" extra: 2 here and 1 below.
                        startActivity(new Intent(getContext(), CallRecordsActivity.class).putExtra("type", 2));
                        break;
                    case "外呼通话记录":
                        startActivity(new Intent(getContext(), CallRecordsActivity.class).putExtra("type", 1));
                        break;
                    case "审批管理":
                        startActivity(new Intent(getContext(), ApproveManagerActivity.class));
                        break;
                    case "库存上报":
                        MyUtils.goTo("/inventory/InventoryReprotActivity");
                        break;
                    case "库存上报记录":
                        // Popup with two choices, each routed to a different inventory record
                        // screen.
                        InventoryRecordPop recordPop = new InventoryRecordPop(getContext(), new InventoryRecordPop.OnInvenClick() {
                            @Override
                            public void onRecordClick() {
                                MyUtils.goTo("/inventory/InvenRecordActivity");

                            }

                            @Override
                            public void onDetailClick() {
                                MyUtils.goTo("/inventory/InvenGoodsRecordActivity");
                            }
                        });
                        recordPop.showPopupWindow();
                        break;
                    case "采购订单":
                        ARouter.getInstance().build("/purchase/PurchaseOrderListActivity").navigation();
                        break;
                    case "新增采购单":
                        ARouter.getInstance().build("/purchase/AddPurchaseActivity").navigation();
                        break;
                    case "采购退货单":
                        ARouter.getInstance().build("/purchase/ReturnOrderListActivity").navigation();
                        break;
                    case "新增退货单":
                        ARouter.getInstance().build("/purchase/NewReturnPurchaseActivity").navigation();
                        break;
                    case "原材料商品":
                        ARouter.getInstance().build("/purchase/MaterialGoodsActivity").navigation();
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        // Both counts are refetched on every resume, so the badges are refreshed each time the
        // fragment returns to the foreground.
        super.onResume();
        getMsgCount();
        getApprove();
    }

    /**
     * Every item titled "审批管理" in every shown group gets the count. The whole list is then
     * redrawn. A count that comes back before the menu is shown is dropped; showMenu asks again.
     */
    private void getApprove() {
        PublicNetUtils.Companion.getApproveCount(new OnCallback<Integer>() {
            @Override
            public void callback(Integer s) {
                if (showMenus == null) return;
                Iterator<HomeMenuBean> iterator = showMenus.iterator();
                while (iterator.hasNext()) {
                    HomeMenuBean next = iterator.next();
                    List<HomeMenuBean.ListBean> list = next.getList();
                    // Titles are compared with TextUtils.equals, so an item with a null title is
                    // simply skipped.
                    for (HomeMenuBean.ListBean bean : list) {
                        if (TextUtils.equals(bean.getTitle(), "审批管理")) {
                            bean.setNumber(s);
                        }
                    }

                }
                // A single full redraw follows once all matching items are updated.
                adapter.notifyDataSetChanged();

            }
        });

    }

    public void getMsgCount() {
        // Asks for a single entry of message type 2; only the totals in the response are used, not
        // the list itself.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("pageSize", 1);
        map.put("skipCount", 0);
        map.put("ms_type", 2);

        // The request runs on an IO thread, and the result is delivered on the main thread, where
        // the views are updated.
        NetUtils.getLoginApi(false).apkmsgList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<MsgListBean>>(getActivity()) {

                    @Override
                    public void onSuccess(Common<MsgListBean> stringCommon) {
                        MsgListBean listBean = stringCommon.getData();
                        // The unread total is order_total plus sys_total; for example, 3 and 4
                        // give 7. It is also stored in the static MyApplication.unReadMsgCount.
                        MyApplication.unReadMsgCount = listBean.getOrder_total() + listBean.getSys_total();
                        if (ViewControlUtils.isShowOrder()) {
                            // homeTitleView is null until showMenu has run, so a count that
                            // arrives first is not drawn on the header.
                            if (homeTitleView != null) {
                                homeTitleView.setMsgCount(listBean.getOrder_total() + listBean.getSys_total());

                            }
                        } else {
                            setMsgCount(listBean.getOrder_total() + listBean.getSys_total());

                        }
                    }

                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView has already inflated and bound once. Binding again creates a second
        // HomeFragment_ViewBinding over the same view, kept in this class's own unbinder.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // super unbinds the first binding, then this one is unbound. Each binding has its own
        // target, so neither call throws, and both clear the same fields and listeners.
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_home;
    }

    @OnClick({R.id.fl_msg, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_msg:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.iv_close:
                // Nothing records this choice, so the next inflated view starts from the layout's
                // own visibility for llOutdueday.
                llOutdueday.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Zero or negative counts hide the badge, though the text is still set. Values above 99 show
     * "99+": 150 gives "99+", while 42 gives "42".
     */
    public void setMsgCount(int size) {
        if (size <= 0) {
            tvHomeMsgCount.setVisibility(View.GONE);
        } else {
            tvHomeMsgCount.setVisibility(View.VISIBLE);
        }

        if (size > 99) {
            tvHomeMsgCount.setText("99+");
        } else {
            tvHomeMsgCount.setText(size + "");
        }

    }
}
