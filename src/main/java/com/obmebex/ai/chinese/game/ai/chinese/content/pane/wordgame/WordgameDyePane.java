/*
 * Runs a matching drag game in which select cards are dropped onto board cards. getExtraAssets
 * turns the finish_ and select_ asset keys into entity definitions, create adds the resulting
 * entities to the world, and onStart plays the instruction and each card's "in" animation. When a
 * drag ends, onTouchCancel looks for a touched board that is right and carries the same value as
 * the card. A hit disables every card, plays the success effect and audio, slides everything out
 * and calls finish. A miss wobbles the card, sends it back and plays wrong-answer audio.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import aurelienribon.tweenengine.Tween;

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.animation.tween.TweenFactory;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

import static com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil.filterEntitiesByAll;
import static com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil.filterEntitiesByName;
import static com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil.findNearestEntity;

/**
 * 将卡片拖到匹配的图板上
 */
@AutoTestConfig(configurationClass = WordgameDyePane.class, delay = 1)
@TestClass(type = TestDataClassType.draggable)
public class WordgameDyePane extends BaseAiChineseContentPane {


    public WordgameDyePane(String[] args, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(args, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssets = new ArrayList<JadeAssetInfo>();

        // The numbers of board and select slots come from the position keys; for example,
        // finish_pos_1 to finish_pos_3 give three boards.
        int slotNum = PatternMatcher.count(world.getAssetData().getKeys(), "finish_pos_[0-9]+");
        int selectNum = PatternMatcher.count(world.getAssetData().getKeys(), "select_pos_[0-9]+");
        // Content keys are matched separately, and item i pairs with position i+1, so each list
        // needs at least as many entries as its position count or get(i) throws.
        List<String> correctItem = PatternMatcher.match(world.getAssetData().getKeys(), "finish_(right|wrong)_[0-9]+");
        List<String> selectItem = PatternMatcher.match(world.getAssetData().getKeys(), "select_(right|wrong)_[0-9]+");

        for ( int i=0; i<slotNum; i++ ) {
            String name = NameBuilder.build("create_board", i);
            // Board data strips the prefix and the index from the key, so "finish_right_2" becomes
            // "right" and "finish_wrong_1" becomes "wrong"; the key itself is used as the asset.
            String value = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s,data=%s,voice=%s", new String[]{name, "finish_pos_" + (i+1), correctItem.get(i), correctItem.get(i).replaceAll("finish_", "").replaceAll("_[0-9]+", ""), "none"});
            extraAssets.add(new JadeAssetInfo(name, "VALUE", value));
        }

        for ( int i=0; i<selectNum; i++ ) {
            String name = NameBuilder.build("create_select", i);
            // All select cards use the "select" asset and carry their key as attachment_info.
            // Their data is derived the same way, so "select_right_4" gives "right".
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=%s,attachment_name=att,attachment_info=%s", new String[]{name, "select_pos_" + (i+1), "select", selectItem.get(i).replaceAll("select_", "").replaceAll("_[0-9]+", ""), "none", selectItem.get(i)});
            extraAssets.add(new JadeAssetInfo(name, "VALUE", value));
        }

        // The generated definitions are appended after those of the superclass.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[]{})});
    }

    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<Entity> getBoardEntities() {
        return filterEntitiesByName(getEntities(), "create_board");
    }

    /**
     * Returns boards whose value is anything but "right"; getRightBoardEntities returns exactly
     * the remaining boards.
     */
    public List<Entity> getWrongBoardEntities() {
        List<Entity> result = new ArrayList<Entity>();
        for ( Entity entity: filterEntitiesByName(getEntities(), "create_board") ) {
            entity = (BaseAttachmentEntity) entity;
            if (!( (BaseAttachmentEntity) entity).resetPlaybackSettings().equals("right")) {
                result.add(entity);
            }
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 游戏开始，语音朗读
        ActionSequence sequence = new ActionSequence();
        String voice = getGameInfoValue().getName() + "_" + gameArguments[1];
        // An "instruction" parameter, when present, overrides the default voice, which is built as
        // the game name, an underscore and the second game argument.
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{hasParameter("instruction") ? getParameterArray("instruction")[0] : voice}));
        final List<Entity> boardEntities = filterEntitiesByName(getEntities(), "create_board");
        final List<Entity> selectEntities = filterEntitiesByName(getEntities(), "create_select");
        // After the instruction, every board and select card plays its "in" animation; each one
        // must be a SpineAnimationEntity, or the cast fails.
        sequence.add(new ActionCallback() {
            @Override
            protected void build(ActionList actions) {
                for ( Entity entity: boardEntities ) {
                    actions.add(ActionFactory.playAnimation((SpineAnimationEntity)entity, new String[]{"in"}, null));
                }
                for ( Entity entity: selectEntities ) {
                    actions.add(ActionFactory.playAnimation((SpineAnimationEntity)entity, new String[]{"in"}, null));
                }
            }
        });
        sequence.start();
    }

