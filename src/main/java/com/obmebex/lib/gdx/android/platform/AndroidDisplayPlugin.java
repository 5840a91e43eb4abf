package com.obmebex.lib.gdx.android.platform;

/** Registered by ServiceRegistry; the tree calls none of its members (device facts come from AndroidContextPlugin). */
public class AndroidDisplayPlugin {
}
