/*
 * Declares a final class with no fields or methods.
 */
package com.fennomex.camera.lite.util;

public final class NotificationHelper {
}
