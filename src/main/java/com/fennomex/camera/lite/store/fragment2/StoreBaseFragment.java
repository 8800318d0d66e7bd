/*
 * Base fragment for the store screens: it keeps the hosting activity, inflates the layout a
 * subclass names, hands off to initViews, and offers a lookup into the inflated view.
 */
package com.fennomex.camera.lite.store.fragment2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.store.StoreHomeActivity;

/**
 * Base fragment with common initialization logic
 */
public abstract class StoreBaseFragment extends Fragment {

    public StoreHomeActivity activity;

    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a StoreHomeActivity; any other context throws ClassCastException here.
        activity = (StoreHomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // rootView is assigned first, so findView already works inside initViews; before inflation
        // findView returns null.
        initViews();
        return rootView;
    }

    public final View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    /**
     * Get the layout resource ID for this fragment
     */
    public abstract int getLayoutId();

    /**
     * Initialize views after the root view is inflated
     */
    protected abstract void initViews();
}
