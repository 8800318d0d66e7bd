/*
 * Runs Home's photo cards end to end. Each test adds rows to a fake media store, opens a card's
 * screen, taps a listed photo and follows the intent that the tap starts. photo writes a 300×200
 * solid image into a temporary folder and appends its row, and the lists follow row order, so
 * index 0 is the first photo added. pick returns the started intent, follow checks the intent's
 * target class and builds that screen, and editor also waits until the editor's save button is
 * clickable. The store test runs a local store server and stops it in a finally block.
 */
package com.fennomex.camera.lite.activites;

import static com.fennomex.camera.lite.activites.StoreListActivityTest.waitFor;
import static com.fennomex.camera.lite.gallery.SelectPhotoActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.TestPhotos;
import com.fennomex.camera.lite.edit.main.EditActivity;
import com.fennomex.camera.lite.gallery.SelectPhotoActivityTest;
import com.fennomex.camera.lite.gallery.view.ImageDetailActivity;
import com.fennomex.camera.lite.store.StorePaths;
import com.fennomex.camera.lite.store.net.StoreLoadersTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoChooserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // rows is a static list shared with SelectPhotoActivityTest, so it is emptied before each
        // test; the fake store is registered under the media authority.
        rows.clear();
        Robolectric.buildContentProvider(SelectPhotoActivityTest.FakeMediaStore.class).create("media");
    }

    /** A photo file on the device, newest first. */
    private String photo(String name, int color) throws Exception {
        String path = TestPhotos.solid(folder.newFile(name), 300, 200, color).getPath();
        rows.add(new Object[]{path, 7L, "Camera", 1_765_000_000L});
        return path;
    }

    /** Taps the photo at index once the screen lists the photos; returns the screen that the pick starts. */
    private static Intent pick(Activity screen, int index) throws Exception {
        final ListView list = screen.findViewById(R.id.photo_list);
        // Waits for a non-empty adapter before tapping.
        waitFor(() -> list.getAdapter().getCount() > 0);
        SelectPhotoActivityTest.cells(list).get(index).performClick();
        // Null when the tap starts no screen, as with a chooser that returns a result instead.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static <T extends Activity> T follow(Intent intent, Class<T> screen) {
        // Fails at once if the intent targets a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The editor once it has decoded its photo: its menu is shown then. */
    private static EditActivity editor(Intent intent) throws Exception {
        final EditActivity editor = follow(intent, EditActivity.class);
        waitFor(() -> editor.findViewById(R.id.save_btn).isClickable());
        return editor;
    }

    private static int menuCount(EditActivity editor) {
        return ((RecyclerView) editor.findViewById(R.id.edit_menu_list)).getAdapter().getItemCount();
    }

    @Test
    public void galleryCardShowsTheEmptyViewWithoutPhotosAndATapOpensTheViewerOnThePhoto() throws Exception {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class,
                HomeCards.tap(105)).setup();
        final GalleryActivity gallery = controller.get();
        waitFor(() -> gallery.findViewById(R.id.no_photo_gallery_layout).getVisibility() == View.VISIBLE);

        // photos taken meanwhile are listed when the gallery is back
        photo("b.png", Color.RED);
        // b is added first and a second, so a is the row at index 1 that the tap picks.
        String tapped = photo("a.png", Color.BLUE);
        // Pausing and resuming makes the gallery list the photos added after it opened.
        controller.pause().resume();
        Intent viewer = pick(gallery, 1);
        assertEquals(tapped, viewer.getStringExtra("imagePath"));
        final ImageDetailActivity detail = follow(viewer, ImageDetailActivity.class);
        // The viewer counts 2/2 for the second of two photos.
        waitFor(() -> "2/2".equals(((TextView) detail.findViewById(R.id.image_counter)).getText().toString()));
    }

    @Test
    public void editCardOpensTheGalleryAndATapOpensTheEditorWithTheFullMenu() throws Exception {
        photo("a.png", Color.RED);
        Intent edit = pick(HomeCards.open(106, GalleryActivity.class), 0);
        // The edit card's gallery passes EDIT_MODE -1, and that editor shows more than ten tools.
        assertEquals(-1, edit.getIntExtra("EDIT_MODE", 0));
        assertEquals(rows.get(0)[0], edit.getStringExtra("ImagePath"));
        assertTrue(menuCount(editor(edit)) > 10);
    }

    /** Taps the card, picks the photo in the chooser and opens the screen that the pick starts. */
    private static <T extends Activity> T pickFor(int card, Class<T> screen, String pathKey, String path)
            throws Exception {
        PhotoChooser chooser = HomeCards.open(card, PhotoChooser.class);
        Intent next = pick(chooser, 0);
        // The chooser closes itself once a photo is picked.
        assertTrue(chooser.isFinishing());
        assertEquals(path, next.getStringExtra(pathKey));
        T opened = follow(next, screen);
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void pipDistortionArtFilterAndToolCardsOpenTheirScreenOnThePickedPhoto() throws Exception {
        String path = photo("a.png", Color.RED);
        // Each screen takes the path under its own key, and the keys differ in case between
        // screens.
        pickFor(201, PipActivity.class, "imagePath", path);
        pickFor(214, WarpActivity.class, "ImagePath", path);
        assertTrue(pickFor(217, ArtFilterPreviewActivity.class, "imagePath", path).getIntent()
                .getBooleanExtra("isFromPhoto", false));
        // the filter card: the editor with the filter tool alone
        final EditActivity editor = pickFor(206, EditActivity.class, "ImagePath", path);
        waitFor(() -> editor.findViewById(R.id.save_btn).isClickable());
        // The filter card passes EDIT_MODE 4, and that editor lists a single tool.
        assertEquals(4, editor.getIntent().getIntExtra("EDIT_MODE", 0));
        assertEquals(1, menuCount(editor));
    }

    @Test
    public void blendCardOpensBlendOnThePickAndTheChooserHandsItThePickedBackground() throws Exception {
        String source = photo("a.png", Color.RED);
        photo("b.png", Color.BLUE);
        // The red photo is row 0 and becomes the blend source; the blue one is later picked as the
        // background.
        BlendActivity blend = pickFor(215, BlendActivity.class, "ImagePath", source);
        blend.adjustImageView.findViewById(R.id.edit_control_ok).performClick();
        blend.blendView.findViewById(R.id.blend_background).performClick();
        Intent request = shadowOf(blend).getNextStartedActivity();
        PhotoChooser chooser = follow(request, PhotoChooser.class);
        // A pick inside this chooser starts no screen; the chooser sets its result, which is
        // handed back to the blend screen by hand.
        assertNull(pick(chooser, 1));
        shadowOf(blend).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        blend.adjustImageView.findViewById(R.id.edit_control_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the red photo over the blue background
        Bitmap shown = Bitmap.createBitmap(blend.blendView.getWidth(), blend.blendView.getHeight(),
                Bitmap.Config.ARGB_8888);
        blend.blendView.draw(new Canvas(shown));
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Red and blue both above 64 at the centre show that the two photos are mixed, not one
        // hiding the other.
        assertTrue(Color.red(pixel) > 64 && Color.blue(pixel) > 64);
    }

    @Test
    public void storeApplyOnAnInstalledStickerPackOpensTheGalleryAndATapTheStickerToolWithThePack() throws Exception {
        photo("a.png", Color.RED);
        // Started before the store opens and stopped in the finally block.
        StoreServer server = StoreLoadersTest.startServer();
        try {
            final StoreHomeActivity store = HomeCards.open(104, StoreHomeActivity.class);
            waitFor(() -> store.loadedData != null);
            // Layout is forced so that the pages have child views to click.
            StoreScreensTest.layout(store.storePageList);
            // the first page's first card: sticker pack 101
            RecyclerView cards = store.storePageList.getChildAt(1).findViewById(R.id.store_page_recyclerview);
            StoreScreensTest.layout(cards);
            cards.getChildAt(0).performClick();
            final StoreDetailActivity detail = follow(shadowOf(store).getNextStartedActivity(), StoreDetailActivity.class);
            waitFor(() -> detail.mNameView.getText().length() > 0);
            detail.mDownloadTextView.performClick();
            // The first press downloads the pack; once downloadState reaches 274, the second press
            // on the same view opens the gallery.
            waitFor(() -> detail.downloadState == 274);
            detail.mDownloadTextView.performClick();

            Intent edit = pick(follow(shadowOf(detail).getNextStartedActivity(), GalleryActivity.class), 0);
            assertEquals(rows.get(0)[0], edit.getStringExtra("ImagePath"));
            EditActivity editor = editor(edit);
            ((RecyclerView) editor.findViewById(R.id.edit_menu_list)).findViewHolderForAdapterPosition(0)
                    .itemView.performClick();
            // Opens the first editor tool and idles so that its options are built.
            shadowOf(Looper.getMainLooper()).idle();
            String[] stickers = new File(StorePaths.getRootPath(editor), "sticker/101").list();
            assertTrue(stickers.length > 0);
            // One option view is expected for each file in the downloaded sticker/101 folder.
            assertEquals(stickers.length, ((ViewGroup) editor.findViewById(R.id.tool_options)).getChildCount());
        } finally {
            // Runs even when an assertion fails, so the server does not outlive the test.
            StoreLoadersTest.stopServer(server);
        }
    }
}
