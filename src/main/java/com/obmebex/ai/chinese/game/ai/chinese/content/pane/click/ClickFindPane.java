/*
 * A click-to-find pane that adds one full-screen catcher entity, create_touch, and one transparent
 * circle entity for each "pos" asset, then sorts every released touch into feedback. A touch on a
 * circle, or inside bb1 in two scenes, reveals the circle and plays ClickFindSequence; the pane
 * ends once finish_count circles are counted. Before any circle hit, a touch in the drawbook's bb1
 * plays click1 and ends at once. Touches in wrong boxes get wrong voices and animations.
 * clickMode, hintTimer and the voiceOrder queue carry state across touches, and
 * ClickFindVoiceAction drains voiceOrder.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import aurelienribon.tweenengine.Tween;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.layout.PaneLayoutUtil;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.action.timed.RepeatAction;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

@TestClass(type = TestDataClassType.clickable)
@AutoTestConfig(configurationClass = ClickFindPane.class)
public class ClickFindPane extends BaseAiChineseContentPane {
    /**
     * Filled in create() from the voice_order parameter; ClickFindVoiceAction polls one entry per
     * hit whose value is listed there, so voices follow the configured order and not the touch
     * order.
     */
    Queue<String> voiceOrder = new LinkedList<>();

    /**
     * CLICK_CIRCLE is stored in clickMode after a circle hit; CLICK_BOUNDING_BOX is the state
     * create() gives each circle, while a hit circle is set to state 1.
     */
    private static final int CLICK_CIRCLE = 1;
    private static final int CLICK_BOUNDING_BOX = 2;

    /**
     * Starts at 0 and is set to CLICK_CIRCLE on the first circle hit, never reset here, which
     * closes the bb1 whole-picture branch for the rest of the pane.
     */
    private int clickMode;

    /**
     * Only assigned for click_find_book32_scene3 when one selection remains; the finishing branch
     * cancels it so the hint does not play during the ending.
     */
    private RepeatAction hintTimer;

    public ClickFindPane(String[] arg, JadeAssetInfo[] jadeAssetInfo, BasePaneWorld world) {
        super(arg, jadeAssetInfo, world);
    }

    /**
     * True when the point lies inside any create_select circle; onTouchCancel uses it to give no
     * feedback when the touched entity was not a circle but the point still falls in one.
     */
    private boolean containsPointInSelect(float x, float y) {
        for (Entity e : EntityUtil.filterEntitiesByName(this.getEntities(), "create_select")) {
            if (e.contains(x, y))
                return true;
        }
        return false;
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssets = new ArrayList<JadeAssetInfo>();
        int size = PatternMatcher.match(world.getAssetGroup().getNames(), "pos").size();
        // The single catcher entity; create() widens its touch shape and bounds to the whole
        // world.
        extraAssets.add(new JadeAssetInfo("create_touch", "VALUE", "entity_creation:name=create_touch,class=click," +
                "placeholder=touch_placeholder,asset_info=bone_drag"));
        for (int i = 0; i < size; i++) {
            String name = NameBuilder.build("create_select", i);
            String entity = StringFormatter.format("entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s,data=%s",
                    new String[]{name, StringFormatter.format("circle_%d_pos", new Object[]{i + 1}), "circle_" + (i + 1), String.valueOf(i + 1)});
            extraAssets.add(new JadeAssetInfo(name, "VALUE", entity));
        }
        // Base pane assets come first, followed by create_touch and the circles.
        return ArrayUtils.concat(new JadeAssetInfo[][] { super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[0]) });
    }

    @SourcePosition(type = TestDataPositionType.vectorList)
    public List<Vector2> getBbVectors() {
        SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        return PaneLayoutUtil.getBoundingBoxPositions(drawbook, "bb");
    }

    @Override
    public void onStart() {
        super.onStart();
        SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        // Default instruction voice is the book id plus _interaction; the first value of an
        // instruction parameter replaces it.
        String voiceId = getBookId() + "_interaction";
        if (this.hasParameter("instruction")) {
            voiceId = getParameterArray("instruction")[0];
        }
        // The pane is hidden at once and shown again by a world task scheduled with 3, while input
        // stays off until the sequence below reaches enableInput after its delay of 4.
        EntityUtil.hidePane(this);
        world.schedule(new Runnable() {
            @Override
            public void run() {
                EntityUtil.showPane(ClickFindPane.this);
            }
        }, 3);
        List<Entity> select_list = EntityUtil.filterEntitiesByName(this.getEntities(), "create_select");
        // Circles are made visible but with alpha 0, so they are present yet unseen until a hit
        // fades one in.
        for (Entity i : select_list) {
            i.setVisibility(Entity.VISIBLE);
            i.setAlpha(0);
        }
        ActionSequence sequence = new ActionSequence();
        sequence.add(ActionFactory.show(new Entity[]{this.findEntity("create_touch")}));
        // The instruction voice is marked async, so the prepare animation and delay do not wait
        // for it.
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{voiceId}));

        if (drawbook.hasAnimation("prepare")) {
            sequence.add(ActionFactory.playAnimation(drawbook, new String[]{"prepare"}, null));
        }
        // This loop starts outside the sequence, straight away; the first correct touch stops it
        // in ClickFindSequence or in the bb1 branch.
        if (drawbook.hasAnimation("click_find_prepare_idle")) {
            drawbook.playAnimation("click_find_prepare_idle", true);
        }
        sequence.add(ActionFactory.delay(world.getTweenManager(), 4));
        sequence.add(ActionFactory.enableInput(world));
        sequence.start();

        // Circles get the board's z-order minus 1 and create_touch minus 2, keeping circles
        // ordered between the board and the catcher.
        for (Entity i : select_list) {
            i.setZOrder(getBookPaneEntity("board").getZOrder() - 1);
        }
        this.findEntity("create_touch").setZOrder(getBookPaneEntity("board").getZOrder() - 2);
    }

    /**
     * Probes bb_wrong1, bb_wrong2, and so on until the first missing box and returns, for example,
     * wrong2 when the touch is inside bb_wrong2; then does the same with bb_special_wrong boxes.
     * Numbering must be contiguous, since a missing bb_wrong2 stops the scan before bb_wrong3.
     * Plain boxes are checked before special ones, and null means no box matched or there is no
     * drawbook.
     */
    private String checkWrongAnswer(BaseTouchEntity touchEntity) {
        SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        if (drawbook == null)
            return null;
        int i = 1;
        while (drawbook.getBoundingBox("bb_wrong" + i) != null) {
            if (drawbook.boundingBoxContains("bb_wrong" + i, touchEntity.getTouchPosition().x, touchEntity.getTouchPosition().y))
                return "wrong" + i;
            i++;
        }
        i = 1;
        while (drawbook.getBoundingBox("bb_special_wrong" + i) != null) {
            if (drawbook.boundingBoxContains("bb_special_wrong" + i, touchEntity.getTouchPosition().x, touchEntity.getTouchPosition().y))
                return "special_wrong" + i;
            i++;
        }
        return null;
    }

    /**
     * Handles each released touch, testing branches in order: circle hit, whole-picture bb1 hit,
     * point inside a circle, then wrong boxes. Each branch fills one sequence that is started at
     * the end.
     */
    @Override
    public void onTouchCancel(BaseTouchEntity touchEntity) {
        super.onTouchCancel(touchEntity);
        ActionSequence sequence = new ActionSequence();
        // The touched entity's value, cast to String; for a circle this is its creation data, such
        // as "2", passed on to ClickFindSequence.
        String entityName = (String) touchEntity.resetPlaybackSettings();
        SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        // these two scenes check the bb1 bounding box instead of the circles
        if ((!gameArguments[0].equals("click_find_book41_scene3") &&
                !gameArguments[0].equals("click_find_book54_scene1") &&
                touchEntity.getName().contains("create_select")) ||
                ((gameArguments[0].equals("click_find_book41_scene3") ||
                        gameArguments[0].equals("click_find_book54_scene1")) && drawbook.boundingBoxContains("bb1", touchEntity.getTouchPosition().x, touchEntity.getTouchPosition().y))) {
            clickMode = CLICK_CIRCLE;
            touchEntity.setState(1);
            // Counted after this entity was set to state 1, using CountFilter(1), so the current
            // hit is included; with finish_count 3 the third hit gives 3 and finishes, and the
            // second gives 2, which is finish_count minus 1.
            int selected = EntityUtil.filterEntities(this.getEntities(), new CountFilter(1)).size();
            sequence.add(ActionFactory.show((Entity) touchEntity));
            sequence.add(this.groupAssetValues("red_circle"));
            sequence.add(ActionFactory.fadeIn((Entity) touchEntity, 1));
            sequence.add(new ClickFindSequence(this, new AudioSequenceAction[0], entityName, touchEntity, selected));
            // Hiding the pane and clearing canInteract right away stops further touches while the
            // queued ending plays.
            if (selected >= Integer.valueOf(getParameterArray("finish_count")[0])) {
                if (hintTimer != null) {
                    hintTimer.cancel();
                }
                EntityUtil.hidePane(this);
                canInteract = false;
                // With transition_out, every circle fades to alpha 0 over 0.3 before the pane
                // finishes.
                if (this.hasParameter("transition_out")) {
                    sequence.add(new ActionCallback() {
                        @Override
                        protected void buildActions(ActionList list) {
                            for (Entity i : EntityUtil.filterEntitiesByName(ClickFindPane.this.getEntities(), "create_select")) {
                                list.add(new TweenAction(ClickFindPane.this.world.getTweenManager(), Tween.to(i, EntityAccessor.ALPHA, 0.3f).target(0)));
                            }
                        }
                    });
                }
                // These scenes wait an extra 2, and book50_scene7 an extra 3, after the feedback
                // and before finishing.
                if (gameArguments[0].equals("click_find_book57_scene8") ||
                        gameArguments[0].equals("click_find_book54_scene5")||
                        gameArguments[0].equals("click_find_book50_scene4")) {
                    sequence.add(ActionFactory.delay(world.getTweenManager(), 2));
                }
                else if (gameArguments[0].equals("click_find_book50_scene7")) {
                    sequence.add(ActionFactory.delay(world.getTweenManager(), 3));
                }
                // finish() is queued last, so it runs only after the feedback, fade and delay
                // steps.
                sequence.add(new InstantAction() {
                    @Override
                    public void run() {
                        ClickFindPane.this.finish();
                    }
                });
            } else if (selected == Integer.valueOf(getParameterArray("finish_count")[0]) - 1) {
                // Only click_find_book32_scene3 arms a hint voice, scheduled with 5, when one hit
                // is left; the finishing branch cancels it.
                if (gameArguments[0].equals("click_find_book32_scene3")) {
                    hintTimer = world.schedule(new Runnable() {
                        @Override
                        public void run() {
                            explanationAudioAsync(gameArguments[0], "hint", null).play();
                        }
                    }, 5);
                }
            }
        }
        else if (clickMode != CLICK_CIRCLE && !gameArguments[0].equals("click_find_book54_scene1") && drawbook.getBoundingBox("bb1") != null &&
                drawbook.boundingBoxContains("bb1", touchEntity.getTouchPosition().x, touchEntity.getTouchPosition().y)) {
            // Whole-picture answer, reached only before any circle hit, never in book54_scene1,
            // and only when the drawbook has bb1; one touch here plays click1 and ends the pane.
            EntityUtil.hidePane(this);
            canInteract = false;
            sequence.add(new ActionCallback() {
                @Override
                protected void buildActions(ActionList list) {
                    // The star effect is used only in scenes that have a star_placeholder, which
                    // is first moved to the touch point.
                    if (findEntity("star_placeholder") != null) {
                        list.add(groupAssetValues("star"));
                        list.add(ActionFactory.moveTo(findEntity("star_placeholder"), touchEntity.getTouchPosition()));
                        list.add(ActionFactory.playEffect(ClickFindPane.this, "star", "star_placeholder", new String[]{"effect"}, null));
                    }
                    if (((SpineAnimationEntity)getBookPaneEntity("drawbook")).hasAnimation("click_find_prepare_idle")) {
                        ((SpineAnimationEntity)getBookPaneEntity("drawbook")).stopAnimation("click_find_prepare_idle");
                    }
                    // The same fixed names are passed for every scene; what each call adds is
                    // decided inside createSoundAction and buildFeedbackJson.
                    list.add(createSoundAction("snow"));
                    list.add(createSoundAction("eat"));
                    list.add(createSoundAction("mianbao"));
                    list.add(createSoundAction("huoche"));
                    list.add(createSoundAction("linyu"));
                    list.add(buildFeedbackJson(new String[] { "flowerpot", "music_box", "fx", "wind", "sea_wind", "thunder", "duck",
                            "dog_fx", "football_shoot", "correct", "light", "shake_3", "shake", "pour_water",
                            "click_find_microwave", "train", "airplane", "flash_light", "fish", "pour_water", "breeze",
                            "machine_2", "dog_fx", "pigoen",
                            "flash_light", "paper_plane_in", "cat_fx_2", "drink_2", "tick", "speaker", "cicada",
                            "duck_mother", "winged_insect", "bird_2"}));
                    list.add(ActionFactory.playAnimation(drawbook, "click1", false));
                    // Waits the full click1 length, so the steps after it start once click1 has
                    // played.
                    list.add(ActionFactory.delay(world.getTweenManager(), drawbook.findAnimation("click1").getDuration()));
                    // The after-idle loop is scheduled a further click1 duration after that wait;
                    // for a click1 of length 2 it starts 4 after click1 began.
                    list.add(new RunnableAction(new Runnable() {
                        @Override
                        public void run() {
                            SpineAnimationEntity drawbook = (SpineAnimationEntity)getBookPaneEntity("drawbook");
                            if (drawbook.hasAnimation("click1_after_idle")) {
                                float time = drawbook.findAnimation("click1").getDuration();
                                world.schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        drawbook.playAnimation("click1_after_idle", true);
                                    }
                                }, time);
                            }
                        }
                    }));
                    // The right voice plays after the animation steps and before finish().
                    list.add(explanationAudio(gameArguments[0], "right", null));
                }
            });
            sequence.add(new InstantAction() {
                @Override
                public void run() {
                    ClickFindPane.this.finish();
                }
            });
        }
        else if (containsPointInSelect(touchEntity.getTouchPosition().x, touchEntity.getTouchPosition().y)) {
            sequence.add(new NoOpAction());
        } else {
            // special_wrong1 and special_wrong2 use their own voice when the scene has one and
            // fall back to the shared special voice; plain wrong boxes use the object voice. The
            // animation named like the key, such as wrong2, then plays.
            String wrongKey = checkWrongAnswer(touchEntity);
            if (wrongKey != null) {
                if (wrongKey.contains("special")) {
                    if (wrongKey.equals("special_wrong1")) {
                        if (this.hasVoiceExplanation(gameArguments[0], "wrong", "special1")) {
                            sequence.add(explanationAudioAsync(gameArguments[0], "wrong", "special1"));
                        } else {
                            sequence.add(explanationAudioAsync(gameArguments[0], "wrong", "special"));
                        }
                    } else if (wrongKey.equals("special_wrong2")) {
                        if (this.hasVoiceExplanation(gameArguments[0], "wrong", "special2")) {
                            sequence.add(explanationAudioAsync(gameArguments[0], "wrong", "special2"));
                        } else {
                            sequence.add(explanationAudioAsync(gameArguments[0], "wrong", "special"));
                        }
                    } else {
                        sequence.add(explanationAudioAsync(gameArguments[0], "wrong", "special"));
                    }
                } else {
                    sequence.add(explanationAudioAsync(gameArguments[0], "wrong", "object"));
                }
                sequence.add(ActionFactory.playAnimation(drawbook, wrongKey, false));
            } else {
                // A miss outside every box still gets the wrong object voice, but no animation.
                sequence.add(explanationAudioAsync(gameArguments[0], "wrong", "object"));
            }
        }
        sequence.start();
    }

    @Override
    public void create() {
        super.create();
        for (Entity e : EntityUtil.filterEntitiesByName(getEntities(), "create_select")) {
            e.setState(CLICK_BOUNDING_BOX);
        }
        findEntity("create_touch").setTouchShape((Shape2D) new Rectangle(0, 0, world.getWidth(), world.getHeight()));
        findEntity("create_touch").setBoundingBox(new Rectangle(0, 0, world.getWidth(), world.getHeight()));
        // On TV launch the full-screen catcher takes no touches, leaving only the circles
        // touchable.
        if (LaunchType.TV == GameSettings.launchType) {
            findEntity("create_touch").setTouchEnabled(false);
        }
        // voice_order values are queued in the order given, ready for ClickFindVoiceAction to
        // poll.
        if (hasParameter("voice_order")) {
            String[] voiceOrders = getParameterArray("voice_order");
            for (String v : voiceOrders) {
                voiceOrder.offer(v);
            }
        }
    }


    @Override
    public void logHint() {
        super.logHint();
        if (getBookId().equals("book1_scene6")) {
            groupAssetValues("flowerpot").play();
            ((SpineAnimationEntity) getBookPaneEntity("drawbook")).setAnimation("click1_hint", false);
            ((SpineAnimationEntity) getBookPaneEntity("drawbook")).play();
        } else if (findEntity("create_select_a") != null) {
            playHintClick(EntityUtil.getEntityPositionCopy(findEntity("create_select_a")));
        }
    }

    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getEntityNamePrefix() {
        return "create";
    }
}
