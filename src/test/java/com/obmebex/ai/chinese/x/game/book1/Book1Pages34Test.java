package com.obmebex.ai.chinese.x.game.book1;

import static com.obmebex.ai.chinese.android.start.AppRun.boxCentre;
import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shown;
import static com.obmebex.ai.chinese.x.game.book1.Book1ReadTest.answer;
import static com.obmebex.ai.chinese.x.game.book1.Book1ReadTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.game.lesson.transition.slide.LessonTransitionSlideGame;
import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.question.Book1Page3QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page3.question.Book1Page3QuestionWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.recognize1.Book1Page3Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page3.recognize1.Book1Page3Recognize1World;
import com.obmebex.ai.chinese.x.game.book1.page3.recognize2.Book1Page3Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page3.recognize2.Book1Page3Recognize2World;
import com.obmebex.ai.chinese.x.game.book1.page3.scene.Book1Page3SceneGame;
import com.obmebex.ai.chinese.x.game.book1.page3.scene.Book1Page3SceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.teach.Book1Page3TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page3.teach.Book1Page3TeachWorld;
import com.obmebex.ai.chinese.x.game.book1.page3.write.Book1Page3WriteGame;
import com.obmebex.ai.chinese.x.game.book1.page3.write.Book1Page3WriteWorld;
import com.obmebex.ai.chinese.x.game.book1.page4.recognize1.Book1Page4Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page4.recognize1.Book1Page4Recognize1World;
import com.obmebex.ai.chinese.x.game.book1.page4.recognize2.Book1Page4Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page4.recognize2.Book1Page4Recognize2World;
import com.obmebex.ai.chinese.x.game.book1.page4.recognize3.Book1Page4Recognize3Game;
import com.obmebex.ai.chinese.x.game.book1.page4.recognize3.Book1Page4Recognize3World;
import com.obmebex.ai.chinese.x.game.book1.page4.scene.Book1Page4SceneGame;
import com.obmebex.ai.chinese.x.game.book1.page4.scene.Book1Page4SceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page4.write.Book1Page4WriteGame;
import com.obmebex.ai.chinese.x.game.book1.page4.write.Book1Page4WriteWorld;
import com.obmebex.ai.chinese.x.game.book1.page5.scene.Book1Page5SceneGame;
import com.obmebex.gdx.game.layer.LayerDelegate;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.ai.chinese.x.game.ui.MissingFiles;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.media.ManagedMusic;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.download2.GameContext;
import app.launch.GameState;

