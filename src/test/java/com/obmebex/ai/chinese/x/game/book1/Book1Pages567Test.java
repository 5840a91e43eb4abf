package com.obmebex.ai.chinese.x.game.book1;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.x.game.book1.Book1ReadTest.answer;
import static com.obmebex.ai.chinese.x.game.book1.Book1ReadTest.ready;
import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.book.data.BookManager;
import com.obmebex.ai.chinese.game.ui.review.UiReviewGame;
import com.obmebex.ai.chinese.game.ui.scenefinish.UiScenefinishGame;
import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingGame;
import com.obmebex.ai.chinese.x.game.base.popup.finishing.SceneFinishingWorld;
import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;
import com.obmebex.ai.chinese.x.game.book1.page5.question.Book1Page5QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page5.recognize1.Book1Page5Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page5.recognize2.Book1Page5Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page5.teach.Book1Page5TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page5.write.Book1Page5WriteGame;
import com.obmebex.ai.chinese.x.game.book1.page6.question.Book1Page6QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page6.recognize1.Book1Page6Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page6.recognize2.Book1Page6Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page6.scene.Book1Page6SceneGame;
import com.obmebex.ai.chinese.x.game.book1.page6.teach.Book1Page6TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page7.question.Book1Page7QuestionGame;
import com.obmebex.ai.chinese.x.game.book1.page7.recognize1.Book1Page7Recognize1Game;
import com.obmebex.ai.chinese.x.game.book1.page7.recognize2.Book1Page7Recognize2Game;
import com.obmebex.ai.chinese.x.game.book1.page7.recognize3.Book1Page7Recognize3Game;
import com.obmebex.ai.chinese.x.game.book1.page7.scene.Book1Page7SceneGame;
import com.obmebex.ai.chinese.x.game.book1.page7.teach.Book1Page7TeachGame;
import com.obmebex.ai.chinese.x.game.book1.page7.write.Book1Page7WriteGame;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;
import com.obmebex.lib.gdx.core.trace.TraceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import app.download2.GameContext;
import app.launch.GameState;

