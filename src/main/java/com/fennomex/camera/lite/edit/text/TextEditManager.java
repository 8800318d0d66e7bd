/*
 * Runs a text editing page that lays text stickers over a bitmap. createView inflates the layout
 * once and connects the TextStickerView controls to the StickerView. onEnter shows the bitmap,
 * clears old stickers, fits the sticker view to the image's on-screen area after layout, and adds
 * a default sticker after a short delay. The sticker view calls showTextDialog, which creates or
 * updates a sticker from typed text. onApply draws every sticker onto sourceBitmap, scaled from
 * view size to bitmap size. onExit puts the controls back to their defaults.
 */
package com.fennomex.camera.lite.edit.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.rateus.prompt.RateUsHelper;
import com.fennomex.camera.lite.sticker.Sticker;
import com.fennomex.camera.lite.sticker.StickerView;
import com.fennomex.camera.lite.sticker.TextSticker;
import com.fennomex.camera.lite.views.TextStickerView;
import com.fennomex.camera.lite.widget.ColorPickerBar;
import com.fennomex.camera.lite.widget.PhotoView;

import java.util.List;

public final class TextEditManager extends BaseEditPage implements StickerView.OnTextEditListener {

    /**
     * Set false by onEnter and true once a dialog confirms non-blank text. It decides whether the
     * dialog is pre-filled with the sticker's current text.
     */
    boolean hasText;
    PhotoView bgView;
    StickerView stickerView;
    TextStickerView textControl;

    private View contentView;

    @Override
    public final void createView(ViewGroup parentView) {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.edit_text, parentView, false);
            parentView.addView(contentView);

            textControl = (TextStickerView) contentView.findViewById(R.id.text_control);
            bgView = (PhotoView) contentView.findViewById(R.id.text_bg);
            bgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            stickerView = (StickerView) contentView.findViewById(R.id.text_preview);
            textControl.setStickerView(stickerView);

