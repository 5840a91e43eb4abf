/*
 * Runs a counting exercise: the child taps circles to count them, then picks the board showing the
 * total. getExtraAssets adds creation configs for three things: a full-screen touch entity, three
 * boards holding shuffled choices, and one circle for each circle_N_pos placeholder. create sets
 * the board textures and hides the circles, and onStart plays the instruction, then slides
 * everything in and enables input last. onTouchCancel handles each tap by entity name. Circles are
 * numbered in tap order using the shared count field, boards are checked against the answer, and
 * other taps are matched against the drawbook's wrong-answer boxes. rightAnswer is assigned only
 * in getExtraAssets, and onTouchCancel relies on it.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.select;

import app.autotest.config.AutoTestConfig;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import base.framework.app.core.game.data.choice.ChoiceShuffler;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择和触摸几个物体
 */
@AutoTestConfig(delay = 15)
public class SelectCountPane extends BaseAiChineseContentPane {

    /**
     * The number of board options created; it is passed with rightAnswer to shuffleChoices, and
     * the loop then reads choices 0 to 2.
     */
    private static final int NUM_CHOICES = 3;
    private static final int BOTTOM_Z_ORDER_OFFSET = 10000;

    /**
     * The correct total, parsed from the pane config's "right_answer"; a missing or non-numeric
     * value makes Integer.valueOf throw.
     */
    private int rightAnswer;
    /**
     * The number of circles counted so far; makeNumberStep increments it before use, so the first
     * circle counted is labelled 1.
     */
    private int count;
    /**
     * Set on the first board tap, so the show actions for all boards are added only once.
     */
    private boolean hasEnabled;

