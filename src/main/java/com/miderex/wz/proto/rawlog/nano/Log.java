/*
 * Bundles one log entry: an int32 event code and eight nested messages (LogTime, UID, PhoneMeta,
 * AppMeta, GeoInfo, Network, Click, Exposure). Each nested message is held as a reference that
 * stays null until the caller assigns it or mergeFrom reads it. computeSerializedSize and writeTo
 * emit the event only when it is non-zero, and emit only the non-null nested messages, each with
 * its own length prefix. mergeFrom creates a nested object the first time its tag appears and
 * merges into that same object on later appearances.
 */
package com.miderex.wz.proto.rawlog.nano;

/**
 * <pre>
 * 日志
 * </pre>
 */
public final class Log extends
        com.google.protobuf.nano.MessageNano {

    private static volatile Log[] _emptyArray;

    /**
     * Zero-length array built once and shared, under the same lazy-init lock as the other message
     * classes.
     */
    public static Log[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Log[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <pre>
     * 事件类型
     * </pre>
     */
    public int event;
    /**
     * <pre>
     * 时间
     * </pre>
     */
    public LogTime logTime;
    /**
     * <pre>
     * 用户信息
     * </pre>
     */
    public UID uid;
    /**
     * <pre>
     * 手机信息
     * </pre>
     */
    public PhoneMeta phoneMeta;
    /**
     * <pre>
     * APP信息
     * </pre>
     */
    public AppMeta appMeta;
    /**
     * Location block, field 6. When it is null, nothing is counted or written for it.
     */
    public GeoInfo geoInfo;
    /**
     * <pre>
     * 网络信息
     * </pre>
     */
    public Network network;
    /**
     * <pre>
     * 点击事件
     * </pre>
     */
    public Click click;
    /**
     * <pre>
     * 展示事件
     * </pre>
     */
    public Exposure exposure;

    public Log() {
        clear();
    }

    /**
     * Nested messages are set to null rather than cleared in place, so objects handed out earlier
     * are left untouched and the next mergeFrom allocates new ones.
     */
    public Log clear() {
        event = 0;
        logTime = null;
        uid = null;
        phoneMeta = null;
        appMeta = null;
        geoInfo = null;
        network = null;
        click = null;
        exposure = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Each nested message costs one tag byte, a varint of its own serialized size and that many
     * bytes; for example, a LogTime whose fields take 4 bytes adds 1 + 1 + 4 = 6.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // event 0 is the default and is not written, so an entry with event 0 decodes the same as
        // one with no event.
        if (this.event != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(1, this.event);
        }
        if (this.logTime != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(2, this.logTime);
        }
        if (this.uid != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(3, this.uid);
        }
        if (this.phoneMeta != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(4, this.phoneMeta);
        }
        if (this.appMeta != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(5, this.appMeta);
        }
        if (this.geoInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(6, this.geoInfo);
        }
        if (this.network != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(7, this.network);
        }
        if (this.click != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(8, this.click);
        }
        if (this.exposure != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(9, this.exposure);
        }
        return size;
    }

    /**
     * Reads tags until the end of input. The event field is overwritten by its last accepted
     * value, while a repeated nested field is merged into the existing object, so a later
     * occurrence replaces only the nested fields it contains.
     */
    @Override
    public Log mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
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
                // 8 is field 1 as a varint. Only codes 0 through 6 are accepted. Any other value
                // is still read, which keeps the stream aligned, but is then dropped, leaving
                // event as it was.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            this.event = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    // Reusing the existing object makes repeated occurrences of field 2 merge
                    // rather than replace; tags 26 through 74 follow the same pattern.
                    if (this.logTime == null) {
                        this.logTime = new LogTime();
                    }
                    // readMessage limits the nested read to the length prefix, so the nested
                    // mergeFrom stops at that boundary when readTag returns 0 there.
                    input.readMessage(this.logTime);
                    break;
                }
                case 26: {
                    if (this.uid == null) {
                        this.uid = new UID();
                    }
                    input.readMessage(this.uid);
                    break;
                }
                case 34: {
                    if (this.phoneMeta == null) {
                        this.phoneMeta = new PhoneMeta();
                    }
                    input.readMessage(this.phoneMeta);
                    break;
                }
                case 42: {
                    if (this.appMeta == null) {
                        this.appMeta = new AppMeta();
                    }
                    input.readMessage(this.appMeta);
                    break;
                }
                case 50: {
                    if (this.geoInfo == null) {
                        this.geoInfo = new GeoInfo();
                    }
                    input.readMessage(this.geoInfo);
                    break;
                }
                case 58: {
                    if (this.network == null) {
                        this.network = new Network();
                    }
                    input.readMessage(this.network);
                    break;
                }
                case 66: {
                    if (this.click == null) {
                        this.click = new Click();
                    }
                    input.readMessage(this.click);
                    break;
                }
                case 74: {
                    if (this.exposure == null) {
                        this.exposure = new Exposure();
                    }
                    input.readMessage(this.exposure);
                    break;
                }
            }
        }
    }

    /**
     * Decodes a whole byte array into a new Log, including all nested messages; malformed input
     * raises InvalidProtocolBufferNanoException.
     */
    public static Log parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new Log(), data);
    }

    public static Log parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new Log().mergeFrom(input);
    }

    /**
     * Writes fields in field-number order under the same null and zero checks as
     * computeSerializedSize, so the byte count it predicted matches what is written.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.event != 0) {
            output.writeInt32(1, this.event);
        }
        if (this.logTime != null) {
            output.writeMessage(2, this.logTime);
        }
        if (this.uid != null) {
            output.writeMessage(3, this.uid);
        }
        if (this.phoneMeta != null) {
            output.writeMessage(4, this.phoneMeta);
        }
        if (this.appMeta != null) {
            output.writeMessage(5, this.appMeta);
        }
        if (this.geoInfo != null) {
            output.writeMessage(6, this.geoInfo);
        }
        if (this.network != null) {
            output.writeMessage(7, this.network);
        }
        if (this.click != null) {
            output.writeMessage(8, this.click);
        }
        if (this.exposure != null) {
            output.writeMessage(9, this.exposure);
        }
        super.writeTo(output);
    }
}
