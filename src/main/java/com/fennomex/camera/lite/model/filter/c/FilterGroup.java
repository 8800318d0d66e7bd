/*
 * Builds a fixed chain of seven image adjustments (brightness, contrast, sharpen, saturation,
 * vignette, temperature and linear blur) and gives each one a strength setter. Each setter takes
 * its filter from the inherited filters list by index and casts it, so the index in each setter
 * must match the order of the addFilter calls in the constructor. reset walks every filter in the
 * list and calls that filter's own reset.
 */
package com.fennomex.camera.lite.model.filter.c;

import com.fennomex.camera.lite.model.filter.b.FilterGraph;

public final class FilterGroup extends com.fennomex.camera.lite.model.filter.b.FilterGroup {
    public FilterGroup() {
        super((byte) 0);
        // The setters below address the filters by their position in this list
        this.addFilter(new BrightnessFilter());
        this.addFilter(new ContrastFilter());
        this.addFilter(new SharpenFilter());
        this.addFilter(new SaturationFilter());
        this.addFilter(new VignetteFilter());
        this.addFilter(new TemperatureFilter());
        this.addFilter(new LinearBlurFilter());
    }

    /**
     * Adding an addFilter call before another one, or reordering them, shifts these indices, and
     * the casts would then throw ClassCastException.
     */
    public final void setBrightnessStrength(float strength) {
        ((BrightnessFilter)this.filters.get(0)).setBrightness(strength);
    }

    public final void setContrastStrength(float strength) {
        ((ContrastFilter)this.filters.get(1)).setContrast(strength);
    }

    public final void setSharpenStrength(float strength) {
        ((SharpenFilter)this.filters.get(2)).setSharpness(strength);
    }

    public final void setSaturationStrength(float strength) {
        ((SaturationFilter)this.filters.get(3)).setSaturation(strength);
    }

    /**
     * The strength becomes the vignette start, which sets how far in from the edge the darkening
     * begins.
     */
    public final void setVignetteStrength(float strength) {
        ((VignetteFilter)this.filters.get(4)).setVignetteStart(strength);
    }

    public final void setTemperatureStrength(float strength) {
        ((TemperatureFilter)this.filters.get(5)).setTemperature(strength);
    }

    public final void setBlurStrength(float strength) {
        ((LinearBlurFilter)this.filters.get(6)).setBlurRadius(strength);
    }

    /**
     * Each filter is reset in list order; the blur, temperature and vignette filters shown here
     * set their single parameter back to 0.
     */
    @Override
    public final void reset() {
        for (FilterGraph filter : this.filters) {
            filter.reset();
        }
    }
}
