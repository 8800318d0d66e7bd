/*
 * Shows full-screen sticker previews: the list of paths and the starting position come from the
 * launching intent and fill a horizontal list scrolled to that position. The close icon finishes
 * with a fade-out transition. A native ad is requested alongside; when it arrives, the ad view is
 * shown and the root view plays a scale-in animation. The ad loader is released in onDestroy.
 */
package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.NativeAdLoader;
import com.fennomex.camera.lite.ad.listener.NativeAdListener;
import com.fennomex.camera.lite.ad.widget.StickerInternalAdView;
import com.fennomex.camera.lite.utils.ActivityCleaner;
import com.fennomex.camera.lite.store.StickerPreviewAdapter;

import org.galvalor.stark.nativeads.NativeAd;

import java.util.ArrayList;

public class StoreStickerPreviewActivity extends AppCompatActivity {
    private RecyclerView previewList;
    private StickerPreviewAdapter adapter;
    private ArrayList<String> pathList;
    private int position;
    StickerInternalAdView adView;
    View rootView;
    private final boolean adShown = false;
    private final String adPlacement = "";
    private NativeAdLoader adLoader;

    /**
     * The extra keys written here must match those read in onCreate.
     */
    public static Intent createIntent(Context context, final ArrayList<String> pathList, final int position) {
        Intent intent = new Intent(context, StoreStickerPreviewActivity.class);
        intent.putStringArrayListExtra("key_list", pathList);
        intent.putExtra("key_position", position);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pathList = getIntent().getStringArrayListExtra("key_list");
        position = getIntent().getIntExtra("key_position", -1);
        setContentView(R.layout.activity_store_sticker_detail);
        previewList = (RecyclerView) findViewById(R.id.sticker_list);
        adView = (StickerInternalAdView) findViewById(R.id.stickerInternalAdView);
        rootView = findViewById(R.id.sticker_root_view);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Auto-measure lets the horizontal list size itself to its rows.
        layout.setAutoMeasureEnabled(true);
        previewList.setLayoutManager(layout);
        adapter = new StickerPreviewAdapter(this, pathList);
        previewList.setAdapter(adapter);
        previewList.scrollToPosition(position);
        findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        if (adLoader == null) {
            adLoader = new NativeAdLoader(this, 16, "AceCam-MallSticker-S-0016", new NativeAdListener() {
                @Override
                public void onAdLoaded(final NativeAd ad) {
                    // The root view then plays a 500 ms animation: its height grows from 20% to
                    // full, its width stays the same, and it scales about its centre.
                    adView.setNativeAd(ad);
                    adView.setVisibility(View.VISIBLE);
                    ScaleAnimation animation = new ScaleAnimation(1, 1, 0.2f, 1, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    rootView.startAnimation(animation);
                }

                @Override
                public void onLoadFailed() {

                }
            });
        } else {
            adLoader.reload();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, this replaces the exit transition with no enter animation and
        // the fade_out resource for the closing screen.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the loader stops ad callbacks from reaching the views of this finished
        // activity.
        if (adLoader != null) {
            adLoader.release();
        }
        ActivityCleaner.release(this);
    }
}
