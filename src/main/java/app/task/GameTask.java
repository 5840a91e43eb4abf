/*
 * Base for tasks holding one JadeGame, exposed through getGame, with subclasses deciding how to
 * handle key codes.
 */
package app.task;

import com.obmebex.gdx.jade.JadeGame;

public abstract class GameTask {
    private JadeGame game;

    public GameTask(JadeGame game) {
        this.game = game;
    }

    public abstract boolean handleInput(int keycode);

    public JadeGame getGame() {
        return game;
    }
}
