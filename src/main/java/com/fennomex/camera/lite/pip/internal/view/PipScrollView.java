/*
 * Fills a horizontal strip with one square thumbnail per template bean of a type, each ImageView
 * tagged with its bean. bindData rebuilds the strip and picks the starting selection without
 * notifying anyone. initView or a tap then runs select, which highlights the thumbnail whose tag
 * is the chosen bean and passes that bean to the listener. A tap logs the click to Analytics
 * before selecting.
 */
package com.fennomex.camera.lite.pip.internal.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.pip.internal.PipBean;
import com.fennomex.camera.lite.pip.internal.PipHelper;
import com.fennomex.camera.lite.pip.internal.PipItem;
import com.fennomex.camera.lite.statistics.Analytics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Horizontal strip of the PIP templates, one thumbnail each. A tap selects the template and hands
 * it to the listener.
 */
public class PipScrollView extends HorizontalScrollView {

    public interface OnBeanSelectedListener {
        void onBeanSelected(PipBean bean);
    }

    private final LinearLayout list;
    private OnBeanSelectedListener listener;
    private PipBean selectedBean;

    public PipScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        addView(list);
    }

    /**
     * Lists the templates of type and selects the one whose id is resId (the first when none is),
     * without telling the listener; source names the screen in the click statistics.
     */
    public void bindData(PipHelper.PipType type, OnBeanSelectedListener listener, long resId, final String source) {
        this.listener = listener;
        list.removeAllViews();
        // Cleared so the loop below starts over and takes the first bean as its default.
        selectedBean = null;
        int size = getResources().getDimensionPixelSize(R.dimen.edit_thumb_size);
        for (final PipBean bean : type.beans) {
            // The first bean is taken while nothing is selected, and then any bean whose id equals
            // resId replaces it, so the last match wins. For ids 3, 7, 9 and resId 7 the result is
            // 7; for resId 5 it stays 3; with no beans it stays null.
            if (selectedBean == null || bean.id == resId) {
                selectedBean = bean;
            }
            ImageView item = new ImageView(getContext());
            item.setPadding(4, 4, 4, 4);
            PipItem pipItem = PipHelper.readItem(getContext(), bean);
            if (pipItem != null) {
                // The overlay is preferred as the thumbnail, and the mask is used when there is
                // none.
                String thumb = TextUtils.isEmpty(pipItem.overlayName) ? pipItem.maskName : pipItem.overlayName;
                // try-with-resources closes the stream. If the asset cannot be opened, the
                // thumbnail stays empty but is still added and clickable.
                try (InputStream in = getContext().getAssets().open("pip/" + thumb)) {
                    item.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                }
            }
            // select finds the thumbnail to highlight by comparing this tag with the bean by
            // reference.
            item.setTag(bean);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logClick("pip_" + bean.id, source);
                    select(bean);
                }
            });
            list.addView(item, size, size);
        }
    }

    /**
     * Shows the selection and hands it to the listener.
     */
    public void initView() {
        if (selectedBean != null) {
            select(selectedBean);
        }
    }

    public PipBean getSelectedBean() {
        return selectedBean;
    }

    private void select(PipBean bean) {
        selectedBean = bean;
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            item.setBackgroundColor(item.getTag() == bean
                    ? getResources().getColor(R.color.poster_item_selected) : Color.TRANSPARENT);
        }
        // Called without a null check, so bindData must have stored a listener before initView or
        // any tap.
        listener.onBeanSelected(bean);
    }
}
