/*
 * Resolver that never produces a runner: resolve returns null for every pane.
 */
package app.autotest.resolver;

import app.autotest.runner.TestRunner;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;

public class NullPositionResolver implements PositionResolver {

    @Override
    public TestRunner resolve(BaseContentPane pane) {
        return null;
    }
}
