/*
 * Holds a device-description record as a protobuf nano message and converts it to and from the
 * protobuf wire format. clear() sets every field to its default, and writeTo and
 * computeSerializedSize skip exactly those default-valued fields, so a field left at its default
 * takes no bytes and reads back as the default. mergeFrom reads tags until the input ends,
 * overwriting single fields, appending appList entries and skipping unknown fields. The parseFrom
 * factories run mergeFrom on a fresh instance, and the os field takes its values from the
 * operating-system constants in Wearn.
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
 * 手机信息码
 * </pre>
 */
public final class PhoneMeta extends
        MessageNano {

    /**
     * Shared zero-length array created at most once; volatile makes the write in emptyArray
     * visible to threads that read the field without taking the lock.
     */
    private static volatile PhoneMeta[] _emptyArray;

    public static PhoneMeta[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // The second null check under the lock stops two threads that both saw null from each
            // creating their own array.
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PhoneMeta[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <pre>
     * 操作系统
     * </pre>
     */
    public int os;
    /**
     * <pre>
     * 操作系统版本号
     * </pre>
     */
    public String osVer;
    /**
     * <pre>
     * 手机厂商
     * </pre>
     */
    public String brand;
    /**
     * <pre>
     * 手机型号
     * </pre>
     */
    public String model;
    /**
     * <pre>
     * 是否为模拟器
     * </pre>
     */
    public boolean isVirtual;
    /**
     * <pre>
     * 是否为ROOT
     * </pre>
     */
    public boolean isRoot;
    /**
     * <pre>
     * 应用列表
     * </pre>
     */
    public String[] appList;
    /**
     * <pre>
     * 是否有电话卡
     * </pre>
     */
    public boolean isSim;
    /**
     * <pre>
     * 电话号码
     * </pre>
     */
    public String simNumber;
    /**
     * <pre>
     * 是否开启调试模式
     * </pre>
     */
    public boolean isUsbDebug;
    /**
     * <pre>
     * 陀螺仪
     * </pre>
     */
    public String gyroscope;
    /**
     * <pre>
     * 是否在充电
     * </pre>
     */
    public boolean isCharge;
    /**
     * <pre>
     * 是否开启代理
     * </pre>
     */
    public boolean isAgent;
    /**
     * <pre>
     * 是否开启VPN
     * </pre>
     */
    public boolean isVpn;
    /**
     * <pre>
     * 手机用户自定义的名称
     * </pre>
     */
    public String phoneName;
    /**
     * <pre>
     * 手机开机时间
     * </pre>
     */
    public String startUpTimestamp;
    /**
     * <pre>
     * 当前电量
     * </pre>
     */
    public int batteryConsumption;
    /**
     * <pre>
     * 当前储存
     * </pre>
     */
    public int currentStorage;
    /**
     * <pre>
     * 最大储存量
     * </pre>
     */
    public int maxStorage;
    /**
     * <pre>
     * API版本
     * </pre>
     */
    public String apiVer;
    /**
     * <pre>
     * 亮度
     * </pre>
     */
    public int screenLumi;
    /**
     * <pre>
     * 是否越狱
     * </pre>
     */
    public boolean jailBreak;

    /**
     * Delegates to clear so a new instance and a reset one start from the same defaults.
     */
    public PhoneMeta() {
        clear();
    }

    /**
     * Resets every field to its default and returns this for chaining; these defaults must match
     * the values writeTo and computeSerializedSize compare against, or default values would start
     * being written out.
     */
    public PhoneMeta clear() {
        os = Wearn.OS_OTHER;
        osVer = "";
        brand = "";
        model = "";
        isVirtual = false;
        isRoot = false;
        // An empty array rather than null; writeTo, computeSerializedSize and mergeFrom also
        // accept null here.
        appList = WireFormatNano.EMPTY_STRING_ARRAY;
        isSim = false;
        simNumber = "";
        isUsbDebug = false;
        gyroscope = "";
        isCharge = false;
        isAgent = false;
        isVpn = false;
        phoneName = "";
        startUpTimestamp = "";
        batteryConsumption = 0;
        currentStorage = 0;
        maxStorage = 0;
        apiVer = "";
        screenLumi = 0;
        jailBreak = false;
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // after the reset.
        cachedSize = -1;
        return this;
    }

    /**
     * Writes each non-default field in field-number order, 1 through 22. String fields must stay
     * non-null, since equals is called on them and a null one makes this throw
     * NullPointerException.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // os is skipped when it equals OS_OTHER, the value clear sets, so a message parsed without
        // field 1 ends with os at OS_OTHER.
        if (os != Wearn.OS_OTHER) {
            output.writeInt32(1, os);
        }
        if (!osVer.equals("")) {
            output.writeString(2, osVer);
        }
        if (!brand.equals("")) {
            output.writeString(3, brand);
        }
        if (!model.equals("")) {
            output.writeString(4, model);
        }
        if (isVirtual != false) {
            output.writeBool(5, isVirtual);
        }
        if (isRoot != false) {
            output.writeBool(6, isRoot);
        }
        // Each non-null element becomes its own field-7 entry and null elements are dropped, so
        // writing {"a", null, "b"} produces two entries.
        if (appList != null && appList.length > 0) {
            for (int i = 0; i < appList.length; i++) {
                String element = appList[i];
                if (element != null) {
                    output.writeString(7, element);
                }
            }
        }
        if (isSim != false) {
            output.writeBool(8, isSim);
        }
        if (!simNumber.equals("")) {
            output.writeString(9, simNumber);
        }
        if (isUsbDebug != false) {
            output.writeBool(10, isUsbDebug);
        }
        if (!gyroscope.equals("")) {
            output.writeString(11, gyroscope);
        }
        if (isCharge != false) {
            output.writeBool(12, isCharge);
        }
        if (isAgent != false) {
            output.writeBool(13, isAgent);
        }
        if (isVpn != false) {
            output.writeBool(14, isVpn);
        }
        if (!phoneName.equals("")) {
            output.writeString(15, phoneName);
        }
        if (!startUpTimestamp.equals("")) {
            output.writeString(16, startUpTimestamp);
        }
        if (batteryConsumption != 0) {
            output.writeInt32(17, batteryConsumption);
        }
        if (currentStorage != 0) {
            output.writeInt32(18, currentStorage);
        }
        if (maxStorage != 0) {
            output.writeInt32(19, maxStorage);
        }
        if (!apiVer.equals("")) {
            output.writeString(20, apiVer);
        }
        if (screenLumi != 0) {
            output.writeInt32(21, screenLumi);
        }
        if (jailBreak != false) {
            output.writeBool(22, jailBreak);
        }
        // Appends whatever the base class writes after the known fields.
        super.writeTo(output);
    }

    /**
     * Must add exactly the fields writeTo writes, under the same conditions, or the computed size
     * will not match the bytes actually written.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (os != Wearn.OS_OTHER) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, os);
        }
        if (!osVer.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, osVer);
        }
        if (!brand.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(3, brand);
        }
        if (!model.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(4, model);
        }
        if (isVirtual != false) {
            size += CodedOutputByteBufferNano
                    .computeBoolSize(5, isVirtual);
        }
        if (isRoot != false) {
            size += CodedOutputByteBufferNano
                    .computeBoolSize(6, isRoot);
        }
        // Repeated strings are sized in two parts: the length-prefixed payload of each non-null
        // element plus one tag byte per element.
        if (appList != null && appList.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < appList.length; i++) {
                String element = appList[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano
                            .computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // Field 7 with the length-delimited wire type has tag 7 << 3 | 2 = 58, which fits in
            // one varint byte, so three non-null elements add 3 tag bytes.
            size += 1 * dataCount;
        }
        if (isSim != false) {
            size += CodedOutputByteBufferNano
                    .computeBoolSize(8, isSim);
        }
        if (!simNumber.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(9, simNumber);
        }
        if (isUsbDebug != false) {
            size += CodedOutputByteBufferNano
                    .computeBoolSize(10, isUsbDebug);
        }
        if (!gyroscope.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(11, gyroscope);
        }
        if (isCharge != false) {
            size += CodedOutputByteBufferNano
                    .computeBoolSize(12, isCharge);
        }
        if (isAgent != false) {
            size += CodedOutputByteBufferNano
                    .computeBoolSize(13, isAgent);
        }
        if (isVpn != false) {
            size += CodedOutputByteBufferNano
                    .computeBoolSize(14, isVpn);
        }
        if (!phoneName.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(15, phoneName);
        }
        if (!startUpTimestamp.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(16, startUpTimestamp);
        }
        if (batteryConsumption != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(17, batteryConsumption);
        }
        if (currentStorage != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(18, currentStorage);
        }
        if (maxStorage != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(19, maxStorage);
        }
        if (!apiVer.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(20, apiVer);
        }
        if (screenLumi != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(21, screenLumi);
        }
        if (jailBreak != false) {
            size += CodedOutputByteBufferNano
                    .computeBoolSize(22, jailBreak);
        }
        return size;
    }

    /**
     * Each tag packs field number and wire type as field << 3 | type, so case 8 is field 1 as a
     * varint and case 58 is field 7 length-delimited. Single fields found in the input overwrite
     * current values; fields absent from it keep theirs.
     */
    @Override
    public PhoneMeta mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input, which ends the merge.
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped; the merge also stops when the helper reports it
                    // should, returning the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    int value = input.readInt32();
                    // Any other value is discarded and os keeps its previous value instead of
                    // falling back to OS_OTHER.
                    switch (value) {
                        case Wearn.OS_OTHER:
                        case Wearn.ANDROID:
                        case Wearn.IOS:
                            this.os = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    this.osVer = input.readString();
                    break;
                }
                case 26: {
                    this.brand = input.readString();
                    break;
                }
                case 34: {
                    this.model = input.readString();
                    break;
                }
                case 40: {
                    this.isVirtual = input.readBool();
                    break;
                }
                case 48: {
                    this.isRoot = input.readBool();
                    break;
                }
                case 58: {
                    // Counts how many field-7 entries follow back to back, starting with this one,
                    // and leaves the input positioned at that first entry.
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 58);
                    // New entries go after existing ones: with 2 entries already held and 3
                    // consecutive on the wire, newArray has 5 slots and reading starts at index 2.
                    int i = this.appList == null ? 0 : this.appList.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.appList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        // Consumes the next tag, already known to be 58 from the count above, so
                        // the next string can be read directly.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = input.readString();
                    // The tag after the final entry is left for the outer loop's readTag to
                    // dispatch; the field now refers to the new array, leaving the old array's
                    // contents as they were.
                    this.appList = newArray;
                    break;
                }
                case 64: {
                    this.isSim = input.readBool();
                    break;
                }
                case 74: {
                    this.simNumber = input.readString();
                    break;
                }
                case 80: {
                    this.isUsbDebug = input.readBool();
                    break;
                }
                case 90: {
                    this.gyroscope = input.readString();
                    break;
                }
                case 96: {
                    this.isCharge = input.readBool();
                    break;
                }
                case 104: {
                    this.isAgent = input.readBool();
                    break;
                }
                case 112: {
                    this.isVpn = input.readBool();
                    break;
                }
                case 122: {
                    this.phoneName = input.readString();
                    break;
                }
                // From field 16 on, tags need two varint bytes: 16 << 3 | 2 = 130.
                case 130: {
                    this.startUpTimestamp = input.readString();
                    break;
                }
                // Int32 fields are stored as read, with no range check, so negative values come
                // back unchanged.
                case 136: {
                    this.batteryConsumption = input.readInt32();
                    break;
                }
                case 144: {
                    this.currentStorage = input.readInt32();
                    break;
                }
                case 152: {
                    this.maxStorage = input.readInt32();
                    break;
                }
                case 162: {
                    this.apiVer = input.readString();
                    break;
                }
                case 168: {
                    this.screenLumi = input.readInt32();
                    break;
                }
                case 176: {
                    this.jailBreak = input.readBool();
                    break;
                }
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh instance; malformed data surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static PhoneMeta parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PhoneMeta(), data);
    }

    /**
     * Reads from the input's current position until readTag returns 0, so the input's limit
     * decides where the message ends.
     */
    public static PhoneMeta parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new PhoneMeta().mergeFrom(input);
    }
}
