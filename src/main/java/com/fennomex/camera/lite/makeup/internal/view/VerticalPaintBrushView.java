/*
 * Vertical brush panel with a paint/erase toggle and six brush-size buttons. The constructors
 * inflate the layout and look up the child views. onFinishInflate then gives the size buttons the
 * tags 1 to 6 and starts the panel in paint mode. The framework calls onFinishInflate only when
 * this view is inflated from XML, so only then are the size buttons wired up. Mode changes and
 * size choices are passed to one optional PaintListener.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.TintUtils;

public class VerticalPaintBrushView extends FrameLayout implements View.OnClickListener {

    ImageView size1;
    ImageView size2;
    ImageView size3;
    ImageView size4;
    ImageView size5;
    ImageView size6;
    ImageView eraserView;
    ImageView handView;
    ScrollView sizeScroll;

    /**
     * True while eraser mode is active; it is passed to onModeChanged on every toggle.
     */
    boolean erasing = false;
    private PaintListener listener;
    /**
     * Starts at 1 and changes only through onClick, so getSize returns 1 until a size is tapped.
     */
    private int size = 1;
    /**
     * The drawable used to mark the selected size button. A new value from setSelectBg only
     * affects later taps and does not redraw the current selection.
     */
    int selectBg = R.drawable.brush_color_tab_circular_selected_bg_makeup;

    public VerticalPaintBrushView(Context context) {
        super(context);
        initViews(context);
    }

    public VerticalPaintBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VerticalPaintBrushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @OnClick(R.id.paint_hand)
    public void paintMode(View view){
        erasing = false;
        handView.setImageDrawable(TintUtils.getTintedDrawable(CameraApp.getAppContext(),R.drawable.paint_hand, getResources().getColor(R.color.makeup_checked)));
        handView.setBackgroundResource(R.drawable.shape_makeup_circle);
        eraserView.setImageResource(R.drawable.paint_eraser);
        eraserView.setBackgroundResource(R.drawable.makeup_shadow_bg_uneable);
        if (listener != null) {
            listener.onModeChanged(erasing);
        }
    }

    @OnClick(R.id.paint_eraser)
    public void paintEraser(View view){
        erasing = true;
        eraserView.setImageDrawable(TintUtils.getTintedDrawable(CameraApp.getAppContext(),R.drawable.paint_eraser, getResources().getColor(R.color.makeup_checked)));
        eraserView.setBackgroundResource(R.drawable.shape_makeup_circle);
        handView.setBackgroundResource(R.drawable.makeup_shadow_bg_uneable);
        handView.setImageResource(R.drawable.paint_hand);
        if (listener != null) {
            listener.onModeChanged(erasing);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setClickable(true);
        size1.setOnClickListener(this);
        size2.setOnClickListener(this);
        size3.setOnClickListener(this);
        size4.setOnClickListener(this);
        size5.setOnClickListener(this);
        size6.setOnClickListener(this);

        size1.setTag(1);
        size2.setTag(2);
        size3.setTag(3);
        size4.setTag(4);
        size5.setTag(5);
        size6.setTag(6);

        // Fixes the initial look of the panel and sends the listener an onModeChanged(false) if
        // one is already set.
        paintMode(null);
    }

    private void initViews(Context context) {
        // ButterKnife.bind links the @OnClick handlers for the hand and eraser buttons. The fields
        // below are assigned by hand.
        ButterKnife.bind(this,inflate(context, R.layout.layout_vertical_paintbrush,this));
        size1 = findViewById(R.id.size_1);
        size2 = findViewById(R.id.size_2);
        size3 = findViewById(R.id.size_3);
        size4 = findViewById(R.id.size_4);
        size5 = findViewById(R.id.size_5);
        size6 = findViewById(R.id.size_6);

        eraserView = findViewById(R.id.paint_eraser);
        handView = findViewById(R.id.paint_hand);

        sizeScroll = findViewById(R.id.svPaintSize);
    }

    public void setListener(PaintListener listener) {
        this.listener = listener;
    }

    public int getSize(){
        return size;
    }

    public void setSelectBg(int selectBg) {
        this.selectBg = selectBg;
    }

    @Override
    public void onClick(View view) {
        size1.setImageResource(R.drawable.brush_color_tab_circular_unselected_bg_makeup);
        size2.setImageResource(R.drawable.brush_color_tab_circular_unselected_bg_makeup);
        size3.setImageResource(R.drawable.brush_color_tab_circular_unselected_bg_makeup);
        size4.setImageResource(R.drawable.brush_color_tab_circular_unselected_bg_makeup);
        size5.setImageResource(R.drawable.brush_color_tab_circular_unselected_bg_makeup);
        size6.setImageResource(R.drawable.brush_color_tab_circular_unselected_bg_makeup);

        ((ImageView) view).setImageResource(selectBg);

        if (listener != null) {
            // size is updated only while a listener is set. For example, tapping the fourth button
            // with a listener attached sets size to 4 and calls onSizeSelected(4). Without a
            // listener, the button is highlighted but getSize keeps its old value.
            size = (int) view.getTag();
            listener.onSizeSelected((int) view.getTag());
        }
    }

    public interface PaintListener {
        void onModeChanged(boolean erasing);
        void onSizeSelected(int size);
    }
}
