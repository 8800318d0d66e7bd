/*
 * Sends one image file as a multipart POST and reports the outcome to an UploadCallback. The host
 * is read from flatbuffer props loaded from an asset, and a shared OkHttp client is built on first
 * use. Only the newest call is tracked in static state, and starting an upload cancels the
 * previous one. Each instance is the OkHttp callback for one call and arms a five-second Handler
 * timeout. claimReport lets the timeout, failure and response paths report at most once per
 * instance, and the server's "data" string is kept for getResponseData.
 */
package com.fennomex.camera.lite.upload;

import android.os.Handler;
import android.os.Message;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.globalprop.AgeShareProp;
import com.fennomex.camera.lite.globalprop.GlobalProps;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.homeplanet.asset.AssetFileReader;
import org.interlaken.common.a.b_2;
import org.interlaken.common.f.i_2;
import org.json.JSONObject;

public final class ImageUploader implements Callback {
    /**
     * The newest enqueued call; handlers compare their own call with it to ignore superseded
     * uploads, and it is set to null once a result is taken.
     */
    private static Call currentCall;
    private static OkHttpClient client;
    /**
     * The "data" field of the last response; it is null from the start of each upload until a
     * response is parsed.
     */
    private static String responseData;
    private static final MediaType imageMediaType = MediaType.parse("image/jpg");
    private final String filePath;
    private final UploadCallback callback;
    private final Call call;
    private Handler timeoutHandler = null;
    private boolean reported = false;

    private ImageUploader(String filePath, UploadCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
        // This captures the call that upload stored just before building this instance, so the
        // timeout can tell whether it has been superseded.
        call = currentCall;
        if (timeoutHandler == null) {
            // The no-argument Handler binds to the current thread's Looper, so upload must run on
            // a thread that has one.
            timeoutHandler = new Handler() {
                @Override
                public final void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (currentCall != call || call.isCanceled()) {
                        return;
                    }
                    // The call is not cancelled here, so a late response is still parsed, but
                    // claimReport then returns false and no second callback fires.
                    currentCall = null;
                    if (ImageUploader.this.callback != null && claimReport()) {
                        ImageUploader.this.callback.onUploadFailure(filePath);
                    }
                }
            };
        }
        reported = false;
        // report a failure if no answer arrives within 5 seconds
        timeoutHandler.sendEmptyMessageDelayed(0, 5000);
    }

    public static String getResponseData() {
        return responseData;
    }

    public static void upload(String filePath, UploadCallback callback) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("package_name", CameraApp.getContext().getPackageName());
        File file = new File(filePath);
        multipartBuilder.addFormDataPart("file_sign", i_2.a(file));
        multipartBuilder.addFormDataPart("pic", file.getName(), RequestBody.create(imageMediaType, file));
        // The props are parsed from the asset once and reused by later uploads.
        if (GlobalProps.ageShareProp == null) {
            GlobalProps.ageShareProp = AgeShareProp.getRootAsAgeShareProp(AssetFileReader.readBuffer(CameraApp.getContext(), "age_share_model.p2"));
        }

        // The host is uploadHost1 when b_2.l() returns 1, otherwise uploadHost2.
        final String uploadUrl = b_2.l() == 1 ? GlobalProps.ageShareProp.uploadHost1() : GlobalProps.ageShareProp.uploadHost2();
        MultipartBody requestBody = multipartBuilder.build();
        Request request = new Request.Builder().url(uploadUrl).method("POST", requestBody).build();
        // Starting a new upload cancels the previous call first.
        if (currentCall != null) {
            currentCall.cancel();
        }
        if (client == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            clientBuilder.followSslRedirects(true);
            clientBuilder.followRedirects(true);
            client = clientBuilder.build();
        }

        // currentCall must be set before the constructor runs, because the constructor copies it
        // as this instance's call.
        currentCall = client.newCall(request);
        responseData = null;
        ImageUploader fileCallback = new ImageUploader(filePath, callback);
        currentCall.enqueue(fileCallback);
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Nothing is reported when the call was cancelled.
        if (!call.isCanceled()) {
            currentCall = null;
            timeoutHandler.removeMessages(0);
            if (callback != null && claimReport()) {
                callback.onUploadFailure(filePath);
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        try {
            // The body is read before the cancel check.
            String responseText = response.body().string();
            if (!call.isCanceled()) {
                timeoutHandler.removeMessages(0);
                currentCall = null;
                JSONObject jsonObject = new JSONObject(responseText);
                if (callback != null) {
                    // getInt and getString throw if a key is missing; the catch below turns that
                    // into a failure report.
                    int errorCode = jsonObject.getInt("error_code");
                    responseData = jsonObject.getString("data");
                    if (claimReport()) {
                        // An error_code of 0 reports success, and any other value, for example 1,
                        // reports failure.
                        if (0 == errorCode) {
                            callback.onUploadSuccess(filePath);
                        } else {
                            callback.onUploadFailure(filePath);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here, whether from reading the body, parsing the JSON or a missing
            // key, clears the pending timeout and is reported as a failure.
            timeoutHandler.removeMessages(0);
            if (callback != null && claimReport()) {
                callback.onUploadFailure(filePath);
            }
        }
    }

    /**
     * Synchronized because the timeout runs on the Handler's thread while OkHttp delivers results
     * on its own threads; the first caller wins and every later call returns false.
     */
    private synchronized boolean claimReport() {
        if (reported) {
            return false;
        }
        reported = true;
        return true;
    }

}
