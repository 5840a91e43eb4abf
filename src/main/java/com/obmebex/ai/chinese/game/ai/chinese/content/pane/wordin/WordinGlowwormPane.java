/*
 * Runs a word-ordering drag game: the words come from the second game argument or from numbered
 * word_ variable inputs, are paired with "white_" assets, shuffled, and turned into extra Jade
 * entity definitions for one actor and one draggable card per word. Call order matters:
 * getExtraAssets fills words and wordInfos, create reads them to tag each groove and attach a
 * WordInfo2 to each card, and onStart uses the dimmer built in create to open the board and slide
 * the actors in carrying the cards. Touch down detaches a card from its actor, and touch cancel
 * either settles the card on a free matching groove or wobbles it back; once all grooves are
 * filled the board moves up and the pane finishes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import aurelienribon.tweenengine.Tween;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wordin萤火虫
 */
public class WordinGlowwormPane extends BaseAiChineseContentPane {

    /**
     * Word records in shuffled order; entry i belongs to the card at placeholder_word_(i+1) and to
     * the actor built from index i, and create hands entry i to the i-th card found by name.
     */
    private List<WordInfo2> wordInfos;
    /**
     * Words in unshuffled order; index i is the answer tag of groove_(i+1) and matches the id
     * white_(i+1).
     */
    private String[] words;
    /**
     * Assigned in create and used by onStart and by the end of a round, so create must run before
     * either.
     */
    private BoardDimmer dimHandler;

    /**
     * @param gameArguments GAME_ARGUMENTS
     * @param jadeExtras    Jade嵌入数据
     * @param world         游戏世界类
     */
    public WordinGlowwormPane(String[] gameArguments, JadeAssetInfo[] jadeExtras, BasePaneWorld world) {
        super(gameArguments, jadeExtras, world);
    }

