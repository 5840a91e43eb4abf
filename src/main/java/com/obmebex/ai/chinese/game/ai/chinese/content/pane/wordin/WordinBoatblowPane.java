/*
 * Runs a word-ordering drag game. getExtraAssets loads the answer words, shuffles one WordInfo per
 * word until enough are out of place, and emits entity-creation specs for one actor and one
 * draggable word card per position. create, which reads the wordInfos and words that
 * getExtraAssets fills, binds each card to its WordInfo and tags each groove_N with the word that
 * belongs there. onStart plays the intro and pins each actor to a card. Dragging detaches the
 * actor; releasing either settles the card into its matching groove or reverts it, and once
 * isLocked holds the board slides away and finish is called.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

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
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

/**
 * 组词游戏
 */
public class WordinBoatblowPane extends BaseAiChineseContentPane {

    /**
     * Shuffled records: entry i is shown on card create_select i and paired with actor
     * create_actor i, while its whiteName still points at the white entity of the word's correct
     * slot.
     */
    private List<WordInfo> wordInfos;

    /**
     * Answer order: words[i] is the word expected in groove_(i+1), and its length fixes how many
     * actors, cards and grooves are used.
     */
    private String[] words;

    private BoardDimmer dimHandler;

    public WordinBoatblowPane(String[] gameArguments, JadeAssetInfo[] gameAssetInfos, BasePaneWorld context) {
        super(gameArguments, gameAssetInfos, context);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> entities = new ArrayList<>();

        // Asset keys of the form word_<digits>; when any exist they take priority over the comma
        // list from the game argument.
        List<String> inputs = PatternMatcher.match(world.getAssetData().getKeys(), "word_[0-9]+");
        // Always parsed first, so gameArguments[1] must be present even when word_ keys later
        // replace this array; the same argument also keys the sentence voice in onStart and on
        // completion.
        words = ArgumentParser.getInstance().parse(gameArguments[1]).getValue().split(",");
        if (!inputs.isEmpty()) {
            // parse by key
            words = new String[inputs.size()];
            for (int i = 0; i < inputs.size(); i++) {
                words[i] = world.getAssetData().getString(inputs.get(i));
            }
        }

        List<WordInfo> wordInfos = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // The white name uses the unshuffled index, so after shuffling it still marks where
            // the word belongs.
            wordInfos.add(new WordInfo(words[i], "white_" + (i + 1)));
        }

        // shuffle until at least 3 words (or as many as the words allow) are out of their original place
        int required = Math.min(3, RandomUtil.maxMisplaced(words));
        // Repeats until a shuffle reaches the target; there is no attempt limit. For words [a, b],
        // required is at most 2, and only the order [b, a] gives wrongCount 2.
        do {
            RandomUtil.shuffle(wordInfos);
            int wrongCount = 0;
            for (int index = 0; index < wordInfos.size(); index++) {
                if (!wordInfos.get(index).getWord().equals(words[index])) {
                    wrongCount++;
                }
            }
            if (wrongCount >= required) {
                // The local list shadows the field, so the accepted order is copied into the field
                // here.
                this.wordInfos = new ArrayList<>(wordInfos);
                break;
            }
        } while (true);

