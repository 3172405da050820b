/*
 * Shows one message tab at a time from the shared datas list. load picks loadOrder or loadSystem
 * by the current type, and both feed showPage. showPage replaces or appends rows and tells the
 * adapter whether more pages exist. Edit mode lives in adapter.isEdit plus a choose flag on each
 * entity. toggle, chooseAll and updateChosen read those flags, and update sends the chosen ids and
 * then reloads page 1. Switching tabs leaves edit mode and empties the list before loading. Each
 * answer checks type again, so a late answer for the other tab is dropped.
 */
package com.sq.erp.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.sq.erp.MyApplication;
import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.beans.MsgListBean;
import com.sq.erp.beans.SystemMsgBean;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.sq.erp.views.NoContentView;
import com.wt.base_library.bean.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心: the order messages (msg/apkmsgList, ms_type 2, the list Home counts) and the system
 * notices (notice/selectNoticeByPage) in two tabs, pulled down to refresh and loaded on by pages
 * of PAGE_SIZE. Tapping a row marks it read. "编辑" shows a check on every row and a bar to choose
 * all, mark the chosen read, pin them (order messages) or delete them; every change goes through
 * msg/updateMessage with {"ids": [...], "type": 0 order messages / 1 notices, "action": "read" |
 * "top" | "delete"} and the list is then loaded again.
 */
public class MessageActivity extends BasicActivity {

    /**
     * Sent unchanged as the "type" of updateMessage, so these values are part of the request.
     */
    public static final int TYPE_ORDER = 0;
    public static final int TYPE_SYSTEM = 1;
    /**
     * The page size for both tabs. It is also the threshold in showPage: a page shorter than this
     * ends loading more.
     */
    private static final int PAGE_SIZE = 10;

    private TextView tvTabOrder;
    private TextView tvTabSystem;
    private TextView tvCountOrder;
    private TextView tvCountSystem;
    private SwipeRefreshLayout srl;
    private RecyclerView rvMessage;
    private LinearLayout llEdit;
    private TextView tvChooseAll;
    private TextView tvTop;

    /**
     * The click handlers read rows from this list by position, so it must stay in step with what
     * the adapter shows.
     */
    private final ArrayList<MessageEntity> datas = new ArrayList<>();
    private MessageAdapter adapter;
    private int type = TYPE_ORDER;
    /**
     * The last page shown. Load more asks for page + 1, and only showPage changes this value, so a
     * failed load retries the same page.
     */
    private int page = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_message;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // The toolbar's right text flips edit mode. setEdit switches that text between 编辑 and 完成.
        initToolBar("消息中心", "编辑", v -> setEdit(!adapter.isEdit));
        tvTabOrder = findViewById(R.id.tv_tab_order);
        tvTabSystem = findViewById(R.id.tv_tab_system);
        tvCountOrder = findViewById(R.id.tv_count_order);
        tvCountSystem = findViewById(R.id.tv_count_system);
        srl = findViewById(R.id.srl);
        rvMessage = findViewById(R.id.rv_message);
        llEdit = findViewById(R.id.ll_edit);
        tvChooseAll = findViewById(R.id.tv_choose_all);
        tvTop = findViewById(R.id.tv_top);

