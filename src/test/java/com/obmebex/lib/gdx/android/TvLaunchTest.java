package com.obmebex.lib.gdx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.TvInputController;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.download2.GameContext;
import touch.TouchManager;
import touch.TouchRoutingTest;

/** In a TV launch the remote's arrows move the focus among the world's entities and Enter taps the focused one. */
public class TvLaunchTest {

    @Test
    public void remoteKeysMoveTheFocusAndSelect() {
        GameSettings.launchType = LaunchType.TV;
        ServiceRegistry.registerBaseServices();
        assertTrue(GameContext.inputController instanceof TvInputController);
        TouchManager input = (TouchManager) GameContext.inputController;
        Gdx.input = (Input) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Input.class},
                (p, m, a) -> m.getName().equals("getInputProcessor") ? input : null);

        List<String> log = new ArrayList<>();
        JadeWorld<?, ?> world = TouchRoutingTest.world(log);
        input.setWorld(world);
        input.enable();
        FocusManager focus = new FocusManager(world);
        focus.setEntities(world.getAllEntities());
        world.putComponent(FocusTarget.class, focus);

        input.keyDown(Input.Keys.DPAD_RIGHT);
        assertEquals("right", focus.getFocusedEntity().getName());
        input.keyDown(Input.Keys.DPAD_LEFT);
        input.keyDown(Input.Keys.DPAD_CENTER);
        input.keyUp(Input.Keys.DPAD_CENTER);
        assertEquals(List.of("left" + TouchManager.TOUCH_DOWN, "left" + TouchManager.TOUCH_UP), log);
    }
}
