package ext.framework.gdx.asset;

/**
 * Told when a game's assets have finished loading.
 */
public interface AssetLoadListener {
    void onSuccess();
}