            stickerView.textEditListener = this;
            stickerView.setShowDelete(false);
            stickerView.init();
        }
    }

    /**
     * createView must run first, because textControl is null until then.
     */
    @Override
    public final void bindListener() {
        textControl.setEditViewLevel2Listener(editListener);
    }

    @Override
    public final void onEnter(int requestCode, Bitmap bitmap) {
        bgView.showBitmap(bitmap);
        stickerView.clearStickers();

        // Posted so the code runs after layout, when the image matrix reflects the FIT_CENTER fit.
        // For example, a 1080x720 image in a 1080x1440 view gives MTRANS_Y = 360, so the margins
        // are (0, 360, 0, 360) and the sticker view covers exactly the 1080x720 image.
        bgView.post(new Runnable() {
            @Override
            public void run() {
                float[] values = new float[9];
                bgView.getImageMatrix().getValues(values);
                int px = (int) values[Matrix.MTRANS_X];
                int py = (int) values[Matrix.MTRANS_Y];
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                        stickerView.getLayoutParams();
                layoutParams.setMargins(px, py, px, py);
                stickerView.setLayoutParams(layoutParams);
            }
        });

        // Delayed by 150 ms, after the margin update is queued. A default-text sticker is added
        // and becomes the one the controls act on.
        stickerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextSticker sticker = new TextSticker(context);
                sticker.text = context.getString(R.string.edit_text_default);
                sticker.refresh();

                stickerView.addSticker(sticker);
                textControl.setStickerFunction(sticker);
                stickerView.setStickerBounds(0, 0, 0, 0);
            }
        }, 150);
        // Reset so the first dialog opens empty, even though the default sticker already shows
        // text.
        hasText = false;
    }

    @Override
    public final void onExit() {
        // Resets the controls to their defaults: both toggles off, no palette entry selected
        // (index -1) and black text.
        stickerView.clearStickers();
        // Restore the text controls to their default state
        if (textControl.popup != null) {
            textControl.popup.dismiss();
        }
        textControl.boldButton.setChecked(false);
        textControl.shandowButton.setChecked(false);
        ColorPickerBar colorPickerBar = textControl.colorPickerBar;
        colorPickerBar.selectedIndex = -1;
        colorPickerBar.invalidate();
        textControl.textColor = Color.BLACK;
        textControl.shadowColor = -6579301;
        textControl.textAlign = 1;
    }

    /**
     * The popup is dismissed only if it is showing. The reference is dropped either way.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (textControl != null) {
            if (textControl.popup != null && textControl.popup.isShowing()) {
                textControl.popup.dismiss();
            }
            textControl.popup = null;
        }
    }

    /**
     * Back is never consumed by this page.
     */
    @Override
    public final boolean handleBack() {
        return false;
    }

    @Override
    public final int getMenuId() {
        return 11;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_text;
    }

    @Override
    public final void onApply() {
        //生成图片
        try {
            // Draws straight onto sourceBitmap, the mutable copy the page was entered with.
            Canvas canvas = new Canvas(sourceBitmap);
            // Converts sticker view coordinates into bitmap pixels. For example, a 2160x1440
            // bitmap shown in a 1080x720 sticker view gives a scale of 2 on both axes. stickerView
            // must already be laid out.
            float scaleX = (float) sourceBitmap.getWidth() / stickerView.getWidth();
            float scaleY = (float) sourceBitmap.getHeight() / stickerView.getHeight();
            canvas.scale(scaleX, scaleY);
            List<Sticker> stickers = stickerView.getStickerList();
            // Stickers are drawn in list order, so later stickers end up on top.
            for (int i = 0; i < stickers.size(); i++) {
                stickers.get(i).draw(canvas);
            }
            resultListener.onResult(sourceBitmap);
        } catch (OutOfMemoryError | Exception ex) {
            onEditFailed();
        }
    }

    @Override
    public final int getTitleRes() {
        return R.string.edit_text;
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    /**
     * A null target means a new sticker is made on confirm. A non-null target must be a
     * TextSticker, and context must be an Activity. The dialog theme follows the activity's
     * fullscreen flag.
     */
    @Override
    public final void showTextDialog(final Sticker target) {
        final TextSticker textSticker = target != null ? (TextSticker) target : null;
        final Activity activity = (Activity) context;
        boolean isFullScreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        Dialog textDialog;
        if (isFullScreen) {
            textDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        } else {
            textDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        }
        // Resizing makes room for the soft keyboard instead of letting it cover the input.
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The content and listeners are built only when RateUsHelper.showDialog returns true.
        if (RateUsHelper.showDialog(textDialog)) {
            final Dialog dialog = textDialog;
            ViewGroup inputView = (ViewGroup) View.inflate(activity, R.layout.graffiti_create_text, null);
            // Tapping the backdrop dismisses the dialog. Like the enter button, this commits the
            // text whenever enterBtn is selected.
            inputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(inputView);
            final EditText text = (EditText) inputView.findViewById(R.id.graffiti_selectable_edit);
            final View cancelBtn = inputView.findViewById(R.id.graffiti_text_cancel_btn);
            final ImageView enterBtn = (ImageView) inputView.findViewById(R.id.graffiti_text_enter_btn);

            // 输入框文字变换时，处理好输入框和右侧确定按钮
            text.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String inputText = text.getText().toString();
                    int inputLength = inputText.length();
                    if (inputLength <= 0) {
                        enterBtn.setSelected(false);
                        enterBtn.setClickable(false);

                        text.setLongClickable(false);
                    } else {
                        enterBtn.setSelected(true);
                        enterBtn.setClickable(true);
                        text.setLongClickable(true);
                    }
                    if (inputLength < 10) {
                        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    } else if (inputLength < 22) {
                        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    } else {
                        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The field is pre-filled only after an earlier confirm. With no target it stays
            // empty.
            if (hasText) {
                String editText = textSticker == null ? "" : textSticker.text;
                text.setText(editText);
                text.setSelection(text.getText().length());
            } else {
                text.setText("");
            }
            // enterBtn is deselected before cancel because cancel also triggers the dismiss
            // listener, and that listener commits only when enterBtn is selected.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterBtn.setSelected(false);
                    dialog.cancel();
                }
            });
            // Confirming only dismisses the dialog. The actual commit happens in the dismiss
            // listener.
            enterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Apply the entered text once the dialog closes with a confirmed input
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (enterBtn.isSelected()) {
                        String inputText = text.getText() + "";
                        // The text is trimmed. Whitespace-only input leaves enterBtn selected, but
                        // it trims to empty and is ignored.
                        inputText = inputText.trim();
                        if (!TextUtils.isEmpty(inputText)) {
                            // A new sticker is added and becomes the current one. Otherwise the
                            // existing sticker is updated in place.
                            if (textSticker == null) {
                                TextSticker sticker = new TextSticker(activity);
                                sticker.text = inputText;
                                sticker.refresh();

                                stickerView.addSticker(sticker);
                                textControl.setStickerFunction(sticker);
                            } else {
                                textSticker.text = inputText;
                                textSticker.refresh();

                                textControl.setStickerFunction(textSticker);
                            }
                            stickerView.invalidate();
                            hasText = true;
                        }
                    }
                }
            });
        }
    }

}
