/*
 * Runs the parental check screen: the player must type the answer to a generated question on a
 * ten-key pad before the game's callback reports success, while the cancel button reports failure.
 * init builds the pieces in a fixed order, then groups frame, input field, question, cancel
 * button, keys and answer digits into rootSet so they move and shake together. markStarted drops
 * rootSet in, tweens the world alpha and fades in the cancel button, and only then enables input.
 * The typed digits live only in the three answer text entities, while answer holds the expected
 * string.
 */
package com.obmebex.lib.gdx.core.ui.dialog.parental;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.shader.DistanceFieldShader;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import ext.kit.engine.locale.LocaleManager;
import app.lib.core.motion.simple.FallMotion;
import app.lib.core.motion.simple.Motion;
import app.lib.core.motion.simple.ShakeMotion;
import app.render.step.ShaderStep;
import app.download2.GameContext;
import app.download2.WorldNames;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;

import java.util.Locale;
import java.util.Random;

public class UiDialogParentalWorld extends DialogWorld<UiDialogParentalGame, UiDialogParentalAsset> {

    /**
     * Ten keys tagged 0 to 9, three answer slots, and the seconds to wait before reporting success
     * or clearing a wrong entry.
     */
    static int NUM_BUTTONS = 10;
    static int PASSWORD_LENGTH = 3;
    static float SUCCESS_DELAY = 0.25f;
    static float FAIL_DELAY = 0.75f;

    public static final float MAX_DIM = 0.6f;
    public static final float DURATION_DIM = 1.0f;


    private DistanceFieldShader distanceFieldShader;

    /**
     * Copied from the inherited game field when instance fields initialize, which happens after
     * the DialogWorld constructor returns.
     */
    public UiDialogParentalGame gameRef = game;

    public EntitySet rootSet;
    public EntitySet questionSet;
    public ButtonEntity[] numberButtons;
    public ButtonEntity cancelButton;

    public SpriteEntity inputEntity;
    public TextEntity[] answerTexts;
    public String answer;

    private int tapCount;

    private Random random;

