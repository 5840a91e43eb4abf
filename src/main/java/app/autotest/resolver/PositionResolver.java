/*
 * Builds a TestRunner for a pane; implementations here may return null.
 */
package app.autotest.resolver;

import app.autotest.runner.TestRunner;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;

public interface PositionResolver {
    public TestRunner resolve(BaseContentPane pane);
}
