/*
 * Runs the watermark picker of the photo editor. It swaps the main menu for the watermark menu
 * with a slide animation, tracks the chosen adapter position, and renders the chosen item into a
 * bitmap. That bitmap goes to the PhotoView's WaterMarkDrawable and, when set, to the
 * InstagramEditView's water canvas. Item taps arrive through onItemClick and style edits through
 * onWatermarkSaved, and both end in updateWatermark, which calls createWatermarkBitmap. The text
 * comes from weather data stored by the callback registered in the constructor, from the clock, or
 * from the style view. Choosing position 0 removes the watermark only if the host already reports
 * it removed; otherwise it starts a sign-in flow or a credit-cost dialog.
 */
package com.fennomex.camera.lite.edit.main;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.widget.WatermarkAdView;
import com.fennomex.camera.lite.credit.activity.CreditActivity;
import com.fennomex.camera.lite.edit.instagram.InstagramEditView;
import com.fennomex.camera.lite.globalprop.CreditStorePaymentProp;
import com.fennomex.camera.lite.makeup.internal.view.BaseItemAdapter;
import com.fennomex.camera.lite.model.tip.TipPopup;
import com.fennomex.camera.lite.rateus.prompt.RateUsHelper;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.util.WatermarkRemover;
import com.fennomex.camera.lite.views.EditWaterMarkStyleView;
import com.fennomex.camera.lite.widget.ConfirmDialog;
import com.fennomex.camera.lite.widget.PhotoView;
import com.fennomex.camera.lite.widget.WaterMarkDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.njord.account.ui.data.JumpConfigData;

/**
 * Drives the watermark sub-menu. editState 1 shows mainView and 2 shows subView. Adapter position
 * 0 turns the watermark off, and positions above 0 are WaterMarkItems that get rendered into a
 * bitmap. host, menuRecycler and instagramView are assigned from outside, and host and
 * menuRecycler must be set before show or selectItem run.
 */
public final class WatermarkEditController implements BaseItemAdapter.ItemClickListener, EditWaterMarkStyleView.SaveListener {
    /**
     * Values of WaterMarkItem.type: TYPE_TEXT draws a city or place text, TYPE_TIME the clock
     * time, and TYPE_WEATHER a temperature over a condition icon.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_TIME = 2;
    private static final int TYPE_WEATHER = 3;

    /**
     * Supplies addWaterMark, watermarkRemoved, a context and the removal ad view, which show,
     * handleBack and selectItem read or write.
     */
    WatermarkRemover host;
    public EditMenuWaterMarkRecyclerAdapter adapter;
    InstagramEditView instagramView;
    PhotoView photoView;

    private Context context;
    public int editState = 1;
    private View mainView;
    private View subView;
    private EditWaterMarkStyleView styleView;
    RecyclerView menuRecycler;

    /**
     * Position restored when the menu is cancelled with back. It is updated on save and forced to
     * 0 by show when no watermark is applied, so a first visit with a watermark on selects
     * position 1.
     */
    int savedPosition = 1;
    /**
     * Last non-zero position picked, or 0 once the removal is done. It restores the selection when
     * removal is still locked, and it reopens the style editor when the watermark is tapped.
     */
    public int selectedPosition;

    private WeatherHolder weather;

