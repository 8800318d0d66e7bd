/*
 * Holds the timings and identity of one request: it is filled by the call that owns it and read by
 * stat listeners. By default the tag is "zeus" and the key "0". totalTime and responseRealtime
 * start at -1, meaning no response has been recorded yet.
 */
package org.telvatia;

import android.os.SystemClock;
import android.text.TextUtils;

import okhttp3.Response;

public final class RequestStats {
    public long startTime;
    public long startRealtime;
    public long receiveTime;
    public long contentLength;
    public long elapsed;
    public long sendTime;
    public String tag;
    public String key;
    public String url;
    public String lodId;
    public long waitTime;
    public long totalTime;
    long responseRealtime;
    public long receiveStart;
    public long requestSentAt;
    private long startWall;

    public RequestStats() {
        this.tag = "zeus";
        this.key = "0";
        this.totalTime = -1L;
        this.responseRealtime = -1L;
    }

    /**
     * Keeps the first non-zero value; later calls leave it unchanged.
     */
    public final void setStartTimeIfUnset(long startTime) {
        if (this.startTime == 0L) {
            this.startTime = startTime;
        }
    }

    /**
     * The monotonic clock is used for elapsed times, so changes to the wall clock do not skew
     * them.
     */
    public final void markStart() {
        this.startRealtime = SystemClock.elapsedRealtime();
        this.startWall = System.currentTimeMillis();
    }

    /**
     * receiveTime is the gap between OkHttp's send and receive timestamps: sent at 1000 and
     * received at 1250 gives 250 ms. waitTime is the send timestamp minus requestSentAt.
     */
    public final void recordResponse(Response response) {
        long responded = response.sentRequestAtMillis();
        this.receiveTime = response.receivedResponseAtMillis() - responded;
        this.waitTime = responded - this.requestSentAt;
        this.responseRealtime = SystemClock.elapsedRealtime();
        // The stored lodId changes only when the response carries a non-empty header.
        String headerLodId = response.headers().get("lodId");
        if (!TextUtils.isEmpty(headerLodId)) {
            this.lodId = headerLodId;
        }
    }
}
