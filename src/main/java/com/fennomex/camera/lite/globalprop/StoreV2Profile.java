/*
 * A FlatBuffers table with three optional string fields, the pip, poster and makeup URLs, in slots
 * 0 to 2. Reading wraps a buffer whose first int gives the root table's offset from the buffer
 * position. Each getter looks up its vtable entry (byte offsets 4, 6 and 8 for slots 0, 1 and 2)
 * and returns null when the field is absent. The static builder methods write the same slots to
 * produce such a buffer, which StoreConfig loads from an asset.
 */
package com.fennomex.camera.lite.globalprop;

import android.support.annotation.Keep;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Keeps the class and its members from being removed or renamed when the app is shrunk.
 */
@Keep
public final class StoreV2Profile extends Table {
   public static StoreV2Profile getRootAsStoreV2Profile(ByteBuffer _bb) { return getRootAsStoreV2Profile(_bb, new StoreV2Profile()); }
  /**
   * Switches the caller's buffer to little-endian and reads the root offset at the current
   * position, so that position must be the start of the FlatBuffers data.
   */
  public static StoreV2Profile getRootAsStoreV2Profile(ByteBuffer _bb, StoreV2Profile obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public StoreV2Profile __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * The string is decoded from the buffer on every call rather than cached.
   */
  public String pipUrl() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns a view of the raw UTF-8 bytes of the field, or null when the field is absent.
   */
  public ByteBuffer pipUrlAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public String posterUrl() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer posterUrlAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public String makeupUrl() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer makeupUrlAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }

  /**
   * The string offsets must be created in the builder before startTable. An offset of 0 equals the
   * default, so that field is left out and reads back as null.
   */
  public static int createStoreV2Profile(FlatBufferBuilder builder,
      int pip_urlOffset,
      int poster_urlOffset,
      int makeup_urlOffset) {
    builder.startTable(3);
    // Fields are added from the last slot to the first, which does not change the slot each value
    // lands in.
    StoreV2Profile.addMakeupUrl(builder, makeup_urlOffset);
    StoreV2Profile.addPosterUrl(builder, poster_urlOffset);
    StoreV2Profile.addPipUrl(builder, pip_urlOffset);
    return StoreV2Profile.endStoreV2Profile(builder);
  }

  public static void startStoreV2Profile(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addPipUrl(FlatBufferBuilder builder, int pipUrlOffset) { builder.addOffset(0, pipUrlOffset, 0); }
  public static void addPosterUrl(FlatBufferBuilder builder, int posterUrlOffset) { builder.addOffset(1, posterUrlOffset, 0); }
  public static void addMakeupUrl(FlatBufferBuilder builder, int makeupUrlOffset) { builder.addOffset(2, makeupUrlOffset, 0); }
  public static int endStoreV2Profile(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  /**
   * Writes the root offset that getRootAsStoreV2Profile reads from the start of the buffer.
   */
  public static void finishStoreV2ProfileBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
