package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.RandomUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.function.Supplier;

import app.touch.TouchHandler;
import touch.TouchManager;

/**
 * C7, books 48-41 and 20-13, two a class (each app a test starts stays in the class's JVM): from the book menu (state
 * "finish") the finish box opens the book's finish game by class name; it plays through its own rules to its end, then
 * the game-finish dialog shows and the book has moved to family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesMid1Test {
    /**
     * Book 16: the cannon is swung (a drag) to aim at where the star with its character will be when the bullets
     * (1800 px/s) get there, no star higher up in the way, and let go; until the time bar runs out. A shot at another star
     * first is a miss that keeps the question; at least one aimed shot hits.
     */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void book16CannonShootsTheAskedStar() {
        RandomUtil.setSeed(16); // the stars' characters: the same run each time
        JadeWorld<?, ?> world = FinishRun.openFinish("book16").getWorld();
        SpineAnimationEntity cannon = (SpineAnimationEntity) world.getEntity("cannon");
        Supplier<String> asked = () -> ((AtlasRegion) ((RegionAttachment) cannon.getSlot("question").getAttachment()).getRegion()).name.substring(9);
        Map<Entity, Float> speed = new HashMap<>(), last = new HashMap<>();
        int[] shots = {0, 0};
        runUntil(() -> {
            List<Entity> stars = world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String); // a star hit a moment ago comes back
            boolean seen = last.keySet().containsAll(stars); // each star's way known from the frame before
            for (Entity s : stars) speed.put(s, Math.signum(s.getCenterX() - last.getOrDefault(s, s.getCenterX())) * 120);
            for (Entity s : stars) last.put(s, s.getCenterX());
            String word = cannon.getTouchListeners().isEmpty() ? null : asked.get();
            float bx = cannon.getX() + 1, by = cannon.getY() + 1;
            for (Entity s : stars) {
                boolean right = s.getData(ViewState.VALUE).equals(word);
                float[] tan = {0};
                BiFunction<Entity, Float, Float> off = (o, t) -> o.getCenterX() + speed.get(o) * ((by - o.getCenterY()) * (float) Math.sqrt(1 + t * t) / 1800 + 0.05f)
                        - bx - (by - o.getCenterY()) * t; // how far the star is beside the line when the bullets reach its row
                for (int k = 0; k < 3; k++) tan[0] += off.apply(s, tan[0]) / (by - s.getCenterY());
                float aim = (float) Math.toDegrees(Math.atan(tan[0]));
                if (seen && s.isEnabled() && right == (shots[0] > 0) && Math.abs(aim) < 55 && stars.stream().noneMatch(o -> o != s
                        && (o.getData(ViewState.VALUE).equals(word) ? Math.abs(off.apply(o, tan[0])) < 200 // the fan of three passes it
                        : o.getCenterY() > s.getCenterY() && Math.abs(off.apply(o, tan[0])) < 90))) {
                    float x = cannon.getX(), y = cannon.getY(), dx = (aim - cannon.getRotation()) / 0.25f;
                    int[] events = {TouchManager.TOUCH_DOWN, TouchManager.TOUCH_DRAG, TouchManager.TOUCH_UP};
                    for (int i = 0; i < 3; i++) {
                        for (TouchHandler h : cannon.getTouchListeners().toArray(new TouchHandler[0])) h.handle(cannon, events[i], i == 0 ? x : x + dx, y, 0, 0);
                        frames(1);
                    }
                    frames(60);
                    boolean hit = !word.equals(asked.get()); // a right star hit asks the next character
                    assertTrue(right || !hit);
                    shots[right ? 1 : 0] += right && !hit ? 0 : 1;
                    return false;
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(shots[1] > 0);
        FinishRun.finished("book16");
    }

    /**
     * Book 17: each round one of six actors carries the asked word; the actors not yet tried are tapped one by one after a
     * second's thought (the time bar runs only while the actors wait) until the right one leaves, until the bar fills.
     */
    @Test
    public void book17FindTheActorWithTheWord() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book17").getWorld();
        Predicate<Entity> ready = e -> world.isEnabled() && e.isEnabled() && !e.getTouchListeners().isEmpty() && !e.isDisposed();
        Set<Entity> tried = new HashSet<>();
        int[] taps = {0, 0};
        runUntil(() -> {
            Optional<Entity> pick = world.findEntities(e -> e.getData(ViewState.INDEX) instanceof Integer && e.getData(ViewState.VALUE) instanceof String
                    && ready.test(e) && !tried.contains(e)).stream().findFirst();
            if (pick.isPresent()) {
                frames(60);
                Entity actor = pick.get();
                if (ready.test(actor)) {
                    tried.add(actor);
                    touch(actor, actor.getX(), actor.getY());
                    taps[actor.getTouchListeners().isEmpty() ? 1 : 0]++;
                }
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[0] > 0 && taps[1] > 0);
        FinishRun.finished("book17");
    }
}
