package k.c.a.a;

import java.io.ByteArrayOutputStream;

/**
 * The bytes FileBytes writes out: one shared buffer ({@link #a()}), read with {@link #a(boolean)}, which empties it
 * when asked to.
 */
public final class b {

    private static final b INSTANCE = new b();

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    public synchronized byte[] a(boolean clear) {
        byte[] out = bytes.toByteArray();
        if (clear) {
            bytes.reset();
        }
        return out;
    }
}
