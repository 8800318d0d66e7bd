// Stand-in for org.telvatia.RetryHandler of the maker's HTTP SDK: told before a call is retried.
package org.telvatia;

public interface RetryHandler {
    void onRetry();
}
