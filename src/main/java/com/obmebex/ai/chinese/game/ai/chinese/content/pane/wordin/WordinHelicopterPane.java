/*
 * Runs a word-ordering drag game: words come from a game argument or from config, are shuffled
 * onto draggable cards that a helicopter carries in, and must be dropped on grooves that are
 * tagged in the original word order. getExtraAssets picks and shuffles the words and emits
 * entity-creation entries for one actor and one draggable card per word. create, which must run
 * before onStart, gives each card its WordInfo2, tags groove_N with the Nth original word and
 * builds the dimmer. onStart plays the intro and flies the tool entity across the board, attaching
 * each actor to its card as the tool passes. The touch handlers detach and re-attach actors and
 * judge drops, and onTouchCancel finishes the pane once isLocked holds.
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

import app.animation.tween.TweenFactory;
import app.vocab.cache.ArgumentParser;

import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.action.Action;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直升飞机。
 */
public class WordinHelicopterPane extends BaseAiChineseContentPane {

    /**
     * Shuffled entries: entry i belongs to create_select_i and create_actor_i, and create attaches
     * entry i as the user data of the i-th card.
     */
    private List<WordInfo2> wordInfos;
    /**
     * Built in create and used by onStart and by the closing sequence in onTouchCancel, so create
     * must run first.
     */
    private BoardDimmer dimHandler;
    /**
     * Words in their original order; groove_(i+1) is tagged with words[i], so this order is the
     * answer key.
     */
    private String[] words;

    public WordinHelicopterPane(String[] args, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(args, assets, world);
    }

    /**
     * Picks the words, shuffles them and returns the parent's extra assets followed by VALUE
     * entries that create one actor and one draggable card per word.
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> jadeAssetInfos = new ArrayList<>();

        // 选词
        List<String> nnn = PatternMatcher.match(world.getConfig().getKeys(), "word_[0-9]+");
        // The default words are the comma-separated value of the argument named by
        // gameArguments[1]; for example "a,b,c" gives three words.
        words = ArgumentParser.getInstance().get(gameArguments[1]).getValue().split(",");
        // Config keys matching word_ followed by digits replace the argument words, in the order
        // that PatternMatcher.match returns the keys.
        if(nnn.isEmpty() == false){
            words = new String[nnn.size()];
            for(int i = 0; i < nnn.size(); i++){
                words[i] = world.getConfig().getString(nnn.get(i));
            }
        }
        if (PatternMatcher.count(world.getConfig().getKeys(), "word_[0-9]+") > 0) {
            List<String> tmp = PatternMatcher.match(world.getConfig().getKeys(), "word_[0-9]+");
            words = new String[tmp.size()];
            for (int i = 0; i < tmp.size(); i++) {
                words[i] = world.getConfig().getString(tmp.get(i));
            }
        }
        List<WordInfo2> ppp = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // whiteName comes from the unshuffled index before shuffling, so each word keeps its
            // own white_N entity wherever the shuffle moves it.
            ppp.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        // 打乱顺序，直到至少三个词不在原位
        int k = 0;
        // This loop only ends once at least three positions hold a different word than the
        // original order, or as many as the words allow when fewer than three can be moved apart.
        int need = Math.min(3, RandomUtil.maxMisplaced(words));
        do {
            // k counts the slots whose word differs from words[i]. With words a,b,c,d and the
            // shuffle b,a,c,d, k is 2, which is below 3, so the list is shuffled again.
            k = 0;
            RandomUtil.shuffle(ppp);
            for (int i = 0; i < ppp.size(); i++) {
                if (!ppp.get(i).getWord().equals(words[i])) {
                    k++;
                }
            }
        } while (k < need);
        // Copies the shuffled order. ppp is still read by index below, and both lists hold the
        // same entries.
        wordInfos = new ArrayList<>(ppp);

        // 创建演员
        for (int i = 0; i < words.length; i++) {
            // Actor i is an attachment entity placed at placeholder_actor_(i+1) and built from the
            // actor asset.
            String name = NameBuilder.build("create_actor", i);
            String v = StringFormatter.format(
                    "entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{
                            name,
                            "placeholder_actor_" + (i + 1),
                            "actor"
                    }
            );
            jadeAssetInfos.add(new JadeAssetInfo(name, "VALUE", v));
        }

        // 选择
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            // Card i sits at placeholder_word_(i+1), uses its entry's white name as asset and
            // plays the voice of the word shuffled into slot i. The card in slot i therefore
            // usually carries a word that belongs to another groove.
            String v = StringFormatter.format(
                    "entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[]{
                            name,
                            "placeholder_word_" + (i + 1),
                            wordInfos.get(i).getWhiteName(),
                            ppp.get(i).getWord()
                    }
            );
            // Links the entry to actor i, the actor carried on card i that the touch handlers
            // later detach and re-attach.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            jadeAssetInfos.add(new JadeAssetInfo(name, "VALUE", v));
        }

        // The parent's assets come first, then the actors, then the cards.
        return ArrayUtils.concat(new JadeAssetInfo[][]{
                super.getExtraAssets(),
                jadeAssetInfos.toArray(new JadeAssetInfo[0])
        });
    }

    /**
     * Reports whether every groove entity passes CountFilter(1). onTouchCancel calls it right
     * after a groove's state changes from 2 to 1.
     */
    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    /**
     * Builds and starts one sequence for the intro: reveal, instruction audio, dimming, attaching
     * the cards under the tool, then the tool's flight across the board.
     */
    @Override
    public void onStart() {
        super.onStart();

        ActionSequence actions = new ActionSequence();
        actions.add(groupAssetValues("letter_pop_up_1"));
        actions.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        actions.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        // Plays the voice for the word argument, then the instruction voice for the book id.
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",new String[]{gameArguments[1]}));
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]",new String[]{getBookId()}));

