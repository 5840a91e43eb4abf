/*
 * Integer mode constants; AsrEntity stores one, starting at MODE_SEQUENTIAL.
 */
package com.obmebex.gdx.asr;

/**
 * 语音识别开关模式
 */
public class AsrMode {
    public static final int MODE_SEQUENTIAL = 0;

    public static final int MODE_PARALLEL = 1;
}
