/*
 * Hosts the mirror editing page: a MirrorScrollView offers mirror styles and passes the chosen one
 * to the MirrorEditView preview. createView must run before the other calls, which use the views
 * it looks up. onApply renders the preview's mirror drawer into a square bitmap as wide as the
 * screen. That bitmap becomes currentBitmap and is handed to the edit listener.
 */
package com.fennomex.camera.lite.edit.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.mirror.MirrorEditView;
import com.fennomex.camera.lite.mirror.MirrorScrollView;
import com.fennomex.camera.lite.mirror.MirrorStyle;

public final class MirrorEditPage extends BaseEditPage implements MirrorScrollView.MirrorScrollViewListener {
    View rootView;
    //镜像控制
    MirrorScrollView controlView;
    //编辑预览
    MirrorEditView previewView;

    @Override
    public final void createView(ViewGroup container) {
        // Inflating only once keeps a repeated createView from adding a second layout to the
        // container.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.edit_mirror, container, false);

            container.addView(rootView);
            controlView = (MirrorScrollView) rootView.findViewById(R.id.mirror_control);
            previewView = (MirrorEditView) rootView.findViewById(R.id.mirror_preview);

            previewView.setSupportMove(true);

        }
    }

    @Override
    public final void bindListener() {
        controlView.setEditViewLevel2Listener(level2Listener);
    }

    @Override
    public final void onEnter(int position, Bitmap bitmap) {
        // Uses currentBitmap from the base page, not the bitmap argument.
        previewView.setBitmap(currentBitmap);
        // Passing this page registers it for onMirrorStyleSelected.
        controlView.setup(currentBitmap, this);

    }

    @Override
    public final boolean handleBack() {
        return false;
    }

    @Override
    public final void onExit() {

    }

    @Override
    public final void onApply() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // 按屏幕宽度绘制正方形结果图
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawer is sized to the output width before drawing; for example, a screen 1080
        // pixels wide gives a 1080x1080 result.
        previewView.mirrorDrawer.setSize(screenWidth);
        previewView.mirrorDrawer.draw(canvas);
        currentBitmap = bitmap;
        editListener.onEditApplied(currentBitmap);

    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final int getMenuId() {
        return 5;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_mirrors;
    }

    @Override
    public final int getTitleRes() {
        return R.string.mirror;
    }



    @Override
    public final void onMirrorStyleSelected(MirrorStyle style) {
        previewView.setMirrorStyle(style);
    }

}
