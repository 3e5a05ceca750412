package com.miderex.wz.proto.rawlog.nano;

/**
 * <pre>
 * 点击事件
 * </pre>
 */
public final class Click extends
        com.google.protobuf.nano.MessageNano {

    /**
     * Shared zero-length array, created lazily under the library-wide lock.
     */
    private static volatile Click[] _emptyArray;

    public static Click[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Click[0];
                }
            }
        }
        return _emptyArray;
    }

    public Click() {
        clear();
    }

    /**
     * The message declares no fields, so clearing only invalidates the cached size.
     */
    public Click clear() {
        cachedSize = -1;
        return this;
    }

    @Override
    public Click mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Every tag is unknown here and skipped; the loop stops at tag 0 or an end-group tag.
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
            }
        }
    }

    public static Click parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new Click(), data);
    }

    public static Click parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new Click().mergeFrom(input);
    }
}
