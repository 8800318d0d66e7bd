package com.fennomex.camera.lite.upload;

import android.os.Handler;
import android.os.Message;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.globalprop.AgeShareProp;
import com.fennomex.camera.lite.globalprop.GlobalProps;

import j.aa;
import j.ab;
import j.e_2;
import j.f_2;
import j.u;
import j.v;
import j.w;
import j.z;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.homeplanet.b.a_2;
import org.interlaken.common.a.b_2;
import org.interlaken.common.f.i_2;
import org.json.JSONObject;

/**
 * Only one upload is tracked at a time: the static currentCall, client and responseData are shared
 * by every instance.
 */
public final class ImageUploader implements f_2 {
    private static e_2 currentCall;
    private static w client;
    private static String responseData;
    private static final u imageMediaType = u.a("image/jpg");
    private final String filePath;
    private final UploadCallback callback;
    private Handler timeoutHandler = null;
    private boolean timedOut = false;

    private ImageUploader(String uri, UploadCallback callback) {
        filePath = uri;
        this.callback = callback;
        if (timeoutHandler == null) {
            // Handler() binds to the calling thread's Looper, so the constructor, and therefore
            // upload, must run on a thread that has one.
            timeoutHandler = new Handler() {
                @Override
                public final void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (currentCall == null || currentCall.d()) {
                        return;
                    }
                    currentCall = null;
                    if (ImageUploader.this.callback != null) {
                        // Set before reporting so a late answer to the same request never reports
                        // a second result.
                        timedOut = true;
                        ImageUploader.this.callback.onUploadFailure(filePath);
                    }
                }
            };
        }
        timedOut = false;
        // report a failure if no answer arrives within 5 seconds
        timeoutHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Null until a parsed answer arrives for the latest upload.
     */
    public static String getResponseData() {
        return responseData;
    }

    public static void upload(String filePath, UploadCallback callback) {
        v.a_2 multipartBuilder = new v.a_2().a(v.e);
        multipartBuilder.a("package_name", CameraApp.getContext().getPackageName());
        File file = new File(filePath);
        multipartBuilder.a("file_sign", i_2.a(file));
        multipartBuilder.a("pic", file.getName(), aa.a(imageMediaType, file));
        // Loaded once from "age_share_model.p2" and kept in GlobalProps for later uploads.
        if (GlobalProps.ageShareProp == null) {
            GlobalProps.ageShareProp = AgeShareProp.getRootAsAgeShareProp(a_2.a(CameraApp.getContext(), "age_share_model.p2"));
        }

        final String uploadUrl = b_2.l() == 1 ? GlobalProps.ageShareProp.uploadHost1() : GlobalProps.ageShareProp.uploadHost2();
        v requestBody = multipartBuilder.a();
        z request = new z.a_2().a(uploadUrl).a("POST", requestBody).a();
        // Starting a new upload calls c() on the previous call first.
        if (currentCall != null) {
            currentCall.c();
        }
        // Built once and reused. All three durations are at least 15 seconds, so the 5-second
        // handler fires first.
        if (client == null) {
            w.a_2 clientBuilder = new w.a_2()
                    .a(20, TimeUnit.SECONDS)
                    .c(15, TimeUnit.SECONDS)
                    .b(15, TimeUnit.SECONDS);
            clientBuilder.u = true;
            clientBuilder.v = true;
            client = clientBuilder.a();
        }

        currentCall = client.a(request);
        // Cleared so a value from an earlier upload is not read as this one's.
        responseData = null;
        ImageUploader fileCallback = new ImageUploader(filePath, callback);
        currentCall.a(fileCallback);
    }

    @Override
    public final void a(e_2 call, IOException e) {
        // Nothing is reported when d() is true.
        if (!call.d()) {
            currentCall = null;
            timeoutHandler.removeMessages(0);
            if (callback != null && !timedOut) {
                callback.onUploadFailure(filePath);
            }
        }
    }

    @Override
    public final void a(e_2 call, ab response) throws IOException {
        try {
            // The body is read before the d() check.
            String responseText = response.g.f();
            if (!call.d()) {
                timeoutHandler.removeMessages(0);
                currentCall = null;
                JSONObject jsonObject = new JSONObject(responseText);
                if (callback != null) {
                    int errorCode = jsonObject.getInt("error_code");
                    responseData = jsonObject.getString("data");
                    // After a timeout has been reported, responseData is still stored but no
                    // callback runs.
                    if (!timedOut) {
                        if (0 == errorCode) {
                            callback.onUploadSuccess(filePath);
                        } else {
                            callback.onUploadFailure(filePath);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onUploadFailure(filePath);
            }
        }
    }

}
