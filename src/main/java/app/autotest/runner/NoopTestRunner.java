/*
 * Runner that ignores every position, never sets count so getCount stays zero, and does nothing
 * when run.
 */
package app.autotest.runner;

import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;

public class NoopTestRunner extends TestRunner {

    @Override
    public void addPosition(Object position, Object data) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void run(BaseWorld parent, int index, Object... arguments) {

    }

}
