/*
 * Runs a word review for the book named by the first game argument. Each word is a card of
 * picture, frame, label and word text stacked at the screen centre. Its voice plays while the word
 * text is revealed from left to right, and then the page buttons appear. Next flings the card to a
 * random spot off to one side and presents the following word. Previous brings the last flung card
 * back and replays it. Cards are built one word ahead, and arrays sized to the word list hold
 * their entities, groups and start positions. A back button or the back key opens a pause dialog;
 * on TV the back key returns to the course screen.
 */
package com.obmebex.ai.chinese.game.ui.review;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ui.dialog.pause1.UiDialogPauseGame;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.launch.GameState;
import app.vocab.cache.WordRepository;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.render.step.ScissorStep;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.input.key.BackKeyHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;

import java.util.ArrayList;
import java.util.List;

public class UiReviewWorld extends BaseWorld<UiReviewGame, UiReviewAsset> {

    /**
     * 结束事件
     */
    public static final String EVENT_FINISH = "EVENT_FINISH";

    /**
     * Built in onInactive and added to the overlay; it stays null until then, so the show and hide
     * helpers check for null.
     */
    private SpriteEntity backButton;
    protected UiDialogPauseGame pauseDialog;

    private String bookName;

    /**
     * Indexed by word position; an entry stays null until loadWordEntities builds that card.
     */
    private SpriteEntity[] imageEntities;
    private SpriteEntity[] frameEntities;
    private SpriteEntity[] labelEntities;
    private SpriteEntity[] wordEntities;

    private SpriteEntity prevButton;
    private SpriteEntity nextButton;

    /**
     * slideInWord fills groupSets and startPositions for an index, and slideOutWord reads them to
     * bring that card back.
     */
    private EntitySet[] groupSets;
    private List<String> wordList;
    private List<String> wordVoices;
    private Vector2[] startPositions;

    /**
     * The repeating pulse of the next button set up by showPage; hidePageButtons cancels it.
     */
    private RepeatAction pendingTask;

    public UiReviewWorld(UiReviewAsset asset) {
        super(asset);
    }

    private void hidePageButtons() {
        this.prevButton.setVisibility(Entity.INVISIBLE);
        this.nextButton.setVisibility(Entity.INVISIBLE);
        this.nextButton.setAlpha(1);
        // Killing the next button's tweens stops a pulse midway, and resetting alpha first
        // restores it for the next page.
        getTweenManager().killTarget(this.nextButton);

        this.pendingTask.cancel();
    }

    private void hideBackButton() {
        if (this.backButton != null) {
            this.backButton.setVisibility(Entity.INVISIBLE);
        }
    }

    private void showPauseDialog() {
        // Ignored during a screen transition; a second press while the dialog is open acts as
        // "resume".
        if (GameContext.game.isTransitioning()) {
            return;
        }

        if (this.pauseDialog != null && this.pauseDialog.isRunning()) {
            this.pauseDialog.getWorld().runCallback("resume");
            return;
        }

        GameContext.game.pause();
        hideBackButton();

        this.pauseDialog = UiDialogPauseGame.getInstance();

        List<String> list = new ArrayList<>();
        list.add("home");
        list.add("resume");
        this.pauseDialog.setOptions(list.toArray(new String[0]));

        // Clears pending actions and unpauses before starting the course screen, so the paused
        // state does not carry into it.
        this.pauseDialog.registerCallback("home", new Runnable() {
            @Override
            public void run() {
                pauseDialog.resetFlags();
                GameContext.game.clearActions();
                GameContext.game.setPaused(false);
                GameContext.game.startGame(UiCourseGame.getInstance());
            }
        });

        // Resumes the game and brings the back button back, undoing the hide done before the
        // dialog was shown.
        this.pauseDialog.registerCallback("resume", new Runnable() {
            @Override
            public void run() {
                pauseDialog.resetFlags();
                GameContext.game.resume();
                showBackButton();
            }
        });

        this.pauseDialog.show();
    }

    private void finishWithVoice() {

        // Book1 picks its finish clip number from the range 2 to 3 and other books from 1 to 5, as
        // passed to RandomUtil.randomInt.
        String sceneFinish = bookName.equals("book1") ? "scene_finish" + RandomUtil.randomInt(2, 3, true) : "scene_finish" + RandomUtil.randomInt(1, 5, true);

        playOnce(asset.getAudio("aichinese/voice_zh/explanation/" + sceneFinish + ".mp3"));

        // finish is called right after playback starts, so EVENT_FINISH goes out without waiting
        // for the clip.
        finish();
    }

