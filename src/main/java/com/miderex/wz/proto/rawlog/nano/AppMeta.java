package com.miderex.wz.proto.rawlog.nano;

/**
 * <pre>
 * APP信息
 * </pre>
 */
public final class AppMeta extends
        com.google.protobuf.nano.MessageNano {

    /**
     * Shared zero-length array, created lazily under the library-wide lock.
     */
    private static volatile AppMeta[] _emptyArray;

    public static AppMeta[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AppMeta[0];
                }
            }
        }
        return _emptyArray;
    }

    public AppMeta() {
        clear();
    }

    /**
     * The message declares no fields, so clearing only invalidates the cached size.
     */
    public AppMeta clear() {
        cachedSize = -1;
        return this;
    }

    @Override
    public AppMeta mergeFrom(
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

    public static AppMeta parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new AppMeta(), data);
    }

    public static AppMeta parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new AppMeta().mergeFrom(input);
    }
}
