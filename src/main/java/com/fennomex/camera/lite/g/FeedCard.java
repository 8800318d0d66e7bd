package com.fennomex.camera.lite.g;

import com.fennomex.camera.lite.R;

import java.util.List;

/**
 * One function card of the home grid. type is the function code that HomeFunctionLauncher opens;
 * functionId names the card in the "new" badge flag.
 */
public class FeedCard {
    public int type;
    public int functionId;
    public int badge;
    public int displayType;
    public int iconType;
    public int iconRes;
    public String iconUrl;
    public List<String> imageUrls;
    public int imageIndex;
    public int shadowColor;
    public int startColor;
    public int middleColor;
    public int endColor;
    public int textColor;

    /** The title of a function the app knows, else 0. */
    public int getTitleRes() {
        switch (type) {
            case 101:
                return R.string.home_function_makeup;
            case 102:
                return R.string.home_function_collage;
            case 104:
                return R.string.home_function_store;
            case 105:
                return R.string.home_function_gallery;
            case 106:
                return R.string.home_function_edit;
            case 108:
                return R.string.home_function_camera;
            case 201:
                return R.string.home_function_pip;
            case 205:
                return R.string.home_function_sticker;
            case 206:
                return R.string.home_function_filter;
            default:
                return 0;
        }
    }
}
