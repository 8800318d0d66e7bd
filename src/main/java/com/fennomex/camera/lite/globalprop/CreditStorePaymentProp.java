/*
 * Gives a payment limit per SKU from credit_store_payment.prop.
 */
package com.fennomex.camera.lite.globalprop;

import com.fennomex.camera.lite.CameraApp;

import org.interlaken.common.prop.PropFileBase;

public final class CreditStorePaymentProp extends PropFileBase {

    public CreditStorePaymentProp() {
        super(CameraApp.getContext(), "credit_store_payment.prop");
    }

    /**
     * The SKU's own key overrides the global bs.st.ct value, which defaults to 10, and any result
     * of 0 or below becomes 10; for example, -1 returns 10.
     */
    public int getPaymentLimit(String skuId) {
        int globalPaymentLimit = getInt("bs.st.ct", 10);
        int limit = getInt(skuId, globalPaymentLimit);
        return limit > 0 ? limit : 10;
    }
}
