// Stands in for the app's server: reads the multipart body of /log/reportForWZ and the
// length-prefixed Log messages in its "message" part (see NanoSerializer).
package stubserver;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.miderex.wz.proto.rawlog.nano.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class LogIntake {

    private LogIntake() {
    }

    /** Every Log of the "message" part, in order; empty when there is no such part. */
    static List<Log> parse(String contentType, byte[] body) throws IOException {
        List<Log> logs = new ArrayList<>();
        byte[] message = part(contentType, body, "message");
        if (message == null) {
            return logs;
        }
        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(message);
        while (!in.isAtEnd()) {
            int length = in.readRawVarint32();
            int oldLimit = in.pushLimit(length);
            Log log = new Log();
            log.mergeFrom(in);
            // mergeFrom may stop early at a tag it cannot take; the next message starts at the limit.
            in.skipRawBytes(in.getBytesUntilLimit());
            in.popLimit(oldLimit);
            logs.add(log);
        }
        return logs;
    }

    /** The bytes of the named part of a multipart/form-data body, or null when it has none. */
    static byte[] part(String contentType, byte[] body, String name) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String delimiter = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps every byte to one char, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(delimiter);
        while (start >= 0 && !text.startsWith("--", start + delimiter.length())) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int end = headersEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headersEnd);
            if (end < 0) {
                return null;
            }
            String headers = text.substring(start + delimiter.length(), headersEnd);
            if (headers.contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, end);
            }
            start = end + 2;
        }
        return null;
    }
}
