package app.sprite.web;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.config.GameConfig;
import com.obmebex.gdx.game.GameAsset;

import app.engine.core.runtime.Downloader;
import app.download2.GameContext;
import app.widget.AsyncLoadable;
import app.widget.Loadable;
import app.widget.async.AsyncSprite;

/**
 * Downloads url to path on the first draw, then loads the file on the render thread.
 */
public class WebSprite extends AsyncSprite implements AsyncLoadable {

    static final int MAX_RETRIES = 5;

    static final String LOG_TAG = "AsyncSprite";

    public static final int STATUS_LOADING = 200;

    public static final int STATUS_LOADED = 201;

    private String url;

    private int retryCount;

    /**
     * create a web sprite
     * 
     * @param game
     *            game asset
     * @param url
     *            URL of web sprite, cannot be null
     */
    public WebSprite(GameAsset game, String url) {
        this(game, url, null);
    }

    /**
     * create a web sprite
     * 
     * @param game
     *            game asset
     * @param url
     *            URL of Web sprite, cannot be null
     * @param region
     *            region of sprite, can be null
     */
    public WebSprite(GameAsset game, String url, TextureRegion region) {
        // The default path is url.hashCode() in decimal, so url must not be null. Equal URLs, or
        // URLs with equal hash codes, share one path.
        this(game, url, hashKey(url), region);
    }

    /**
     * create a web sprite
     * 
     * @param game
     *            game asset
     * @param url
     *            URL of Web sprite
     * @param path
     *            path of web sprite
     * @param region
     *            region of sprite, can be null
     */
    public WebSprite(GameAsset game, String url, String path, TextureRegion region) {
        super(game, path, region);
        this.url = url;
    }

    private void download(final AsyncCallback callback) {
        GameContext.downloader.download(this.url, this.path, new Downloader.DownloadListener() {
            @Override
            public void onError(String msg) {
                // Every error starts a new download. With MAX_RETRIES at 5 there are five attempts
                // in all before onFailure.
                retryCount++;
                if (retryCount < MAX_RETRIES) {
                    download(callback);
                } else if (callback != null) {
                    // Without a callback the final failure is silent.
                    callback.onFailure();
                }
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

        });
    }

    @Override
    public void loadAsync(final AsyncCallback callback) {
        // 开始加载，无论是第一次还是retry都要重置count为0
        retryCount = 0;
        download(callback);
    }

    @Override
    public void draw(Batch batch) {
        // State 0 starts the download once. Setting STATUS_LOADING first keeps later frames from
        // starting another.
        if (this.state == 0) {
            this.state = STATUS_LOADING;
            this.loadAsync(new AsyncCallback() {

                @Override
                public void onFailure() {
                    // 400 is not 0, so draw never starts another download after a failure.
                    state = 400;
                    if (GameConfig.DEBUG) {
                        Gdx.app.log(LOG_TAG, "fail to load web sprite, path:" + getPath());
                    }
                }

                @Override
                public void onSuccess() {
                    state = STATUS_LOADED;

                    // 下载完成之后再加载资源
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            load((Loadable.LoadCallback) null);
                        }
                    });
                }

            });
        }
        // Nothing is drawn until a texture exists.
        if (this.getTexture() != null) {
            super.draw(batch);
        }
    }

    private static String hashKey(String url) {
        return String.valueOf(url.hashCode());
    }
}
