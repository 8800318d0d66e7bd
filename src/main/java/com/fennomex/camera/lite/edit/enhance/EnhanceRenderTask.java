/*
 * Produces the final adjusted bitmap on a background thread for AdjustEditItem.onApply. It copies
 * the seven strengths from the preview's FilterGroup into a fresh group, renders
 * editItem.currentBitmap at full size through a GLRenderer and an ImageRenderer, and returns that
 * bitmap, or null on any Exception or OutOfMemoryError.
 */
package com.fennomex.camera.lite.edit.enhance;

import android.graphics.Bitmap;

import com.fennomex.camera.lite.gl.GLRenderer;
import com.fennomex.camera.lite.gl.ImageRenderer;
import com.fennomex.camera.lite.model.filter.c.BrightnessFilter;
import com.fennomex.camera.lite.model.filter.c.ContrastFilter;
import com.fennomex.camera.lite.model.filter.c.FilterGroup;
import com.fennomex.camera.lite.model.filter.c.LinearBlurFilter;
import com.fennomex.camera.lite.model.filter.c.SaturationFilter;
import com.fennomex.camera.lite.model.filter.c.SharpenFilter;
import com.fennomex.camera.lite.model.filter.c.TemperatureFilter;
import com.fennomex.camera.lite.model.filter.c.VignetteFilter;

import java.util.concurrent.Callable;

final class EnhanceRenderTask implements Callable {
    final AdjustEditItem editItem;
    final FilterGroup filterStack;

    EnhanceRenderTask(AdjustEditItem enhanceEditItem, FilterGroup filterGroup) {
        this.editItem = enhanceEditItem;
        this.filterStack = filterGroup;
    }

    @Override
    public final Object call() throws Exception {
        return buildFilteredBitmap();
    }

    // Renders the current bitmap off-screen with a copy of the preview filter values
    private Bitmap buildFilteredBitmap() throws Exception {
        Bitmap bitmap;
        FilterGroup filters = null;
        GLRenderer renderer = null;
        ImageRenderer imageRenderer = null;
        try {
            filters = new FilterGroup();
            // Positions 0 to 6 must hold exactly these filter classes, or the cast throws and the
            // result is null. Vignette, temperature and blur copy vignetteStart, temperature and
            // blurRadius rather than a strength field.
            filters.setBrightnessStrength(((BrightnessFilter) filterStack.filters.get(0)).strength);
            filters.setContrastStrength(((ContrastFilter) filterStack.filters.get(1)).strength);
            filters.setSharpenStrength(((SharpenFilter) filterStack.filters.get(2)).strength);
            filters.setSaturationStrength(((SaturationFilter) filterStack.filters.get(3)).strength);
            filters.setVignetteStrength(((VignetteFilter) filterStack.filters.get(4)).vignetteStart);
            filters.setTemperatureStrength(((TemperatureFilter) filterStack.filters.get(5)).temperature);
            filters.setBlurStrength(((LinearBlurFilter) filterStack.filters.get(6)).blurRadius);
            renderer = new GLRenderer(filters);
            // The output takes currentBitmap's own width and height, not the preview's size.
            imageRenderer = new ImageRenderer(editItem.currentBitmap.getWidth(), editItem.currentBitmap.getHeight());
            imageRenderer.setRenderer(renderer);
            renderer.setImageBitmap(editItem.currentBitmap);
            bitmap = imageRenderer.getBitmap();
        } catch (Exception e) {
            bitmap = null;
        } catch (OutOfMemoryError e) {
            bitmap = null;
        } finally {
            // Cleanup runs on every path and touches only the copied group and the renderers built
            // here, so the live preview's filterStack is left intact.
            if (filters != null) {
                filters.destroy();
            }
            if (renderer != null) {
                renderer.clearImage();
            }
            if (imageRenderer != null) {
                imageRenderer.destroy();
            }
        }
        return bitmap;
    }
}
