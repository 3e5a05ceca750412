/*
 * Holds one network snapshot as protobuf fields 1 through 10: a signal code, eight strings, and a
 * repeated string list, wifiList. Log embeds this message as its field 7. Unlike the other
 * messages, signal defaults to the constant Wearn.NET_UNKNOWN, and computeSerializedSize and
 * writeTo compare against that constant rather than 0. wifiList is written as one tagged entry per
 * non-null element, and mergeFrom appends each run of consecutive entries to the current array
 * instead of replacing it.
 */
package com.miderex.wz.proto.rawlog.nano;

/**
 * <pre>
 * 网络信息
 * </pre>
 */
public final class Network extends
        com.google.protobuf.nano.MessageNano {

    private static volatile Network[] _emptyArray;

    /**
     * Lazily built zero-length array shared by all callers, guarded by the runtime's common
     * lazy-init lock.
     */
    public static Network[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Network[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <pre>
     * 信号强度
     * </pre>
     */
    public int signal;
    /**
     * <pre>
     * 运营商
     * </pre>
     *
     * <code>string carrier = 2;</code>
     */
    public String carrier;
    /**
     * <pre>
     * IP地址
     * </pre>
     *
     * <code>string ip = 3;</code>
     */
    public String ip;
    /**
     * <pre>
     * 无线网络标识SSID
     * </pre>
     *
     * <code>string ssid = 4;</code>
     */
    public String ssid;
    /**
     * <pre>
     * 无线网络标识BSSID
     * </pre>
     *
     * <code>string bssid = 5;</code>
     */
    public String bssid;
    /**
     * <pre>
     * 移动国家代码
     * </pre>
     *
     * <code>string mcc = 6;</code>
     */
    public String mcc;
    /**
     * <pre>
     * 移动网络代码
     * </pre>
     *
     * <code>string mnc = 7;</code>
     */
    public String mnc;
    /**
     * <pre>
     * 位置区域代码
     * </pre>
     *
     * <code>string lac = 8;</code>
     */
    public String lac;
    /**
     * <pre>
     * cell id
     * </pre>
     *
     * <code>string cellid = 9;</code>
     */
    public String cellid;
    /**
     * <pre>
     * Wi-Fi列表
     * </pre>
     *
     * <code>repeated string wifiList = 10;</code>
     */
    public String[] wifiList;

    public Network() {
        clear();
    }

    /**
     * Restores every field to its default. signal goes to Wearn.NET_UNKNOWN, the same value the
     * size and write checks treat as absent, so a cleared message serializes no signal.
     */
    public Network clear() {
        signal = Wearn.NET_UNKNOWN;
        carrier = "";
        ip = "";
        ssid = "";
        bssid = "";
        mcc = "";
        mnc = "";
        lac = "";
        cellid = "";
        // The runtime's shared empty String array, so a cleared message holds a non-null array
        // without allocating one of its own.
        wifiList = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // signal is skipped only when it equals Wearn.NET_UNKNOWN; any other value is counted,
        // even 0.
        if (this.signal != Wearn.NET_UNKNOWN) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(1, this.signal);
        }
        if (!this.carrier.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(2, this.carrier);
        }
        if (!this.ip.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(3, this.ip);
        }
        if (!this.ssid.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(4, this.ssid);
        }
        if (!this.bssid.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(5, this.bssid);
        }
        if (!this.mcc.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(6, this.mcc);
        }
        if (!this.mnc.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(7, this.mnc);
        }
        if (!this.lac.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(8, this.lac);
        }
        if (!this.cellid.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(9, this.cellid);
        }
        // A null or empty list adds nothing. Null elements are skipped both here and in writeTo,
        // so the count stays in step with the bytes written.
        if (this.wifiList != null && this.wifiList.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < this.wifiList.length; i++) {
                String element = this.wifiList[i];
                if (element != null) {
                    dataCount++;
                    dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // Each element carries its own tag, and tag 82 fits in one byte; for example, ["ab",
            // "c"] costs (1 + 1 + 2) + (1 + 1 + 1) = 7 bytes.
            size += 1 * dataCount;
        }
        return size;
    }

    @Override
    public Network mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Reads tags until the end of input or an end-group tag. String fields keep their last
        // value, while wifiList grows with every occurrence of tag 82.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!com.google.protobuf.nano.WireFormatNano
                            .parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    int value = input.readInt32();
                    // Other values are read and dropped, leaving signal unchanged.
                    switch (value) {
                        case Wearn.NET_UNKNOWN:
                        case Wearn.NET_WIFI:
                        case Wearn.NET_2G:
                        case Wearn.NET_3G:
                        case Wearn.NET_4G:
                        case Wearn.NET_OFFLINE:
                            this.signal = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    this.carrier = input.readString();
                    break;
                }
                case 26: {
                    this.ip = input.readString();
                    break;
                }
                case 34: {
                    this.ssid = input.readString();
                    break;
                }
                case 42: {
                    this.bssid = input.readString();
                    break;
                }
                case 50: {
                    this.mcc = input.readString();
                    break;
                }
                case 58: {
                    this.mnc = input.readString();
                    break;
                }
                case 66: {
                    this.lac = input.readString();
                    break;
                }
                case 74: {
                    this.cellid = input.readString();
                    break;
                }
                // 82 is field 10 with wire type 2; each entry of the repeated string field arrives
                // as its own tagged string.
                case 82: {
                    // Counts this entry plus every directly following entry with tag 82, then
                    // rewinds the input, so the whole run fits in one new array.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano
                            .getRepeatedFieldArrayLength(input, 82);
                    // Existing elements are copied to the front and new ones are appended; for
                    // example, 2 held elements and a run of 3 give a 5-slot array with the new
                    // strings at indices 2 to 4.
                    int i = this.wifiList == null ? 0 : this.wifiList.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(this.wifiList, 0, newArray, 0, i);
                    }
                    // After each string except the last, the next tag is read; the count above
                    // guarantees it is another 82. The last string is read without consuming the
                    // tag after it, so the outer loop's readTag sees the next field.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.wifiList = newArray;
                    break;
                }
            }
        }
    }

    /**
     * Decodes a whole byte array into a new Network; malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    public static Network parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new Network(), data);
    }

    public static Network parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new Network().mergeFrom(input);
    }

    /**
     * Writes fields in field-number order under the same conditions as computeSerializedSize, so
     * the written bytes match the computed size.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.signal != Wearn.NET_UNKNOWN) {
            output.writeInt32(1, this.signal);
        }
        if (!this.carrier.equals("")) {
            output.writeString(2, this.carrier);
        }
        if (!this.ip.equals("")) {
            output.writeString(3, this.ip);
        }
        if (!this.ssid.equals("")) {
            output.writeString(4, this.ssid);
        }
        if (!this.bssid.equals("")) {
            output.writeString(5, this.bssid);
        }
        if (!this.mcc.equals("")) {
            output.writeString(6, this.mcc);
        }
        if (!this.mnc.equals("")) {
            output.writeString(7, this.mnc);
        }
        if (!this.lac.equals("")) {
            output.writeString(8, this.lac);
        }
        if (!this.cellid.equals("")) {
            output.writeString(9, this.cellid);
        }
        // Each non-null element becomes its own field-10 entry, which mergeFrom reads back as one
        // run and appends in the same order.
        if (this.wifiList != null && this.wifiList.length > 0) {
            for (int i = 0; i < this.wifiList.length; i++) {
                String element = this.wifiList[i];
                if (element != null) {
                    output.writeString(10, element);
                }
            }
        }
        super.writeTo(output);
    }
}
