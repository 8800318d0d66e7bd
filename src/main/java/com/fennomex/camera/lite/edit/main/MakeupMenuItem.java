package com.fennomex.camera.lite.edit.main;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;

/**
 * Edit-menu entry with no content view; the edit screen opens the makeup screen for its id.
 */
public final class MakeupMenuItem extends BaseEditPage {
    @Override
    public final int getMenuId() {
        return 19;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_makeup;
    }

    @Override
    public final int getTitleRes() {
        return R.string.edit_makeup;
    }
}
