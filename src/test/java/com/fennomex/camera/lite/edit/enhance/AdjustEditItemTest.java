/*
 * Checks that each of the adjust page's four tools becomes selected and passes the slider value
 * into its matching filter. The test selects brightness, contrast, sharpen and saturation in turn
 * and sets the slider to three quarters of its range on each. It then reads the page's private
 * filter group by reflection, builds an EnhanceRenderTask from it, and checks each filter's
 * strength.
 */
package com.fennomex.camera.lite.edit.enhance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.PageHost;
import com.fennomex.camera.lite.model.filter.c.BrightnessFilter;
import com.fennomex.camera.lite.model.filter.c.ContrastFilter;
import com.fennomex.camera.lite.model.filter.c.FilterGroup;
import com.fennomex.camera.lite.model.filter.c.SaturationFilter;
import com.fennomex.camera.lite.model.filter.c.SharpenFilter;
import com.fennomex.camera.lite.views.SeekBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/**
 * The GL render of the save step needs EGL, which Robolectric lacks; this checks that the four
 * sliders reach the filter group EnhanceRenderTask renders from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustEditItemTest {
    @Test
    public void theSlidersSetTheAdjustmentFilters() throws Exception {
        PageHost host = new PageHost();
        AdjustEditItem page = new AdjustEditItem();
        host.show(page, PageHost.photo());
        SeekBarView seekBarView = host.container.findViewById(R.id.enhance_seekbar);
        SeekBar bar = host.container.findViewById(R.id.adjust_seekbar);
        int[] items = {R.id.adjust_brightness, R.id.adjust_contrast, R.id.adjust_sharpen, R.id.adjust_saturation};
        for (int item : items) {
            host.container.findViewById(item).performClick();
            // Calls the listener directly with fromUser true, as a drag would, instead of moving
            // the bar; every tool receives three quarters of the bar's maximum.
            seekBarView.onProgressChanged(bar, bar.getMax() * 3 / 4, true);
            assertTrue(host.container.findViewById(item).isSelected());
        }

        // filterStack is private, so it is read by reflection to hand the page's own group to the
        // render task.
        Field field = AdjustEditItem.class.getDeclaredField("filterStack");
        field.setAccessible(true);
        FilterGroup group = (FilterGroup) field.get(page);
        EnhanceRenderTask task = new EnhanceRenderTask(page, group);
        // Indices 0 to 3 are cast as brightness, contrast, sharpen and saturation filters, so the
        // cast fails if the group holds them in another order; each strength is compared within
        // 0.001.
        assertEquals(0.25f, ((BrightnessFilter) task.filterStack.filters.get(0)).strength, 1e-3);
        assertEquals(1.25f, ((ContrastFilter) task.filterStack.filters.get(1)).strength, 1e-3);
        assertEquals(0.5f, ((SharpenFilter) task.filterStack.filters.get(2)).strength, 1e-3);
        assertEquals(1.5f, ((SaturationFilter) task.filterStack.filters.get(3)).strength, 1e-3);
    }
}