        actions.add(dimHandler.createShowAction());
        actions.add(createExitTransition());
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",new String[]{getGameInfoValue().getName(),gameArguments[1]}));

        // While the tool animation plays, each actor i is bone-attached to card i at the att bone,
        // plays in, and card i gets an attribute update. This pairing relies on both filtered
        // lists keeping the same index order.
        actions.add(ActionFactory
                .playWith((SpineAnimationEntity) getEntityByName("tool"), new ActionCallback() {
                    @Override
                    protected void addActions(ActionList actions) {
                        List<Entity> select = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                        List<Entity> actor = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                        for (int i = 0; i < actor.size(); i++) {
                            BaseDraggableSpineEntity s = (BaseDraggableSpineEntity) select.get(i);
                            BaseAttachmentEntity a = (BaseAttachmentEntity) actor.get(i);

                            actions.add(new ActionGroup() {
                                @Override
                                protected void addActions(ActionSequence actions) {
                                    actions.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(a.getName()), stripPanePrefix(s.getName())}));
                                    actions.add(ActionFactory.playAnimation((SpineAnimationEntity) a,new String[]{"in"},null));
                                    actions.add(getExtendedAction("entity_attribute:name=?,operation=update",new String[]{stripPanePrefix(s.getName())}));
                                }
                            });
                        }
                    }
                }));
        actions.add(groupAssetValues("object_slide_in_2"));

        actions.add(createSoundAction("card"));
        actions.add(ActionFactory.playAnimation(
                (SpineAnimationEntity) getEntityByName("tool"),
                (String[]) null, "run"
        ));
        // Parks the tool off the left edge at x = -300 before its flight.
        actions.add(ActionFactory.moveTo(getEntityByName("tool"),new Vector2(-300, getEntityByName("tool").getY())));
        // Flips the tool and installs a value applier, so that while the X tween below moves the
        // tool, each actor it passes is handled once.
        actions.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                ((SpineAnimationEntity) getEntityByName("tool")).setFlipX(true);
                // 直升机经过演员时，演员跟随对应的选择元素
                getEntityByName("tool").addValueApplier(new ValueApplier<Entity>() {
                    @Override
                    public void applyValue(Entity entity, float tweenValue) {
                        for(Entity e : EntityUtil.filterEntitiesByName(getEntities(), "create_actor")){
                            // The show attribute marks an actor as handled. The applier runs on
                            // every tween update, so without this mark the same actor would be
                            // attached again on each frame once the tool's x exceeds the actor's
                            // x.
                            if(!e.hasAttribute("show") && entity.getX() > e.getX()){
                                e.setAttribute((Object) "show", "show");
                                ActionSequence as = new ActionSequence();
                                addBoneFollowing(as, e);
                                as.start();
                            }
                        }
                    }
                });
            }
        }));
        // Flies the tool from -300 to width + 300 over 4.5 seconds at constant speed. On a world
        // 1280 wide it covers 1880 units, about 418 per second.
        actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("tool"), EntityAccessor.X, 4.5f).target(world.getWidth() + 300).ease(Linear.INOUT)));

        actions.start();
    }
    /**
     * Per-card record holding the word the card carries, the white_N entity tied to that word's
     * original index, and the actor name set in getExtraAssets.
     */
    private class WordInfo2
    {
        private String word;
        private String actorName;
        private String whiteName;

        public WordInfo2(String word, String whiteName)
        {
            this.word = word;
            this.whiteName = whiteName;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getWhiteName() {
            return whiteName;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }

    /**
     * Detaches the card's actor as soon as the card is touched. The touched entity must carry a
     * WordInfo2 as user data, which create assigns.
     */
    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        ActionSequence actions = new ActionSequence();
        actions.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo2)entity.getUserData()).getActorName()}));
        actions.start();
    }

    /**
     * Wires cards, grooves and actor frames once the entities exist, and creates dimHandler, which
     * onStart needs.
     */
    @Override
    public void create() {
        super.create();

        List<Entity> s = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < s.size(); i++) {
            BaseDraggableSpineEntity ss = (BaseDraggableSpineEntity) s.get(i);
            // Card i gets entry i, which assumes the filter returns the cards in the same order as
            // wordInfos.
            ss.setUserData(wordInfos.get(i));

            // groove_(i+1) takes only words[i] from the unshuffled list, with a snap range of 50
            // and a starting state of 2, which onTouchCancel reads as free.
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setSnapRange(50);
            getEntityByName("groove_" + (i + 1)).setState(2);

            // Widens each card's touch area by 50.
            s.get(i).setTouchPadding(50);
        }

        // 槽位
        List<Entity> a = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        for (int i = 0; i < a.size(); i++) {
            // Both frames are split at the att slot index found here, one taking the background
            // placeholder's layer and the other the foreground placeholder's layer.
            int sort = ((SpineAnimationEntity) a.get(i)).findSlotIndex("att");
            ((BaseAttachmentEntity) a.get(i)).setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getLayer(),0, sort),
                    new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getLayer(), sort)
            });
        }

        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Attaches an actor to the card with the same index in the filtered lists, plays effect and
     * updates the card. If the actor is not in the list, indexOf gives -1 and s.get throws.
     */
    private void addBoneFollowing(ActionSequence actions, Entity actor) {
        List<Entity> s = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        List<Entity> a = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        BaseDraggableSpineEntity s1 = (BaseDraggableSpineEntity) s.get(a.indexOf(actor));
        actions.add(new ActionGroup() {
            @Override
            protected void addActions(ActionSequence actions) {
                actions.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(s1.getName())}));
                actions.add(ActionFactory.playAnimation((SpineAnimationEntity) actor,new String[]{"effect"},null));
                actions.add(getExtendedAction("entity_attribute:name=?,operation=update",new String[]{stripPanePrefix(s1.getName())}));
            }
        });
    }
    /**
     * Judges a released card: a match needs a touching groove that is tagged with the card's word
     * and still in state 2.
     */
    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence actions = new ActionSequence();
        WordInfo2 w = (WordInfo2)entity.getUserData();
        // findMatchingGroove already filters by tag. The groove is set to state 1 right after a
        // match, so a second card cannot claim it, and isLocked sees the new state.
        Entity groove = findMatchingGroove(entity, w);
        // 结果判定
        if (groove != null && groove.getTag().equals(w.getWord()) && groove.getState() == 2) {
            // The actor is found by name so that it can play out once its card settles.
            BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.getUserData()).getActorName()));
            // 正确反馈
            actions.add(groupAssetValues("correct"));

            // 槽位状态
            groove.setState(1);
            // 吸附
            actions.add(ActionFactory.disableTouch((Entity) entity));
            // Slides the card onto the groove in 0.1 s. The groove position is passed minus the
            // world offset.
            actions.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{
                            stripPanePrefix(entity.getName()),
                            String.valueOf(EntityUtil.getEntityX(groove) - world.getOffsetX()),
                            String.valueOf(EntityUtil.getEntityY(groove) - world.getOffsetY())
                    }));
            // After settling, the card is hidden and its white entity is shown and moved onto the
            // groove position.
            actions.add(ActionFactory.hide(new Entity[]{entity}));
            actions.add(ActionFactory.show(new Entity[]{getEntityByName(w.getWhiteName())}));
            actions.add(ActionFactory.moveTo(getEntityByName(w.getWhiteName()), EntityUtil.getEntityPositionCopy(groove)));
            actions.add(groupAssetValues("object_slide_in_2"));
            actions.add(ActionFactory.playAnimation(
                    (SpineAnimationEntity) actor,new String[]{"out"},null
            ));

            // 验证结果
            if (isLocked()) {
                // Reached only when isLocked holds after this drop. The discolor entities are
                // shown and then faded in.
                List<Entity> discolored = EntityUtil.filterEntitiesByName(getEntities(), "discolor");
                actions.add(ActionFactory.show(discolored.toArray(new Entity[0])));
                // Tween.from starts each discolor entity at alpha 0 and tweens it back to its
                // current alpha over 0.5 s. With no such entities, a NoOpAction keeps the callback
                // from adding nothing.
                actions.add(new ActionCallback() {
                    @Override
                    protected void addActions(ActionList actions) {
                        if (!discolored.isEmpty()) {
                            for (Entity e : discolored) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.from(
                                        e,
                                        EntityAccessor.ALPHA,
                                        0.5f
                                ).target(0)));
                            }
                        } else {
                            actions.add(new NoOpAction());
                        }
                    }
                });
                actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",new String[]{gameArguments[1]}));
                // Moves every groove, white entity, site and discolor entity up by one world
                // height in 0.6 s; a groove at y 200 in a world 720 high ends at 920.
                actions.add(new ActionCallback() {
                    @Override
                    protected void addActions(ActionList actions) {
                        for (int i = 0; i < words.length; i++) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(
                                    getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + (i + 1)).getY() + world.getHeight())));
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(
                                    getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + (i + 1)).getY() + world.getHeight())));
                        }

                        for (Entity e : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(
                                    e, EntityAccessor.Y, 0.6f).target(e.getY() + world.getHeight())));
                        }
                        for (Entity e : discolored) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(
                                    e, EntityAccessor.Y, 0.6f).target(e.getY() + world.getHeight())));
                        }
                    }
                });
                // 背景淡出
                actions.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                // The dimmer is hidden after a 0.25 s pause, and finish runs only after that.
                actions.add(dimHandler.createHideAction());
                // 结束动画
                actions.add(new InstantAction() {
                    @Override
                    public void execute() {
                        WordinHelicopterPane.this.finish();
                    }
                });
            }
        } else {
            // 错误反馈
            actions.add(groupAssetValues("incorrect"));
            // A wrong or taken drop makes the card wobble and return within 0.15 s, then
            // re-attaches its actor to undo the detach from onTouchDown.
            actions.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
            actions.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{
                            stripPanePrefix(entity.getName())
                    }));
            actions.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",new String[]{w.getActorName(),stripPanePrefix(entity.getName())}));
        }
        actions.start();
    }

    /**
     * Returns the nearest groove to the card among those that touch it, carry its word as tag and
     * pass CountFilter(2). The caller treats null as no match.
     */
    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, WordInfo2 wordInfo) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(entity));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity e) {
                return e.getTag().equals(wordInfo.getWord());
            }
        });
        query.addFilter(new CountFilter(2));
        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getEntities()), entity);
    }
}
