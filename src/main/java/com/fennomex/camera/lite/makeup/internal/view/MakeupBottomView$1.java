package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Intent;
import android.text.TextUtils;

import com.fennomex.camera.lite.activites.MakeupStoreListActivity;
import com.fennomex.camera.lite.makeup.internal.MakeupConfig;
import com.fennomex.camera.lite.makeup.internal.MakeupType;

/**
 * Color row click. A "store.png" cell opens the store list for the current type. Any other item is
 * logged, highlighted and applied as a filter together with its position.
 */
public final class MakeupBottomView$1 implements BaseItemAdapter.ItemClickListener {
    final MakeupBottomView bottomView;

    public MakeupBottomView$1(MakeupBottomView view) {
        this.bottomView = view;
    }

    @Override
    public final void onItemClick(int position) {
        MakeupConfig.MakeupItem item = (MakeupConfig.MakeupItem) this.bottomView.colorAdapter.getItem(position);
        if (item != null) {
            // A null or empty iconName counts as a regular color item.
            if (TextUtils.isEmpty(item.iconName) || !item.iconName.equals("store.png")) {
                this.bottomView.reportOptionSelect(position, this.bottomView.colorAdapter);
                this.bottomView.colorAdapter.onItemSelected(position);
                this.bottomView.makeupHelper.setFilter(item.filterName, position);
                return;
            }
            MakeupType type = this.bottomView.makeupHelper.getCurrentItem();
            if (type != null) {
                String storeCategoryId = MakeupBottomView.getStoreCategoryId(type);
                // Types without a store category ignore a store-cell tap.
                if (!TextUtils.isEmpty(storeCategoryId)) {
                    MakeupBottomView.reportCategoryClick(type);
                    Intent intent = new Intent(this.bottomView.getContext(), MakeupStoreListActivity.class);
                    intent.putExtra("categoryId", storeCategoryId);
                    this.bottomView.getContext().startActivity(intent);
                }
            }
        }
    }
}
