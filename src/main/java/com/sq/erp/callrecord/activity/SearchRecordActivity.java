/*
 * Searches call recordings by keyword, shows them in a paged, pull-to-refresh list, and plays the
 * selected one through the shared MediaPlayerHelper2 instance with a seek bar, previous/next
 * buttons and a recommend action. The search button stores the keyword and calls initData, which
 * posts paging and filter fields to one of two endpoints chosen by the type extra. Page 1 replaces
 * the list and prepares its first item through initFirst, while later pages are appended. Playback
 * state lives in nowBean, pos and isFirst: checkStatues chooses between start, play and pause, and
 * play() loads the URL, refreshes the controls and installs the progress callback. The player is
 * released and the helper instance destroyed both on the close button and in onDestroy.
 */
package com.sq.erp.callrecord.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.sq.erp.utils.MediaPlayerHelper2;
import com.sq.erp.views.FootView;
import com.sq.erp.views.NoContentView;
import com.sq.erp.views.RangeSeekBar;
import com.sq.erp.views.dialogs.RecommendPop;
import com.wt.base_library.bean.Common;
import com.wt.base_library.utils.KeyBoardUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索
 */
public class SearchRecordActivity extends BasicActivity {

    @BindView(R.id.rl_record_search)
    RelativeLayout rlRecordSearch;
    @BindView(R.id.et_record_search)
    EditText etRecordSearch;
    @BindView(R.id.rcv_search_record)
    RecyclerView rcvSearchRecord;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place and each change is
     * followed by notifyDataSetChanged rather than handing the adapter a new list.
     */
    ArrayList<CallRecordBean.ResultBean> mlist = new ArrayList<>();
    private CallRecordAdapter adapter;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    private MediaPlayerHelper2 mpHelper;
    @BindView(R.id.cb_search_record_play)
    CheckBox cbSearchRecordPlay;
    @BindView(R.id.seekBar_search)
    RangeSeekBar seekBarSearch;
    @BindView(R.id.llplay_search)
    LinearLayout llplaySearch;
    @BindView(R.id.tv_search_record_name)
    TextView tvSearchRecordName;
    @BindView(R.id.tv_search_record_recommend)
    TextView tvSearchRecordRecommend;
    @BindView(R.id.iv_search_record_recommend)
    ImageView ivSearchRecordRecommend;
    @BindView(R.id.ll_search_record_recommend)
    LinearLayout llSearchRecordRecommend;
    @BindView(R.id.iv_search_record_next)
    ImageView ivSearchRecordNext;
    @BindView(R.id.iv_search_record_previous)
    ImageView ivSearchRecordPrevious;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * One-based page number sent to the server. Refresh and a new search set it back to 1, and
     * load-more increments it.
     */
    private int page = 1;
    /**
     * Page size sent with each request. After a response, load-more stays enabled only when the
     * page held at least 10 items.
     */
    private int limit = 10;
    /**
     * Search text sent as keywords1, set only by the search button. The filter fields below keep
     * their initial values in this class and are sent as they are.
     */
    String keywords1 = "";
    //被叫号码
    String called_num = "";
    //客户名称
    String cust_name = "";
    //时间类型
    String create_time = "";
    //起始时间、结束时间
    String time_min = "";
    String time_max = "";
    private RecommendPop recommendPop;
    /**
     * Index in mlist of nowBean. The previous/next buttons are enabled by initFirst and play()
     * only when moving stays inside 0..size-1.
     */
    private int pos = 0;
    /**
     * Record currently shown in the player bar. It stays null until a first page with results
     * arrives.
     */
    private CallRecordBean.ResultBean nowBean;
    /**
     * Duration captured on PREPARE in play()'s callback and reapplied as the seek bar maximum on
     * every PROGRESS tick.
     */
    private int realDuration;
    /**
     * 外呼录音type=1,优秀录音type=0
     */
    private int type = 0;
    /**
     * True after initFirst has prepared an item without playing it. checkStatues then routes the
     * first press to play(), which loads the URL, instead of start(), which only resumes.
     */
    boolean isFirst = true;
    private String netUrl;

    @Override
    public int getContentView() {
        return R.layout.activity_search_record;
    }

