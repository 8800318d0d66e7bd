/*
 * Checks the intents SharePresenter builds for each kind of share: one image, a link with text,
 * plain text, and several images through the system chooser. ShareScreen is a minimal activity
 * that implements ShareContract.ShareView and only keeps the listener the presenter registers on
 * it. The state set through setImagePaths and onShareReady decides the intent type, so the order
 * of calls in the test matters.
 */
package com.fennomex.camera.lite.socialshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fennomex.camera.lite.socialshare.model.ShareTarget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SharePresenterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The activity handed to the presenter as its view; started intents and the result are read
     * from its Robolectric shadow.
     */
    public static class ShareScreen extends Activity implements ShareContract.ShareView {
        ShareContract.ShareListener listener;

        @Override
        public void setShareListener(ShareContract.ShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void showTargets(ArrayList<ShareTarget> targets) {
        }
    }

    /**
     * The activity name is the package name + ".ShareActivity", so the explicit component in the
     * intent can be checked.
     */
    private static ShareTarget target(String pkg) {
        ShareTarget target = new ShareTarget();
        target.packageName = pkg;
        target.activityName = pkg + ".ShareActivity";
        return target;
    }

    @Test
    public void buildsImageLinkAndTextIntentsForOneAppOrTheChooser() throws Exception {
        File one = folder.newFile("a.jpg");
        File two = folder.newFile("b.jpg");
        ShareScreen screen = Robolectric.buildActivity(ShareScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        SharePresenter presenter = new SharePresenter(screen);
        // The constructor registers the presenter as the view's listener.
        assertEquals(presenter, screen.listener);

        // one image, straight to one app
        presenter.setImagePaths(new ArrayList<>(Arrays.asList(one.getPath())));
        // With a null link, the share sends the image as a stream.
        presenter.onShareReady(true, null);
        presenter.shareTo(target("com.example.app"), null, false);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals("com.example.app.ShareActivity", intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        // The stream extra is the file Uri of the path.
        assertEquals(Uri.fromFile(one), intent.getParcelableExtra(Intent.EXTRA_STREAM));

        // a link with a text, to one app
        presenter.onShareReady(true, Uri.parse("http://127.0.0.1/p"));
        presenter.shareTo(target("com.example.app"), "Look: ", false);
        intent = shadow.getNextStartedActivity();
        assertEquals("text/plain", intent.getType());
        // The text "Look: " is joined directly to the link; no separator is added.
        assertEquals("Look: http://127.0.0.1/p", intent.getStringExtra(Intent.EXTRA_TEXT));

        // a text with no images and no link
        SharePresenter textPresenter = new SharePresenter(screen);
        textPresenter.shareTo(target("com.example.app"), "hello", false);
        intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("hello", intent.getStringExtra(Intent.EXTRA_TEXT));

        // several images through the chooser, with the result handed back
        presenter.onShareReady(false, null);
        presenter.setImagePaths(new ArrayList<>(Arrays.asList(one.getPath(), two.getPath())));
        // shareGeneric(true) opens the chooser and also ends the screen with a result.
        presenter.shareGeneric(true);
        intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // Two paths make a SEND_MULTIPLE whose stream list keeps their order.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, inner.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(one), Uri.fromFile(two)),
                inner.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("more", shadow.getResultIntent().getStringExtra("to_destination"));
        assertTrue(screen.isFinishing());
    }
}
