/*
 * Declares a single device kind, DEFAULT, as its only constant.
 */
package com.obmebex.lib.gdx.core;

public enum DeviceType {
    DEFAULT
}