    /**
     * Read by play() when the chosen item has no URL, to decide whether to skip forward or
     * backward. Only the previous/next buttons change it, so it keeps their last value for later
     * item clicks.
     */
    int urlState = 0; // 0 第一次状态,1 上一首状态,2 下一首状态

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // initView must run first because it creates the adapter that initlistener registers on.
        // emptyPlayView leaves the player controls idle until data arrives.
        initView();
        initlistener();
        emptyPlayView();
        // Read before any request, because initData only runs after a search, refresh or
        // load-more.
        type = getIntent().getIntExtra("type", 0);


    }

    private void initlistener() {
        // Load-more stays off until a page comes back full.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
                // Clicking the current row toggles play and pause. Clicking another row clears the
                // old bean's flags and plays the new one through play().
                if (pos == postion) {
                    if (nowBean.isIsplay()) {
                        nowBean.setIsplay(false);
                    } else {
                        nowBean.setIsplay(true);
                    }
                    checkStatues(1);
                } else {
                    pos = postion;
                    nowBean.setIsplay(false);
                    nowBean.setChoose(false);
                    nowBean = mlist.get(postion);
                    // Case 2 always calls play(), so the newly chosen recording is loaded from the
                    // start.
                    checkStatues(2);
                }
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 also replaces the list and prepares its first item again.
                page = 1;
                initData();
            }
        });
        adapter.setOnLoadMoreListener(() -> {
            page++;
            initData();
        }, rcvSearchRecord);


        seekBarSearch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The PROGRESS callback moves the bar with fromUser false,
                // so its updates do not feed back into seekTo. The bar's maximum comes from
                // getDuration(), so progress is in the same unit seekTo takes.
                if (fromUser) {
                    if (null != mpHelper) {
                        Log.d("sssss", "(CallRecordsActivity.java:334)=====>>" + progress);
                        mpHelper.getMediaPlayer().seekTo(progress);
                    }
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

    private void initData() {
        // page and limit go at the top level, and the filters are nested as a JSON object under
        // "key".
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        JsonObject object = new JsonObject();
        object.addProperty("keywords1", keywords1);
        object.addProperty("cust_name", cust_name);
        object.addProperty("create_time", create_time);
        object.addProperty("time_min", time_min);
        object.addProperty("time_max", time_max);
        // Type 1 uses the list endpoint and adds called_num. Any other type uses the other
        // endpoint without that field.
        if (type == 1) {
            netUrl = "callrecord/list";
            object.addProperty("called_num", called_num);
        } else {
            netUrl = "callrecord/goodRedioList";
        }
        map.put("key", object);
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // onSuccess can touch views directly.
        NetUtils.getCallApi(false).getCallRecord(netUrl, map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<CallRecordBean>>(this, true) {
                    @Override
                    public void onSuccess(Common<CallRecordBean> common) {
                        srl.setRefreshing(false);
                        // Page 1 replaces the list: an empty or null result shows the empty view,
                        // otherwise the first item is prepared. Later pages append only a non-null
                        // result and keep the current item.
                        if (page == 1) {
                            mlist.clear();
                            if (common.getData().getResult() == null || common.getData().getResult().size() == 0) {
                                adapter.notifyDataSetChanged();
                                setEmptyView();
                            } else {
                                mlist.addAll(common.getData().getResult());
                                adapter.notifyDataSetChanged();
                                initCanPlay();
                                initFirst();
                            }
                        } else {
                            if (common.getData().getResult() != null) {
                                mlist.addAll(common.getData().getResult());
                            }
                            adapter.notifyDataSetChanged();
                            initCanPlay();
                            adapter.loadMoreComplete();
                        }
                        // Example: a page of 10 items keeps load-more on, while a page of 7, or a
                        // null result, turns it off.
                        adapter.setEnableLoadMore(common.getData().getResult() != null
                                && common.getData().getResult().size() >= 10);


                    }

                    // Shows the play controls again. This runs for every page after the first and
                    // for a non-empty first page, undoing setEmptyView.
                    private void initCanPlay() {
                        llSearchRecordRecommend.setVisibility(View.VISIBLE);
                        cbSearchRecordPlay.setEnabled(true);
                        llplaySearch.setVisibility(View.VISIBLE);
                        seekBarSearch.setVisibility(View.VISIBLE);
                        cbSearchRecordPlay.setEnabled(true);
                    }

                });
    }

    /**
     * Prepares the first result without starting it, so the total time and seek bar range are
     * filled in once it is prepared. isFirst marks that play() has not run yet.
     */
    private void initFirst() {
        isFirst = true;
        //初始化播放器
        mpHelper = MediaPlayerHelper2.getInstance();

        //初始化进度条数据
        nowBean = mlist.get(0);
        pos = 0;
        // Next is only enabled when there is a second item. Previous is disabled because
        // position 0 is the first item.
        ivSearchRecordPrevious.setEnabled(false);
        ivSearchRecordPrevious.setImageResource(R.drawable.unprevious);
        if (mlist.size() > 1) {
            ivSearchRecordNext.setImageResource(R.drawable.next);
            ivSearchRecordNext.setEnabled(true);
        } else {
            ivSearchRecordNext.setEnabled(false);
            ivSearchRecordNext.setImageResource(R.drawable.unnext);
        }
        // Resetting before loading stops whatever recording the player held from an earlier
        // search.
        if (mpHelper.getMediaPlayer() != null) {
            mpHelper.getMediaPlayer().reset();
        }
        // Without a URL the play box is disabled and the time label stays at zero. The
        // previous/next state set above still applies.
        if (TextUtils.isEmpty(nowBean.getQiniu_url())) {
            cbSearchRecordPlay.setEnabled(false);
            seekBarSearch.setmTitleText("00:00/00:00");
        } else {
            cbSearchRecordPlay.setEnabled(true);
            // Prepared off the main thread and left silent until the user presses play. Once it
            // is prepared, its length in milliseconds is also the seek bar maximum.
            mpHelper.setMediaPlayerHelperCallBack(new MediaPlayerHelper2.MediaPlayerHelperCallBack() {
                @Override
                public void onCallBack(MediaPlayerHelper2.CallBackState state, MediaPlayerHelper2 mediaPlayerHelper, Object... objects) {
                    if (state == MediaPlayerHelper2.CallBackState.PREPARE) {
                        int duration = mpHelper.getMediaPlayer().getDuration();
                        Log.d("sssss", "(CallRecordsActivity.java:233)=====>>" + duration);
                        String alltime = DateUtils.intToMs(duration);
                        Log.d("sssss", "(SearchRecordActivity.java:253)=====>>" + alltime);
                        seekBarSearch.setMax(duration);
                        seekBarSearch.setmTitleText("00:00/" + alltime);
                        seekBarSearch.setProgress(0);
                    }
                }
            });
            mpHelper.load(nowBean.getQiniu_url());
        }
        tvSearchRecordName.setText(nowBean.getCaller_num() + "-" + nowBean.getUser_name());
        tvSearchRecordRecommend.setVisibility(View.VISIBLE);
        // Only the recommended look is set here. play() sets both looks when an item is played.
        if (nowBean.getIs_recom() == 1) {
            tvSearchRecordRecommend.setTextColor(getResources().getColor(R.color.colorff7d68));
            ivSearchRecordRecommend.setImageResource(R.drawable.recomment);
        }
    }

    /**
     * Hides the play controls and shows the no-content view inside the list, then resets the
     * player bar.
     */
    private void setEmptyView() {
        cbSearchRecordPlay.setEnabled(false);
        llplaySearch.setVisibility(View.GONE);
        seekBarSearch.setVisibility(View.GONE);

        adapter.setEmptyView(NoContentView.view(this, R.drawable.empty_recordsearch,
                R.string.empty_recordsearch));
        emptyPlayView();
    }

    /**
     * Puts the player bar into its idle state: progress zero, unchecked, no name, both navigation
     * buttons disabled and the recommend row hidden.
     */
    private void emptyPlayView() {
        seekBarSearch.setProgress(0);
        cbSearchRecordPlay.setChecked(false);
        llSearchRecordRecommend.setVisibility(View.INVISIBLE);
        tvSearchRecordName.setText("");
        ivSearchRecordNext.setEnabled(false);
        ivSearchRecordNext.setImageResource(R.drawable.unnext);
        ivSearchRecordPrevious.setEnabled(false);
        ivSearchRecordPrevious.setImageResource(R.drawable.unprevious);
        seekBarSearch.setmTitleText("00:00/00:00");
    }


    private void initView() {
        hideToolBar();
        //初始化播放器
        mpHelper = MediaPlayerHelper2.getInstance();
        srl.setColorSchemeResources(R.color.colorAccent);
        rcvSearchRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CallRecordAdapter(mlist, this);
        rcvSearchRecord.setAdapter(adapter);
        // The footer is added once and stays in place across searches and page loads.
        adapter.addFooterView(new FootView(this));
    }

    @OnClick({R.id.rl_record_close, R.id.rl_record_search, R.id.iv_search_record_next, R.id.iv_search_record_previous,
            R.id.cb_search_record_play, R.id.ll_search_record_recommend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closing releases the player and destroys the shared helper instance. onDestroy runs
            // the same release when the activity goes away.
            case R.id.rl_record_close:
                finish();
                if (null != mpHelper) {
                    mpHelper.release();
                    MediaPlayerHelper2.dstroyInstance();
                }
                break;
            case R.id.rl_record_search:
                // Position and page are reset after the empty check. Keywords are only replaced
                // by non-empty text.
                String search = etRecordSearch.getText().toString();
                if (TextUtils.isEmpty(search)) {
                    toast("请输入搜索内容");
                    return;
                }
                pos = 0;
                page = 1;
                keywords1 = search;
                initData();
                KeyBoardUtils.hideKeyboard(rlRecordSearch);
                break;
            // This button is enabled only when pos is above 0. urlState 1 makes play() keep moving
            // backward past items without a URL.
            case R.id.iv_search_record_previous:
                nowBean.setIsplay(false);
                nowBean.setChoose(false);
                pos--;
                nowBean = mlist.get(pos);
                urlState = 1;
                checkStatues(2);
                break;
            // This button is enabled only when pos is below the last index. urlState 2 makes
            // play() keep moving forward past items without a URL.
            case R.id.iv_search_record_next:
                nowBean.setIsplay(false);
                nowBean.setChoose(false);
                pos++;
                nowBean = mlist.get(pos);
                urlState = 2;
                checkStatues(2);
                break;
            case R.id.ll_search_record_recommend:
                // An item that is already recommended only shows a toast.
                if (nowBean.getIs_recom() == 1) {
                    toast("当前录音已被推荐");
                    return;
                }
                // The popup is created once and reused. Its callback reads nowBean when the reason
                // is sent, so it always targets the item shown at that moment.
                if (recommendPop == null) {
                    recommendPop = new RecommendPop(this, new RecommendPop.OnConfirm() {
                        @Override
                        public void sendRecommend(String reason) {
                            if (TextUtils.isEmpty(reason)) {
                                toast("请填写推荐理由");
                                return;
                            }
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("reason", reason);
                            map.put("id", nowBean.getId());
                            NetUtils.getCallApi(false).reommend(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new MDefaultObserver<Common<JsonObject>>(SearchRecordActivity.this, true) {
                                        @Override
                                        public void onSuccess(Common<JsonObject> common) {
                                            recommendPop.dismiss();
                                            toast("推荐成功");
                                            // The popup is dismissed and a toast shown on every
                                            // onSuccess. The icon, colour and bean fields change
                                            // only when the status is 1.
                                            if (common.getStatus() == 1) {
                                                ivSearchRecordRecommend.setImageResource(R.drawable.recomment);
                                                tvSearchRecordRecommend.setTextColor(getResources().getColor(R.color.colorff7d68));
                                                nowBean.setIs_recom(1);
                                                nowBean.setReason(reason);
                                                // The referee is recorded locally from the logged-in
                                                // user's cust_name, so the list row updates without
                                                // another request.
                                                nowBean.setReferee(MyApplication.getUserInfo().getCust_name());
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });

                        }
                    });
                }
                recommendPop.showPopupWindow();
                break;
            case R.id.cb_search_record_play:
                // The checkbox has already toggled when the click arrives, so isChecked() is the
                // state the user wants. Clearing isFirst afterwards makes later presses use start
                // and pause.
                if (nowBean != null) {
                    nowBean.setIsplay(cbSearchRecordPlay.isChecked());
                    checkStatues(1);
                    isFirst = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example for statue 1: playing with isFirst false calls start() to resume, playing with
     * isFirst true calls play() to load the URL, and not playing calls pause(). Statue 2 always
     * calls play().
     */
    private void checkStatues(int statue) {
        switch (statue) {
            case 1:
                if (nowBean.isIsplay() && !isFirst) {
                    start();
                } else if (nowBean.isIsplay() && isFirst) {
                    play();
                } else {
                    pause();
                }

                break;
            case 2:
                play();
                break;
            default:
                break;
        }
    }

    /**
     * The adapter is refreshed so each row's playing marker matches the bean flags.
     */
    private void pause() {
        cbSearchRecordPlay.setChecked(false);
        mpHelper.getMediaPlayer().pause();
        adapter.notifyDataSetChanged();
    }

    private void stop() {
        cbSearchRecordPlay.setChecked(false);
        if (null != mpHelper) {
            mpHelper.getMediaPlayer().stop();
        }
        adapter.notifyDataSetChanged();
    }

    private void start() {
        cbSearchRecordPlay.setChecked(true);
        mpHelper.getMediaPlayer().start();
        adapter.notifyDataSetChanged();
    }


    /**
     * Marks the bean as chosen and playing, and shows its name and recommend state. Both
     * navigation buttons are enabled, then disabled at the list ends. Example: with 3 items and
     * pos 2, next is disabled and previous stays enabled.
     */
    private void play() {
        isFirst = false;
        nowBean.setChoose(true);
        nowBean.setIsplay(true);
        cbSearchRecordPlay.setChecked(true);
        tvSearchRecordName.setText(nowBean.getCaller_num() + "-" + nowBean.getUser_name());
        if (nowBean.getIs_recom() == 1) {
            tvSearchRecordRecommend.setTextColor(getResources().getColor(R.color.colorff7d68));
            ivSearchRecordRecommend.setImageResource(R.drawable.recomment);
        } else {
            tvSearchRecordRecommend.setTextColor(getResources().getColor(R.color.color_999999));
            ivSearchRecordRecommend.setImageResource(R.drawable.unrecommend);
        }
        ivSearchRecordPrevious.setImageResource(R.drawable.previous);
        ivSearchRecordNext.setImageResource(R.drawable.next);
        ivSearchRecordNext.setEnabled(true);
        ivSearchRecordPrevious.setEnabled(true);
        Log.d("sssss", "(SearchRecordActivity.java:246)=====>>" + mlist.size() + "===" + pos);
        if (pos == mlist.size() - 1) {
            ivSearchRecordNext.setEnabled(false);
            ivSearchRecordNext.setImageResource(R.drawable.unnext);
        }
        if (pos == 0) {
            ivSearchRecordPrevious.setEnabled(false);
            ivSearchRecordPrevious.setImageResource(R.drawable.unprevious);
        }
        // Without a URL, urlState picks the next action. With 2 it moves to pos+1 and calls play()
        // again, repeating until an item with a URL or the last item is reached. With 1 it does
        // the same backward, and with 0 it shows a toast.
        if (TextUtils.isEmpty(nowBean.getQiniu_url())) {
            switch (urlState) {
                case 2:
                    if (pos >= mlist.size() - 1) {
                        break;
                    }
                    nowBean.setIsplay(false);
                    nowBean.setChoose(false);
                    pos++;
                    nowBean = mlist.get(pos);
                    play();
                    break;
                case 1:
                    if (pos <= 0) {
                        break;
                    }
                    nowBean.setIsplay(false);
                    nowBean.setChoose(false);
                    pos--;
                    nowBean = mlist.get(pos);
                    play();
                    break;
                case 0:
                    toast("当前音频暂不能播放，请稍后再试！");
                default:
                    break;

            }
        } else {
            mpHelper.play(nowBean.getQiniu_url());
        }
        // Each call replaces the helper's callback, including the preparing-only one installed by
        // initFirst, so progress and completion always update the current bean.
        mpHelper.setMediaPlayerHelperCallBack(new MediaPlayerHelper2.MediaPlayerHelperCallBack() {
            private String alltime;

            @Override
            public void onCallBack(MediaPlayerHelper2.CallBackState state, MediaPlayerHelper2 mediaPlayerHelper, Object... objects) {

                //准备完成
                if (state == MediaPlayerHelper2.CallBackState.PREPARE) {
                    realDuration = mpHelper.getMediaPlayer().getDuration();
                    alltime = DateUtils.intToMs(realDuration);
                    seekBarSearch.setmTitleText("00:00/" + alltime);

                }
                //播放进度
                if (state == MediaPlayerHelper2.CallBackState.PROGRESS) {
                    // The first extra argument of a PROGRESS event is read as the current
                    // position, in the same unit as the duration.
                    int currentPosition = (int) objects[0];
                    // The maximum is reapplied on every tick from realDuration, which was stored
                    // when PREPARE arrived.
                    seekBarSearch.setMax(realDuration);
                    seekBarSearch.setProgress(currentPosition);
                    String currentTime = DateUtils.intToMs(currentPosition);
                    seekBarSearch.setmTitleText(currentTime + "/" + alltime);

                }
                //播放完成
                if (state == MediaPlayerHelper2.CallBackState.COMPLETE) {
                    // On completion the checkbox and the bean's playing flag are cleared, so the
                    // next press goes through start() to replay the loaded recording.
                    cbSearchRecordPlay.setChecked(false);
                    nowBean.setIsplay(false);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("sssss", "(CallRecordsActivity.java:529)====destory=>>");
        // The same release as the close button, so leaving the screen by any route frees the
        // player and the shared helper instance.
        if (null != mpHelper) {
            mpHelper.release();
            MediaPlayerHelper2.dstroyInstance();
        }

    }

}
