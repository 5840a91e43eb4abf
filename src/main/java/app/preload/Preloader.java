package app.preload;

import app.loader.AssetLoader;
import app.loader.PreloadCallback;
import com.obmebex.gdx.jade.AssetEntry;

/**
 * Generic interface used to create different type of Preloader.
 */
public interface Preloader<T extends AssetLoader> {

    /** 停止加载进程 */
    void stop();

    /** 加载 */
     void preload(T parent, AssetEntry[] entries, PreloadCallback callback);
}
