package com.obmebex.ai.chinese.x.game.ui;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.game.ui.wordcard.UiWordcardGame;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.download2.GameContext;

/** C9: the course map's word-card button opens the word cards, in the app started from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class WordCardsTest {
    @Test
    public void courseMapWordCardButtonOpensTheWordCards() throws Exception {
        AppRun.startToHome();
        AppRun.tap(AppRun.toCourseMap().getWorld(), UiCourseWorld.class, "wordCardButton");
        UiWordcardGame cards = UiWordcardGame.getInstance();
        runUntil(() -> GameContext.game.getCurrentGame() == cards && cards.getWorld().isWorldStarted() && !GameContext.game.isTransitioning());
    }
}
