/*
 * Controls wash and erase panes by walking an entity along fixed points. create takes create_tool
 * with the edge positions for wash panes and create_touch with the slot positions for erase panes.
 * The FocusManager from createTvManager hides and disables itself when activated, detaches its
 * transform entity and schedules a repeating task. The task moves the entity one segment per tick,
 * then re-adds it as an entity mover and cancels itself.
 */
package app.tv.controller.pane;

import app.action.timed.RepeatAction;
import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame.BookgameErasePane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame.BookgameWashhandPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;

import java.util.List;

@TestDataPane(names = {
        "bookgame_washhand",
        "bookgame_erase"
})
public class WashEraseTvController extends AbstractTvController {
    private BaseInteractionPane pane;
    private Entity entity;
    // Stays null when the pane is neither a wash nor an erase pane.
    private List<Vector2> points;

    @VectorDataMethod
    public static WashEraseTvController create(BaseInteractionPane pane) {
        WashEraseTvController controller = new WashEraseTvController();

        Entity entity = null;

        if (pane instanceof BookgameWashhandPane) {
            entity = pane.getEntityByName("create_tool");

            controller.setPoints(((BookgameWashhandPane) pane).getEdgePositions());
        } else if (pane instanceof BookgameErasePane) {
            entity = pane.getEntityByName("create_touch");
            controller.setPoints(((BookgameErasePane) pane).getSlotPositions());
        }

        if (entity != null) {
            controller.setEntity(entity);
        }

        controller.setPane(pane);

        return controller;
    }

    public BaseInteractionPane getPane() {
        return pane;
    }

    public List<Vector2> getPoints() {
        return points;
    }

    public void setPoints(List<Vector2> points) {
        this.points = points;
    }

    public void setPane(BaseInteractionPane pane) {
        this.pane = pane;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        return new FocusManager(world) {
            // Each segment move lasts interval seconds, and the repeat period is 0.02 longer than
            // that.
            private float interval = 0.2f;
            private RepeatAction repeatAction;
            // Index of the point the entity last moved to; 0 means it has not moved yet.
            private int step;

            @Override
            public boolean activate() {
                super.activate();
                setFocusVisible(false);
                disable();

                // The entity is detached here and added back as a mover only after the last point
                // is reached.
                world.detachEntity(transform);

                // walks the focus entity from point to point, then hands it back to the mover
                repeatAction = world.scheduleTimed(new Runnable() {
                    @Override
                    public void run() {
                        // With three points, tick 1 moves from the entity's own position to
                        // points[1], tick 2 moves from points[1] to points[2], and tick 3 re-adds
                        // the mover and cancels. points[0] is never a target, and at least two
                        // points are needed because tick 1 reads points.get(1).
                        int current = step;
                        int next = step + 1;
                        if (current == 0) {
                            step++;
                            world.moveEntityAlongPath(EntityUtil.getEntityPositionCopy(transform), points.get(next), interval);
                        } else {
                            if (next < points.size()) {
                                step++;
                                world.moveEntityAlongPath(points.get(current), points.get(next), interval);
                            } else {
                                world.addEntityMover(transform);
                                repeatAction.cancel();
                            }
                        }
                    }
                }, 0, interval + 0.02f, -1);

                // Returns at once, while the scheduled walk goes on over later ticks.
                return true;
            }
        };
    }

    public Entity getEntityFromPane() {
        return entity;
    }
}