/**
 * Book 1 opened at page 3 as the book dialog's "resume" opens a bookmark, from the home screen: page 3's sub-games
 * (teach, recognize 1, recognize 2, write, question) and page 4's (teach, recognize 1 to 3, write) are played in their
 * order, page 3's teach, recognize 2 and question each after a wrong answer; each page's finishing popup slides the
 * next page in and saves the progress. The run logs no missing file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class Book1Pages34Test {
    private boolean slid;

    @Test
    public void pagesThreeAndFour() {
        AppRun.startToHome();
        MissingFiles.watch();
        GameState.dataStore.saveScene("book1", "2");
        GameState.assets.openUnit("book1", GameState.dataStore.getSceneId("book1"));
        runUntil(() -> GameContext.game.getCurrentGame() instanceof Book1Page3SceneGame);
        pageThree((Book1Page3SceneWorld) GameContext.game.getCurrentGame().getWorld());
        nextPage();
        runUntil(() -> GameContext.game.getCurrentGame() instanceof Book1Page4SceneGame);
        assertEquals("3", GameState.dataStore.getSceneId("book1"));
        pageFour((Book1Page4SceneWorld) GameContext.game.getCurrentGame().getWorld());
        nextPage();
        runUntil(() -> {
            slid |= GameContext.game.isTransitioning() && LessonTransitionSlideGame.getInstance().isInitialized();
            return GameContext.game.getCurrentGame() instanceof Book1Page5SceneGame;
        });
        assertTrue(slid);
        assertEquals("4", GameState.dataStore.getSceneId("book1"));
        MissingFiles.assertNone();
    }

    /**
     * Page 3: teach, a wrong board then the right one; recognize 1, each word dragged into a groove of its character;
     * recognize 2, "一大" dropped on the small board and sent back, then each card on its own board; write, each
     * part's pieces dragged onto its cloth; the question, a wrong item then the triangle lamp.
     */
    private void pageThree(Book1Page3SceneWorld scene) {
        Book1Page3TeachWorld teach = started(Book1Page3TeachGame.getInstance());
        EntityList<Entity> boards = field(teach, "selectBoards");
        Entity right = field(teach, "correctBoard");
        answer(teach, boards.find(b -> b != right));
        answer(teach, right);

        Book1Page3Recognize1World recognize1 = started(Book1Page3Recognize1Game.getInstance());
        for (int word = 0; word < 4; word++) {
            answer(recognize1, () -> field(recognize1, "wordList") == null ? null : ((EntityList<SpriteEntity>) field(recognize1, "wordList")).find(Entity::isEnabled),
                    e -> drag(e.getCenterPosition(), groove(scene.spriteEntities, e).getCenterPosition()));
        }

        Book1Page3Recognize2World recognize2 = started(Book1Page3Recognize2Game.getInstance());
        Vector2 big = new Vector2(boxCentre(scene.scene, "bb_recognize2_big")[0], boxCentre(scene.scene, "bb_recognize2_big")[1]);
        Vector2 small = new Vector2(boxCentre(scene.scene, "bb_recognize2_small")[0], boxCentre(scene.scene, "bb_recognize2_small")[1]);
        Entity bigCard = field(recognize2, "bigEntity");
        answer(recognize2, () -> bigCard, e -> drag(e.getCenterPosition(), small));
        runUntil(() -> !recognize2.getTweenManager().containsTarget(bigCard)); // back where it was dragged from
        answer(recognize2, () -> bigCard, e -> drag(e.getCenterPosition(), big));
        answer(recognize2, () -> field(recognize2, "smallEntity"), e -> drag(e.getCenterPosition(), small));

        Book1Page3WriteWorld write = started(Book1Page3WriteGame.getInstance());
        int[] pieces = {1, 3, 1, 3};
        for (int part = 1; part <= 4; part++) {
            float[] cloth = boxCentre(field(write, "scene"), "bb_cloth" + part);
            for (int piece = 0; piece < pieces[part - 1]; piece++) {
                answer(write, () -> field(write, "clothes") == null ? null : ((EntityList<SpriteEntity>) field(write, "clothes")).find(p -> p.isVisible() && p.isEnabled()),
                        e -> drag(e.getCenterPosition(), e.getCenterPosition().lerp(new Vector2(cloth[0], cloth[1]), 0.5f), new Vector2(cloth[0], cloth[1])));
            }
        }

        Book1Page3QuestionWorld question = started(Book1Page3QuestionGame.getInstance());
        Entity wrongItem = ((List<Entity>) field(question, "wrongEntities")).get(0);
        runUntil(() -> !wrongItem.getTouchHandlers().isEmpty() && GameContext.inputController.getWorld() == question);
        AppRun.tap(question, wrongItem);
        answer(question, ((List<Entity>) field(question, "rightEntities")).get(0));
    }

    /**
     * Page 4: teach plays by itself; recognize 1, each spider's card dragged into a groove of its character; recognize
     * 2, the cards thrown with their sound, the four right cards of eight onto the blocks of their characters;
     * recognize 3, each cloth into the box of its size; write, each character's strokes traced with the arrow.
     */
    private void pageFour(Book1Page4SceneWorld scene) {
        Book1Page4Recognize1World recognize1 = started(Book1Page4Recognize1Game.getInstance());
        for (int card = 0; card < 4; card++) {
            answer(recognize1, () -> ((EntityList<SpriteEntity>) field(recognize1, "cards")).find(Entity::isEnabled),
                    e -> drag(e.getCenterPosition(), groove(scene.spriteEntities, e).getCenterPosition()));
        }

        Book1Page4Recognize2World recognize2 = started(Book1Page4Recognize2Game.getInstance());
        ManagedMusic throwSound = recognize2.getAsset().getMusic("word_card_1");
        for (int card = 0; card < 4; card++) {
            answer(recognize2, () -> ((EntityList<SpriteEntity>) field(recognize2, "rights")).find(Entity::isEnabled),
                    e -> drag(e.getCenterPosition(), groove(field(recognize2, "blocks"), e).getCenterPosition()));
        }
        assertTrue(throwSound.isPlaying() || throwSound.isFinished()); // the throw played its effect

        Book1Page4Recognize3World recognize3 = started(Book1Page4Recognize3Game.getInstance());
        for (int cloth = 0; cloth < 7; cloth++) {
            answer(recognize3, () -> field(recognize3, "cloths") == null ? null : ((EntityList<SpriteEntity>) field(recognize3, "cloths")).find(Entity::isEnabled),
                    e -> drag(e.getCenterPosition(), ((EntityList<Entity>) field(recognize3, "boxes")).find(b -> b.getViewState(ViewState.VALUE).equals(e.getViewState(ViewState.VALUE))).getBounds().getCenter(new Vector2())));
        }

        Book1Page4WriteWorld write = started(Book1Page4WriteGame.getInstance());
        LayerDelegate stages = field(write, "delegate");
        for (int character = 0; character < 4; character++) {
            int index = character + 1;
            runUntil(() -> stages.getLayers().indexOf(stages.getCurrentStage()) == index);
            Object tracer = stages.getCurrentStage();
            Entity arrow = field(tracer, "tracerEntity");
            for (BezierPathEntity path : (List<BezierPathEntity>) field(tracer, "pathEntities")) {
                BezierSegment stroke = path.getSegment(0);
                runUntil(() -> arrow.isEnabled() && arrow.getCenterPosition().dst(stroke.getPoint(0)) < 1 && !write.getTweenManager().containsTarget(arrow));
                drag(stroke.getPoints(11));
            }
        }
    }

    /** The finishing popup of a page: its "next" quits the page. */
    private void nextPage() {
        SceneFinishingWorld finishing = started(SceneFinishingGame.getInstance());
        answer(finishing, (Entity) field(finishing, "nextAnimation"));
    }

    /** The enabled groove of the scene that holds the word's character. */
    private static SpriteEntity groove(EntityList<SpriteEntity> grooves, Entity word) {
        return grooves.find(g -> g.isEnabled() && g.getViewState(ViewState.VALUE).equals(word.getViewState(ViewState.VALUE)));
    }

    /** Waits for a sub-game to show and returns its world. */
    private static <W extends JadeWorld> W started(JadeGame<W, ?> game) {
        runUntil(() -> GameContext.game.getPopupGames().contains(game) && game.isInitialized());
        return game.getWorld();
    }
}
