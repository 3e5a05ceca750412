/*
 * Holds one location record as eleven protobuf fields, ten strings and one int32, and converts it
 * to and from the wire format through the nano runtime's MessageNano base class. The constructor
 * calls clear, so every string starts as "" and ts starts as 0. Callers then set the public fields
 * directly. computeSerializedSize and writeTo walk the fields in the same order and skip any field
 * still at its default, so a field set to "" or 0 decodes the same as an absent one. Log carries
 * this message as its field 6.
 */
package com.miderex.wz.proto.rawlog.nano;

/**
 * <pre>
 * 位置信息
 * </pre>
 */
public final class GeoInfo extends
        com.google.protobuf.nano.MessageNano {

    /**
     * Shared zero-length array, created on first use by emptyArray and then handed to every
     * caller. It is volatile so that a thread which sees it non-null also sees the finished array.
     */
    private static volatile GeoInfo[] _emptyArray;

    /**
     * Returns the same zero-length GeoInfo array on every call and builds it only once, using
     * double-checked locking.
     */
    public static GeoInfo[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // The lock is the runtime's single lazy-init lock, which the emptyArray methods of the
            // other message classes here also use.
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                // Checked again inside the lock because another thread may have created the array
                // while this one waited.
                if (_emptyArray == null) {
                    _emptyArray = new GeoInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <pre>
     * 定位城市
     * </pre>
     *
     * <code>string city = 1;</code>
     */
    public String city;
    /**
     * <pre>
     * 纬度
     * </pre>
     *
     * <code>string latitude = 2;</code>
     */
    public String latitude;
    /**
     * <pre>
     * 经度
     * </pre>
     *
     * <code>string longitude = 3;</code>
     */
    public String longitude;
    /**
     * <pre>
     * 定位精度，单位为米
     * </pre>
     *
     * <code>string accuracy = 4;</code>
     */
    public String accuracy;
    /**
     * <pre>
     * 坐标变换时间 unix epoch int32
     * </pre>
     *
     * <code>int32 ts = 5;</code>
     */
    public int ts;
    /**
     * <pre>
     * AOI码
     * </pre>
     *
     * <code>string aoiCode = 6;</code>
     */
    public String aoiCode;
    /**
     * <pre>
     * AOI中的点
     * </pre>
     *
     * <code>string aoiCenterPoint = 7;</code>
     */
    public String aoiCenterPoint;
    /**
     * <pre>
     * AOI的ID, 形式如:编号
     * </pre>
     *
     * <code>string aoiId = 8;</code>
     */
    public String aoiId;
    /**
     * <pre>
     * AOI的名称
     * </pre>
     *
     * <code>string aoiName = 9;</code>
     */
    public String aoiName;
    /**
     * <pre>
     * 商圈名称
     * </pre>
     *
     * <code>string baName = 10;</code>
     */
    public String baName;
    /**
     * <pre>
     * 商圈中心
     * </pre>
     *
     * <code>string baCenterPoint = 11;</code>
     */
    public String baCenterPoint;

    public GeoInfo() {
        clear();
    }

    /**
     * Resets every field to its default and returns this so calls can be chained. The string
     * fields must never be null, because computeSerializedSize and writeTo call equals on them and
     * a null would throw NullPointerException.
     */
    public GeoInfo clear() {
        city = "";
        latitude = "";
        longitude = "";
        accuracy = "";
        ts = 0;
        aoiCode = "";
        aoiCenterPoint = "";
        aoiId = "";
        aoiName = "";
        baName = "";
        baCenterPoint = "";
        // -1 marks the cached serialized size as unknown, so the base class recomputes it instead
        // of reusing a size from before the reset.
        cachedSize = -1;
        return this;
    }

    /**
     * Adds the encoded length of each non-default field to the base class's contribution. The base
     * class caches this total as the message size.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each string costs one tag byte, a varint length and its UTF-8 bytes; for example, city
        // "abc" adds 1 + 1 + 3 = 5 bytes.
        if (!this.city.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(1, this.city);
        }
        if (!this.latitude.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(2, this.latitude);
        }
        if (!this.longitude.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(3, this.longitude);
        }
        if (!this.accuracy.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(4, this.accuracy);
        }
        // ts is encoded as a varint: ts = 5 adds 1 tag byte + 1 value byte = 2, while a negative
        // ts is sign-extended to ten value bytes, 11 in all.
        if (this.ts != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(5, this.ts);
        }
        if (!this.aoiCode.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(6, this.aoiCode);
        }
        if (!this.aoiCenterPoint.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(7, this.aoiCenterPoint);
        }
        if (!this.aoiId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(8, this.aoiId);
        }
        if (!this.aoiName.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(9, this.aoiName);
        }
        if (!this.baName.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(10, this.baName);
        }
        if (!this.baCenterPoint.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(11, this.baCenterPoint);
        }
        return size;
    }

    /**
     * Reads tag after tag and stores each known field, so a field that appears twice keeps its
     * last value. Fields absent from the input keep whatever they held before the call.
     */
    @Override
    public GeoInfo mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input, which ends the message.
                case 0:
                    return this;
                // Tags this class does not know are skipped; a false result, given for an
                // end-group tag, stops reading.
                default: {
                    if (!com.google.protobuf.nano.WireFormatNano
                            .parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // A tag is the field number times 8 plus the wire type: 10 is field 1 with type 2
                // (length-delimited), and the same holds for the other string cases, 18 through
                // 90.
                case 10: {
                    this.city = input.readString();
                    break;
                }
                case 18: {
                    this.latitude = input.readString();
                    break;
                }
                case 26: {
                    this.longitude = input.readString();
                    break;
                }
                case 34: {
                    this.accuracy = input.readString();
                    break;
                }
                // 40 is field 5 with wire type 0 (varint), the only non-string field here.
                case 40: {
                    this.ts = input.readInt32();
                    break;
                }
                case 50: {
                    this.aoiCode = input.readString();
                    break;
                }
                case 58: {
                    this.aoiCenterPoint = input.readString();
                    break;
                }
                case 66: {
                    this.aoiId = input.readString();
                    break;
                }
                case 74: {
                    this.aoiName = input.readString();
                    break;
                }
                case 82: {
                    this.baName = input.readString();
                    break;
                }
                case 90: {
                    this.baCenterPoint = input.readString();
                    break;
                }
            }
        }
    }

    /**
     * Decodes a complete byte array into a new GeoInfo; malformed data raises
     * InvalidProtocolBufferNanoException.
     */
    public static GeoInfo parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new GeoInfo(), data);
    }

    public static GeoInfo parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GeoInfo().mergeFrom(input);
    }

    /**
     * Writes the non-default fields in field-number order, under exactly the conditions used by
     * computeSerializedSize, so the computed size matches the bytes written.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (!this.city.equals("")) {
            output.writeString(1, this.city);
        }
        if (!this.latitude.equals("")) {
            output.writeString(2, this.latitude);
        }
        if (!this.longitude.equals("")) {
            output.writeString(3, this.longitude);
        }
        if (!this.accuracy.equals("")) {
            output.writeString(4, this.accuracy);
        }
        if (this.ts != 0) {
            output.writeInt32(5, this.ts);
        }
        if (!this.aoiCode.equals("")) {
            output.writeString(6, this.aoiCode);
        }
        if (!this.aoiCenterPoint.equals("")) {
            output.writeString(7, this.aoiCenterPoint);
        }
        if (!this.aoiId.equals("")) {
            output.writeString(8, this.aoiId);
        }
        if (!this.aoiName.equals("")) {
            output.writeString(9, this.aoiName);
        }
        if (!this.baName.equals("")) {
            output.writeString(10, this.baName);
        }
        if (!this.baCenterPoint.equals("")) {
            output.writeString(11, this.baCenterPoint);
        }
        // The base class's output goes last, after all declared fields.
        super.writeTo(output);
    }
}
