/*
 * Maps a pane to a configuration class, or to null when it has none.
 */
package app.autotest.paneclass;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;

public interface PaneClassResolver {

    public Class<?> resolveClass(BaseContentPane pane);
}
