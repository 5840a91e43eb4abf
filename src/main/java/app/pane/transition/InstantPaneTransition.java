/*
 * Does no animation: it ignores the pane and runs the callback right away if it is not null.
 */
package app.pane.transition;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;

public class InstantPaneTransition<T extends BasePaneWorld> implements PaneTransition<T> {
	@Override
	public void perform(T pane, Runnable callback) {
		if (callback != null) {
			callback.run();
		}
	}
}
