package com.fennomex.camera.lite.globalprop;

import com.fennomex.camera.lite.CameraApp;
import com.google.flatbuffers.Table;

import org.homeplanet.asset.AssetFileReader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The two upload hosts of the age-share upload and the share link prefix, a FlatBuffers table read
 * from age_share_model.p2.
 */
public final class AgeShareProp extends Table {
  public static AgeShareProp getRootAsAgeShareProp(ByteBuffer _bb) { _bb.order(ByteOrder.LITTLE_ENDIAN); AgeShareProp obj = new AgeShareProp(); obj.__reset(_bb.getInt(_bb.position()) + _bb.position(), _bb); return obj; }

  public String uploadHost1() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public String uploadHost2() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public String shareUrl() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }

  /** The prefix of the age share link, from the same asset the upload reads. */
  public static String getShareUrl() {
    if (GlobalProps.ageShareProp == null) {
      GlobalProps.ageShareProp = getRootAsAgeShareProp(AssetFileReader.readBuffer(CameraApp.getContext(), "age_share_model.p2"));
    }
    return GlobalProps.ageShareProp.shareUrl();
  }
}
