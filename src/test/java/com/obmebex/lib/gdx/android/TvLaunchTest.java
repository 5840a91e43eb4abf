/*
 * Sets up a TV launch over TouchRoutingTest's two-entity world and sends remote key events
 * straight to the TouchManager, checking where the focus goes and which entity gets the touch down
 * and up that Enter makes. tvFocus must run first in each test: it sets the launch type, the input
 * controller and the focus manager that the key events depend on.
 */
package com.obmebex.lib.gdx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.obmebex.gdx.entity.Entity;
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
        // Each entry is an entity's name followed by the touch event it got; the arrow keys alone
        // add nothing to it.
        List<String> log = new ArrayList<>();
        FocusManager focus = tvFocus(log);
        assertTrue(GameContext.inputController instanceof TvInputController);
        TouchManager input = (TouchManager) GameContext.inputController;

        input.keyDown(Input.Keys.DPAD_RIGHT);
        assertEquals("right", focus.getFocusedEntity().getName());
        input.keyDown(Input.Keys.DPAD_LEFT);
        // The focus is back on "left", so the press and the release both land there.
        input.keyDown(Input.Keys.DPAD_CENTER);
        input.keyUp(Input.Keys.DPAD_CENTER);
        assertEquals(List.of("left" + TouchManager.TOUCH_DOWN, "left" + TouchManager.TOUCH_UP), log);
    }

    @Test
    public void enterLetGoAfterTheFocusMovedOrWasClearedLiftsOnThePressedEntity() {
        List<String> log = new ArrayList<>();
        FocusManager focus = tvFocus(log);
        TouchManager input = (TouchManager) GameContext.inputController;
        Entity right = focus.getEntities().stream().filter(e -> "right".equals(e.getName())).findFirst().get();
        List<Boolean> upsInside = new ArrayList<>();
        // Records, for each touch up on "right", whether its point lies inside that entity.
        right.addTouchListener((e, event, x, y, sx, sy) -> {
            if (event == TouchManager.TOUCH_UP) upsInside.add(e.containsPoint(x, y));
        });

        input.keyDown(Input.Keys.DPAD_RIGHT);
        input.keyDown(Input.Keys.DPAD_CENTER);
        input.keyDown(Input.Keys.DPAD_LEFT); // Enter still held: the focus moves to "left"
        input.keyUp(Input.Keys.DPAD_CENTER);
        // This second press goes to "left", where the focus now is.
        input.keyDown(Input.Keys.DPAD_CENTER);
        focus.clearFocus(); // as a world does whose press sends the focus nowhere
        input.keyUp(Input.Keys.DPAD_CENTER);

        assertEquals(List.of(true), upsInside); // lifted on "right", where it was pressed
        assertEquals(List.of("right" + TouchManager.TOUCH_DOWN, "right" + TouchManager.TOUCH_UP,
                "left" + TouchManager.TOUCH_DOWN, "left" + TouchManager.TOUCH_UP), log);
    }

    /** A TV launch's focus manager over TouchRoutingTest's world of "left" and "right", taking the remote's keys. */
    private FocusManager tvFocus(List<String> log) {
        GameSettings.launchType = LaunchType.TV;
        // With the TV launch type set, the controller registered here is expected to be a
        // TvInputController, as the first test checks.
        ServiceRegistry.registerBaseServices();
        TouchManager input = (TouchManager) GameContext.inputController;
        // Only getInputProcessor answers, with the test's TouchManager; any other Input call
        // returns null.
        Gdx.input = (Input) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Input.class},
                (p, m, a) -> m.getName().equals("getInputProcessor") ? input : null);
        JadeWorld<?, ?> world = TouchRoutingTest.world(log);
        input.setWorld(world);
        input.enable();
        FocusManager focus = new FocusManager(world);
        focus.setEntities(world.getAllEntities());
        // The focus covers every entity of the world and is stored on the world as its FocusTarget
        // component.
        world.putComponent(FocusTarget.class, focus);
        return focus;
    }
}
