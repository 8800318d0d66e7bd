/*
 * Reads the string fields of one FlatBuffers table in place from the buffer, decoding each only
 * when its accessor is called.
 */
package com.fennomex.camera.lite.globalprop;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The store server's address and request paths, a FlatBuffers table read from store_prop.p2.
 */
public final class StoreUrlProp extends Table {
  /**
   * The buffer's first 4 bytes, little-endian, give the root table's offset from the buffer
   * position.
   */
  public static StoreUrlProp getRootAsStoreUrlProp(ByteBuffer _bb) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (new StoreUrlProp().__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public StoreUrlProp __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * Field n sits in vtable slot 4 + 2n, so storeDomain is field 0 and homeUrl is field 7.
   */
  public String storeDomain() { return string(4); }
  public String feedUrl() { return string(6); }
  public String listUrl() { return string(8); }
  public String stickerDetailUrl() { return string(10); }
  public String filterDetailUrl() { return string(12); }
  public String collageDetailUrl() { return string(14); }
  public String activeUrl() { return string(16); }
  public String homeUrl() { return string(18); }

  /**
   * __offset gives 0 when the table lacks the field, which becomes null.
   */
  private String string(int field) { int o = __offset(field); return o != 0 ? __string(o + bb_pos) : null; }
}
