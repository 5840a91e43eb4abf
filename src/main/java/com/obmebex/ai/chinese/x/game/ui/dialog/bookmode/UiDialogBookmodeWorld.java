/*
 * Builds and runs the book-mode popup for one book, whose id is the game's first argument. The
 * resume, restart, test and cancel buttons each get a rotate touch effect and a tap handler that
 * first disables input. init drops resume when the data store has no scene id for the book, and
 * drops test outside full-screen display. It then stacks the remaining options around the frame's
 * center. markStarted slides the frame, cancel and options in as one set and enables input only
 * when the slide ends.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.bookmode;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.ai.chinese.game.test.ui.game.TestUiGameGame;
import com.obmebex.ai.chinese.game.ui.scenefinish.UiScenefinishGame;
import com.obmebex.ai.chinese.x.game.base.BaseWorld;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameEventListener;
import com.obmebex.gdx.jade.JadeGame;

import app.launch.GameState;
import app.download2.GameContext;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;

public class UiDialogBookmodeWorld extends BaseWorld<UiDialogBookmodeGame, UiDialogBookmodeAsset> {
    /**
     * Message that resetAudio sends to listeners just before the popup is removed.
     */
    public static final String EVENT_DISMISS = "EVENT_DISMISS";

    private String assetId;
    /**
     * Frame, cancel button and the option buttons still shown; markStarted moves them together.
     */
    private EntitySet entitySet;

    public UiDialogBookmodeWorld(UiDialogBookmodeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();


        // The book id is read from the first argument, so the game's arguments must be set before
        // init runs; an empty array throws ArrayIndexOutOfBoundsException.
        assetId = game.getArguments()[0];
        SpriteEntity spareSprite = (SpriteEntity) getEntity("btn_resume");
        spareSprite.addTouchListener(new RotateHandler(0.8F));
        spareSprite.addTouchListener(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity e) {
                disableInput();
                // Navigation runs only in the voice's completion callback, after input has already
                // been disabled.
                playVoice("v_resume").onComplete(() -> {
                    // getSceneId is not null here, because init removes this button when it is. A
                    // scene id ending in review reopens the review, and that review's EVENT_FINISH
                    // message starts the scene-finish game for this book.
                    if (GameState.dataStore.getSceneId(assetId).endsWith("review")) {
                        GameState.assets.openReview(assetId, (game) -> game.getWorld().addMessageListener((GameEventListener) (name, attributes) -> {
                            if (name.equals("EVENT_FINISH")) {
                                JadeGame game2 = UiScenefinishGame.getInstance();
                                game2.setArguments(new String[]{assetId});
                                GameContext.game.startGame(game2, new Runnable[0]);
                            }
                        }));
                    } else {
                        // the last character of the bookmark is the page to resume from
                        int i = Integer.parseInt(GameState.dataStore.getSceneId(assetId).substring(GameState.dataStore.getSceneId(assetId).length() - 1));
                        // Example: for a scene id ending in 7, i is 7 and the unit opens at "7". A
                        // last character that is not a digit throws NumberFormatException.
                        GameState.assets.openUnit(assetId, String.valueOf(i));
                    }

                });
            }
        });

        SpriteEntity spareSprite2 = (SpriteEntity) getEntity("btn_restart");
        spareSprite2.addTouchListener(new RotateHandler(0.8F));
        spareSprite2.addTouchListener(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity e) {
                disableInput();
                playVoice("v_restart").onComplete(() -> {
                    // Only book1 plays its introduction first, and unit "0" opens on that
                    // introduction's EVENT_FINISH. Every other book opens unit "0" directly.
                    if (assetId.equals("book1")) {
                        GameState.assets.openIntroduction(assetId, (game) -> game.getWorld().addMessageListenerSafe((name, attributes) -> {
                            if (name.equals("EVENT_FINISH")) {
                                GameState.assets.openUnit(assetId, "0");
                            }
                        }));
                    } else {
                        GameState.assets.openUnit(assetId, "0");
                    }
                });
            }
        });

        SpriteEntity spareSprite3 = (SpriteEntity) getEntity("btn_test");
        spareSprite3.addTouchListener(new RotateHandler(0.8F));
        spareSprite3.addTouchListener(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity e) {
                disableInput();
                // The test game is added as a popup over this dialog, not started in its place,
                // and gets the book id as its only argument.
                JadeGame game = TestUiGameGame.getInstance();
                game.setArguments(new String[]{assetId});
                GameContext.game.addPopupGame(game, new Runnable[0]);
            }
        });
        SpriteEntity cancelSprite = (SpriteEntity) getEntity("btn_cancel");
        cancelSprite.addTouchListener(new RotateHandler(0.8F));
        cancelSprite.addTouchListener(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity e) {
                disableInput();
                // Cancel closes the dialog through resetAudio, which notifies EVENT_DISMISS and
                // removes this popup.
                resetAudio();
            }
        });

        // List order decides which layout slot each button takes: restart, then resume, then test.
        EntityList<SpriteEntity> optionlist = new EntityList<>();
        optionlist.add(spareSprite2);
        optionlist.add(spareSprite);
        optionlist.add(spareSprite3);
        // Without a saved scene id, the resume button is removed from both the world and the
        // layout list, so it takes no slot.
        if (GameState.dataStore.getSceneId(assetId) == null) {
            removeEntity(spareSprite);
            optionlist.remove(spareSprite);
        }

        // Outside full screen, the test button is removed from the world and the list in the same
        // way.
        if (!DisplayConfig.fullScreen) {
            removeEntity(spareSprite3);
            optionlist.remove(spareSprite3);
        }


        // lay out the remaining option buttons around the frame's vertical center
        SpriteEntity frameSprite = (SpriteEntity) getEntity("frame");
        // Example: no scene id and full screen leaves restart and test, which take the two-option
        // slots at center minus 10 and center plus 10. Restart alone (no scene id, not full
        // screen) sits at the center. The third of three options is placed from the frame's
        // aligned Y for 80, plus 10.
        if (optionlist.size() == 1) {
            optionlist.get(0).setOriginYAligned(frameSprite.getCenterY(), 17);
        } else if (optionlist.size() == 2) {
            optionlist.get(0).setOriginYAligned(frameSprite.getCenterY() - 10, 80);
            optionlist.get(1).setOriginYAligned(frameSprite.getCenterY() + 10, 48);
        } else if (optionlist.size() == 3) {
            optionlist.get(0).setOriginYAligned(frameSprite.getCenterY() - 10, 80);
            optionlist.get(1).setOriginYAligned(frameSprite.getCenterY() + 10, 48);
            optionlist.get(2).setOriginYAligned(frameSprite.getAlignedY(80) + 10, 48);
        }
        // Built after the removals, so the slide moves only the buttons still in the world.
        entitySet = new EntitySet(frameSprite, cancelSprite);
        entitySet.addEntities(optionlist);
    }


    @Override
    public void markStarted() {
        super.markStarted();
        tweenAlpha(0.6F, 1f);
        // The set starts offset by minus its own height and slides back over 0.35 seconds. Input
        // turns back on only in the tween callback.
        entitySet.slideIn(-entitySet.getHeight(),0.35f).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                enableInput();
            }
        });
    }

    @Override
    protected void createConsoleOverlay() {
        // 关闭Console
    }

    @Override
    public void resetAudio() {
        // Listeners are notified first, while the popup has not yet been removed.
        notifyMessage(EVENT_DISMISS);
        GameContext.game.removePopup(game);
    }


}