    /**
     * Guide popup shown once to say the watermark text can be edited.
     */
    private TipPopup guideTip = null;
    /**
     * Message 0, posted 3000 ms after the guide tip appears, closes the tip. Returning false
     * leaves the message to the Handler's own handleMessage, which is not overridden here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissTip();
                    break;

            }
            return false;
        }
    });
    public WatermarkEditController(Context context, View mainView, View subView, EditWaterMarkStyleView styleView,
                                   EditMenuWaterMarkRecyclerAdapter adapter,
                                   PhotoView photoView) {
        this.context = context;
        this.mainView = mainView;
        this.subView = subView;
        this.styleView = styleView;
        this.adapter = adapter;
        this.photoView = photoView;
        this.weather = new WeatherHolder();
        // Only the callback method taking a WeatherResultBean has a body. Until it runs,
        // weather.info stays null and the bitmap falls back to fixed text and icon key 4.
        com.augeapps.a.d_2.a(CameraApp.getContext(), new com.augeapps.weather.a.a_2() {
            @Override public void c() {

            }
            @Override public void a(ServerException e) {

            }
            @Override public void d() {

            }
            @Override public void a(WeatherResultBean bean) {
                if (bean != null) {
                    // A fresh WeatherInfo replaces any older one. If the bean has no weather part,
                    // temperature stays null and weatherCode keeps its default.
                    weather.info = new WeatherHolder.WeatherInfo();
                    weather.info.city = bean.getCity();
                    if (bean.getWeather() != null) {
                        int fahrenheit = bean.getWeather().getTemp();
                        // Treats the reading as Fahrenheit and converts it with truncating integer
                        // division: 68 gives 36*5/9 = 20, so the text becomes "20℃", and 70 gives
                        // 190/9 = 21.
                        int celsius = (fahrenheit - 32) * 5 / 9;
                        weather.info.temperature = celsius + "";
                        weather.info.temperature += "℃";
                        weather.info.weatherCode = bean.getWeather().getCode();
                    }
                }
            }
        });
        // Both listeners point back here, so item taps reach onItemClick and style saves reach
        // onWatermarkSaved.
        adapter.itemClickListener = this;
        styleView.setSaveListerner(this);
    }
    /**
     * The editState check makes a second call do nothing, so it cannot replay the animation or
     * overwrite savedPosition.
     */
    public final void show() {
        if (editState != 2) {
            editState = 2;
            animateSwap(mainView, subView);
            // With no watermark applied, the selection starts at position 0, the off item.
            // Otherwise the last confirmed position comes back, and the list scrolls to it.
            savedPosition = host.addWaterMark ? savedPosition : 0;
            selectedPosition = savedPosition;
            adapter.setSelectedPosition(savedPosition);
            menuRecycler.scrollToPosition(savedPosition);
        }
    }

    /**
     * Unlike show, it runs even when already in state 1, and it closes the guide tip and the style
     * editor as well.
     */
    public final void hide() {
        editState = 1;
        dismissTip();
        animateSwap(subView, mainView);
        styleView.setVisibility(View.GONE);
    }

    /**
     * Back while the sub-menu is open discards the new choice. It restores the position saved by
     * show, re-derives addWaterMark from it (0 means off) and redraws. Returns true only when it
     * consumed the event.
     */
    public final boolean handleBack() {
        if (editState == 2) {
            if (adapter != null) {
                adapter.setSelectedPosition(savedPosition);
                if (savedPosition == 0) {
                    host.setAddWaterMark(false);
                } else {
                    host.setAddWaterMark(true);
                }
                // Redraws with reset false, so the restored item's saved text is reused and not
                // cleared.
                updateWatermark(false);
            }
            hide();
            return true;
        }
        return false;
    }

