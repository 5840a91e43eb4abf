/*
 * Shows a word card popup: a dimmed backdrop and a board with the word and pinyin images plus a
 * trace button. The card grows in and reads the word aloud, and it closes when the player lifts a
 * finger outside the board. init finds the named entities, wires the touch handlers and counts the
 * phrase recordings. markStarted runs the intro tween and the voice, and calls finish() once the
 * phrase clip starts. closeCard slides the group away, notifies the game's listener and removes
 * the popup. game.getArguments()[0] is the word key for the audio paths and the vocabulary lookup,
 * so it must be set before init.
 */
package com.obmebex.ai.chinese.game.ui.wordcardclick;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.DimEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;

import app.vocab.cache.VocabularyCache;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import core.engine.app.base.game.pane.action.base.CallbackAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import touch.TouchListener;
import touch.TouchManager;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;

public class UiWordcardclickWorld extends BaseWorld<UiWordcardclickGame, UiWordcardclickAsset> implements TouchListener {

    private DimEntity dimEntity;
    private SpriteEntity board, word, pinyin;
    private SpineAnimationEntity traceButton;
    private EntitySet cardGroup;
    private Vector2 traceStart;
    /**
     * Added to traceStart while the trace button is held, moving the button away from its board
     * spot; a touch on the card or closeCard puts it back.
     */
    private Vector2 traceOffset = new Vector2(193.52f, 268.92f);
    /**
     * Phrase numbers for the word's phrase clips, built in init from 1 up to the highest clip
     * found; playVoiceSequence takes one entry through next() each time it plays.
     */
    private CyclicList<Integer> phraseIndex;