    private void showBackButton() {
        if (this.backButton != null) {
            this.backButton.setVisibility(Entity.VISIBLE);
            this.backButton.setAlpha(0.0f);

            Tween.to(this.backButton, EntityAccessor.SCALE, 0.5f).target(1).start(getTweenManager());
        }
    }

    private void loadWordEntities(int index) {
        // Returns early if the card already exists, so presentWord can call this again for a card
        // that was already built.
        if (this.imageEntities[index] != null)
            return;

        String word = this.wordList.get(index);

        SpriteEntity imageEntity = new SpriteEntity(asset.getTexture(word));
        imageEntity.setPositionAligned(getWorldWidth() / 2.0f, getWorldHeight() / 2.0f, 17, 17);
        // All four parts of card index get 100 - index, for example 100 for the first word and 97
        // for the fourth.
        imageEntity.setRotation(100 - index);
        this.addEntity((Entity) imageEntity);
        this.imageEntities[index] = imageEntity;

        SpriteEntity frameEntity = new SpriteEntity(asset.getTexture("frame"));
        frameEntity.setPositionAligned(getWorldWidth() / 2.0f, getWorldHeight() / 2.0f, 17, 17);
        frameEntity.setRotation(100 - index);
        this.addEntity((Entity) frameEntity);
        this.frameEntities[index] = frameEntity;

        SpriteEntity labelEntity = new SpriteEntity(asset.getTexture("label"));
        // The label and word text sit 300 units above the centre at which the picture and frame
        // are placed.
        labelEntity.setPositionAligned(getWorldWidth() / 2.0f, getWorldHeight() / 2.0f + 300, 17, 17);
        labelEntity.setRotation(100 - index);
        this.addEntity((Entity) labelEntity);
        this.labelEntities[index] = labelEntity;

        SpriteEntity wordEntity = new SpriteEntity(asset.getTexture(("word_" + word)));
        wordEntity.setPositionAligned(getWorldWidth() / 2.0f, getWorldHeight() / 2.0f + 300, 17, 17);
        wordEntity.setRotation(100 - index);
        // Starts hidden; playWordHighlight shows it behind a clip rectangle that widens.
        wordEntity.setVisible(false);
        this.addEntity((Entity) wordEntity);
        this.wordEntities[index] = wordEntity;
    }

