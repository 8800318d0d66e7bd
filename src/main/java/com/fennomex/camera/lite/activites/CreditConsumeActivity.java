/*
 * Shows a small confirmation dialog about spending credit before a download, worded by the style
 * extra: 0 says the item is free, 1 states its credit cost, and 2 says credit is short and offers
 * a way to earn more. For styles 0 and 1, the buttons act on the shared DownloadManager, either
 * starting its download or clearing its current task. For style 2, they either close the dialog or
 * open the credit page. finish applies a fade, so each exit through it fades out.
 */
package com.fennomex.camera.lite.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.credit.activity.CreditActivity;
import com.fennomex.camera.lite.download.DownloadManager;
import com.fennomex.camera.lite.globalprop.CreditDataModeManager;

public class CreditConsumeActivity extends BaseActivity implements View.OnClickListener {
    private final boolean debug = false;
    private final String tag = "";
    private int style;
    private String fromSource;
    private TextView headingView;
    private TextView descriptionView;
    private TextView cancelView;
    private TextView enableView;
    private String goodsKey = "";

    /**
     * The fade is applied only when context is an Activity, since overridePendingTransition exists
     * only there; fromSource is later passed on to the credit page in style 2.
     */
    public static void launch(Context context, int style, String fromSource) {
        Intent intent = new Intent(context, CreditConsumeActivity.class);
        intent.putExtra("style", style);
        intent.putExtra("fromSource", fromSource);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snippet_permission_dialog);
        // A missing style extra defaults to 0, the free-cost message; a style outside 0 to 2
        // matches no case and leaves the description and enable text as the layout defines them.
        style = getIntent().getIntExtra("style", 0);
        fromSource = getIntent().getStringExtra("fromSource");
        headingView = (TextView) findViewById(R.id.heading);
        descriptionView = (TextView) findViewById(R.id.description);
        cancelView = (TextView) findViewById(R.id.cancel);
        enableView = (TextView) findViewById(R.id.enable);

        headingView.setText(R.string.tips);
        switch (style) {
            case 0:
                descriptionView.setText(getString(R.string.buy_goods_free_cost));
                enableView.setText(R.string.ok);
                break;
            case 1:
                CreditDataModeManager creditDataModeManager = new CreditDataModeManager();
                // The cost is looked up for goodsKey and substituted into the format string as its
                // single argument.
                int credit = creditDataModeManager.getCost(goodsKey);
                String description = String.format(getString(R.string.buy_goods_need_cost), credit);
                descriptionView.setText(description);
                enableView.setText(R.string.ok);
                break;
            case 2:
                descriptionView.setText(getString(R.string.credit_not_enough));
                enableView.setText(R.string.goto_earn_credit);
                break;
        }
        cancelView.setText(R.string.camera_internal_cancel);
        cancelView.setVisibility(View.VISIBLE);
        enableView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(this);
        enableView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Style 2 never touches DownloadManager; the other styles either start the pending
        // download or drop it by clearing currentTask.
        if (style == 2) {
            switch (v.getId()) {
                case R.id.cancel:
                    finish();
                    break;
                case R.id.enable:
                    CreditActivity.start(CreditConsumeActivity.this, true, fromSource);
                    finish();
                    break;
            }
        } else {
            DownloadManager downloadManager = DownloadManager.getInstance();
            switch (v.getId()) {
                case R.id.cancel:
                    downloadManager.currentTask = null;
                    finish();
                    break;
                case R.id.enable:
                    downloadManager.startDownload();
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also clears the pending download for every style, after super.onBackPressed has
        // already finished the activity.
        DownloadManager downloadManager = DownloadManager.getInstance();
        downloadManager.currentTask = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Running the fade here covers the button handlers and back, since each leaves through
        // finish.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
