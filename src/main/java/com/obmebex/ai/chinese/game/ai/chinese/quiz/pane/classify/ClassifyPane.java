/*
 * A sorting pane where cards are dragged into boxes. getExtraAssets builds an entity description
 * for each draggable "create_select" card and each "create_box" attachment from asset keys. create
 * gives every box its own CyclicList of drop animation numbers from 1 to NUM_BOX_ANIMATIONS and
 * starts the boxes' idle animation, and onStart sets each box's layered frames around its
 * box_front bone. When a drag ends, onTouchCancel either stores the nearest touched box on the
 * card under "select_box" and plays a drop animation with the card following a box bone, or clears
 * that entry and tweens the card back; checkAnswer reads those entries.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.classify;

import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base.BaseAiChineseQuizPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import lib.core.app.common.game.pane.action.step.ParallelActionGroup;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class ClassifyPane extends BaseAiChineseQuizPane {
    private static final String SELECT_BOX = "select_box";
    private static final int NUM_BOX_ANIMATIONS = 5;
    private static final String BOX_ANIMATION = "box_animation";

    public ClassifyPane(String[] gameInfo, JadeAssetInfo[] extendedAsset, BasePaneWorld world) {
        super(gameInfo, extendedAsset, world);
    }

    /**
     * Returns the nearest "create_box" entity that the card touches, or null when it touches none;
     * onTouchCancel treats null as a miss.
     */
    private Entity buildBoxEntity(BaseTouchEntity baseTouchEntity) {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new NameFilter("create_box"));
        filters.add(new TouchFilter(baseTouchEntity));
        return EntityUtil.findNearestEntity(EntityUtil.filterEntitiesByAll(getEntities(), filters), baseTouchEntity);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> selectCards = new ArrayList<>();

        // The card count comes from keys matching "card_pos". Card i is paired with the i-th
        // "word_N_M" key, so there must be at least that many word keys.
        int numCards = PatternMatcher.count(world.getAsset().getKeys(), "card_pos");
        List<String> cardData = PatternMatcher.match(world.getAsset().getKeys(), "word_[0-9]+_[0-9]+");
        List<String> boxData = PatternMatcher.match(world.getAsset().getKeys(), "placeholder_object_[0-9]+");

        for (int i = 0; i < numCards; i++) {
            String name = NameBuilder.build("create_select", i);
            int placeholderId = i + 1;
            String placeholder = "card_pos" + placeholderId;
            // Example: i = 0 with descriptor "word_2_3" gives placeholder "card_pos1" and data
            // from the asset value "data_2".
            String assetDescriptor = cardData.get(i);
            String val = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=%s",
                    name,
                    placeholder,
                    assetDescriptor,
                    world.getAsset().getValue("data_" + assetDescriptor.split("_")[1]),
                    "none");

            selectCards.add(new JadeAssetInfo(name, "VALUE", val));
        }

        // One attachment box per "placeholder_object_N" key. Box i reads "box_data_<i+1>" for both
        // the data and voice fields and uses "box_att_<i+1>" as its attachment info, so i = 0
        // reads box_data_1 and box_att_1.
        for (int i = 0; i < boxData.size(); i++) {
            String name = NameBuilder.build("create_box", i);
            String placeholderName = boxData.get(i);

            String val = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s,data=%s,voice=%s,attachment_name=[att],attachment_info=[%s]",
                    name,
                    placeholderName,
                    "box",
                    world.getAsset().getValue("box_data_" + (i + 1)),
                    world.getAsset().getValue("box_data_" + (i + 1)),
                    "box_att_" + (i + 1));
            selectCards.add(new JadeAssetInfo(name, "VALUE", val));
        }

        // The generated cards and boxes are appended after the parent's extra assets.
        return ArrayUtils.concat(
                new JadeAssetInfo[][]{
                        super.getExtraAssets(),
                        selectCards.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence actions = new ActionSequence();

        Entity boxEntity = buildBoxEntity(entity);


        if (boxEntity != null) {
            EntityUtil.hidePane(this);
            // checkAnswer reads this key. A miss resets it to null, so a card dragged back out
            // of a box no longer counts.
            entity.putData(SELECT_BOX, boxEntity);

            // The card takes the z-order of "placeholder_in_box", while onStart gives box frames
            // the background and foreground placeholders' z-orders.
            entity.setZOrder(getEntityByName("placeholder_in_box").getZOrder());

            // Each drop into a box takes the next number from that box's own list, so repeated
            // drops into one box use its drop<k> animations in list order.
            int boxAnimationIndex = ((CyclicList<Integer>) boxEntity.getData(BOX_ANIMATION)).next();
            // Order matters: the card is bound to the box's "drop<k>" bone before that animation
            // plays. The binding is removed only after the animation ends, and the pane is reset
            // last.
            actions.append(getExtendedAction(
                    "entity_handler:operation=bone_following,name=?,target=?,bone=?",
                    stripPanePrefix(boxEntity.getName()),
                    stripPanePrefix(entity.getName()),
                    "drop" + boxAnimationIndex
            ));

            actions.append(ActionFactory.playAnimation(((SpineAnimationEntity) boxEntity), "drop" + boxAnimationIndex, false));

            actions.append(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", stripPanePrefix(boxEntity.getName())));
            actions.append(ActionFactory.resetPane((BaseContentPane) this));
        } else {
            entity.putData(SELECT_BOX, null);
            // The card tweens back over 0.15 seconds before its entity state is reset.
            actions.append(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(entity.getName())));
            actions.append(ActionFactory.resetEntity(entity));
        }

        actions.start();

        // With the feature flag on, every drop or miss refreshes the background UI, which may run
        // the confirm handler at once.
        if (((BasePaneGame) world.getGame()).isFeatureEnabled()) {
            refreshBackgroundUi();
        }
    }

    @Override
    public boolean checkAnswer() {
        // A card passes only when it has a stored box and its resetPlaybackSettings() value equals
        // that box's; the card itself is cast to BaseAttachmentEntity. The answer is right when
        // every "create_select" entity passes.
        List<EntityFilter> selectBoxFilters = new ArrayList<>();
        selectBoxFilters.add(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                BaseAttachmentEntity selectedBox = (BaseAttachmentEntity) entity.getData(SELECT_BOX);
                if (selectedBox == null) {
                    return false;
                }
                return ((BaseAttachmentEntity) entity).resetPlaybackSettings().equals(selectedBox.resetPlaybackSettings());
            }
        });

        List<EntityFilter> selectEntityFilters = new ArrayList<>();
        selectEntityFilters.add(new NameFilter("create_select"));

        return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getEntities(), selectEntityFilters), selectBoxFilters);
    }

    @Override
    public void create() {
        super.create();

        // 存一下初始的动画
        List<Entity> boxes = EntityUtil.filterEntitiesByName(getEntities(), "create_box");
        // Every box gets a separate list, so each box advances through its drop animations
        // independently.
        for (Entity box : boxes) {
            box.putData(BOX_ANIMATION, new CyclicList<>(
                    ListUtils.rangeInclusive(1, NUM_BOX_ANIMATIONS, true)
            ));
        }

        ActionSequence actions = new ActionSequence();
        // All entities are reset before the boxes start their "idle" animations together.
        actions.append(ActionFactory.resetEntities(getEntities().toArray(new Entity[0])));

        actions.append(new ParallelActionGroup() {
            @Override
            protected void addActions(ActionList actions) {
                for (Entity box : boxes) {
                    actions.add(ActionFactory.playAnimation(
                            ((SpineAnimationEntity) box),
                            null,
                            "idle"
                    ));
                }
            }
        });

        actions.start();

    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置box的zOrder
        List<Entity> boxes = EntityUtil.filterEntitiesByName(getEntities(), "create_box");

        for (Entity entity : boxes) {
            SpineAnimationEntity boxEntity = ((SpineAnimationEntity) entity);
            // The two frames pair the background and foreground placeholders' z-orders with bone
            // indices: 0 and box_front's index for the first frame, box_front's index alone for
            // the second.
            final int boneIndex = boxEntity.findBoneIndex("box_front");

            final AnimationFrame boxAni[] = {
                    new AnimationFrame(getEntityByName("placeholder_box_background").getZOrder(), 0, boneIndex),
                    new AnimationFrame(getEntityByName("placeholder_box_foreground").getZOrder(), boneIndex),
            };
            boxEntity.setFrames(boxAni);
        }


    }
}
