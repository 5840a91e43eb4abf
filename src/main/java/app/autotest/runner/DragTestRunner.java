/*
 * Drag runner: collects Position entries under SourcePosition.class and DestinationPosition.class
 * and tests every source-destination pair. prepare sets count to sources times destinations; run
 * maps an index to one pair, lets @AutoTestCheck methods on the current pane veto it, then drags
 * from the source position to the destination position over dragDuration.
 */
package app.autotest.runner;

import static app.autotest.defaults.AutoTestDefaults.DEFAULT_DRAG_DURATION;

import com.obmebex.ai.chinese.content.test.exception.AutoTestException;
import com.obmebex.ai.chinese.content.test.exception.AutoTestExceptionEnum;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.log.ExceptionHandler;

import app.autotest.check.AutoTestCheck;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position2.Position;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DragTestRunner<T extends Position> extends TestRunner {

    /**
     * 拖拽时间
     */
    private float dragDuration = DEFAULT_DRAG_DURATION;

    /**
     * Replaces the default drag time passed to each later drag.
     */
    public void setDragDuration(float dragDuration) {
        this.dragDuration = dragDuration;
    }

    @Override
    public void addPosition(Object position, Object data) {
        // Other keys are dropped; each accepted key gets its own list, created on first use and
        // kept in insertion order.
        if (position != SourcePosition.class && position != DestinationPosition.class) {
            return;
        }

        if (!positions.containsKey(position)) {
            positions.put(position, new ArrayList<Position>());
        }

        ((ArrayList<Position>) positions.get(position)).add((Position) data);
    }

    @Override
    public void prepare() {
        // Either missing list raises an error and returns early, leaving count unchanged.
        if (!positions.containsKey(SourcePosition.class)) {
            ExceptionHandler.raiseWithTag(DragTestRunner.class.getSimpleName(),
                    new AutoTestException(AutoTestExceptionEnum.empty_source_positions.getMessage()));
            return;
        }

        if (!positions.containsKey(DestinationPosition.class)) {
            ExceptionHandler.raiseWithTag(DragTestRunner.class.getSimpleName(),
                    new AutoTestException(AutoTestExceptionEnum.empty_destination_positions.getMessage()));
            return;
        }

        List<Position> sources = (ArrayList<Position>) positions.get(SourcePosition.class);
        List<Position> destinations = (ArrayList<Position>) positions.get(DestinationPosition.class);

        // For example, 3 sources and 4 destinations give 12 runs, indices 0 to 11.
        this.count = sources.size() * destinations.size();
    }

    @Override
    public void run(BaseWorld parent, int index, Object... arguments) {
        List<Position> sources = (ArrayList<Position>) positions.get(SourcePosition.class);
        List<Position> destinations = (ArrayList<Position>) positions.get(DestinationPosition.class);
        // Row-major mapping: index 7 with 4 destinations gives source 7 / 4 = 1 and destination 7
        // % 4 = 3, so all destinations are tried for one source before the next source.
        int sourceIndex = index / destinations.size();
        int destinationIndex = index % destinations.size();

        BaseContentPane pane = ((BasePaneWorld) parent).getCurrentPane();
        Method[] methods = pane.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(AutoTestCheck.class)) {
                try {
                    // Each check method receives the source entity and then the destination
                    // entity; returning false skips this pair's drag, while access and invocation
                    // errors are only printed.
                    if (!(boolean) method.invoke(pane, sources.get(sourceIndex).getEntity(),
                            destinations.get(destinationIndex).getEntity())) {
                        return;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        parent.drag(sources.get(sourceIndex).getPosition(),
                destinations.get(destinationIndex).getPosition(), dragDuration);
    }

}
