/*
 * Binds the activity's list and back-button fields and attaches click handlers that call goBack
 * and goSetting. unbind clears the two stored fields.
 */
package com.fennomex.camera.lite.credit.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

/**
 * Binds CreditPersonalDetailsActivity's views by id and wires its click handlers.
 */
public class CreditPersonalDetailsActivity$$ViewBinder<T extends CreditPersonalDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks the id, and the quoted text names the field
        // in that error.
        view = finder.findRequiredView(source, R.id.personal_detail_list, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.personal_detail_list, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.credit_back, "field 'mCreditBack' and method 'goBack'");
        target.mCreditBack = finder.castView(view, R.id.credit_back, "field 'mCreditBack'");
        // DebouncingOnClickListener ignores further clicks that arrive before the first is
        // handled, so a rapid double tap calls goBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goBack();
            }
        });
        // The settings view is not kept in a field; only its handler refers to the target.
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
        target.recyclerView = null;
        target.mCreditBack = null;
    }
}
