/*
 * Previews and applies a poster overlay on currentBitmap. The layout is inflated once; each entry
 * shows the plain photo and opens the poster strip. A pick redraws the preview with that poster,
 * and the strip's close and save buttons reach the page through EditControls: close calls
 * editListener.onClose and save runs onApply. Apply draws the strip's current selection, stores it
 * as currentBitmap and passes it to editListener.onEditApplied. drawPoster builds every composed
 * image and falls back to the photo itself.
 */
package com.fennomex.camera.lite.edit.poster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.edit.controls.EditControls;
import com.fennomex.camera.lite.poster.model.PosterModel;
import com.fennomex.camera.lite.poster.view.PosterScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Poster page: the poster chosen in the poster strip (its image under assets/poster/) is laid
 * over the whole photo; the strip's own close and save buttons leave the page.
 */
public final class PosterEditItem extends BaseEditPage implements PosterScrollView.OnPosterSelectedListener, EditControls {
    private View rootView;
    private ImageView previewView;
    private PosterScrollView posterView;

    @Override
    public final void createView(ViewGroup container) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.edit_poster, container, false);
            container.addView(rootView);
            previewView = rootView.findViewById(R.id.poster_edit_preview);
            posterView = rootView.findViewById(R.id.poster_edit_list);
        }
    }

    @Override
    public final void bindListener() {
        // Set directly: the strip's listener setter would hide the close and save buttons.
        posterView.listener = this;
        // The strip's close and save buttons call back into this page.
        posterView.editor = this;
    }

    @Override
    public final void onEnter(int menuId, Bitmap bitmap) {
        previewView.setImageBitmap(currentBitmap);
        posterView.show();
    }

    @Override
    public final void onPosterSelected(PosterModel posterModel) {
        // Each pick is drawn from currentBitmap, so picks replace each other instead of stacking.
        previewView.setImageBitmap(drawPoster(posterModel));
    }

    @Override
    public final void onEditIndividualClose() {
        editListener.onClose();
    }

    @Override
    public final void onEditIndividualSave() {
        onApply();
    }

    @Override
    public final void onApply() {
        // The image is rebuilt from the strip's selection, not taken from the preview.
        currentBitmap = drawPoster(posterView.getSelectedPosterType());
        editListener.onEditApplied(currentBitmap);
    }

    /**
     * The photo with the poster stretched over it; the photo itself for the empty poster or one
     * whose image can't be read.
     */
    private Bitmap drawPoster(PosterModel posterModel) {
        // No copy is made; the caller gets currentBitmap itself.
        if (posterModel.isEmptyPoster()) {
            return currentBitmap;
        }
        // The file name is the poster's name in lower case, so a poster named "Retro" opens
        // "poster/retro.png"; Locale.US keeps the case mapping the same under every device
        // language.
        try (InputStream in = context.getAssets().open("poster/" + posterModel.name.toLowerCase(Locale.US) + ".png")) {
            Bitmap poster = BitmapFactory.decodeStream(in);
            // A mutable ARGB_8888 copy, so drawing never touches currentBitmap.
            Bitmap result = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // A null source rect takes the whole poster, stretched to the photo's size whatever
            // its aspect ratio; the filter flag smooths the scaling.
            new Canvas(result).drawBitmap(poster, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            return result;
        } catch (IOException e) {
            return currentBitmap;
        }
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final int getMenuId() {
        return 15;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_poster;
    }

    @Override
    public final int getTitleRes() {
        return R.string.edit_poster;
    }
}
