/*
 * Lets the user correct detected face landmark points on a photo before makeup is applied. setup
 * loads the photo, picks a point editor by makeup type, paints the makeup plus the points, and
 * zooms onto the relevant feature. The image view then reports touches through the MoveListener
 * callbacks, which pick a point, drag it, and record its old and new positions in the undo
 * manager. The undo and redo handlers replay those records, and save hands the edited list back to
 * the hosting activity. The points list is shared with both renderers and edited in place, so
 * setup must run before any touch, undo, redo, startDraw or setUndoRedo call.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.widget.AdLoadingDialog;
import com.fennomex.camera.lite.makeup.internal.FaceMakeupRenderer;
import com.fennomex.camera.lite.makeup.internal.FaceShapePaths;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.makeup.utils.FaceLandmarkRenderer;
import com.fennomex.camera.lite.makeup.utils.MakeupBitmapHolder;
import com.fennomex.camera.lite.makeup.utils.PointEditor;
import com.fennomex.camera.lite.makeup.utils.PointMarkerEditor;
import com.fennomex.camera.lite.makeup.utils.UndoRedoManager;
import com.fennomex.camera.lite.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MakeupAdjustView
                extends RelativeLayout
                implements ZoomAdjustImageView.MoveListener {

    @Bind(R.id.rootView)
    RelativeLayout rootView;
    @Bind(R.id.imgShow)
    ZoomAdjustImageView imgShow;
    @Bind(R.id.imgBack)
    ImageView imgBack;
    @Bind(R.id.imgGo)
    ImageView imgGo;
    @Bind(R.id.btnSave)
    ImageView btnSave;
    @Bind(R.id.btnCancel)
    ImageView btnCancel;
    @Bind(R.id.rlBottom)
    View rlBottom;
    /**
     * Picture coordinates of the feature centre and the zoom factor that setup computes for the
     * initial zoom; scale starts at 1.
     */
    float centerX;
    float centerY;
    float scale = 1.0f;
    private Bitmap bitmap;
    private PointEditor renderer;
    private List<Point> points;
    private FaceMakeupRenderer drawer;
    private String makeupType;
    private BrushPreviewView magnifier;
    private Context hostContext;
    private AdLoadingDialog loadingDialog;

    UndoRedoManager undoRedo;

    /**
     * Copy of the selected point's position at touch down. It keeps the pre-drag position for the
     * undo record even though the list entry itself is mutated while dragging.
     */
    private Point lastPoint;
    /**
     * Index of the point being dragged, or -1 when none is selected.
     */
    private int selectedIndex;
    /**
     * Keeps the undo and redo handlers from re-entering while one is running.
     */
    private boolean drawing = false;
    private boolean initialized = false;

    public MakeupAdjustView(Context context) {
        super(context);
        initView();
    }

    public MakeupAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MakeupAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor runs this, so the layout is inflated and the fields and click handlers are
     * bound before any other method is called.
     */
    private void initView() {
        View root = inflate(getContext(), R.layout.layout_makeup_adjustview, this);
        ButterKnife.bind(this, root);
    }

    @OnClick(R.id.btnSave)
    public void savePoints() {
        Intent intent = new Intent();
        intent.putExtra("pointList",(ArrayList<Point>)points);
        // Result code -1 is Activity.RESULT_OK, and the activity is closed at once. Nothing
        // happens when the context given to setup is not an AppCompatActivity.
        if (hostContext instanceof AppCompatActivity) {
            ((AppCompatActivity)hostContext).setResult(-1,intent);
            ((AppCompatActivity)hostContext).finish();
        }
    }
    public List<Point>getPointList(){
         return points;
    }


    @OnClick(R.id.btnCancel)
    public void cancel(){
        if (hostContext instanceof AppCompatActivity) {
            ((AppCompatActivity)hostContext).finish();
        }
    }

    @OnClick(R.id.imgBack)
    public void drawBackPoints() {
        // A second tap while an undo is in progress is ignored.
        if (drawing) return;
        showLoading();
        drawing = true;

        Point currentPoint, undoPoint;
        int undoIndex;

        // Undo entries whose stored position equals the point's current position are skipped by
        // looping to the next undo. The first entry that actually moves a point is applied and
        // ends the loop, and a null point means nothing is left to undo.
        while (true) {
            undoIndex = undoRedo.undo();
            if ((undoPoint = undoRedo.takeUndoPoint(undoIndex)) == null) {
                break;
            }

            currentPoint = points.get(undoIndex);
            if (currentPoint.x == undoPoint.x && currentPoint.y == undoPoint.y) {
                continue;
            }

            // Linked points must be shifted using the current position of point 84, before that
            // point is replaced.
            mirrorPoints(undoIndex, undoPoint, currentPoint);

            points.set(undoIndex, undoPoint);
            // The applied step becomes available to redo, and redraw(-1) repaints with no point
            // selected.
            undoRedo.incrementRedoCount();
            redraw(-1);
            break;
        }

        drawing = false;
        hideLoading();
    }

    @OnClick(R.id.imgGo)
    public void drawGoPoints() {
        if (drawing) return;
        showLoading();
        drawing = true;

        Point currentPoint, redoPoint;
        // Unlike undo, the index is read once before the loop. A skipped entry is therefore
        // followed by the next redo point for that same index.
        int index = undoRedo.redo();

        while (true) {
            if ((redoPoint = undoRedo.takeRedoPoint(index)) == null) {
                break;
            }

            currentPoint = points.get(index);
            if (currentPoint.x == redoPoint.x && currentPoint.y == redoPoint.y) {
                continue;
            }

            mirrorPoints(index, redoPoint, currentPoint);

            points.set(index, redoPoint);
            undoRedo.decrementRedoCount();
            redraw(-1);
            break;
        }

        drawing = false;
        hideLoading();
    }

    // Moving point 84 drags points 82 and 83 along by the same offset
    private void mirrorPoints(int index, Point targetPoint, Point currentPoint) {
        // The offsets come from the new and current positions of 84. For example, 84 going from
        // (100,200) to (110,195) shifts 82 and 83 by (10,-5).
        if (index != 84) return;

        int xOffset = targetPoint.x - currentPoint.x;
        int yOffset = targetPoint.y - currentPoint.y;

        Point leftHairPoint = points.get(82);
        leftHairPoint.set((int) (leftHairPoint.x + xOffset + 0.5),
                        (int) (leftHairPoint.y + yOffset + 0.5));
        points.set(82, leftHairPoint);

        Point rightHairPoint = points.get(83);
        rightHairPoint.set((int) (rightHairPoint.x + xOffset + 0.5),
                        (int) (rightHairPoint.y + yOffset + 0.5));
        points.set(83, rightHairPoint);
    }

    /**
     * Repaints from scratch on a copy of the working photo. Makeup for the current type is painted
     * first, then the point renderer draws over it with currentIndex, which is -1 when no point is
     * selected.
     */
    private void redraw(int currentIndex) {

        Bitmap canvasCopy = renderer.copyBitmap(bitmap);
        Canvas canvas = new Canvas(canvasCopy);

        drawer.drawMakeup(canvas,makeupType);

        renderer.draw(canvas, currentIndex, makeupType);

        imgShow.setImageBitmap(canvasCopy);
    }

    public final void setup(Context context, String filePath, List<Point> editPoints, String makeupType) {
        // The photo is decoded against the screen width and height. This decoded bitmap is used
        // only when no shared session photo is held.
        this.bitmap = BitmapLoader.decodeBitmap(filePath, DensityUtils.getScreenWidth(getContext()),
                        DensityUtils.getScreenHeight(getContext()), false);

        Bitmap decoded = bitmap;

        this.hostContext = context;
        this.points = editPoints;
        this.makeupType = makeupType;
        // Work on a mutable copy, preferring the shared bitmap when one is held
        if (MakeupBitmapHolder.sessionPhoto != null )  {
            try {
                bitmap = MakeupBitmapHolder.sessionPhoto.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                // When memory runs out, the shared photo itself becomes the working bitmap, which
                // is why release checks for it before recycling.
                bitmap = MakeupBitmapHolder.sessionPhoto;
            }
        } else if (decoded != null){
            bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            // With no photo at all, setup stops here and leaves the renderer, drawer and undo
            // manager unset, yet later touch, undo and setUndoRedo calls use them.
            return;
        }

        // Hair colour edits use the marker editor and every other type uses the landmark renderer.
        // Both receive the same list object that this view edits.
        if (makeupType.equals(MakeupType.HAIRCOLOR.key)){
            renderer = new PointMarkerEditor(editPoints);
        }else {
            renderer = new FaceLandmarkRenderer(editPoints);
        }
        // Ratio of photo height to screen height; for example, a 2560-pixel-tall photo on a
        // 1280-pixel-tall screen gives 2.
        renderer.setScale((float) bitmap.getHeight() / DensityUtils.getScreenHeight(getContext()));
        imgShow.setMoveListener(this);

        // setup can run more than once, so the magnifier is created and added to the layout only
        // the first time.
        if (magnifier == null) {
            magnifier = new BrushPreviewView(getContext());
            rootView.addView(magnifier);
        }

        // Each setup call creates a fresh undo manager, so history from an earlier setup is
        // dropped.
        undoRedo = new UndoRedoManager(imgGo, imgBack, false);

        drawer = new FaceMakeupRenderer(getContext(), bitmap, editPoints);

        redraw(-1);
        initialized = true;
        // Frames one feature: eyebrow points 17 and 26, eye corners 36 and 45, the face bounds, or
        // the outer lip outline. The scale makes the feature fill 80% of the screen width for
        // eyebrows and eyes, and 70% for face and lips.
        if (points != null && !TextUtils.isEmpty(makeupType)){
            if (MakeupType.EYE_BROW.key.equals(makeupType)){
                // The midpoint uses integer arithmetic, so x values 100 and 301 give centerX 200.
                // An eyebrow width of 270 on a 1080-pixel-wide screen gives scale 1080*0.8/270 =
                // 3.2.
                centerX = (this.points.get(17).x + this.points.get(26).x)/2;
                centerY = (this.points.get(17).y + this.points.get(26).y)/2;
                float width = this.points.get(26).x - this.points.get(17).x;
                scale = DensityUtils.getScreenWidth(getContext())*0.8f/width;
            }else if (MakeupType.EYE_CONTACT.key.equals(makeupType) ||
                            MakeupType.EYE_DOUBLELID.key.equals(makeupType) ||
                            MakeupType.EYE_LASH.key.equals(makeupType) ||
                            MakeupType.EYE_LINE.key.equals(makeupType) ||
                            MakeupType.EYE_SHADOW.key.equals(makeupType) ){
                centerX = (this.points.get(36).x + this.points.get(45).x)/2;
                centerY = (this.points.get(36).y + this.points.get(45).y)/2;
                float width = this.points.get(45).x - this.points.get(36).x;
                scale = DensityUtils.getScreenWidth(getContext())*0.8f/width;
            } else if (MakeupType.BLUSH.key.equals(makeupType) ||
                            MakeupType.AUTO.key.equals(makeupType) ||
                            MakeupType.FOUNDAION.key.equals(makeupType) ) {
                RectF rectF = FaceShapePaths.computeFaceBounds(this.points);
                centerX = rectF.centerX();
                centerY = rectF.centerY();
                scale = DensityUtils.getScreenWidth(getContext())*0.7f/rectF.width();
            } else if (MakeupType.LIP.key.equals(makeupType)) {
                Path mouthPaths = new Path();
                FaceShapePaths.buildOuterLipPath(this.points, mouthPaths);

                RectF rectF = new RectF();
                mouthPaths.computeBounds(rectF,true);

                centerX = rectF.centerX();
                centerY = rectF.centerY();
                scale = DensityUtils.getScreenWidth(getContext())*0.7f/rectF.width();
            }

            // A factor of 1 or less would not enlarge the feature, so the initial zoom is skipped.
            if (scale <=1.0f){
                return;
            }else {
                imgShow.zoomTo(centerX, centerY, scale);
            }
        }
    }

    private void showLoading() {
        // Any dialog still showing is dismissed first, so only one is on screen.
        hideLoading();
        if (hostContext instanceof AppCompatActivity) {
            FragmentTransaction fm = ((AppCompatActivity)hostContext).getSupportFragmentManager().beginTransaction();
            // Undo and redo run synchronously on the calling thread between showLoading and
            // hideLoading.
            loadingDialog = AdLoadingDialog.newInstance("", false);
            loadingDialog.show(fm, "adloadingdialog");
            loadingDialog.startLoading();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onTouchDown(float originX, float originY, float scale,
                                  float touchX, float touchY) {
        // Converts the touch from view to picture coordinates. For example, touchX 200 at scale 2
        // with originX 50 gives 150.
        float pictureX = touchX / scale + originX;
        float pictureY = touchY / scale + originY;

        try {
            // The editor picks the point to drag from the picture coordinate and makeup type. A
            // result of -1 selects nothing, and move events are then ignored.
            selectedIndex = renderer.findNearestPoint(pictureX, pictureY,makeupType);

            if (selectedIndex != -1) {
                redraw(selectedIndex);
                magnifier.setVisibility(VISIBLE);
                // The magnifier is given the image just drawn, along with the touch position in
                // picture coordinates.
                magnifier.setPreview(((BitmapDrawable) imgShow.getDrawable()).getBitmap(),
                                pictureX, pictureY);
                // A new Point is stored rather than the list entry, because dragging changes the
                // entry in place.
                lastPoint = new Point(points.get(selectedIndex).x, points.get(selectedIndex).y);
            }
        } catch (Exception e) {
            System.gc();
        }
    }

    @Override
    public final boolean onTouchMove(float scale, float originX, float originY, float touchX, float touchY,
                                    float moveX, float moveY) {

        // Screen movement is divided by the zoom scale to give picture units. For example, moveX 5
        // at scale 2 moves x from 100 to (int)(100 + 2.5 + 0.5) = 103.
        float newXOffset = moveX / scale;
        float newYOffset = moveY / scale;
        if (selectedIndex != -1) {
            Bitmap newBitmap;
            try {
                Point newPoint = points.get(selectedIndex);
                newPoint.set((int) (newPoint.x + newXOffset + 0.5),
                                (int) (newPoint.y + newYOffset + 0.5));
                points.set(selectedIndex, newPoint);

                // Applies the same linked-point rule as mirrorPoints, on every move event.
                if (selectedIndex == 84) {
                    Point leftHairPoint = points.get(82);
                    leftHairPoint.set((int) (leftHairPoint.x + newXOffset + 0.5f),
                                    (int) (leftHairPoint.y + newYOffset + 0.5f));
                    points.set(82, leftHairPoint);

                    Point rightHairPoint = points.get(83);
                    rightHairPoint.set((int) (rightHairPoint.x + newXOffset + 0.5f),
                                    (int) (rightHairPoint.y + newYOffset + 0.5f));
                    points.set(83, rightHairPoint);
                }

                // While dragging, only the points are drawn over the photo copy, not the makeup;
                // onTouchUp does the full repaint with makeup.
                newBitmap = renderer.copyBitmap(bitmap);
                Canvas canvas = new Canvas(newBitmap);
                renderer.draw(canvas, selectedIndex, makeupType);

                imgShow.setImageBitmap(newBitmap);

                magnifier.setPreview(newBitmap, touchX / scale + originX, touchY / scale + originY);
                // Returns true only when a point was actually moved.
                return true;
            } catch (Exception e) {
                System.gc();
            }
        }
        return false;
    }

    @Override
    public final void onTouchUp(float originX, float originY, float scale, float touchX, float touchY) {
        try {
            // This runs even when no point was selected: it hides the magnifier and repaints the
            // makeup with no point selected.
            magnifier.setVisibility(GONE);
            redraw(-1);

            if (selectedIndex != -1) {
                // Records the drag as the pre-drag position from lastPoint, followed by the new
                // position, for later use by drawBackPoints and drawGoPoints.
                undoRedo.addPoint(selectedIndex, lastPoint);
                undoRedo.recordPoint(selectedIndex, points.get(selectedIndex), false);
            }
        } catch (Exception e) {
            System.gc();
        }

        // Resetting to -1 makes later move events do nothing until the next touch down selects a
        // point.
        selectedIndex = -1;
    }

    public final void release() {
        hideLoading();
        // The shared session photo is not this view's to recycle, so only a private copy is freed.
        if (bitmap != null && bitmap != MakeupBitmapHolder.sessionPhoto) {
            bitmap.recycle();
        }

        if (undoRedo != null) {
            // Dropping the view and point references lets the arrows and lists be collected, even
            // if the manager itself is still referenced.
            undoRedo.undoPoints = null;
            undoRedo.undoView = null;
            undoRedo.redoView = null;
            undoRedo.redoPoints = null;
        }
    }

    /** Fits the photo to the view once the view has been measured. */
    public final void startDraw() {
        // Runs the fit on the calling thread right away rather than posting it.
        new MakeupAdjustView$ZoomFixRunnable(this).run();
    }

    /** Undo and redo through arrows outside this view. */
    public final void setUndoRedo(ImageView redoView, ImageView undoView) {
        // One listener serves both arrows and picks the action by view id. undoRedo must already
        // exist, so setup has to have run first.
        MakeupAdjustView$UndoRedoClickListener listener = new MakeupAdjustView$UndoRedoClickListener(this);
        redoView.setOnClickListener(listener);
        undoView.setOnClickListener(listener);
        redoView.setVisibility(VISIBLE);
        undoView.setVisibility(VISIBLE);
        undoRedo.setRedoView(redoView);
        undoRedo.setUndoView(undoView);
    }
}
