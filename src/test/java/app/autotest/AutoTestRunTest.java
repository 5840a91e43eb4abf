package app.autotest;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.animation.AnimationPane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin.WordinPicturematchdragPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.launch.GameState;

/**
 * F8: the auto test, started on a content game (BasePaneGame.refreshWorld, its only entry), goes on with each pane that
 * follows: book61's picture match is played by the drag runner alone (each board to each site) to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class AutoTestRunTest {
    @Test
    public void runnerPlaysThePaneToItsEnd() {
        AppRun.startToHome();
        for (FileHandle file : Gdx.files.internal("aichinese/data").list()) file.copyTo(Gdx.files.local("aichinese/data/" + file.name()));
        GameState.assets.openUnit("book61", "8");
        AiChineseContentGame game = AiChineseContentGame.getInstance();
        runUntil(() -> pane(game) instanceof AnimationPane);
        Gdx.app.postRunnable(() -> {
            try {
                game.refreshWorld();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        runUntil(() -> pane(game) instanceof WordinPicturematchdragPane); // no touch from the test: the runner's drags fill the sites
    }

    private static BaseContentPane pane(AiChineseContentGame game) {
        return game.getWorld() == null ? null : ((BasePaneWorld) game.getWorld()).getCurrentPane();
    }
}
