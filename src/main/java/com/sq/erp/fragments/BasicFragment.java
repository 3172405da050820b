/*
 * Base fragment that inflates the layout id each subclass returns from getContentView, binds its
 * annotated views and click handlers to that view with ButterKnife, and releases that binding when
 * the view is destroyed; toast forwards the message to ToastUtils.
 */
package com.sq.erp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sq.erp.utils.ToastUtils;

public abstract class BasicFragment extends Fragment {
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 设置布局文件
     *
     * @return 返回布局ID
     */
    public abstract int getContentView();

    public void toast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
