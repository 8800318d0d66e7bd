package com.fennomex.camera.lite.model.filter.livefilters;

/**
 * The values of the live effects the camera view passes on; it holds none of its own yet.
 */
public class LiveFilterParams {
}
