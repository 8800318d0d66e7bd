/*
 * Drives a whole makeup session under Robolectric with native graphics, on a solid skin-toned
 * photo in which the tracker finds no face. openSession launches MakeupActivity on that photo and
 * polls until the landmark editor, MakeupDecoderActivity, is started for a result. startSession
 * finishes that editor by dragging the chin point, saves, and hands the result back, leaving the
 * returned landmarks in points. Each test then taps entries in the operate, icon and colour lists
 * through click and compares copies of the shown bitmap before and after each tap. The static
 * MakeupBitmapHolder.sessionPhoto is cleared before every test and is set only by the edit-page
 * test.
 */
package com.fennomex.camera.lite.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.TestPhotos;
import com.fennomex.camera.lite.activites.MakeupActivity;
import com.fennomex.camera.lite.activites.MakeupDecoderActivity;
import com.fennomex.camera.lite.activites.MakeupStoreListActivity;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.edit.makeupbeauty.MakeupImageOperateListener;
import com.fennomex.camera.lite.makeup.internal.MakeupConfig;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.internal.view.EditMakeupView;
import com.fennomex.camera.lite.makeup.internal.view.MakeupAdjustView;
import com.fennomex.camera.lite.makeup.internal.view.MakeupView;
import com.fennomex.camera.lite.makeup.utils.MakeupBitmapHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/** A makeup session on a photo without a face, through MakeupActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupSessionTest {
    // positions in the operate row
    private static final int AUTO = 1, LIP = 2, EYE_BROW = 4, EYE_CONTACT = 9;

    /**
     * Solid test photo written in setUp; its path is the "imagePath" extra, and some tests decode
     * it again as the untouched original.
     */
    private File photo;
    private MakeupActivity activity;
    /**
     * The MakeupView found by R.id.makeupView; openSession sets it again for each new session.
     */
    private MakeupView view;
    /**
     * Landmark list returned by the editor; the adjust-mode test expects drags, undo and redo to
     * change this same list.
     */
    private List<Point> points;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The photo goes in the app cache directory, so the session can read it by path.
        photo = new File(context.getCacheDir(), "face.png");
        // Every pixel is rgb(224, 176, 144), so later checks can tell made-up pixels from bare
        // ones by comparing against these values, for example green 176.
        TestPhotos.solid(photo, 240, 320, Color.rgb(224, 176, 144));
        // Clears a photo the edit-page test may have left in this static, so it cannot carry over
        // into another session.
        MakeupBitmapHolder.sessionPhoto = null;
    }

    /**
     * Runs queued main-looper tasks, so work posted by the activity has finished before the test
     * asserts or reads views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the whole window an exact 320x470 size, so views have real bounds, view holders exist
     * and image matrices map photo points. It idles before the layout so pending view changes are
     * included, and again after it so work posted by the layout also runs.
     */
    private void relayout() {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // A single-pointer event with down time and event time set to now and no meta state; it is
        // recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Press, one move by (dx, dy), then release. With a zero offset this is a tap, which the
     * slider tests use to set a seek bar from the touch position.
     */
    private static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    /** Where photo point p is shown in the image view. */
    private static float[] onScreen(ImageView image, Point p) {
        float[] xy = {p.x, p.y};
        // The image matrix turns photo pixels into view coordinates; it only reflects the fit
        // after a layout.
        image.getImageMatrix().mapPoints(xy);
        return xy;
    }

    private void click(RecyclerView rv, int position) {
        // The window is laid out first so that the RecyclerView's height, top and bottom are valid
        // before they are reused here.
        relayout();
        // Widening the list to 3000 pixels lets it bind holders past the 320-pixel window, for
        // example EYE_CONTACT at position 9; an unbound position has no holder and the click would
        // fail.
        rv.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(0, rv.getTop(), 3000, rv.getBottom());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lays out again so the panel changes caused by the click are in place before the next
        // read.
        relayout();
    }

    private Bitmap shown() {
        // Copies the displayed bitmap, so a snapshot taken before a tap stays fixed for sameAs
        // checks even if the view's bitmap is redrawn.
        return ((BitmapDrawable) view.imgMakeUpPhoto.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Waits for the tracker (on its own thread) to find no face and the landmark editor to open. */
    private static ShadowActivity.IntentForResult waitForEditor(Activity host) throws Exception {
        ShadowActivity.IntentForResult editor = null;
        // Polls up to 500 times at 10 ms, about five seconds, idling each time so a result posted
        // by the tracker's thread can start the editor. The loop stops at the first activity
        // started for a result.
        for (int i = 0; i < 500 && editor == null; i++) {
            Thread.sleep(10);
            idle();
            editor = shadowOf(host).getNextStartedActivityForResult();
        }
        assertNotNull("no face: the landmark editor opens", editor);
        // The started activity must be MakeupDecoderActivity and not some other screen.
        assertEquals(MakeupDecoderActivity.class.getName(), editor.intent.getComponent().getClassName());
        return editor;
    }

    private ShadowActivity.IntentForResult openSession() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupActivity.class)
                .putExtra("imagePath", photo.getPath());
        // setup() takes the activity through create, start and resume, which starts face tracking
        // on the photo.
        activity = Robolectric.buildActivity(MakeupActivity.class, intent).setup().get();
        view = activity.findViewById(R.id.makeupView);
        return waitForEditor(activity);
    }

    /** Opens the session, moves one point in the landmark editor and saves. */
    private void startSession() throws Exception {
        ShadowActivity.IntentForResult editor = openSession();
        // While the landmarks are still unknown, the session shows the unsupported-beauty tip and
        // hides the adjust button.
        assertEquals(View.VISIBLE, view.tvTipUnSupportBeauty.getVisibility());
        assertEquals(View.GONE, view.btnAdjust.getVisibility());

        // The editor is built from the exact intent the session sent, so it receives the same
        // extras.
        MakeupDecoderActivity decoder = Robolectric.buildActivity(MakeupDecoderActivity.class, editor.intent).setup().get();
        View root = decoder.getWindow().getDecorView();
        // The editor needs a real layout before onScreen can map its points to touch positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        ImageView imgShow = decoder.findViewById(R.id.imgShow);
        MakeupAdjustView adjustView = decoder.findViewById(R.id.makeupAdjustView);
        // Landmark 8 is copied so that its original position is kept for comparison after the
        // drag.
        Point chin = new Point(adjustView.getPointList().get(8));
        // the photo is shorter than the screen, and its points are still drawn (white dots)
        assertEquals(Color.WHITE, ((BitmapDrawable) imgShow.getDrawable()).getBitmap().getPixel(chin.x, chin.y));
        float[] at = onScreen(imgShow, chin);
        // Drags 20 view pixels straight down from the point's on-screen position.
        drag(imgShow, at[0], at[1], 0, 20);
        decoder.findViewById(R.id.btnSave).performClick();
        idle();
        Intent result = shadowOf(decoder).getResultIntent();
        assertTrue(decoder.isFinishing());
        // The editor returns the edited landmarks in the "pointList" extra of its result intent.
        points = result.getParcelableArrayListExtra("pointList");
        assertTrue("the chin point moved down", points.get(8).y > chin.y);

        // Hands the editor's OK result back to the session with the intent it was started with,
        // then lays out so the makeup panel becomes visible.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, result);
        relayout();
    }

    @Test
    public void sessionOnAFacelessPhotoGoesThroughTheLandmarkEditorToThePanel() throws Exception {
        startSession();
        // Once landmarks exist, the panel offers 13 operations, hides the unsupported tip and
        // shows the compare button.
        assertEquals(View.VISIBLE, view.makeupBottomView.rvOperate.getVisibility());
        assertEquals(13, view.makeupBottomView.operateAdapter.getItemCount());
        assertEquals(View.GONE, view.tvTipUnSupportBeauty.getVisibility());
        assertEquals(View.VISIBLE, view.btnCompare.getVisibility());
    }

    @Test
    public void cancellingTheLandmarkEditorClosesTheSession() throws Exception {
        ShadowActivity.IntentForResult editor = openSession();
        MakeupDecoderActivity decoder = Robolectric.buildActivity(MakeupDecoderActivity.class, editor.intent).setup().get();
        decoder.findViewById(R.id.btnCancel).performClick();
        idle();
        assertTrue(decoder.isFinishing());
        // A cancelled editor with no result data is expected to finish the whole session.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoLookAppliesItsPresetItemsAndStrengths() throws Exception {
        startSession();
        click(view.makeupBottomView.rvOperate, AUTO);
        Bitmap before = shown();
        // Icon position 1 is the first preset look; the assertion only needs the photo to change.
        click(view.makeupBottomView.rvResIcon, 1);
        assertFalse(shown().sameAs(before));
        click(view.makeupBottomView.rvOperate, LIP);
        // the preset's lip strength 0.5 is 128 of 255, shown as 51 of 100
        assertEquals(51, view.vsbAdjustAlpha.getProgress());
        // After switching to LIP, the lip list marks position 1 as selected, so the preset's lip
        // choice carries into that category.
        assertTrue(view.makeupBottomView.iconAdapter.items.get(1).selected);
    }

    @Test
    public void categoryItemAndColourChangeTheRenderedPhoto() throws Exception {
        startSession();
        click(view.makeupBottomView.rvOperate, EYE_BROW);
        Bitmap first = shown();
        click(view.makeupBottomView.rvResIcon, 1);
        Bitmap item = shown();
        assertFalse(item.sameAs(first));
        // Landmark 19 lies on the brow; the pixel checked is two rows below it, where the brow
        // item is expected to paint.
        Point brow = points.get(19);
        assertNotEquals(Color.rgb(224, 176, 144), item.getPixel(brow.x, brow.y + 2));
        // Colour position 3 is expected to raise the red channel at that pixel compared with the
        // item's default colour.
        click((RecyclerView) activity.findViewById(R.id.colorRvView), 3);
        Bitmap coloured = shown();
        assertFalse(coloured.sameAs(item));
        assertTrue(Color.red(coloured.getPixel(brow.x, brow.y + 2)) > Color.red(item.getPixel(brow.x, brow.y + 2)));
    }

    @Test
    public void strengthAndSizeSlidersChangeTheRendering() throws Exception {
        startSession();
        click(view.makeupBottomView.rvOperate, LIP);
        Bitmap before = shown();
        // A tap near the top of the strength bar; the test only requires the rendering to change.
        drag(view.vsbAdjustAlpha, 10, 1, 0, 0);
        Bitmap stronger = shown();
        assertFalse(stronger.sameAs(before));

        click(view.makeupBottomView.rvOperate, EYE_CONTACT);
        // EYE_CONTACT is expected to show the size seek bar, which LIP does not need for this
        // test.
        assertEquals(View.VISIBLE, view.flSizeSeekBar.getVisibility());
        before = shown();
        // Tapping at the bottom edge of the size bar moves it far from where it started.
        drag(view.sizeSeekBar, 10, view.sizeSeekBar.getHeight() - 1, 0, 0);
        assertFalse(shown().sameAs(before));
    }

    @Test
    public void adjustModeDragsALandmarkWithUndoAndRedo() throws Exception {
        startSession();
        click(view.makeupBottomView.rvOperate, LIP);
        // Adjust mode lets drags on the photo move landmarks instead of applying makeup.
        view.btnAdjust.performClick();
        relayout();
        // Landmark 48 is copied, and later compared by value, because the shared list is edited in
        // place.
        Point corner = new Point(points.get(48));
        float[] at = onScreen(view.imgMakeUpPhoto, corner);
        drag(view.imgMakeUpPhoto, at[0], at[1], 30, 0);
        Point moved = new Point(points.get(48));
        assertTrue(moved.x > corner.x);
        // Undo is expected to restore the exact earlier point, and redo the moved one.
        view.imgBack.performClick();
        assertEquals(corner, points.get(48));
        view.imgGo.performClick();
        assertEquals(moved, points.get(48));
    }

    @Test
    public void holdToCompareShowsTheOriginalAndReleaseTheResult() throws Exception {
        startSession();
        click(view.makeupBottomView.rvOperate, LIP);
        Bitmap result = shown();
        Bitmap original = BitmapFactory.decodeFile(photo.getPath());
        // The made-up result must differ from the file on disk, so the compare check below is not
        // trivially true.
        assertFalse(result.sameAs(original));
        touch(view.btnCompare, MotionEvent.ACTION_DOWN, 5, 5);
        // While the compare button is held, the shown photo must equal the decoded original pixel
        // for pixel; releasing it must bring back the earlier result.
        assertTrue(shown().sameAs(original));
        touch(view.btnCompare, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(shown().sameAs(result));
    }

    @Test
    public void saveWritesTheResultAndRetakeCloses() throws Exception {
        startSession();
        click(view.makeupBottomView.rvOperate, LIP);
        activity.findViewById(R.id.tvSave).performClick();
        // Saving starts the next screen and passes the written file as its "imagePath" extra.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath"));
        Point lip = points.get(50);
        int shownLip = shown().getPixel(lip.x, lip.y + 1);
        int savedLip = saved.getPixel(lip.x, lip.y + 1);
        // The saved lip pixel, one row below landmark 50, must be within 8 of the shown pixel in
        // red and green. Its green must also be more than 20 away from the bare 176, so the saved
        // lip really carries colour.
        assertTrue(Math.abs(Color.red(savedLip) - Color.red(shownLip)) < 8 && Math.abs(Color.green(savedLip) - Color.green(shownLip)) < 8);
        assertTrue(Math.abs(Color.green(savedLip) - 176) > 20);
        assertTrue(activity.isFinishing());

        // A second session reassigns activity, view and points; retake must close it too.
        startSession();
        idle();
        activity.findViewById(R.id.btnReTake).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeCellOpensTheStoreAndADownloadWithoutCreditAsksForIt() throws Exception {
        // An extra item that needs credit, appended to the AUTO list in the shared store once the
        // session exists, so it is the last icon shown.
        MakeupConfig.MakeupItem paid = new MakeupConfig.MakeupItem();
        paid.iconName = "paid.png";
        paid.sourceType = 3;
        paid.downloadType = 3;
        paid.needCredit = true;
        paid.productId = 4242;
        startSession();
        MakeupConfig.LibraryStore.getInstance().itemsByType.get(MakeupType.AUTO).add(paid);
        click(view.makeupBottomView.rvOperate, AUTO);
        // Icon position 0 is expected to open the store list with this category id.
        click(view.makeupBottomView.rvResIcon, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeupStoreListActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("660103", store.getStringExtra("categoryId"));

        Thread.sleep(600); // the icon row takes one tap per 500 ms
        // The last position is the appended paid item; with no credit, tapping it must open the
        // credit screen.
        click(view.makeupBottomView.rvResIcon, view.makeupBottomView.iconAdapter.getItemCount() - 1);
        Intent credit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fennomex.camera.lite.activites.CreditConsumeActivity", credit.getComponent().getClassName());
    }
    @Test
    public void editPagePanelReturnsTheMadeUpPhotoOnOkAndTheOriginalOnClose() throws Exception {
        // A mutable copy serves as the session photo, and pristine is an immutable reference used
        // to prove the photo is never painted on.
        Bitmap original = BitmapFactory.decodeFile(photo.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap pristine = original.copy(Bitmap.Config.ARGB_8888, false);
        // One-element arrays let the anonymous listener record its callbacks for the checks after
        // the loop.
        final Bitmap[] done = new Bitmap[1];
        final boolean[] cancelled = new boolean[1];
        MakeupImageOperateListener listener = new MakeupImageOperateListener() {
            @Override
            public void onMakeupDone(Bitmap bitmap) {
                done[0] = bitmap;
            }

            @Override
            public void onMakeupCancel() {
                cancelled[0] = true;
            }
        };
        // Round 0 closes the panel with OK and round 1 with close, each on a fresh host and panel
        // sharing the same listener.
        for (int round = 0; round < 2; round++) {
            BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
            EditMakeupView panel = new EditMakeupView(host);
            host.setContentView(panel);
            MakeupBitmapHolder.sessionPhoto = original;
            // as the edit page's beauty list opens it
            panel.viewContext = host;
            panel.auto();
            // The presenter is created and configured by hand, as the edit page's beauty list
            // does, before applying LIP and clearing the selection.
            panel.makeupPresenter = panel.makeupView.createMakeupHelper(panel.viewContext, null);
            panel.makeupPresenter.setFromEdit(true);
            panel.makeupPresenter.applyMakeup(MakeupType.LIP);
            panel.makeupPresenter.clearSelection();
            panel.setiImaegeOperateListener(listener);
            // The faceless photo sends this path to the landmark editor as well.
            ShadowActivity.IntentForResult editor = waitForEditor(host);
            MakeupDecoderActivity decoder = Robolectric.buildActivity(MakeupDecoderActivity.class, editor.intent).setup().get();
            decoder.findViewById(R.id.btnSave).performClick();
            // The editor's result is passed straight to the presenter, with request code 1, rather
            // than through the host.
            panel.makeupPresenter.onActivityResult(1, Activity.RESULT_OK, shadowOf(decoder).getResultIntent());
            idle();
            host.findViewById(round == 0 ? R.id.imgOk : R.id.imgClose).performClick();
            idle();
        }
        // The bitmap handed to onMakeupDone must still be usable and must carry makeup, while the
        // shared original must match pristine after both rounds.
        assertFalse(done[0].isRecycled());
        assertFalse(done[0].sameAs(pristine));
        assertTrue(cancelled[0]);
        assertTrue(original.sameAs(pristine));
    }
}
