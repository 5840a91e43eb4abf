package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.touch.TouchHandler;
import touch.TouchManager;

/** C7, books 43, 44: the finish game from the book menu, played by its own rules to the game-finish dialog (book moved to family). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesY2Test {
    /** Book 43: the first marble flies past the chain and the cannon loads the next; a marble that lands by none of its character joins the chain; one that lands by two of it bursts the run; the chain rolls to its end. */
    @Test
    public void book43MarblesBurstRunsOfThree() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book43").getWorld();
        Entity cannon = world.getEntity("cannon");
        List<List<Entity>> groups = AppRun.field(world, "entityLists");
        int[] shots = {0, 0, 0}; // joins, bursts, misses
        Entity[] shot = {null};
        runUntil(() -> {
            Entity loaded = cannon.getData(ViewState.ATTACHMENT);
            if (cannon.isEnabled() && !cannon.getTouchListeners().isEmpty() && loaded != null && loaded != shot[0]) {
                double best = -1e9, aim = 0, past = -1;
                for (int deg = 0; deg < 360; deg++) { // the marble's flight, stepped as the cannon's listener steps it, to the first marble it meets
                    double x = cannon.getX(), y = cannon.getY();
                    Entity hit = null;
                    List<Entity> in = null;
                    while (hit == null && Math.abs(x - 600) < 1000 && Math.abs(y - 400) < 800) {
                        x += Math.cos(Math.toRadians(deg)) * 4;
                        y += Math.sin(Math.toRadians(deg)) * 4;
                        for (List<Entity> g : groups) {
                            for (Entity b : g) {
                                if (hit == null && Math.hypot(b.getX() - x, b.getY() - y) < 60) {
                                    hit = b;
                                    in = g;
                                }
                            }
                        }
                    }
                    if (hit == null) {
                        past = deg;
                        continue;
                    }
                    int run = 1, at = in.indexOf(hit) + 1;
                    for (int i = at - 1; i >= 0 && in.get(i).getData(ViewState.VALUE).equals(loaded.getData(ViewState.VALUE)); i--) run++;
                    for (int i = at; i < in.size() && in.get(i).getData(ViewState.VALUE).equals(loaded.getData(ViewState.VALUE)); i++) run++;
                    double value = (shots[0] == 0 ? (run == 1 ? 1 : -1) : run) * 1e5 + (Float) hit.getData("DISTANCE"); // the frontmost of the best: fewer marbles pushed on
                    if (value > best) {
                        best = value;
                        aim = deg;
                    }
                }
                boolean miss = shots[2] == 0 && past >= 0; // the first marble is aimed past the chain
                if (miss || best > 0) {
                    shots[miss ? 2 : best >= 3e5 - 1e4 ? 1 : 0]++;
                    aim = miss ? past : aim;
                    shot[0] = loaded;
                    touch(cannon, cannon.getX() + (float) Math.cos(Math.toRadians(aim)) * 100, cannon.getY() + (float) Math.sin(Math.toRadians(aim)) * 100);
                    return false;
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(shots[0] + " joins, " + shots[1] + " bursts, score " + AppRun.field(world, "score"), shots[0] > 0 && (int) AppRun.field(world, "score") > 0);
        FinishRun.finished("book43");
    }

    /** Book 44: the first boat is left untraced (the octopus sinks it); on each later boat the pen is dragged along its strokes to the end, until the time bar fills. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void book44BoatsTracedBeforeTheOctopus() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book44").getWorld();
        List<Entity> pens = new ArrayList<>();
        Entity[] held = {null};
        runUntil(() -> {
            for (Entity pen : world.findEntities(e -> e instanceof SpriteEntity && !e.getTouchListeners().isEmpty())) {
                if (!pens.contains(pen)) pens.add(pen);
                if (held[0] == null && pen != pens.get(0) && pen.isEnabled()) {
                    for (TouchHandler h : pen.getTouchListeners().toArray(new TouchHandler[0])) h.handle(pen, TouchManager.TOUCH_DOWN, pen.getCenterX(), pen.getCenterY(), 0, 0);
                    held[0] = pen;
                }
            }
            Entity pen = held[0];
            if (pen != null && pen.isEnabled()) { // a drag a little ahead of the pen, along its stroke
                float x = pen.getX() + MathUtils.cosDeg(pen.getRotation()) * 30, y = pen.getY() + MathUtils.sinDeg(pen.getRotation()) * 30;
                for (TouchHandler h : pen.getTouchListeners().toArray(new TouchHandler[0])) h.handle(pen, TouchManager.TOUCH_DRAG, x, y, 0, 0);
            } else {
                held[0] = null;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue((int) world.getEntity("score").getData(ViewState.VALUE) > 0);
        FinishRun.finished("book44");
    }
}
