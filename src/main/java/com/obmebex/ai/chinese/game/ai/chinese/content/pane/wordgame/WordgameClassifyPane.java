/*
 * Builds and runs one step of a drag-to-classify word game, where cards are dropped onto box
 * actors whose data they must match. getExtraAssets turns asset keys and game arguments into
 * entity-creation entries. On step 1 it deals every step's card layout into a world variable and
 * creates the actors, and each step then reads its own row of that layout. create tilts and
 * registers the cards and prepares the actors of the pane named by the game id plus 1, which later
 * steps reuse. onStart plays the entry animations, and onTouchCancel judges each drop, keeps or
 * returns the card, and finishes the pane once isLocked holds.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import aurelienribon.tweenengine.Tween;
import com.esotericsoftware.spine.Animation;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import common.lib.app.core.game.pane.action.base.DynamicSequenceAction;
import common.lib.app.core.game.pane.action.base.SequenceCallback;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The methods marked as source and destination positions below supply the entity lists that the
 * autotest configuration works from.
 */
@AutoTestConfig(configurationClass = WordgameClassifyPane.class)
@TestClass(type = TestDataClassType.draggable)
public class WordgameClassifyPane extends BaseAiChineseContentPane {

    /**
     * World variable holding the card layout matrix dealt on step 1. It lives on the world rather
     * than the pane, so panes of later steps read the same rows.
     */
    private static final String SELECT_DATA_KEY = "select_data";

