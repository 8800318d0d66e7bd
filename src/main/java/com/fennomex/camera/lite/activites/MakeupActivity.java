/*
 * Chooses the bitmap a makeup session starts from by setting the static
 * MakeupBitmapHolder.sessionPhoto before the presenter is created. Back, activity results and save
 * are then forwarded to that presenter. The fromEdit flag, read once in onCreate, decides both the
 * source and what save does. onDestroy undoes the session and clears the shared photo.
 */
package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.makeup.MakeupPresenter;
import com.fennomex.camera.lite.makeup.internal.view.MakeupView;
import com.fennomex.camera.lite.makeup.utils.MakeupBitmapHolder;
import com.fennomex.camera.lite.makeup.utils.MakeupCache;

/**
 * Hosts a makeup session on one photo: the edit page's (MakeupCache, see createIntent), the
 * camera's makeup capture (MakeupBitmapHolder.bitmap) or the file in extra "imagePath". Save
 * hands the result back to the edit page through MakeupCache, otherwise saves it and opens the
 * share page on the saved file.
 */
public class MakeupActivity extends BaseActivity {
    /**
     * This flag is consumed and reset by the next session that is not opened from the editor.
     */
    public static boolean hasCapturedBitmap;
    private MakeupPresenter presenter;
    private boolean fromEdit;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MakeupActivity.class);
        intent.putExtra("fromEdit", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeup);
        MakeupView makeupView = findViewById(R.id.makeupView);
        fromEdit = getIntent().getBooleanExtra("fromEdit", false);
        // The order of precedence is the editor's cached bitmap, then a pending capture, otherwise
        // null. With null, only the imagePath extra passed below is left.
        if (fromEdit) {
            MakeupBitmapHolder.sessionPhoto = MakeupCache.bitmap;
        } else if (hasCapturedBitmap) {
            MakeupBitmapHolder.sessionPhoto = MakeupBitmapHolder.bitmap;
            hasCapturedBitmap = false;
        } else {
            MakeupBitmapHolder.sessionPhoto = null;
        }
        // sessionPhoto must already be set here, and the path is passed even when a photo was set.
        presenter = makeupView.createMakeupHelper(this, getIntent().getStringExtra("imagePath"));
        presenter.setFromEdit(fromEdit);
        makeupView.setOnSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        presenter.clearSelection();
    }

    private void save() {
        if (fromEdit) {
            Bitmap result = presenter.getBitmap();
            if (result != null) {
                // The cache gets its own mutable ARGB_8888 copy rather than the presenter's
                // instance. With a null result the cache is left as it was, though RESULT_OK is
                // still set.
                MakeupCache.bitmap = result.copy(Bitmap.Config.ARGB_8888, true);
                MakeupCache.changed = true;
            }
            setResult(RESULT_OK);
        } else {
            String path = presenter.saveResult();
            // A null path means nothing was saved, so the screen closes without opening the share
            // page.
            if (path != null) {
                startActivity(CommonShareActivity.newIntent(this, path, CommonShareActivity.ShareSource.MAKE_UP));
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tip popup, and only when no popup was dismissed does it end
        // the makeup session.
        if (!presenter.dismissTipPopup()) {
            presenter.finishMakeup();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.undo();
        // Clearing sessionPhoto stops a later session from starting on this photo.
        MakeupBitmapHolder.sessionPhoto = null;
        super.onDestroy();
    }
}
