/*
 * Builds the horizontal tool row from a page type. setType replaces the adapter's items with a
 * single slim-body tool for type 13, and with makeup, big eyes, slim face and spot tools for any
 * other type. The adapter is created in onFinishInflate, so setType, the click setter and
 * getAdapter need inflation to have finished. Clicks reach the caller through the listener stored
 * on the adapter.
 */
package com.fennomex.camera.lite.makeup.makebeautyinternal.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.internal.view.BaseItemAdapter;
import com.fennomex.camera.lite.makeup.makebeautyinternal.BeautyType;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom of the beauty page: the row of tools (face tools for the beauty page 6, body tools
 * for the body page 13) above the page's close and OK buttons.
 */
public class BottomMakeBeautyView extends LinearLayout {
    /**
     * Public, and assigned in onFinishInflate; it is null before that.
     */
    public RecyclerView rvBeauty;
    private BottomBeautyAdapter adapter;

    public BottomMakeBeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rvBeauty = findViewById(R.id.rvBeauty);
        // Horizontal and not reversed, so the tools are laid out in the order setType adds them.
        rvBeauty.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new BottomBeautyAdapter(getContext());
        rvBeauty.setAdapter(adapter);
    }

    public void setType(int type) {
        List<BottomBeautyAdapter.BeautyItem> items = new ArrayList<>();
        if (type == 13) {
            items.add(new BottomBeautyAdapter.BeautyItem(BeautyType.SMALLBODY, null, R.string.beauty_slim_body));
        } else {
            // Only the MAKEUP tool carries a makeup type, AUTO; the other tools pass null.
            items.add(new BottomBeautyAdapter.BeautyItem(BeautyType.MAKEUP, MakeupType.AUTO, R.string.beauty_makeup));
            items.add(new BottomBeautyAdapter.BeautyItem(BeautyType.EYE, null, R.string.beauty_big_eyes));
            items.add(new BottomBeautyAdapter.BeautyItem(BeautyType.SMALLFACE, null, R.string.beauty_slim_face));
            items.add(new BottomBeautyAdapter.BeautyItem(BeautyType.INPAINT, null, R.string.beauty_spot));
        }
        // Clearing first makes a repeated call replace the row instead of adding to it.
        adapter.clear();
        adapter.addItems(items);
    }

    public void setOnBottomClcikListener(BaseItemAdapter.ItemClickListener listener) {
        // Writes the adapter's public field directly, which needs the adapter that onFinishInflate
        // creates.
        adapter.listener = listener;
    }

    public BottomBeautyAdapter getAdapter() {
        return adapter;
    }
}
