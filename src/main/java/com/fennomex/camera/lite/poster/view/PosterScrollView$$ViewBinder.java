/*
 * Binds PosterScrollView's views from the inflated layout. For each poster, the capture button and
 * the close button, bind finds the view by id, casts it into the target's field and attaches a
 * debouncing click listener that calls the matching handler on the target. The scroller, edit
 * controls and list layout are only stored, and the two edit buttons only get listeners. unbind
 * later clears the fields but leaves the listeners in place.
 */
package com.fennomex.camera.lite.poster.view;

import android.view.View;
import android.widget.HorizontalScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

/**
 * Assigns the annotated fields and wires the click methods. This is why those fields must not be
 * private.
 */
public class PosterScrollView$$ViewBinder<T extends PosterScrollView> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the finder searches for each id. target is final because the anonymous
     * listeners capture it, and each listener keeps target reachable as long as its view keeps the
     * listener, even after unbind.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every view, so each block must attach its listener before the
        // next findRequiredView overwrites it; reordering these lines would put a listener on the
        // wrong view.
        View view;
        // findRequiredView throws if the id is absent from the inflated layout. The message text
        // names the field and method for that error.
        view = (View) finder.findRequiredView(source, R.id.poster_selfie, "field 'posterSelfie' and method 'onClickPosterSelfie'");
        // castView checks the found view against the field's declared type, and its shorter
        // message names only the field. If it throws, bind stops here: fields and listeners of
        // earlier blocks are already set, and none after it are.
        target.posterSelfie = finder.castView(view, R.id.poster_selfie, "field 'posterSelfie'");
        // Each poster click first passes ButterKnife's debouncing listener, which drops repeat
        // clicks until it re-enables itself. The handler then applies ClickThrottle as a second
        // check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // p0 is the clicked view. The handlers take no argument, so each one is tied to its
            // view by this wiring alone.
            @Override
            public void doClick(View p0) {
                // In ButterKnife the debouncing flag is shared by all DebouncingOnClickListener
                // instances, so a tap on any bound view briefly blocks taps on every other one,
                // including capture and close.
                target.onClickPosterSelfie();
            }
        });
        // Each poster block differs only in id, field and handler. Adding a poster means a new id
        // in the layout, a non-private field and a no-argument handler in PosterScrollView, a
        // block here and a line in unbind.
        view = (View) finder.findRequiredView(source, R.id.poster_cool, "field 'posterCool' and method 'onClickPosterCool'");
        target.posterCool = finder.castView(view, R.id.poster_cool, "field 'posterCool'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosterCool();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.poster_cute, "field 'posterCute' and method 'onClickPosterCute'");
        target.posterCute = finder.castView(view, R.id.poster_cute, "field 'posterCute'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosterCute();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.poster_id_01, "field 'posterId01' and method 'onClickPosterId01'");
        target.posterId01 = finder.castView(view, R.id.poster_id_01, "field 'posterId01'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosterId01();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.poster_id_02, "field 'posterId02' and method 'onClickPosterId02'");
        target.posterId02 = finder.castView(view, R.id.poster_id_02, "field 'posterId02'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosterId02();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.poster_in_01, "field 'posterIn01' and method 'onClickPosterIn01'");
        target.posterIn01 = finder.castView(view, R.id.poster_in_01, "field 'posterIn01'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosterIn01();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.poster_in_02, "field 'posterIn02' and method 'onClickPosterIn02'");
        target.posterIn02 = finder.castView(view, R.id.poster_in_02, "field 'posterIn02'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosterIn02();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.poster_time, "field 'posterTime' and method 'onClickPosterTime'");
        target.posterTime = finder.castView(view, R.id.poster_time, "field 'posterTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosterTime();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.poster_fashion, "field 'posterFashion' and method 'onClickPosterFashion'");
        target.posterFashion = finder.castView(view, R.id.poster_fashion, "field 'posterFashion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosterFashion();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.poster_hello, "field 'posterHello' and method 'onClickPosterHello'");
        target.posterHello = finder.castView(view, R.id.poster_hello, "field 'posterHello'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosterHello();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.poster_love, "field 'posterLove' and method 'onClickPosterLove'");
        target.posterLove = finder.castView(view, R.id.poster_love, "field 'posterLove'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosterLove();
            }
        });
        // From here the ids drop the poster_ prefix while the fields keep it, so searching the
        // layout by field name will not find rainy_days, thank_you, young or capture.
        view = (View) finder.findRequiredView(source, R.id.rainy_days, "field 'posterRainyDays' and method 'onClickRainyDays'");
        target.posterRainyDays = finder.castView(view, R.id.rainy_days, "field 'posterRainyDays'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRainyDays();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.thank_you, "field 'posterThankYou' and method 'onClickThankYou'");
        target.posterThankYou = finder.castView(view, R.id.thank_you, "field 'posterThankYou'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickThankYou();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.young, "field 'posterYoung' and method 'onClickYoung'");
        target.posterYoung = finder.castView(view, R.id.young, "field 'posterYoung'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickYoung();
            }
        });
        // capture is bound like a poster. Its handler also runs only after the debouncing check,
        // and a tap on it starts the shared pause for the poster views too.
        view = (View) finder.findRequiredView(source, R.id.capture, "field 'posterCapture' and method 'onClickCapture'");
        target.posterCapture = finder.castView(view, R.id.capture, "field 'posterCapture'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCapture();
            }
        });
        // posterClose is bound like the posters, but its handler runs only when a PosterPanelListener
        // allows it.
        view = (View) finder.findRequiredView(source, R.id.poster_close, "field 'posterClose' and method 'onClickClose'");
        target.posterClose = finder.castView(view, R.id.poster_close, "field 'posterClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
        // castView throws if the view under poster_list_scroller is not a HorizontalScrollView.
        target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.poster_list_scroller, "field 'scrollView'"), R.id.poster_list_scroller, "field 'scrollView'");
        // These two are kept as plain Views with no cast. The edit close and save buttons after
        // them get click listeners only, with no fields.
        target.editControlsView = finder.findRequiredView(source, R.id.edit_control_individual, "field 'editControlsView'");
        // findRequiredView still throws here if either id is missing, so both views must exist in
        // the layout even though nothing is cast.
        target.posterListLayout = finder.findRequiredView(source, R.id.poster_list_layout, "field 'posterListLayout'");
        ((View) finder.findRequiredView(source, R.id.edit_individual_close, "method 'onClickEditIndividual'")).setOnClickListener(new DebouncingOnClickListener() {
            // These listeners go on views looked up inline. findRequiredView's message names only
            // the method, since no field receives them.
            @Override
            public void doClick(View p0) {
                target.onClickEditIndividual();
            }
        });
        ((View) finder.findRequiredView(source, R.id.edit_individual_save, "method 'onClickEditIndividualSave'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEditIndividualSave();
            }
        });
    }

    /**
     * Clears only the fields; click listeners stay on the views. Any PosterScrollView method that
     * touches these fields afterwards throws NullPointerException.
     */
    @Override
    public void unbind(T target) {
        // Sets all nineteen fields that bind assigned back to null, in the same order.
        target.posterSelfie = null;
        target.posterCool = null;
        target.posterCute = null;
        target.posterId01 = null;
        target.posterId02 = null;
        target.posterIn01 = null;
        target.posterIn02 = null;
        target.posterTime = null;
        target.posterFashion = null;
        target.posterHello = null;
        target.posterLove = null;
        target.posterRainyDays = null;
        target.posterThankYou = null;
        target.posterYoung = null;
        target.posterCapture = null;
        target.posterClose = null;
        // scrollView is cleared along with the posters although it has no listener; any scrolling
        // the target does after unbind needs a new bind first.
        target.scrollView = null;
        target.editControlsView = null;
        target.posterListLayout = null;
    }
}
