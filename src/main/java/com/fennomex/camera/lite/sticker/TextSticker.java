/*
 * Draws one line of text with a paint whose colour, typeface, alignment and shadow are set by
 * refresh from the public fields, and caches the text's measured bounds for vertical centring.
 * Changes to the public fields have no effect until refresh runs, so callers change them and then
 * call refresh before the next draw or hit test. draw and getBounds both anchor the text
 * horizontally at centerX according to textAlign and centre it vertically on centerY.
 */
package com.fennomex.camera.lite.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * A line of text; refresh takes over changes of the text and its style.
 */
public class TextSticker extends Sticker {
    public String text = "";
    public int textColor = 0xFF000000;
    public int shadowColor = 0xFF9B9B9B;
    public boolean bold;
    public boolean shadow;
    /**
     * 0 left, 1 centre, 2 right of the centre point.
     */
    public int textAlign = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public TextSticker(Context context) {
        // 24 dp converted to pixels for this display, e.g. 72 px at density 3.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics()));
        refresh();
    }

    public void refresh() {
        paint.setColor(textColor);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Any value other than 0 or 2 falls back to centre.
        paint.setTextAlign(textAlign == 0 ? Paint.Align.LEFT : textAlign == 2 ? Paint.Align.RIGHT : Paint.Align.CENTER);
        if (shadow) {
            paint.setShadowLayer(4, 2, 2, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        // textBounds depends on the text and typeface, so it stays stale until refresh runs after
        // those change; draw and getBounds both read it.
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds' centre lies above the baseline, so subtracting its negative y shifts the
        // baseline down until the glyphs' middle lands on centerY.
        canvas.drawText(text, centerX, centerY - textBounds.exactCenterY(), paint);
    }

    @Override
    public RectF getBounds() {
        float width = paint.measureText(text);
        // Width comes from measureText on each call. With width 100 and centerX 300, left is 300,
        // 200 or 250 for alignments 0, 2 and 1.
        float left = textAlign == 0 ? centerX : textAlign == 2 ? centerX - width : centerX - width / 2;
        return new RectF(left, centerY - textBounds.height() / 2f, left + width, centerY + textBounds.height() / 2f);
    }
}
