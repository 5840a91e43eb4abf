/*
 * Switches panes with no animation: it moves no entities and runs the callback at once if one is
 * given.
 */
package app.pane.switcher;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;

import java.util.List;

/**
 * 马上切换
 */
public class InstantPaneSwitch implements PaneSwitch {
	@Override
	public void switchPanes(List<BaseContentPane> oldPanes, BaseContentPane newPane, Runnable callback) {
		if (callback != null) {
			callback.run();
		}
	}
}
