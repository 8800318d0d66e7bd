package com.fennomex.camera.lite.makeup.internal.view;

import com.fennomex.camera.lite.makeup.internal.MakeupType;

/**
 * Operate row click. The item must be an OperateItem. The tab is highlighted before
 * setOperateItemClick rebuilds the icon and color rows for its type.
 */
public final class MakeupBottomView$2 implements BaseItemAdapter.ItemClickListener {
    final MakeupBottomView bottomView;

    public MakeupBottomView$2(MakeupBottomView view) {
        this.bottomView = view;
    }

    @Override
    public final void onItemClick(int position) {
        MakeupType type = ((OperateAdapter.OperateItem) this.bottomView.operateAdapter.getItem(position)).type;
        this.bottomView.operateAdapter.onItemSelected(position);
        this.bottomView.setOperateItemClick(type);
    }
}
