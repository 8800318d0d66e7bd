/*
 * Covers two poster views. The strip test clicks the love poster and checks that the listener gets
 * its model name and the item shows as selected. It then saves the strip's state to a Bundle and
 * restores it into a fresh strip. The image-view test measures with exact specs and checks that
 * the view keeps a 3:4 width-to-height ratio inside the space it is given.
 */
package com.fennomex.camera.lite.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.model.poster.PosterData;
import com.fennomex.camera.lite.model.poster.PosterImage;
import com.fennomex.camera.lite.poster.model.PosterModel;
import com.fennomex.camera.lite.poster.view.PosterScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosterViewsTest {
    @Test
    public void posterStripListsThePostersAndReportsTheOneTapped() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PosterScrollView strip = new PosterScrollView(activity);
        activity.setContentView(strip);
        // The listener collects names, so the test checks both which poster was picked and that it
        // was picked once.
        final List<String> picked = new ArrayList<>();
        strip.setOnPosterSelectedListener(new PosterScrollView.OnPosterSelectedListener() {
            @Override
            public void onPosterSelected(PosterModel posterModel) {
                picked.add(posterModel.name);
            }
        });
        assertEquals(View.VISIBLE, strip.findViewById(R.id.poster_love).getVisibility());
        assertEquals(View.VISIBLE, strip.posterClose.getVisibility());
        // The first numbered poster starts hidden, while the love poster and the close button are
        // visible.
        assertEquals(View.GONE, strip.findViewById(R.id.poster_id_01).getVisibility());

        // The app lets one click through each 500 ms of wall time.
        Thread.sleep(600);
        strip.findViewById(R.id.poster_love).performClick();
        // Running the looper delivers any work the click posted before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("LOVE"), picked);
        assertTrue(strip.findViewById(R.id.poster_love).isSelected());

        Bundle state = new Bundle();
        strip.saveState(state);
        PosterScrollView restored = new PosterScrollView(activity);
        // A new strip starts on the empty poster, so after restoreState the value can only come
        // from the Bundle.
        assertTrue(restored.getSelectedPosterType().isEmptyPoster());
        restored.restoreState(state);
        assertEquals(PosterImage.POSTER_LOVE, restored.getSelectedPosterType().posterImage);
    }

    @Test
    public void posterImageViewShowsThePosterAtThreeToFour() {
        PosterImageView view = new PosterImageView(RuntimeEnvironment.getApplication());
        view.setPoster(new PosterData(PosterImage.POSTER_TIME, "poster/time.png"));
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // At 800 high, 3:4 asks for 800 × 3 / 4 = 600 wide. That fits in the 1000 offered, so the
        // height stays at 800.
        assertEquals(600, view.getMeasuredWidth());
        assertEquals(800, view.getMeasuredHeight());
        // Too narrow for 3:4 at full height: the width limits instead.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertEquals(500, view.getMeasuredWidth());
        // At 500 wide the height becomes 500 × 4 / 3 = 666.67, which truncates to 666.
        assertEquals(666, view.getMeasuredHeight());
    }
}
