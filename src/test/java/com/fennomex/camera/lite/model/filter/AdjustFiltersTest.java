/*
 * Verifies that each FilterGroup strength setter writes to one fixed entry of its filters list,
 * with slots 0 to 6 holding brightness, contrast, sharpen, saturation, vignette, temperature and
 * linear blur. It then verifies that reset() restores neutral values: brightness 0, contrast 1,
 * saturation 1, temperature 0 and blur 0; sharpen and vignette are not checked after the reset. A
 * second test writes a Filter to a Parcel and reads it back through CREATOR, then compares
 * equality and each field.
 */
package com.fennomex.camera.lite.model.filter;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.fennomex.camera.lite.model.filter.c.BrightnessFilter;
import com.fennomex.camera.lite.model.filter.c.ContrastFilter;
import com.fennomex.camera.lite.model.filter.c.FilterGroup;
import com.fennomex.camera.lite.model.filter.c.LinearBlurFilter;
import com.fennomex.camera.lite.model.filter.c.SaturationFilter;
import com.fennomex.camera.lite.model.filter.c.SharpenFilter;
import com.fennomex.camera.lite.model.filter.c.TemperatureFilter;
import com.fennomex.camera.lite.model.filter.c.VignetteFilter;
import com.fennomex.camera.lite.model.filter.helper.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustFiltersTest {
    @Test
    public void eachStrengthReachesItsPassAndResetRestoresNeutral() {
        FilterGroup group = new FilterGroup();
        group.setBrightnessStrength(0.2F);
        group.setContrastStrength(1.5F);
        group.setSharpenStrength(0.7F);
        group.setSaturationStrength(0.3F);
        group.setVignetteStrength(0.5F);
        group.setTemperatureStrength(0.1F);
        group.setBlurStrength(2F);
        assertEquals(0.2F, ((BrightnessFilter) group.filters.get(0)).strength, 0);
        assertEquals(1.5F, ((ContrastFilter) group.filters.get(1)).strength, 0);
        assertEquals(0.7F, ((SharpenFilter) group.filters.get(2)).strength, 0);
        assertEquals(0.3F, ((SaturationFilter) group.filters.get(3)).strength, 0);
        // The vignette strength is stored as the filter's vignetteStart.
        assertEquals(0.5F, ((VignetteFilter) group.filters.get(4)).vignetteStart, 0);
        assertEquals(0.1F, ((TemperatureFilter) group.filters.get(5)).temperature, 0);
        assertEquals(2F, ((LinearBlurFilter) group.filters.get(6)).blurRadius, 0);

        group.reset();
        assertEquals(0F, ((BrightnessFilter) group.filters.get(0)).strength, 0);
        assertEquals(1F, ((ContrastFilter) group.filters.get(1)).strength, 0);
        assertEquals(1F, ((SaturationFilter) group.filters.get(3)).strength, 0);
        assertEquals(0F, ((TemperatureFilter) group.filters.get(5)).temperature, 0);
        assertEquals(0F, ((LinearBlurFilter) group.filters.get(6)).blurRadius, 0);
    }

    @Test
    public void filterSurvivesAParcel() {
        // From the checks below, argument 4 comes back as localDrawableId, argument 5 as type,
        // argument 6 as group and "AM" as shortcut.
        Filter filter = new Filter(7, "Amber", "AM", 3, 1, "warm");
        filter.fromSource = Filter.SOURCE_ONLINE;
        filter.onLineFilterPath = "/f/7.dat";
        filter.onLinePreviewPath = "/f/7.png";
        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, reading would begin at the end of the written data.
        parcel.setDataPosition(0);
        Filter back = Filter.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Each field is checked as well, because equality alone does not show which fields were
        // read back.
        assertEquals(filter, back);
        assertEquals(1, back.type);
        assertEquals(3, back.localDrawableId);
        assertEquals("warm", back.group);
        assertEquals("AM", back.shortcut);
        assertEquals(Filter.SOURCE_ONLINE, back.fromSource);
        assertEquals("/f/7.dat", back.onLineFilterPath);
        assertEquals("/f/7.png", back.onLinePreviewPath);
    }
}
