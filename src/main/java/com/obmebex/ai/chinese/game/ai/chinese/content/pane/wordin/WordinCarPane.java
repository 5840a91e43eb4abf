/*
 * Runs a word-matching round in which word cards are revealed as a tool entity sweeps across the
 * screen, and the player drags each card onto the groove tagged with the same word. getExtraAssets
 * picks the word list, shuffles the WordInfo records and builds entity configs for one attachment
 * actor and one draggable select per word. create then gives select i the record at index i and
 * tags groove i with the unshuffled word i. onStart plays the intro, binds each actor to the
 * select with the same index and drives the tool across the board. Touch-down detaches an actor
 * from its select, and touch-cancel either locks the card into a matching groove or sends it back
 * and reattaches it; once isLocked holds, the board is cleared and finish runs.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import core.engine.app.base.game.pane.action.base.CallbackAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinCarPane extends BaseAiChineseContentPane {

    /**
     * Words in groove order: create tags groove_(i+1) with words[i], and the shuffle loop compares
     * shuffled positions against this array.
     */
    private String[] words;
    /**
     * The same words after shuffling; index i belongs to select i and actor i, so select i usually
     * carries a different word from groove i.
     */
    private List<WordInfo> wordInfos;

    /**
     * Assigned in create and used by onStart and by the last correct drop, so both of those need
     * create to have run first.
     */
    private BoardDimmer dimHandler;

    /**
     * Per-card record stored as user data on a select; whiteId names the entity shown in the
     * groove after a correct drop, and actorName names the actor paired with that select.
     */
    private class WordInfo {
        private String whiteId;
        private String word;
        /**
         * Stays null until getExtraAssets sets it.
         */
        private String actorName;

        public WordInfo(String word, String whiteId) {
            this.word = word;
            this.whiteId = whiteId;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getWhiteId() {
            return whiteId;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }

    public WordinCarPane(String[] gameArguments, JadeAssetInfo[] overrideInfos, BasePaneWorld world) {
        super(gameArguments, overrideInfos, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> infos = new ArrayList<JadeAssetInfo>();
        List<String> wordKeys = PatternMatcher.match(world.getData().getKeys(), "word_[0-9]+");
        // The word list starts as the comma-split value found for gameArguments[1]. Any world data
        // keys matching word_ followed by digits replace that list, one word per key.
        this.words = ArgumentParser.getInstance().find(gameArguments[1]).getValue().split(",");
        if (!wordKeys.isEmpty()) {
            this.words = new String[wordKeys.size()];
            for (int i = 0; i < wordKeys.size(); i++) {
                this.words[i] = world.getData().getString(wordKeys.get(i));
            }
        }
        if (PatternMatcher.count(world.getData().getKeys(), "word_[0-9]+") > 0) {
            List<String> words = PatternMatcher.match(world.getData().getKeys(), "word_[0-9]+");
            this.words = new String[words.size()];
            for (int i = 0; i < words.size(); i++) {
                this.words[i] = world.getData().getString(words.get(i));
            }
        }

        List<WordInfo> wordInfoList = new ArrayList<WordInfo>();
        // Each record keeps the white id of its original position, so the white entity shown after
        // a correct drop matches the word wherever the card ends up after shuffling.
        for (int i = 0; i < this.words.length; i++)
            wordInfoList.add(new WordInfo(this.words[i], "white_" + (i + 1)));
        // The loop reshuffles until at least three cards sit away from the groove that takes their
        // word. equalsCount counts mismatches despite its name. When fewer than three positions
        // can differ, because there are few words or repeated ones, it settles for as many as
        // can change.
        int equalsCount;
        do {
            RandomUtil.shuffle(wordInfoList);
            equalsCount = 0;
            for (int i = 0; i < wordInfoList.size(); i++) {
                if (!wordInfoList.get(i).getWord().equals(this.words[i])) {
                    equalsCount++;
                }
            }
        } while (equalsCount < Math.min(3, RandomUtil.maxMisplaced(this.words)));
        this.wordInfos = new ArrayList<WordInfo>(wordInfoList);

        // Actors are positional: actor i is placed at placeholder_actor_(i+1) and all of them use
        // the same actor asset, whatever the shuffle produced.
        for (int i = 0; i < this.words.length; i++) {
            String name = NameBuilder.build("create_actor", i);
            String config = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", new String[]{name, "placeholder_actor_" + (i + 1), "actor"});
            JadeAssetInfo info = new JadeAssetInfo(name, "VALUE", config);
            infos.add(info);
        }

        for (int i = 0; i < this.words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholderName = "placeholder_word_" + (i + 1);
            // Select i takes its art from the shuffled record's white id and its voice from the
            // shuffled word, and records actor i as its partner. For example, words [a,b,c]
            // shuffled to [c,a,b] give select 1 the art white_3 and the voice c, while groove_1 is
            // tagged a.
            String assetInfo = wordInfos.get(i).getWhiteId();
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String config = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[]{name, placeholderName, assetInfo, wordInfoList.get(i).getWord()});
            JadeAssetInfo info = new JadeAssetInfo(name, "VALUE", config);
            infos.add(info);
        }
        // The generated configs are appended after those from the superclass.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), infos.toArray(new JadeAssetInfo[0])});
    }


    /**
     * Returns true when every groove entity passes CountFilter(1). onTouchCancel calls this right
     * after a correct drop has moved a groove from state 2 to 1, to decide whether the round is
     * over.
     */
    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));

        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The steps run in order: intro group, show grooves and sites, word voice, instruction,
        // dimmer, exit transition, a second instruction, then the tool sequence.
        ActionSequence seq = new ActionSequence();

        seq.add(groupAssetValues("letter_pop_up_1"));

        // 显示 groove 和 site
        seq.add(ActionFactory.show(
                EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        seq.add(ActionFactory.show(
                EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));

        // gameArguments[1] is the word voice identifier; the same voice plays again when the round
        // is completed.
        seq.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]",
                new String[]{this.gameArguments[1]}));
        seq.add(buildFeedbackJson("audio:type=music_sequence," +
                        "identifier=[voice_instruction:?]",
                new String[]{getBookId()}));


        seq.add(dimHandler.createShowAction());
        seq.add(createExitTransition());

        seq.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getGameInfoValue().getId(), this.gameArguments[1]}));

        // The callback is attached to the tool's Spine animation. It pairs selects and actors by
        // their index in the two filtered lists, which relies on both lists following the same
        // creation order.
        seq.add(ActionFactory.attachCallback((SpineAnimationEntity) findEntity("tool"), new ActionCallback() {
            @Override
            protected void build(ActionList actions) {
                actions.add(createSoundAction("card"));

                List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

                for (int i = 0; i < actors.size(); i++) {
                    // 绑定骨骼跟随
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    BaseAttachmentEntity entity = (BaseAttachmentEntity) actors.get(i);

                    actions.add(new ActionGroup() {
                        @Override
                        protected void compose(ActionSequence seq) {
                            // 排入骨骼跟随
                            seq.add(buildFeedbackJson("entity_handler:operation=bone_following" +
                                            ",name=?,target=?,bone=att",
                                    new String[]{stripPanePrefix(entity.getName()),
                                    stripPanePrefix(select.getName())}));
                            // The actor is bound to the select's att bone before it plays in, and
                            // the select's attribute update is sent after.
                            seq.add(ActionFactory.playAnimation(
                                    entity,
                                    new String[]{"in"},
                                    null));
                            seq.add(buildFeedbackJson("entity_attribute:name=?,operation=update",
                                    new String[]{stripPanePrefix(select.getName())}));
                        }
                    });
                }
            }
        }));

        seq.add(groupAssetValues("object_slide_in_2"));
        seq.add(createSoundAction("card"));
        seq.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("tool"), null, "run"));

        // The tool is first placed at x -300, off the left edge, keeping its current y.
        seq.add(ActionFactory.moveTo(findEntity("tool"), new Vector2(-300f, findEntity("tool").getY())));

        // A RunnableAction is used so the applier is added only when the sequence reaches this
        // step, after the tool has moved to its start position.
        seq.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                findEntity("tool").addValueApplier(new ValueApplier<Entity>() {
                    @Override
                    public void applyValue(Entity entity, float delta) {
                        // 计算接触
                        for (Entity e : EntityUtil.filterEntitiesByName(getEntities(), "create_actor")) {
                            // The show attribute marks an actor that has already been triggered,
                            // so each actor plays its effect only once even though the applier
                            // runs every frame.
                            if (!e.hasAttribute("show")) {
                                // An actor fires when the tool's x passes the actor's x, so as the
                                // tool moves right the actors fire in order of their x positions.
                                if (entity.getX() > e.getX()) {
                                    e.setAttribute("show", "show");
                                    ActionSequence seq = new ActionSequence();
                                    addBoneFollow(seq, e);
                                    seq.start();
                                }
                            }
                        }
                    }
                });
            }
        }));

        // 移动 tool 到屏幕外
        seq.add(new TweenAction(world.getTweenManager(),
                Tween.to(findEntity("tool"), EntityAccessor.X, 4.5f)
                        .target(world.getWidth() + 300)
                        .ease(Linear.INOUT)));

        // The last tween moves the tool from x -300 to world width plus 300 over 4.5 seconds at a
        // constant speed. With a width of 1280 it covers 1880 units, about 418 per second.
        seq.start();
    }

    /**
     * Detaches the actor from the card the player grabs, using the WordInfo that create set as
     * user data. Any entity touched here must carry that record, or the cast fails.
     */
    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        ActionSequence seq = new ActionSequence();
        seq.add(buildFeedbackJson("entity_handler:operation=remove_bone_following" +
                        ",name=?",
                new String[]{((WordInfo) entity.getUserData()).getActorName()}));
        seq.start();
    }

    @Override
    public void create() {
        // super.create runs first so the generated entities exist before the lookups below.
        super.create();

        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity) selects.get(i)).setUserData(wordInfos.get(i));
            // Grooves take the unshuffled words, so groove i expects words[i] and not the card
            // created at the same index.
            findEntity("groove_" + (i + 1)).setTag(words[i]);
            findEntity("groove_" + (i + 1)).setTouchPadding(50f);
            // State 2 marks a groove that is still open. onTouchCancel accepts a drop only in this
            // state and then sets the groove to 1.
            findEntity("groove_" + (i + 1)).setState(2);

            selects.get(i).setDragPadding(50f);
        }


        List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        for (int i = 0; i < actors.size(); i++) {
            // Each actor gets two frames keyed on its att slot index, one on the background
            // placeholder layer and one on the foreground placeholder layer, both matched by
            // position.
            int track = ((SpineAnimationEntity) actors.get(i)).findSlotIndex("att");
            ((BaseAttachmentEntity) actors.get(i)).setFrames(new AnimationFrame[]{
                    new AnimationFrame(findEntity("placeholder_background_" + (i + 1)).getLayer(), 0, track),
                    new AnimationFrame(findEntity("placeholder_foreground_" + (i + 1)).getLayer(), track)});
        }

        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Finds the select whose index in create_select equals the target's index in create_actor; the
     * target must be in the actor list, because indexOf returns -1 otherwise and get throws. It
     * queues the same binding steps as onStart, but plays effect instead of in.
     */
    private void addBoneFollow(ActionSequence seq, Entity target) {
        BaseDraggableSpineEntity select = (BaseDraggableSpineEntity)
                EntityUtil.filterEntitiesByName(getEntities(), "create_select")
                        .get(EntityUtil.filterEntitiesByName(getEntities(), "create_actor").indexOf(target));
        seq.add(new ActionGroup() {
            @Override
            protected void compose(ActionSequence seq) {
                // 排入骨骼跟随
                seq.add(buildFeedbackJson("entity_handler:operation=bone_following" +
                                ",name=?,target=?,bone=att",
                        new String[]{stripPanePrefix(target.getName()),
                        stripPanePrefix(select.getName())}));
                seq.add(ActionFactory.playAnimation(
                        (SpineAnimationEntity) target,
                        new String[]{"effect"},
                        null));
                seq.add(buildFeedbackJson("entity_attribute:name=?,operation=update",
                        new String[]{stripPanePrefix(select.getName())}));
            }
        });
    }

    /**
     * Runs when a drag ends and decides between locking the card into a groove and sending it
     * back.
     */
    @Override
    public void onTouchCancel(BaseTouchEntity target) {
        super.onTouchCancel(target);
        ActionSequence seq = new ActionSequence();

        WordInfo entity = (WordInfo) target.getUserData();
        // 如果有个包含了该 接触 的 槽 那么就对 target 进行处理 否则进行回归处理
        Entity groove = findGrooveEntity(target, entity);

        // A drop counts only if a groove was found, its tag equals the dragged word and it is
        // still in state 2.
        if (groove != null && groove.getTag().equals(entity.getWord()) && groove.getState() == 2) {
            // correct
            BaseAttachmentEntity actor = (BaseAttachmentEntity) findEntity(stripPanePrefix(((WordInfo) target.getUserData()).getActorName()));
            seq.add(groupAssetValues("correct"));

            // The state changes immediately rather than inside the sequence, so a card released
            // before these animations finish no longer sees this groove as open.
            groove.setState(1);
            seq.add(ActionFactory.disableTouch(target));

            // The settle target subtracts the world offset; for example, a groove at x 640 with an
            // offset of 40 settles the card at x 600.
            seq.add(buildFeedbackJson(
                    "tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(target.getName()),
                    String.valueOf(EntityUtil.getEntityX(groove) - world.getOffsetX()),
                    String.valueOf(EntityUtil.getEntityY(groove) - world.getOffsetY())}));

            // The dragged card is hidden, and the matching white entity is shown and moved to the
            // groove in its place.
            seq.add(ActionFactory.hide(new Entity[]{target}));

            seq.add(ActionFactory.show(new Entity[]{findEntity(entity.getWhiteId())}));
            seq.add(ActionFactory.moveTo(findEntity(entity.getWhiteId()),
                    EntityUtil.getEntityPositionCopy(groove)));

            seq.add(groupAssetValues("object_slide_in_2"));
            seq.add(ActionFactory.playAnimation(actor, new String[]{"out"}, null));

            // isLocked already sees the state change made above, so the last correct drop is the
            // one that ends the round.
            if (isLocked()) {
                List<Entity> discolor = EntityUtil.filterEntitiesByName(getEntities(), "discolor");
                seq.add(ActionFactory.show(discolor.toArray(new Entity[0])));
                seq.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {
                        if (!discolor.isEmpty()) {
                            for (Entity e : discolor) {
                                // Tween.from with target 0 starts each discolor entity at alpha 0
                                // and fades it back to its current alpha over 0.5 seconds.
                                actions.add(new TweenAction(world.getTweenManager(),
                                        Tween.from(e, EntityAccessor.ALPHA, 0.5f).target(0f)));
                            }
                        } else {
                            // When there are no discolor entities, a NoOpAction is added so the
                            // list still holds one action.
                            actions.add(new NoOpAction());
                        }
                    }
                });
                seq.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{this.gameArguments[1]}));
                seq.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actions) {

                        // Grooves, white entities, sites and discolor entities are all shifted by
                        // the world height over 0.6 seconds; with a height of 720, a groove at y
                        // 200 ends at y 920.
                        for (int i = 0; i < words.length; i++) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(findEntity("groove_" + (i + 1)), EntityAccessor.Y,
                                    0.6f).target(findEntity("groove_" + (i + 1)).getY() + world.getHeight())));
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(findEntity("white_" + (i + 1)), EntityAccessor.Y,
                                    0.6f).target(findEntity("white_" + (i + 1)).getY() + world.getHeight())));
                        }

                        for (Entity e : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(e, EntityAccessor.Y, 0.6f).target(e.getY() + world.getHeight())));
                        }
                        for (Entity e : discolor) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(e, EntityAccessor.Y, 0.6f).target(e.getY() + world.getHeight())));
                        }
                    }
                });
                // After a 0.25 second pause and the dimmer hide, finish ends the pane.
                seq.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                seq.add(dimHandler.createHideAction());
                seq.add(new CallbackAction() {
                    @Override
                    public void execute() {
                        finish();
                    }
                });
            }
        } else {
            // incorrect
            seq.add(groupAssetValues("incorrect"));
            // A wrong drop wobbles the card and then reverts the drag over 0.15 seconds.
            seq.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(target)));
            seq.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(target.getName())}));

            // Binds the actor to the card again, undoing the detach made on touch-down, so the
            // actor follows the returned card.
            seq.add(buildFeedbackJson("entity_handler:operation=bone_following" +
                            ",name=?,target=?,bone=att",
                    new String[]{entity.getActorName(), stripPanePrefix(target.getName())}));
        }

        seq.start();
    }

    /**
     * 找到与 target 接触且 word 相同的最近 groove
     */
    private SpriteEntity findGrooveEntity(BaseTouchEntity target, WordInfo entity) {
        // Keeps only entities named groove that touch the target, whose tag equals the dragged
        // word and that pass CountFilter(2), then takes the one nearest the target. The result is
        // null when no groove qualifies.
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(target));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity1) {
                return entity1.getTag().equals(entity.getWord());
            }
        });
        query.addFilter(new CountFilter(2));

        // The nearest match is cast to SpriteEntity for the caller.
        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getEntities()), target);
    }
}
