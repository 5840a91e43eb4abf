package com.obmebex.ai.chinese.x.game.ui;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.book.data.BookManager;
import com.obmebex.ai.chinese.game.ui.wordcard.UiWordcardGame;
import com.obmebex.ai.chinese.game.ui.wordcard.UiWordcardWorld;
import com.obmebex.ai.chinese.game.ui.wordcardclick.UiWordcardclickGame;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseWorld;
import com.obmebex.gdx.entity.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.download2.GameContext;
import app.launch.GameState;
import ext.framework.app.chinese.game.view.control.audio.VoicePlayer;

/**
 * C9: the course map's word-card button opens the word cards, in the app started from its launcher activity (one
 * test: the course map's world and its loaded voices stay from one start to the next in a JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class WordCardsTest {
    /**
     * Book 1 read on from its start earns its words' eggs, book 2 not bought keeps its words locked: a tap on a locked
     * card opens nothing; a tap opens an egg, and a tap on the word then opens its card, with the word and the trace
     * button; a tap on the card plays the word's other phrase (two, handed out in a shuffled order).
     */
    @Test
    public void earnedEggOpensToItsCardWhileALockedCardIsRefused() throws Exception {
        AppRun.startToHome();
        MissingFiles.watch();
        GameState.dataStore.saveStatus("book1", BookManager.STATUS_QUIZ);
        AppRun.tap(AppRun.toCourseMap().getWorld(), UiCourseWorld.class, "wordCardButton");
        UiWordcardGame wall = UiWordcardGame.getInstance();
        runUntil(() -> GameContext.game.getCurrentGame() == wall && wall.getWorld().isWorldStarted() && !GameContext.game.isTransitioning());
        UiWordcardWorld cards = wall.getWorld();
        List<Entity> words = AppRun.field(cards, "wordEntities"); // da and xiao of book 1, then book 2's
        UiWordcardclickGame card = UiWordcardclickGame.getInstance();

        AppRun.tap(cards, words.get(2));
        AppRun.frames(60);
        assertFalse(AppRun.shows(card));

        AppRun.tap(cards, words.get(0));
        runUntil(() -> {
            if (cards.isEnabled()) AppRun.tap(cards, words.get(0)); // once opened, the egg is the word
            return AppRun.shows(card) && card.getWorld().isWorldStarted();
        });
        assertTrue(card.getArguments()[0].equals("da") && card.getWorld().getEntity("word").isVisible());
        runUntil(() -> card.getWorld().getEntity("btn_trace").isVisible());
        VoicePlayer voice = card.getWorld().getVoicePlayer();
        runUntil(() -> String.valueOf(voice.getCurrentAudio()).contains("da_phrase_"));
        String first = voice.getCurrentAudio().toString();
        AppRun.tap(card.getWorld(), "word");
        runUntil(() -> String.valueOf(voice.getCurrentAudio()).contains("da_phrase_") && !voice.getCurrentAudio().toString().equals(first));
        MissingFiles.assertNone();
    }
}
