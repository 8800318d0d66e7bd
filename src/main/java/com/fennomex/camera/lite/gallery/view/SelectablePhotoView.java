/*
 * Shows one gallery thumbnail that can be selected, with a scale animation and a checkbox. setData
 * binds a GalleryPhoto, loads it with Glide and brings the checkbox and the scale in line with the
 * photo's selected flag. After that, long press, tap and checkbox changes drive setImgSelectState
 * and report to a SelectionListener. The selected field mirrors the current scale, so setData,
 * onCheckedChanged and onLongClick start an animation only when the state actually changes.
 * setSelectState provides a separate effect that animates the inner layout's padding.
 */
package com.fennomex.camera.lite.gallery.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.freeswipe.shuffle.utils.DensityUtil;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.common.SelectionLockable;
import com.fennomex.camera.lite.gallery.data.GalleryPhoto;
import com.fennomex.camera.lite.views.SquareImageView;

public class SelectablePhotoView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.imageThumb)
    SquareImageView imageView;
    @Bind(R.id.checkBox)
    CheckBox checkBox;

    @Bind(R.id.promotion_desc)
    TextView promotionDesc;

    @Bind(R.id.promotion_ad)
    TextView promotionAdView;
    private GalleryPhoto photoData = null;
    private SelectionListener listener = null;
    /**
     * Padding in pixels for setSelectState; -1 means it has not been computed yet, and
     * setSelectState converts 4dp on first use.
     */
    int thumbPadding = -1;
    @Bind(R.id.item_layout)
    FrameLayout itemLayout;
    @Bind(R.id.selection_overlay)
    View selectionOverlay;

    ValueAnimator selectAnimator;
    ValueAnimator deselectAnimator;
    ValueAnimator scaleUpAnimator;
    ValueAnimator scaleDownAnimator;

    /**
     * True while the image is scaled up; setImgSelectState updates it before starting an animator.
     */
    private Boolean selected = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The checkbox starts hidden, and this view handles its own taps and long presses.
        ButterKnife.bind(this);
        checkBox.setVisibility(View.GONE);
        this.setOnLongClickListener(this);
        this.setOnClickListener(this);
    }

    public SelectablePhotoView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Animates itemLayout's padding between 0 and thumbPadding over 200ms, growing it when
     * selected is true and shrinking it otherwise. Both animators are built on the first call and
     * reused. Unlike setImgSelectState, this method leaves the selected field untouched.
     */
    public void setSelectState(boolean selected) {
        if (thumbPadding < 0) {
            thumbPadding = DensityUtil.dpToPx(getContext(), 4.0F);
        }
        if (selectAnimator == null) {
            selectAnimator = ValueAnimator.ofInt(0, thumbPadding);
            selectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    int v = (int) animation.getAnimatedValue();
                    itemLayout.setPadding(v, v, v, v);
                }
            });
            selectAnimator.setDuration(200);
        }
        if (deselectAnimator == null) {
            deselectAnimator = ValueAnimator.ofInt(thumbPadding, 0);
            deselectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    int v = (int) animation.getAnimatedValue();
                    itemLayout.setPadding(v, v, v, v);
                }
            });
            deselectAnimator.setDuration(200);
        }

        if (selected) {
            if (null != selectAnimator) {
                selectAnimator.start();
            }
        } else {
            if (null != deselectAnimator) {
                deselectAnimator.start();
            }
        }
    }

    public void setData(GalleryPhoto photo) {
        this.photoData = photo;

        // The listener is removed while the checkbox is set, so rebinding a reused view does not
        // report a change to the listener; it is attached again below.
        this.checkBox.setOnCheckedChangeListener(null);

        this.checkBox.setChecked(this.photoData.selected);
        if (this.photoData.selected){
            if (!selected) {
                setImgSelectState(true);
            }
        }else {
            if (selected){
                setImgSelectState(false);
            }
        }

        this.checkBox.setOnCheckedChangeListener(this);
        // Glide loads the image with the application context and shows the placeholder drawable
        // until the image arrives.
        Glide.with(getContext().getApplicationContext()).load(photoData.path).centerCrop().placeholder(R.drawable.image_background).into(imageView);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Syncs the scale to isChecked. Nothing happens while no
        // listener is set.
        if (listener != null) {
            if (isChecked) {
                if (!selected) {
                    setImgSelectState(true);
                }
            } else {
                if (selected){
                    setImgSelectState(false);
                }

            }
            // The listener is called after the scale is synced, so it already sees the updated
            // selected state.
            listener.onPhotoChecked(photoData, isChecked);

        }
    }

    @Override
    public boolean onLongClick(View v) {
        // An activity that implements SelectionLockable can block selection; with any other
        // activity, or with none found, a long press always selects.
        Activity activity = getActivity();
        boolean canClick = true;
        if (activity instanceof SelectionLockable) {
            canClick = ((SelectionLockable) activity).isSelectionEnabled();
        } else {
            canClick = true;
        }

        if (canClick) {
            if (listener != null) {
                listener.onSelectionStart();
            }

            // Promotion entries are never checked
            if (photoData.mimeType.equals("launcher_promotion_mime_type")) {
                checkBox.setChecked(false);
            } else {
                // setChecked reaches onCheckedChanged only when the box actually changes, and that
                // method scales only while a listener is set; the check below scales the image in
                // the remaining cases.
                checkBox.setChecked(true);
                if (!selected) {
                    setImgSelectState(true);
                }
            }
        }

        // The long press is always consumed, so lifting the finger does not also trigger onClick.
        return true;
    }

    /**
     * Follows getBaseContext through the ContextWrapper chain until an Activity appears, and
     * returns null when the chain ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Stores the photo without touching the checkbox, the scale or the image, unlike setData.
     */
    public void setPicture(GalleryPhoto photo) {

        this.photoData = photo;

    }

    /**
     * Reports the tap first and then flips the scale; this method does not change the checkbox or
     * the photo's selected flag.
     */
    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onPhotoClicked(photoData);
        }

        if (!selected) {
            setImgSelectState(true);
        } else {
            setImgSelectState(false);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public final void showCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
    }

    public final void hideCheckBox() {
        checkBox.setVisibility(View.GONE);
    }

    /**
     * Records the state, then plays a 200ms scale of the image from 1.0 to 1.2 when selected, or
     * from 1.2 back to 1.0. Both animators are built on the first call and reused, so a call with
     * an unchanged state replays the animation from its start value.
     */
    public void setImgSelectState(boolean selected) {
        this.selected = selected;
        if (scaleUpAnimator == null) {
            scaleUpAnimator = ValueAnimator.ofFloat(1.0f, 1.2f);
            imageView.getLayoutParams();
            scaleUpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    imageView.setScaleX(v);
                    imageView.setScaleY(v);
                }
            });
            scaleUpAnimator.setDuration(200);
        }
        if (scaleDownAnimator == null) {
            scaleDownAnimator = ValueAnimator.ofFloat(1.2f, 1.0f);
            scaleDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    imageView.setScaleX(v);
                    imageView.setScaleY(v);
                }
            });
            scaleDownAnimator.setDuration(200);
        }


        if (selected) {
            if (null != scaleUpAnimator) {
                scaleUpAnimator.start();
            }
        } else {
            if (null != scaleDownAnimator) {
                scaleDownAnimator.start();
            }
        }
    }

    /**
     * Callbacks from a photo cell: onSelectionStart on an allowed long press, onPhotoClicked on
     * each tap, and onPhotoChecked when the checkbox changes while a listener is set.
     */
    public interface SelectionListener {
        void onSelectionStart();

        void onPhotoClicked(GalleryPhoto photo);

        void onPhotoChecked(GalleryPhoto photo, boolean isChecked);
    }
}