/**
 * Book 1's pages 5 to 7 read from page 5 on, as the book dialog's "resume" opens a book bookmarked there: each page's
 * sub-games played in their order, right (after one wrong answer where a game has a wrong-answer branch), the
 * finishing popup's "next" sliding the next page in; after page 7 the review, then the book-finished screen, whose
 * home button opens the course map. No file the path asks for is missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class Book1Pages567Test {
    @Test
    public void pagesFiveToSevenThenTheBookFinishedScreen() {
        AppRun.startToHome();
        Gdx.app.setLogLevel(Application.LOG_ERROR); // the app's error log, where a missing file is told
        GameState.dataStore.saveScene("book1", "4");
        GameState.assets.openUnit("book1", "4");
        pageFive();
        pageSix();
        pageSeven();
        // the last page's finishing popup closes by itself: v_review, the review's words one by one ("next" on each),
        // then the book-finished screen
        UiReviewGame review = UiReviewGame.getInstance();
        runUntil(() -> GameContext.game.getCurrentGame() == review && !GameContext.game.isTransitioning());
        assertEquals(BookManager.STATUS_REVIEW, GameState.dataStore.getStatus("book1"));
        while (GameContext.game.getCurrentGame() == review) {
            Entity front = review.getWorld().getEntity("button_front");
            runUntil(() -> front.isVisible() || GameContext.game.getCurrentGame() != review);
            if (front.isVisible()) AppRun.tap(review.getWorld(), "button_front");
        }
        UiScenefinishGame finished = UiScenefinishGame.getInstance();
        runUntil(() -> GameContext.game.getCurrentGame() == finished && !GameContext.game.isTransitioning()
                && finished.getWorld().getEntity("quiz").isEnabled());
        AppRun.tap(finished.getWorld(), "home");
        runUntil(() -> GameContext.game.getCurrentGame() == UiCourseGame.getInstance() && !GameContext.game.isTransitioning());
        List<String> missing = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && (item.msg.contains("does not exist") || item.msg.contains("Failed to load texture") || item.msg.contains("Couldn't load"))) {
                missing.add(item.msg);
            }
        }
        assertEquals(Collections.emptyList(), missing);
    }

    private void pageFive() {
        runUntil(() -> shown.contains(Book1Page5Recognize1Game.getInstance().getName()));
        BaseSceneWorld<?, ?> scene = (BaseSceneWorld<?, ?>) GameContext.game.getCurrentGame().getWorld();
        // recognize 1: a card dropped on the other word's groove goes back to its ant; each on its own groove stays
        JadeWorld recognize1 = Book1Page5Recognize1Game.getInstance().getWorld();
        List<Entity> cards = field(recognize1, "wordEntities");
        Entity first = cards.get(0);
        answer(recognize1, () -> first, e -> drag(e.getCenterPosition(), groove(scene, v -> !v.equals(first.getViewState(ViewState.VALUE)))));
        runUntil(() -> first.isEnabled());
        for (int i = 0; i < 2; i++) {
            answer(recognize1, () -> cards.isEmpty() ? null : cards.get(0), e -> drag(e.getCenterPosition(), groove(scene, v -> v.equals(e.getViewState(ViewState.VALUE)))));
        }
        // teach: a card not 大 fed to the robot comes back; the two 大 cards are eaten
        runUntil(() -> shown.contains(Book1Page5TeachGame.getInstance().getName()));
        JadeWorld teach = Book1Page5TeachGame.getInstance().getWorld();
        List<Entity> teachCards = field(teach, "cardEntities");
        SpineAnimationEntity machine = field(teach, "machineAnimation");
        Supplier<Vector2> mouth = () -> { float[] c = AppRun.boxCentre(machine, "bb_mouth"); return new Vector2(c[0], c[1]); };
        Entity other = teachCards.stream().filter(c -> !"大".equals(c.getViewState(ViewState.VALUE))).findFirst().get();
        ready(teach, () -> other);
        Vector2 from = other.getCenterPosition();
        drag(from, mouth.get());
        runUntil(() -> other.getCenterPosition().dst(from) < 1 && !teach.getTweenManager().containsTarget(other) && other.getRotation() == 0);
        for (int i = 0; i < 2; i++) {
            answer(teach, () -> teachCards.stream().filter(c -> "大".equals(c.getViewState(ViewState.VALUE))).findFirst().orElse(null),
                    e -> drag(e.getCenterPosition(), mouth.get()));
        }
        // recognize 2: a wrong card flips; 太大 wins
        runUntil(() -> shown.contains(Book1Page5Recognize2Game.getInstance().getName()));
        JadeWorld recognize2 = Book1Page5Recognize2Game.getInstance().getWorld();
        List<SpineAnimationEntity> words = field(recognize2, "cardEntities");
        answer(recognize2, () -> words.stream().filter(c -> !"太大".equals(c.getViewState(ViewState.VALUE))).findFirst().orElse(null), e -> tapBox(e));
        answer(recognize2, () -> words.stream().filter(c -> "太大".equals(c.getViewState(ViewState.VALUE))).findFirst().orElse(null), e -> tapBox(e));
        // write: a stroke let go half way starts again; each stroke traced to its end
        runUntil(() -> shown.contains(Book1Page5WriteGame.getInstance().getName()));
        JadeWorld write = Book1Page5WriteGame.getInstance().getWorld();
        trace(write, field(write, "traceControlEntity"), true);
        // question: a tap beside the pictures is wrong; three of the four pictures end it
        runUntil(() -> shown.contains(Book1Page5QuestionGame.getInstance().getName()));
        JadeWorld question = Book1Page5QuestionGame.getInstance().getWorld();
        List<String> found = field(question, "selectedAnswers");
        GameWorld q = (GameWorld) question;
        runUntil(() -> q.isEnabled() && GameContext.inputController.getWorld() == question && !question.getContent().getTouchListeners().isEmpty());
        AppRun.tapScreen(600, 400);
        for (int i = 1; i <= 3; i++) {
            int n = i;
            runUntil(() -> q.isEnabled() && GameContext.inputController.getWorld() == question);
            float[] c = AppRun.boxCentre(scene.scene, "bb" + i);
            AppRun.tapScreen((int) c[0], 800 - (int) c[1]);
            runUntil(() -> found.size() == n);
        }
        next(Book1Page6SceneGame.class);
    }

    private void pageSix() {
        runUntil(() -> shown.contains(Book1Page6Recognize1Game.getInstance().getName()));
        BaseSceneWorld<?, ?> scene = (BaseSceneWorld<?, ?>) GameContext.game.getCurrentGame().getWorld();
        // recognize 1: as on page 5, one card on the wrong groove first
        JadeWorld recognize1 = Book1Page6Recognize1Game.getInstance().getWorld();
        List<Entity> cards = field(recognize1, "wordEntities");
        Entity first = ready(recognize1, () -> cards.get(0));
        drag(first.getCenterPosition(), groove(scene, v -> !v.equals(first.getViewState(ViewState.VALUE))));
        runUntil(() -> first.isDraggable());
        for (int i = 0; i < 2; i++) {
            answer(recognize1, () -> cards.isEmpty() ? null : cards.get(0), e -> drag(e.getCenterPosition(), groove(scene, v -> v.equals(e.getViewState(ViewState.VALUE)))));
        }
        // teach: a card not 小 comes back from the robot; the two 小 cards are eaten
        runUntil(() -> shown.contains(Book1Page6TeachGame.getInstance().getName()));
        JadeWorld teach = Book1Page6TeachGame.getInstance().getWorld();
        List<Entity> teachCards = field(teach, "cards");
        SpineAnimationEntity machine = field(teach, "machine");
        Supplier<Vector2> mouth = () -> { float[] c = AppRun.boxCentre(machine, "bb_mouth"); return new Vector2(c[0], c[1]); };
        answer(teach, () -> teachCards.stream().filter(c -> !"小".equals(c.getViewState(ViewState.VALUE))).findFirst().orElse(null), e -> drag(e.getCenterPosition(), mouth.get()));
        for (int i = 0; i < 2; i++) {
            answer(teach, () -> teachCards.stream().filter(c -> "小".equals(c.getViewState(ViewState.VALUE))).findFirst().orElse(null), e -> drag(e.getCenterPosition(), mouth.get()));
        }
        // recognize 2: three rounds of bubbles, 太 and 小 popped in each; one other word first
        runUntil(() -> shown.contains(Book1Page6Recognize2Game.getInstance().getName()));
        JadeWorld recognize2 = Book1Page6Recognize2Game.getInstance().getWorld();
        List<Entity> bubbles = field(recognize2, "bubbles");
        answer(recognize2, () -> bubbles.stream().filter(b -> !(boolean) b.getViewState(ViewState.FLAG)).findFirst().orElse(null), e -> tapBox(e));
        for (int i = 0; i < 6; i++) {
            answer(recognize2, () -> bubbles.stream().filter(b -> (boolean) b.getViewState(ViewState.FLAG)).findFirst().orElse(null), e -> tapBox(e));
        }
        // question: the wrong place, then the right one; a wrong card flips, the right card ends it
        runUntil(() -> shown.contains(Book1Page6QuestionGame.getInstance().getName()));
        JadeWorld question = Book1Page6QuestionGame.getInstance().getWorld();
        runUntil(() -> ((GameWorld) question).isEnabled() && GameContext.inputController.getWorld() == question && !question.getContent().getTouchListeners().isEmpty());
        for (String place : new String[] {"wrong_1", "right"}) {
            float[] c = AppRun.boxCentre(scene.scene, "bb_question_" + place);
            AppRun.tapScreen((int) c[0], 800 - (int) c[1]);
        }
        List<Entity> choices = field(question, "cardGroup");
        Entity wrong = ready(question, () -> choices.stream().filter(c -> !"right".equals(c.getViewState(ViewState.VALUE))).findFirst().get());
        tapBox(wrong);
        runUntil(() -> (boolean) wrong.getViewState(ViewState.FLAG));
        tapBox(ready(question, () -> choices.stream().filter(c -> "right".equals(c.getViewState(ViewState.VALUE))).findFirst().get()));
        next(Book1Page7SceneGame.class);
    }

    private void pageSeven() {
        runUntil(() -> shown.contains(Book1Page7TeachGame.getInstance().getName()));
        BaseSceneWorld<?, ?> scene = (BaseSceneWorld<?, ?>) GameContext.game.getCurrentGame().getWorld();
        // teach: the wrong card flips, the right one ends it
        JadeWorld teach = Book1Page7TeachGame.getInstance().getWorld();
        List<Entity> cards = field(teach, "cards");
        for (String value : new String[] {"wrong", "right"}) {
            answer(teach, () -> cards.stream().filter(c -> value.equals(c.getViewState(ViewState.VALUE))).findFirst().get(), e -> tapBox(e));
        }
        // recognize 1: the bees' four words, one first on a groove of another word
        runUntil(() -> shown.contains(Book1Page7Recognize1Game.getInstance().getName()));
        JadeWorld recognize1 = Book1Page7Recognize1Game.getInstance().getWorld();
        List<Entity> words = field(recognize1, "words");
        Entity first = words.get(0);
        answer(recognize1, () -> first, e -> drag(e.getCenterPosition(), groove(scene, v -> !v.equals(first.getViewState(ViewState.VALUE)))));
        for (int i = 0; i < 4; i++) {
            answer(recognize1, () -> words.isEmpty() ? null : words.get(0), e -> drag(e.getCenterPosition(), scene.spriteEntities.stream().filter(g ->
                    g.getViewState(ViewState.VALUE).equals(e.getViewState(ViewState.VALUE)) && !(boolean) g.getViewState(ViewState.FLAG)).findFirst().get().getCenterPosition()));
        }
        // recognize 2: the four words put in the page's order, each dragged along the row to its place
        runUntil(() -> shown.contains(Book1Page7Recognize2Game.getInstance().getName()));
        JadeWorld recognize2 = Book1Page7Recognize2Game.getInstance().getWorld();
        List<Entity> row = field(recognize2, "wordEntities");
        for (int i = 0; i < 4; i++) {
            runUntil(() -> ((GameWorld) recognize2).isEnabled() && GameContext.inputController.getWorld() == recognize2
                    && row.stream().allMatch(w -> w.isEnabled() && !w.getTouchHandlers().isEmpty()) || inOrder(row, scene.sceneLetters));
            List<Entity> order = new ArrayList<>(row);
            order.sort(Comparator.comparing(Entity::getX));
            String letter = scene.sceneLetters[i];
            if (letter.equals(order.get(i).getViewState(ViewState.VALUE))) continue;
            Entity w = order.subList(i + 1, 4).stream().filter(x -> letter.equals(x.getViewState(ViewState.VALUE))).findFirst().get();
            drag(3, w.getCenterPosition(), new Vector2(order.get(i).getCenterX(), w.getCenterY()));
        }
        // write: each of the four characters traced stroke by stroke
        runUntil(() -> shown.contains(Book1Page7WriteGame.getInstance().getName()));
        JadeWorld write = Book1Page7WriteGame.getInstance().getWorld();
        TraceControlEntity[] pens = new TraceControlEntity[1];
        for (int letter = 0; letter < 4; letter++) {
            TraceControlEntity last = pens[0];
            runUntil(() -> (pens[0] = field(write, "traceControl")) != null && pens[0] != last && pens[0].isVisible());
            trace(write, pens[0], false);
        }
        // question: a cloth dragged onto the other shape comes back; each onto its own shape stays
        runUntil(() -> shown.contains(Book1Page7QuestionGame.getInstance().getName()));
        JadeWorld question = Book1Page7QuestionGame.getInstance().getWorld();
        List<Entity> cloths = field(question, "clothEntities");
        for (int i = 0; i < 2; i++) {
            Entity cloth = cloths.get(i);
            if (i == 0) {
                answer(question, () -> cloth, e -> drag(e.getCenterPosition(), shape(scene, !"star".equals(e.getViewState(ViewState.VALUE)))));
            }
            answer(question, () -> cloth, e -> drag(e.getCenterPosition(), shape(scene, "star".equals(e.getViewState(ViewState.VALUE)))));
        }
        // recognize 3: a wrong key of the till, then the asked one; the wallet; the finish key
        runUntil(() -> shown.contains(Book1Page7Recognize3Game.getInstance().getName()));
        JadeWorld recognize3 = Book1Page7Recognize3Game.getInstance().getWorld();
        List<Entity> keys = field(recognize3, "buttons");
        int asked = field(recognize3, "answer");
        for (int value : new int[] {asked == 3 ? 4 : 3, asked}) {
            AppRun.tap(recognize3, ready(recognize3, () -> keys.get(value - 1)));
        }
        runUntil(() -> ((GameWorld) recognize3).isEnabled() && GameContext.inputController.getWorld() == recognize3 && !recognize3.getContent().getTouchListeners().isEmpty());
        float[] wallet = AppRun.boxCentre(scene.scene, "bb_recognize3_wallet");
        AppRun.tapScreen((int) wallet[0], 800 - (int) wallet[1]);
        AppRun.tap(recognize3, ready(recognize3, () -> field(recognize3, "finishButton")));
        List<String> order = new ArrayList<>(shown);
        List<String> games = Arrays.asList("book1.page7.teach", "book1.page7.recognize1", "book1.page7.recognize2", "book1.page7.write", "book1.page7.question", "book1.page7.recognize3");
        order.retainAll(games);
        assertEquals(games, order);
    }

    /** Whether the words stand from left to right in the order of the letters. */
    private static boolean inOrder(List<Entity> words, String[] letters) {
        List<Entity> order = new ArrayList<>(words);
        order.sort(Comparator.comparing(Entity::getX));
        for (int i = 0; i < letters.length; i++) {
            if (!letters[i].equals(order.get(i).getViewState(ViewState.VALUE))) return false;
        }
        return true;
    }

    /** The centre of the scene's star (bb_question_1) or circle (bb_question_2). */
    private static Vector2 shape(BaseSceneWorld<?, ?> scene, boolean star) {
        float[] c = AppRun.boxCentre(scene.scene, star ? "bb_question_1" : "bb_question_2");
        return new Vector2(c[0], c[1]);
    }

    /** A tap on the screen where a skeleton's own box (bb_view_bound) stands. */
    private static void tapBox(Entity spine) {
        float[] c = AppRun.boxCentre((SpineAnimationEntity) spine, "bb_view_bound");
        AppRun.tapScreen((int) c[0], 800 - (int) c[1]);
    }

    /** The finishing popup's "next" slides the next page in. */
    private void next(Class<?> page) {
        runUntil(() -> shown.contains(SceneFinishingGame.getInstance().getName()) && SceneFinishingGame.getInstance().getWorld() != null);
        SceneFinishingWorld finishing = SceneFinishingGame.getInstance().getWorld();
        answer(finishing, () -> field(finishing, "nextAnimation"), e -> AppRun.tap(finishing, e));
        runUntil(() -> page.isInstance(GameContext.game.getCurrentGame()) && !GameContext.game.isTransitioning());
        shown.remove(SceneFinishingGame.getInstance().getName());
        shown.remove("scene.opening");
    }

    /** The centre of the scene's groove whose word passes the test. */
    private static Vector2 groove(BaseSceneWorld<?, ?> scene, Predicate<Object> value) {
        return scene.spriteEntities.stream().filter(g -> value.test(g.getViewState(ViewState.VALUE))).findFirst().get().getCenterPosition();
    }

    /** A write game's strokes: the first let go half way (it starts again), then each traced from its start to its end. */
    private void trace(JadeWorld write, TraceControlEntity pen, boolean letGo) {
        TraceData strokes = field(pen, "data");
        runUntil(() -> pen.isEnabled() && pen.isVisible() && GameContext.inputController.getWorld() == write);
        if (letGo) {
            Vector2[] points = strokes.getStroke(0);
            drag(points[0], points[1]);
            assertEquals(0, pen.getTraceIndex());
            runUntil(() -> pen.getCenterPosition().dst(points[0]) < 1);
        }
        for (int i = 0; i < strokes.getStrokeCount(); i++) {
            int stroke = i;
            runUntil(() -> pen.getTraceIndex() == stroke && pen.isEnabled() && pen.isVisible());
            // a little past the end, so that rounding on the way to the screen and back still reaches it
            Vector2[] points = strokes.getStroke(i);
            Vector2 end = points[points.length - 1], past = new Vector2(end).sub(points[points.length - 2]).setLength(5).add(end);
            Vector2[] along = Arrays.copyOf(points, points.length + 1);
            along[points.length] = past;
            drag(along);
        }
    }

    /** A finger put down at the first point and moved through the others, 20 pixels at a time, then lifted. */
    private void drag(Vector2... points) {
        drag(20, points);
    }

    /** A finger put down at the first point and moved through the others, at most step pixels at a time, then lifted. */
    private void drag(float step, Vector2... points) {
        View view = ((AndroidGraphics) Gdx.graphics).getView();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, points[0].x, 800 - points[0].y, 0));
        frames(2);
        for (int i = 1; i < points.length; i++) {
            int steps = (int) Math.ceil(points[i].dst(points[i - 1]) / step);
            for (int s = 1; s <= steps; s++) {
                Vector2 p = new Vector2(points[i - 1]).lerp(points[i], s / (float) steps);
                view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, p.x, 800 - p.y, 0));
                frames(2);
            }
        }
        Vector2 last = points[points.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, last.x, 800 - last.y, 0));
        frames(2);
    }
}
