package com.obmebex.ai.chinese.game.ai.chinese.content;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;

import com.obmebex.ai.chinese.android.start.AppRun;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.math.Vector3;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.animation.AnimationPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin.WordinPicturematchPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin.WordinPicturematchdragPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame.WordgameDragmatchPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.entity.Entity;
import com.badlogic.gdx.files.FileHandle;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.download2.GameContext;
import app.launch.GameState;

/**
 * A page of the page engine as the course opens a unit (BookNavigator.openUnit), played by touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class BookPageDropTest {
    /**
     * The course opens book61's last unit: its drawbook page opens and finishes by itself to the picture match, where a
     * board dropped on another answer's site goes back, each board dropped on its own site fills it, and the last one
     * finishes the page to the next.
     */
    @Test
    public void bookPageOpensAndPaneAnswersDrops() {
        AppRun.startToHome(); // the course opens units once the home screen is up
        // the data files (dictionary, sounds ...) as the content download leaves them in local storage
        for (FileHandle file : Gdx.files.internal("aichinese/data").list()) file.copyTo(Gdx.files.local("aichinese/data/" + file.name()));
        GameState.assets.openUnit("book61", "8");
        AiChineseContentGame game = AiChineseContentGame.getInstance();
        runUntil(() -> pane(game) instanceof AnimationPane);
        runUntil(() -> pane(game) instanceof WordinPicturematchPane && pane(game).getEntityByName("site_1").isVisible());
        BasePaneWorld world = (BasePaneWorld) game.getWorld();
        Entity board = world.getEntity("create_select_board_1");
        float x = board.getX(), y = board.getY();
        drag(world, "create_select_board_1", "site_2");
        assertEquals(2, world.getEntity("site_2").getState());
        assertEquals(x, board.getX(), 0.01f);
        assertEquals(y, board.getY(), 0.01f);
        for (int i = 1; i <= 3; i++) {
            drag(world, "create_select_board_" + i, "site_" + i);
            if (i < 3) assertEquals(1, world.getEntity("site_" + i).getState());
        }
        runUntil(() -> pane(game) instanceof WordinPicturematchdragPane);
    }

    /**
     * The course opens book55's page, a drag-match: its third answer (the one the groove_2 takes), dropped on site 6,
     * the site it settles on, fills that groove.
     */
    @Test
    public void book55ThirdAnswerDroppedOnItsSiteFillsItsGroove() {
        if (AiChineseContentGame.getInstance().isCreated()) AiChineseContentGame.getInstance().dispose();
        AppRun.startToHome();
        for (FileHandle file : Gdx.files.internal("aichinese/data").list()) file.copyTo(Gdx.files.local("aichinese/data/" + file.name()));
        GameState.assets.openUnit("book55", "0");
        AiChineseContentGame game = AiChineseContentGame.getInstance();
        runUntil(() -> pane(game) instanceof WordgameDragmatchPane && game.getWorld().isEnabled()
                && pane(game).getEntityByName("create_select_0").isVisible() && !pane(game).getEntityByName("create_select_0").getTouchListeners().isEmpty());
        BasePaneWorld world = (BasePaneWorld) game.getWorld();
        BaseContentPane pane = pane(game);
        Entity groove = pane.getEntityByName("groove_2");
        Entity answer = null;
        for (int i = 0; pane.getEntityByName("create_select_" + i) != null; i++) {
            if (groove.getUserData().equals(pane.getEntityByName("create_select_" + i).getData())) answer = pane.getEntityByName("create_select_" + i);
        }
        int z = answer.getZOrder();
        drag(world, answer, pane.getEntityByName("site_6"));
        assertEquals(z + 1000, answer.getZOrder()); // raised once for the drag, however many moves it took
        AppRun.frames(94);
        assertEquals(1, groove.getState());
        game.dispose(); // the next start opens its own unit, as after the app was closed
    }

    private static BaseContentPane pane(AiChineseContentGame game) {
        return game.getWorld() == null ? null : ((BasePaneWorld) game.getWorld()).getCurrentPane();
    }

    /** Presses on one entity, drags to another and lets go there, then lets the drop's actions run. */
    private void drag(BasePaneWorld world, String from, String to) {
        drag(world, world.getEntity(from), world.getEntity(to));
        AppRun.frames(94); // 1.5 s
    }

    /** Presses on one entity, drags it on the screen onto another and lets go there. */
    static void drag(BasePaneWorld world, Entity from, Entity to) {
        Vector3 p = world.getViewport().project(new Vector3(from.getCenterX(), from.getCenterY(), 0));
        Vector3 q = world.getViewport().project(new Vector3(to.getCenterX(), to.getCenterY(), 0));
        int h = Gdx.graphics.getHeight();
        Gdx.input.getInputProcessor().touchDown((int) p.x, h - (int) p.y, 0, 0);
        for (int k = 1; k <= 5; k++) {
            AppRun.frames(1);
            Gdx.input.getInputProcessor().touchDragged((int) (p.x + (q.x - p.x) * k / 5), h - (int) (p.y + (q.y - p.y) * k / 5), 0);
        }
        Gdx.input.getInputProcessor().touchUp((int) q.x, h - (int) q.y, 0, 0);
    }
}
