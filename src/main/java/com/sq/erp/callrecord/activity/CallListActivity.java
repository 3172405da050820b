/*
 * Shows call-record statistics in two switchable tabs, one ranking individual people and one
 * ranking departments. Each tab has its own RecyclerView, swipe-to-refresh layout, bar of MenuView
 * filter headers and set of query fields. Filter popups write into a tab's fields, reset its page
 * to 1 and call initPersonData or initDepartData. Those methods post the fields to the call API
 * and merge the returned page into the adapter's backing list. onCreateView must build the views
 * and adapters in initView before initListener and the popup setup use them. Closing any list
 * popup calls initMv, which clears the selected state of every header.
 */
package com.sq.erp.callrecord.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.beans.DepRecordBean;
import com.sq.erp.beans.PersonRecordBean;
import com.sq.erp.beans.SelectPopwin;
import com.sq.erp.callrecord.adapter.CallListDepartmentAdapter;
import com.sq.erp.callrecord.adapter.CallListPersonAdapter;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.sq.erp.utils.AppBarUtils;
import com.wt.base_library.utils.DateUtils;
import com.sq.erp.views.CallSelectTimePop;
import com.sq.erp.views.DepartSelectPop;
import com.sq.erp.views.MenuView;
import com.sq.erp.views.NoContentView;
import com.sq.erp.views.dialogs.PickerDateDialog;
import com.wt.base_library.bean.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 通话记录列表
 */
public class CallListActivity extends BasicActivity {

    /**
     * The person tab's list, refresh layout, filter bar and arrow indicator are shown or hidden
     * together by setPersonView and setDepartView; the same holds for the department counterparts
     * below.
     */
    @BindView(R.id.rcv_person)
    RecyclerView rcvPerson;
    @BindView(R.id.mainappbar)
    AppBarLayout appbar;
    @BindView(R.id.srl_person)
    SwipeRefreshLayout srlPerson;
    @BindView(R.id.srl_depart)
    SwipeRefreshLayout srlDepart;
    @BindView(R.id.iv_person_ang)
    ImageView ivPersonAng;
    @BindView(R.id.ll_bar_depart)
    LinearLayout llBarDepart;
    @BindView(R.id.ll_bar_person)
    LinearLayout llBarPerson;
    @BindView(R.id.mv_name)
    MenuView mvName;
    @BindView(R.id.mv_person_depart)
    MenuView mvPersonDepart;
    @BindView(com.wt.crm.R.id.mv_time)
    MenuView mvTime;
    @BindView(R.id.mv_person_count)
    MenuView mvPersonCount;
    @BindView(R.id.mv_depart_count)
    MenuView mvDepartCount;
    @BindView(R.id.mv_depart_depart)
    MenuView mvDepartDepart;
    @BindView(R.id.mv_depart_time)
    MenuView mvDepartTime;
    @BindView(R.id.iv_depart_ang)
    ImageView ivDepartAng;
    @BindView(R.id.rcv_depart)
    RecyclerView rcvDepart;
    /**
     * One SelectPopwin serves the name, person-comparison and department-comparison pickers. Each
     * opener replaces the item listener before showing it, so the last opener decides which fields
     * a click writes.
     */
    private SelectPopwin selectPopwin;
    private PickerDateDialog dateDialog;
    /**
     * Labels for the person comparison picker. initPersonRank maps each one by index to the rank
     * code sent to the server, so the array order must stay in step with that map.
     */
    String[] person_counts = {"按通话次数", "按通话时长", "按接通次数", "按接通率", "按有效通话次数", "按有效通话率", "按有效通话时长"};
    /**
     * Labels for the department comparison picker, mapped by index to rank codes in
     * initDepartRank.
     */
    String[] depart_counts = {"按通话次数", "按平均通话次数", "按通话总时长", "按平均通话时长", "按有效通话次数", "按平均有效通话次数", "按接通次数", "按有效时长", "按平均有效时长"};
    /**
     * Time choices for the list-based time pickers; the chosen item's position is stored as time1
     * or time2.
     */
    String[] person_time = {"今天", "本周", "本月", "自定义时间"};
    private CallListPersonAdapter callListPersonAdapter;
    private CallListDepartmentAdapter callDepartMentAdapter;
    private DepartSelectPop departSelectPop;
    private DepartSelectPop departSelectPop2;
    private CallSelectTimePop callSelectTimePop;
    private CallSelectTimePop callSelectTimePop2;
    /**
     * Names for the name picker. It is filled from the first person response whose user list is
     * non-empty, with "全部" inserted first.
     */
    ArrayList<String> userlist = new ArrayList<>();
    /**
     * Person tab query state. Every filter change resets page1 to 1 and load-more increments it.
     * An empty department1 or keywords1 sends no filter. time1 holds the time range id ("0" today,
     * "1" this week, "2" this month, "3" custom), and one_time1 holds the custom range text.
     */
    int page1 = 1;
    int limit1 = 10;
    String department1 = "";
    String keywords1 = "";
    /**
     * Starts as "0", so the first person request asks for today.
     */
    String time1 = "0";
    String one_time1 = "";
    /**
     * Starts as "0" but is replaced by a personRanks value once a comparison is picked.
     */
    String rank1 = "0";//比较方式
    /**
     * Department tab query state, sent by initDepartData under the keys department2, time2,
     * one_time and rank.
     */
    private int page2 = 1;
    private int limit2 = 10;
    String department2 = "";
    String time2 = "0";
    String one_time2 = "";
    String rank2 = "0";//比较方式

