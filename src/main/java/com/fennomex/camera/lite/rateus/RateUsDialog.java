/*
 * show() adds a new instance under the tag "rate_us", and onCreateDialog then builds a RatingBar
 * above a label from the public fields. Each rating change sets the label to the text for that
 * star count, and OK hands the whole-star rating to the listener. The fields survive recreation
 * through the bundle, and a restored instance takes its listener from RateUsConfig.
 */
package com.fennomex.camera.lite.rateus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rating prompt: a title, five stars and the text that belongs to the chosen star count. The
 * fields may be set after show(), since they are read when the dialog is built.
 */
public class RateUsDialog extends DialogFragment {

    public interface OnStarSelectedListener {
        void onStarSelected(int star);
    }

    /**
     * Initial rating. A value of 0 shows no stars and no label text, because the text lookup needs
     * a star count above 0.
     */
    public int defaultStarCount;
    public String title;
    /**
     * Entry star - 1 holds the text for that many stars. A list shorter than five leaves the
     * higher ratings without text.
     */
    public List<String> starTexts;
    private OnStarSelectedListener listener;

    public static RateUsDialog show(FragmentManager manager) {
        RateUsDialog dialog = new RateUsDialog();
        // commitAllowingStateLoss adds the dialog even after the activity has saved its state, but
        // then the dialog may not come back on restore.
        manager.beginTransaction().add(dialog, "rate_us").commitAllowingStateLoss();
        return dialog;
    }

    public void setOnStarSelectedListener(OnStarSelectedListener listener) {
        this.listener = listener;
    }

    /** Rebuilt after a rotation or restart: the texts come back and the rating goes to RateUsConfig. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            defaultStarCount = savedInstanceState.getInt("default_star_count");
            title = savedInstanceState.getString("title");
            starTexts = savedInstanceState.getStringArrayList("star_texts");
            listener = RateUsConfig.InstanceHolder.getInstance().ratingListener;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("default_star_count", defaultStarCount);
        outState.putString("title", title);
        // putStringArrayList takes only an ArrayList, so the list is copied into one. A null list
        // is stored as null.
        outState.putStringArrayList("star_texts", starTexts == null ? null : new ArrayList<>(starTexts));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        final RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        // Whole-star steps mean the int casts of the rating lose nothing.
        ratingBar.setStepSize(1);
        final TextView starText = new TextView(getActivity());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                int star = (int) rating;
                // With rating 3 and five texts this shows starTexts.get(2). A rating of 0, a null
                // list or a count past the list's end clears the label.
                starText.setText(starTexts != null && star > 0 && star <= starTexts.size() ? starTexts.get(star - 1) : null);
            }
        });
        // Set after the change listener is attached, so a nonzero default also fills in its label.
        ratingBar.setRating(defaultStarCount);
        content.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(starText);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK reports a rating. Closing the dialog any other way reports
                        // nothing.
                        if (listener != null) {
                            listener.onStarSelected((int) ratingBar.getRating());
                        }
                    }
                })
                .create();
    }
}