    private void advanceOrFinish(int index) {
        // For example, with 4 words, index 2 moves on to word 3 after 0.5 s, while index 3 ends
        // the review.
        if (index + 1 < this.wordList.size()) {
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    presentWord(index + 1);
                }
            }, 0.5f);
        } else {
            finishWithVoice();
        }
    }

    private void showPage(int index) {
        this.prevButton.setVisibility(Entity.VISIBLE);
        this.nextButton.setVisibility(Entity.VISIBLE);
        this.prevButton.setEnabled(true);
        this.nextButton.setEnabled(true);
        this.prevButton.setAlpha(1);
        this.nextButton.setAlpha(1);

        // Tween.from with target 0 pops both buttons in from zero scale over 0.3 s.
        Timeline.createParallel().push(Tween.from(this.prevButton, EntityAccessor.SCALE, 0.3f).target(0))
                .push(Tween.from(this.nextButton, EntityAccessor.SCALE, 0.3f).target(0))
                .start(getTweenManager());

        // The tap handlers read this index back to know which card to fling or recall.
        this.nextButton.setUserData(index);
        this.prevButton.setUserData(index);
        if (index == 0) {
            this.prevButton.setVisibility(Entity.INVISIBLE);
        }
        // On the last page next is hidden and the review finishes at once; for 4 words this
        // happens at index 3.
        if (index == this.wordList.size() - 1) {
            this.nextButton.setVisibility(Entity.INVISIBLE);
            finishWithVoice();
        }
        // After 0.5 s the next button pulses every 2.5 s; a repeat limit of -1 keeps it going
        // until hidePageButtons cancels it.
        pendingTask = runLater(new Runnable() {
            @Override
            public void run() {
                pulseEntity(nextButton);
            }
        }, 0.5f).setPeriod(2.5f).setRepeatLimit(-1);
    }

    private void presentWord(int index) {
        // Builds the next card before the current voice plays, so it exists when next is tapped;
        // the last word has none to build.
        if (index + 1 < this.wordList.size()) {
            loadWordEntities(index + 1);
        }

        playWordVoice(index, new Runnable() {
            @Override
            public void run() {
                showPage(index);
            }
        });
    }

    private void pulseEntity(Entity entity) {
        Tween tween = Tween.to(entity, EntityAccessor.SCALE, 0.3f).target(1.2f);
        // The yoyo repeat brings the scale from 1.2 back to its start, giving one pulse of 0.6 s.
        tween = tween.repeatYoyo(1, 0);
        tween.start(getTweenManager());
    }

    @Override
    protected void onInactive() {
        backButton = new SpriteEntity(getAsset().getTexture("back_button"));
        // Takes the position and size from the placeholder that AssetInfo declares as
        // "back_button_back_button".
        EntityUtil.copyEntityTransform(backButton, (PlaceholderEntity) this.getEntity("back_button" + "_" + "back_button"));

        getOverlay().addEntity(backButton);

        // A hit padding of 20 makes the touch area larger than the image.
        backButton.setHitPadding(20);

        backButton.addTouchListener(new RotateHandler(0.8F));
        backButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                showPauseDialog();
            }
        }.setDelay(0.5f));

        // On TV the button stays hidden; the back key does its job through onBack.
        if (GameSettings.launchType == LaunchType.TV) backButton.setVisible(false);
    }

    @Override
    public void finish() {
        super.finish();

        // Listeners get EVENT_FINISH only after the base finish has run.
        notifyMessage(EVENT_FINISH);
    }

    @Override
    public void init() {
        super.init();

        this.bookName = game.getArguments()[0];
        this.wordList = WordRepository.getInstance().getWords(bookName);
        // Voices are read by the same index as words, so this list must be at least as long as the
        // word list.
        this.wordVoices = WordRepository.getInstance().getVoices(bookName);

        this.imageEntities = new SpriteEntity[wordList.size()];
        this.frameEntities = new SpriteEntity[wordList.size()];
        this.labelEntities = new SpriteEntity[wordList.size()];
        this.wordEntities = new SpriteEntity[wordList.size()];
        this.groupSets = new EntitySet[this.wordList.size()];
        this.startPositions = new Vector2[this.wordList.size()];

        // Only the first card is built here; each later card is built one step ahead by
        // presentWord.
        this.loadWordEntities(0);

        // Records the book's review scene in the data store.
        GameState.dataStore.saveScene(bookName, bookName + "_review");

        // 初始化翻页按钮
        this.prevButton = (SpriteEntity) getEntity("button_back");
        this.prevButton.setRotation(100);
        this.prevButton.setVisibility(Entity.INVISIBLE);
        this.prevButton.addTouchListener(new RotateHandler(0.8f));
        this.prevButton.addTouchListener(new SoundHandler(getMedia("click_1")));
        this.prevButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                hidePageButtons();
                Object object = entity.getUserData();
                // On page 2, for example, this recalls card 1, replays its voice and then shows
                // page 1.
                if (object instanceof Integer) {
                    int index = (Integer) object;
                    slideOutWord(index - 1, () -> {
                        showPage(index - 1);
                    });
                }
            }
        });

        this.nextButton = (SpriteEntity) getEntity("button_front");
        this.nextButton.setRotation(100);
        this.nextButton.setVisibility(Entity.INVISIBLE);
        this.nextButton.addTouchListener(new RotateHandler(0.8f));
        this.nextButton.addTouchListener(new SoundHandler(getMedia("click_1")));
        this.nextButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                hidePageButtons();
                Object object = entity.getUserData();
                if (object instanceof Integer) {
                    int index = (Integer) object;
                    // Flings the current card away, and only when that tween ends does the next
                    // word start or the review finish.
                    slideInWord(index, () -> advanceOrFinish(index));
                }
            }
        });

        if (GameSettings.launchType == LaunchType.TV) {
            // On TV, focus goes to the next button while it is visible and otherwise to the
            // default choice.
            putComponent(FocusTarget.class, new FocusManager(UiReviewWorld.this) {
                @Override
                public Entity findFocus(Entity current) {
                    if (UiReviewWorld.this.nextButton != null
                            && UiReviewWorld.this.nextButton.isVisible()) {
                        return UiReviewWorld.this.nextButton;
                    }
                    return super.findFocus(current);
                }
            });
        }

        addInputListenerSafe(new BackKeyHandler() {
            @Override
            public void onBack() {
                UiReviewWorld.this.onBack();
            }
        });
    }

    public void onBack() {
        // On TV the back key leaves straight for the course screen; elsewhere it opens the pause
        // dialog.
        if (GameSettings.launchType == LaunchType.TV) {
            GameContext.game.startGame(UiCourseGame.getInstance());
        } else {
            showPauseDialog();
        }
    }

    @Override
    public void markStarted() {
        super.markStarted();

        // The first word is presented only once the world is marked started, not in init.
        presentWord(0);
    }

    private void playWordVoice(int index, Runnable endTask) {
        String voice = this.wordVoices.get(index);
        // The reveal length and the delay both use the plain voice's duration, even when the
        // sentence clip plays instead.
        float time = WordRepository.getInstance().getDuration(voice);

        if (bookName.equals("book1") && (index == 0 || index == 1)) {
            // book1 的前两个词播放句子语音
            playOnce(asset.getAudio("aichinese/voice_zh/word/" + wordVoices.get(index) + "_sentence.mp3"));
        } else {
            playOnce(asset.getAudio("aichinese/voice_zh/word/" + wordVoices.get(index) + ".mp3"));
        }
        playWordHighlight(this.wordEntities[index], time);

        runDelayed(new Runnable() {
            @Override
            public void run() {
                if (endTask != null) {
                    endTask.run();
                }
            }
        }, time + 0.5f);
    }

    private void slideOutWord(int index, Runnable endTask) {

        //slide out
        EntitySet group = this.groupSets[index];
        Vector2 start = this.startPositions[index];

        // The fourth entity is the word text, since slideInWord adds it last; it is hidden so the
        // replay can reveal it again.
        group.getEntities().get(3).setVisibility(Entity.INVISIBLE);
        group.moveTo(start.x, start.y, 0.75f).ease(Quad.OUT);
        group.scaleTo(1, 0.75f).ease(Quad.OUT);
        // The three tweens last 0.75 s each, so the callback on the rotation tween marks the end
        // of the whole return.
        group.rotateTo(0, 0.75f).ease(Quad.OUT).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Hides the word text of card index + 1, which was on screen when previous was
                // tapped, before the recalled card's voice replays.
                wordEntities[index + 1].setVisibility(Entity.INVISIBLE);
                playWordVoice(index, new Runnable() {
                    @Override
                    public void run() {
                        if (endTask != null) endTask.run();
                    }
                });
            }
        });
    }

    private void playWordHighlight(SpriteEntity entity, float time) {

        // A 1-unit-wide clip rectangle at the entity's position with its full height; widening it
        // reveals the text from left to right.
        final Entity script = new PlaceholderEntity();
        script.setPosition(entity.getPosition());
        script.setWidth(1);
        script.setHeight(entity.getHeight());
        entity.addRenderer(new ScissorStep(getViewport(), script));
        entity.setVisible(true);
        Tween.to(script, EntityAccessor.WIDTH, time).target(entity.getWidth()).ease(Linear.INOUT).start(getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Removes every renderer on the entity, including the clip step, so the full word
                // is drawn from then on.
                entity.clearRenderers();
            }
        });
    }

    private void slideInWord(int index, Runnable finishTask) {

        EntitySet group = new EntitySet();
        group.addEntity(this.imageEntities[index]);
        group.addEntity(this.frameEntities[index]);
        group.addEntity(this.labelEntities[index]);
        group.addEntity(this.wordEntities[index]);
        // Setting the origin at the group's centre makes scaling and rotating act around the
        // middle of the card.
        group.setOrigin(group.getCenterPosition());
        // Stores a copy so that the later move does not change the saved start that slideOutWord
        // returns to.
        this.startPositions[index] = group.getPosition().cpy();
        this.groupSets[index] = group;

        // The target x is ±1.2 group widths, with the sign from (-1)^(index+1): index 0 goes to
        // -1.2w and index 1 to +1.2w, so cards alternate sides. The target y is random within half
        // the world height either way.
        group.moveTo(group.getWidth() * 1.2f * (float) Math.pow(-1, index + 1), RandomUtil.randomFloat(getWorldHeight() * -0.5f, getWorldHeight() * 0.5f), 0.75f).ease(Quad.IN);
        group.scaleTo(RandomUtil.randomFloat(0.3f, 0.6f), 0.75f).ease(Quad.IN);
        // The card shrinks to a random 0.3 to 0.6 and turns to a random angle between -160 and 200
        // degrees; finishTask runs when the rotation ends.
        group.rotateTo(RandomUtil.randomFloat(-160f, 200f), 0.75f).ease(Quad.IN).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                finishTask.run();
            }
        });
    }
}