    /**
     * Slides from down by its own height over 400 ms and hides it, then slides to up from one
     * height below into place over another 400 ms, so the swap takes 800 ms. The Y values are
     * fractions of each view's height, and X never moves.
     */
    private void animateSwap(final View from, final View to) {
        float inX = 0f;
        float outX = 0f;
        float inY = 1f;
        float outY = 0f;
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, inX, Animation.RELATIVE_TO_SELF, outX,
                Animation.RELATIVE_TO_SELF, outY, Animation.RELATIVE_TO_SELF, inY);
        outAnimation.setDuration(400);
        final Animation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, inX, Animation.RELATIVE_TO_SELF, outX,
                Animation.RELATIVE_TO_SELF, inY, Animation.RELATIVE_TO_SELF, outY);
        inAnimation.setDuration(400);
        from.startAnimation(outAnimation);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationRepeat(Animation animation) {

            }

            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                from.setVisibility(View.INVISIBLE);
                // Starting the second animation only when the first ends keeps the two menus from
                // moving at once.
                to.startAnimation(inAnimation);
            }
        });

        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationRepeat(Animation animation) {

            }

            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                to.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Returns null for position 0, for an item with no asset name that is not a weather icon, or
     * when an asset fails to open. reset is true only after a style-editor save: then time and
     * place items draw the typed text and clear the editor. Otherwise generated text is used when
     * there is any, and saved or style-view text when there is none.
     */
    private Bitmap createWatermarkBitmap(boolean reset) {
        Bitmap result = null;
        if (adapter != null) {
            int selectedIndex = adapter.getSelectedPosition();
            if (selectedIndex > 0) {
                EditMenuWaterMarkRecyclerAdapter.WaterMarkItem selectedItem = (EditMenuWaterMarkRecyclerAdapter.WaterMarkItem) adapter.getItem
                        (selectedIndex);
                String text = null;
                switch (selectedItem.type) {
                    case TYPE_TEXT:
                        if (weather != null && weather.info != null) {
                            text = weather.info.city;
                        } else {
                            // Used until the first weather result arrives.
                            text = "Place";
                        }
                        break;

                    case TYPE_TIME:
                        Date currentTime = new Date();
                        // hh is the 12-hour field with no AM/PM marker, so 14:05 is drawn as
                        // 02:05.
                        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
                        text = formatter.format(currentTime);
                        break;
                    case TYPE_WEATHER:
                        if (weather != null && weather.info != null) {
                            text = weather.info.temperature;
                        } else {
                            text = "20℃";
                        }
                        break;
                }
                // True when generated text exists and this is not a style-editor save.
                boolean textSaved = false;
                if (!TextUtils.isEmpty(text) && !reset) {
                    textSaved = true;
                }
                if (textSaved) {
                    // Weather items leave the style view and savedText alone. Time and place items
                    // show any earlier saved text in the editor, then store the fresh generated
                    // text as savedText, and the fresh text is what gets drawn.
                    if (selectedItem.type == 3) {
                        //don't do anything
                    } else {
                        if (TextUtils.isEmpty(selectedItem.savedText)) {
                            styleView.setText(text);
                        } else {
                            styleView.setText(selectedItem.savedText);
                        }
                        selectedItem.savedText = text;
                    }
                } else {
                    // After a style-editor save, the typed text becomes both the item's savedText
                    // and the drawn text, and the editor field is emptied.
                    if ((selectedItem.type == TYPE_TIME || selectedItem.type == TYPE_TEXT) && reset) {
                        selectedItem.savedText = styleView.getText();
                        styleView.setText("");
                        text = selectedItem.savedText;
                    } else {
                        // Time and place items redraw their saved text. Other items, whose
                        // generated text is null, take the style view's text, which selectItem
                        // sets to "Speaks" for them.
                        if ((selectedItem.type == TYPE_TIME || selectedItem.type == TYPE_TEXT) && !TextUtils
                                .isEmpty(selectedItem.savedText)) {
                            text = selectedItem.savedText;
                        } else {
                            text = styleView.getText();
                        }
                    }
                }

                try {
                    // The bitmap must be mutable so the Canvas below can draw text onto the
                    // decoded asset.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inMutable = true;
                    if (!TextUtils.isEmpty(selectedItem.assetPath)) {
                        InputStream is = context.getAssets().open(selectedItem.assetPath);
                        try {
                            result = BitmapFactory.decodeStream(is, null, options);
                        } finally {
                            is.close();
                        }
                    } else if (selectedItem.weatherIcons != null && selectedItem.type == TYPE_WEATHER) {
                        Map<Integer, String> map = selectedItem.weatherIcons;
                        String imageName = null;
                        // pick the icon key that matches the current weather condition code
                        if (weather != null && weather.info != null) {
                            // Ranges are tested in order, so a code in two ranges takes the first.
                            // For example, 35 picks key 7 before the 31 to 36 branch is reached.
                            // The default code 0x21, which is 33, reaches the 31 to 36 branch and
                            // picks key 4, the same key used when no weather has arrived.
                            if (weather.info.weatherCode > 0 && weather.info.weatherCode <= 4 ||
                                    weather.info.weatherCode == 37 || weather.info.weatherCode == 38) {
                                imageName = map.get(2);
                            } else if (weather.info.weatherCode >= 5 && weather.info.weatherCode <= 10 ||
                                    weather.info.weatherCode == 35) {
                                imageName = map.get(7);
                            } else if (weather.info.weatherCode >= 13 && weather.info.weatherCode <= 18) {
                                imageName = map.get(3);
                            } else if (weather.info.weatherCode >= 19 && weather.info.weatherCode <= 22) {
                                imageName = map.get(6);
                            } else if (weather.info.weatherCode >= 23 && weather.info.weatherCode <= 30) {
                                imageName = map.get(1);
                            } else if (weather.info.weatherCode >= 31 && weather.info.weatherCode <= 36) {
                                imageName = map.get(4);
                            } else if (weather.info.weatherCode >= 41 && weather.info.weatherCode <= 46) {
                                imageName = map.get(3);
                            } else if (weather.info.weatherCode == 45 || weather.info.weatherCode == 40 || weather.info
                                    .weatherCode <= 47) {
                                imageName = map.get(5);
                            } else {
                                imageName = map.get(4);
                            }
                        } else {
                            imageName = map.get(4);
                        }
                        InputStream is = context.getAssets().open(imageName);
                        try {
                            result = BitmapFactory.decodeStream(is, null, options);
                        } finally {
                            is.close();
                        }

                    }
                    if (result != null) {
                        // Empty text becomes "Speaks", and a place item left with "Speaks" shows
                        // "Place" instead.
                        text = TextUtils.isEmpty(text) ? "Speaks" : text;
                        if (selectedItem.type == TYPE_TEXT && "Speaks".equals(text)) {
                            text = "Place";
                        }
                        // Items without a text area are drawn as the bare image.
                        if (selectedItem.textRect == null) {
                            return result;
                        }
                        Canvas canvas = new Canvas(result);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setColor(Color.WHITE);
                        Rect txtRect = selectedItem.textRect;
                        if (selectedItem.subTextRect == null) {
                            // A missing secondary rect is filled with the text rect and stored on
                            // the item, so later calls find it set.
                            selectedItem.subTextRect = selectedItem.textRect;
                        }
                        Rect imgRect = selectedItem.subTextRect;
                        Rect bounds = new Rect();
                        float textSize = DensityUtils.dpToPx(context, selectedItem.textSize);
                        // shrink the text until it fits into the text area
                        do {
                            // Decrements before measuring, so the first size tried is one pixel
                            // below the configured size: 14 dp at density 2 is 28 px, and the
                            // first measure is at 27 px. The loop stops at the first size no wider
                            // than the text rect.
                            paint.setTextSize(--textSize);
                            paint.getTextBounds(text, 0, text.length(), bounds);
                        } while (bounds.width() > txtRect.width());
                        if (selectedItem.bold) {
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                        }
                        Rect bounds2 = new Rect();
                        paint.getTextBounds("", 0, "".length(), bounds2);
                        // getTextBounds measures from the baseline origin, and its centerY is
                        // negative for glyphs above the baseline. Subtracting the bounds' center
                        // from the rect's center therefore lowers the baseline so the glyph box
                        // sits centred in txtRect.
                        canvas.drawText(text,
                                txtRect.centerX() - (bounds.centerX()), txtRect.centerY() - (bounds.centerY()),
                                paint);
                        canvas.drawText("", imgRect.centerX() - (bounds2.centerX()),
                                imgRect.centerY() - (bounds2.centerY()),
                                paint);
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
    @Override
    public void onItemClick(int selectingIndex) {
        // Adapter taps always allow the style editor to open.
        selectItem(selectingIndex, true);
    }
    /**
     * A non-zero position becomes the watermark and is redrawn. Position 0 turns the watermark off
     * only when the host reports it removed; otherwise the old selection is kept and the sign-in
     * or credit dialog starts. showStyleView false keeps the style editor closed.
     */
    public final void selectItem(int selectingIndex, boolean showStyleView) {
        EditMenuWaterMarkRecyclerAdapter.WaterMarkItem selectedItem = (EditMenuWaterMarkRecyclerAdapter.WaterMarkItem) adapter.getItem(
                selectingIndex);
        if (selectedItem.type != TYPE_TIME && selectedItem.type != TYPE_TEXT) {
            // Items other than time and place put "Speaks" in the editor, which
            // createWatermarkBitmap can fall back to as their text.
            styleView.setText("Speaks");
        }
        if (selectingIndex != 0) {
            if (selectedItem == null || selectedItem.textRect == null || !selectedItem.editable || !showStyleView) {
                styleView.setVisibility(View.GONE);
            } else {
                // The editor opens only on a second tap: this check runs before
                // setSelectedPosition below, so it holds only when this position was already
                // selected.
                if (adapter.getSelectedPosition() == selectingIndex) {
                    styleView.setVisibility(View.VISIBLE);
                    dismissTip();
                }
            }
        } else {
            styleView.setVisibility(View.GONE);
        }

        if (selectingIndex != 0) {
            selectedPosition = selectingIndex;
            host.setAddWaterMark(true);
            adapter.setSelectedPosition(selectingIndex);
            if (adapter != null) {
                int selectedIndex = adapter.getSelectedPosition();
                if (selectedIndex > 0) {
                    EditMenuWaterMarkRecyclerAdapter.WaterMarkItem selectedItem2 = (EditMenuWaterMarkRecyclerAdapter.WaterMarkItem) adapter
                            .getItem(selectedIndex);
                    if (selectedItem2 != null && selectedItem2.textRect != null) {
                        // A stored flag limits the tip to one showing; the flag is set at once,
                        // and message 0 closes the tip after 3000 ms.
                        if (!AppPreferences.getInstance().isEditTipShown()) {
                            TipPopup.Builder builder = new TipPopup.Builder(context);
                            builder.anchorView = subView;
                            builder.gravity = Gravity.TOP;
                            builder.text = context.getString(R.string.tap_to_edit);
                            builder.dismissOnTouch = true;
                            builder.arrowEnabled = true;

                            guideTip = builder.build();
                            guideTip.show();
                            AppPreferences.getInstance().setEditTipShown();
                            handler.sendEmptyMessageDelayed(0, 3000);
                        }
                    } else {
                        dismissTip();
                    }
                }
            }
                updateWatermark(false);
        } else {
            // While removal is locked, the adapter returns to the previous position, so the
            // watermark stays selected during the dialogs.
            adapter.setSelectedPosition(host.watermarkRemoved ? selectingIndex : selectedPosition);
            if (adapter != null && host != null && !host.watermarkRemoved) {
                WatermarkRemover remover = host;
                if (!org.njord.account.core.helper.AccountHelper.isLoggedIn(CameraApp.getContext())) {
                    // not signed in: start the login flow first
                    if (remover.context instanceof FragmentActivity) {
                        FragmentTransaction transaction = ((FragmentActivity) remover.context).getSupportFragmentManager().beginTransaction();
                        ConfirmDialog.newLoginDialog(CameraApp.getContext()).show(transaction, "login_dialog");
                    } else {
                        org.njord.account.core.AccountManager.getConfig(CameraApp.getContext()).loginLayoutId = R.layout.credit_account_login;
                        JumpConfigData data = new JumpConfigData();
                        data.componentName = new ComponentName(CameraApp.getContext(), CreditActivity.class);
                        org.njord.account.ui.view.AccountLoginLauncher.launch(CameraApp.getContext(), data);
                    }
                } else {
                    if (remover.watermarkAdView != null) {
                        // Clears the previous ad view's listener before replacing that view with a
                        // new one bound to this remover.
                        remover.watermarkAdView.listener = null;
                    }
                    remover.watermarkAdView = new WatermarkAdView(remover.context, remover);
                    int configuredCost = new CreditStorePaymentProp().getInt("rm.wt.et.ct", 5);
                    // The cost comes from the credit store config with 5 as the default, and zero
                    // or negative values also become 5: a configured 0 still shows 5.
                    int cost = configuredCost <= 0 ? 5 : configuredCost;
                    String costText = String.format(remover.context.getString(R.string.buy_goods_need_cost), Integer.valueOf(cost));
                    WatermarkAdView adView = remover.watermarkAdView;
                    if (costText != null) {
                        adView.costView.setText(costText);
                    }
                    WatermarkAdView shownView = remover.watermarkAdView;
                    // The dialog is shown, and onShown called, only when the ad view built one.
                    if (shownView.dialog != null) {
                        RateUsHelper.showDialog(shownView.dialog);
                        shownView.onShown();
                    }
                }
            } else {
                // Removal is already done, so position 0 takes effect and addWaterMark is cleared.
                selectedPosition = selectingIndex;
                host.setAddWaterMark(false);
            }
        }
    }
    /**
     * Setting the flag here too means a tip closed early still counts as seen.
     */
    final void dismissTip() {
        if (guideTip != null) {
            guideTip.dismiss();
            AppPreferences.getInstance().setEditTipShown();
        }
    }
    /**
     * Only a photo drawn through WaterMarkDrawable can carry the watermark; with another drawable,
     * or with no bitmap built, nothing changes. fromStyle becomes the reset flag of
     * createWatermarkBitmap.
     */
    private void updateWatermark(boolean fromStyle) {
        if (photoView.getDrawable() != null && photoView.getDrawable() instanceof WaterMarkDrawable) {
            Bitmap bitmap = createWatermarkBitmap(fromStyle);
            if (bitmap != null) {
                int selectedIndex = adapter.getSelectedPosition();
                if (selectedIndex > 0) {
                    EditMenuWaterMarkRecyclerAdapter.WaterMarkItem selectedItem = (EditMenuWaterMarkRecyclerAdapter.WaterMarkItem)
                            adapter.getItem(selectedIndex);
                    if (instagramView != null && instagramView.getWaterCanvas() != null) {
                        // The Instagram view, when set, gets the same bitmap and item position as
                        // the main photo.
                        instagramView.getWaterCanvas().setWaterMark(bitmap, selectedItem.position);
                        instagramView.invalidate();
                    }
                    ((WaterMarkDrawable) photoView.getDrawable()).setWaterMark(bitmap, selectedItem.position);
                    photoView.invalidate();
                }
            }
        }
    }
    @Override
    public void onWatermarkSaved() {
        // Called by the style view's save action. It redraws with the typed text and closes the
        // editor, but leaves the menu open.
        updateWatermark(true);
        styleView.setVisibility(View.GONE);
    }
    /**
     * The save button while the style list is open keeps the chosen style and closes the list
     * instead of saving the photo.
     */
    public final boolean handleButtonSave() {
        if (editState == 2) {
            // The current selection becomes the position that back and the next show restore.
            savedPosition = adapter.getSelectedPosition();
            hide();
            return true;
        }
        return false;
    }

    /**
     * A tap on the watermark opens the style list, or, when it is open, the text editor of the
     * chosen style.
     */
    public final void onWatermarkClicked() {
        if (editState != 2) {
            show();
        } else {
            selectItem(selectedPosition, true);
        }
    }
}
