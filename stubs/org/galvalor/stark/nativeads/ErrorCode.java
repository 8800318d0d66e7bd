package org.galvalor.stark.nativeads;

// Stand-in for the native ad SDK's ErrorCode: how a native ad request ended, with its report name.
public enum ErrorCode {
    RESULT_0K("ok"),
    UNSPECIFIED("unspecified"),
    STARK_CLOSED("stark_closed"),
    CONNECTION_ERROR("connection_error"),
    NETWORK_INVALID_PARAMETER("network_invalid_parameter"),
    NETWORK_INVALID_REQUEST("network_invalid_request"),
    NETWORK_NO_FILL("network_no_fill"),
    NETWORK_TIMEOUT("network_timeout"),
    NETWORK_RETURN_NULL_RESULT("network_return_null_result"),
    IMAGE_URL_EMPTY("image_url_empty"),
    IMAGE_DOWNLOAD_FAILURE("image_download_failure"),
    LOADER_CANCEL("loader_cancel");

    public final String statusName;

    ErrorCode(String statusName) {
        this.statusName = statusName;
    }
}
