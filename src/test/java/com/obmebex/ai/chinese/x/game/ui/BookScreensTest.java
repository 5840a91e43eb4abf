package com.obmebex.ai.chinese.x.game.ui;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.book.data.BookManager;
import com.obmebex.ai.chinese.x.game.ui.dialog.bookmode.UiDialogBookmodeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B3: the book menu's "read" box opens the book dialog, in the app started from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class BookScreensTest {
    @Test
    public void bookMenuReadBoxOpensTheBookDialog() {
        AppRun.startToHome();
        AppRun.toCourseMap();
        SpineAnimationEntity button = (SpineAnimationEntity) AppRun.openMenu("book1", BookManager.STATUS_INIT).getWorld().getEntity("button");
        float[] at = AppRun.boxCentre(button, "bb_start");
        AppRun.touch(button, at[0], at[1]);
        runUntil(() -> shows(UiDialogBookmodeGame.getInstance()));
    }
}
