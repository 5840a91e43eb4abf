package com.obmebex.lib.gdx.core.install;

/**
 * Follows the download and install of a bought bundle's content.
 */
public interface BundleInstallListener {

    void onStart(String bundleId);

    void onProgress(String bundleId, float progress);

    void onComplete(String bundleId);

    void onFailure(String bundleId);

    void onCancel(String bundleId);
}
