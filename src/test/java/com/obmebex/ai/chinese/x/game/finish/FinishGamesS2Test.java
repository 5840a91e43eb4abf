package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ScrollingEntity;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.touch.TouchHandler;
import touch.TouchManager;

/** C7, book 3 (book 4 skipped: its words are blank strings in the first commit): from the book menu the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesS2Test {
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void press(Entity e, int event) {
        for (TouchHandler h : e.getTouchListeners().toArray(new TouchHandler[0])) h.handle(e, event, e.getCenterX(), e.getCenterY(), 0, 0);
    }

    /** Book 3: the car is steered with the left and right buttons under the word coins coming down the road until the coins run out; kept out of the first coin's lane, it misses it. A road drawn from the top half of its texture (as an atlas packs it), scrolled, repeats that half alone. */
    @Test
    public void book3CarCollectsCoins() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book3").getWorld();
        Texture roadTexture = world.getAsset().getTextureRegion("road_repeat").getTexture();
        ScrollingEntity road = new ScrollingEntity(new TextureRegion(roadTexture, 0, 0, 2, 1), new Vector2(0, 90), true);
        road.setHeight(5);
        road.scrollBy(0, 0.5f);
        road.update(0);
        List<float[]> drawn = new ArrayList<>();
        road.draw(new SpriteBatch() {
            @Override
            public void draw(Texture texture, float x, float y, float width, float height, float u, float v, float u2, float v2) {
                drawn.add(new float[] {height, v, v2});
            }
        });
        float drawnHeight = 0;
        for (float[] part : drawn) {
            drawnHeight += part[0];
            assertTrue(part[1] >= 0 && part[1] <= 0.5f && part[2] >= 0 && part[2] <= 0.5f);
        }
        assertEquals(5, drawnHeight, 0.001f);
        Entity car = world.getEntity("car"), left = world.getEntity("btn_left"), right = world.getEntity("btn_right");
        Entity[] held = {null}, lead = {null};
        int[] missed = {-1};
        runUntil(() -> {
            List<Entity> coins = world.findEntities(e -> e.hasData("view_state_key_word") && Integer.valueOf(2).equals(e.getTag()) && e.getCenterY() < car.getCenterY());
            coins.sort(Comparator.comparing(e -> -e.getCenterY())); // the next to reach the car first
            if (lead[0] == null && !coins.isEmpty()) lead[0] = coins.get(0);
            boolean away = lead[0] != null && world.findEntities(e -> e == lead[0]).size() > 0;
            if (lead[0] != null && !away && missed[0] < 0) missed[0] = field(world, "coinCount");
            Entity want = null;
            if (!coins.isEmpty()) {
                float dx = coins.get(0).getCenterX() - car.getCenterX();
                want = away ? (Math.abs(dx) < 300 ? (dx > 0 ? left : right) : null) : Math.abs(dx) < 20 ? null : dx < 0 ? left : right;
            }
            if (want != held[0]) { // a button is held down while the car is to move, and let go
                if (held[0] != null) press(held[0], TouchManager.TOUCH_UP);
                if (want != null) press(want, TouchManager.TOUCH_DOWN);
                held[0] = want;
            }
            return (boolean) field(world, "finished");
        });
        assertEquals(0, missed[0]);
        assertTrue((int) field(world, "coinCount") > 3);
        FinishRun.finished("book3");
    }
}
