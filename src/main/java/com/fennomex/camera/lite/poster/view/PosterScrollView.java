/*
 * A strip of poster thumbnails that tracks one selected poster type, highlights the matching item
 * and reports each choice to an OnPosterSelectedListener as a PosterModel. The constructor
 * inflates the layout, binds the items, marks each one unselected with its thumbnail, and makes
 * the region items visible for the "id" or "in" channel. show() picks the stored type, or a region
 * default when none is set, and fades the strip in with clicks enabled; 300 ms after the fade-in
 * ends it reports the selection. hide() fades the strip out and turns clicks off. A listener must
 * be set before any poster click or show(), because both report to it directly.
 */
package com.fennomex.camera.lite.poster.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.anim.AnimationEndListener;
import com.fennomex.camera.lite.edit.controls.EditControls;
import com.fennomex.camera.lite.control.PanelHideListener;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.model.poster.PosterImage;
import com.fennomex.camera.lite.poster.model.PosterModel;
import com.fennomex.camera.lite.views.PosterItem;

import org.interlaken.common.util.ChannelUtil;

public class PosterScrollView extends LinearLayout {
    /**
     * Receives every selection made through selectPosterType and the delayed report from show().
     * Neither path checks it for null, so setOnPosterSelectedListener has to run first.
     */
    public OnPosterSelectedListener listener = null;
    /**
     * Used only by the two edit-individual buttons. When it is null, those buttons still disable
     * the poster clicks but nothing else happens.
     */
    public EditControls editor;
    /**
     * Set only when the listener also implements PosterPanelListener. Without one, the close button
     * does nothing. A later listener that is not one leaves the earlier checker in place.
     */
    private PosterPanelListener closeChecker = null;
    /**
     * The one record of the current choice. POSTER_NONE means nothing is chosen, and then show()
     * falls back to a region default.
     */
    public PosterImage selectedPosterType = PosterImage.POSTER_NONE;
    @Bind(R.id.poster_selfie)
    PosterItem posterSelfie;
    @Bind(R.id.poster_cool)
    PosterItem posterCool;
    @Bind(R.id.poster_cute)
    PosterItem posterCute;
    @Bind(R.id.poster_id_01)
    PosterItem posterId01;
    @Bind(R.id.poster_id_02)
    PosterItem posterId02;
    @Bind(R.id.poster_in_01)
    PosterItem posterIn01;
    @Bind(R.id.poster_in_02)
    PosterItem posterIn02;
    @Bind(R.id.poster_time)
    PosterItem posterTime;
    @Bind(R.id.poster_fashion)
    PosterItem posterFashion;
    @Bind(R.id.poster_hello)
    PosterItem posterHello;
    @Bind(R.id.poster_love)
    PosterItem posterLove;
    @Bind(R.id.rainy_days)
    PosterItem posterRainyDays;
    @Bind(R.id.thank_you)
    PosterItem posterThankYou;
    @Bind(R.id.young)
    PosterItem posterYoung;
    @Bind(R.id.capture)
    PosterItem posterCapture;
    @Bind(R.id.poster_close)
    public PosterItem posterClose;
    @Bind(R.id.poster_list_scroller)
    public HorizontalScrollView scrollView;
    @Bind(R.id.edit_control_individual)
    View editControlsView;
    @Bind(R.id.poster_list_layout)
    public View posterListLayout;

    public PosterScrollView(Context context) {
        this(context, null);
    }

