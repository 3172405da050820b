/*
 * Base fragment that inflates the layout given by getContentView, binds its views with ButterKnife
 * and releases that binding when the view is destroyed.
 */
package com.wt.base_library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;

public abstract class BasicFragment extends Fragment {
    protected View view;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null root means the layout's root layout attributes are not applied at inflate time.
        view = inflater.inflate(getContentView(), null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 视图资源文件
     */
    public abstract int getContentView();


    /**
     * 全局弹吐司
     */
    public void toast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, which runs before this for any fragment that had a
        // view.
        unbinder.unbind();

    }
}