    /**
     * Builds the blackboard enter and exit actions, which are used only when the pane has an
     * entity named blackboard.
     */
    private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);
    /**
     * Maps each actor from the first step's pane to a cycle of its animation names that contain
     * drop. It is filled in create and read in onTouchCancel, so successive drops on one actor
     * move through its drop animations.
     */
    private HashMap<SpineAnimationEntity, CyclicList<String>> actorAnimationMaps = new HashMap<SpineAnimationEntity, CyclicList<String>>();

    public WordgameClassifyPane(String[] args, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(args, assets, world);
    }

    /**
     * Produces one VALUE asset of entity-creation text per actor (step 1 only), per card and per
     * site, and appends them after the parent's extra assets.
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {

        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();
        // The counts of card positions and actor placeholders in the asset keys set how many cards
        // each step shows and how many groups and actors there are.
        int select_max_count = PatternMatcher.countByPrefix(world.getAsset().getKeys(), "card_pos");
        int actor_max_count = PatternMatcher.countByPrefix(world.getAsset().getKeys(), "placeholder_object");
        List<String> dataKeys = PatternMatcher.<String>match(world.getAsset().getKeys(), "data_[0-9]+");
        List<String> voiceKeys = PatternMatcher.<String>match(world.getAsset().getKeys(), "voice_[0-9]+");
        List<String> actorDataKeys = PatternMatcher.<String>match(world.getAsset().getKeys(), "box_data_[0-9]+");
        List<String> siteNamePlaceholderKeys = PatternMatcher.<String>match(world.getAsset().getKeys(), "site_pos[0-9]+");
        List<String> siteAssetInfoKeys = PatternMatcher.<String>match(world.getAsset().getKeys(), "site_[0-9]+_[0-9]+");

        // Comma-separated values from the argument entry. Entry i is the data of group i+1 and
        // serves as the default data for both actors and cards of that group.
        String[] data = ArgumentParser.getInstance().getEntry(gameArguments[1]).getData().split(",");
        // the step number follows a fixed-length prefix
        int step = Integer.parseInt(gameArguments[2].substring(17));

        if (step == 1) {
            List<CyclicList<String>> selectListArray = new ArrayList<CyclicList<String>>();
            // Builds one cycle per group with RandomUtil.toCyclicList, from the asset keys
            // matching word_ plus the 1-based group number.
            for (int i = 0; i < actor_max_count; i++) {
                selectListArray.add(RandomUtil.toCyclicList(PatternMatcher.<String>match(world.getAsset().getKeys(), "word_" + (i + 1))));
            }
            String[][] cardAssetsInfoMatrix = new String[actor_max_count][];
            // Example: 7 card positions and 2 actors give 3 cards per group per row, which is 6 in
            // all. The fill loop below then adds one more card from the row's own group for
            // position 7, covering the remainder dropped by integer division.
            int cardCountEachRow = select_max_count / actor_max_count;
            // There is one row per step, so there are as many steps as actors. Each row takes its
            // share of every group, continuing each cycle from where the previous row stopped.
            for (int row = 0; row < actor_max_count; row++) {
                List<String> cardAssetsInfo = new ArrayList<String>();
                for (int index = 0; index < actor_max_count; index++) {
                    CyclicList<String> selectList = selectListArray.get(index);
                    for (int i = 0; i < cardCountEachRow; i++) {
                        cardAssetsInfo.add(selectList.next());
                    }
                }
                // fill the rest of the row with cards of this row's group that are not used yet
                while (cardAssetsInfo.size() < select_max_count) {
                    String assetInfo = selectListArray.get(row).next();
                    while (cardAssetsInfo.contains(assetInfo)) {
                        assetInfo = selectListArray.get(row).next();
                    }
                    cardAssetsInfo.add(assetInfo);
                }
                cardAssetsInfoMatrix[row] = cardAssetsInfo.toArray(new String[0]);
            }
            // This is written only on step 1 and later steps only read it, so step 1 must have run
            // on this world before any later step.
            world.setVariable(SELECT_DATA_KEY, (Object) cardAssetsInfoMatrix);
        }

        // Row step-1 holds this step's card asset keys in card-position order; for example, step 2
        // reads row index 1.
        String[] step_datas = ((String[][]) world.getVariable(SELECT_DATA_KEY))[step - 1];

        if (step == 1) {
            // Actor asset keys are the numbered box_N keys if any exist. Otherwise the single box
            // key is repeated so that every actor index has an entry.
            List<String> actorNamePlaceholderKeys = PatternMatcher.<String>match(world.getAsset().getKeys(), "box_[0-9]+");
            if (actorNamePlaceholderKeys.size() == 0) {
                actorNamePlaceholderKeys = PatternMatcher.<String>match(world.getAsset().getKeys(), "box");
                while (actorNamePlaceholderKeys.size() < actor_max_count) {
                    actorNamePlaceholderKeys.add(actorNamePlaceholderKeys.get(0));
                }
            }
            // Actors are created only on step 1. Later steps reach them through the pane named by
            // the game id plus 1.
            for (int index = 0; index < actor_max_count; index++) {
                String create_actor = NameBuilder.build("create_actor", index);
                String actor_name_placeholder = "placeholder_object_" + (index + 1);
                String actor_asset_info = actorNamePlaceholderKeys.get(index);
                String actor_data = data[index];
                // When box_data keys exist, they replace the argument data as the actor's data,
                // which is the value a card's data is compared with.
                if (!actorDataKeys.isEmpty()) {
                    actor_data = world.getAsset().getValue(actorDataKeys.get(index));
                }
                String actor_setup_args = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s,data=%s",
                        new String[]{create_actor, actor_name_placeholder, actor_asset_info, actor_data});

                assets.add(new JadeAssetInfo(create_actor, "VALUE", actor_setup_args));
            }
        }

        for (int index = 0; index < select_max_count; index++) {
            String create_select = NameBuilder.build("create_select", index);
            String select_pos_type = "card_pos" + (index + 1);
            String select_asset_info = step_datas[index];
            // The sixth character of the card's asset key is read as its 1-based group digit; for
            // example, a key beginning word_2 maps to data[1]. Only groups 1 to 9 fit in that
            // single character.
            String select_data = data[Integer.parseInt(step_datas[index].substring(5, 6)) - 1];
            if (!dataKeys.isEmpty()) {
                select_data = world.getAsset().getValue(dataKeys.get(Integer.parseInt(step_datas[index].substring(5, 6)) - 1));
            }
            String select_voice;
            // The voice falls back to the card's data when there are no voice_N keys.
            if (!voiceKeys.isEmpty()) {
                select_voice = world.getAsset().getValue(voiceKeys.get(Integer.parseInt(step_datas[index].substring(5, 6)) - 1));
            } else {
                select_voice = select_data;
            }
            String select_setup_args = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=%s",
                    new String[]{create_select, select_pos_type, select_asset_info, select_data, select_voice});
            assets.add(new JadeAssetInfo(create_select, "VALUE", select_setup_args));
        }

        // Each site pairs the i-th site_pos key with the i-th site_N_M key by list position, and
        // sites are created as drag entities on every step.
        for (int index = 0; index < siteNamePlaceholderKeys.size(); index++) {
            String create_site = NameBuilder.build("create_site", index);
            String site_setup_args = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s",
                    new String[]{create_site, siteNamePlaceholderKeys.get(index), siteAssetInfoKeys.get(index)});
            assets.add(new JadeAssetInfo(create_site, "VALUE", site_setup_args));
        }

        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    /**
     * True when every create_select entity of this pane passes CountFilter(1). onTouchCancel
     * checks this after each correct drop to decide whether the step is complete.
     */
    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new CountFilter(1));
        List<EntityFilter> filters1 = new ArrayList<EntityFilter>();
        filters1.add(new NameFilter("create_select"));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getEntities(), filters1), filters);
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getSelectEntities() {
        return EntityUtil.filterEntitiesByName(getEntities(), "create_select");
    }

    /**
     * The destination list comes from the pane named wordgame_classify1, since actors exist only
     * in the first step's pane.
     */
    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<Entity> getActorEntities() {
        return EntityUtil.filterEntitiesByName(world.findPane("wordgame_classify1").getEntities(), "create_actor");
    }

    @Override
    public void onStart() {
        super.onStart();
        String voice_instruction = "wordgame_classify_" + gameArguments[1];
        // The intermediate-step check runs before the last-step check. A first step keeps the clip
        // named after argument 1.
        if (isIntermediateStep()) {
            voice_instruction = "wordgame_classify_next";
        } else if (isLastStep()) {
            voice_instruction = "wordgame_classify_last";
        }
        final List<Entity> drags = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        drags.addAll(EntityUtil.filterEntitiesByName(getEntities(), "create_site"));
        final List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

        ActionSequence sequence = new ActionSequence();

        sequence.add(groupAssetValues("letter_pop_up_1"));
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{voice_instruction}));
        // For this one scene, every step after the first stores an audio feedback string as the
        // next scene name on the content world.
        if (gameArguments[0].equals("wordgame_classify_book2_scene1") && !isFirstStep()) {
            ((AiChineseContentWorld) world).setNextSceneName("audio:type=music_sequence,identifier=[voice_instruction:wordgame_classify_yiersan],operation=[async]");
        }

        // Actors slide in only on the first step or when argument 5 is 1; otherwise they stay
        // where earlier steps left them.
        if (isFirstStep() || gameArguments[5].equals("1")) {
            if (getEntityByName("blackboard") != null) {
                sequence.add(bearHandRunnable.buildEnterAction());
            }

            sequence.add(groupAssetValues("object_slide_in_2"));
            sequence.add(new ActionCallback() {
                @Override
                protected void build(ActionList list) {
                    SpineAnimationEntity actor;
                    for (int i = 0; i < actors.size(); i++) {
                        actor = (BaseAttachmentEntity) actors.get(i);
                        list.add(ActionFactory.show(new Entity[]{actor}));
                        // Tween.from starts each actor offset by its height plus the viewport
                        // height and moves it back to its current Y.
                        list.add(new TweenAction(world.getTweenManager(), Tween.from(actor,
                                EntityAccessor.Y, 0.3f).target(actor.getHeight() + world.getViewportHeight())));
                    }
                }
            });
        }
        // Every card and site is shown and scaled up from 0 to its current scale, one after
        // another in list order.
        sequence.add(new ActionCallback() {
            @Override
            protected void build(ActionList list) {
                BaseTouchEntity drag;
                for (int i = 0; i < drags.size(); i++) {
                    drag = (BaseTouchEntity) drags.get(i);
                    list.add(ActionFactory.show(new Entity[]{drag}));
                    list.add(new TweenAction(world.getTweenManager(), Tween.from(drag,
                            EntityAccessor.SCALE, 0.3f).target(0.0f)));
                }
            }
        });
        sequence.start();
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getSiteEntities() {
        return EntityUtil.filterEntitiesByName(world.findPane("wordgame_classify1").getEntities(), "create_site");
    }

    /**
     * Called when a dragged card is released. The drop counts as correct when a matching actor is
     * found for the card. With exactly one actor in this pane, it also counts when the card's data
     * equals that actor's data, wherever the card lands.
     */
    @Override
    public void onTouchCancel(final BaseTouchEntity touched) {
        super.onTouchCancel(touched);
        ActionSequence sequence = new ActionSequence();

        List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        BaseAttachmentEntity target = (BaseAttachmentEntity) findActorFor(touched);
        if (target == null && actors.size() == 1 && touched.getData() != null
                && touched.getData().equals(((BaseAttachmentEntity) actors.get(0)).getData())) {
            target = (BaseAttachmentEntity) actors.get(0);
        }

        // Touch is disabled first so the card cannot be grabbed again while feedback plays; the
        // wrong branch re-enables it at the end.
        sequence.add(ActionFactory.disableTouch((Entity) touched));
        if (target != null) {
            touched.setZIndex(1);
            ((ArrayList) target.getAttribute("placed_cards")).add(touched);
            sequence.add(ActionFactory.disableTouch((Entity) touched));
            sequence.add(groupAssetValues("correct"));
            sequence.add(createSoundAction("animals"));
            sequence.add(ActionFactory.rotateTo(touched, getEntityByName("placeholder_in_box").getRotation()));
            // Each correct drop takes the next drop animation from this actor's cycle. The map is
            // keyed by the actor instance from the first step's pane.
            CyclicList<String> crup = actorAnimationMaps.get(target);
            sequence.add(new BoneFollowAction(target, touched, crup));
            if (getBookId().equals("book37_scene2") || getBookId().equals("book50_scene5")
                    || getBookId().equals("book48_scene1")) {
                sequence.add(findAssetInfo((String) touched.getData()));
            }
            // Once locked, the pane is hidden and the sequence ends with finish(). The exit
            // animations are added only on the last step or when argument 5 is 1.
            if (isLocked()) {
                EntityUtil.hidePane(this);
                if (isLastStep() || gameArguments[5].equals("1")) {
                    for (final Entity e : EntityUtil.filterEntitiesByName(getEntities(), "create_site")) {
                        sequence.add(ActionFactory.disableTouch(e));
                    }
                    sequence.add(ActionFactory.delay(world.getTweenManager(), 0.75f));
                    sequence.add(explanationAudio(gameArguments[0], "finish", null));
                    sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                    sequence.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList list) {
                            List<Entity> sites = EntityUtil.filterEntitiesByName(getEntities(), "create_site");
                            if (getEntityByName("blackboard") != null) {
                                list.add(bearHandRunnable.buildExitAction(sites.toArray(new Entity[0])));
                            } else if (!sites.isEmpty()) {
                                list.add(new ActionCallback() {
                                    @Override
                                    protected void build(ActionList list) {
                                        for (final Entity site : sites) {
                                            list.add(new TweenAction(world.getTweenManager(), Tween.to(site, EntityAccessor.Y, 0.6f).target(site.getY() - world.getViewportHeight())));
                                        }
                                    }
                                });
                            }
                            // Actors come from the first step's pane and cards from every pane
                            // whose name contains the game id, so the items from all steps move
                            // out together.
                            List<Entity> actors1 = EntityUtil.filterEntitiesByName(world.findPane(getGameInfoValue().getId() + "1").getEntities(), "create_actor");
                            for (Entity e : actors1) {
                                list.add(new TweenAction(world.getTweenManager(), Tween.to(e,
                                        EntityAccessor.Y, 0.6f).target(e.getY() + world.getViewportHeight())));
                            }
                            for (String name : world.findPanesContaining(getGameInfoValue().getId())) {
                                for (Entity item : EntityUtil.filterEntitiesByName(world.findPane(name).getEntities(), "create_select")) {
                                    list.add(new TweenAction(world.getTweenManager(), Tween.to(item,
                                            EntityAccessor.Y, 0.6f).target(item.getY() + world.getViewportHeight())));
                                }
                            }
                        }
                    });
                }
                sequence.add(new SequenceCallback() {
                    @Override
                    public void invoke() {
                        finish();
                    }
                });
            }
        } else {
            // The revert tween names the card without its pane prefix, and the card turns back to
            // the rotation captured by recordOriginState in create.
            sequence.add(createSoundAction("wrong"));
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touched)));
            sequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(touched.getName())}));
            sequence.add(ActionFactory.rotateTo(touched, touched.getOriginRotation()));
            // The wrong-answer explanation plays only when a music asset is registered for this
            // game, the wrong result and the card's data.
            if (world.findMusic("voice_explanation:" + joinVoiceKey(gameArguments[0], "wrong", (String) touched.getData())) != null) {
                sequence.add(explanationAudio(gameArguments[0], "wrong", (String) touched.getData()));
            }
            sequence.add(ActionFactory.enableTouch((Entity) touched));
            // Runs after enableTouch so that the card is left untouchable if the content pane was
            // disabled in the meantime.
            sequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    if (!isContentPaneEnabled()) {
                        touched.setTouchable(false);
                    }
                }
            }));
        }

        sequence.start();
    }


    /**
     * Clears the random tilt from create while the card is held; a wrong drop restores it through
     * rotateTo.
     */
    @Override
    public void onTouchDown(BaseTouchEntity e, float x, float y) {
        super.onTouchDown(e, x, y);
        e.setRotation(0.0f);
    }

    @Override
    public void create() {
        super.create();

        final List<Entity> s = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        s.addAll(EntityUtil.filterEntitiesByName(getEntities(), "create_site"));

        Entity[] ss = s.toArray(new Entity[0]);
        // Cards and sites are registered with the world as well as with this pane.
        world.addEntities(ss);

        for (Entity e : s) {
            // Z index 2 keeps cards and sites raised; a correctly placed card is lowered to 1 in
            // onTouchCancel.
            e.setZIndex(2);
            if (!gameArguments[0].equals("wordgame_classify_book37_scene2")) {
                e.setRotation(RandomUtil.random(-20f, 20f));
            }
            if (gameArguments[0].equals("wordgame_classify_book37_scene2") || gameArguments[0].equals("wordgame_classify_book50_scene5")
                    || gameArguments[0].equals("wordgame_classify_book48_scene1")) {
                ((BaseTouchEntity) e).setAutoWordVoice(false);
            }
            ((BaseTouchEntity) e).recordOriginState();
        }

        // Actors are taken from the pane named by the game id plus 1, because only step 1 creates
        // them.
        List<Entity> actors = EntityUtil.filterEntitiesByName(world.findPane(getGameInfoValue().getId() + "1").getEntities(), "create_actor");
        for (int i = 0; i < actors.size(); i++) {
            Entity actor = actors.get(i);
            List<String> all_logo = new ArrayList<String>();
            SpineAnimationEntity spineAnimationEntity = (SpineAnimationEntity) actor;
            for (Animation animation : spineAnimationEntity.getAnimations()) {
                if (animation.getName().contains("drop")) {
                    all_logo.add(animation.getName());
                }
            }
            CyclicList<String> crup = RandomUtil.toCyclicList(all_logo);
            actorAnimationMaps.put(spineAnimationEntity, crup);
            // When the actor's skeleton has a drop slot, two frames are set, split at that slot's
            // index and tied to the z orders of the box background and foreground placeholders.
            int slot = spineAnimationEntity.findSlotIndex("drop");
            if (slot != -1) {
                spineAnimationEntity.setFrames(new AnimationFrame[]{
                        new AnimationFrame(getEntityByName("placeholder_box_background").getZOrder(), 0, slot),
                        new AnimationFrame(getEntityByName("placeholder_box_foreground").getZOrder(), slot)});
            }
            if (isFirstStep()) {
                // The groove attachment is set only on the first step, and only if the operation
                // parameter does not list remove_box_attachment. A box_att_N texture, with N the
                // 1-based actor index, wins over the atlas word groove region.
                if (!hasParameter("operation") || !Arrays.asList(getParameterArray("operation")).contains("remove_box_attachment")) {
                    if (world.getAsset().getTextureRegion("box_att_" + (i + 1)) != null) {
                        spineAnimationEntity.setAttachment("att", "att", world.getAsset().getTextureRegion("box_att_" + (i + 1)), true);
                    } else {
                        spineAnimationEntity.setAttachment("att", "att", getAtlasRegion(
                                "atlas_word", StringFormatter.format("word%d_groove", Integer.valueOf(i + 1))), true);
                    }
                }
                // The placed_cards list is created only on the first step. Later steps iterate the
                // same list on the same actor, which is why the actors must come from the first
                // pane.
                actor.setAttribute("placed_cards", new ArrayList());
            }
            for (Entity e : (ArrayList<Entity>) (ArrayList) actor.getAttribute("placed_cards")) {
                e.setRotation(getEntityByName("placeholder_in_box").getRotation());
            }
        }
    }

    /**
     * Candidates are the first pane's actors that pass TouchFilter for the card and carry equal
     * data, and the nearest one to the card is returned. onTouchCancel treats a null result as a
     * miss.
     */
    private Entity findActorFor(final BaseTouchEntity target) {
        List<EntityFilter> filters = new ArrayList<EntityFilter>();
        filters.add(new NameFilter("create_actor"));
        filters.add(new TouchFilter(target));
        filters.add(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return ((BaseAttachmentEntity) entity).getData().equals(target.getData());
            }
        });
        return EntityUtil.findNearestEntity(EntityUtil.filterEntitiesByAll(world.findPane("wordgame_classify1").getEntities(), filters), target);
    }

    /**
     * Lets the dropped card follow the actor's drop bone while one of the actor's drop animations plays.
     */
    class BoneFollowAction extends AudioSequenceAction {

        /**
         * The actor whose drop bone the card follows, the dropped card, and the actor's cycle of
         * drop animation names.
         */
        final BaseAttachmentEntity attachment;
        final BaseTouchEntity target;
        final CyclicList boneNames;

        BoneFollowAction(BaseAttachmentEntity attachment, BaseTouchEntity target, CyclicList boneNames) {
            this.attachment = attachment;
            this.target = target;
            this.boneNames = boneNames;
        }

        /**
         * Steps go to the pane's shared dynamicSequenceAction. The Callback is queued first, so
         * this action completes when that sequence reaches it, ahead of the bone-following,
         * animation and removal steps queued after it. The animation name is drawn from the cycle
         * when execute runs.
         */
        @Override
        public void execute() {
            dynamicSequenceAction.add(new Callback());
            dynamicSequenceAction.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=drop",
                    new String[]{stripPanePrefix(attachment.getName()), stripPanePrefix(target.getName())}));
            dynamicSequenceAction.add(ActionFactory.playAnimation(attachment, new String[]{(String) boneNames.next()}, null));
            dynamicSequenceAction.add(buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?",
                    new String[]{stripPanePrefix(attachment.getName())}));
        }

        /**
         * Completes the enclosing BoneFollowAction when the dynamic sequence reaches it.
         */
        class Callback implements SequenceCallback {
            @Override
            public void invoke() {
                BoneFollowAction.this.complete();
            }
        }
    }

    /**
     * One dynamic sequence shared by every BoneFollowAction of this pane, so successive drops
     * queue their steps in order.
     */
    DynamicSequenceAction dynamicSequenceAction = new DynamicSequenceAction();
}
