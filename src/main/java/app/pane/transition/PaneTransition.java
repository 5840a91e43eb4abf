/*
 * Contract for acting on a pane world of type T, with a Runnable callback.
 */
package app.pane.transition;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;

/**
 * 面板 动画
 */
public interface PaneTransition<T extends BasePaneWorld> {
	void perform(T pane, Runnable callback);
}
