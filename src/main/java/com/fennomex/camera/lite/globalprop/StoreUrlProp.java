package com.fennomex.camera.lite.globalprop;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The store's server domain and request paths, a FlatBuffers table read from store_prop.p2.
 */
public final class StoreUrlProp extends Table {
  public static StoreUrlProp getRootAsStoreUrlProp(ByteBuffer _bb) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (new StoreUrlProp().__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public StoreUrlProp __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  private String field(int vtableOffset) { int o = __offset(vtableOffset); return o != 0 ? __string(o + bb_pos) : null; }
  public String storeDomain() { return field(4); }
  public String feedUrl() { return field(6); }
  public String homeUrl() { return field(8); }
  public String listUrl() { return field(10); }
  public String stickerDetailUrl() { return field(12); }
  public String filterDetailUrl() { return field(14); }
  public String collageDetailUrl() { return field(16); }
  public String activeUrl() { return field(18); }
}
