/*
 * Static horizontal and vertical zoom values, each starting at 1.
 */
package com.obmebex.gdx.config;

public class ZoomConfig {
    public static int zoomX = 1;

    public static int zoomY = 1;
}