    public UiWordcardclickWorld(UiWordcardclickAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        EntityUtil.layoutWorldEntities(game, 0, 2);

        dimEntity = new DimEntity();
        dimEntity.setWidth(getWorldWidth());
        dimEntity.setHeight(getWorldHeight());
        addEntity(dimEntity);
        // One z step below the board, so the dim covers the scene behind the card but not the card
        // itself.
        dimEntity.setZOrder(this.getEntity("board").getZOrder() - 1);
        dimEntity.setLayer(1);

        board = (SpriteEntity) this.getEntity("board");
        word = (SpriteEntity) this.getEntity("word");
        word.setZOrder(this.getEntity("board").getZOrder() + 1);
        // Word, pinyin and trace button all take the board's centre as their origin, so transforms
        // on the card group pivot on one shared point.
        word.setOrigin(board.getCenterPosition());
        pinyin = (SpriteEntity) this.getEntity("pinyin");
        pinyin.setZOrder(this.getEntity("board").getZOrder() + 1);
        pinyin.setOrigin(board.getCenterPosition());

        // Trace button
        this.traceButton = (SpineAnimationEntity) this.getEntity("btn_trace");
        this.traceButton.setAnimation("anchor_board", true);
        this.traceButton.play();
        // cpy() keeps this resting spot apart from the button's own position vector; the card's
        // touch-down handler and closeCard return the button here.
        this.traceStart = traceButton.getPosition().cpy();
        this.traceButton.setVisible(false);
        traceButton.addTouchListener(new RotateHandler(0.8f));
        traceButton.setOrigin(board.getCenterPosition());
        // While pressed, the button moves its origin to its own centre, jumps by traceOffset and
        // plays anchor_center; the card group's touch-down handler undoes all three.
        traceButton.addTouchHandler(new BaseTouchHandler<Entity>() {
            @Override
            public void onTouchDown(Entity entity, float x, float y) {
                super.onTouchDown(entity, x, y);
                traceButton.setOrigin(traceButton.getCenterPosition());
                traceButton.setPosition(traceStart.cpy().add(traceOffset));
                traceButton.setAnimation("anchor_center", true);
                traceButton.play();
            }
        });
        traceButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // Argument 0 is the pinyin key. Every '.' is removed from its vocabulary entry's
                // text to give the Chinese word, and the lookup result is used directly, so the
                // key must have an entry.
                String wordPinyin = game.getArguments()[0];
                String wordChinese = VocabularyCache.getInstance().findByWord(wordPinyin).getText().replace(".", "");
                // The content game receives four arguments in this order: "book10000", "0", the
                // pinyin key and the Chinese text.
                AiChineseContentGame.getInstance().setArguments("book10000", String.valueOf(0), wordPinyin, wordChinese);
                GameLauncher.getInstance().startGame(AiChineseContentGame.getInstance());
            }
        });

        cardGroup = new EntitySet();
        cardGroup.add(board);
        cardGroup.add(word);
        cardGroup.add(pinyin);
        cardGroup.add(traceButton);
        this.addEntity(cardGroup);
        // Touching anywhere on the group resets the trace button to its board anchor and
        // board-centre origin.
        cardGroup.addTouchListener(new RotateHandler(0.8f));
        cardGroup.addTouchHandler(new BaseTouchHandler<Entity>() {
            @Override
            public void onTouchDown(Entity entity, float x, float y) {
                super.onTouchDown(entity, x, y);
                traceButton.setOrigin(board.getCenterPosition());
                traceButton.setPosition(traceStart);
                traceButton.setAnimation("anchor_board", true);
                traceButton.play();
            }
        });
        cardGroup.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // A tap replays pinyin and then a phrase with no completion callback, so it never
                // calls finish(); each replay takes the next phrase entry.
                playVoiceSequence(null);
            }
        });
        // Stays untouchable until the intro tween in markStarted has finished.
        cardGroup.setTouchable(false);

        // highest phrase number available (3 or 4), otherwise 2
        int lastIndex = 4;
        // Checks phrase 4, then 3. Example: if word_phrase_4.mp3 is missing and word_phrase_3.mp3
        // exists, the loop breaks at 3; if neither exists, it ends at 2 without checking a file
        // for 2.
        for (; lastIndex > 2; lastIndex--) {
            if (asset.exists("aichinese/voice_zh/phrase/" + this.game.getArguments()[0] + "_phrase_" + lastIndex + ".mp3")) {
                break;
            }
        }
        // The range 1..lastIndex goes into the CyclicList, and playVoiceSequence draws from it
        // with next().
        this.phraseIndex = new CyclicList<>(ListUtils.rangeInclusive(1, lastIndex, true));
    }

    @Override
    public void markStarted() {
        super.markStarted();
        // Set visible at alpha 0 before fading, so the dim does not show at full strength for a
        // frame.
        dimEntity.setVisible(true);
        dimEntity.setAlpha(0.0f);
        dimEntity.fadeTo(0.4f, 0.3f);

        ActionSequence as = new ActionSequence();

        // The group starts at scale 0, so the first tween grows it to full size in 0.2 s; the
        // callback runs only after that.
        cardGroup.setScale(0.0f);
        as.add(new TweenAction(getGame(), cardGroup.scaleTo(1f, 0.2f)));
        as.add(new CallbackAction() {
            @Override
            public void execute() {
                cardGroup.setTouchable(true);
                // finish() runs when the phrase clip starts, not when the audio ends, so it is
                // called while the card is still on screen.
                playVoiceSequence(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
        // Queued after the callback, so the trace button's idle loop starts only once the voice
        // has been started.
        as.add(ActionFactory.playAnimation(traceButton, "idle", true));
        as.start();
        // Lifting a finger outside the board closes the card; onTouch below applies the same rule
        // through BaseWorld.notifyTouch.
        this.getContent().addTouchHandler(new BaseTouchHandler<Entity>() {
            @Override
            public void onTouchUp(Entity entity, float x, float y) {
                super.onTouchUp(entity, x, y);
                if (!board.containsPoint(x, y)) {
                    closeCard();
                }
            }
        });
    }

    @Override
    protected void onInactive() {
    }

    /**
     * Returns the trace button to its board anchor, blocks further input, fades the dim out and
     * slides the group down to y = -height.
     */
    private void closeCard() {
        traceButton.setPosition(traceStart);
        traceButton.setAnimation("anchor_board", true);
        traceButton.play();
        this.disableInput();
        dimEntity.fadeTo(0f, 0.2f);
        cardGroup.moveToY(-cardGroup.getHeight(), 0.5f);
        // Waits the same 0.5 s as the slide, then calls the listener's onFinish with a null result
        // if a listener is set; the popup is removed either way.
        this.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (game.getListener() != null) {
                    game.getListener().onFinish(game, null);
                }
                GameLauncher.getInstance().removePopup(game);
            }
        }, 0.5f);
    }

    @Override
    public void resetAudio() {
        closeCard();
    }

    private void playVoiceSequence(final Runnable onComplete) {
        // Argument 0 names the audio files: pinyin/<word>_pinyin.mp3 and
        // phrase/<word>_phrase_<n>.mp3.
        final String word = game.getArguments()[0];

        final ManagedMusic pinyinAudio = asset.getAudio("aichinese/voice_zh/pinyin/" + word + "_pinyin.mp3");
        // The phrase is scheduled from the pinyin clip's start, not its end. Example: pinyin
        // starts at t=0, the phrase is requested at about t=0.5 s, and onComplete runs as the
        // phrase starts.
        getVoicePlayer().play(pinyinAudio, new MusicEventListener() {
            @Override
            public void onStart(PlaybackAudio b) {
                UiWordcardclickWorld.this.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // next() is called at play time, so each run of this sequence uses a new
                        // phrase entry.
                        final ManagedMusic phraseAudio = asset.getAudio("aichinese/voice_zh/phrase/" + word + "_phrase_" + phraseIndex.next() + ".mp3");
                        getVoicePlayer().play(phraseAudio, new MusicEventListener() {
                            @Override
                            public void onStart(PlaybackAudio b) {
                                if (onComplete != null) {
                                    onComplete.run();
                                }
                            }
                        });
                    }
                }, 0.5f);
            }

            @Override
            public void onEnd(PlaybackAudio b) {
            }
        });
    }

    @Override
    public void onTouch(int action, float x, float y) {
        if (action == TouchManager.TOUCH_UP) {
            if (!board.containsPoint(x, y)) {
                closeCard();
            }
        }
    }
}
