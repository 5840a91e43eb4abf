/*
 * Android asset plugin that inherits AssetAdapterBase's behaviour and adds nothing.
 */
package com.obmebex.lib.gdx.android.platform;

import app.engine.core.platform.adapter.AssetAdapterBase;

public class AndroidPluginStub extends AssetAdapterBase {
}
