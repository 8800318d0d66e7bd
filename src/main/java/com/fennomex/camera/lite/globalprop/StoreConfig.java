/*
 * Loads two FlatBuffers profiles from bundled assets when the shared instance is first built.
 * store_prop.p2 goes into urlProp, whose store domain is copied into domain, and then
 * store_v2_prop.p2 goes into profileV2. Both load methods are public, so callers can reload either
 * profile later.
 */
package com.fennomex.camera.lite.globalprop;

import com.fennomex.camera.lite.CameraApp;

import java.nio.ByteBuffer;

import org.homeplanet.asset.AssetFileReader;

/**
 * 道具配置
 */
public class StoreConfig {
    public String domain;

    /**
     * Replaced by loadUrlProp in the constructor.
     */
    public StoreUrlProp urlProp = new StoreUrlProp();


    public StoreV2Profile profileV2 = new StoreV2Profile();

    private StoreConfig() {
        loadUrlProp();
        loadV2Profile();
    }

    private static volatile StoreConfig instance;

    public static StoreConfig getInstance() {
        if (instance == null) {
            synchronized (StoreConfig.class) {
                if (instance == null) {
                    instance = new StoreConfig();
                }
            }
        }
        return instance;
    }

    /**
     * domain is read after urlProp is replaced, so it always comes from the newly loaded buffer.
     */
    public final void loadUrlProp() {
        ByteBuffer data;
        data = AssetFileReader.readBuffer(CameraApp.getContext(), "store_prop.p2");
        urlProp = StoreUrlProp.getRootAsStoreUrlProp(data);
        domain = urlProp.storeDomain();
    }

    /**
     * The profile reads its fields from this buffer on each getter call, so the buffer must not
     * change while profileV2 is in use.
     */
    public final void loadV2Profile() {
        ByteBuffer data;

        data = AssetFileReader.readBuffer(CameraApp.getContext(), "store_v2_prop.p2");
        profileV2 = StoreV2Profile.getRootAsStoreV2Profile(data);
    }
}
