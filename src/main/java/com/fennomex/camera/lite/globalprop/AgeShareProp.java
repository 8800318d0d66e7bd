package com.fennomex.camera.lite.globalprop;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The two upload hosts of the age-share upload, a FlatBuffers table read from age_share_model.p2.
 */
public final class AgeShareProp extends Table {
  public static AgeShareProp getRootAsAgeShareProp(ByteBuffer _bb) { _bb.order(ByteOrder.LITTLE_ENDIAN); AgeShareProp obj = new AgeShareProp(); obj.__reset(_bb.getInt(_bb.position()) + _bb.position(), _bb); return obj; }

  public String uploadHost1() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public String uploadHost2() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
}
