package app.pane.switcher;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;

import java.util.List;

/**
 * The instant switch accepts an empty oldPanes. The sliding switches iterate it, so it must not be
 * null.
 */
public interface PaneSwitch {
	/**
	 * 切换页
	 *
	 * @param oldPanes 旧页列表
	 * @param newPane  新页非空
	 * @param callback 动画完成后回调
	 */
	void switchPanes(List<BaseContentPane> oldPanes, BaseContentPane newPane, Runnable callback);
}
