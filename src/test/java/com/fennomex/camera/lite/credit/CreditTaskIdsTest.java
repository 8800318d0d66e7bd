/*
 * Checks that the credit task id constants take their numbers from credit_task_ids.prop and that a
 * key absent from that file yields -1.
 */
package com.fennomex.camera.lite.credit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditTaskIdsTest {
    @Test
    public void idsComeFromThePropFileAndAMissingKeyGivesMinusOne() {
        assertEquals(1, CreditTaskIds.SIGN_IN_EVERY_DAY);
        assertEquals(8, CreditTaskIds.DOWNLOAD_RESOURCES);
        assertEquals(18, CreditTaskIds.PID_DOWNLOAD_STORE_RES);
        // credit_task_ids.prop has no gid_game_center_big_wheel
        assertEquals(-1, CreditTaskIds.GID_GAME_CENTER_BIG_WHEEL);
    }
}
