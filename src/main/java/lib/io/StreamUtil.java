package lib.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtil {

    /** Everything left in the stream; the stream stays open. */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** The stream read to its end as UTF-8 text, then closed. */
    public static String readString(InputStream in) throws IOException {
        try {
            return new String(readBytes(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
