/*
 * Outcome of one request: code 0 means success and any other code a failure. httpCode holds the
 * HTTP status and error the cause. The no-argument constructor marks an empty result with code -3.
 */
package org.telvatia;

/**
 * 结果包装类
 */
public final class Result<T> {
    public int code = 0;

    public int httpCode = 200;
    /**
     * 异常
     */
    public Throwable error;

    public T data;

    /**
     * 空结果
     */
    public Result() {
        this.code = -3;
    }

    public Result(T data) {
        this.data = data;
    }

    public Result(int errorCode, int httpCode) {
        this(errorCode, httpCode, null);
    }

    public Result(int errorCode, int httpCode, Throwable e) {
        this.code = errorCode;
        this.httpCode = httpCode;
        this.error = e;
    }

    @Override
    public String toString() {
        return "";
    }
}
