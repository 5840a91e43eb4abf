/*
 * Declares the four pane lifecycle calls, plus string constants naming the create, start, finish
 * and dispose stages.
 */
package com.obmebex.ai.chinese.gdx.view.pane.base;

/**
 * 场景生命周期接口
 */
public interface PaneLifecycle {
    String CREATE = "create";
    String START = "start";
    String FINISH = "finish";
    String DISPOSE = "dispose";

    public void create();

    public void onStart();

    public void finish();

    public void destroy();

}
