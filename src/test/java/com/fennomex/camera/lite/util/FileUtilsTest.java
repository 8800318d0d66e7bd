/*
 * Checks that choosing the SD card with no secondary storage path known gives storage state 2, and
 * that checkStorage returns 0 once the SD card selection flag is cleared.
 */
package com.fennomex.camera.lite.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Test
    public void chosenSdCardThatIsNotThereAsksForTheSaveLocation() {
        // A null path means no SD card was found.
        StorageUtils.secondaryStoragePath = null;
        AppPreferences.getInstance().setSaveToSdCard(true);
        assertEquals(2, FileUtils.getStorageState());
        AppPreferences.getInstance().setSdCardStorageSelected(false);
        assertEquals(0, FileUtils.checkStorage());
    }
}
