/*
 * Connects CreditStoreDetailActivity's annotated fields and click handlers to views in its layout.
 * bind looks up each required view by id, casts it into the matching field, and attaches debounced
 * click listeners that call storeEnter, goBack, onRetry and goSetting. unbind sets the fields back
 * to null. bind has to run after the content view is set, because findRequiredView throws when an
 * id is absent.
 */
package com.fennomex.camera.lite.credit.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class CreditStoreDetailActivity$$ViewBinder<T extends CreditStoreDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.store_banner, "field 'storeImg'");
        target.storeImg = finder.castView(view, R.id.store_banner, "field 'storeImg'");
        view = finder.findRequiredView(source, R.id.store_score, "field 'storeScore'");
        target.storeScore = finder.castView(view, R.id.store_score, "field 'storeScore'");
        view = finder.findRequiredView(source, R.id.store_sold, "field 'storeSold'");
        target.storeSold = finder.castView(view, R.id.store_sold, "field 'storeSold'");
        view = finder.findRequiredView(source, R.id.store_name, "field 'storeName'");
        target.storeName = finder.castView(view, R.id.store_name, "field 'storeName'");
        view = finder.findRequiredView(source, R.id.store_time, "field 'storeTime'");
        target.storeTime = finder.castView(view, R.id.store_time, "field 'storeTime'");
        view = finder.findRequiredView(source, R.id.store_state, "field 'storeState'");
        target.storeState = finder.castView(view, R.id.store_state, "field 'storeState'");
        // store_enter is both a field and a click target, so a single lookup serves both.
        view = finder.findRequiredView(source, R.id.store_enter, "field 'storeEnter' and method 'storeEnter'");
        target.storeEnter = finder.castView(view, R.id.store_enter, "field 'storeEnter'");
        // DebouncingOnClickListener ignores repeated clicks arriving in quick succession, which
        // keeps a double tap from firing the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.storeEnter();
            }
        });
        view = finder.findRequiredView(source, R.id.credit_back, "field 'mCreditBack' and method 'goBack'");
        target.mCreditBack = finder.castView(view, R.id.credit_back, "field 'mCreditBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goBack();
            }
        });
        // rootLayout is declared as a plain View, so it is assigned without a cast.
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = view;
        view = finder.findRequiredView(source, R.id.store_load_failed_container, "field 'loadFailedView'");
        target.loadFailedView = finder.castView(view, R.id.store_load_failed_container, "field 'loadFailedView'");
        // The retry and settings views get listeners only; neither is stored in a field.
        view = finder.findRequiredView(source, R.id.store_load_failed_retry, "method 'onRetry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRetry();
            }
        });
        view = finder.findRequiredView(source, R.id.credit_setting, "method 'goSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goSetting();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to their
        // views.
        target.storeImg = null;

        target.storeScore = null;
        target.storeSold = null;
        target.storeName = null;
        target.storeTime = null;
        target.storeState = null;
        target.storeEnter = null;
        target.mCreditBack = null;
        target.rootLayout = null;
        target.loadFailedView = null;
    }
}
