package cn.miderex.wz.antiCheatModel.encode;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.miderex.wz.proto.rawlog.nano.Log;
import com.miderex.wz.proto.rawlog.nano.UID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogEncodingTest {

    /** "wifi" is matched first, then the lowest generation digit; empty gives 5, other text 0. */
    @Test
    public void networkTypeOrder() {
        assertEquals(1, LogUploader.toNetworkType("wifi/4g"));
        assertEquals(2, LogUploader.toNetworkType("2g/3g"));
        assertEquals(3, LogUploader.toNetworkType("3g/4g"));
        assertEquals(5, LogUploader.toNetworkType(""));
        assertEquals(0, LogUploader.toNetworkType("ethernet"));
    }

    /**
     * The varint length prefix grows at each 7-bit boundary, and prefix plus message parse back,
     * also past 4096 bytes.
     */
    @Test
    public void delimitedMessage() throws Exception {
        assertEquals(1, NanoSerializer.varintSize(127));
        assertEquals(2, NanoSerializer.varintSize(128));
        assertEquals(2, NanoSerializer.varintSize(16383));
        assertEquals(3, NanoSerializer.varintSize(16384));
        assertEquals(5, NanoSerializer.varintSize(-1));
        Log log = new Log();
        log.uid = new UID();
        log.uid.did = new String(new char[5000]).replace('\0', 'd');
        byte[] data = NanoSerializer.toDelimitedByteArray(log);
        int size = CodedInputByteBufferNano.newInstance(data).readRawVarint32();
        assertEquals(log.getSerializedSize(), size);
        assertEquals(2 + size, data.length);
        assertEquals(log.uid.did, Log.parseFrom(Arrays.copyOfRange(data, 2, data.length)).uid.did);
    }
}
