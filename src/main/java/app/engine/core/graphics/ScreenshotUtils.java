package app.engine.core.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.files.FileHandle;
import java.util.zip.Deflater;

public class ScreenshotUtils {
    /** At the next frame, writes the frame buffer to the file as PNG, then runs onSaved. */
    public static void takeScreenshot(final FileHandle file, final Runnable onSaved) {
        Gdx.app.postRunnable(() -> {
            Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
            PixmapIO.writePNG(file, pixmap, Deflater.DEFAULT_COMPRESSION, true);
            pixmap.dispose();
            if (onSaved != null) onSaved.run();
        });
    }
}
