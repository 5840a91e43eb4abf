package com.obmebex.ai.chinese.game.family;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.boxCentre;
import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;
import com.obmebex.ai.chinese.game.family.find.same.entity.FamilyFindSameEntity;
import com.obmebex.ai.chinese.game.family.find.same.round.Round;
import com.obmebex.ai.chinese.game.family.click.jump.level.FamilyClickJumpLevel;
import com.obmebex.ai.chinese.game.family.listen.judge.FamilyListenJudgeWorld;
import com.obmebex.ai.chinese.game.family.listen.judge.panel.ListenJudgeRound;
import com.obmebex.ai.chinese.game.family.select.shoot.container.FamilySelectShootContainer;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import com.obmebex.ai.chinese.game.family.listen.select.FamilyListenSelectWorld;
import com.obmebex.ai.chinese.game.family.listen.select.choice.FamilyListenSelectOptions;
import java.util.List;
import app.download2.GameContext;
import app.launch.GameState;

/**
 * C8: the book menu's family box opens the book's family game from the template table; both players press start,
 * one picks wrong once, then right until that side wins; the game ends on the course map with the book complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FamilyGamesTest {

    /**
     * One start of the app plays the games of the template table one after the other. Left out: books 1, 4 and 7 (their
     * worlds' class init stops on Color.valueOf of blank hidden strings).
     */
    @Test
    public void familyGamesPlayToTheirEnd() {
        AppRun.startToHome();
        AppRun.toCourseMap();
        selectShoot();
        clickJump();
        listenJudge();
        findSame();
        listenSelect();
    }

    /** Book 5 (listen.select): the parent taps a wrong word once, then the word heard, five times for each word. */
    static void listenSelect() {
        FamilyListenSelectWorld world = (FamilyListenSelectWorld) open("book5");
        FamilyListenSelectOptions parent = (FamilyListenSelectOptions) field(world, "leftBoard");
        runUntil(() -> shown(world, parent.getEntities()).size() == world.getGame().getWords().length);
        Entity wrong = shown(world, parent.getEntities()).stream().filter(e -> !e.getName().equals(world.currentWord)).findFirst().get();
        touch(wrong, wrong.getX(), wrong.getY());
        assertEquals(0, parent.getScore());
        runUntil(() -> {
            shown(world, parent.getEntities()).stream().filter(e -> e.getName().equals(world.currentWord)).findFirst().ifPresent(e -> touch(e, e.getX(), e.getY()));
            return GameContext.game.getCurrentGame() instanceof UiCourseGame;
        });
        assertEquals(5 * world.getGame().getWords().length, parent.getScore());
        finished("book5");
    }

    static List<Entity> shown(FamilyGameBaseWorld<?, ?> world, Entity[] entities) {
        return world.findEntities(e -> Arrays.asList(entities).contains(e));
    }

    /** Book 2 (find.same): the parent first picks a wrong option, then the one like the question ten times and wins. */
    static void findSame() {
        FamilyGameBaseWorld<?, ?> world = open("book2");
        Round parent = (Round) field(world, "leftRound");
        for (int round = 0; round < 10; round++) {
            runUntil(() -> world.findEntities(e -> Arrays.asList(parent.getEntities()).contains(e)).size() == parent.getEntities().length);
            frames(15);
            // each option moves a body of its own from a slot of its own, so no two stand on one spot
            for (FamilyFindSameEntity a : parent.getEntities()) for (FamilyFindSameEntity b : parent.getEntities())
                assertTrue(a == b || a.getBody().getPosition().dst(b.getBody().getPosition()) > a.getWidth() / 2);
            for (FamilyFindSameEntity option : parent.getEntities()) {
                if (round == 0 && !field(option, "index").equals(parent.getAnswer())) touch(option, option.getX(), option.getY());
            }
            assertEquals(round, parent.getProgress());
            FamilyFindSameEntity[] now = parent.getEntities();
            for (FamilyFindSameEntity option : now) {
                if (field(option, "index").equals(parent.getAnswer())) touch(option, option.getX(), option.getY());
            }
            if (round < 9) runUntil(() -> parent.getEntities() != now);
        }
        finished("book2");
    }

    /** Book 3 (listen.judge): the parent judges picture and word wrong once (no score below 0), then right ten times. */
    static void listenJudge() {
        FamilyListenJudgeWorld world = (FamilyListenJudgeWorld) open("book3");
        ListenJudgeRound round = (ListenJudgeRound) field(world, "round");
        for (int i = 0; i <= 10; i++) {
            runUntil(() -> world.parentSide.getCorrectEntity().isEnabled() && world.parentSide.getSelection() == 0);
            boolean same = round.getResult() == FamilyListenJudgeWorld.ANSWER_SAME;
            Entity pick = same == (i > 0) ? world.parentSide.getCorrectEntity() : world.parentSide.getWrongEntity();
            touch(pick, pick.getCenterX(), pick.getCenterY());
            assertEquals(i, world.parentSide.getScore());
        }
        finished("book3");
    }

    /** Book 6 (select.shoot): the parent loads a wrong board once (no shot), then the one like the plane's shadow five times. */
    static void selectShoot() {
        FamilyGameBaseWorld<?, ?> world = open("book6");
        runUntil(() -> field(world, "parentContainer") != null);
        FamilySelectShootContainer parent = (FamilySelectShootContainer) field(world, "parentContainer");
        for (int i = 0; i < 5; i++) {
            Entity[] boards = (Entity[]) field(parent, "boards");
            runUntil(() -> world.findEntities(e -> Arrays.asList(boards).contains(e) && e.getVisibility() == 0).size() == 3);
            for (Entity board : boards) {
                if (i == 0 && !board.getName().equals(parent.getShooter().getName())) touch(board, board.getX(), board.getY());
            }
            assertEquals(i, parent.getScore());
            for (Entity board : boards) {
                if (board.getName().equals(parent.getShooter().getName())) touch(board, board.getX(), board.getY());
            }
            int scored = i + 1;
            runUntil(() -> parent.getScore() == scored);
        }
        finished("book6");
    }

    /** Book 8 (click.jump): the parent's first jump goes to a wrong block (a fall, back to the start), then twenty right jumps. */
    static void clickJump() {
        FamilyGameBaseWorld<?, ?> world = open("book8");
        runUntil(() -> field(world, "parentLevel") != null);
        FamilyClickJumpLevel parent = (FamilyClickJumpLevel) field(world, "parentLevel");
        frames(60);
        Entity wrong = Arrays.stream(parent.getButtons()).filter(b -> b != parent.findNextButton()).findFirst().get();
        touch(wrong, wrong.getX(), wrong.getY());
        runUntil(() -> (Integer) field(parent, "blockIndex") == 0);
        runUntil(() -> (Integer) field(parent, "blockIndex") == -1 && parent.getButtons()[0].isEnabled());
        for (int i = 0; i < parent.getBlocks().length; i++) {
            int next = i;
            Entity button = parent.findNextButton();
            touch(button, button.getX(), button.getY());
            runUntil(() -> (Integer) field(parent, "blockIndex") == next);
        }
        finished("book8");
    }

    /** The book menu over the course map in state family, a tap on its family box; skip the intro, both players press start. */
    static FamilyGameBaseWorld<?, ?> open(String book) {
        SpineAnimationEntity button = (SpineAnimationEntity) AppRun.openMenu(book, "family").getWorld().getEntity("button");
        float[] at = boxCentre(button, "bb_family");
        touch(button, at[0], at[1]);
        runUntil(() -> GameContext.game.getCurrentGame() instanceof FamilyGameBaseGame && GameContext.game.getCurrentGame().getWorld().isWorldStarted()
                && !GameContext.game.isTransitioning());
        FamilyGameBaseWorld<?, ?> world = (FamilyGameBaseWorld<?, ?>) GameContext.game.getCurrentGame().getWorld();
        Entity skip = world.getEntity("family_skip");
        touch(skip, skip.getCenterX(), skip.getCenterY());
        for (String side : new String[] {"parentStartList", "childStartList"}) {
            Entity start = (Entity) field(world, side);
            touch(start, start.getCenterX(), start.getCenterY());
        }
        runUntil(() -> (Boolean) field(world, "inGameplay"));
        return world;
    }

    static void finished(String book) {
        runUntil(() -> GameContext.game.getCurrentGame() instanceof UiCourseGame && !GameContext.game.isTransitioning());
        assertEquals("complete", GameState.dataStore.getStatus(book));
    }
}
