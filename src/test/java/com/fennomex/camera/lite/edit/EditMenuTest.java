/*
 * Builds the edit menu by hand: an adapter over an Instagram page and a mirror page, shown in a
 * horizontal RecyclerView inside the host's container. It checks that the Instagram item's title
 * and the page's statistics follow its square mode. It also checks that clicking the mirror item
 * reports its menu id to the host, and that the mirror page's close button counts one cancel.
 */
package com.fennomex.camera.lite.edit;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.EditViewItem;
import com.fennomex.camera.lite.edit.instagram.InstagramEditPage;
import com.fennomex.camera.lite.edit.main.EditMenuAdapter;
import com.fennomex.camera.lite.edit.mirror.MirrorEditPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMenuTest {
    @Test
    public void theMenuOpensPagesAndShowsTheInstagramToggleState() throws Exception {
        final List<Integer> clicks = new ArrayList<>();
        // Overrides the host's menu callback to record the ids it receives instead of acting on
        // them.
        PageHost host = new PageHost() {
            @Override
            public void onEditMenuClick(int menuId) {
                clicks.add(menuId);
            }
        };
        InstagramEditPage instagram = new InstagramEditPage();
        MirrorEditPage mirror = new MirrorEditPage();
        List<EditViewItem> items = Arrays.asList(instagram, mirror);
        RecyclerView menu = new RecyclerView(host.activity);
        menu.setLayoutManager(new LinearLayoutManager(host.activity, LinearLayoutManager.HORIZONTAL, false));
        EditMenuAdapter adapter = new EditMenuAdapter(host.activity, host, items);
        menu.setAdapter(adapter);
        // The list has to be in the container to be measured and laid out; idling the looper then
        // lets it bind its items.
        host.container.addView(menu);
        ShadowLooper.idleMainLooper();

        // Out of square mode the first item reads Original and the statistics bundle holds origin.
        assertEquals("Original", ((TextView) menu.getChildAt(0).findViewById(R.id.edit_menu_title)).getText().toString());
        assertEquals("origin", instagram.putStatistics(new Bundle()).getString("instagram_mode_s"));
        instagram.setSquareMode(true);
        // The adapter is told to rebind after the mode change, and the looper is idled, before the
        // title is read again.
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals("Instagram", ((TextView) menu.getChildAt(0).findViewById(R.id.edit_menu_title)).getText().toString());
        assertEquals("instagram", instagram.putStatistics(new Bundle()).getString("instagram_mode_s"));

        menu.getChildAt(1).performClick();
        // The mirror item, second in the list, reports menu id 5 and nothing else.
        assertEquals(Arrays.asList(5), clicks);

        // the mirror page's close button cancels the edit
        host.show(mirror, PageHost.photo());
        host.container.findViewById(R.id.edit_control_close).performClick();
        // Closing adds one to the host's cancel count.
        assertEquals(1, host.cancels);
    }
}
