package com.obmebex.lib.gdx.android.platform;

import engine.game.core.platform.adapter.AssetAdapterBase;

public class AndroidPluginStub extends AssetAdapterBase {
}
