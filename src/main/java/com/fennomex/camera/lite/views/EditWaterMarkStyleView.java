/*
 * A one-line text field that takes the remaining width, followed by an OK image, both built in
 * code. Tapping OK only tells the save listener; the listener reads the entered text back through
 * getText, and setText fills the field in beforehand.
 */
package com.fennomex.camera.lite.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennomex.camera.lite.R;

/**
 * Edits the text of a watermark style; OK hands it to the save listener.
 */
public class EditWaterMarkStyleView extends LinearLayout {

    public interface SaveListener {
        void onWatermarkSaved();
    }

    private final EditText textView;
    private SaveListener saveListener;

    public EditWaterMarkStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built here rather than inflated, so the view works without a layout file of its own.
        textView = new EditText(context);
        textView.setSingleLine(true);
        // Zero width with weight 1 lets the field fill whatever width the OK button leaves.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView okView = new ImageView(context);
        okView.setImageResource(R.drawable.edit_control_ok);
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes no text; the listener is expected to call getText.
                if (saveListener != null) {
                    saveListener.onWatermarkSaved();
                }
            }
        });
        addView(okView);
    }

    public void setSaveListerner(SaveListener listener) {
        saveListener = listener;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }
}
