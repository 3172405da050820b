/*
 * Lets the user pick one person from a server-loaded list and hands that pick back to the caller.
 * getList fetches rows for the current key and refills the one shared list. It then removes rows
 * whose customer id matches an already-chosen person from the intent, and refreshes whichever
 * adapter is on screen. showSearch opens a popup whose adapter wraps that same list. Tapping a row
 * in either adapter finishes with RESULT_OK and the row under "info".
 */
package com.sq.erp.approve.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity;
import com.sq.erp.approve.ApprovePersonAdapter;
import com.sq.erp.beans.PersonBean;
import com.sq.erp.retrofit.MDefaultObserver;
import com.sq.erp.retrofit.NetUtils;
import com.sq.erp.views.NoContentView;
import com.wt.base_library.view.SearchPopWin;
import com.wt.base_library.bean.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ApprovePersonActivity extends BasicActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Already-chosen persons, replaced by the intent's "persons" extra in onCreateView; getList
     * drops server rows whose customer id matches any of them.
     */
    ArrayList<PersonBean.ResultBean> persons=new ArrayList<>();
    private ApprovePersonAdapter adapter;
    /**
     * Backing list for both adapter and adapter2; getList clears and refills it in place, so both
     * adapters keep seeing current data.
     */
    private List<PersonBean.ResultBean> list;
    SearchPopWin<ApprovePersonAdapter> searchPopWin;
    private ApprovePersonAdapter adapter2;
    /**
     * Null before any search and "" after the popup closes; getList treats both as empty and
     * refreshes the main adapter.
     */
    private String key;
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initToolBar("选择审批人");
        persons=getIntent().getParcelableArrayListExtra("persons");
        setRightImg(R.drawable.ic_white_search, view -> {
            showSearch();
        });
        list=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before getList runs, since getList's success path may notify it.
        adapter=new ApprovePersonAdapter(list);
        recyclerView.setAdapter(adapter);
        getList();
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent=new Intent();
            intent.putExtra("info",list.get(position));
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    private void showSearch() {
        // Emptying the shared list hides the main rows while the popup is open.
        list.clear();
        adapter.notifyDataSetChanged();
        adapter2=new ApprovePersonAdapter(list);
        adapter2.setOnItemClickListener((adapter, view, position) -> {
            searchPopWin.dismiss();
            Intent intent=new Intent();
            intent.putExtra("info",list.get(position));
            setResult(RESULT_OK,intent);
            finish();
        });
        adapter2.setEmptyView(NoContentView.view(context, R.drawable.nc16, R.string.nc16));
        searchPopWin=new SearchPopWin<>(this,adapter2);
        searchPopWin.setOnSearchListener(o->{
            key=(String) o;
            getList();
        });
        // Resetting key to "" makes the reload fill the main adapter; nulling the field means the
        // next search tap builds a new popup.
        searchPopWin.setOnDismissListener(()->{
            key="";
            getList();
            searchPopWin=null;
        });
        searchPopWin.showAtLocation(rlHead, Gravity.CENTER,0,0);
    }
    private void getList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("key", key);

        // Results are observed on the main thread, so onSuccess can touch list and the adapters
        // directly.
        NetUtils.getClientApi(false).getPersonByCRMWithParams(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDefaultObserver<Common< PersonBean>>() {
                    @Override
                    public void onSuccess(Common< PersonBean> commonDataBean) {
                        List<PersonBean.ResultBean> lists =commonDataBean.getData().getResult() ;
                        list.clear();
                        list.addAll(lists);
                        // iterator.remove drops rows mid-walk without a
                        // ConcurrentModificationException; e.g. rows with customer ids 1, 2, 3 and
                        // one person with id 2 leave rows 1 and 3.
                        for (PersonBean.ResultBean person:persons){
                            Iterator<PersonBean.ResultBean> iterator=list.iterator();
                            while (iterator.hasNext()){
                                PersonBean.ResultBean bean=iterator.next();
                                if(bean.getCustomer_id()==person.getCustomer_id()) {
                                    iterator.remove();
                                }
                            }
                        }

                        // Tests lists, the result before filtering, so if every row was filtered
                        // out the else branch runs with list empty.
                        if (lists.size() == 0) {
                            if (TextUtils.isEmpty(key)) {
                                adapter.setEmptyView(NoContentView.view(context, R.drawable.nc2, R.string.nc17));
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter2.setEmptyView(NoContentView.view(context, R.drawable.nc16, R.string.nc16));
                                adapter2.notifyDataSetChanged();
                            }
                        } else {
                            if (TextUtils.isEmpty(key)) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter2.notifyDataSetChanged();
                            }
                        }
                    }
                });


    }
    @Override
    public int getContentView() {
        return R.layout.activity_approve_person;
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {

    }
}
