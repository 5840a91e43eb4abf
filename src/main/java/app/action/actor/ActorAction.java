/*
 * Runs a named action on an ActorHandler as a step. prepare starts it with the stored arguments,
 * isRunning polls the handler, and end stops it only while the handler still reports it acting.
 * When built from a key, the handler is looked up as a scene entity at each prepare.
 */
package app.action.actor;

import com.obmebex.gdx.jade.JadeWorld;
import app.action.AbstractAction;
import app.action.ActionContext;

/**
 * Run proxied actor action
 */
public class ActorAction extends AbstractAction<ActorAction> {

    static final String NAME = "ActorAction";

    protected ActorHandler actor;
    protected String actorName;
    protected String[] args;

    // 无法获取初始时
    protected String actorKey;

    public ActorAction(ActorHandler actor, String name, String... args) {
        this.actor = actor;
        this.actorName = name;
        this.args = args;
    }

    public ActorAction(String actorKey, String name, String... args) {
        this.actorKey = actorKey;
        this.actorName = name;
        this.args = args;
    }

    @Override
    public boolean isRunning() {
        // False until a handler is set, so an instance built from a key counts as idle before its
        // first prepare.
        return actor != null && actor.isActing(actorName);
    }

    @Override
    public void end(ActionContext context) {
        if (isRunning()) {
            actor.stop(actorName);
        }
    }

    @Override
    public void prepare(ActionContext context) {
        if(actorKey != null){
            actor = (ActorHandler) ((JadeWorld) context.getScene()).getEntity(actorKey);
        }
        actor.start(actorName, args);
    }
}
