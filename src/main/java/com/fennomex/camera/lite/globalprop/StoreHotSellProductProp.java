/*
 * Names store_hot_sell_product.prop as a property file read with the caller's context through the
 * base class.
 */
package com.fennomex.camera.lite.globalprop;

import android.content.Context;

import org.interlaken.common.prop.PropFileBase;

/**
 * Store热卖
 */
public final class StoreHotSellProductProp extends PropFileBase {

    public StoreHotSellProductProp(Context context) {
        super(context, "store_hot_sell_product.prop");
    }
}
