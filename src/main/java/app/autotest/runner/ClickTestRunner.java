/*
 * Click runner: collects Position entries filed under SourcePosition.class, sets count to their
 * number in prepare, and on each run clicks the entry at the given index. Before clicking, every
 * declared method of the current pane annotated with @AutoTestCheck is invoked with the entry's
 * entity, and a false result skips the click.
 */
package app.autotest.runner;

import com.obmebex.ai.chinese.content.test.exception.AutoTestException;
import com.obmebex.ai.chinese.content.test.exception.AutoTestExceptionEnum;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.log.ExceptionHandler;

import app.autotest.check.AutoTestCheck;
import app.autotest.position.SourcePosition;
import app.autotest.position2.Position;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ClickTestRunner<T extends Position> extends TestRunner {

    @Override
    public void addPosition(Object position, Object data) {
        // Entries keyed by any other class, such as DestinationPosition, are ignored.
        if (position != SourcePosition.class) {
            return;
        }

        if (!positions.containsKey(position)) {
            positions.put(position, new ArrayList<Position>());
        }

        ((ArrayList<Position>) positions.get(position)).add((Position) data);
    }

    @Override
    public void prepare() {
        // With no source entry added, the error is raised and count keeps its prior value, zero on
        // a new runner.
        if (!positions.containsKey(SourcePosition.class)) {
            ExceptionHandler.raiseWithTag(ClickTestRunner.class.getSimpleName(),
                    new AutoTestException(AutoTestExceptionEnum.empty_source_positions.getMessage()));
            return;
        }

        this.count = ((ArrayList<Position>) positions.get(SourcePosition.class)).size();
    }

    @Override
    public void run(BaseWorld parent, int index, Object... arguments) {
        List<Position> entityList = (ArrayList<Position>) positions.get(SourcePosition.class);

        BaseContentPane pane = ((BasePaneWorld) parent).getCurrentPane();
        Method[] methods = pane.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(AutoTestCheck.class)) {
                try {
                    // Access and invocation errors are only printed, so such a failing check does
                    // not block the click.
                    if (!(boolean) (method.invoke(pane, entityList.get(index).getEntity()))) {
                        return;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        parent.click(entityList.get(index).getPosition());
    }

}