        for (int index = 0; index < words.length; index++) {
            // Actors are named by display position, and each one gets a randomly chosen actor
            // asset between 1 and 3.
            String name = NameBuilder.build("create_actor", index);
            String builder = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{name,
                            "placeholder_actor_" + (index + 1),
                            "actor_" + RandomUtil.randomInRange(1, 3, true)});
            entities.add(new JadeAssetInfo(name, "VALUE", builder));
        }

        for (int index = 0; index < words.length; index++) {
            String name = NameBuilder.build("create_select", index);
            String placeholder = "placeholder_word_" + (index + 1);
            // The card at position index shows the white art of the shuffled word, so cards appear
            // in shuffled order while each one keeps its own word's art and voice.
            String assetInfo = wordInfos.get(index).getWhiteName();
            // Links the record to the actor at the same display position; the touch handlers use
            // this name to detach and reattach that actor.
            wordInfos.get(index).setActorName(NameBuilder.build("create_actor", index));
            String builder = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[]{name,
                            placeholder,
                            assetInfo,
                            wordInfos.get(index).getWord()});
            entities.add(new JadeAssetInfo(name, "VALUE", builder));
        }

        // Generated specs go after the base pane's extra assets.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), entities.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));
        // True only when every groove passes CountFilter(1); a correct drop sets its groove to
        // state 1 before this check runs.
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Steps run in this order: reveal grooves, sites and first-row signs, play the sentence
        // and instruction voices, dim the board, then slide in and wire up the cards.
        ActionSequence as = new ActionSequence();
        as.add(groupAssetValues("letter_pop_up_1"));
        as.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        as.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        as.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));
        as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
        as.add(dimHandler.createShowAction());
        as.add(createExitTransition());
        as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getGameInfoValue().getName(), gameArguments[1]}));
        as.add(groupAssetValues("object_slide_in_2"));
        as.add(createSoundAction("card"));
        // Pairs the i-th create_select with the i-th create_actor by list position and loops over
        // the actor count, so both lists must line up one to one.
        as.add(new ActionCallback() {
            @Override
            protected void build(ActionList as) {
                List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                for (int index = 0; index < actors.size(); index++) {
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(index);
                    BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(index);
                    as.add(new ActionGroup() {
                        @Override
                        protected void build(ActionSequence as) {
                            // Makes the actor follow the card's att bone, so the actor moves with
                            // its card until a touch removes the link.
                            as.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(select.getName())}));
                            as.add(ActionFactory.playAnimation(actor, new String[]{"in"}, "idle"));
                            as.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(select.getName())}));
                        }
                    });
                }
                // The drawbook reaction runs only if its spine has a wordin animation.
                if (((SpineAnimationEntity) getBookPaneEntity("drawbook")).hasAnimation("wordin")) {
                    as.add(ActionFactory.playAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), new String[]{"wordin"}, null));
                }
            }
        });
        as.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        ActionSequence as = new ActionSequence();
        // The record was attached to this card in create.
        WordInfo wordInfo = (WordInfo) entity.getData();
        Entity site = findDropTarget(entity, wordInfo);
        // findDropTarget already keeps only grooves tagged with this word; the tag and state 2
        // checks here also reject a null result and any groove already filled.
        if (null != site && site.getTag().equals(wordInfo.getWord()) && site.getState() == 2) {
            BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(wordInfo.getActorName()));
            as.add(groupAssetValues("correct"));
            // Set at once rather than as a queued action, so the isLocked call below already
            // counts this groove as filled.
            site.setState(1);
            as.add(ActionFactory.hide(entity));
            // Target is in content coordinates: a site at x 500 with a content offset of 100
            // settles to 400.
            as.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(entity.getName()),
                            String.valueOf(EntityUtil.getEntityX(site) - world.getContentOffsetX()),
                            String.valueOf(EntityUtil.getEntityY(site) - world.getContentOffsetY())}));
            as.add(ActionFactory.hide(new Entity[]{entity}));
            // The word's white entity is shown at the groove's position in place of the card,
            // whose actor then plays out.
            as.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getWhiteName())}));
            as.add(ActionFactory.moveTo(getEntityByName(wordInfo.getWhiteName()), EntityUtil.getEntityPositionCopy(site)));
            as.add(groupAssetValues("object_slide_in_2"));
            // 当前角色退出
            as.add(ActionFactory.playAnimation(actor, new String[]{"out"}, null));

            // Only the drop that fills the last groove queues the ending.
            if (isLocked()) {
                as.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
                as.add(ActionFactory.delay(world.getActionContext(), 0.5f));
                as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                as.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList as) {
                        // move grooves, words, sites and signs out along y
                        for (int index = 0; index < words.length; index++) {
                            // Each piece is tweened down in y by one view width (a width, not a
                            // height) over 0.6 seconds.
                            as.add(new TweenAction(world.getActionContext(),
                                    Tween.to(getEntityByName("groove_" + (index + 1)), EntityAccessor.Y, 0.6f)
                                            .target(getEntityByName("groove_" + (index + 1)).getY() + world.getViewWidthPx())));

                            as.add(new TweenAction(world.getActionContext(),
                                    Tween.to(getEntityByName("white_" + (index + 1)), EntityAccessor.Y, 0.6f)
                                            .target(getEntityByName("white_" + (index + 1)).getY() + world.getViewWidthPx())));
                        }

                        for (Entity site : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
                            as.add(new TweenAction(world.getActionContext(),
                                    Tween.to(site, EntityAccessor.Y, 0.6f)
                                            .target(site.getY() + world.getViewWidthPx())));
                        }

                        // Matches every sign row, both the _1 row shown at start and the _2 row
                        // shown on completion.
                        List<Entity> signs = EntityUtil.filterEntitiesByPane(WordinBoatblowPane.this, getEntities(), "sign_comma_[0-9]+_[0-9]+");
                        for (int index = 0; index < signs.size(); index++) {
                            as.add(new TweenAction(world.getActionContext(),
                                    Tween.to(signs.get(index), EntityAccessor.Y, 0.6f)
                                            .target(signs.get(index).getY() + world.getViewWidthPx())));
                        }
                    }
                });
                as.add(ActionFactory.delay(world.getActionContext(), 0.25f));
                as.add(dimHandler.createHideAction());
                // finish runs only after the board has moved away and the dimmer is hidden.
                as.add(new RunnableAction() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        } else {
            // Wrong or missed drop: wobble the card, send it back, and reattach its actor so the
            // actor follows it again.
            as.add(groupAssetValues("incorrect"));
            as.add(new TweenAction(world.getActionContext(), TweenFactory.wobble(entity)));
            as.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));
            as.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{wordInfo.getActorName(), stripPanePrefix(entity.getName())}));
        }
        as.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        ActionSequence as = new ActionSequence();
        WordInfo wordInfo = (WordInfo) entity.getData();
        // Detaches the actor from the card being picked up, then hides the card by setting its
        // alpha to 0.
        as.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{wordInfo.getActorName()}));
        as.add(ActionFactory.setAlpha(entity, 0));
        as.start();
    }

    @Override
    public void create() {
        super.create();
        // Cards and grooves are matched by index: card i gets wordInfos[i] and a drag radius of
        // 40, and groove_(i+1) gets words[i] as its tag, state 2 and a bound size of 40.
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int index = 0; index < selects.size(); index++) {
            ((BaseDraggableSpineEntity) selects.get(index)).setData(wordInfos.get(index));
            ((BaseDraggableSpineEntity) selects.get(index)).setDragRadius(40);
            getEntityByName("groove_" + (index + 1)).setTag((Object) words[index]);
            getEntityByName("groove_" + (index + 1)).setState(2);
            getEntityByName("groove_" + (index + 1)).setBoundSize(40);
        }
        for (Entity e : EntityUtil.filterEntitiesByName(getEntities(), "create_actor")) {
            // Each actor gets two frames tied to the z-orders of placeholder_background and
            // placeholder_foreground, split at its att slot index.
            final int slotIndex = ((SpineAnimationEntity) e).findSlotIndex("att");
            ((BaseAttachmentEntity) e).setFrames(new AnimationFrame[] {
                    new AnimationFrame(getEntityByName("placeholder_background").getZOrder(), 0, slotIndex),
                    new AnimationFrame(getEntityByName("placeholder_foreground").getZOrder(), slotIndex)
            });
        }
        // Built last; onStart and the completion path use it to dim and restore the board.
        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Finds groove entities that the dropped card touches, whose tag equals the card's word and
     * that pass CountFilter(2), and returns the one nearest the card; the caller handles a null
     * result.
     */
    private SpriteEntity findDropTarget(BaseTouchEntity entity, final WordInfo info) {
        EntityQuery query = new EntityQuery();
        query.add(new NameFilter("groove"));
        query.add(new TouchFilter(entity));
        query.add(new EntityFilter() {
            @Override
            public boolean matches(Entity e) {
                return e.getTag().equals(info.getWord());
            }
        });
        query.add(new CountFilter(2));
        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getEntities()), entity);
    }


    /**
     * Holds one word's text, the white entity for its correct slot, and the name of the actor at
     * its display position.
     */
    private class WordInfo {

        private String word;

        private String actorName;

        private String whiteName;

        public WordInfo(String word, String whiteName) {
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

}
