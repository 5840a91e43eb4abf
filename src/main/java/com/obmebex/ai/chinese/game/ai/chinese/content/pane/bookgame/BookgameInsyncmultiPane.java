/*
 * Builds one draggable entity per "object_N" asset and judges each drop by whether it lands inside
 * the matching region of the "drawbook" spine entity. getExtraAssets defines the draggables, and
 * onStart plays the instruction and shows the boards and draggables. onTouchCancel then handles
 * every release: a hit plays feedback and the drawbook animation, and a miss plays wrong feedback
 * and sends the entity back. Once isLocked holds after a hit, the boards slide by the world's Y
 * offset and finish() runs at the end of the same action sequence.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame;

import aurelienribon.tweenengine.Tween;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.layout.PaneLayoutUtil;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import edu.framework.app.core.game.command.action.factory.ActionListBuilder;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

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

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = BookgameInsyncmultiPane.class)
@TestClass(type = TestDataClassType.draggable)
public class BookgameInsyncmultiPane extends BaseAiChineseContentPane {

    public BookgameInsyncmultiPane(String[] bundleNames, JadeAssetInfo[] additionalAssets, BasePaneWorld world) {
        super(bundleNames, additionalAssets, world);
    }

    /**
     * Adds one entity-creation asset per asset name matching "object_[0-9]+". Loop index i maps to
     * placeholder and asset "object_(i+1)", so three matching assets give object_1, object_2 and
     * object_3. Each entity's data is the game-info value "object_value_(i+1)", and that data is
     * what onTouchCancel later reads as the touch value, such as "right_2". The new entries are
     * appended after the superclass's extra assets.
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> result = new ArrayList<>();
        int boardInfoLength = PatternMatcher.count(world.getGameInfo().getAssetNames(), "object_[0-9]+");
        for (int i = 0; i < boardInfoLength; i++) {
            String createSelectName = NameBuilder.build("create_select", i);
            String entityCreationString = StringFormatter.format("entity_creation:name=%s,class=drag," +
                            "placeholder=%s,asset_info=%s,data=%s,voice=%s", createSelectName,
                    "object_" + (i + 1), "object_" + (i + 1),
                    world.getGameInfo().getValueOf("object_value_" + (i + 1)), "none");

            result.add(new JadeAssetInfo(createSelectName, "VALUE", entityCreationString));
        }
        return ArrayUtils.concat(super.getExtraAssets(), result.toArray(new JadeAssetInfo[0]));
    }

    @Override
    public void create() {
        super.create();
        EntityUtil.filterEntitiesByName(getEntities(), "create_select");
    }

    /**
     * True when the create_select entities pass EntityUtil.allMatch against a single
     * CountFilter(1); onTouchCancel checks it only after a correct drop.
     */
    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "create_select"), filters);
    }

    /**
     * Gives auto-test the positions of the drawbook's "bb" bounding boxes as drop destinations.
     */
    @DestinationPosition(type = TestDataPositionType.vectorList)
    public List<Vector2> getDrawbookPoints() {
        return PaneLayoutUtil.getBoundingBoxPositions((SpineAnimationEntity) getEntityByName("drawbook"),"bb");
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence totalActions = new ActionSequence();
        // The instruction voice id comes from getGameInfoValue() and is combined with
        // gameArguments[1]; the "async" operation lets the show actions below start without
        // waiting for the audio.
        totalActions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", getGameInfoValue().getVoiceId(), gameArguments[1]));
        totalActions.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "board_[0-9]+").toArray(new Entity[0])));
        totalActions.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "create_select").toArray(new Entity[0])));
        totalActions.run();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity touchedEntity) {
        super.onTouchCancel(touchedEntity);
        ActionSequence totalActions = new ActionSequence();

        // The touch value names the target region, so "right_2" checks drawbook region "bb2" and
        // plays animation "right2".
        String value = (String)touchedEntity.getTouchValue();

        SpineAnimationEntity drawbookEntity = (SpineAnimationEntity) getEntityByName("drawbook");
        if (drawbookEntity.containsPoint(value.replace("right_","bb"),
                touchedEntity.getTouchPosition().x, touchedEntity.getTouchPosition().y)) {

            // The correct branch queues, in order: a blink, an animal sound for the book43 scene 4
            // only, the "yanse" sound, then the drawbook animation.
            touchedEntity.setPriority(1);
            totalActions.add(ActionFactory.blinkEntities(touchedEntity));

            if(gameArguments[0].equals("bookgame_insyncmulti_book43_scene4")){
                if(value.equals("right_1")){
                    // In that scene the value "right_1" plays "dog" and any other correct value
                    // plays "cat".
                    totalActions.add(createSoundAction("dog"));
                }else{
                    totalActions.add(createSoundAction("cat"));
                }
            }
            totalActions.add(createSoundAction("yanse"));
            totalActions.add(ActionFactory.playAnimation(drawbookEntity, value.replace("right_","right"), false));

            if(!gameArguments[0].equals("bookgame_insyncmulti_book43_scene4")){
                totalActions.add(explanationAudioAsync(gameArguments[0], "right", null));
            }

            // The completion steps are added only when this drop leaves the pane locked.
            if (isLocked()) {
                // 盖上面板
                final List<Entity> boardEntities = EntityUtil.filterEntitiesByPane(this, getEntities(), "board_[0-9]+");
                // The board tweens are built together in one ActionListBuilder, and each one moves
                // its board from its current Y by world.getOffsetY() over 0.3s.
                totalActions.add(new ActionListBuilder() {
                    @Override
                    protected void build(ActionList actionList) {
                        for (Entity groundEntity : boardEntities) {
                            actionList.add(new TweenAction(world.getActionContext(), Tween.to(groundEntity,
                                    EntityAccessor.Y, 0.3f).target(groundEntity.getY() + world.getOffsetY())));
                        }
                    }
                });

                if (hasVoiceExplanation(gameArguments[0], "finish", null)) {
                    totalActions.add(explanationAudio(gameArguments[0], "finish", null));
                }
                // Queued last, so finish() runs only after the board tweens and any finish
                // explanation.
                totalActions.add(new ActionCallback(){
                    @Override
                    public void call() {
                        finish();
                    }
                });
            }
        } else {
            // Wrong-drop audio lookup, with "right_2" stripped to "2": first the "wrong"
            // explanation with "2" as its extra key, then a "wrong2" explanation, and otherwise a
            // random generic wrong sound.
            if (hasVoiceExplanation(gameArguments[0], "wrong", ((String) touchedEntity.getTouchValue()).replace("right_",""))) {
                totalActions.add(explanationAudioAsync(gameArguments[0], "wrong", ((String) touchedEntity.getTouchValue()).replace("right_","")));
            }else if(hasVoiceExplanation(gameArguments[0], "wrong"+((String) touchedEntity.getTouchValue()).replace("right_",""), null)){
                totalActions.add(explanationAudioAsync(gameArguments[0],  "wrong"+((String) touchedEntity.getTouchValue()).replace("right_",""), null));
            }else{
                totalActions.add(randomWrongFeedbackAsync());
            }
            // 抖动
            totalActions.add(new TweenAction(world.getActionContext(), TweenFactory.wobble(touchedEntity)));
            // After the wobble, the entity is reverted to its drag origin by its name without the
            // pane prefix, and then its rotation is reset to its original value.
            totalActions.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    stripPanePrefix(touchedEntity.getEntityName())));
            totalActions.add(ActionFactory.rotateTo(touchedEntity, touchedEntity.getOriginRotation()));
        }
        totalActions.run();
    }

    /**
     * Tells auto-test which draggable entities to pick up: those whose names carry this prefix.
     */
    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getEntityNamePrefix() {
        return "create_select";
    }
}
