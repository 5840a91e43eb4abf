/*
 * Writes the bytes returned by b.a().a(false) to a file, appending or overwriting; the
 * two-argument overload always appends and is synchronized on the class.
 */
package app.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import k.c.a.a.b;

@Deprecated
public final class FileBytes {

    private FileBytes() {
    }

    public static void write(File file, boolean append, boolean async) throws IOException {
        final OutputStream stream = new FileOutputStream(file, append);

        try {
            stream.write(b.a().a(false));
        } finally {
            // Runs even when getting or writing the bytes throws, so the stream is closed either
            // way.
            stream.close();
        }
    }

    public static synchronized void write(File file, boolean async) throws IOException {
        write(file, true, async);
    }

}