    /**
     * Besides returning entity definitions, this method sets words and wordInfos, so it has to run
     * before create and onStart.
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> infos = new ArrayList<>();
        // When any word_ keys exist, their values replace the comma-separated argument text, taken
        // in the order the matcher returns the keys.
        List<String> varInputKeys = PatternMatcher.match(world.getVarInput().getKeys(), "word_[0-9]+");
        // The second game argument is parsed even when variable inputs then override it, so
        // gameArguments must hold at least two entries.
        words = ArgumentParser.getInstance().get(gameArguments[1]).getText().split(",");
        // 提取文字
        if (!varInputKeys.isEmpty()) {
            words = new String[varInputKeys.size()];
            for (int i = 0; i < varInputKeys.size(); i++) {
                String word = world.getVarInput().getValue(varInputKeys.get(i));
                words[i] = word;
            }
        }

        // Each record keeps the id of its unshuffled position, so after shuffling the id still
        // tells which slot the word came from.
        List<WordInfo2> wordInfoList = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            wordInfoList.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        //保证打乱后至少有3个文字的位置与原顺序不同（无法做到时取可达到的最大数量）
        int notSameNum;
        // Reshuffles until at least three positions differ from the original order, or as many as
        // the words can reach when fewer entries or too many repeated values make three impossible.
        int targetNum = Math.min(3, RandomUtil.maxMisplaced(words));
        // Worked case: with a target of 3, shuffling a,b,c,d to b,a,c,d changes two places and is
        // retried, while b,c,a,d changes three and is kept.
        do {
            RandomUtil.shuffle(wordInfoList);
            notSameNum = 0;
            for (int i = 0; i < wordInfoList.size(); i++) {
                // Compared by text against the unshuffled array, so a repeated word that lands on
                // a slot holding the same text counts as unchanged.
                if (!wordInfoList.get(i).getWord().equals(words[i])) {
                    notSameNum++;
                }
            }
        } while (notSameNum < targetNum);

        this.wordInfos = new ArrayList<>(wordInfoList);

        // Only the cards are shuffled; actor i is always placed at placeholder_actor_(i+1).
        for (int i = 0; i < words.length; i++) {
            String actorName = NameBuilder.build("create_actor", i);
            String createActorValue = StringFormatter
                    .format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                            new String[]{actorName, "placeholder_actor_" + (i + 1), "actor"});
            infos.add(new JadeAssetInfo(actorName, "VALUE", createActorValue));
        }

        // entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s.
        for (int i = 0; i < words.length; i++) {
            // Card i sits at placeholder_word_(i+1) but shows the shuffled entry's asset and uses
            // its word as voice; for example, if entry 0 came from position 3, card 0 shows
            // white_3 and belongs on a groove tagged words[2].
            String selectName = NameBuilder.build("create_select", i);
            String createSelectValue = StringFormatter
                    .format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[]{
                            selectName, "placeholder_word_" + (i + 1), wordInfos.get(i).getId(),
                            wordInfoList.get(i).getWord()});
            infos.add(new JadeAssetInfo(selectName, "VALUE", createSelectValue));
            // Entry i is bound to actor i, the same index as its card, so the actor placed under
            // card i is the one that carries it and later leaves with it.
            wordInfos.get(i).setBoundName(NameBuilder.build("create_actor", i));
        }

        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(),
                infos.toArray(new JadeAssetInfo[0])});
    }

    /**
     * True once every groove passes CountFilter(1); grooves start in state 2 in create, and a
     * correct drop sets state 1 just before onTouchCancel calls this to decide whether the round
     * is over.
     */
    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));
        List<Entity> grooves = EntityUtil.filterEntitiesByName(getEntities(), "groove");

        return EntityUtil.allMatch(grooves, filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence as = new ActionSequence();
        as.add(groupAssetValues("letter_pop_up_1"));

        as.add(ActionFactory
                .show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        as.add(ActionFactory
                .show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        as.add(ActionFactory.show(EntityUtil
                .filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));

        as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
                new String[]{gameArguments[1]}));
        as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]",
                new String[]{getBookId()}));
        as.add(dimHandler.createShowAction());
        as.add(createExitTransition());
        as.add(getExtendedAction(
                "audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getGameInfoValue().getId(), gameArguments[1]}));
        as.add(groupAssetValues("object_slide_in_2"));
        as.add(createSoundAction("card"));

        as.add(new ActionCallback() {

            @Override
            protected void build(ActionList at) {

                List<Entity> dragEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actorEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                // Cards and actors are paired by position in the two name-filtered lists, so both
                // must come back in creation order and the card list must be at least as long as
                // the actor list.
                for (int i = 0; i < actorEntities.size(); i++) {
                    final BaseDraggableSpineEntity drag = (BaseDraggableSpineEntity) dragEntities.get(i);
                    final BaseAttachmentEntity actor = (BaseAttachmentEntity) actorEntities.get(i);
                    at.add(new ActionGroup() {

                        @Override
                        protected void build(ActionSequence as) {
                            // Links the actor to the card at bone att; onTouchDown removes this
                            // link and a wrong drop puts it back.
                            as.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(drag.getName())}));
                            as.add(ActionFactory.playAnimation((SpineAnimationEntity) actor, (String[]) null, "idle"));
                            // Tween.from starts the actor one world width to the right and brings
                            // it back over 3 seconds, e.g. an actor at x 200 in a 1280-wide world
                            // starts at 1480.
                            as.add(new TweenAction(world.getTweenManager(),
                                    Tween.from(actor, EntityAccessor.X, 3.0F).target(actor.getX() + world.getWidth()
                                    )));
                            as.add(getExtendedAction("entity_attribute:name=?,operation=update",
                                    new String[]{stripPanePrefix(drag.getName())}));
                        }
                    });
                }
            }
        });

        as.start();
    }

    /**
     * Judges where a released card landed: a correct drop needs a groove the card touched, tagged
     * with the card's word and still in state 2.
     */
    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        ActionSequence as = new ActionSequence();

        final WordInfo2 info = (WordInfo2) entity.getData();

        // findGroove already filters on tag and CountFilter(2); tag and state are checked again
        // here on the entity it returns.
        SpriteEntity groove = findGroove(entity, info);
        if (groove != null && groove.getTag().equals(info.getWord())
                && groove.getState() == 2) {

            final BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(
                    stripPanePrefix(((WordInfo2) entity.getData()).getBoundName()));

            as.add(groupAssetValues("correct"));
            // Set at once rather than inside the sequence, so the isLocked call below already
            // counts this groove and no second card with the same word can land on it.
            groove.setState(1);
            as.add(ActionFactory.disableTouch((Entity) entity));

            // The settle target is the groove position minus the world origin, passed as text into
            // the extended action.
            as.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", new String[]{stripPanePrefix(entity.getName())
                    , String.valueOf(EntityUtil.getEntityX(groove) - world.getOriginX()), String.valueOf(EntityUtil.getEntityY(groove) - world.getOriginY())}));

            as.add(ActionFactory.hide(new Entity[]{entity}));
            // The card is hidden and the entity named by the word's white_ id is shown and moved
            // onto a copy of the groove position, so the word stays on the groove.
            as.add(ActionFactory.show(new Entity[]{getEntityByName(info.getId())}));
            as.add(ActionFactory.moveTo(getEntityByName(info.getId()), EntityUtil.getEntityPositionCopy(groove)));
            as.add(groupAssetValues("object_slide_in_2"));
            as.add(ActionFactory.setZOrder(getEntityByName("placeholder_foreground").getZIndex(), new Entity[]{entity}));

            // The actor leaves to the left by one world width plus 300 over 3 seconds, e.g. from x
            // 200 in a 1280-wide world to -1380.
            as.add(new TweenAction(world.getTweenManager(),
                    Tween.to(actor, EntityAccessor.X, 3.0F).target(actor.getX() - world.getWidth() - 300.0F)));
            // Last groove filled: the second commas appear, the sentence is voiced again,
            // everything on the board moves up, the dimmer hides and the pane finishes.
            if (isLocked()) {
                as.add(ActionFactory.show(EntityUtil
                        .filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));

                as.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                as.add(getExtendedAction(
                        "audio:type=music_sequence,identifier=[voice_zh:?]",
                        new String[]{gameArguments[1]}));

                as.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList at) {

                        // Walks the unshuffled indices 1 to words.length, so every groove and
                        // white_ entity is moved up by one world height in 0.6 seconds.
                        for (int i = 0; i < words.length; i++) {
                            at.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y
                                            , 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getHeight())));
                            at.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y
                                            , 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getHeight())));
                        }

                        List<Entity> grommets = EntityUtil.filterEntitiesByName(getEntities(),
                                "site");
                        for (Entity grommet : grommets) {
                            at.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(grommet, EntityAccessor.Y
                                            , 0.6f).target(grommet.getY() + world.getHeight())));
                        }
                        // 逗号动画
                        List<Entity> commas = EntityUtil
                                .filterEntitiesByPane(WordinGlowwormPane.this, getEntities(), "sign_comma_[0-9]+_[0-9]+");
                        for (int i = 0; i < commas.size(); i++) {
                            at.add(new TweenAction(world.getTweenManager(),
                                    Tween.to(commas.get(i), EntityAccessor.Y
                                            , 0.6f).target(commas.get(i).getY() + world.getHeight())));
                        }

                    }
                });
                as.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                as.add(dimHandler.createHideAction());
                as.add(new InstantAction() {

                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

        } else {

            // Wrong drop: wobble, return the card over 0.15 seconds, then restore the actor link
            // removed in onTouchDown.
            as.add(groupAssetValues("incorrect"));
            as.add(new TweenAction(world.getTweenManager(),
                    TweenFactory.wobble(entity)));
            as.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(entity.getName())}));
            as.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{info.getBoundName(), stripPanePrefix(entity.getName())}));

        }
        as.start();
    }

    /**
     * Each press on a card removes the bone link of its bound actor while it is held; only a wrong
     * drop restores it.
     */
    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        ActionSequence as = new ActionSequence();

        as.add(getExtendedAction(
                "entity_handler:operation=remove_bone_following,name=?",
                new String[]{((WordInfo2) entity.getData()).getBoundName()}));

        as.start();
    }

    /**
     * Reads wordInfos and words filled by getExtraAssets; entry i goes to the i-th card found by
     * name, which must be the card built from index i so that its asset and voice match its data.
     */
    @Override
    public void create() {
        super.create();
        List<Entity> drags = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < drags.size(); i++) {
            ((BaseDraggableSpineEntity) drags.get(i)).setData(wordInfos.get(i));
            ((BaseDraggableSpineEntity) drags.get(i)).setTouchPadding(30);
            if (((BaseDraggableSpineEntity) drags.get(i)).getVoiceName().equals("zhi")) {
                ((BaseDraggableSpineEntity) drags.get(i)).setVoiceName("zhi3");
            }
            // Each card gets its own random scale between 0.8 and 1.2, and its bound actor is
            // given the same scale below.
            drags.get(i).setScale(RandomUtil.random(0.8f, 1.2f));
            // Groove i takes the unshuffled word as its answer tag and starts in state 2, the only
            // state in which onTouchCancel accepts a drop.
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setSnapDistance(40);

            getEntityByName("groove_" + (i + 1)).setState(2);
            //角色使用与拖拽物相同的缩放
            getEntityByName(((WordInfo2) ((BaseDraggableSpineEntity) drags.get(i)).getData()).boundName).setScale(
                    ((BaseDraggableSpineEntity) drags.get(i)).getScale());
        }
        dimHandler = BoardDimmer.create(this);
    }

    /*
     * 查找与拖拽物匹配的groove
     */
    private SpriteEntity findGroove(final BaseTouchEntity entity, final WordInfo2 info) {
        // 生成Entity Query, used for finding related entities
        // Entity Query用于寻找有关联的实体
        EntityQuery query = new EntityQuery();
        // Keeps grooves the card touched whose tag equals its word and that pass CountFilter(2),
        // then returns the one nearest the card; onTouchCancel treats a null result as a wrong
        // drop.
        query.add(new NameFilter("groove"));

        // Entity was actually pressed down
        // 实体已被触摸
        query.add(new TouchFilter(entity));

        // Entity must match status
        // 实体必须匹配状态

        query.add(new EntityFilter() {

            @Override
            public boolean matches(Entity entity) {
                // The tag is read without a null check, so every entity kept by the name filter
                // needs a tag; create sets one on each groove it numbers.
                return entity.getTag().equals(info.getWord());
            }
        });
        query.add(new CountFilter(2));

        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getEntities()), entity);
    }

    /**
     * 内部类，保存文字的信息，
     *
     */
    private class WordInfo2 {

        /**
         * Text compared with groove tags to judge a drop.
         */
        private String word;
        /**
         * Id white_(i+1) of the word's unshuffled position, used as the card's asset and as the
         * entity shown on the groove after a correct drop.
         */
        private String id;
        /**
         * Actor name for the card's index, set in getExtraAssets and used to find the actor for
         * bone links, scaling and the exit tween.
         */
        private String boundName;

        public WordInfo2(String word, String id) {
            this.word = word;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getWord() {
            return word;
        }

        public void setBoundName(String boundName) {
            this.boundName = boundName;
        }

        public String getBoundName() {
            return boundName;
        }
    }

}