    /**
     * Backing lists passed to the adapters in initView. They are cleared and refilled in place,
     * never reassigned, so the adapters keep showing the same list objects.
     */
    ArrayList<PersonRecordBean.ResultBean> personRecordList = new ArrayList<>();
    ArrayList<DepRecordBean.ResultBean> depRecordList = new ArrayList<>();

    /**
     * Handles header-bar and tab clicks bound by ButterKnife. Most filter headers go through an
     * init*Pop helper that opens the popup, or closes it when the header is already selected.
     */
    @OnClick({R.id.rl_head_close, R.id.rl_person, R.id.rl_depart,
            R.id.mv_name, R.id.mv_person_depart, com.wt.crm.R.id.mv_time, R.id.mv_person_count, R.id.mv_depart_count,
            R.id.mv_depart_depart, R.id.mv_depart_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head_close:
                finish();
                break;
            case R.id.rl_person:
                setPersonView();
                break;
            case R.id.rl_depart:
                setDepartView();
                break;
            case R.id.mv_name: // 姓名
                initPersonNamePop();
                break;
            case R.id.mv_person_depart: // 个人部门
                initPersonDepPop();
                break;
            // The person time header does not toggle. It always marks itself selected and opens
            // callSelectTimePop under the person bar, and the listener set in initPop handles the
            // choice.
            case com.wt.crm.R.id.mv_time:
                mvTime.change(true);
                callSelectTimePop.showPopupWindow(llBarPerson);
                break;
            case R.id.mv_person_count: // 个人比较
                initPersonCountPop();
                break;
            case R.id.mv_depart_count: // 部门比较
                initDepartCountPop();
                break;
            case R.id.mv_depart_depart: // 部门
                initDepartDepartPop();
                break;
            // Same non-toggling behaviour for the department tab, using callSelectTimePop2 under
            // the department bar.
            case R.id.mv_depart_time: // 部门时间
                mvDepartTime.change(true);
                callSelectTimePop2.showPopupWindow(llBarDepart);
                break;
        }
    }


