package app.tv.controller.line;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.RoundTVIM;

import java.util.ArrayList;
import java.util.List;

/**
 * The focus manager of panes played by dragging one entity onto another.
 */
public final class Connections {

    private Connections() {
    }

    /** Every entity can be picked and dropped on any other; Enter picks, Enter again drops. */
    public static RoundTVIM pickAndDrop(JadeWorld world, List<Entity> entities) {
        RoundTVIM tvim = new RoundTVIM(world);
        for (Entity entity : entities) {
            List<Entity> others = new ArrayList<>(entities);
            others.remove(entity);
            tvim.addDragItem(entity, others);
        }
        tvim.setFocusEntities(entities);
        tvim.setEnterKeyAction(RoundTVIM.EnterKeyAction.DragToSelect);
        return tvim;
    }
}
