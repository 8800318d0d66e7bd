/*
 * Encodes the bitmap to JPEG in memory, then writes SOI, a new big-endian EXIF APP1 block built
 * from the tag map, and the remainder of the encoded JPEG. That remainder starts after the
 * encoder's SOI, or after the end of any EXIF block the encoder already wrote. read fills the same
 * tag map from another JPEG's IFD0, so tags can be carried over to a new image before write.
 * setTag replaces any tag that has the same id.
 */
package com.fennomex.camera.lite.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes a bitmap as a JPEG whose EXIF block (APP1, IFD0) carries the tags set on the encoder.
 * Numeric tags only; they are written as LONG values, orientation as SHORT.
 */
public class ImageEncoder {
    public static final int TAG_WIDTH = 0x0100;
    public static final int TAG_HEIGHT = 0x0101;
    public static final int TAG_ORIENTATION = 0x0112;

    /**
     * Sorted by id, so IFD0 entries come out in ascending tag order, as TIFF expects.
     */
    private final Map<Integer, Tag> tags = new TreeMap<>();

    public static final class Tag {
        public final int id;
        public final long value;

        Tag(int id, long value) {
            this.id = id;
            this.value = value;
        }
    }

    /** Null when the value is no number. */
    public Tag buildTag(int id, Object value) {
        return value instanceof Number ? new Tag(id, ((Number) value).longValue()) : null;
    }

    public void setTag(Tag tag) {
        if (tag != null) {
            tags.put(tag.id, tag);
        }
    }

    /** Takes the IFD0 tags of a JPEG's EXIF block. */
    public void read(byte[] jpeg) throws IOException {
        int exif = findExif(jpeg);
        if (exif < 0) {
            throw new IOException("no EXIF block");
        }
        // Skips the marker, the length field and the 6-byte Exif header to reach the TIFF header.
        int tiff = exif + 10;
        // A TIFF header starting with 'I' ("II") is read little-endian; any other header is read
        // big-endian.
        boolean little = jpeg[tiff] == 'I';
        // IFD0's offset is counted from the start of the TIFF header.
        int ifd = tiff + (int) number(jpeg, tiff + 4, 4, little);
        int count = (int) number(jpeg, ifd, 2, little);
        for (int i = 0; i < count; i++) {
            // After the 2-byte count, each entry is 12 bytes: id, type, count and a 4-byte value
            // field.
            int entry = ifd + 2 + i * 12;
            int id = (int) number(jpeg, entry, 2, little);
            int type = (int) number(jpeg, entry + 2, 2, little);
            // Type 3 (SHORT) keeps its value in the first 2 bytes of the value field and type 4
            // (LONG) in all 4; entries of other types are skipped.
            if (type == 3) {
                setTag(new Tag(id, number(jpeg, entry + 8, 2, little)));
            } else if (type == 4) {
                setTag(new Tag(id, number(jpeg, entry + 8, 4, little)));
            }
        }
    }

    public void write(Bitmap bitmap, OutputStream out, int quality) throws IOException {
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, encoded);
        byte[] jpeg = encoded.toByteArray();
        // Skips the encoder's 2-byte SOI, which is written again below; 0 when the data does not
        // start with one.
        int rest = jpeg.length >= 2 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8 ? 2 : 0;
        int exif = findExif(jpeg);
        if (exif >= 0) {
            // Everything up to the end of an existing EXIF block is dropped; its length field
            // counts itself but not the marker, hence the +2.
            rest = exif + 2 + (int) number(jpeg, exif + 2, 2, false);
        }
        out.write(0xFF);
        out.write(0xD8);
        out.write(exifBlock());
        out.write(jpeg, rest, jpeg.length - rest);
    }

    private byte[] exifBlock() {
        int count = tags.size();
        // The segment length counts its own field: 2 + 6 Exif header + 8 TIFF header + 2 count +
        // 12 per tag + 4 next-IFD offset, so two tags give 46.
        int length = 2 + 6 + 8 + 2 + count * 12 + 4;
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        block.write(0xFF);
        block.write(0xE1);
        put(block, length, 2);
        block.write('E'); block.write('x'); block.write('i'); block.write('f'); block.write(0); block.write(0);
        // "MM" marks the TIFF data big-endian, matching the byte order put writes.
        block.write('M'); block.write('M');
        // 42 is the TIFF magic number; IFD0 follows the 8-byte header directly.
        put(block, 42, 2);
        put(block, 8, 4);
        put(block, count, 2);
        for (Tag tag : tags.values()) {
            put(block, tag.id, 2);
            if (tag.id == TAG_ORIENTATION) {
                put(block, 3, 2);
                put(block, 1, 4);
                // A SHORT sits at the front of the 4-byte value field, followed by 2 padding
                // bytes.
                put(block, tag.value, 2);
                put(block, 0, 2);
            } else {
                put(block, 4, 2);
                put(block, 1, 4);
                put(block, tag.value, 4);
            }
        }
        // A next-IFD offset of zero makes IFD0 the only directory.
        put(block, 0, 4);
        return block.toByteArray();
    }

    /** Offset of the APP1 marker of the EXIF block, -1 when there is none. */
    private static int findExif(byte[] jpeg) {
        int i = 2;
        // Walks the segments after SOI: each 0xFF marker is followed by a big-endian length that
        // counts itself but not the marker. The i + 10 bound keeps the Exif checks inside the
        // array.
        while (i + 10 < jpeg.length && (jpeg[i] & 0xFF) == 0xFF) {
            int marker = jpeg[i + 1] & 0xFF;
            if (marker == 0xE1 && jpeg[i + 4] == 'E' && jpeg[i + 5] == 'x' && jpeg[i + 6] == 'i' && jpeg[i + 7] == 'f') {
                return i;
            }
            // Stops at start of scan, because compressed image data follows it.
            if (marker == 0xDA) {
                break;
            }
            i += 2 + (int) number(jpeg, i + 2, 2, false);
        }
        return -1;
    }

    private static long number(byte[] data, int offset, int size, boolean little) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            // Bytes accumulate high first; for little-endian the index runs from the last byte
            // back, so 0x34 0x12 read little-endian gives 0x1234.
            int b = data[offset + (little ? size - 1 - i : i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    private static void put(ByteArrayOutputStream out, long value, int size) {
        for (int i = size - 1; i >= 0; i--) {
            // Writes the low size bytes big-endian, highest first; bits above them are dropped.
            out.write((int) (value >> (8 * i)) & 0xFF);
        }
    }
}