    /**
     * Toggles the name picker. When mvName is not selected, it rebinds the shared popup to write
     * keywords1, shows userlist and marks only mvName as selected. Otherwise it dismisses the
     * popup, and the dismiss listener set in initView then runs initMv.
     */
    private void initPersonNamePop() {
        if (!mvName.getChoose()) {
            selectPopwin.setOnItemClickListener(new SelectPopwin.OnSelectListener() {
                @Override
                public void onClick(int position, String data) {
                    // Picking "全部" clears the keyword, so the request carries an empty name
                    // filter.
                    keywords1 = TextUtils.equals("全部", data) ? "" : data;
                    // Picking the label already shown appends a space, so the new text differs
                    // from the old. The text is trimmed wherever it is read back, as in the
                    // highlight choice below.
                    String text = TextUtils.equals(data, mvName.getText().toString()) ? data + " " : data;
                    mvName.setText(text);
                    page1 = 1;
                    initPersonData();
                }
            });
            // The header reads "姓名" until a name has been chosen; in that case "全部" is offered as
            // the highlighted item.
            if (TextUtils.equals(mvName.getText().toString().trim(), "姓名")) {
                selectPopwin.show(userlist, "全部", llBarPerson);
            } else {
                selectPopwin.show(userlist, mvName.getText().toString().trim(), llBarPerson);
            }
            mvPersonDepart.change(false);
            mvPersonCount.change(false);
            mvTime.change(false);
            mvName.change(true);
        } else {
            selectPopwin.dismiss();
        }
    }

    /**
     * Toggles the person department popup. When opening, it marks only mvPersonDepart as selected;
     * the popup's own dismiss listener resets the headers.
     */
    private void initPersonDepPop() {

        if (!mvPersonDepart.getChoose()) {
            departSelectPop.showPopupWindow(llBarPerson);
            mvPersonDepart.change(true);
            mvPersonCount.change(false);
            mvTime.change(false);
            mvName.change(false);
        } else {
            departSelectPop.dismiss();
        }
    }

    /**
     * List-based time picker for the department tab, built on person_time and the shared popup.
     */
    private void initDepartTimePop() {
        if (!mvDepartTime.getChoose()) {
            selectPopwin.setOnItemClickListener(new SelectPopwin.OnSelectListener() {
                @Override
                public void onClick(int position, String data) {
                    // An item equal to "自定义" opens the date range dialog. Any other item stores
                    // its list position as time2, so "本周" at index 1 gives "1".
                    if ("自定义".equals(data)) {
                        clickCallDate(position);
                    } else {
                        time2 = position + "";
                        // Compared with getOrigin rather than the current text; a match gets a
                        // trailing space appended before setText.
                        data = data.equals(mvDepartTime.getOrigin()) ? data + " " : data;
                        mvDepartTime.setText(data);
                        page2 = 1;
                        initDepartData();
                    }
                }
            });
            // A custom range is shown as "start-end", so a '-' in the header means the custom
            // entry is highlighted.
            if (mvDepartTime.getText().toString().contains("-")) {
                selectPopwin.show(Arrays.asList(person_time), "自定义时间", llBarDepart);
            } else {
                selectPopwin.show(Arrays.asList(person_time), mvDepartTime.getText().toString().trim(), llBarDepart);
            }
            mvDepartCount.change(false);
            mvDepartDepart.change(false);
            mvDepartTime.change(true);
        } else {
            selectPopwin.dismiss();
        }
    }

    /**
     * Toggles the department popup for the department tab and marks only mvDepartDepart as
     * selected.
     */
    private void initDepartDepartPop() {
        if (!mvDepartDepart.getChoose()) {
            departSelectPop2.showPopupWindow(llBarPerson);
            mvDepartCount.change(false);
            mvDepartDepart.change(true);
            mvDepartTime.change(false);
        } else {
            departSelectPop2.dismiss();
        }
    }

