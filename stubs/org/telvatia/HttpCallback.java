// Stand-in for org.telvatia.HttpCallback of the maker's HTTP SDK: the answer of an asynchronous call.
package org.telvatia;

import java.io.IOException;

public interface HttpCallback<T> {
    void onError(IOException e);

    void onResult(Result<T> result);
}
