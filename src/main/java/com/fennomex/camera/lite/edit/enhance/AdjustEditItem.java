/*
 * Implements the adjust page, which previews brightness, contrast, sharpen, saturation, vignette,
 * temperature and blur on a GLView. A FilterGroup holds the live strengths and a GLRenderer bound
 * to it draws the preview. Both are created on the first onEnter and reused after that, with the
 * group reset on each entry. Picking an item in AdjustControlView shows the SeekBarView with that
 * item's range, and slider moves come back through onAdjustValueChanged, which sets the filter and
 * re-renders. onApply renders the full image off the UI thread with EnhanceRenderTask and hands
 * the result to EnhanceResultCallback on the UI thread.
 */
package com.fennomex.camera.lite.edit.enhance;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Task;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.gl.GLRenderer;
import com.fennomex.camera.lite.makeup.utils.MakeupBitmapHolder;
import com.fennomex.camera.lite.model.AdjustValues;
import com.fennomex.camera.lite.model.AspectRatio;
import com.fennomex.camera.lite.model.filter.c.FilterGroup;
import com.fennomex.camera.lite.views.AdjustControlView;
import com.fennomex.camera.lite.views.SeekBarView;
import com.fennomex.camera.lite.views.camerapreview.GLView;

public final class AdjustEditItem extends BaseEditPage implements SeekBarView.SeekBarListener {
    SeekBarView seekBar;
    private View rootView;
    private GLView glPreview;
    private GLRenderer renderer = null;
    private FilterGroup filterStack = null;
    private AdjustControlView adjustControl;
    /**
     * Called when an item is picked; the slider is shown and loaded with that item's title, type,
     * range, current value and default value.
     */
    private AdjustControlView.AdjustListener adjustListener = new AdjustControlView.AdjustListener() {
        @Override
        public final void onAdjustItemSelected(AdjustValues values) {
            seekBar.setVisibility(View.VISIBLE);
            seekBar.showAdjustItem(values.title,
                    values.type,
                    values.min,
                    values.max,
                    values.value,
                    values.defaultValue);
        }

    };

    @Override
    public final void createView(ViewGroup container) {
        // Inflation and wiring happen once; the listeners set here stay attached for later
        // entries.
        if (this.rootView == null) {
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.edit_enhance, container, false);
            adjustControl = this.rootView.findViewById(R.id.enhance_control);
            glPreview = this.rootView.findViewById(R.id.enhance_preview);
            seekBar = this.rootView.findViewById(R.id.enhance_seekbar);
            adjustControl.setAdjustListener(adjustListener);
            container.addView(this.rootView);
            glPreview.setListener(null);
            seekBar.setListener(this);
            adjustControl.resetValues();
        }
    }

    @Override
    public final void bindListener() {
        adjustControl.setEditViewLevel2Listener(level2Listener);
    }

    @Override
    public final void onExit() {
        // renderer is null if onEnter never ran, hence the check; glPreview comes from createView,
        // so that must have run.
        if (renderer != null) {
            renderer.clearImage();
        }
        glPreview.setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean handleBack() {
        return false;
    }

    @Override
    public final void onEnter(int colorFilterCount, Bitmap bitmap) {
        // The group is reset rather than replaced because the renderer created below keeps a
        // reference to the first instance.
        if (filterStack == null) {
            filterStack = new FilterGroup();
        } else {
            filterStack.reset();
        }
        if (renderer == null) {
            renderer = new GLRenderer(filterStack);
            renderer.processorMode = GLRenderer.ProcessorMode.PREVIEW;
            this.glPreview.setRenderer(renderer);
        }
        // The previous image is cleared before the new bitmap is loaded, then the preview is sized
        // to currentBitmap's aspect ratio and drawn once.
        renderer.clearImage();
        renderer.setImageBitmap(bitmap);
        glPreview.setVisibility(View.VISIBLE);
        glPreview.setRenderMode(0);
        glPreview.setAspectRatio(AspectRatio.of(this.currentBitmap.getWidth(), this.currentBitmap.getHeight()));
        glPreview.requestRender();
        // The control values are reset on each entry, so the sliders start again for every
        // session.
        adjustControl.resetValues();
        adjustControl.refreshValues();
    }

    @Override
    public final void onApply() {
        // onSuccess runs EnhanceResultCallback on the UI thread only when the background call
        // neither faulted nor was cancelled.
        Task.callInBackground(new EnhanceRenderTask(this, filterStack))
                .onSuccess(new EnhanceResultCallback(this), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }


    @Override
    public final int getMenuId() {
        return 1;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_adjust;
    }

    @Override
    public final int getTitleRes() {
        return R.string.adjust;
    }


    @Override
    public final void onAdjustValueChanged(int adjustIndex, float value) {
        // Changes are ignored until onEnter has created filterStack. Indices 0 to 6 follow the
        // same order in which EnhanceRenderTask reads filterStack.filters, and an unknown index
        // changes nothing but still requests a render.
        if (filterStack != null) {
            switch (adjustIndex) {
                case 0:
                    filterStack.setBrightnessStrength(value);
                    adjustControl.setBrightnessCurrentVal(value);
                    break;
                case 1:
                    // Contrast is the only adjustment that also raises the shared
                    // MakeupBitmapHolder.contrastChanged flag.
                    MakeupBitmapHolder.contrastChanged = true;
                    filterStack.setContrastStrength(value);
                    adjustControl.setContrastCurrentVal(value);
                    break;
                case 2:
                    filterStack.setSharpenStrength(value);
                    adjustControl.setSharpenCurrentVal(value);
                    break;
                case 3:
                    filterStack.setSaturationStrength(value);
                    adjustControl.setSaturationCurrentVal(value);
                    break;
                case 4:
                    filterStack.setVignetteStrength(value);
                    adjustControl.setVignetteCurrentVal(value);
                    break;
                case 5:
                    filterStack.setTemperatureStrength(value);
                    adjustControl.setTemperatureCurrentVal(value);
                    break;
                case 6:
                    filterStack.setBlurStrength(value);
                    adjustControl.setBlurCurrentVal(value);
                    break;
                default:
                    break;
            }
            glPreview.requestRender();
        }
    }

}