    /**
     * Toggles the department comparison picker and writes rank2 for the chosen label, then reloads
     * page 1.
     */
    private void initDepartCountPop() {
        if (!mvDepartCount.getChoose()) {
            selectPopwin.setOnItemClickListener(new SelectPopwin.OnSelectListener() {
                @Override
                public void onClick(int position, String data) {
                    data = TextUtils.equals(data, mvDepartCount.getText().toString()) ? data + " " : data;
                    mvDepartCount.setText(data);
                    // Looked up with the trimmed label, so the space appended on a re-pick does
                    // not affect the lookup. For example, "按平均通话次数" gives "3".
                    rank2 = departRanks.get(data.trim());
                    page2 = 1;
                    initDepartData();
                }
            });
            selectPopwin.show(Arrays.asList(depart_counts), mvDepartCount.getText().toString(), llBarDepart);
            mvDepartCount.change(true);
            mvDepartDepart.change(false);
            mvDepartTime.change(false);
        } else {
            selectPopwin.dismiss();
        }
    }

    /**
     * Person-tab twin of initDepartTimePop, writing time1 and page1 and reloading the person list.
     */
    @Deprecated
    private void initPersonTimePop() {
        if (!mvTime.getChoose()) {
            selectPopwin.setOnItemClickListener(new SelectPopwin.OnSelectListener() {
                @Override
                public void onClick(int position, String data) {
                    if ("自定义".equals(data)) {
                        Log.d("sssss", "(CallListActivity.java:540)===item==>>" + data + "===");
                        clickCallDate(position);
                    } else {
                        time1 = position + "";
                        data = data.equals(mvTime.getOrigin()) ? data + " " : data;
                        mvTime.setText(data);
                        page1 = 1;
                        initPersonData();
                    }
                }
            });
            if (mvTime.getText().toString().contains("-")) {
                selectPopwin.show(Arrays.asList(person_time), "自定义时间", llBarPerson);
            } else {
                selectPopwin.show(Arrays.asList(person_time), mvTime.getText().toString().trim(), llBarPerson);
            }
            mvPersonCount.change(false);
            mvPersonDepart.change(false);
            mvName.change(false);
            mvTime.change(true);
        } else {
            selectPopwin.dismiss();
        }
    }

    /**
     * clickCallDate reads this when a range is confirmed to decide which tab's fields to fill.
     */
    int type = 1;//1 个人 2 部门

