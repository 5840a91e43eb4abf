/*
 * Base of the runners: subclasses file positions by marker class, set count in prepare, then run
 * one case per index below count.
 */
package app.autotest.runner;

import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;

import java.util.HashMap;

public abstract class TestRunner {

    int count;

    HashMap<Object, Object> positions = new HashMap<Object, Object>();

    public int getCount() {
        return count;
    }

    abstract public void addPosition(Object position, Object data);

    abstract public void prepare();

    abstract public void run(BaseWorld parent, int index, Object... arguments);

}
