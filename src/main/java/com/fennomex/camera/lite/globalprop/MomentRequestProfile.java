package com.fennomex.camera.lite.globalprop;

/**
 * The moment request settings kept in MomentRequestHolder; nothing reads any of them yet.
 */
public final class MomentRequestProfile {
}
