/*
 * Runs a task after a delay through the current world's scheduler and returns its RepeatAction.
 */
package app.task;

import app.action.timed.RepeatAction;
import app.download2.GameContext;

public class Scheduler {
    public static RepeatAction schedule(Runnable runnable, float delay) {
        // Without a game, current game or world, the runnable runs at once on the calling thread
        // and null is returned.
        if (GameContext.game == null || GameContext.game.getCurrentGame() == null || GameContext.game.getCurrentGame().getWorld() == null) {
            runnable.run();
            return null;
        }

        return GameContext.game.getCurrentGame().getWorld().scheduleAction(runnable, delay);
    }
}
