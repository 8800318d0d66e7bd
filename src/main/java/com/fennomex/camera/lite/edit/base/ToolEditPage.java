/*
 * Gives tool pages a shared layout and keeps the bitmap the options last produced in result, which
 * OK passes to resultListener. createView inflates edit_tool into the container once, finds the
 * preview frame, the preview image and the options row, then calls createOptions so a subclass can
 * fill the row or cover the preview. onEnter resets result to currentBitmap, so each visit starts
 * from the page's current photo and not from an earlier visit's edits. Subclasses call showResult
 * for every new bitmap so the preview and result stay in step.
 */
package com.fennomex.camera.lite.edit.base;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.EditMenuListener;

/**
 * A page on the edit_tool layout: the photo over a row of the page's options between close and
 * OK. OK reports the photo as the options left it.
 */
public abstract class ToolEditPage extends BaseEditPage {
    protected View rootView;
    protected FrameLayout previewFrame;
    protected ImageView preview;
    protected LinearLayout options;
    /**
     * The bitmap OK reports; it is null until onEnter runs, and in this class it changes only
     * through showResult.
     */
    protected Bitmap result;

    @Override
    public void createView(ViewGroup container) {
        // The null check makes later calls reuse the inflated view instead of adding a second copy
        // to the container.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.edit_tool, container, false);
            container.addView(rootView);
            previewFrame = rootView.findViewById(R.id.tool_preview_frame);
            preview = rootView.findViewById(R.id.tool_preview);
            options = rootView.findViewById(R.id.tool_options);
            // Runs after the views are found, so subclasses may use options, preview and
            // previewFrame inside it.
            createOptions();
        }
    }

    protected abstract void createOptions();

    @Override
    public void bindListener() {
        EditMenuListener.bind(rootView, level2Listener);
    }

    @Override
    public void onEnter(int menuId, Bitmap bitmap) {
        // The bitmap argument is ignored; the page always starts from currentBitmap.
        showResult(currentBitmap);
    }

    protected void showResult(Bitmap bitmap) {
        result = bitmap;
        preview.setImageBitmap(bitmap);
    }

    @Override
    public void onApply() {
        resultListener.onResult(result);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    protected View addOption(int titleRes, View.OnClickListener listener) {
        TextView option = new TextView(context);
        option.setText(titleRes);
        option.setGravity(Gravity.CENTER);
        // Each option is at least one thumbnail wide, so a short title still gives a usable tap
        // target.
        option.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.edit_thumb_size));
        option.setOnClickListener(listener);
        options.addView(option);
        return option;
    }
}
