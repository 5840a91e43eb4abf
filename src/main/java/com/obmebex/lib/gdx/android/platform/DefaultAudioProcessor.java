/*
 * A subclass of AssetAdapterBase that adds no members of its own.
 */
package com.obmebex.lib.gdx.android.platform;

import app.engine.core.platform.adapter.AssetAdapterBase;

public class DefaultAudioProcessor extends AssetAdapterBase {
}
