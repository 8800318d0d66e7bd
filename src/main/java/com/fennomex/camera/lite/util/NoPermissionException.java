/*
 * Exception whose message is prefixed with "no permission"; without a detail message it reads "no
 * permissionnull".
 */
package com.fennomex.camera.lite.util;

public final class NoPermissionException extends Exception {
    @Override
    public final String getMessage() {
        return "no permission" + super.getMessage();
    }
}
