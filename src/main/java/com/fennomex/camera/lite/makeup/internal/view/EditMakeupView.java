/*
 * Edit-screen makeup panel that switches between an automatic mode (mode 1, makeupView shown) and
 * a manual point-adjust mode (mode 2, makeupAdjustView shown). The ok and close handlers act on
 * the current mode. In mode 1 they pass the result, or a cancel, to the
 * MakeupImageOperateListener; in mode 2 they return to mode 1, with ok first applying the adjusted
 * face points. Adjusting hair colour launches MakeupHairColorAdjustActivity instead of showing the
 * manual panel. photoPath, viewContext and makeupPresenter are public and must be set by the
 * caller before the buttons are used.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.MakeupHairColorAdjustActivity;
import com.fennomex.camera.lite.edit.makeupbeauty.MakeupImageOperateListener;
import com.fennomex.camera.lite.makeup.MakeupPresenter;
import com.fennomex.camera.lite.makeup.internal.FaceMakeupRenderer;
import com.fennomex.camera.lite.makeup.internal.MakeupConfig;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.util.EventBusUtils;
import com.fennomex.camera.lite.util.TintUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditMakeupView extends RelativeLayout implements EventBusUtils.EventMarker {
  public String photoPath;
  public Context viewContext;
  public MakeupPresenter makeupPresenter;
  @Bind(R.id.makeupView) public MakeupView makeupView;
  @Bind(R.id.makeupAdjustView) MakeupAdjustView makeupAdjustView;
  @Bind(R.id.imgMakeAuto) ImageView imgMakeAuto;
  @Bind(R.id.imgMakeAdjust) ImageView imgMakeAdjust;
  @Bind(R.id.imgUndo) ImageView imgUndo;
  @Bind(R.id.imgRedo) ImageView imgRedo;
  @Bind(R.id.rlBottomOpeate) LinearLayout rlBottomOpeate;
  /**
   * 1 means automatic and 2 means manual adjust; getCurrentSelect exposes the value.
   */
  private int mode = 1;
  private MakeupImageOperateListener imageOperateListener;

  public EditMakeupView(Context context) {
    super(context);
    initView();
  }

  public EditMakeupView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public EditMakeupView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public int getCurrentSelect() {
    return mode;
  }

  public void setiImaegeOperateListener(MakeupImageOperateListener imageOperateListener) {
    this.imageOperateListener = imageOperateListener;
  }

  private void initView() {
    // Inflating with this as the root attaches the layout directly. Binding at once fills the
    // @Bind fields that every handler below uses.
    View contentView = inflate(getContext(), R.layout.layout_edit_makeup, this);
    ButterKnife.bind(this, contentView);
    rlBottomOpeate.setVisibility(VISIBLE);
  }

  /**
   * Unregisters from the default EventBus, undoes the presenter's work and releases the adjust
   * view; the presenter and the adjust view may each be null.
   */
  public final void release() {
    EventBus.getDefault().unregister(this);

    if (makeupPresenter != null) {
      makeupPresenter.undo();
    }

    if (makeupAdjustView != null) {
      makeupAdjustView.release();
    }
  }

  @OnClick(R.id.imgMakeAuto) public void auto() {
    mode = 1;
    makeupView.setVisibility(View.VISIBLE);
    makeupAdjustView.setVisibility(View.GONE);
    imgMakeAdjust.setImageResource(R.drawable.icon_manual);
    imgMakeAuto.setImageDrawable(
        TintUtils.getTintedDrawable(viewContext, R.drawable.icon_auto, Color.parseColor("#FFE130")));
    imgRedo.setVisibility(GONE);
    imgUndo.setVisibility(GONE);
  }

  @OnClick(R.id.imgMakeAdjust) public void adjust() {
    // Manual adjustment needs detected face points. Without them, the click does nothing and mode
    // is unchanged. makeupPresenter itself is not null-checked, so it must already be set.
    if (makeupPresenter.getFacePoints() != null && imgRedo != null && imgUndo != null) {
      mode = 2;
      if (makeupPresenter.makeupType.key.equals(
          MakeupType.HAIRCOLOR.key) && (makeupPresenter.makeupProcessor != null)) {
        if (FaceMakeupRenderer.getFacePath() != null && makeupPresenter.makeupProcessor.sourceBitmap != null) {
          String color = null;
          // With no stored intensity, or a stored 0, the activity gets 100; a stored 60 is passed
          // as 60.
          int intensity = 100;
          List<MakeupConfig.MakeupItem> hairItems =
              MakeupConfig.LibraryStore.getInstance().itemsByType.get(MakeupType.HAIRCOLOR);
          if (hairItems != null && (hairItems.size() > 0) && FaceMakeupRenderer.getSelectedIndexes()
              != null) {
            Integer index = FaceMakeupRenderer.getSelectedIndexes().get(MakeupType.HAIRCOLOR);
            // Index 0 means no hair colour, as in the renderer; an index past the list leaves
            // color null.
            if ((index != null) && (index > 0) && (index < hairItems.size())) {
              MakeupConfig.MakeupItem item = hairItems.get(index);
              color = item.color;
            }
            Integer hairIntensity = FaceMakeupRenderer.getIntensities().get(MakeupType.HAIRCOLOR);
            if (hairIntensity != null && hairIntensity != 0) {
              intensity = hairIntensity;
            }
          }
          // The activity is launched only when the renderer has a face path and the processor has
          // a source bitmap. The manual panel is not shown for hair colour.
          MakeupHairColorAdjustActivity.launch(getContext(), photoPath, color, intensity);
        }
      } else {
        makeupView.setVisibility(View.GONE);
        makeupAdjustView.rlBottom.setVisibility(View.GONE);
        makeupAdjustView.setVisibility(View.VISIBLE);
        imgMakeAdjust.setImageDrawable(TintUtils.getTintedDrawable(viewContext, R.drawable.icon_manual,
            Color.parseColor("#FFE130")));
        imgMakeAuto.setImageResource(R.drawable.icon_auto);
        // the adjust view edits its own copy of the face points
        List<Point> facePoints = new ArrayList<>();
        for (Point point : makeupPresenter.getFacePoints()) {
          facePoints.add(new Point(point));
        }
        makeupAdjustView.setup(viewContext, photoPath, facePoints,
            makeupPresenter.makeupType.key);
        // Posting runs invalidate and startDraw later on the view's message queue, after this
        // handler returns and the newly shown panel can be laid out.
        makeupAdjustView.imgShow.post(new Runnable() {
          public void run() {
            makeupAdjustView.imgShow.invalidate();
            makeupAdjustView.startDraw();
          }
        });
        makeupAdjustView.setUndoRedo(imgRedo, imgUndo);
      }
    }
  }

  @OnClick(R.id.imgOk) public void ok() {
    if (mode == 1) {
      if (imageOperateListener != null) {
        imageOperateListener.onMakeupDone(makeupPresenter.getBitmap());
      }
      // The listener gets the presenter's bitmap before the images are recycled and the view is
      // released.
      recycleImages();
      release();
    } else if (mode == 2) {
      // auto only changes visibility and icons, so the adjust view's points can still be read
      // afterwards. A null list leaves the processor's points and image as they were.
      auto();
      List<Point> offsets = makeupAdjustView.getPointList();
      if (offsets != null) {
        makeupPresenter.makeupProcessor.facePoints = offsets;
        makeupPresenter.makeupProcessor.renderToImageView(makeupPresenter.makeupProcessor.sourceBitmap);
      }
    }
  }

  @OnClick(R.id.imgClose) public void imgClose() {
    if (mode == 1) {
      if (imageOperateListener != null) {
        imageOperateListener.onMakeupCancel();
      }
      recycleImages();
    } else if (mode == 2) {
      // Closing manual mode only switches back, so the adjusted points are never passed to the
      // processor.
      auto();
    }
  }

  public final void recycleImages() {
    makeupView.imgMakeUpPhoto.recycle();
    makeupAdjustView.imgShow.recycle();
  }

  @Subscribe
  public void onEventMainThread(EventBusUtils.Event event) {
    if (makeupPresenter != null && makeupPresenter.makeupProcessor != null
        && event != null) {
      // Only events of type 1 re-render, from the processor's source bitmap. Other types, or a
      // missing presenter or processor, are ignored.
      if (event.type == 1) {
        makeupPresenter.makeupProcessor.renderToImageView(
            makeupPresenter.makeupProcessor.sourceBitmap);
      }
    }
  }
}
