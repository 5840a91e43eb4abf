package com.obmebex.ai.chinese.gdx.data.info;

/**
 * What an interaction pane reports about its run; the pane fills it in.
 */
public class ReportInfo {
}