        adapter = new MessageAdapter(datas);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);
        adapter.setEmptyView(NoContentView.view(this, R.drawable.empty_all, R.string.nomessage));
        adapter.setOnItemClickListener((a, view, position) -> {
            MessageEntity entity = datas.get(position);
            if (adapter.isEdit) {
                toggle(position);
            } else if (!isRead(entity)) {
                ArrayList<Integer> ids = new ArrayList<>();
                ids.add(idOf(entity));
                update(ids, "read");
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.cb_choose) {
                toggle(position);
            }
        });
        adapter.setOnLoadMoreListener(() -> load(page + 1), rvMessage);

        // Pull-to-refresh reloads page 1, which replaces the whole list.
        srl.setOnRefreshListener(() -> load(1));
        tvTabOrder.setOnClickListener(v -> switchType(TYPE_ORDER));
        tvTabSystem.setOnClickListener(v -> switchType(TYPE_SYSTEM));
        tvChooseAll.setOnClickListener(v -> chooseAll());
        findViewById(R.id.tv_read).setOnClickListener(v -> updateChosen("read"));
        tvTop.setOnClickListener(v -> updateChosen("top"));
        findViewById(R.id.tv_delete).setOnClickListener(v -> updateChosen("delete"));

        showTab();
        load(1);
    }

    private void switchType(int newType) {
        // Tapping the tab that is already shown does nothing, so its list and choices stay as they
        // are.
        if (type == newType) return;
        type = newType;
        showTab();
        // Resets the toolbar text and hides the edit bar. The rows it unchecks are cleared right
        // after anyway.
        setEdit(false);
        // The old tab's rows disappear at once instead of staying until the new page arrives.
        datas.clear();
        adapter.notifyDataSetChanged();
        load(1);
    }

    private void showTab() {
        int on = getResources().getColor(R.color.colorAccent);
        int off = getResources().getColor(R.color.color666);
        tvTabOrder.setTextColor(type == TYPE_ORDER ? on : off);
        tvTabSystem.setTextColor(type == TYPE_SYSTEM ? on : off);
        findViewById(R.id.iv_line_order).setVisibility(type == TYPE_ORDER ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.iv_line_system).setVisibility(type == TYPE_SYSTEM ? View.VISIBLE : View.INVISIBLE);
        // Pinning is offered only on the order tab; switching to notices hides it.
        tvTop.setVisibility(type == TYPE_ORDER ? View.VISIBLE : View.GONE);
    }

    private void setEdit(boolean edit) {
        adapter.setEdit(edit);
        // Leaving edit mode unchecks every row in datas.
        if (!edit) {
            for (MessageEntity entity : datas) {
                entity.setChoose(false);
            }
        }
        setRightText(edit ? "完成" : "编辑");
        llEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
        // The choose-all label is reset to 全选 whenever the mode changes.
        tvChooseAll.setText("全选");
        adapter.notifyDataSetChanged();
    }

    private void toggle(int position) {
        MessageEntity entity = datas.get(position);
        entity.setChoose(!entity.isChoose());
        // Positions in datas exclude header rows, so the adapter position adds
        // getHeaderLayoutCount(). With one header, row 3 is adapter item 4.
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        // The label follows each toggle: checking the last unchecked row turns it to 取消全选.
        tvChooseAll.setText(allChosen() ? "取消全选" : "全选");
    }

    private boolean allChosen() {
        // An empty list never counts as all chosen.
        if (datas.isEmpty()) return false;
        for (MessageEntity entity : datas) {
            if (!entity.isChoose()) return false;
        }
        return true;
    }

    private void chooseAll() {
        // If every row is chosen, this unchecks them all; otherwise it checks all of them. With 3
        // of 5 chosen, all 5 end up chosen.
        boolean choose = !allChosen();
        for (MessageEntity entity : datas) {
            entity.setChoose(choose);
        }
        tvChooseAll.setText(choose ? "取消全选" : "全选");
        adapter.notifyDataSetChanged();
    }

    private void updateChosen(String action) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (MessageEntity entity : datas) {
            if (entity.isChoose()) ids.add(idOf(entity));
        }
        // Nothing is sent when no row is chosen; the toast asks the user to pick some.
        if (ids.isEmpty()) {
            toast("请选择消息");
            return;
        }
        update(ids, action);
    }

    private static int idOf(MessageEntity entity) {
        // Any row that is not an order message is cast as a notice, so datas must hold only these
        // two types.
        if (entity instanceof MsgListBean.ResultBean) {
            return ((MsgListBean.ResultBean) entity).getId();
        }
        return ((SystemMsgBean.ResultBean.NoticeListBean) entity).getId();
    }

    private static boolean isRead(MessageEntity entity) {
        // For order messages, status 1 means unread and any other status means read. For notices,
        // isRead 1 means read.
        if (entity instanceof MsgListBean.ResultBean) {
            return ((MsgListBean.ResultBean) entity).getStatus() != 1;
        }
        return ((SystemMsgBean.ResultBean.NoticeListBean) entity).getIsRead() == 1;
    }

    private void update(List<Integer> ids, String action) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        // The current tab is also the tab the ids came from, because switching tabs leaves edit
        // mode and empties datas.
        map.put("type", type);
        map.put("action", action);
        NetUtils.getLoginApi(false).updateMessage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<JsonObject>>(this, true) {
                    @Override
                    public void onSuccess(Common<JsonObject> common) {
                        // Only delete and top show a toast; marking as read is silent.
                        if ("delete".equals(action)) {
                            toast("删除成功");
                        } else if ("top".equals(action)) {
                            toast("置顶成功");
                        }
                        // After a batch change, edit mode is left before reloading. A single
                        // tap-to-read made outside edit mode skips this step.
                        if (adapter.isEdit) {
                            setEdit(false);
                        }
                        // Reloads page 1 so read status, pin order and deletions come from the
                        // server. Later pages are dropped until they are loaded again.
                        load(1);
                    }
                });
    }

    /**
     * Loads page p of the current tab; page 1 replaces the list, later pages are appended.
     */
    private void load(int p) {
        if (type == TYPE_ORDER) {
            loadOrder(p);
        } else {
            loadSystem(p);
        }
    }

    private void loadOrder(int p) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("pageSize", PAGE_SIZE);
        // The order list pages by offset: page 3 with a size of 10 skips 20 rows.
        map.put("skipCount", (p - 1) * PAGE_SIZE);
        map.put("ms_type", 2);
        NetUtils.getLoginApi(false).msgList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<MsgListBean>>(this) {
                    @Override
                    public void onSuccess(Common<MsgListBean> common) {
                        // An answer that arrives after the user switched to notices is dropped
                        // instead of filling the other tab.
                        if (type != TYPE_ORDER) return;
                        MsgListBean bean = common.getData();
                        List<MsgListBean.ResultBean> list = bean == null ? null : bean.getResult();
                        if (bean != null) {
                            // The counts come only with the order list, so they update on
                            // order-tab loads and never on notice loads.
                            showCounts(bean.getOrder_total(), bean.getSys_total());
                        }
                        // Copied into a new list typed as MessageEntity. A null list becomes an
                        // empty page, which ends loading more.
                        showPage(p, list == null ? new ArrayList<MessageEntity>() : new ArrayList<MessageEntity>(list));
                    }

                    @Override
                    public void onFail(Common<MsgListBean> common) {
                        super.onFail(common);
                        // A failure leaves page unchanged, so the next load more retries the same
                        // page.
                        loadFailed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadFailed();
                    }
                });
    }

    private void loadSystem(int p) {
        HashMap<String, Integer> map = new HashMap<>();
        // Notices page by page number, not by offset.
        map.put("pageNum", p);
        map.put("pageSize", PAGE_SIZE);
        NetUtils.getLoginApi(false).systemMsgList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<SystemMsgBean>>(this) {
                    @Override
                    public void onSuccess(Common<SystemMsgBean> common) {
                        if (type != TYPE_SYSTEM) return;
                        SystemMsgBean bean = common.getData();
                        List<SystemMsgBean.ResultBean.NoticeListBean> list =
                                bean == null || bean.getResult() == null ? null : bean.getResult().getNoticeList();
                        showPage(p, list == null ? new ArrayList<MessageEntity>() : new ArrayList<MessageEntity>(list));
                    }

                    @Override
                    public void onFail(Common<SystemMsgBean> common) {
                        super.onFail(common);
                        loadFailed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadFailed();
                    }
                });
    }

    private void showPage(int p, List<MessageEntity> list) {
        // Stops the refresh spinner for every page, whether the load came from a pull or from load
        // more.
        srl.setRefreshing(false);
        page = p;
        if (p == 1) {
            datas.clear();
            datas.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // Later pages are appended through the adapter after the rows already shown.
            adapter.addData(list);
        }
        // A short page means the list has ended: 10 rows keep load more active, while 7 or 0 rows
        // mark it ended.
        if (list.size() < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void loadFailed() {
        // Stops both loading indicators and leaves the rows and page as they were.
        srl.setRefreshing(false);
        adapter.loadMoreComplete();
    }

    /**
     * The unread counts on the tabs; the unread total is kept for Home's badge.
     */
    private void showCounts(int orderTotal, int sysTotal) {
        // The app-wide count is overwritten with the two totals from the latest order-list answer.
        MyApplication.unReadMsgCount = orderTotal + sysTotal;
        tvCountOrder.setText(String.valueOf(orderTotal));
        // A zero count hides its badge instead of showing 0.
        tvCountOrder.setVisibility(orderTotal > 0 ? View.VISIBLE : View.GONE);
        tvCountSystem.setText(String.valueOf(sysTotal));
        tvCountSystem.setVisibility(sysTotal > 0 ? View.VISIBLE : View.GONE);
    }
}
