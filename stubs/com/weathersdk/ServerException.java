// Stand-in for com.weathersdk.ServerException of the weather SDK: a failed weather request.
package com.weathersdk;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
