package cn.miderex.wz.antiCheatModel.encode;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NanoSerializer {
    public static void writeDelimitedTo(MessageNano messageNano, ByteArrayOutputStream stream) {
        try {
            stream.write(toDelimitedByteArray(messageNano));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes this MessageNano to a byte array while including the size prefix.
     */
    public static byte[] toDelimitedByteArray(MessageNano messageNano) throws IOException {
        // The buffer holds the varint length prefix followed by the message. For example, a
        // 300-byte message needs a 2-byte prefix, so the buffer is 302 bytes.
        int messageSize = messageNano.getSerializedSize();
        int size = varintSize(messageSize) + messageSize;
        byte[] data = new byte[size];
        // Write the message length.
        final CodedOutputByteBufferNano codedOutput = CodedOutputByteBufferNano.newInstance(data);
        codedOutput.writeRawVarint32(messageSize);

        // Write the message.
        messageNano.writeTo(codedOutput);
        return data;
    }

    /**
     * Number of 7-bit groups needed to encode value: 0 to 127 takes 1 byte, 128 to 16383 takes 2,
     * and so on. Negative values set the top bit and take 5 bytes.
     */
    public static int varintSize(int value) {
        if ((value & -128) == 0) {
            return 1;
        } else if ((value & -16384) == 0) {
            return 2;
        } else if ((value & -2097152) == 0) {
            return 3;
        } else {
            return (value & -268435456) == 0 ? 4 : 5;
        }
    }

}