    public UiDialogParentalWorld(UiDialogParentalAsset asset) {
        super(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
    }

    /**
     * Wires up the cancel button. It starts disabled and invisible until markStarted fades it in,
     * and a tap fades the world out over 0.2 seconds before resetting the game's flags and
     * reporting failure.
     */
    private void scheduleReset() {
        cancelButton = (ButtonEntity) getEntity("cancel");
        cancelButton.putData("tv_default_entity", true);
        cancelButton.setEnabled(false);
        cancelButton.setAlpha(0);
        cancelButton.addTouchHandler(new RotateHandler(0.8f, 0.2f));
        cancelButton.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                playSound("click_1");
                tweenAlpha(0, 0.2f);
                runLater(new Runnable() {
                    @Override
                    public void run() {
                        gameRef.resetFlags();
                        if (gameRef.getCallback() != null) {
                            gameRef.getCallback().onFailure();
                        }
                    }
                }, 0.2f);
            }
        }.setDelay(0.3f));
    }

    private void setupInput() {
        inputEntity = (SpriteEntity) getEntity("input");
        // One text entity per password slot, each centred horizontally over the matching question
        // slot and vertically on the input field.
        answerTexts = new TextEntity[PASSWORD_LENGTH];
        for (int i = 0; i < answerTexts.length; i++) {
            answerTexts[i] = new TextEntity(asset.getBitmapFont("font"));
            answerTexts[i].addRenderer(new ShaderStep(distanceFieldShader));
            addEntity(answerTexts[i]);
            answerTexts[i].setCenterX(findEntity("question", i).getCenterX());
            answerTexts[i].setCenterY(inputEntity.getCenterY());
        }

        // tapping the input field more than five times toggles debug mode
        inputEntity.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // The toggle happens on the sixth tap, since the count must exceed five, and the
                // count then restarts from zero.
                tapCount++;
                if (tapCount > 5) {
                    tapCount = 0;

                    if (DebugConfig.debugMode) {
                        DebugConfig.debugMode = false;
                    } else {
                        DebugConfig.debugMode = true;
                    }
                    GameContext.contextPlugin.showToast("Debug mode is " + (DebugConfig.debugMode ? "ON" : "OFF"));
                }
            }
        });

        showAnswerDigits("");
    }

    private void setupNumberButtons() {
        numberButtons = new ButtonEntity[NUM_BUTTONS];
        for (int i = 0; i < numberButtons.length; i++) {
            numberButtons[i] = (ButtonEntity) getEntity("button" + i);
            numberButtons[i].setPressOffset(0.05f);
            numberButtons[i].setPressAlpha(0.5f);
            numberButtons[i].setTag(i);
            numberButtons[i].addTouchHandler(new TapHandler() {
                @Override
                public void onTap(Entity entity) {
                    playSound("click_1");

                    // The entered string is rebuilt from the displayed digits, so blank slots add
                    // nothing; once all three slots are full, further taps are ignored.
                    String answer = getEnteredAnswer();
                    if (answer.length() < PASSWORD_LENGTH) {
                        answer += entity.<Integer>getTag();
                        showAnswerDigits(answer);
                        // An exact match reports success after SUCCESS_DELAY. A prefix of the
                        // answer waits for more digits, and anything else shakes rootSet and
                        // clears the slots after FAIL_DELAY. For answer "17", typing 1 then 8
                        // gives "18", which fails the prefix test.
                        if (UiDialogParentalWorld.this.answer.equals(answer)) {
                            runLater(new Timer.Task() {
                                @Override
                                public void run() {
                                    gameRef.resetFlags();
                                    if (gameRef.getCallback() != null) {
                                        gameRef.getCallback().onSuccess();
                                    }
                                }
                            }, SUCCESS_DELAY);
                        } else if (!UiDialogParentalWorld.this.answer.startsWith(answer)) {
                            // Running tweens on rootSet are killed and its rotation and position
                            // reset first, so the shake starts from a known pose.
                            getTweenManager().killTarget(rootSet);
                            rootSet.setRotation(0);
                            rootSet.setPosition(rootSet.getWidth() / 2, 0);
                            rootSet.startMotion(new ShakeMotion(1, 5f).setInterval(0.2f).setRepeat(3));
                            runLater(new Timer.Task() {
                                @Override
                                public void run() {
                                    showAnswerDigits("");
                                }
                            }, FAIL_DELAY);
                        }
                    }
                }
            });
        }
    }

    private String getEnteredAnswer() {
        // Reads exactly three slots, matching the three fixed slots in showAnswerDigits and a
        // PASSWORD_LENGTH of 3.
        return "" + answerTexts[0].getText() + answerTexts[1].getText() + answerTexts[2].getText();
    }

    private void setupAddQuestion() {
        // With a and b in 2 to 8 and c in 1 to 8, the loop redraws until the result is at least
        // 10, so the answer is always two digits between 10 and 72. For 3 x 4 + 5 it is "17",
        // which leaves the third slot empty.
        int a = 0, b = 0, c = 0;
        int result = -1;
        while (result < 10) {
            a = randomInt(2, 9);
            b = randomInt(2, 9);
            c = randomInt(1, 9);
            result = a * b + c;
        }

        answer = String.valueOf(result);
        TextEntity questionText = new TextEntity(asset.getBitmapFont("font"));
        questionText.addRenderer(new ShaderStep(distanceFieldShader));
        questionText.setText(a + " x " + b + " + " + c + " =");
        questionText.setSize(getEntity("question_b").getPosition());
        addEntity(questionText);
        questionSet = new EntitySet(questionText);
    }

    private void setupQuestionImages() {
        questionSet = new EntitySet();
        answer = "";
        SpriteEntity[] answerEntities = new SpriteEntity[PASSWORD_LENGTH];
        for (int i = 0; i < answerEntities.length; i++) {
            // Each digit 0 to 9 is drawn independently and shown as the atlas region "question"
            // plus that digit, giving a three-digit answer such as "406".
            int random = randomInt(0, 10);
            answer += random;
            TextureRegion texture = asset.getNamedRegion(asset.getBasePath() + "/static.txt", "question" + random);
            answerEntities[i] = new SpriteEntity(findEntity("question", i).getPosition(), new Sprite(texture));
            answerEntities[i].setSize(findEntity("question", i).getPosition());
            addEntity(answerEntities[i]);
            questionSet.addEntity(answerEntities[i]);
        }
    }

    private void setupQuestion() {
        // The Chinese locale gets the picture-digit question; all others get the arithmetic one.
        if (LocaleManager.getLocale() == Locale.CHINESE) {
            setupQuestionImages();
        } else {
            setupAddQuestion();
        }
    }

    private int randomInt(int min, int maxNonInc) {
        // Returns a value from min up to maxNonInc - 1; maxNonInc must exceed min or nextInt
        // throws.
        return min + random.nextInt(maxNonInc - min);
    }

    private void showAnswerDigits(String answer) {
        // Fills slots left to right and blanks the rest, so an empty string clears all three.
        if (answer.length() > 0) {
            answerTexts[0].setText(String.valueOf(answer.charAt(0)));
        } else {
            answerTexts[0].setText("");
        }

        if (answer.length() > 1) {
            answerTexts[1].setText(String.valueOf(answer.charAt(1)));
        } else {
            answerTexts[1].setText("");
        }

        if (answer.length() > 2) {
            answerTexts[2].setText(String.valueOf(answer.charAt(2)));
        } else {
            answerTexts[2].setText("");
        }
    }

    @Override
    public void init() {
        super.init();
        // The random source and the shader must exist before the setup methods below, which draw
        // questions and create text renderers.
        random = new Random();
        distanceFieldShader = asset.createShader(DistanceFieldShader.class, new DistanceFieldShader.DistanceFieldShaderParameter(4f));

        WorldNames attached = GameContext.sharePlugin;
        if (attached != null) {
            attached.openWorld("UiDialogParentalWorld");
        }

        // Order matters: these calls assign cancelButton, numberButtons, inputEntity, answerTexts
        // and questionSet, all of which rootSet collects next.
        scheduleReset();
        setupNumberButtons();
        setupInput();
        setupQuestion();
        rootSet = new EntitySet(getEntity("frame"), inputEntity, questionSet, cancelButton);
        for (int i = 0; i < numberButtons.length; i++) {
            rootSet.addEntity(numberButtons[i]);
        }
        for (int i = 0; i < answerTexts.length; i++) {
            rootSet.addEntity(answerTexts[i]);
        }
        rootSet.setZOrder(1);

        if (GameSettings.launchType == LaunchType.TV) {
            BaseTVIM tvim = new FocusManager(this);
            // On TV launches, focus starts on the key tagged 1.
            tvim.setDefaultEntity(numberButtons[1]);
            putComponent(FocusTarget.class, tvim);
        }
    }

    @Override
    public void markStarted() {
        super.markStarted();
        // Input stays disabled until both the drop and the cancel fade finish.
        disableInput();
        setAlpha(0);
        rootSet.setZOrder(0);

        // rootSet is offset by minus its height, and FallMotion receives y minus that offset; for
        // height 400 at y 100 that is 500, after a 0.75 second delay.
        float offsetY = rootSet.getHeight() * -1;
        float y = rootSet.getY();
        rootSet.setOffsetY(offsetY);
        Motion motion = new FallMotion(y - offsetY, 30f, 0.15f).setDelay(0.75f);
        rootSet.startMotion(motion).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // Once the fall ends, the world alpha tweens to MAX_DIM over DURATION_DIM while
                // the cancel button fades in over 0.2 seconds; enableInput waits for that fade.
                tweenAlpha(MAX_DIM, DURATION_DIM);
                cancelButton.fadeTo(1f, 0.2f).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        enableInput();
                        cancelButton.resetState();
                    }
                }).start(getTweenManager());
            }
        });
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
    }
}
