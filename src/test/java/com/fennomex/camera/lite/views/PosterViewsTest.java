package com.fennomex.camera.lite.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fennomex.camera.lite.model.poster.PosterData;
import com.fennomex.camera.lite.model.poster.PosterImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosterViewsTest {
    @Test
    public void posterImageViewShowsThePosterAtThreeToFour() {
        PosterImageView view = new PosterImageView(RuntimeEnvironment.getApplication());
        view.setPoster(new PosterData(PosterImage.POSTER_TIME, "poster/time.png"));
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertEquals(600, view.getMeasuredWidth());
        assertEquals(800, view.getMeasuredHeight());
        // Too narrow for 3:4 at full height: the width limits instead.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertEquals(500, view.getMeasuredWidth());
        assertEquals(666, view.getMeasuredHeight());
    }
}
