package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Comparator;
import java.util.List;

import app.touch.TouchHandler;
import touch.TouchManager;

/** C7, book 57: from the book menu the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesZ57Test {
    /**
     * Book 57: the fruits carry the asked word's characters out of order; a fruit dragged over the others swaps slots with
     * each, and the row in the word's order is washed; round after round until the time bar fills. The first drop puts a
     * wrong fruit first (the row stays).
     */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void book57FruitsInTheWordsOrder() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book57").getWorld();
        int[] drops = {0, 0}; // drops that leave the row, rows solved
        runUntil(() -> {
            List<Entity> row = world.findEntities(e -> e.getData(ViewState.ORG_POSITION) instanceof Vector2 && e.getData(ViewState.VALUE) instanceof String
                    && e.isEnabled() && !e.isDisposed() && !e.getTouchListeners().isEmpty());
            if (world.isEnabled() && row.size() > 2) {
                row.sort(Comparator.comparing(e -> ((Vector2) e.getData(ViewState.ORG_POSITION)).x));
                Object[] want = new Object[row.size()];
                for (Entity e : row) want[(Integer) e.getData(ViewState.INDEX)] = e.getData(ViewState.VALUE);
                int j = 0, k;
                while (row.get(j).getData(ViewState.VALUE).equals(want[j])) j++;
                boolean miss = drops[0] == 0;
                for (k = row.size() - 1; row.get(k).getData(ViewState.VALUE).equals(want[j]) == miss && k > j + 1; k--);
                Entity fruit = row.get(k);
                float y = fruit.getY();
                for (int s = k; s >= j; s--) {
                    int event = s == k ? TouchManager.TOUCH_DOWN : TouchManager.TOUCH_DRAG;
                    // a swap takes the dragged fruit's x inside the other's span (its left edge + 20 to its right edge - 20)
                    float x = s == k ? fruit.getX() : ((Vector2) row.get(s).getData(ViewState.ORG_POSITION)).x + row.get(s).getWidth() / 2;
                    for (TouchHandler h : fruit.getTouchListeners().toArray(new TouchHandler[0])) h.handle(fruit, event, x, y, 0, 0);
                    frames(15);
                }
                for (TouchHandler h : fruit.getTouchListeners().toArray(new TouchHandler[0])) h.handle(fruit, TouchManager.TOUCH_UP, fruit.getX(), y, 0, 0);
                frames(60);
                assertTrue(fruit.isEnabled() || !miss); // a wrong fruit first keeps the row
                drops[fruit.isEnabled() ? 0 : 1]++;
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[0] > 0 && drops[1] > 1);
        FinishRun.finished("book57");
    }
}