    public PosterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before ButterKnife.bind, because the binding looks
        // up every annotated id among the children that inflate just added.
        inflate(context, R.layout.snippet_poster_list_view, this);
        ButterKnife.bind(this);
        // Every item starts unhighlighted. posterClose is included even though selectPoster never
        // highlights it.
        posterClose.setSelection(false);
        posterClose.setImageSource(R.drawable.thumbnail_poster_close);
        posterSelfie.setSelection(false);
        posterSelfie.setImageSource(R.drawable.thumbnail_poster_selfie);
        posterCool.setSelection(false);
        posterCool.setImageSource(R.drawable.thumbnail_poster_be_cool);
        posterCute.setSelection(false);
        posterCute.setImageSource(R.drawable.thumbnail_poster_cute);
        posterFashion.setSelection(false);
        posterFashion.setImageSource(R.drawable.thumbnail_poster_fashion);
        posterHello.setSelection(false);
        posterHello.setImageSource(R.drawable.thumbnail_poster_hello);
        posterTime.setSelection(false);
        posterTime.setImageSource(R.drawable.thumbnail_poster_time);
        posterId01.setSelection(false);
        posterId01.setImageSource(R.drawable.thumbnail_poster_id_01);
        posterId02.setSelection(false);
        posterId02.setImageSource(R.drawable.thumbnail_poster_id_02);
        posterIn01.setSelection(false);
        posterIn01.setImageSource(R.drawable.thumbnail_poster_in_01);
        posterIn02.setSelection(false);
        posterIn02.setImageSource(R.drawable.thumbnail_poster_in_02);
        posterLove.setSelection(false);
        posterLove.setImageSource(R.drawable.thumbnail_poster_love);
        posterRainyDays.setSelection(false);
        posterRainyDays.setImageSource(R.drawable.thumbnail_poster_rainy_days);
        posterThankYou.setSelection(false);
        posterThankYou.setImageSource(R.drawable.thumbnail_poster_thank_you);
        posterYoung.setSelection(false);
        posterYoung.setImageSource(R.drawable.thumbnail_poster_young);
        posterCapture.setSelection(false);
        posterCapture.setImageSource(R.drawable.thumbnail_poster_capture);
        // Region-specific posters are only shown for the matching code
        String channel = ChannelUtil.getChannel(CameraApp.getContext());
        if ("id".equals(channel)) {
            posterId01.setVisibility(View.VISIBLE);
            posterId02.setVisibility(View.VISIBLE);
        } else if ("in".equals(channel)) {
            posterIn01.setVisibility(View.VISIBLE);
            posterIn02.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the enum's toString() under "selectedPosterType", the same key restoreState reads.
     */
    public final void saveState(Bundle outState) {
        outState.putString("selectedPosterType", selectedPosterType.toString());
    }

    public final void restoreState(Bundle savedState) {
        // Only the field is restored: no item is highlighted and the listener is not called. The
        // next show() applies the restored type through selectPoster.
        selectedPosterType =  PosterImage.fromString(savedState.getString("selectedPosterType"));
    }

    /**
     * Attaching a listener also hides the individual edit controls and shows the close item, which
     * switches the view into poster mode.
     */
    public final void setOnPosterSelectedListener(OnPosterSelectedListener listener) {
        this.listener = listener;
        if (listener instanceof PosterPanelListener) {
            this.closeChecker = (PosterPanelListener) listener;
        }

        editControlsView.setVisibility(View.GONE);
        posterClose.setVisibility(View.VISIBLE);
    }

    /**
     * Clears all sixteen items and then highlights the one matching type. POSTER_NONE has no case,
     * so it leaves everything cleared. The listener is not notified here; selectPosterType adds
     * that.
     */
    public final void selectPoster(PosterImage type) {
        posterCool.setSelection(false);
        posterFashion.setSelection(false);
        posterHello.setSelection(false);
        posterTime.setSelection(false);
        posterId01.setSelection(false);
        posterId02.setSelection(false);
        posterIn01.setSelection(false);
        posterIn02.setSelection(false);
        posterLove.setSelection(false);
        posterRainyDays.setSelection(false);
        posterThankYou.setSelection(false);
        posterYoung.setSelection(false);
        posterCapture.setSelection(false);
        posterSelfie.setSelection(false);
        posterClose.setSelection(false);
        posterCute.setSelection(false);

        switch (type) {
            case POSTER_FASHION:
                posterFashion.setSelection(true);
                break;
            case POSTER_COOL:
                posterCool.setSelection(true);
                break;
            case POSTER_HELLO:
                posterHello.setSelection(true);
                break;
            case POSTER_TIME:
                posterTime.setSelection(true);
                break;
            case POSTER_ID_01:
                posterId01.setSelection(true);
                break;
            case POSTER_ID_02:
                posterId02.setSelection(true);
                break;
            case POSTER_IN_01:
                posterIn01.setSelection(true);
                break;
            case POSTER_IN_02:
                posterIn02.setSelection(true);
                break;
            case POSTER_LOVE:
                posterLove.setSelection(true);
                break;
            case POSTER_RAINYDAY:
                posterRainyDays.setSelection(true);
                break;
            case POSTER_THANKYOU:
                posterThankYou.setSelection(true);
                break;
            case POSTER_FOREVER_YOUNG:
                posterYoung.setSelection(true);
                break;
            case POSTER_CAPTURE_MOMENT:
                posterCapture.setSelection(true);
                break;
            case POSTER_SELFIE:
                posterSelfie.setSelection(true);
                break;
            case POSTER_CUTE:
                posterCute.setSelection(true);
                break;
        }

        // Recorded even when no item was highlighted, so POSTER_NONE is kept as the current
        // choice.
        selectedPosterType = type;
    }

    /**
     * Each poster handler follows the same pattern: clicks rejected by ClickThrottle are dropped.
     * Accepted clicks update the highlight and notify the listener at once.
     */
    @OnClick(R.id.poster_selfie)
    void onClickPosterSelfie() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_SELFIE);
        }
    }


    @OnClick(R.id.poster_cute)
    void onClickPosterCute() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_CUTE);
        }
    }

    @OnClick(R.id.poster_cool)
    void onClickPosterCool() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_COOL);
        }
    }

    @OnClick(R.id.poster_id_01)
    void onClickPosterId01() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_ID_01);
        }
    }

    @OnClick(R.id.poster_id_02)
    void onClickPosterId02() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_ID_02);
        }
    }

    @OnClick(R.id.poster_in_01)
    void onClickPosterIn01() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_IN_01);
        }
    }


    @OnClick(R.id.poster_in_02)
    void onClickPosterIn02() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_IN_02);
        }
    }

    @OnClick(R.id.poster_time)
    void onClickPosterTime() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_TIME);
        }
    }


    @OnClick(R.id.poster_fashion)
    void onClickPosterFashion() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_FASHION);
        }
    }

    @OnClick(R.id.poster_hello)
    void onClickPosterHello() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_HELLO);
        }
    }

    @OnClick(R.id.poster_love)
    void onClickPosterLove() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_LOVE);
        }
    }

    @OnClick(R.id.rainy_days)
    void onClickRainyDays() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_RAINYDAY);
        }
    }

    @OnClick(R.id.thank_you)
    void onClickThankYou() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_THANKYOU);
        }
    }

    @OnClick(R.id.young)
    void onClickYoung() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_FOREVER_YOUNG);
        }
    }

    @OnClick(R.id.capture)
    void onClickCapture() {
        if (ClickThrottle.isClickAllowed()) {
            selectPosterType(PosterImage.POSTER_CAPTURE_MOMENT);
        }
    }

    @OnClick(R.id.poster_close)
    void onClickClose() {
        if (ClickThrottle.isClickAllowed()) {
            // Closing needs a PosterPanelListener that agrees. The fade-out only starts here, so the
            // listener receives POSTER_NONE before the strip is hidden.
            if (closeChecker != null && closeChecker.isPreviewing()) {
                hide(null);
                selectPosterType(PosterImage.POSTER_NONE);
            }
        }
    }

    @OnClick(R.id.edit_individual_close)
    void onClickEditIndividual() {
        // Clicks are turned off before control passes to the editor, even when editor is null.
        // They stay off until enableClicks runs, for example at the start of the next show()
        // fade-in.
        if (ClickThrottle.isClickAllowed()) {
            disableClicks();
            if (editor != null) {
                editor.onEditIndividualClose();
            }
        }
    }

    @OnClick(R.id.edit_individual_save)
    void onClickEditIndividualSave() {
        // Same order as the close button: poster clicks are disabled first, then the editor, if
        // set, is asked to save.
        if (ClickThrottle.isClickAllowed()) {
            disableClicks();
            if (editor != null) {
                editor.onEditIndividualSave();
            }
        }
    }

    /**
     * Example: on channel "in" with POSTER_NONE stored, POSTER_IN_01 is highlighted and stored;
     * with POSTER_LOVE stored, POSTER_LOVE stays on every channel. The listener only hears of it
     * after the fade-in.
     */
    public final void show() {
        // Without a selection, the default poster depends on the region code
        String channel = ChannelUtil.getChannel(CameraApp.getContext());
        PosterImage posterToShow;
        if ("id".equals(channel)) {
            posterToShow = selectedPosterType == PosterImage.POSTER_NONE ? PosterImage.POSTER_ID_01 : selectedPosterType;
        } else if ("in".equals(channel)) {
            posterToShow = selectedPosterType == PosterImage.POSTER_NONE ? PosterImage.POSTER_IN_01 : selectedPosterType;
        } else {
            posterToShow = selectedPosterType == PosterImage.POSTER_NONE ? PosterImage.POSTER_TIME : selectedPosterType;
        }
        // selectPoster also writes the chosen default into selectedPosterType, so the delayed
        // report below sends that default and not POSTER_NONE.
        selectPoster(posterToShow);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        anim.setAnimationListener(new AnimationEndListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
                // Alpha is forced to full, and clicks come back when the fade-in starts rather
                // than when it ends, so items can be tapped while the strip is still fading in.
                setAlpha(1);
                enableClicks();
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // The type is read when the Runnable fires, 300 ms after the fade ends. If a
                // poster is clicked in that gap, the listener is told once by the click and then
                // again here with the same type.
                postDelayed(new Runnable() {
                    @Override
                    public
                    final void run() {
                        listener.onPosterSelected(getSelectedPosterType());
                    }
                }, 300);
            }
        });
        startAnimation(anim);

        // The view is made VISIBLE once the animation has started. Because hide() only acts on a
        // VISIBLE view, a hide() call made any time after show() returns will run.
        setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless the view is VISIBLE, and in that case callback is never called.
     * Otherwise, after the fade-out the view is GONE, clicks are off, and then callback opens the
     * filter list.
     */
    public final void hide(final PanelHideListener callback) {
        if (getVisibility() == View.VISIBLE) {
            // Each call loads a fresh fade-out, so a second hide() made before the first ends
            // starts another animation and adds another end callback.
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            anim.setAnimationListener(new AnimationEndListener() {
                @Override
                public
                final void onAnimationEnd(Animation animation) {
                    // GONE makes later hide() calls do nothing until show() runs again. Clicks are
                    // off before callback runs.
                    setVisibility(View.GONE);
                    disableClicks();
                    if (callback != null) {
                        callback.showFilterList();
                    }
                }
            });
            startAnimation(anim);
        }
    }

    /**
     * Mirrors disableClicks over the same sixteen items. show() calls it when the fade-in starts.
     */
    public final void enableClicks() {
        posterClose.setClickable(true);
        posterSelfie.setClickable(true);
        posterCool.setClickable(true);
        posterFashion.setClickable(true);
        posterHello.setClickable(true);
        posterTime.setClickable(true);
        posterId01.setClickable(true);
        posterId02.setClickable(true);
        posterIn01.setClickable(true);
        posterIn02.setClickable(true);
        posterLove.setClickable(true);
        posterRainyDays.setClickable(true);
        posterThankYou.setClickable(true);
        posterYoung.setClickable(true);
        posterCapture.setClickable(true);
        posterCute.setClickable(true);
    }


    /**
     * Builds a new PosterModel around the current type on every call, so each listener
     * notification gets its own object.
     */
    public PosterModel getSelectedPosterType() {
        return new PosterModel(selectedPosterType);
    }

    /**
     * Called with the current selection after a poster click, after a close that the
     * PosterPanelListener allows, and 300 ms after show()'s fade-in ends.
     */
    public interface OnPosterSelectedListener {
    public void onPosterSelected(PosterModel posterModel);
    }

    /**
     * Highlights the item and then notifies the listener at once on the calling thread. The click
     * handlers and the close path both come through here.
     */
    public final void selectPosterType(PosterImage type) {
        selectPoster(type);
        listener.onPosterSelected(getSelectedPosterType());
    }


    /**
     * Called when hide()'s fade-out ends and by both edit-individual buttons. Only enableClicks
     * turns the items back on.
     */
    private void disableClicks() {
        posterClose.setClickable(false);
        posterSelfie.setClickable(false);
        posterCool.setClickable(false);
        posterFashion.setClickable(false);
        posterHello.setClickable(false);
        posterTime.setClickable(false);
        posterId01.setClickable(false);
        posterId02.setClickable(false);
        posterIn01.setClickable(false);
        posterIn02.setClickable(false);
        posterLove.setClickable(false);
        posterRainyDays.setClickable(false);
        posterThankYou.setClickable(false);
        posterYoung.setClickable(false);
        posterCapture.setClickable(false);
        posterCute.setClickable(false);
    }

    /**
     * Optional extra interface for the OnPosterSelectedListener. Returning false (the camera is not
     * previewing) keeps the strip open when close is clicked.
     */
    public interface PosterPanelListener {
        boolean isPreviewing();
    }
}
