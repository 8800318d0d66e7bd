// Stand-in for org.telvatia.converter.ResponseConverter of the maker's HTTP SDK: turns an OkHttp
// response into a Result.
package org.telvatia.converter;

import org.telvatia.Result;
import org.telvatia.request.Request;

import java.io.IOException;

import okhttp3.Response;

public interface ResponseConverter<T> {
    void prepare(Request request);

    Result<T> convert(Response response) throws IOException;
}
