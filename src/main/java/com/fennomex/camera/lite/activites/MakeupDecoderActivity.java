package com.fennomex.camera.lite.activites;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.internal.view.MakeupAdjustView;
import com.fennomex.camera.lite.makeup.utils.MakeupBitmapHolder;

import java.util.ArrayList;

/**
 * The manual landmark editor: the face points ("facePoint", or a standard face set in the middle
 * of the photo when none were found) are dragged into place on MakeupBitmapHolder's photo and
 * returned as "pointList".
 */
public class MakeupDecoderActivity extends BaseActivity {
    /** The 68 face landmarks of a standard face in a unit box, x and y in thousandths. */
    private static final short[] FACE = {79, 339, 83, 457, 97, 576, 122, 692, 169, 800, 240, 896, 326, 977,
            422, 1043, 532, 1061, 641, 1040, 738, 972, 824, 890, 895, 792, 939, 682, 961, 562, 971, 442, 971, 322,
            164, 249, 218, 204, 291, 192, 367, 204, 439, 233, 586, 228, 660, 196, 737, 182, 813, 193, 869, 234,
            515, 305, 517, 383, 517, 462, 518, 539, 425, 586, 467, 602, 519, 617, 570, 601, 611, 585,
            255, 322, 302, 296, 358, 296, 402, 328, 356, 340, 300, 340, 621, 323, 665, 291, 722, 290, 768, 315,
            724, 333, 668, 334, 344, 736, 409, 713, 475, 700, 519, 712, 563, 699, 629, 711, 693, 733, 631, 794,
            565, 825, 519, 830, 474, 826, 408, 797, 367, 738, 475, 731, 519, 734, 564, 730, 671, 734, 564, 766,
            519, 771, 475, 767};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeup_decoder);
        MakeupAdjustView adjustView = findViewById(R.id.makeupAdjustView);
        ArrayList<Point> points = getIntent().getParcelableArrayListExtra("facePoint");
        Bitmap photo = MakeupBitmapHolder.sessionPhoto;
        if (points == null && photo != null) {
            points = standardFace(photo.getWidth(), photo.getHeight());
        }
        if (points != null) {
            adjustView.setup(this, null, points, MakeupType.AUTO.key);
        }
    }

    /** 78 points: the 68 landmarks plus ten along the forehead, on a face 60% of the photo wide. */
    static ArrayList<Point> standardFace(int width, int height) {
        float size = Math.min(width, height) * 0.6f;
        float left = (width - size) / 2f;
        float top = (height - size * 1.06f) / 2f;
        ArrayList<Point> points = new ArrayList<>();
        for (int i = 0; i < FACE.length; i += 2) {
            points.add(new Point(Math.round(left + FACE[i] * size / 1000f), Math.round(top + FACE[i + 1] * size / 1000f)));
        }
        for (int i = 0; i < 10; i++) {
            points.add(new Point(Math.round(left + size * (0.1f + 0.8f * i / 9f)), Math.round(top + size * 0.1f)));
        }
        return points;
    }
}
