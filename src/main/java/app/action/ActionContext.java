package app.action;

import app.function.ActionCallback;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * runs the actions attached to it: each update moves every started action on, and an action that has
 * stopped running is completed, its callbacks fired and it is released
 */
public class ActionContext {

    /**
     * the games that are running, the latest last
     */
    private static final List<JadeGame> games = new CopyOnWriteArrayList<>();

    private final List<Action> started = new CopyOnWriteArrayList<>();

    private float time;

    public static void register(JadeGame game) {
        games.remove(game);
        games.add(game);
    }

    public static void unregister(JadeGame game) {
        games.remove(game);
    }

    /**
     * the context of the latest running game (its world), where actions started on their own run
     */
    public static ActionContext current() {
        if (games.isEmpty()) {
            return null;
        }
        return games.get(games.size() - 1).getWorld();
    }

    /**
     * attach and start an action; one that does not last is finished at once
     */
    public void attach(Action action) {
        if (action == null) {
            return;
        }
        started.add(action);
        action.attach(this);
        action.prepare(this);
        if (!action.isRunning()) {
            finish(action);
        }
    }

    /**
     * stop an action and drop it without completing it
     */
    public void detach(Action action) {
        if (started.remove(action)) {
            action.end(this);
        }
    }

    public void stopAction(Action action) {
        detach(action);
    }

    private void finish(Action action) {
        if (!started.remove(action)) {
            return;
        }
        action.complete(this);
        for (ActionCallback.Visitor f : (List<ActionCallback.Visitor>) action.getCallbacks()) {
            f.accept(action);
        }
        action.release(this);
    }

    public void update(float delta) {
        time += delta;
        for (Action a : started) {
            if (a.isRunning()) {
                a.update(this, delta);
            }
            if (!a.isRunning()) {
                finish(a);
            }
        }
    }

    /**
     * stop every attached action
     */
    public void clearActions() {
        for (Action a : started) {
            detach(a);
        }
    }

    public List<Action> getStartedActions() {
        return started;
    }

    public <T> List<T> getActions(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Action a : started) {
            if (type.isInstance(a)) {
                found.add((T) a);
            }
        }
        return found;
    }

    public <T> List<T> findActions(Class<T> type) {
        return getActions(type);
    }

    /**
     * seconds of updates so far
     */
    public float getTime() {
        return time;
    }

    public JadeGame getGame() {
        return games.isEmpty() ? null : games.get(games.size() - 1);
    }

    public JadeGame getOwner() {
        return getGame();
    }

    /**
     * the world the actions run in: a world is its own context; another context runs in the world
     * of the current game
     */
    public GameWorld getWorld() {
        if (this instanceof GameWorld) {
            return (GameWorld) this;
        }
        JadeGame game = getGame();
        return game == null ? null : game.getWorld();
    }

    /**
     * the scene of the actions: the world holding their entities
     */
    public <T extends GameWorld> T getScene() {
        return (T) getWorld();
    }
}
