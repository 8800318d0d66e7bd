/*
 * Holds one global MomentRequestProfile that is null until a caller assigns it; access has no
 * synchronization.
 */
package com.fennomex.camera.lite.globalprop;

public final class MomentRequestHolder {

    public static MomentRequestProfile profile = null;

}
