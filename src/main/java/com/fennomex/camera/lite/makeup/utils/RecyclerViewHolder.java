package com.fennomex.camera.lite.makeup.utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Holds a container view group and the RecyclerView inside it.
 */
public final class RecyclerViewHolder {
    /**
     * Fixed at construction; there are no getters. isExpanded starts false.
     */
    private ViewGroup container;
    private RecyclerView recycler;
    public boolean isExpanded;

    public RecyclerViewHolder(ViewGroup container, RecyclerView recycler) {
        this.container = container;
        this.recycler = recycler;
    }

}
