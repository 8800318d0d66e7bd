package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fennomex.camera.lite.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarpActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void okSavesTheWarpBesideThePhotoAndOpensSharing() throws Exception {
        File photo = folder.newFile("p.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WarpActivity activity = Robolectric.buildActivity(WarpActivity.class,
                new Intent().putExtra("ImagePath", photo.getPath())).setup().get();

        activity.findViewById(R.id.edit_control_ok).performClick();
        Intent share = null;
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            share = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(photo.getParent(), new File(share.getStringExtra("imagePath")).getParent());
        assertTrue(activity.isFinishing());
    }
}
