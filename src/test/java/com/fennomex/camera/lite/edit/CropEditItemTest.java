/*
 * Opens the crop page once for each crop ratio on a 400 by 300 photo, presses that ratio's button
 * and OK, and checks both the result size and the crop name the page writes into its statistics
 * bundle. Each expected size is the largest box of that ratio that fits in the photo.
 */
package com.fennomex.camera.lite.edit;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.crop.CropEditItem;
import com.fennomex.camera.lite.model.crop.CropType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropEditItemTest {
    @Test
    public void eachCropTypeCutsThePhotoToItsRatio() throws Exception {
        // Rows are button id, expected width, expected height. For example, 3:4 keeps the height
        // 300 and gives a width of 300*3/4 = 225; 16:9 keeps the width 400 and gives 400*9/16 =
        // 225; 9:16 gives 300*9/16 = 168.75, expected as 168.
        int[][] cases = {
                {R.id.crop_free, 400, 300}, {R.id.crop_1_1, 300, 300}, {R.id.crop_3_4, 225, 300},
                {R.id.crop_4_3, 400, 300}, {R.id.crop_16_9, 400, 225}, {R.id.crop_9_16, 168, 300}};
        // Matched to cases by index and used for the failure messages and the statistics check.
        CropType[] types = {CropType.CROP_TYPE_FREE, CropType.CROP_TYPE_1_1, CropType.CROP_TYPE_3_4,
                CropType.CROP_TYPE_4_3, CropType.CROP_TYPE_16_9, CropType.CROP_TYPE_9_16};
        for (int i = 0; i < cases.length; i++) {
            // A new host and page every round, so no earlier crop carries over.
            PageHost host = new PageHost();
            CropEditItem page = new CropEditItem();
            host.show(page, PageHost.photo());
            host.container.findViewById(cases[i][0]).performClick();
            host.container.findViewById(R.id.edit_control_ok).performClick();

            Bitmap result = host.result;
            assertEquals(types[i].name(), cases[i][1], result.getWidth());
            assertEquals(types[i].name(), cases[i][2], result.getHeight());
            assertEquals(CropType.nameOf(types[i]), page.putStatistics(new Bundle()).getString("crop_s"));
        }
    }
}
