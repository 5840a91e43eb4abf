package common.kit.client.core.game.flow.action.step;

import com.obmebex.gdx.media.ManagedSound;

import engine.framework.app.core.game.logic.action.base.InstantAction;

/** A step that starts a sound and goes on at once. */
public class ActionPlaySound extends InstantAction {

    private final ManagedSound sound;

    public ActionPlaySound(ManagedSound sound) {
        this.sound = sound;
    }

    @Override
    public void run() {
        sound.play();
    }
}
