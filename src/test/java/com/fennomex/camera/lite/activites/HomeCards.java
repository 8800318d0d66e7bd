package com.fennomex.camera.lite.activites;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.g.ConfigManager;
import com.fennomex.camera.lite.g.FeedCard;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.ClickThrottle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Home as the app starts it, and a tap on one of its function cards. A card that isn't built in
 * comes, as on a phone, from the downloaded function data (functions.json in its unzip folder).
 */
public final class HomeCards {
    private HomeCards() {
    }

    /** Opens Home, taps the card of the given type and returns the intent of the screen it starts. */
    public static Intent tap(int type) throws IOException {
        ConfigManager config = ConfigManager.getInstance();
        if (indexOf(config.defaultFunctions, type) < 0) {
            File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "function_data1");
            folder.mkdirs();
            try (FileWriter out = new FileWriter(new File(folder, "functions.json"))) {
                out.write("[{\"type\":" + type + ",\"iconType\":0}]");
            }
            AppPreferences.getInstance().putString("download_res_unzip_folder", folder.getName());
            ConfigManager.update();
        }
        try {
            ClickThrottle.reset();
            ActivityController<HomeActivity> controller =
                    Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = controller.get();
            View list = home.mRecyclerView;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            RecyclerView grid = (RecyclerView) home.feedAdapter.functionHolder.itemView;
            int index = indexOf(home.feedAdapter.functionHolder.adapter.functionItems, type);
            grid.getChildAt(index).findViewById(R.id.layout_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(home).getNextStartedActivity();
            // Robolectric plays a hidden screen's animations too, so Home's camera pulse, which
            // repeats while Home lives, would keep running: Home closes once it has started the
            // next screen.
            controller.pause().stop().destroy();
            return started;
        } finally {
            config.functions = null;
        }
    }

    /** Taps the card and creates the screen that it starts, as the system would. */
    public static <T extends Activity> T open(int type, Class<T> screen) throws IOException {
        return Robolectric.buildActivity(screen, tap(type)).setup().get();
    }

    private static int indexOf(List<FeedCard> cards, int type) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }
}
