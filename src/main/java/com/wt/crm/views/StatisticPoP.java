/*
 * Popup for choosing how statistics are grouped: all people, by department or by person. On
 * construction it requests the people and department lists from the statistics API on an IO thread
 * and appends their names to persons and departments on the main thread. One adapter shows
 * whichever name list setData selects. The two tabs switch the list, the all-people row reports
 * type 0 at once, and a tapped row reports its position, the type and both bean lists to
 * SelectListener before the popup closes.
 */
package com.wt.crm.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.wt.base_library.adapter.SelectPopwinAdapter;
import com.wt.base_library.bean.Common;
import com.wt.base_library.bean.StatisDepartBean;
import com.wt.base_library.bean.StatisPersonBean;
import com.wt.base_library.retrofit.MDefaultObserver;
import com.wt.base_library.retrofit.NetUtils;
import com.wt.crm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 统计界面的弹窗
 */
public class StatisticPoP extends BasePopupWindow implements View.OnClickListener {


    TextView tvAllperson;
    TextView tvBydepartment;
    TextView tvByperson;
    View view6;
    View view7;
    RecyclerView rlv;


    int type = 1;//0是全部人销售额、1按部门、2按人员
    List<String> persons = new ArrayList<>();//所有人

    private List<StatisPersonBean.ResultBean> personlist;//所有人信息
    private List<StatisDepartBean> departlist;//所有部门信息
    /**
     * Department names in the order of departlist, so a row position indexes departlist too.
     */
    List<String> departments = new ArrayList<>();
    private SelectPopwinAdapter selectPopwinAdapter;
    Context context;
    ImageView ivAll;
    SelectListener selectListener;

    public StatisticPoP(Context context, SelectListener selectListener) {
        super(context);
        ButterKnife.bind(this, getContentView());
        this.context = context;
        this.selectListener = selectListener;
        setBackground(0);
        setBlurBackgroundEnable(false);
        init();
    }


    private void init() {

        // The two requests run independently; until a response arrives its name list stays empty
        // and its bean list null, so the listener can receive null lists.
        NetUtils.getStatisticApi(false).getAllPersonByCRM()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<StatisPersonBean>>(context) {
                    @Override
                    public void onSuccess(Common<StatisPersonBean> commonCommon) {
                        personlist = commonCommon.getData().getResult();
                        // Names are appended in response order, keeping persons index-aligned with
                        // personlist.
                        for (StatisPersonBean.ResultBean bean : personlist) {
                            persons.add(bean.getCust_name());
                        }
                    }
                });

        NetUtils.getStatisticApi(false).getDepartmentlist()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common<List<StatisDepartBean>>>() {
                    @Override
                    public void onSuccess(Common<List<StatisDepartBean>> commonCommon) {
                        departlist = commonCommon.getData();
                        for (StatisDepartBean bean : departlist) {
                            departments.add(bean.getDepart_name());
                        }
                    }
                });

        rlv.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts on departments, matching the default type 1; names appended later
        // show once setData refreshes the adapter.
        selectPopwinAdapter = new SelectPopwinAdapter(departments, "", false);
        rlv.setAdapter(selectPopwinAdapter);


        selectPopwinAdapter.setOnItemClickListener((adapter, view, position) -> {

            // A row tap never reports type 0; a 0 left behind by the all-people row is turned into
            // 1.
            if (type == 0) {
                type = 1;
            }

            // position indexes the list on screen, and the listener can use personlist (type 2) or
            // departlist (type 1) to look up that entry.
            selectListener.select(position, type, personlist, departlist);
            dismiss();
        });
    }


    @Override
    public View onCreateContentView() {

        View view = createPopupById(R.layout.crm_pop_satistic);
        tvAllperson = view.findViewById(R.id.tv_allperson);
        tvBydepartment = view.findViewById(R.id.tv_bydepartment);
        tvByperson = view.findViewById(R.id.tv_byperson);
        view6 = view.findViewById(R.id.view6);
        view7 = view.findViewById(R.id.view7);
        rlv = view.findViewById(R.id.rlv);
        ivAll = view.findViewById(R.id.iv_all);
        tvBydepartment.setOnClickListener(this);
        tvByperson.setOnClickListener(this);
        tvAllperson.setOnClickListener(this);

        return view;

    }

    /**
     * Tab styling runs only for a non-empty sArr: 0 highlights all-people, -1 changes nothing, 1
     * highlights the department tab and any other value highlights the person tab.
     */
    public void setData(int type, String sArr) {
        Log.e("sssss", "(StatisticPoP.java:128)=====>>" + type + "==" + sArr);
        if (!TextUtils.isEmpty(sArr)) {

            if (type == 0) {
                tvAllperson.setTextColor(context.getResources().getColor(R.color.color_4898fa));
                ivAll.setVisibility(View.VISIBLE);
            } else if (type != -1) {

                tvAllperson.setTextColor(context.getResources().getColor(R.color.color333));
                ivAll.setVisibility(View.INVISIBLE);
                if (type == 1) {//部门
                    tvByperson.setTextColor(context.getResources().getColor(R.color.color_999999));
                    tvBydepartment.setTextColor(context.getResources().getColor(R.color.color_4898fa));
                    view6.setVisibility(View.VISIBLE);
                    view7.setVisibility(View.INVISIBLE);
                } else {
                    tvByperson.setTextColor(context.getResources().getColor(R.color.color_4898fa));
                    tvBydepartment.setTextColor(context.getResources().getColor(R.color.color_999999));
                    view6.setVisibility(View.INVISIBLE);
                    view7.setVisibility(View.VISIBLE);

                }
            }
        }

        // Whatever type is passed, the stored type is 2 only for 2 and 1 otherwise. For example,
        // setData(0, "x") styles all-people, stores 1 and shows departments.
        this.type = type == 2 ? 2 : 1;
        selectPopwinAdapter.setNewData(type == 2 ? persons : departments);
        selectPopwinAdapter.setName(sArr);
        selectPopwinAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bydepartment) {
            tvByperson.setTextColor(context.getResources().getColor(R.color.color_999999));
            tvBydepartment.setTextColor(context.getResources().getColor(R.color.color_4898fa));
            view6.setVisibility(View.VISIBLE);
            view7.setVisibility(View.INVISIBLE);
            type = 1;
            // The tab is already styled above, and the empty string makes setData skip styling, so
            // this call only switches the type and list and clears the adapter name.
            setData(type, "");
        } else if (id == R.id.tv_byperson) {
            tvByperson.setTextColor(context.getResources().getColor(R.color.color_4898fa));
            tvBydepartment.setTextColor(context.getResources().getColor(R.color.color_999999));
            view6.setVisibility(View.INVISIBLE);
            view7.setVisibility(View.VISIBLE);
            type = 2;
            setData(type, "");
        } else if (id == R.id.tv_allperson) {
            type = 0;
            // All-people reports position 0 with type 0 and closes without a row being chosen.
            selectListener.select(0, 0, personlist, departlist);
            dismiss();
        }
    }

    public interface SelectListener {


        void select(int item, int type, List<StatisPersonBean.ResultBean> resultBeanList, List<StatisDepartBean> departBeanList);


    }


}