    public List<Entity> getRightBoardEntities() {
        List<Entity> result = new ArrayList<Entity>();
        for ( Entity entity: filterEntitiesByName(getEntities(), "create_board") ) {
            entity = (BaseAttachmentEntity) entity;
            if (((BaseAttachmentEntity) entity).resetPlaybackSettings().equals("right")) {
                result.add(entity);
            }
        }
        return result;
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getSelectEntities() {
        return filterEntitiesByName(getEntities(), "create_select");
    }

    /**
     * A board qualifies only if the card touches it and its value is "right" and equals the card's
     * value, so only a card whose value is also "right" can ever match. The nearest qualifying
     * board is returned.
     */
    private BaseAttachmentEntity findMatchingBoardCard(final BaseTouchEntity touchEntity) {
        List filters = new ArrayList<>();
        filters.add(new NameFilter("create_board"));
        filters.add(new TouchFilter(touchEntity));
        filters.add(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                BaseAttachmentEntity boardCard = (BaseAttachmentEntity) entity;
                return boardCard.resetPlaybackSettings().equals("right") && boardCard.resetPlaybackSettings().equals(touchEntity.resetPlaybackSettings());
            }
        });
        return (BaseAttachmentEntity) findNearestEntity(filterEntitiesByAll(getEntities(), filters), touchEntity);
    }

    @Override
    public void onTouchCancel( final BaseTouchEntity touchEntity) {
        super.onTouchCancel(touchEntity);

        ActionSequence sequence = new ActionSequence();
        final List<Entity> selectEntities = filterEntitiesByName(getEntities(), "create_select");
        final List<Entity> boardEntities = filterEntitiesByName(getEntities(), "create_board");

        final BaseAttachmentEntity matchEntity = findMatchingBoardCard(touchEntity);

        if (matchEntity != null) {
            // On a match, every select card and then the dropped card lose touch, so no new drag
            // can start during the closing sequence.
            for ( Entity entity: selectEntities) {
                sequence.add(ActionFactory.disableTouch(entity));
            }
            sequence.add(ActionFactory.disableTouch(new Entity[]{touchEntity}));
            sequence.add(new ActionCallback() {
                @Override
                protected void build(ActionList actions) {
                    actions.add(ActionFactory.playAnimation(matchEntity, new String[]{"effect"}, null));
                    actions.add( explanationAudio(gameArguments[0], "right", null) );
                }
            });
            sequence.add(new ActionCallback() {
                @Override
                protected void build(ActionList actions) {
                    // Select cards slide down and boards slide up by one world height, all within
                    // the same callback.
                    for ( Entity entity: selectEntities ) {
                        actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.5f).target( entity.getY() - world.getHeight() )));
                    }
                    for ( Entity entity: boardEntities ) {
                        actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.5f).target( entity.getY() + world.getHeight() )));
                    }
                }
            });
            sequence.add(new InstantAction() {
                @Override
                public void execute() {
                    finish();
                }
            });
        } else {
            sequence.add(new TweenAction(world.getTweenManager(), ((TweenFactory) null).wobble(touchEntity)));
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(touchEntity.getName())}));
            // The wrong-answer audio depends on the card: a card whose value contains "wrong"
            // plays the "actor" variant, and a right card that found no matching board plays the
            // "groove" variant.
            if (((String) touchEntity.resetPlaybackSettings()).contains("wrong")) {
                sequence.add( explanationAudio(gameArguments[0], "wrong", "actor") );
            } else {
                sequence.add( explanationAudio(gameArguments[0], "wrong", "groove") );
            }
        }

        sequence.start();
    }

    @Override
    public void create() {
        super.create();

        List<Entity> selectEntities = filterEntitiesByName(getEntities(), "create_select");
        world.addEntities(selectEntities.toArray(new Entity[]{}));
        // Only the select cards record an origin state; they are the entities created with the
        // drag class.
        for ( Entity entity: selectEntities ) {
            ((BaseTouchEntity) entity).recordOriginState();
        }

        List<Entity> boardEntities = filterEntitiesByName(getEntities(), "create_board");
        world.addEntities(boardEntities.toArray(new Entity[]{}));
    }
}
