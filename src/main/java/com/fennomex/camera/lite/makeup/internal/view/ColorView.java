/*
 * Draws one round colour swatch sized to the shorter side of the view. An empty colour gives a
 * circle crossed by a diagonal line, the hair-colour type gives a tinted bitmap, and any other
 * type gives a solid circle in fillPaint. ColorAdapter sets fillPaint's colour, colorValue,
 * makeupType and checked directly, then invalidates. A checked, non-empty swatch gets a ring in
 * the checked colour drawn on top.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.util.DensityUtils;

public class ColorView extends View {
  Paint fillPaint;
  String colorValue;
  MakeupType makeupType;
  boolean checked = false;
  private int checkedColor;
  private Paint strokePaint;
  private Bitmap hairBitmap;
  private Paint hairPaint;

  public ColorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public ColorView(Context context) {
    super(context);
    initPaints();
  }

  public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  /**
   * The stroke paint is shared by the empty-colour icon and the checked ring, so onDraw sets its
   * colour before each use.
   */
  private void initPaints() {
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2.3F));
    checkedColor = ContextCompat.getColor(getContext(), R.color.makeup_checked);
    strokePaint.setColor(checkedColor);
    strokePaint.setStrokeJoin(Paint.Join.ROUND);
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // r is half the shorter side, so the circle fits a non-square view; for example, 120 by 100
    // pixels gives r = 50.
    int r = Math.min(getWidth(), getHeight()) / 2;
    if (TextUtils.isEmpty(colorValue)) {
      if (MakeupBottomView.isFromEdit) {
        strokePaint.setColor(Color.WHITE);
      } else {
        strokePaint.setColor(Color.BLACK);
      }
      //draw remove-color icon
      float circleRadius = DensityUtils.dp2px(getContext(), 11);
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, strokePaint);

      canvas.save();
      canvas.rotate(-45.0f, getWidth() / 2, getHeight() / 2);
      float lineLen = circleRadius - DensityUtils.dp2px(getContext(), 4);
      canvas.drawLine(
          getWidth() / 2,
          getHeight() / 2 - lineLen,
          getWidth() / 2,
          getHeight() / 2 + lineLen,
          strokePaint);
      canvas.restore();
    } else {
      if (makeupType != null && makeupType.key.equals(MakeupType.HAIRCOLOR.key)) {
        // The hair bitmap is decoded and scaled once, to a square the size of the shorter side at
        // that first draw, and is then reused. The unscaled copy is recycled straight away.
        if (hairBitmap == null) {
          Bitmap tmpBitmap =
              BitmapFactory.decodeResource(getResources(), R.drawable.icon_makeup_hair_bg);
          int minB = Math.min(getWidth(), getHeight());
          hairBitmap = Bitmap.createScaledBitmap(tmpBitmap, minB, minB, true);
          tmpBitmap.recycle();
          hairPaint = new Paint();
          hairPaint.setAntiAlias(true);
        }
        if (hairPaint != null) {
          int hairColorValue = Color.parseColor(colorValue);
          ColorMatrix cMatrix = new ColorMatrix();
          // The matrix keeps each channel and adds the swatch colour's component, clamped to 255.
          // With "#804020", a pixel of (10, 20, 30) becomes (138, 84, 62).
          cMatrix.set(new float[] {
              1, 0, 0, 0, Color.red(hairColorValue),
              0, 1, 0, 0, Color.green(hairColorValue),
              0, 0, 1, 0, Color.blue(hairColorValue),
              0, 0, 0, 1, 0
          });
          int x = 0;
          int y = 0;
          hairPaint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
          canvas.drawBitmap(hairBitmap, x, y, hairPaint);
        }
      } else {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, fillPaint);
      }
    }
    if (checked && !TextUtils.isEmpty(colorValue)) {
      strokePaint.setColor(checkedColor);
      float checkedGap = DensityUtils.dp2px(getContext(), 1);
      // The ring is centred 1dp inside the swatch radius, over whatever fill or bitmap was drawn
      // above.
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, r - checkedGap, strokePaint);
    }
  }
}
