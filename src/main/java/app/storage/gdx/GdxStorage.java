package app.storage.gdx;

import com.badlogic.gdx.Application;

/** The libGDX application's own storage (its files and preferences); registered for the plugins that use it. */
public class GdxStorage {
    private final Application app;

    public GdxStorage(Application app) {
        this.app = app;
    }
}
