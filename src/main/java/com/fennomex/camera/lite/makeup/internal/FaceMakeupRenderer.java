/*
 * Renders makeup layers onto a face photo using facial landmark points and a shared library of
 * makeup items. Callers record a chosen item index per makeup type (or apply a preset through
 * AUTO), then call a render method. Each render method copies the source into a fresh ARGB_8888
 * result bitmap, draws foundation first and then each selected type through MakeupDrawer and
 * helper renderers. Selections, intensities, the excluded face path, hair strokes and smoothness
 * are static, so every instance reads and writes the same state. The focus and force flags let a
 * caller draw everything except one item, or only that item, on a separate canvas.
 */
package com.fennomex.camera.lite.makeup.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;

import com.fennomex.camera.lite.makeup.internal.view.ZoomAdjustImageView;
import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.makeup.utils.HairPaintTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public final class FaceMakeupRenderer {
    /**
     * Shared hair-color strokes passed to GlowPathDrawer; only the ImageView constructor resets
     * this list.
     */
    public static List<HairPaintTool.BrushStroke> hairStrokes;
    /**
     * Region subtracted from the foundation mask and used as the hair-color glow path; while null,
     * foundation and hair color are both skipped.
     */
    public static Path facePath;
    public static float smoothness = 0.5f;
    /**
     * Selected item index per makeup type, with -1 meaning none; shared by all instances and
     * rebuilt by initDefaults.
     */
    public static Map<MakeupType, Integer> selectedIndexes;
    /**
     * Per-type intensity on a 0..255 scale, used directly as an alpha or passed to the drawers;
     * getIntensity converts it to a percentage.
     */
    public static Map<MakeupType, Integer> intensities;
    public ZoomAdjustImageView imageView;
    private Context context;
    private MakeupDrawer drawer;
    /**
     * Copy of the source that the render methods draw into; it is replaced on each render after
     * the previous copy is recycled.
     */
    public Bitmap resultBitmap;
    public Bitmap sourceBitmap;
    /**
     * Landmark points indexed by position; the blush code reads indices 80 and 81 when the list is
     * long enough.
     */
    public List<Point> facePoints;

    /**
     * Unlike the other constructor, this one leaves the static selections and strokes untouched
     * and has no image view, so only render, renderWithItem and drawMakeup can be used safely.
     */
    public FaceMakeupRenderer(final Context context, final Bitmap sourceBitmap, final List<Point> facePoints) {
        this.context = context;
        this.sourceBitmap = sourceBitmap;
        this.facePoints = facePoints;
    }


    /**
     * Resets hairStrokes and all selections and intensities, which affects every other instance,
     * since that state is static.
     */
    public FaceMakeupRenderer(final Context context, final ZoomAdjustImageView imageView) {
        this.context = context;
        this.imageView = imageView;
        hairStrokes = new ArrayList<>();
        initDefaults();
    }

    public static Map<MakeupType, Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    public static Map<MakeupType, Integer> getIntensities() {
        return intensities;
    }

    public static Path getFacePath() {
        return facePath;
    }

    /**
     * True for the five eye types that drawLayers treats as one group when skipping; EYE_BROW is
     * not part of the group.
     */
    private static boolean isEyeItem(String item) {
        return MakeupType.EYE_CONTACT.typeName.equals(item)
                || MakeupType.EYE_DOUBLELID.typeName.equals(item)
                || MakeupType.EYE_LASH.typeName.equals(item)
                || MakeupType.EYE_LINE.typeName.equals(item)
                || MakeupType.EYE_SHADOW.typeName.equals(item);
    }

    /**
     * With AUTO, itemIndex picks a preset from the library store and copies its indexes and
     * intensities into the shared maps; for any other type, itemIndex becomes that type's
     * selection. Preset intensities are fractions scaled to 0..255 and rounded up, so 0.5 becomes
     * ceil(127.5) = 128. Types missing from a preset keep their earlier values. Nothing is drawn
     * here.
     */
    public final void applyMakeup(final MakeupType makeupType, final int itemIndex) {
        Map<MakeupType, Double> autoIntensities = null;
        if (selectedIndexes == null || intensities == null) {
            initDefaults();
        }
        if (MakeupType.AUTO.typeName.equals(makeupType.typeName)) {
            MakeupConfig.LibraryStore store = MakeupConfig.LibraryStore.getInstance();
            Map<MakeupType, Integer> autoIndexes;
            if (store.autoIndexes != null && store.autoIndexes.size() > itemIndex) {
                autoIndexes = store.autoIndexes.get(itemIndex);
            } else {
                autoIndexes = null;
            }
            MakeupConfig.LibraryStore intensityStore = MakeupConfig.LibraryStore.getInstance();
            if (intensityStore.autoIntensities != null && intensityStore.autoIntensities.size() > itemIndex) {
                autoIntensities = intensityStore.autoIntensities.get(itemIndex);
            }
            // Intensities are copied only when the preset has index data; a null entry stops the
            // copy partway, leaving earlier entries applied.
            if (autoIndexes != null) {
                // apply auto indexes
                for (Map.Entry<MakeupType, Integer> index : autoIndexes.entrySet()) {
                    if (index == null) {
                        return;
                    }
                    selectedIndexes.put(index.getKey(), index.getValue());
                }
                // apply auto intensities
                for (Map.Entry<MakeupType, Double> intensity : autoIntensities.entrySet()) {
                    if (intensity == null) {
                        return;
                    }
                    intensities.put(intensity.getKey(), (int) Math.ceil(intensity.getValue() * 255));
                }
            }

        } else {
            selectedIndexes.put(makeupType, itemIndex);
        }

    }

    /**
     * Re-renders from sourceBitmap into the image view, so it needs the ImageView constructor.
     */
    public final void applyMakeupAndRefresh(final MakeupType makeupType, final int itemIndex) {
        applyMakeup(makeupType, itemIndex);
        if (selectedIndexes != null) {
            renderToImageView(sourceBitmap);
        }
    }

    /**
     * A null or recycled bitmap is stored but skips the refresh, and the view then keeps its old
     * image.
     */
    public final void setSourceBitmap(final Bitmap bitmap) {
        sourceBitmap = bitmap;
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        recycleResult();
        // The result starts as an unpainted copy; the view is given the source bitmap itself, not
        // this copy.
        resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        imageView.updateBitmap(bitmap);
        imageView.resetScale();
        imageView.refresh();
    }

    /**
     * The reference is kept after recycling, so callers must replace resultBitmap before drawing
     * into it again.
     */
    public final void recycleResult() {
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
    }

    /**
     * Draws every selected layer except the one named by item, giving a base that drawMakeup can
     * then overlay with only that layer. The copy is made before the old result is recycled, so if
     * copying runs out of memory, the previous result is returned unchanged. If drawing fails
     * partway, the partly drawn bitmap is still returned.
     */
    public final Bitmap renderWithItem(final String item) {
        if (sourceBitmap == null) {
            return null;
        }

        try {
            final Bitmap copy = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            recycleResult();
            resultBitmap = copy;
            final Canvas resultCanvas = new Canvas(resultBitmap);
            drawer = new MakeupDrawer(context, resultCanvas, facePoints);
            drawLayers(resultCanvas, item, true);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception ignore) {
        }

        return resultBitmap;
    }

    /**
     * Writes the color into the shared library item currently selected for the type, so every
     * later render of that item uses it. Returns false when the type has no selection entry, no
     * selection (-1), or no item at that index.
     */
    public final boolean updateItemColor(MakeupType makeupType, String newItemColor) {
        List<MakeupConfig.MakeupItem> originItems =
                MakeupConfig.LibraryStore.getInstance().items.get(makeupType);

        if (selectedIndexes == null) {
            initDefaults();
        }
        Integer selectedItemIndex = selectedIndexes.get(makeupType);
        if (selectedItemIndex == null) {
            return false;
        }
        // get the current selected item index
        int selectedIndex = selectedIndexes.get(makeupType);
        if (selectedIndex == -1 || originItems == null || originItems.size() <= selectedIndex) {
            return false;
        }
        final MakeupConfig.MakeupItem item = originItems.get(selectedIndex);
        item.color = newItemColor;
        originItems.set(selectedIndex, item);
        return true;
    }

    /**
     * Converts the stored 0..255 value to a rounded-up percentage, so 150 gives ceil(58.8) = 59; a
     * missing type or any failure reads as 40.
     */
    public static int getIntensity(MakeupType type) {
        try {
            return intensities.get(type) == null ? 40 : (int) Math.ceil(intensities.get(type) / 255f * 100);
        } catch (Exception e) {
            return 40;
        }
    }

    /**
     * Overwrites the value only for types already in the map and adds no new keys.
     */
    public static void setAllIntensities(int value) {
        for (Map.Entry<MakeupType, Integer> entry : intensities.entrySet()) {
            intensities.put(entry.getKey(), value);
        }
    }

    /**
     * Both maps are created anew, so references taken earlier through the getters no longer track
     * later changes.
     */
    public final void initDefaults() {
        selectedIndexes = new HashMap<MakeupType, Integer>() {{
            put(MakeupType.EYE_LASH, -1);
            put(MakeupType.EYE_BROW, -1);
            put(MakeupType.EYE_CONTACT, -1);
            put(MakeupType.EYE_LINE, -1);
            put(MakeupType.EYE_DOUBLELID, -1);
            put(MakeupType.EYE_SHADOW, -1);
            put(MakeupType.BLUSH, -1);
            put(MakeupType.LIP, -1);
            put(MakeupType.STIKER, -1);
            put(MakeupType.HAIR, -1);
            put(MakeupType.HAIRCOLOR, -1);
            put(MakeupType.FOUNDAION, -1);
        }};
        intensities = new HashMap<MakeupType, Integer>() {{
            put(MakeupType.EYE_LASH, 100);
            put(MakeupType.EYE_BROW, 90);
            put(MakeupType.EYE_CONTACT, 100);
            put(MakeupType.EYE_LINE, 200);
            put(MakeupType.EYE_DOUBLELID, 200);
            put(MakeupType.EYE_SHADOW, 150);
            put(MakeupType.BLUSH, 100);
            put(MakeupType.LIP, 120);
            put(MakeupType.STIKER, 100);
            put(MakeupType.HAIR, 220);
            put(MakeupType.HAIRCOLOR, 80);
            put(MakeupType.FOUNDAION, 76);

        }};
    }

    /**
     * Same copy-then-draw sequence as renderWithItem, but with no focus, so every selected layer
     * is drawn.
     */
    public final Bitmap render() {
        if (sourceBitmap == null) {
            return null;
        }

        try {
            final Bitmap copy = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            recycleResult();
            resultBitmap = copy;
            final Canvas resultCanvas = new Canvas(resultBitmap);
            drawer = new MakeupDrawer(context, resultCanvas, facePoints);
            drawLayers(resultCanvas, null, false);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception ignore) {
        }

        return resultBitmap;
    }

    /**
     * The view is updated even when copying or drawing failed; it then shows the previous or
     * partly drawn result.
     */
    public final void renderToImageView(final Bitmap focusBitmap) {
        if (focusBitmap == null) {
            return;
        }

        try {
            final Bitmap copy = focusBitmap.copy(Bitmap.Config.ARGB_8888, true);
            recycleResult();
            resultBitmap = copy;
            final Canvas resultCanvas = new Canvas(resultBitmap);
            drawer = new MakeupDrawer(context, resultCanvas, facePoints);
            drawLayers(resultCanvas, null, false);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception ignore) {
        }

        imageView.updateBitmap(resultBitmap);
    }

    /**
     * Draws onto the caller's canvas without forcing. A non-eye, non-AUTO focus draws only that
     * type (plus foundation when the focus is foundation). An eye or AUTO focus draws every
     * selected layer. A hair-color focus draws nothing.
     */
    public final void drawMakeup(final Canvas canvas, String focusItem) {
        if (focusItem.equals(MakeupType.HAIRCOLOR.typeName)) {
            return;
        }
        drawer = new MakeupDrawer(context, canvas, facePoints);
        try {
            drawLayers(canvas, focusItem, false);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception ignore) {
        }
    }

    /**
     * Draws foundation first and then the other selected types in map iteration order. With
     * forceDraw and a focus, the focused type is skipped, the whole eye group is skipped when the
     * focus is an eye type, and everything but foundation is skipped for AUTO. Without forceDraw,
     * a non-eye, non-AUTO focus limits drawing to that type.
     */
    private void drawLayers(final Canvas resultCanvas, String focusItem, boolean forceDraw) {
        MakeupConfig.LibraryStore ls = MakeupConfig.LibraryStore.getInstance();
        // The foundation runs with no focus, under forceDraw when the focus is not foundation, or
        // without forceDraw when the focus is foundation.
        if ((!forceDraw || focusItem == null || !focusItem.equals(MakeupType.FOUNDAION.typeName)) &&
                (forceDraw || focusItem == null || focusItem.equals(MakeupType.FOUNDAION.typeName))) {
            List<MakeupConfig.MakeupItem> originItems = MakeupConfig.LibraryStore.getInstance().items.get(MakeupType.FOUNDAION);
            int foundiationIndex = selectedIndexes.get(MakeupType.FOUNDAION);
            // Index 0 is skipped here as well as -1, so only indexes 1 and up produce a
            // foundation.
            if (selectedIndexes.get(MakeupType.FOUNDAION) != null && foundiationIndex > 0 && originItems != null && originItems.size() > foundiationIndex) {
                MakeupConfig.MakeupItem item = originItems.get(foundiationIndex);
                if (TextUtils.isEmpty(item.color)) {
                    // The default color is written back into the shared item, so later renders see
                    // it as the chosen color.
                    item.color = item.defaultColor;
                }
                if (!TextUtils.isEmpty(item.color)) {
                    List<Point> points = facePoints;
                    Path excludedPath = facePath;
                    int foundationColor = Color.parseColor(item.color);
                    int foundationIntensity = intensities.get(MakeupType.FOUNDAION);
                    if (excludedPath != null) {
                        PointF point = new PointF();
                        // The 0..255 intensity is mapped to a faint alpha: the default 76 gives
                        // 76*0.12+25 = 34.12, cast to 34, and 255 gives 55.
                        int alpha = (int) (foundationIntensity * 0.12f + 25);
                        Path path = FaceShapePaths.buildFaceMaskPath(points);
                        if (Build.VERSION.SDK_INT >= 19) {
                            // Path.op needs API 19; below it the excluded region is not removed
                            // and the whole face mask is tinted.
                            path.op(excludedPath, Path.Op.DIFFERENCE);
                        }
                        Bitmap foundationBitmap;
                        if (path.isEmpty()) {
                            foundationBitmap = null;
                        } else {
                            RectF bounds = new RectF();
                            path.computeBounds(bounds, true);
                            // The layer is only as large as the mask bounds; the path is moved to
                            // local coordinates and the bitmap is drawn back at the bounds'
                            // top-left corner.
                            foundationBitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas foundationCanvas = new Canvas(foundationBitmap);
                            foundationCanvas.drawColor(Color.TRANSPARENT);
                            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            fillPaint.setMaskFilter(new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL));
                            fillPaint.setColor(foundationColor);
                            fillPaint.setAlpha(alpha);
                            fillPaint.setStyle(Paint.Style.FILL);
                            path.offset(-bounds.left, -bounds.top);
                            foundationCanvas.drawPath(path, fillPaint);
                            point.x = bounds.left;
                            point.y = bounds.top;
                        }
                        if (foundationBitmap != null && !foundationBitmap.isRecycled()) {
                            float size = Math.max(foundationBitmap.getWidth(), foundationBitmap.getHeight());
                            // Uses the larger side as the gradient radius, with a floor of 10 px,
                            // so a 300x200 layer fades out over a 300 px radius from its centre.
                            float radius = size <= 10f ? 10f : size;
                            Bitmap fadedBitmap = Bitmap.createBitmap(foundationBitmap.getWidth(),
                                    foundationBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas fadedCanvas = new Canvas(fadedBitmap);
                            Paint fadePaint = new Paint();
                            BitmapShader shader = new BitmapShader(foundationBitmap, Shader.TileMode.CLAMP,
                                    Shader.TileMode.CLAMP);
                            // fade the foundation out towards its edges
                            RadialGradient gradient = new RadialGradient(foundationBitmap.getWidth() / 2,
                                    foundationBitmap.getHeight() / 2, radius, Color.BLACK, Color.TRANSPARENT,
                                    Shader.TileMode.CLAMP);
                            // DST_IN keeps the blurred fill only where the gradient is opaque,
                            // scaling its alpha from full at the centre to zero at the radius.
                            fadePaint.setShader(new ComposeShader(shader, gradient,
                                    new PorterDuffXfermode(PorterDuff.Mode.DST_IN)));
                            fadedCanvas.drawRect(new Rect(0, 0, fadedBitmap.getWidth(), fadedBitmap.getHeight()),
                                    fadePaint);
                            foundationBitmap.recycle();
                            final Paint porterDuffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            porterDuffPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                            if (fadedBitmap != null) {
                                resultCanvas.drawBitmap(fadedBitmap, point.x, point.y, porterDuffPaint);
                                fadedBitmap.recycle();
                            }
                        }
                    }
                }
            }
        }

        for (Map.Entry<MakeupType, Integer> entry : selectedIndexes.entrySet()) {
            Integer selectedIndex = entry.getValue();
            // Unboxing here expects every value in the map to be non-null.
            if (selectedIndex == -1) {
                continue;
            }
            MakeupType makeupType = entry.getKey();
            if ((forceDraw && focusItem != null && focusItem.equals(makeupType.typeName))
                    || (forceDraw && focusItem != null && isEyeItem(focusItem) && isEyeItem(makeupType.typeName))
                    || (forceDraw && focusItem != null && MakeupType.AUTO.typeName.equals(focusItem))
                    || (!forceDraw && focusItem != null && !focusItem.equals(MakeupType.AUTO.typeName) && !isEyeItem(focusItem) && !focusItem.equals(makeupType.typeName))) {
                continue;
            }
            // apply the makeup
            switch (makeupType) {
                // Each eye case draws twice, with true and false for the first argument, once per
                // side. sourceType 1 uses the resource path as given, while any other value
                // prefixes the type's asset directory.
                case EYE_LASH:
                    List<MakeupConfig.MakeupItem> originItems = ls.items.get(MakeupType.EYE_LASH);
                    if (originItems != null && originItems.size() > selectedIndex) {
                        MakeupConfig.MakeupItem item = originItems.get(selectedIndex);
                        if (!TextUtils.isEmpty(item.resource)) {
                            String res = null, mask = null;
                            if (item.sourceType == 1) {
                                res = item.resource;
                            } else {
                                res = MakeupType.EYE_LASH.assetDir + item.resource;
                            }

                            // The mask gets the asset prefix only for non-1 source types with a
                            // non-empty mask; otherwise it is passed as stored, even if empty.
                            if (item.sourceType != 1 && !TextUtils.isEmpty(item.maskResource)) {
                                mask = MakeupType.EYE_LASH.assetDir + item.maskResource;
                            } else {
                                mask = item.maskResource;
                            }
                            drawer.drawEyeWithMask(true, res, mask, item, intensities.get(entry.getKey()), item.sourceType);
                            drawer.drawEyeWithMask(false, res, mask, item, intensities.get(entry.getKey()), item.sourceType);
                        }
                    }
                    continue;
                case EYE_BROW:
                    originItems = ls.items.get(MakeupType.EYE_BROW);
                    if (originItems != null && originItems.size() > selectedIndex) {
                        MakeupConfig.MakeupItem item = originItems.get(selectedIndex);
                        if (!TextUtils.isEmpty(item.resource)) {
                            String res = null;
                            if (item.sourceType == 1) {
                                res = item.resource;
                            } else {
                                res = MakeupType.EYE_BROW.assetDir + item.resource;
                            }
                            drawer.drawEyeBrow(res, item.color, intensities.get(entry.getKey()), item.sourceType, true);
                            drawer.drawEyeBrow(res, item.color, intensities.get(entry.getKey()), item.sourceType, false);
                        }
                    }
                    continue;
                case EYE_LINE:
                    originItems = ls.items.get(MakeupType.EYE_LINE);
                    if (originItems != null && originItems.size() > selectedIndex) {
                        MakeupConfig.MakeupItem item = originItems.get(selectedIndex);
                        if (!TextUtils.isEmpty(item.resource)) {
                            String res = null;

                            if (item.sourceType == 1) {
                                res = item.resource;
                            } else {
                                res = MakeupType.EYE_LINE.assetDir + item.resource;
                            }
                            drawer.drawEyeLine(true, res, item, intensities.get(entry.getKey()), item.sourceType);
                            drawer.drawEyeLine(false, res, item, intensities.get(entry.getKey()), item.sourceType);
                        }
                    }
                    continue;
                case EYE_DOUBLELID:
                    originItems = ls.items.get(MakeupType.EYE_DOUBLELID);
                    if (originItems != null && originItems.size() > selectedIndex) {
                        MakeupConfig.MakeupItem item = originItems.get(selectedIndex);
                        if (!TextUtils.isEmpty(item.resource)) {
                            String res = null;
                            if (item.sourceType == 1) {
                                res = item.resource;
                            } else {
                                res = MakeupType.EYE_DOUBLELID.assetDir + item.resource;
                            }
                            drawer.drawDoubleLid(true, res, item, intensities.get(entry.getKey()), item.sourceType);
                            drawer.drawDoubleLid(false, res, item, intensities.get(entry.getKey()), item.sourceType);
                        }
                    }
                    continue;
                case EYE_SHADOW:
                    originItems = ls.items.get(MakeupType.EYE_SHADOW);
                    if (originItems != null && originItems.size() > selectedIndex) {
                        MakeupConfig.MakeupItem item = originItems.get(selectedIndex);
                        if (!TextUtils.isEmpty(item.resource)) {
                            String res = null;
                            if (item.sourceType == 1) {
                                res = item.resource;
                            } else {
                                res = MakeupType.EYE_SHADOW.assetDir + item.resource;
                            }
                            // Eye shadow passes extraResource as the mask without the
                            // asset-directory prefix.
                            drawer.drawEyeWithMask(true, res, item.extraResource, item, intensities.get(entry.getKey()), item.sourceType);
                            drawer.drawEyeWithMask(false, res, item.extraResource, item, intensities.get(entry.getKey()), item.sourceType);
                        }
                    }
                    continue;
                case EYE_CONTACT:
                    originItems = ls.items.get(MakeupType.EYE_CONTACT);
                    if (originItems != null && originItems.size() > selectedIndex) {
                        MakeupConfig.MakeupItem item = originItems.get(selectedIndex);
                        if (!TextUtils.isEmpty(item.resource)) {
                            String res = null;
                            if (item.sourceType == 1) {
                                res = item.resource;
                            } else {
                                res = MakeupType.EYE_CONTACT.assetDir + item.resource;
                            }
                            // The static smoothness value is forwarded to both contact-lens draws.
                            drawer.drawEyeContact(res, intensities.get(entry.getKey()), true, item.sourceType, smoothness);
                            drawer.drawEyeContact(res, intensities.get(entry.getKey()), false, item.sourceType, smoothness);
                        }
                    }
                    continue;
                case BLUSH:
                    originItems = ls.items.get(MakeupType.BLUSH);
                    if (originItems != null && originItems.size() > selectedIndex) {
                        MakeupConfig.MakeupItem item = originItems.get(selectedIndex);
                        if (TextUtils.isEmpty(item.resource)) {
                            // Inside this switch, break only leaves the switch, so like continue
                            // it moves on to the next type.
                            break;
                        }
                        String res = null;
                        if (item.sourceType == 1) {
                            res = item.resource;
                        } else {
                            res = MakeupType.BLUSH.assetDir + item.resource;
                        }
                        List<Point> points = facePoints;
                        int blushIntensity = intensities.get(entry.getKey());
                        int sourceType = item.sourceType;
                        Paint blushPaint = new Paint();
                        // The intensity is used directly as paint alpha, so the default 100 draws
                        // the blush at about 39% opacity.
                        blushPaint.setAlpha(blushIntensity);
                        Bitmap blushBitmap = BitmapLoader.loadBitmap(context, res, sourceType);
                        Path cheekPath = new Path();
                        FaceShapePaths.buildFaceOutlinePath(points, cheekPath);
                        RectF cheekBounds = new RectF();
                        cheekPath.computeBounds(cheekBounds, true);
                        Rect srcRect = new Rect(0, 0, blushBitmap.getWidth(), blushBitmap.getHeight());
                        int offsetX = 0;
                        int offsetY = 0;
                        // shift the blush so its centre follows the cheek landmark
                        if (points.size() > 81) {
                            Point center = new Point((int) (cheekBounds.left + cheekBounds.width() / 2f + 0.5),
                                    (int) (cheekBounds.top + cheekBounds.height() / 2f - 100f + 0.5));
                            Point landmark = points.get(81);
                            offsetX = landmark.x - center.x;
                            offsetY = landmark.y - center.y;
                        }
                        srcRect.offset(-offsetX, -offsetY);
                        // The shifted source rectangle is stretched into the cheek bounds, so the
                        // offset is scaled whenever the bitmap and bounds differ in size.
                        resultCanvas.drawBitmap(blushBitmap, srcRect, cheekBounds, blushPaint);
                        Matrix mirror = new Matrix();
                        // A horizontally flipped copy is used for the other cheek, placed the same
                        // way against landmark 80 and the half-face path bounds.
                        mirror.postScale(-1f, 1f);
                        Bitmap mirroredBitmap = Bitmap.createBitmap(blushBitmap, 0, 0, blushBitmap.getWidth(),
                                blushBitmap.getHeight(), mirror, true);
                        RectF otherCheekBounds = new RectF();
                        Path otherCheekPath = new Path();
                        FaceShapePaths.buildFaceHalfPath(points, otherCheekPath);
                        otherCheekPath.computeBounds(otherCheekBounds, true);
                        int otherOffsetX = 0;
                        int otherOffsetY = 0;
                        if (points.size() > 80) {
                            Point center = new Point((int) (otherCheekBounds.left + otherCheekBounds.width() / 2f + 0.5),
                                    (int) (otherCheekBounds.top + otherCheekBounds.height() / 2f - 100f + 0.5));
                            Point landmark = points.get(80);
                            otherOffsetX = landmark.x - center.x;
                            otherOffsetY = landmark.y - center.y;
                        }
                        Rect mirroredSrcRect = new Rect(0, 0, mirroredBitmap.getWidth(), mirroredBitmap.getHeight());
                        mirroredSrcRect.offset(-otherOffsetX, -otherOffsetY);
                        resultCanvas.drawBitmap(mirroredBitmap, mirroredSrcRect, otherCheekBounds, blushPaint);
                        blushBitmap.recycle();
                        mirroredBitmap.recycle();
                    }
                    continue;
                case LIP:
                    originItems = ls.items.get(MakeupType.LIP);
                    if (originItems != null && originItems.size() > selectedIndex) {
                        MakeupConfig.MakeupItem item = originItems.get(selectedIndex);
                        // Falls back to the default color without storing it, unlike foundation
                        // and hair.
                        String lipColor = TextUtils.isEmpty(item.color) ? item.defaultColor : item.color;
                        if (TextUtils.isEmpty(lipColor)) {
                            break;
                        }
                        LipRenderer.drawLips(context, resultCanvas, facePoints, Color.parseColor(lipColor), intensities.get(entry.getKey()));
                    }
                    continue;
                case STIKER:
                    break;
                case HAIR:
                    List<MakeupConfig.MakeupItem> hairItems = MakeupConfig.LibraryStore.getInstance().items.get(MakeupType.HAIR);
                    // Reads the index again from the map instead of using the loop value; the
                    // result is the same.
                    if (selectedIndexes.get(MakeupType.HAIR) == null) {
                        break;
                    }
                    int hairIndex = selectedIndexes.get(MakeupType.HAIR);
                    if (hairIndex != -1 && hairItems != null && hairItems.size() > hairIndex) {
                        MakeupConfig.MakeupItem item = hairItems.get(hairIndex);
                        if (TextUtils.isEmpty(item.color)) {
                            item.color = item.defaultColor;
                        }
                        if (TextUtils.isEmpty(item.resource)) {
                            break;
                        }
                        String res = null;
                        if (item.sourceType == 1) {
                            res = item.resource;
                        } else {
                            res = MakeupType.HAIR.assetDir + item.resource;
                        }
                        // extraResource is parsed as a flattened Rect for the sticker placement,
                        // and the last flag is true whenever any focus item is given.
                        FaceStickerRenderer.drawStickerOnFace(context, resultCanvas, facePoints, res, intensities.get(MakeupType.HAIR), Color.parseColor(item.color), item.sourceType, Rect.unflattenFromString(item.extraResource), !TextUtils.isEmpty(focusItem));
                    }
                    continue;
                case HAIRCOLOR:
                    // Hair color is skipped when a forced render has a focus, or when there is no
                    // face path to glow along.
                    if ((focusItem != null && forceDraw) || facePath == null) {
                        continue;
                    }
                    List<MakeupConfig.MakeupItem> hairColorItems = MakeupConfig.LibraryStore.getInstance().items.get(MakeupType.HAIRCOLOR);
                    // Index 0 is skipped along with indexes past the end of the list.
                    if (hairColorItems != null && hairColorItems.size() > selectedIndex && selectedIndex != 0) {
                        MakeupConfig.MakeupItem item = hairColorItems.get(selectedIndex);
                        if (TextUtils.isEmpty(item.color) || hairStrokes == null) {
                            break;
                        }
                        GlowPathDrawer.drawGlowPath(resultCanvas, facePath, Color.parseColor(item.color),
                                intensities.get(MakeupType.HAIRCOLOR), hairStrokes);
                    }
                    continue;
            }

        }
    }
}
