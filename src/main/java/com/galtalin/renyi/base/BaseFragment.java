package com.galtalin.renyi.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galtalin.renyi.view.LoadingDialogGif;

/**
 * Subclasses supply the layout, then views, events and data are set up in a fixed order each time
 * the view is created.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    protected abstract int getlayoutId();

    protected abstract void initView();

    protected abstract void initEventAndData();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getlayoutId(), container, false);
        // Binds before initView so the subclass can use its bound fields there.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initEventAndData();
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void showLoaing() {
        LoadingDialogGif.showLoading(getActivity());
    }

    protected void dismissLoading() {
        LoadingDialogGif.disDialog();
    }
}
