/*
 * Shows a paged, filterable list of call records with a bottom player for their recordings, and
 * lets the user recommend the record that is playing. The "type" extra picks the endpoint: 1 loads
 * the full list with call-state filtering and a search entry, any other value loads the second
 * list without the call-state filter. Each filter popup writes its own field, resets page to 1 and
 * calls initDate, whose success handler replaces or appends to mlist and then re-syncs the player
 * controls through initFirst and initPlayView. pos and nowBean together mark the current record;
 * play() drives MediaPlayerHelper, whose callbacks move the RangeSeekBar.
 */
package com.sq.erp.callrecord.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.sq.erp.MyApplication;
import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.beans.CallRecordBean;
import com.sq.erp.callrecord.adapter.CallRecordAdapter;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.wt.base_library.utils.DateUtils;
import com.sq.erp.utils.MediaPlayerHelper;
import com.sq.erp.views.FootView;
import com.sq.erp.views.MenuView;
import com.sq.erp.views.NoContentView;
import com.sq.erp.views.RangeSeekBar;
import com.sq.erp.views.dialogs.CallRecordTimePop;
import com.sq.erp.views.dialogs.PickerDateDialog;
import com.sq.erp.views.dialogs.RecommendPop;
import com.wt.base_library.bean.Common;
import com.wt.base_library.utils.PermissionConst;
import com.wt.base_library.utils.PermissionUtils;
import com.wt.base_library.view.DepartmentPersonPop;
import com.wt.crm.views.SelectPopwin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import razerdp.basepopup.BasePopupWindow;

public class CallRecordsActivity extends BasicActivity {