    /**
     * Switches to the department tab by swapping the visibility of the bars, refresh layouts and
     * arrows. If the person tab was active, an open shared popup is dismissed, which also resets
     * the headers through initMv.
     */
    private void setDepartView() {
        if (type == 1) {
            if (selectPopwin.isShowing()) {
                selectPopwin.dismiss();
            }
        }
        type = 2;
        llBarDepart.setVisibility(View.VISIBLE);
        llBarPerson.setVisibility(View.GONE);
        srlPerson.setVisibility(View.GONE);
        ivPersonAng.setVisibility(View.INVISIBLE);
        srlDepart.setVisibility(View.VISIBLE);
        ivDepartAng.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of setDepartView for the person tab. It dismisses the shared popup when leaving the
     * department tab.
     */
    private void setPersonView() {
        if (type == 2) {
            if (selectPopwin.isShowing()) {
                selectPopwin.dismiss();
            }
        }
        type = 1;
        llBarDepart.setVisibility(View.GONE);
        llBarPerson.setVisibility(View.VISIBLE);
        srlDepart.setVisibility(View.GONE);
        srlPerson.setVisibility(View.VISIBLE);
        ivDepartAng.setVisibility(View.INVISIBLE);
        ivPersonAng.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the person comparison picker. rank1 is looked up with the label exactly as received,
     * with no trailing space added here. Choosing "按通话次数" sends an empty rank string, while the
     * initial rank1 is "0".
     */
    private void initPersonCountPop() {
        if (!mvPersonCount.getChoose()) {
            selectPopwin.setOnItemClickListener(new SelectPopwin.OnSelectListener() {
                @Override
                public void onClick(int position, String data) {
                    mvPersonCount.setText(data);
                    rank1 = personRanks.get(data);
                    page1 = 1;
                    initPersonData();
                }
            });
            selectPopwin.show(Arrays.asList(person_counts), mvPersonCount.getText().toString(), llBarPerson);
            mvPersonCount.change(true);
            mvPersonDepart.change(false);
            mvName.change(false);
            mvTime.change(false);
        } else {
            selectPopwin.dismiss();
        }
    }

    /**
     * Opens a date range dialog that is created once and reused. On confirm, its callback checks
     * type to fill either the person or the department fields, then reloads page 1. The header
     * shows "start-end", while one_time stores "start - end", which is split below to preselect
     * the previous range.
     */
    @Deprecated
    private void clickCallDate(int position) {
        // On first open, both ends start at the current moment.
        long timeMillis = System.currentTimeMillis();
        String start = DateUtils.longToString(timeMillis);
        String end = DateUtils.longToString(timeMillis);
        if (dateDialog == null) {
            dateDialog = new PickerDateDialog(this, (startTime, endTime) -> {
                if (type == 1) {
                    time1 = position + "";
                    mvTime.setText(startTime + "-" + endTime);
                    one_time1 = startTime + " - " + endTime;
                    page1 = 1;
                    initPersonData();
                } else {
                    time2 = position + "";
                    mvDepartTime.setText(startTime + "-" + endTime);
                    one_time2 = startTime + " - " + endTime;
                    page2 = 1;
                    initDepartData();
                }
            }, start, end);
            // The dismiss listener resets only mvTime.
            dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mvTime.change(false);
                }
            });
        }
        // A stored range must contain " - " for split(...)[1] to exist. one_time1 and one_time2
        // can also come from a CallSelectTimePop title, which must follow the same form.
        if (type == 1) {
            if (!TextUtils.isEmpty(one_time1)) {
                dateDialog.setCurrDate1(one_time1.split(" - ")[0], one_time1.split(" - ")[1]);
            }
        } else {
            if (!TextUtils.isEmpty(one_time2)) {
                dateDialog.setCurrDate1(one_time2.split(" - ")[0], one_time2.split(" - ")[1]);
            }
        }
        dateDialog.show();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_call_list;
    }

    /**
     * Order matters. initView creates the adapters and the shared popup that initListener uses,
     * and the popups are created before the first loads. The rank maps are filled last; they are
     * read only when a comparison item is picked.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        hideToolBar();
        initView();
        initListener();
        initPop();
        initDepartPop();
        initPersonData();
        initDepartData();
        initRankData();
    }


    /**
     * Builds the two time popups. Each listener copies the chosen id into time1 or time2. Fixed
     * periods clear the custom range, id "3" stores the popup title as the range, and close writes
     * the label back to the header. Any id then reloads page 1; an id outside "0" to "3" keeps the
     * previous time fields.
     */
    private void initPop() {
        callSelectTimePop = new CallSelectTimePop(CallListActivity.this, baseSelectBean -> {
            String id = baseSelectBean.getId();
            switch (id) {
                case "0":// 今天
                    time1 = baseSelectBean.getId();
                    one_time1 = "";
                    mvTime.close("今天");
                    break;
                case "1"://本周
                    time1 = baseSelectBean.getId();
                    one_time1 = "";
                    mvTime.close("本周");
                    break;
                case "2":   //本月
                    time1 = baseSelectBean.getId();
                    one_time1 = "";
                    mvTime.close("本月");
                    break;
                case "3":   //自定义时间
                    time1 = baseSelectBean.getId();
                    one_time1 = baseSelectBean.getTitle();
                    mvTime.close("自定义时间");
                    break;
            }
            page1 = 1;
            initPersonData();
        });
        callSelectTimePop2 = new CallSelectTimePop(CallListActivity.this, baseSelectBean -> {
            String id = baseSelectBean.getId();
            switch (id) {
                case "0":// 今天
                    time2 = baseSelectBean.getId();
                    one_time2 = "";
                    mvDepartTime.close("今天");
                    break;
                case "1"://本周
                    time2 = baseSelectBean.getId();
                    one_time2 = "";
                    mvDepartTime.close("本周");
                    break;
                case "2":   //本月
                    time2 = baseSelectBean.getId();
                    one_time2 = "";
                    mvDepartTime.close("本月");
                    break;
                case "3":   //自定义时间
                    time2 = baseSelectBean.getId();
                    one_time2 = baseSelectBean.getTitle();
                    mvDepartTime.close("自定义时间");
                    break;
            }
            page2 = 1;
            initDepartData();
        });
    }

    /**
     * Both department popups map "全部" to an empty department filter, use only the user name from
     * the callback and reset every header through initMv when dismissed.
     */
    private void initDepartPop() {
        departSelectPop = new DepartSelectPop(this, true);
        departSelectPop.setPopDepartSelect((userId, userName, userPosition) -> {
            department1 = TextUtils.equals("全部", userName) ? "" : userName;
            // Re-picking the current department appends a space so the header text still changes.
            String text = TextUtils.equals(userName, mvPersonDepart.getText().toString()) ? userName + " " : userName;
            mvPersonDepart.setText(text);
            page1 = 1;
            initPersonData();
        });
        departSelectPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                initMv();
            }
        });
        departSelectPop2 = new DepartSelectPop(this, true);
        departSelectPop2.setPopDepartSelect((userId, userName, userPosition) -> {
            department2 = TextUtils.equals("全部", userName) ? "" : userName;
            String text = TextUtils.equals(userName, mvDepartDepart.getText().toString()) ? userName + " " : userName;
            mvDepartDepart.setText(text);
            page2 = 1;
            initDepartData();
        });
        departSelectPop2.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                initMv();
            }
        });
    }


    /**
     * Clears the selected state of all seven headers on both tabs, not only the one whose popup
     * closed. It then calls AppBarUtils.contrall with true, the counterpart of the false call made
     * by the app bar offset listener while a popup is showing.
     */
    private void initMv() {
        mvPersonCount.change(false);
        mvPersonDepart.change(false);
        mvTime.change(false);
        mvName.change(false);
        mvDepartCount.change(false);
        mvDepartDepart.change(false);
        mvDepartTime.change(false);
        AppBarUtils.contrall(appbar, true);
    }

    /**
     * Sends page and limit at the top level and the department filters as a JSON object under
     * "key". On success, page 1 replaces the list and sets the empty view when no rows arrive,
     * while later pages append and end the load-more state. Load-more stays enabled only while a
     * page returns at least 10 rows: 10 rows keeps it on, 7 rows ends paging.
     */
    private void initDepartData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page2);
        map.put("limit", limit2);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("department2", department2);
        jsonObject.addProperty("time2", time2);
        jsonObject.addProperty("one_time", one_time2);
        jsonObject.addProperty("rank", rank2);
        map.put("key", jsonObject);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the adapter and refresh layout are updated.
        NetUtils.getCallApi(false).getDepRecordList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MDefaultObserver<Common<DepRecordBean>>() {
            @Override
            public void onSuccess(Common<DepRecordBean> baseBeanCommon) {
                // Stops the pull-to-refresh spinner for every successful response, including
                // load-more pages.
                srlDepart.setRefreshing(false);
                if (page2 == 1) {
                    depRecordList.clear();
                    if (baseBeanCommon.getData().getResult() == null || baseBeanCommon.getData().getResult().size() == 0) {
                        setDepEmptyView();
                    }
                } else {
                    callDepartMentAdapter.loadMoreComplete();
                }
                if (baseBeanCommon.getData().getResult() != null) {
                    depRecordList.addAll(baseBeanCommon.getData().getResult());
                }
                callDepartMentAdapter.notifyDataSetChanged();
                callDepartMentAdapter.setEnableLoadMore(baseBeanCommon.getData().getResult() != null
                        && baseBeanCommon.getData().getResult().size() >= 10);
            }
        });
    }

    /**
     * Shows the search-style empty view when any department header is in its selected state, and
     * the plain no-records view otherwise.
     */
    private void setDepEmptyView() {
        if (mvDepartCount.getChoose() || mvDepartDepart.getChoose() || mvDepartTime.getChoose()) {
            callDepartMentAdapter.setEmptyView(NoContentView.view(this, R.drawable.empty_recordsearch, R.string.empty_recordsearch));
        } else {
            callDepartMentAdapter.setEmptyView(NoContentView.view(this, R.drawable.empty_record, R.string.empty_record));
        }
    }

    /**
     * Person-tab counterpart of initDepartData, with keywords added to the filters. The same
     * response also supplies the user list for the name picker.
     */
    private void initPersonData() {
        HashMap<String, Object> map = new HashMap<>();
        Log.d("sssss", "(CallListActivity.java:165)=====>>" + page1);
        map.put("page", page1);
        map.put("limit", limit1);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("department", department1);
        jsonObject.addProperty("keywords", keywords1);
        jsonObject.addProperty("time", time1);
        jsonObject.addProperty("one_time", one_time1);
        jsonObject.addProperty("rank", rank1);
        map.put("key", jsonObject);
        NetUtils.getCallApi(false).getPersonRecordList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MDefaultObserver<Common<PersonRecordBean>>() {
            @Override
            public void onSuccess(Common<PersonRecordBean> baseBeanCommon) {
                srlPerson.setRefreshing(false);
                if (page1 == 1) {
                    personRecordList.clear();
                    if (baseBeanCommon.getData().getResult() == null || baseBeanCommon.getData().getResult().size() == 0) {
                        setPersonEmptyView();
                    }
                } else {
                    callListPersonAdapter.loadMoreComplete();
                }
                // userlist is filled only while it is empty, so later pages and refreshes do not
                // add the names again.
                if (baseBeanCommon.getData().getAllUser() != null && userlist.size() == 0 && baseBeanCommon.getData().getAllUser().size() > 0) {
                    userlist.add("全部");
                    for (PersonRecordBean.AllUserBean allUserBean : baseBeanCommon.getData().getAllUser()) {
                        userlist.add(allUserBean.getUser_name());
                    }
                    Log.d("sssss", "(CallListActivity.java:226)=====>>" + userlist.size());
                    Log.d("sssss", "(CallListActivity.java:227)=====>>" + userlist.toString());
                }
                if (baseBeanCommon.getData().getResult() != null) {
                    personRecordList.addAll(baseBeanCommon.getData().getResult());
                }
                callListPersonAdapter.notifyDataSetChanged();
                callListPersonAdapter.setEnableLoadMore(baseBeanCommon.getData().getResult() != null
                        && baseBeanCommon.getData().getResult().size() >= 10);
                Log.d("sssss", "(CallListActivity.java:190)=====>>" + page1);
            }
        });
    }

    /**
     * Shows the search-style empty view when any of the four person headers is selected, and the
     * plain view otherwise.
     */
    private void setPersonEmptyView() {
        if (mvName.getChoose() || mvTime.getChoose() || mvPersonCount.getChoose() || mvPersonDepart.getChoose()) {
            callListPersonAdapter.setEmptyView(NoContentView.view(this, R.drawable.empty_recordsearch, R.string.empty_recordsearch));
        } else {
            callListPersonAdapter.setEmptyView(NoContentView.view(this, R.drawable.empty_record, R.string.empty_record));
        }
    }

    /**
     * Load-more starts disabled on both adapters and is enabled by the first response that returns
     * a full page. Pull-to-refresh resets the page to 1 and load-more increments it; both keep the
     * current filter fields.
     */
    private void initListener() {
        callListPersonAdapter.setEnableLoadMore(false);
        callDepartMentAdapter.setEnableLoadMore(false);
        srlPerson.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page1 = 1;
                initPersonData();
            }
        });
        srlDepart.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page2 = 1;
                initDepartData();
            }
        });
        // The listener is tied to rcvPerson so the adapter can detect scrolling to the end; each
        // request moves page1 forward by one.
        callListPersonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.d("sssss", "(CallListActivity.java:217)=====>>调用了");
                page1 = page1 + 1;
                initPersonData();
            }
        }, rcvPerson);
        callDepartMentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page2 = page2 + 1;
                initDepartData();
            }
        }, rcvDepart);
        // While any of the three list popups is showing, each app bar offset change calls
        // AppBarUtils.contrall with false. initMv makes the matching true call when a popup
        // closes.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (selectPopwin.isShowing() || departSelectPop.isShowing() || departSelectPop2.isShowing()) {
                    AppBarUtils.contrall(appbar, false);
                }
            }
        });
    }


    /**
     * Must run before initListener and initPop because they use the adapters and selectPopwin
     * created here. The shared popup is set neither outside-touchable nor focusable, and its
     * dismiss listener resets all headers through initMv.
     */
    private void initView() {
        mvPersonCount.setBg();
        mvPersonDepart.setBg();
        mvTime.setBg();
        mvName.setBg();
        mvDepartTime.setBg();
        mvDepartCount.setBg();
        mvDepartDepart.setBg();
        mvTime.setDefaultColor();
        mvPersonCount.setDefaultColor();
        mvDepartCount.setDefaultColor();
        mvDepartTime.setDefaultColor();
        srlPerson.setColorSchemeResources(R.color.colorAccent);
        srlDepart.setColorSchemeResources(R.color.colorAccent);
        selectPopwin = new SelectPopwin(this);
        selectPopwin.setOutsideTouchable(false);
        selectPopwin.setFocusable(false);
        selectPopwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                initMv();
            }
        });
        // Each adapter wraps its list field directly, so changes to the list take effect after
        // notifyDataSetChanged.
        rcvPerson.setLayoutManager(new LinearLayoutManager(this));
        callListPersonAdapter = new CallListPersonAdapter(personRecordList);
        rcvPerson.setAdapter(callListPersonAdapter);
        rcvDepart.setLayoutManager(new LinearLayoutManager(this));
        callDepartMentAdapter = new CallListDepartmentAdapter(depRecordList);
        rcvDepart.setAdapter(callDepartMentAdapter);
    }

    /**
     * Maps each person comparison label to the rank code string sent in the request.
     */
    private Map<String, String> personRanks = new HashMap<>();

    private void initRankData() {
        initPersonRank();
        initDepartRank();
    }

    /**
     * Codes are assigned by index into person_counts. For example, person_counts[1] "按通话时长" gets
     * "2", and person_counts[0] gets an empty string. Reordering the array changes which code each
     * label sends.
     */
    private void initPersonRank() {
        personRanks.put(person_counts[0], "");
        personRanks.put(person_counts[1], "2");
        personRanks.put(person_counts[2], "4");
        personRanks.put(person_counts[3], "5");
        personRanks.put(person_counts[4], "6");
        personRanks.put(person_counts[5], "7");
        personRanks.put(person_counts[6], "8");
    }

    /**
     * Maps each department comparison label to the rank code string sent as rank2.
     */
    private Map<String, String> departRanks = new HashMap<>();

    /**
     * Codes are assigned by index into depart_counts. For example, depart_counts[7] "按有效时长" gets
     * "10", and depart_counts[0] gets an empty string.
     */
    private void initDepartRank() {
        departRanks.put(depart_counts[0], "");
        departRanks.put(depart_counts[1], "3");
        departRanks.put(depart_counts[2], "4");
        departRanks.put(depart_counts[3], "5");
        departRanks.put(depart_counts[4], "6");
        departRanks.put(depart_counts[5], "7");
        departRanks.put(depart_counts[6], "8");
        departRanks.put(depart_counts[7], "10");
        departRanks.put(depart_counts[8], "11");
    }

}
