/*
 * Controls drag and arrow panes with a moving focus. create picks the dragged entity by pane type
 * and stores it with the pane. createTvManager returns a MoveTvim over that entity whose target
 * positions lie at distance from an origin captured on first use. A press clears the origin, so
 * the next position lookup captures it again. On arrow panes a press hands the origin to the
 * world's mover vector instead of using the default press handling.
 */
package app.tv.controller.pane;

import com.obmebex.gdx.util.MathUtil;
import app.autotest.annotation.TestDataPane;
import app.autotest.annotation.VectorDataMethod;
import app.tv.controller.AbstractTvController;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame.BookgameErasePane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame.BookgameUserdragPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame.BookgameWashhandPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame.WordgameArrowPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.MoveTvim;

@TestDataPane(names = {
        "bookgame_userdrag",
        "wordgame_arrow",
})
public class DragArrowTvController extends AbstractTvController {
    private BaseInteractionPane pane;
    private Entity entity;

    @VectorDataMethod
    public static DragArrowTvController create(BaseInteractionPane pane) {
        DragArrowTvController controller = new DragArrowTvController();

        Entity entity = null;

        // Any other pane type leaves entity null, so the controller's entity field stays unset.
        if (pane instanceof BookgameUserdragPane || pane instanceof BookgameWashhandPane) {
            entity = pane.getEntityByName("create_tool");
        } else if (pane instanceof BookgameErasePane) {
            entity = pane.getEntityByName("create_touch");
        } else if (pane instanceof WordgameArrowPane) {
            entity = pane.getEntityByName("create_bow");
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

    public void setPane(BaseInteractionPane pane) {
        this.pane = pane;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    public FocusTarget createTvManager(JadeWorld world) {
        MoveTvim controller = new MoveTvim(world, entity) {

            private Vector2 origin;

            @Override
            public Vector2 getPosition(Entity focusEntity, int index) {
                // The origin is captured once and reused until a press clears it.
                if (origin == null) {
                    origin = EntityUtil.getEntityPositionCopy(focusEntity);

                    // Arrow panes use the entity's centre, while other panes use a copy of its
                    // position.
                    if(pane instanceof WordgameArrowPane){
                        origin = focusEntity.getCenterPosition();
                    }
                }

                // Vector2.add changes origin itself and returns it, so each call moves the stored
                // origin. At angle 0 with distance 10, an origin of (100, 50) becomes (110, 50),
                // and the next call starts from there.
                return origin.add(distance * MathUtil.cos(getAngle(index)), distance * MathUtil.sin(getAngle(index)));
            }

            @Override
            public boolean onPress(int index) {
                // Arrow panes set the world's mover vector to the current origin and return true
                // without the default press handling.
                if(pane instanceof WordgameArrowPane){
                    world.setMoverVector(origin);
                    origin=null;
                    return true;
                }else{
                    origin = null;
                    return super.onPress(index);
                }
            }
        };

        // Movement is bounded by a rectangle from (0, 0) to the view size in pixels.
        controller.setBounds(new Rectangle(0, 0, world.getViewWidthPx(), world.getViewHeightPx()));
        controller.setMoveSpeed(3f);

        return controller;
    }

    public Entity getEntityFromPane() {
        return entity;
    }
}