    /**
     * Endpoint path picked on every initDate call from type.
     */
    private String netUrl;
    /**
     * URL of the recording most recently handed to the player by play().
     */
    String url;
    @BindView(R.id.tv_head_right_text)
    TextView tvRightText;
    @BindView(R.id.rcv_record)
    RecyclerView rcvRecord;
    private CallRecordAdapter adapter;
    /**
     * The same list instance is given to the adapter in initView, so changes here show in the list
     * after notifyDataSetChanged.
     */
    ArrayList<CallRecordBean.ResultBean> mlist = new ArrayList<>();
    /**
     * Index in mlist of the record shown in the player; it stays in step with nowBean.
     */
    int pos = 0;
    /**
     * One-based page number; filter changes and pull-to-refresh reset it to 1, load-more
     * increments it.
     */
    int page = 1;
    @BindView(R.id.iv_record_previous)
    ImageView ivRecordPrevious;
    @BindView(R.id.iv_record_next)
    ImageView ivRecordNext;
    @BindView(R.id.cb_record_play)
    CheckBox cbRecordPlay;
    private MediaPlayerHelper mpHelper;
    /**
     * Page size sent to the server; initDate's load-more check compares results against the same
     * value of 10.
     */
    private int limit = 10;
    /**
     * Record currently selected in the player, or null before the first non-empty page arrives.
     */
    private CallRecordBean.ResultBean nowBean;
    @BindView(R.id.tv_record_title)
    TextView tvTitle;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_highsearch)
    TextView tvHighsearch;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    /**
     * Filter values copied into the request's "key" object; an empty string leaves that filter
     * blank.
     */
    String keywords1 = "";
    String called_num = "";
    String cust_name = "";
    String create_time = "";
    String time_min = "";
    String time_max = "";
    @BindView(R.id.ll_bottom_play)
    LinearLayout llBottomPlay;
    /**
     * Read from the launching Intent with a default of 0; only 1 selects the full call list.
     */
    private int type;
    @BindView(R.id.et_record_search)
    EditText etRecordSearch;
    @BindView(R.id.tv_record_name)
    TextView tvRecordName;
    /**
     * Last value chosen in the call-state popup; empty means nothing has been chosen yet and
     * initDate treats it like callStates[1].
     */
    private String currentState = "";
    private CallRecordTimePop callRecordTimeDialog;
    /**
     * Length in milliseconds reported by the player on PREPARE, used as the seek bar maximum and
     * total time.
     */
    private int realDuration;
    @BindView(R.id.iv_record_recommend)
    ImageView ivRecordRecommend;
    @BindView(R.id.tv_record_recommend)
    TextView tvRecordRecommend;
    @BindView(R.id.ll_record_recommend)
    LinearLayout llRecordRecommend;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.mv_person)
    MenuView mvPerson;
    @BindView(R.id.mv_call_state)
    MenuView mvCallState;
    @BindView(R.id.mv_calldate)
    MenuView mvCalldate;
    @BindView(R.id.mv_calltime)
    MenuView mvCalltime;
    @BindView(R.id.llplay)
    LinearLayout llPlay;
    @BindView(R.id.seekBar)
    RangeSeekBar seekBar;
    private RecommendPop recommendPop;
    /**
     * True while the first record of a fresh page has only been prepared by initFirst, so the play
     * checkbox must go through play() rather than resume.
     */
    private boolean isFirst = true;
    PickerDateDialog dateDialog;
    private SelectPopwin selectPop;
    private DepartmentPersonPop departmentPersonPop;
    /**
     * Ids from the department/person popup kept as strings; at most one is non-empty after a
     * selection, and both stay null until the popup first reports one, so the key object carries
     * JSON nulls for them.
     */
    private String department, salesman, personId;
    /**
     * Order matters: initDate and callStateFilter look entries up by index 0, 1 and 2.
     */
    private String[] callStates = new String[]{"全部", "已接通", "未接通"};

    @Override
    public int getContentView() {
        return R.layout.activity_call_records;
    }

    /**
     * initView must run before initDate because initDate reads adapter.isLoading(); the first
     * initPlayView call, with an empty list, disables both skip buttons until data arrives.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initView();
        initPlayView();
        // Any value other than 1, including a missing extra, takes the second-list branch below.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            Log.d("sssss", "(CallRecordsActivity.java:114)=====>>" + 1);
            tvTitle.setText("通话记录");
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CallRecordsActivity.this, SearchRecordActivity.class)
                            .putExtra("type", type));
                    // Leaving for the search screen pauses the current recording and clears its
                    // playing flag so the list and checkbox agree when the user returns.
                    if (nowBean != null) {
                        mpHelper.getMediaPlayer().pause();
                        nowBean.setIsplay(false);
                        cbRecordPlay.setChecked(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            tvTitle.setText("优质通话");
            mvCallState.setVisibility(View.GONE);
        }
        initDate();
        registerListener();
        initPop();
    }

    /**
     * Builds the department/person popup and the call-state popup once; each selection resets
     * paging and reloads from page 1.
     */
    private void initPop() {
        departmentPersonPop = new DepartmentPersonPop(this, new DepartmentPersonPop.SelectListener() {
            @Override
            public void select(int id, String name, int type) {
                if (type == 1) {
                    mvPerson.setText(name);
                    department = id + "";
                    salesman = "";
                } else if (type == 2) {
                    mvPerson.setText(name);
                    department = "";
                    salesman = id + "";
                } else {
                    mvPerson.setText("部门/业务员");
                    department = "";
                    salesman = "";
                }
                page = 1;
                initDate();
            }

        });
        departmentPersonPop.departmentSelectView.setUrl("call/getDepartListByApp");
        departmentPersonPop.departmentSelectView.newDepart();
        departmentPersonPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup collapses the menu item while keeping the label set by the
                // selection.
                mvPerson.close(mvPerson.getText().toString());
            }
        });

        selectPop = new SelectPopwin(context);
        selectPop.setOnItemClickListener((position, value) -> {
            currentState = value;
            page = 1;
            initDate();
        });
        // The call-state menu shows currentState when its popup closes.
        selectPop.setOnDismissListener(() -> mvCallState.close(currentState));
    }

    /**
     * Builds the request from the current page, limit and filter fields, sends it on the io
     * scheduler and handles the reply on the main thread.
     */
    final void initDate() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        JsonObject key = new JsonObject();
        key.addProperty("keywords1", keywords1);
        key.addProperty("cust_name", cust_name);
        key.addProperty("create_time", create_time);
        key.addProperty("time_min", time_min);
        key.addProperty("time_max", time_max);
        key.addProperty("department", department);
        key.addProperty("salesman", salesman);
        if (type == 1) {
            netUrl = "callrecord/list";
            key.addProperty("called_num", called_num);

            // CustBeAnswer mapping: callStates[0] sends an empty string, no choice or
            // callStates[1] sends 0, callStates[2] sends -1; any other value adds no CustBeAnswer
            // key.
            if (callStates[0].equals(currentState)) {
                key.addProperty("CustBeAnswer", "");
            } else if (TextUtils.isEmpty(currentState) || callStates[1].equals(currentState)) {
                key.addProperty("CustBeAnswer", 0);
            } else if (callStates[2].equals(currentState)) {
                key.addProperty("CustBeAnswer", -1);
            }
        } else {
            netUrl = "callrecord/goodRedioList";
        }

        map.put("key", key);
        NetUtils.getCallApi(false).getCallRecord(netUrl, map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<CallRecordBean>>(this, !srl.isRefreshing() && !adapter.isLoading()) {
                    @Override
                    public void onSuccess(Common<CallRecordBean> common) {
                        srl.setRefreshing(false);
                        // Page 1 replaces the list and re-prepares the first record via initFirst;
                        // later pages are appended and close the adapter's load-more state.
                        if (page == 1) {
                            mlist.clear();
                            if (common.getData().getResult() == null || common.getData().getResult().size() == 0) {
                                setEmptyView();
                                adapter.notifyDataSetChanged();
                            } else {
                                mlist.addAll(common.getData().getResult());
                                llPlay.setVisibility(View.VISIBLE);
                                seekBar.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                                initFirst();
                            }
                        } else {
                            mlist.addAll(common.getData().getResult());
                            adapter.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                        // On page 1 with results initFirst has already set nowBean, so
                        // initPlayView only refreshes the skip buttons and the recommend row.
                        initPlayView();
                        int size = common.getData().getResult() == null ? 0 : common.getData().getResult().size();
                        Log.d("sssss", "(CallRecordsActivity.java:160)=====>>" + size);
                        // A page with fewer than 10 results, for example 7, turns load-more off; a
                        // full page of 10 keeps it on so the next scroll requests page + 1.
                        adapter.setEnableLoadMore(size >= 10);
                    }
                });
    }

    /**
     * Hides the player and picks the empty view: the search-result image when the header is hidden
     * or the date or duration filter has been changed, the plain one otherwise.
     */
    private void setEmptyView() {
        llPlay.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        if (llHead.getVisibility() == View.GONE || mvCalldate.isChange() || mvCalltime.isChange()) {
            adapter.setEmptyView(NoContentView.view(this, R.drawable.empty_recordsearch, R.string.empty_recordsearch));
        } else {
            adapter.setEmptyView(NoContentView.view(this, R.drawable.empty_record, R.string.empty_record));
        }
    }

    /**
     * Sets the enabled state of the skip buttons from pos and mlist, and picks the first record as
     * current when none is set yet; exceptions are logged rather than thrown.
     */
    private void initPlayView() {
        try {
            // Both buttons start enabled; the checks below then disable whichever end pos sits at.
            ivRecordPrevious.setImageResource(R.drawable.previous);
            ivRecordNext.setImageResource(R.drawable.next);
            ivRecordNext.setEnabled(true);
            ivRecordNext.setFocusable(true);
            ivRecordNext.setClickable(true);
            ivRecordPrevious.setClickable(true);
            ivRecordPrevious.setEnabled(true);
            ivRecordPrevious.setFocusable(true);
            if (pos == 0) {
                ivRecordPrevious.setImageResource(R.drawable.unprevious);
                ivRecordPrevious.setEnabled(false);
                ivRecordPrevious.setFocusable(false);
                ivRecordPrevious.setClickable(false);
            }

            // With three records and pos 2, only next is disabled; with one record and pos 0 both
            // are; with an empty list size - 1 is -1, so the next branch handles that case.
            if (pos == mlist.size() - 1) {
                ivRecordNext.setImageResource(R.drawable.unnext);
                ivRecordNext.setEnabled(false);
                ivRecordNext.setFocusable(false);
                ivRecordNext.setClickable(false);
            }
            if (nowBean == null && mlist.size() == 0) {
                ivRecordNext.setImageResource(R.drawable.unnext);
                ivRecordNext.setEnabled(false);
                ivRecordNext.setFocusable(false);
                ivRecordNext.setClickable(false);
                // INVISIBLE rather than GONE keeps the recommend row's space in the layout.
                llRecordRecommend.setVisibility(View.INVISIBLE);
            } else if (nowBean == null && mlist.size() > 0) {
                mpHelper = MediaPlayerHelper.getInstance();
                nowBean = mlist.get(0);
                if (!TextUtils.isEmpty(nowBean.getQiniu_url())) {
                    // The duration is read asynchronously by getDuration, which later fills the
                    // seek bar title.
                    getDuration(nowBean.getQiniu_url());
                } else {
                    seekBar.setmTitleText("00:00/00:00");
                }
                tvRecordName.setText(nowBean.getUser_name());
                llRecordRecommend.setVisibility(View.VISIBLE);
                if (nowBean.getIs_recom() == 1) {
                    tvRecordRecommend.setTextColor(getResources().getColor(R.color.colorff7d68));
                    ivRecordRecommend.setImageResource(R.drawable.recomment);
                }
            } else {
                llRecordRecommend.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("aaaa", "-initPlayView(CallRecordsActivity:261)>>" + e.toString());
        }
    }

    /**
     * Sets up the list, its adapter over mlist and a footer view; the bottom player is shown only
     * when PermissionConst.CALL_RECODE_10049 is granted.
     */
    private void initView() {
        hideToolBar();
        srl.setColorSchemeResources(R.color.colorAccent);
        rcvRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CallRecordAdapter(mlist, this);
        rcvRecord.setAdapter(adapter);
        adapter.addFooterView(new FootView(this));
        // The initial label matches initDate's handling of an empty currentState, which sends the
        // callStates[1] filter.
        mvCallState.setText("已接通");
        if (PermissionUtils.hasPermission(PermissionConst.CALL_RECODE_10049)) {
            llBottomPlay.setVisibility(View.VISIBLE);
        } else {
            llBottomPlay.setVisibility(View.GONE);
        }
    }


    /**
     * Load-more starts disabled and is first enabled by initDate when a full page arrives.
     */
    private void registerListener() {
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Records without a recording only show a toast; selection and playback stay
                // unchanged.
                if (TextUtils.isEmpty(mlist.get(position).getQiniu_url())) {
                    toast("此通话暂无录音内容！");
                } else {
                    // Tapping a different row clears the old record's flags and switches pos and
                    // nowBean before playing; tapping the current row toggles pause and resume.
                    if (position != pos) {
                        if (nowBean != null) {
                            nowBean.setChoose(false);
                            nowBean.setIsplay(false);
                        }
                        nowBean = mlist.get(position);
                        pos = position;
                        if (!nowBean.isIsplay()) {
                            play();
                        } else {
                            nowBean.setChoose(true);
                            cbRecordPlay.setChecked(false);
                            mpHelper.getMediaPlayer().pause();
                            mlist.get(position).setIsplay(false);
                        }

                    } else {
                        if (!nowBean.isIsplay()) {
                            // At pos 0 with the seek bar still at 0 the first record has only been
                            // prepared by initFirst, so play() must start it from scratch.
                            if (pos == 0 && seekBar.getProgress() == 0) {
                                Log.e("sssss", "(CallRecordsActivity.java:296)=====>>" + "第一一条播放");
                                play();
                            } else {
                                mpHelper.getMediaPlayer().start();
                                nowBean.setIsplay(true);
                                cbRecordPlay.setChecked(true);
                            }
                        } else {
                            Log.e("sssss", "(CallRecordsActivity.java:307)=====>>" + 1);
                            cbRecordPlay.setChecked(false);
                            mpHelper.getMediaPlayer().pause();
                            nowBean.setIsplay(false);
                        }
                    }
                    // The recommend icon and text colour mirror is_recom of the now current
                    // record; the recommend click handler later reads this text colour back as the
                    // recommended state.
                    if (nowBean.getIs_recom() == 0) {
                        ivRecordRecommend.setImageResource(R.drawable.unrecommend);
                        tvRecordRecommend.setTextColor(getResources().getColor(R.color.color_999999));
                    } else {
                        ivRecordRecommend.setImageResource(R.drawable.recomment);
                        tvRecordRecommend.setTextColor(getResources().getColor(R.color.colorff7d68));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Both refresh and load-more wait 1000 ms before requesting; refresh restarts at page 1,
        // load-more asks for the next page.
        srl.setOnRefreshListener(() -> rcvRecord.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                initDate();
            }
        }, 1000));

        adapter.setOnLoadMoreListener(() -> rcvRecord.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                initDate();
            }
        }, 1000), rcvRecord);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags seek, so the setProgress calls made from the PROGRESS callback
                // do not feed back into seekTo; progress is in milliseconds because the maximum is
                // set from a millisecond duration.
                if (fromUser && mpHelper != null) {
                    Log.d("sssss", "(CallRecordsActivity.java:334)=====>>" + progress);
                    mpHelper.getMediaPlayer().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Starts the recording of nowBean, or moves forward to the next record that has one; it
     * updates the skip buttons, recommend row, name and list flags.
     */
    private void play() {
        // Once anything has played, the play checkbox resumes the existing player instead of
        // calling play() again.
        isFirst = false;
        cbRecordPlay.setChecked(true);
        initPlayView();
        if (nowBean.getIs_recom() == 0) {
            ivRecordRecommend.setImageResource(R.drawable.unrecommend);
            tvRecordRecommend.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            ivRecordRecommend.setImageResource(R.drawable.recomment);
            tvRecordRecommend.setTextColor(getResources().getColor(R.color.colorff7d68));
        }
        if (!TextUtils.isEmpty(nowBean.getQiniu_url())) {
            tvRecordName.setText(nowBean.getUser_name());
            url = nowBean.getQiniu_url();
            mpHelper = MediaPlayerHelper.getInstance();
            mpHelper.play(url);
            // The callback is replaced on each play() call, so only the current record's events
            // update the seek bar and checkbox.
            mpHelper.setMediaPlayerHelperCallBack((state, mediaPlayerHelper, objects) -> {
                // totalTime is formatted from realDuration as it stood when this callback runs;
                // the PREPARE branch then stores the new duration for later PROGRESS updates.
                String totalTime = DateUtils.intToMs(realDuration);
                if (state == MediaPlayerHelper.CallBackState.PREPARE) {
                    realDuration = mpHelper.getMediaPlayer().getDuration();
                    seekBar.setmTitleText("00:00" + "/" + totalTime);
                }
                if (state == MediaPlayerHelper.CallBackState.PROGRESS) {
                    // PROGRESS passes the current position in milliseconds as its first argument;
                    // the maximum is reset on every tick to the stored duration.
                    int curTime = (int) objects[0];
                    seekBar.setMax(realDuration);
                    seekBar.setProgress(curTime);
                    String nowTime = DateUtils.intToMs(curTime);
                    seekBar.setmTitleText(nowTime + "/" + totalTime);
                }
                if (state == MediaPlayerHelper.CallBackState.COMPLETE) {
                    cbRecordPlay.setChecked(false);
                    nowBean.setIsplay(false);
                    adapter.notifyDataSetChanged();
                }
            });
            nowBean.setIsplay(true);
            nowBean.setChoose(true);
            adapter.notifyDataSetChanged();
        } else if (pos < mlist.size() - 1) {
            pos++;
            nowBean = mlist.get(pos);
            play();
        } else {
            cbRecordPlay.setChecked(false);
        }
    }

    /**
     * Single click handler for the header, search bar, player controls and filter menus; each
     * filter branch ends by reloading from page 1 through a popup or dialog callback.
     */
    @OnClick({R.id.rl_head_close, R.id.rl_record_search, R.id.iv_record_previous, R.id.cb_record_play
            , R.id.iv_record_next, R.id.tv_record_title, R.id.rl_record_close, R.id.ll_record_recommend, R.id.mv_person
            , R.id.mv_call_state, R.id.mv_calltime, R.id.mv_calldate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_record_search:
                // The list is made visible before the empty-keyword check, so an empty search
                // still shows it.
                srl.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(etRecordSearch.getText().toString())) {
                    toast("请输入搜索的");
                    return;
                }
                keywords1 = etRecordSearch.getText().toString();
                page = 1;
                initDate();
                break;
            case R.id.rl_head_close:
                finish();
                break;
            // Relies on initPlayView having disabled this button at pos 0, so pos never drops
            // below 0 from here.
            case R.id.iv_record_previous:
                nowBean.setIsplay(false);
                nowBean.setChoose(false);
                pos--;
                nowBean = mlist.get(pos);
                play();
                initPlayView();
                break;
            case R.id.cb_record_play:
                if (nowBean != null) {
                    // The checkbox has already toggled when the click arrives, so isChecked is the
                    // requested state.
                    if (cbRecordPlay.isChecked()) {
                        if (mpHelper == null || isFirst) {
                            play();
                        } else {
                            mpHelper.getMediaPlayer().start();
                            nowBean.setIsplay(true);
                        }
                    } else {
                        mpHelper.getMediaPlayer().pause();
                        nowBean.setIsplay(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                // With no current record the checkbox is reset, leaving it unchecked.
                if (nowBean == null) {
                    cbRecordPlay.setChecked(false);
                }
                break;
            // Relies on initPlayView disabling this button at the last index, so pos + 1 stays
            // inside mlist.
            case R.id.iv_record_next:
                if (nowBean != null) {
                    nowBean.setIsplay(false);
                    nowBean.setChoose(false);
                }
                pos++;
                nowBean = mlist.get(pos);
                nowBean.setIsplay(true);
                nowBean.setChoose(true);
                play();
                break;
            case R.id.tv_record_title:
                break;
            // Leaves search mode: restores the header and filter bar, hides the search bar, clears
            // the keyword and reloads page 1.
            case R.id.rl_record_close:
                llHead.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                srl.setVisibility(View.VISIBLE);
                keywords1 = "";
                page = 1;
                initDate();
                break;
            case R.id.ll_record_recommend:
                // The text colour set when is_recom is 1 doubles as the already-recommended state.
                if (tvRecordRecommend.getCurrentTextColor() == getResources().getColor(R.color.colorff7d68)) {
                    toast("当前录音已被推荐");
                    return;
                }
                if (recommendPop == null) {
                    // The popup is built once; its callback reads the nowBean field when it runs,
                    // so it always targets the current record.
                    recommendPop = new RecommendPop(this, (desc) -> {
                        if (TextUtils.isEmpty(desc)) {
                            toast("请填写推荐理由");
                            return;
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("reason", desc);
                        map.put("id", nowBean.getId());
                        NetUtils.getCallApi(false).reommend(map).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MDefaultObserver<Common<JsonObject>>(CallRecordsActivity.this, true) {
                                    @Override
                                    public void onSuccess(Common<JsonObject> o) {
                                        recommendPop.dismiss();
                                        toast("推荐成功");
                                        // Only status 1 marks the record as recommended locally,
                                        // storing the reason and the current user's name as
                                        // referee.
                                        if (o.getStatus() == 1) {
                                            ivRecordRecommend.setImageResource(R.drawable.recomment);
                                            tvRecordRecommend.setTextColor(getResources().getColor(R.color.colorff7d68));
                                            nowBean.setIs_recom(1);
                                            nowBean.setReason(desc);
                                            nowBean.setReferee(MyApplication.getUserInfo().getCust_name());
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                    });
                }
                recommendPop.showPopupWindow();
                break;
            case R.id.mv_person:
                departmentPersonPop.showPopupWindow(ll);
                mvPerson.open();
                break;
            case R.id.mv_call_state:
                callStateFilter();
                break;
            case R.id.mv_calltime:
                // The duration menu toggles: a second tap closes the open popup instead of opening
                // another.
                if (callRecordTimeDialog != null && callRecordTimeDialog.isShowing()) {
                    callRecordTimeDialog.dismiss();
                    mvCalltime.change(false);
                } else {
                    mvCalltime.change(true);
                    popTimeDialog();
                }
                break;
            case R.id.mv_calldate:
                // An open duration popup is closed first so only one filter popup is showing.
                if (callRecordTimeDialog != null && callRecordTimeDialog.isShowing()) {
                    callRecordTimeDialog.dismiss();
                    mvCalltime.change(false);
                }
                clickCallDate();
                break;
        }
    }

    private void initSearchView() {
        srl.setVisibility(View.INVISIBLE);
        llHead.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
        llSearch.setVisibility(View.VISIBLE);
        pos = 0;
        page = 1;
        limit = 10;
        keywords1 = "";
        called_num = "";
        cust_name = "";
        create_time = "";
        time_min = "";
        time_max = "";
        initDate();
        initPlayView();
    }

    /**
     * Shows the duration-range popup, creating it once and re-attaching its confirm listener on
     * every show.
     */
    private void popTimeDialog() {
        if (callRecordTimeDialog == null) {
            callRecordTimeDialog = new CallRecordTimePop(this);
        }
        callRecordTimeDialog.setOnconfirmClick(new CallRecordTimePop.OnconfirmClick() {
            @Override
            public void sendTime(String min, String max) {
                // With both bounds filled the minimum must not exceed the maximum, e.g. 10 and 5
                // is rejected and the popup stays open.
                if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)
                        && Double.parseDouble(min) > Double.parseDouble(max)) {
                    toast("最大时长不能小于最小时长");
                    return;
                }
                // The label reflects which bounds were given; with both empty the menu returns to
                // its original text and both filters are cleared.
                if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                    time_min = "";
                    time_max = "";
                    mvCalltime.setText(mvCalltime.getOrigin());
                } else if (TextUtils.isEmpty(min)) {
                    mvCalltime.setText(max + "分钟以下");
                } else if (TextUtils.isEmpty(max)) {
                    mvCalltime.setText(min + "分钟以上");
                } else {
                    mvCalltime.setText(min + "-" + max + "分钟");
                }
                time_min = min;
                time_max = max;
                page = 1;
                callRecordTimeDialog.dismiss();
                initDate();
            }
        });
        callRecordTimeDialog.setBlurBackgroundEnable(false);
        callRecordTimeDialog.setBackground(0);
        callRecordTimeDialog.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mvCalltime.change(false);
            }
        });
        callRecordTimeDialog.showPopupWindow(ll);
    }

    /**
     * Opens the date-range dialog, marking the date menu active until the dialog closes.
     */
    private void clickCallDate() {
        mvCalldate.change(true);
        // Start and end both default to today's date string; they are used only when the dialog is
        // first created.
        long l = System.currentTimeMillis();
        String endTime = DateUtils.longToString(l);
        String startTime = DateUtils.longToString(l);
        if (dateDialog == null) {
            dateDialog = new PickerDateDialog(this, (startTime1, endTime1) -> {
                mvCalldate.setText(startTime1 + "-" + endTime1);
                // create_time uses " - " as its separator, the same one split below; start A and
                // end B give "A - B", which splits back into A and B to preselect the range next
                // time.
                create_time = startTime1 + " - " + endTime1;
                page = 1;
                initDate();
            }, startTime, endTime);
            dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mvCalldate.change(false);
                }
            });
        }
        if (!TextUtils.isEmpty(create_time)) {
            dateDialog.setCurrDate1(create_time.trim().split(" - ")[0], create_time.trim().split(" - ")[1]);
        }
        dateDialog.show();
    }

    /**
     * Highlights the call-state menu and shows the options with the current choice, defaulting to
     * callStates[1] when nothing has been chosen.
     */
    private void callStateFilter() {
        mvCallState.change(true);
        selectPop.show(Arrays.asList(callStates), TextUtils.isEmpty(currentState) ? "已接通" : currentState, ll);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("sssss", "(CallRecordsActivity.java:529)====destory=>>");
        // The player singleton is released and destroyed only if this activity obtained it.
        if (mpHelper != null) {
            mpHelper.release();
            MediaPlayerHelper.dstroyInstance();
        }
    }

    /**
     * Prepares the first record of a fresh page without starting playback: resets any earlier
     * player, reads the duration and sets the name and recommend row.
     */
    private void initFirst() {
        try {
            // Set again here so that after a reload the play checkbox goes through play() rather
            // than resuming old audio.
            isFirst = true;
            mpHelper = MediaPlayerHelper.getInstance();
            pos = 0;
            nowBean = mlist.get(0);
            if (mlist.size() > 1) {
                ivRecordNext.setImageResource(R.drawable.next);
                ivRecordNext.setEnabled(true);
            }
            if (mpHelper.getMediaPlayer() != null) {
                // Reset stops and clears whatever the shared player held from a previous list.
                mpHelper.getMediaPlayer().reset();
            }
            if (!TextUtils.isEmpty(nowBean.getQiniu_url())) {
                getDuration(nowBean.getQiniu_url());
            } else {
                seekBar.setmTitleText("00:00/00:00");
            }

            tvRecordName.setText(nowBean.getUser_name());
            tvRecordName.setVisibility(View.VISIBLE);
            if (nowBean.getIs_recom() == 1) {
                tvRecordRecommend.setTextColor(getResources().getColor(R.color.colorff7d68));
                ivRecordRecommend.setImageResource(R.drawable.recomment);
            } else {
                tvRecordRecommend.setTextColor(getResources().getColor(R.color.color_999999));
                ivRecordRecommend.setImageResource(R.drawable.unrecommend);
            }
        } catch (Exception e) {
            Log.e("aaaa", "-initFirst(CallRecordsActivity:706)>>" + e.toString());
        }
    }

    /**
     * Reads the recording's duration from its metadata on a new thread and shows it on the seek
     * bar on the main thread.
     */
    private void getDuration(String url) {
        Observable.create(emitter -> {
            MediaMetadataRetriever metadataRetriever1 = new MediaMetadataRetriever();
            try {
                if (!TextUtils.isEmpty(url)) {
                    // The empty header map is passed as the request headers for the network
                    // source.
                    metadataRetriever1.setDataSource(url, new HashMap());
                }
                // METADATA_KEY_DURATION gives the length in milliseconds as a string; if
                // setDataSource throws, nothing is emitted and the seek bar keeps its previous
                // title.
                emitter.onNext(metadataRetriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                Log.e("sssss", "(CallRecordsActivity.java:725)=====>>" + System.currentTimeMillis());
            } catch (Exception e) {
                Log.e("sssss", "(CallRecordsActivity.java:724)=====>>" + e.toString());
            } finally {
                // The retriever is released in every case, including after an exception.
                metadataRetriever1.release();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe((time) -> {
                    // A non-empty value sets the maximum and title for the new record and moves
                    // progress back to 0, e.g. "65000" shows the total formatted by
                    // DateUtils.intToMs.
                    if (!TextUtils.isEmpty(time.toString())) {
                        int duration = Integer.parseInt(time.toString());
                        Log.d("sssss", "(CallRecordsActivity.java:233)=====>>" + duration);
                        String totalTime = DateUtils.intToMs(duration);
                        Log.d("sssss", "(CallRecordsActivity.java:644)=====>>" + totalTime);
                        seekBar.setMax(duration);
                        seekBar.setmTitleText("00:00/" + totalTime);
                        seekBar.setProgress(0);
                    } else {
                        seekBar.setmTitleText("00:00/00:00");
                    }
                }, (e) -> {
                    e.printStackTrace();
                });
    }
}
