package app.engine.core.platform;

import com.badlogic.gdx.files.FileHandle;

/** Shares an image file, or a screenshot of the current frame, with other apps. */
public interface ScreenshotService {
    void share(FileHandle file);

    void shareScreenshot();

    void dispose();
}
