/*
 * Carries two int32 timestamps, submit and phone, as protobuf fields 1 and 2; Log embeds this
 * message as its field 2. Both fields default to 0, and a 0 is neither counted nor written, so
 * zero and absent decode alike.
 */
package com.miderex.wz.proto.rawlog.nano;

/**
 * <pre>
 * 时间
 * </pre>
 */
public final class LogTime extends
        com.google.protobuf.nano.MessageNano {

    private static volatile LogTime[] _emptyArray;

    /**
     * The same lazily built, shared zero-length array as in the other message classes.
     */
    public static LogTime[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LogTime[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <pre>
     * 服务器提交时间
     * </pre>
     *
     * <code>int32 submit = 1;</code>
     */
    public int submit;
    /**
     * <pre>
     * 生成日志时间
     * </pre>
     *
     * <code>int32 phone = 2;</code>
     */
    public int phone;

    public LogTime() {
        clear();
    }

    /**
     * Zeroes both fields, marks the cached size as unknown with -1, and returns this for chaining.
     */
    public LogTime clear() {
        submit = 0;
        phone = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * Each non-zero field adds one tag byte plus its varint. For example, submit = 300 takes two
     * value bytes, 3 bytes in all, and a negative value takes ten value bytes, 11 in all.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.submit != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(1, this.submit);
        }
        if (this.phone != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(2, this.phone);
        }
        return size;
    }

    @Override
    public LogTime mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Tag 8 is field 1 and tag 16 is field 2, both varints. A field that appears twice keeps
        // its last value, and unknown tags are skipped.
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
                    this.submit = input.readInt32();
                    break;
                }
                case 16: {
                    this.phone = input.readInt32();
                    break;
                }
            }
        }
    }

    public static LogTime parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new LogTime(), data);
    }

    public static LogTime parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new LogTime().mergeFrom(input);
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Uses the same zero checks as computeSerializedSize, so the written bytes match the
        // computed size.
        if (this.submit != 0) {
            output.writeInt32(1, this.submit);
        }
        if (this.phone != 0) {
            output.writeInt32(2, this.phone);
        }
        super.writeTo(output);
    }
}
