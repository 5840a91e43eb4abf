package app.platform.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtil {

    /** Decode settings (sample size, config ...); null decodes with the defaults. */
    public static class DecodeOptions extends BitmapFactory.Options {
    }

    /** The image in the stream, or null when it cannot be decoded. */
    public static Bitmap decode(InputStream in, DecodeOptions options) {
        return BitmapFactory.decodeStream(in, null, options);
    }
}
