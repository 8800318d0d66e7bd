package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Intent;
import android.text.TextUtils;

import com.fennomex.camera.lite.activites.CreditConsumeActivity;
import com.fennomex.camera.lite.activites.MakeupStoreListActivity;
import com.fennomex.camera.lite.download.BaseDownloadTask;
import com.fennomex.camera.lite.download.DownloadManager;
import com.fennomex.camera.lite.download.MakeupDownloadTask;
import com.fennomex.camera.lite.makeup.internal.MakeupConfig;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.store.data.CreditDao;
import com.fennomex.camera.lite.util.ClickThrottle;

public final class MakeupBottomView$4 implements BaseItemAdapter.ItemClickListener {
    final MakeupBottomView bottomView;

    public MakeupBottomView$4(MakeupBottomView view) {
        this.bottomView = view;
    }

    @Override
    public final void onItemClick(int position) {
        // The click is ignored when throttled, when valueAnimatorUtils reports expanded, or when
        // position is past the end of the icon list.
        if (ClickThrottle.isClickAllowed() && (this.bottomView.valueAnimatorUtils == null || !this.bottomView.valueAnimatorUtils.isExpanded) && position < this.bottomView.iconAdapter.items.size()) {
            MakeupConfig.MakeupItem item = this.bottomView.iconAdapter.items.get(position);
            boolean process = false;
            // Items with downloadType 3, except those in groups 6000, 8000 and 11000, go through
            // the download flow instead of being applied.
            if (item != null && item.downloadType == 3 && item.groupId != 6000 && item.groupId != 8000 && item.groupId != 11000) {
                process = true;
                DownloadManager downloadManager = DownloadManager.getInstance();
                // An existing task for the item is reused, so repeated taps do not create
                // duplicates. The task becomes currentTask either way.
                BaseDownloadTask task = downloadManager.findTask(item);
                if (task == null) {
                    task = new MakeupDownloadTask(this.bottomView.getContext(), item, position);
                }
                downloadManager.currentTask = task;
                task.bindView(this.bottomView.rvResIcon);
                // Downloading starts when a credit record exists or the item needs no credit.
                // Otherwise the credit screen opens, and the task stays as currentTask without
                // being started.
                if (CreditDao.findCredit(this.bottomView.getContext(), item.productId) != null || !item.needCredit) {
                    downloadManager.startDownload();
                } else {
                    CreditConsumeActivity.launch(this.bottomView.getContext(), 1, "makeup_edit_ui");
                }
            }
            if (!process) {
                if (item == null || TextUtils.isEmpty(item.iconName) || !item.iconName.equals("store.png")) {
                    if (!(this.bottomView.makeupHelper == null || this.bottomView.makeupHelper.getCurrentItem() == null)) {
                        if (MakeupType.EYE_BROW.key.equals(this.bottomView.makeupHelper.getCurrentItem().key) && item != null) {
                            // For EYE_BROW, selectedFilter is reset to "0" before the item is
                            // applied.
                            item.selectedFilter = "0";
                        }
                    }
                    this.bottomView.reportOptionSelect(position, this.bottomView.iconAdapter);
                    this.bottomView.makeupHelper.selectTab(position);
                    this.bottomView.iconAdapter.onItemSelected(position);
                    // When no matching color is found, the color highlight is cleared. Both
                    // branches return.
                    if (!this.bottomView.selectColorItem(position)) {
                        this.bottomView.colorAdapter.onItemSelected(-1);
                        return;
                    }
                    return;
                }
                MakeupType type = this.bottomView.makeupHelper.getCurrentItem();
                if (type != null) {
                    String storeCategoryId = MakeupBottomView.getStoreCategoryId(type);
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
}