    public SelectCountPane(String[] gameArguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(gameArguments, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> resources = new ArrayList<>();

        // 统计圆点的数量
        int numCircles = PatternMatcher.count(world.getPaneConfig().getText(), "circle_[0-9]+_pos");

        // 为每个数字选项生成配置
        rightAnswer = Integer.valueOf(world.getPaneConfig().getProperty("right_answer"));
        List<Integer> choices = ChoiceShuffler.shuffleChoices(rightAnswer, NUM_CHOICES);

        // The touch entity starts at touch_pos; create widens its hit bounds and touch area to the
        // whole world, so a tap anywhere can reach onTouchCancel.
        resources.add(new JadeAssetInfo("create_touch", "VALUE", "entity_creation:name=create_touch,class=click,placeholder=touch_pos,asset_info=bone_drag"));

        for (int i = 0; i < NUM_CHOICES; i++) {
            String name = NameBuilder.build("create_select", i);
            // Each board is created at a 1-based placeholder while i is 0-based, so i = 0 uses
            // board_1_pos and gets choices.get(0) as its data.
            String options = StringFormatter.format("entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s,data=%s,attachment_name=[board],attachment_info=[board],voice=[%s]", name, StringFormatter.format("board_%d_pos", i + 1), "board", String.valueOf(choices.get(i)), "none");
            resources.add(new JadeAssetInfo(name, "VALUE", options));
        }

        // 为各个圆点生成配置
        for (int i = 0; i < numCircles; i++) {
            String name = NameBuilder.build("create_number", i);
            // Circle i uses both the placeholder and the asset circle_{i+1}; since numCircles is
            // the count of circle_N_pos names in the config text, each placeholder gets one
            // entity.
            String options = StringFormatter.format("entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s", name, StringFormatter.format("circle_%d_pos", i + 1), "circle_" + (i + 1));
            resources.add(new JadeAssetInfo(name, "VALUE", options));
        }

        // The generated configs are appended after the base class's extra assets.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), resources.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void create() {
        super.create();

        List<Entity> select = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        for (Entity entity : select) {
            // The board's tag picks its number texture, for example tag 4 gives the region
            // "number4", attached to the "att" slot.
            TextureRegion region = getAtlasRegion("number", "number" + ((BaseTouchEntity) entity).getTag());
            ((SpineAnimationEntity) entity).attachTexture("att", "att", region, true);
        }

        List<Entity> number = EntityUtil.filterEntitiesByName(getEntities(), "create_number");

        for (Entity entity : number) {
            // State 2 marks the circle as not yet counted (makeNumberStep sets 1) and alpha 0
            // hides it until onStart shows it; its z is one above the touch entity's.
            entity.setState(2);
            entity.setAlpha(0);
            entity.setZOrder(getEntityByName("create_touch").getZOrder() + 1);
        }

        // The game info value starts as the right answer and is later replaced by each board tag
        // chosen.
        getGameInfoValue().setValue(world.getPaneConfig().getProperty("right_answer"));

        getEntityByName("create_touch").setHitBounds(new Rectangle(0, 0, world.getWidth(), world.getHeight()));
        getEntityByName("create_touch").setTouchArea((Shape2D) new Rectangle(0, 0, world.getWidth(), world.getHeight()));

        // In review mode the touch entity and circles are hidden, and so is the board whose tag
        // equals the stored game info value.
        if (world.isReviewMode()) {
            getEntityByName("create_touch").setVisible(false);
            for (Entity i : number) {
                i.setVisible(false);
            }
            String indexAnswer = getGameInfoValue().getValue();
            for (Entity entity : select) {
                String key = (String) ((BaseTouchEntity) entity).getTag();
                if (indexAnswer != null && indexAnswer.equals(key)) {
                    entity.setVisible(false);
                }
            }
        }
    }

    @Override
    public void logHint() {
        super.logHint();
        List<Entity> select = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // The hint is skipped until the first board has started; otherwise each board plays
        // "hint2".
        if (!select.get(0).isStarted()) {
            return;
        }
        ActionList actions = new ActionList();
        if (!select.isEmpty()) {
            for (Entity entity : select) {
                actions.add(ActionFactory.playAnimation(((SpineAnimationEntity) entity), new String[]{"hint2"}, null));
            }
        } else {
            actions.add(new NoOpAction());
        }
        actions.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        final List<Entity> select = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        String stepKey = getBookId() + "_interaction";
        // The first value of the "instruction" parameter is used when present; otherwise the key
        // is the book id plus "_interaction".
        String instructionKey = hasParameter("instruction") ? getParameterArray("instruction")[0] : stepKey;

        ActionSequence actions = new ActionSequence();

        // 播放指令
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{instructionKey}));
        actions.add(ActionFactory.show(new Entity[]{getEntityByName("create_touch")}));
        actions.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "create_number").toArray(new Entity[0])));
        actions.add(groupAssetValues("object_slide_in"));

        // The bottom_in animations are built for each board captured in select, and they run after
        // the object_slide_in group.
        actions.add(new ActionCallback() {
            @Override
            protected void buildSteps(ActionList actions) {
                for (Entity entity : select) {
                    actions.add(ActionFactory.playAnimation(((SpineAnimationEntity) entity), new String[]{"bottom_in"}, null));
                }
            }
        });

        for (Entity entity : select) {
            actions.add(ActionFactory.show(entity));
        }

        // Input is enabled as the last step, so it comes only after the instruction and the
        // entrance animations.
        actions.add(ActionFactory.enableInput(world));
        actions.start();
    }

    /**
     * 单个数字的动画和语音
     */
    private AudioSequenceAction makeNumberStep(final BaseTouchEntity entity) {
        // State 1 marks the circle as counted; both the correct-answer loop and the circle tap
        // check it, so a circle is never numbered twice.
        entity.setState(1);
        // count changes when the step is built, not when it plays; after two taps the next circle
        // is given 3.
        entity.setNumberValue(++count);
        String tag = stripPanePrefix(entity.getName()).replace("create_number_", "");
        char key = tag.charAt(0);
        final int number = count;

        return new NumberTouchSequence(this, new AudioSequenceAction[0], number, entity);
    }


    /**
     * 处理点击触发的动作
     */
    @Override
    public void onTouchCancel(final BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence actions = new ActionSequence();

        // 处理选择题逻辑
        if (entity.getName().contains("select")) {
            final List<Entity> select = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

            if (!hasEnabled) {
                for (Entity selectEntity : select) {
                    actions.add(ActionFactory.show(selectEntity));
                }
                hasEnabled = true;
            }
            getGameInfoValue().setValue((String) entity.getTag());

            if (checkAnswer()) {
                // On a correct answer the order is: the pane is hidden, then the "correct" group
                // plays, then the celebration, then counting for the remaining circles, then the
                // boards' bottom_out, then the circles and labels are hidden, and finish runs
                // last.
                EntityUtil.hidePane(this);
                actions.add(groupAssetValues("correct"));

                actions.add(new CorrectAnswerSequence(this, new AudioSequenceAction[0], entity, select));

                final List<Entity> number = EntityUtil.filterEntitiesByName(getEntities(), "create_number");

                // 查找需要播放的数字并执行动作
                for (int i = 0; i < number.size(); i++) {
                    if (number.get(i).getState() == 1) {
                        continue;
                    }

                    actions.add(makeNumberStep((BaseTouchEntity) number.get(i)));
                }

                actions.add(new ActionCallback() {
                    @Override
                    protected void buildSteps(ActionList actions) {
                        for (Entity entity : select) {
                            actions.add(ActionFactory.playAnimation(((SpineAnimationEntity) entity), new String[]{"bottom_out"}, null));
                        }
                    }
                });

                // 隐藏圆圈
                actions.add(ActionFactory.hide(number.toArray(new Entity[0])));

                actions.add(new RunnableAction(new Runnable() {
                    @Override
                    public void run() {
                        // The label lookup runs at play time, because CreateNumberLabelSprite only
                        // adds the labels when the number steps play; a lookup while the actions
                        // are being built would find none.
                        ActionFactory.hide(EntityUtil.filterEntitiesByName(getEntities(), "create_label").toArray(new Entity[0])).play();
                    }
                }));

                actions.add(new InstantAction() {
                    @Override
                    public void execute() {
                        finish();
                    }
                });
            } else {
                // 处理错误的数字选项
                if (count < rightAnswer && Integer.parseInt((String) entity.getTag()) < rightAnswer) {
                    if (hasVoiceExplanation(gameArguments[0], "hint", null)) {
                        actions.add(explanationAudioAsync(gameArguments[0], "hint", null));
                    } else if (hasVoiceExplanation(gameArguments[0], "wrong", "select")) {
                        actions.add(explanationAudioAsync(gameArguments[0], "wrong", "select"));
                    }
                } else if (count < rightAnswer && Integer.parseInt((String) entity.getTag()) > rightAnswer) {
                    if (hasVoiceExplanation(gameArguments[0], "hint", "wrong")) {
                        actions.add(explanationAudioAsync(gameArguments[0], "hint", "wrong"));
                    } else if (hasVoiceExplanation(gameArguments[0], "wrong", "select")) {
                        actions.add(explanationAudioAsync(gameArguments[0], "wrong", "select"));
                    }
                } else {
                    actions.add(explanationAudioAsync(gameArguments[0], "wrong", "select"));
                }

                actions.add(ActionFactory.playAnimation(entity, new String[]{"wrong"}, null));
            }
        } else if (entity.getName().contains("number")) { // 处理数字圆圈的点击
            String tag = stripPanePrefix(entity.getName()).replace("create_number_", "");
            // The circle's index comes from the first character of its tag, so 'a' gives 1 and 'c'
            // gives 3; this picks the drawbook animation "right"+number.
            final int number = tag.charAt(0) - 'a' + 1;
            actions.add(new ActionCallback() {
                @Override
                protected void buildSteps(ActionList actions) {
                    // The check runs when the callback builds its steps, so repeated taps on a
                    // counted circle add nothing.
                    if (entity.getState() == 1) {
                        return;
                    }
                    actions.add(makeNumberStep(entity));
                    actions.add(ActionFactory.playAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), "right" + number, false));
                }
            });
        } else if (findWrongAnswerKey(entity) != null) { // 查找需要播放的动画
            // A key containing "special" selects the special wrong audio; the key itself is also
            // played as a drawbook animation.
            if (findWrongAnswerKey(entity).contains("special")) {
                actions.add(explanationAudioAsync(gameArguments[0], "wrong", "special"));
            } else {
                actions.add(explanationAudioAsync(gameArguments[0], "wrong", "object"));
            }
            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), findWrongAnswerKey(entity), false));
        } else {
            // A tap that hits no circle, no board and no wrong-answer box plays the general wrong
            // explanation.
            actions.add(explanationAudioAsync(gameArguments[0], "wrong", null));
        }

        actions.start();
    }

    /**
     * Checks bb_wrong1, bb_wrong2 and so on until the first missing box, then bb_special_wrong1
     * and onward in the same way. It returns "wrong"+n or "special_wrong"+n for the first box that
     * holds the touch point, and null when there is no drawbook or no box is hit. A gap in the
     * numbering stops the scan, so boxes after the gap are never checked.
     */
    private String findWrongAnswerKey(BaseTouchEntity entity) {
        SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");

        if (drawbook == null) return null;

        int wrongIndex = 1;
        String key = "bb_wrong" + wrongIndex;

        while (drawbook.findBoundingBox(key) != null) {
            if (drawbook.containsPoint(key, entity.getTouchPosition().x, entity.getTouchPosition().y)) {
                return "wrong" + wrongIndex;
            }
            wrongIndex++;
            key = "bb_wrong" + wrongIndex;
        }

        int wrongSpecialIndex = 1;
        key = "bb_special_wrong" + wrongSpecialIndex;
        while (drawbook.findBoundingBox(key) != null) {
            if (drawbook.containsPoint(key, entity.getTouchPosition().x, entity.getTouchPosition().y)) {
                return "special_wrong" + wrongSpecialIndex;
            }
            wrongSpecialIndex++;
            key = "bb_special_wrong" + wrongSpecialIndex;
        }

        return null;
    }
}
