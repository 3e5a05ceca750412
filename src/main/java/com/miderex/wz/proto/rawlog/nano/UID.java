/*
 * Holds ten string identifiers for a user or device as a protobuf nano message and converts them
 * to and from the wire format. Every field defaults to the empty string; writeTo and
 * computeSerializedSize skip empty fields under the same test, and mergeFrom overwrites a field
 * each time its tag appears, skipping unknown tags. The parseFrom factories run mergeFrom on a
 * fresh instance.
 */
package com.miderex.wz.proto.rawlog.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * <pre>
 * 用户标识码
 * </pre>
 */
public final class UID extends
        MessageNano {

    private static volatile UID[] _emptyArray;

    public static UID[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // Uses InternalNano.LAZY_INIT_LOCK, the same lock PhoneMeta's emptyArray takes, and
            // rechecks null inside it so only one array is ever stored.
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UID[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <pre>
     * 设备ID
     * </pre>
     */
    public String did;
    /**
     * <pre>
     * IOS广告标识码
     * </pre>
     */
    public String idfa;
    /**
     * <pre>
     * IOS应用全局标识
     * </pre>
     */
    public String idfv;
    /**
     * <pre>
     * Openudid
     * </pre>
     */
    public String openudid;
    /**
     * <pre>
     * 国际移动设备识别码
     * </pre>
     */
    public String imei;
    /**
     * <pre>
     * 国际移动用户识别码
     * </pre>
     */
    public String imsi;
    /**
     * <pre>
     * MAC地址
     * </pre>
     */
    public String mac;
    /**
     * <pre>
     * 安卓ID
     * </pre>
     */
    public String androidid;
    /**
     * Written and read as field 9, tag 74, like the other string fields.
     */
    public String acid;
    /**
     * <pre>
     * 虚拟ID
     * </pre>
     */
    public String uuid;

    public UID() {
        clear();
    }

    /**
     * Sets every field to the empty string and marks the cached size unknown with -1, so the next
     * size query recomputes it.
     */
    public UID clear() {
        did = "";
        idfa = "";
        idfv = "";
        openudid = "";
        imei = "";
        imsi = "";
        mac = "";
        androidid = "";
        acid = "";
        uuid = "";
        cachedSize = -1;
        return this;
    }

    /**
     * Fields go out in number order 1 to 10, each only when non-empty; fields must stay non-null,
     * because equals is called on each and a null one throws NullPointerException.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (!did.equals("")) {
            output.writeString(1, did);
        }
        if (!idfa.equals("")) {
            output.writeString(2, idfa);
        }
        if (!idfv.equals("")) {
            output.writeString(3, idfv);
        }
        if (!openudid.equals("")) {
            output.writeString(4, openudid);
        }
        if (!imei.equals("")) {
            output.writeString(5, imei);
        }
        if (!imsi.equals("")) {
            output.writeString(6, imsi);
        }
        if (!mac.equals("")) {
            output.writeString(7, mac);
        }
        if (!androidid.equals("")) {
            output.writeString(8, androidid);
        }
        if (!acid.equals("")) {
            output.writeString(9, acid);
        }
        if (!uuid.equals("")) {
            output.writeString(10, uuid);
        }
        super.writeTo(output);
    }

    /**
     * Adds each non-empty field under the same tests as writeTo; computeStringSize counts the tag,
     * the length prefix and the UTF-8 bytes.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!did.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(1, did);
        }
        if (!idfa.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, idfa);
        }
        if (!idfv.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(3, idfv);
        }
        if (!openudid.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(4, openudid);
        }
        if (!imei.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(5, imei);
        }
        if (!imsi.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(6, imsi);
        }
        if (!mac.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(7, mac);
        }
        if (!androidid.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(8, androidid);
        }
        if (!acid.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(9, acid);
        }
        if (!uuid.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(10, uuid);
        }
        return size;
    }

    /**
     * All ten fields are length-delimited, so each tag is field << 3 | 2: field 1 gives 10 and
     * field 10 gives 82. A repeated tag overwrites, so the last value read for a field wins.
     */
    @Override
    public UID mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 signals the end of the input.
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped; if the helper reports the merge should stop, the
                    // instance is returned with the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    this.did = input.readString();
                    break;
                }
                case 18: {
                    this.idfa = input.readString();
                    break;
                }
                case 26: {
                    this.idfv = input.readString();
                    break;
                }
                case 34: {
                    this.openudid = input.readString();
                    break;
                }
                case 42: {
                    this.imei = input.readString();
                    break;
                }
                case 50: {
                    this.imsi = input.readString();
                    break;
                }
                case 58: {
                    this.mac = input.readString();
                    break;
                }
                case 66: {
                    this.androidid = input.readString();
                    break;
                }
                case 74: {
                    this.acid = input.readString();
                    break;
                }
                case 82: {
                    this.uuid = input.readString();
                    break;
                }
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException, so the caller never receives a
     * partly filled instance.
     */
    public static UID parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UID(), data);
    }

    /**
     * Reads until the input yields tag 0, so the input's limit bounds the message.
     */
    public static UID parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new UID().mergeFrom(input);
    }
}
