/*
 * Shows one edit page at a time. showEditView finds the first item in the list with the given menu
 * id, makes the container visible and lets that item show itself in this layout with the bitmap;
 * an id with no match changes nothing. hideEditView hides the shown item, if any, and the
 * container. setEditViewList must come first, since showEditView walks the list without a null
 * check.
 */
package com.fennomex.camera.lite.edit.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fennomex.camera.lite.edit.base.EditViewItem;

import java.util.List;

/**
 * Hosts the page of the chosen menu entry over the edit screen.
 */
public class EditViewContainer extends FrameLayout {
    private List<EditViewItem> editViews;
    private EditViewItem shownItem;

    public EditViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditViewList(List<EditViewItem> list) {
        editViews = list;
    }

    public void showEditView(int menuId, Bitmap bitmap) {
        for (EditViewItem item : editViews) {
            if (item.getMenuId() == menuId) {
                shownItem = item;
                setVisibility(VISIBLE);
                item.show(this, bitmap);
                return;
            }
        }
    }

    public void hideEditView() {
        // The field is cleared before hide runs, so a call back into the container during hide
        // finds no shown item.
        EditViewItem item = shownItem;
        shownItem = null;
        if (item != null) {
            item.hide();
        }
        setVisibility(GONE);
    }
}
