package app.download2;

import app.loader.AssetLoader;
import app.loader.PreloadCallback;
import com.obmebex.gdx.jade.AssetEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The asset loaders in the order they were added (local copies before downloads). A preload runs them one after
 * another over the same entries; each leaves alone what is already in place.
 */
public class PreloadQueue {
    private final List<AssetLoader> loaders = new ArrayList<>();

    public synchronized void add(AssetLoader loader) {
        loaders.add(loader);
    }

    public synchronized boolean isEnabled() {
        return !loaders.isEmpty();
    }

    public void preload(AssetEntry[] entries, PreloadCallback callback) {
        List<AssetLoader> steps;
        synchronized (this) {
            steps = new ArrayList<>(loaders);
        }
        run(steps, 0, entries, callback);
    }

    private void run(final List<AssetLoader> steps, final int index, final AssetEntry[] entries, final PreloadCallback callback) {
        if (index == steps.size()) {
            callback.onSuccess();
            return;
        }
        steps.get(index).preload(entries, new PreloadCallback() {
            @Override
            public void onProgress(float progress) {
                callback.onProgress((index + progress) / steps.size());
            }

            @Override
            public void onSuccess() {
                run(steps, index + 1, entries, callback);
            }

            @Override
            public void onFailure(String path, Throwable error) {
                callback.onFailure(path, error);
            }
        });
    }
}
