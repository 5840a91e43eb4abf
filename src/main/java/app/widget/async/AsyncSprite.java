/*
 * Sprite whose texture is fetched in the background from an asset path on its first draw, then
 * sized to the loaded region. The state field moves from none to loading, then to loaded or failed
 * in the listener callbacks. draw(LoadCallback) unloads the path and resets state to none, so the
 * next draw(batch) loads it again. A region passed at construction is shown until the load
 * replaces it.
 */
package app.widget.async;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.config.GameConfig;
import com.obmebex.gdx.game.GameAsset;
import com.obmebex.gdx.game.listener.LoadListener;

import app.widget.Loadable;
import app.widget.SpriteActor;

public class AsyncSprite extends SpriteActor implements Loadable {

    static final String TAG = "AsyncSprite";
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 100;
    public static final int STATE_LOADED = 201;
    public static final int STATE_FAILED = 400;
    protected String path;
    protected GameAsset game;
    /**
     * Holds one of the STATE_ constants; written by load, by the listener and by
     * draw(LoadCallback).
     */
    protected int state;

    public AsyncSprite(GameAsset game, String path) {
        this(game, path, null);
    }

    public AsyncSprite(GameAsset game, String path, TextureRegion texture) {
        this.game = game;
        this.path = path;
        this.state = STATE_NONE;

        if (texture != null) {
            setRegion(texture);
            // Sizes the sprite to the placeholder region so it draws at its natural size before
            // loading.
            setSize(texture.getRegionWidth(), texture.getRegionHeight());
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // The first render starts the load with no callback. Drawing is skipped while getTexture() is null.
        if (state == STATE_NONE) {
            load(null);
        }

        if (getTexture() == null) {
            return;
        }

        super.draw(batch);
    }

    @Override
    public void load(final LoadCallback callback) {
        // With no asset source or no path, nothing happens and state stays as it was.
        if (game == null || path == null) {
            return;
        }

        // Set before the request is made, so a draw in the meantime does not start a second load.
        this.state = STATE_LOADING;
        game.loadAsync(path, Texture.class, new LoadListener() {
            @Override
            public void onFailure(String fileName) {
                state = STATE_FAILED;
                if (callback != null) {
                    callback.onFailure();
                }
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "fail to load async sprite, path:" + getPath());
                }
            }

            @Override
            public void onSuccess(String fileName) {
                try {
                    // State becomes loaded before the region is fetched; if fetching or applying
                    // the region throws, the catch moves it to failed and reports failure instead.
                    state = STATE_LOADED;
                    TextureRegion textureRegion = game.loadTextureRegion(fileName);
                    setRegion(textureRegion);
                    setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    state = STATE_FAILED;
                    if (callback != null) {
                        callback.onFailure();
                    }
                    if (GameConfig.DEBUG) {
                        Gdx.app.log(TAG, "fail to load async sprite, path:" + getPath() + ", message:" + e.getMessage());
                    }
                }
            }
        });
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public boolean isLoaded() {
        return state == STATE_LOADED;
    }

    @Override
    public void draw(LoadCallback callback) {
        game.unload(path);
        state = STATE_NONE;
    }

}
