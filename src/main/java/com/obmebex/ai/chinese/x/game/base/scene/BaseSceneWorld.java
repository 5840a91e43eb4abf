/*
 * Base world for a scene page. Before init it looks up the named entities and caches the scene
 * text and letters from the game. On init it records this world as current and saves the page as
 * the last one visited. On quit it opens the next page of the same book, or on the last page plays
 * the review voice and opens the review. A finish from the review then starts the scene-finish
 * screen. Talk animations and named actions both run on the scene spine.
 */
package com.obmebex.ai.chinese.x.game.base.scene;

import com.obmebex.ai.chinese.game.lesson.transition.slide.LessonTransitionSlideGame;
import com.obmebex.ai.chinese.game.ui.scenefinish.UiScenefinishGame;
import com.obmebex.ai.chinese.book.data.PageIndex;
import com.obmebex.ai.chinese.x.game.base.BaseWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

import app.launch.GameState;
import app.action.Action;
import e.f.c.a.spine.SpineAnimationAction;
import app.download2.GameContext;

public abstract class BaseSceneWorld<G extends BaseSceneGame<?, ?>, A extends BaseSceneAsset> extends BaseWorld<G, A> {


    /**
     * Talk animations use their own track, so they play on top of whatever the scene spine shows
     * on other tracks.
     */
    public static int TRACK_SCENE_TALK = 32;

    public BaseSceneGame<?, ?> sceneGame;
    public BaseSceneAsset sceneAsset;

    public SpriteEntity background3;
    public SpineAnimationEntity scene;
    public SpriteEntity mask;

    public SpineAnimationEntity wordBoard;

    public EntityList<SpriteEntity> spriteEntities;
    public EntityList<SpriteEntity> sentenceEntities;

    public String sceneText;
    public String[] sceneLetters;

    public BaseSceneWorld(A asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // These casts assume the entity names exist with these types; a missing "mask" entity
        // fails at the next line.
        sceneGame = (BaseSceneGame<?, ?>) getGame();
        sceneAsset = getAsset();

        background3 = (SpriteEntity) getEntity("background");
        scene = (SpineAnimationEntity) getEntity("scene");
        mask = (SpriteEntity) getEntity("mask");
        mask.setVisible(false);
        wordBoard = (SpineAnimationEntity) getEntity("word_board");
        wordBoard.getTrackEntryByName("in");

        spriteEntities = new EntityList<>();
        sentenceEntities = new EntityList<>();


        // Copied here once so stages can read the text without going back to the data store.
        sceneText = sceneGame.getSceneText();
        sceneLetters = sceneGame.getSceneLetters();

    }

    @Override
    protected void createConsoleOverlay() {
        // blank
    }

    @Override
    public void quit() {
        super.quit();

        // With a next page, the slide transition is set before the next unit opens with the page
        // index plus one, and quitting stops here.
        if (hasNextPage()) {
            GameContext.game.setTransition(LessonTransitionSlideGame.getInstance());
            GameState.assets.openUnit(sceneGame.getSceneName(), String.valueOf(PageIndex.parsePageIndex(sceneGame.getSceneNumber()) + 1));
            return;
        }

        // On the last page, the review opens only after the review voice finishes. Its
        // EVENT_FINISH then starts the scene-finish game, passing the review game's first
        // argument.
        playVoice("v_review").onComplete(() -> {
            GameState.assets.openReview(sceneGame.getSceneName(), (game) -> {
                game.getWorld().addMessageListener((message, io) -> {
                    if (message.equals("EVENT_FINISH")) {
                        JadeGame scenefinishGame = UiScenefinishGame.getInstance();
                        scenefinishGame.setArguments(new String[]{game.getArguments()[0]});
                        GameContext.game.startGame(scenefinishGame, new Runnable[0]);
                    }
                });
            });
        });
        // The status is saved right away, not after the voice, so it is stored even if the review
        // never opens.
        GameState.dataStore.saveStatus(sceneGame.getSceneName(), "review");
    }

    public void onAttachGame(JadeGame<?, ?> game) {
    }


    public boolean hasNextPage() {
        // For scene number "1", with a parser result of 1 and a book of 3 pages, 2 < 3 gives true;
        // the last page has no next page.
        return PageIndex.parsePageIndex(sceneGame.getSceneNumber()) + 1 < GameState.dataStore.getBook(sceneGame.getSceneName()).pages.size();
    }

    /**
     * An unknown name is reported to the error handler and gives null instead of throwing, so
     * callers must check the result.
     */
    public Action runNamedAction(String actionName, Object... parameters) {
        Action a = findAction(actionName, parameters);
        if (a == null) {
            ExceptionHandler.reportError(new AppRuntimeException("Action does not exist"));
            return null;
        }
        a.start(this);
        return a;
    }

    public void startTalk() {
        // 主角说话
        if (scene.hasAnimation("talk")) {
            // The talk animation loops until stopTalk; scenes without a "talk" animation stay
            // silent without error.
            scene.playAnimation(TRACK_SCENE_TALK, "talk").setLoop(true);
        }
    }

    public void stopTalk() {
        if (scene.hasAnimation("talk")) {
            scene.stopSpine("talk");
        }
        if (scene.hasAnimation("talk_out")) {
            // The closing "talk_out" plays on the same track, replacing the stopped loop.
            scene.playAnimation(TRACK_SCENE_TALK, "talk_out");
        }
    }

    @Override
    public void init() {
        super.init();
        // The current world is kept in shared global state, so the most recently initialized scene
        // wins.
        GameState.world = this;
        GameState.dataStore.saveScene(sceneGame.getSceneName(), String.valueOf(PageIndex.parsePageIndex(sceneGame.getSceneNumber())));
    }

    public Action findAction(String actionName, Object... parameters) {
        // Only animations on the scene spine count as actions; any other name gives null.
        if (scene.hasAnimation(actionName)) {
            return SpineAnimationAction.create(scene, actionName);
        }
        return null;
    }

}
