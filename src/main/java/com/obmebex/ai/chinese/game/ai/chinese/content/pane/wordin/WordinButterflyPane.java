/*
 * Builds a word-matching round in which each word card rides on the bone of its own animated actor
 * and the player drags it onto the groove for that word. getExtraAssets reads the word list,
 * shuffles it into WordInfo records and emits entity-creation assets for one actor and one
 * draggable card per word. create then links cards to their WordInfo, tags each groove with its
 * unshuffled word and sets up actor layering and the dimmer. onStart plays the intro and flies the
 * actors in, onTouchDown detaches a card from its actor, and onTouchCancel judges each drop and
 * ends the pane once isLocked reports true.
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

import aurelienribon.tweenengine.Tween;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinButterflyPane extends BaseAiChineseContentPane {

    /**
     * Word list in scene order; index i is the word expected in groove_(i+1), whatever order the
     * cards end up in.
     */
    private String[] words;

    private BoardDimmer dimHandler;
    /**
     * Per-card records in shuffled order; element i belongs to draggable card i and actor i.
     */
    private List<WordInfo> wordInfos;
    /**
     * Pairs a word with the name of the asset shown once it is placed, and with the name of the
     * actor that carries its card.
     */
    private class WordInfo {
        private String word;
        public WordInfo (String word, String assetName) {
            this.word = word;
            this.assetName = assetName;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        /**
         * Named "white_N", where N is the word's 1-based position in the unshuffled list, so it
         * stays with the word after shuffling.
         */
        private String assetName;
        /**
         * Holds the name of the create_actor entity carrying this card, not an audio name; the
         * bone-following actions use it.
         */
        private String voice;

        public String getAssetName() {
            return assetName;
        }

        public String getWord () {
            return word;
        }

        public String getVoice () {
            return voice;
        }

    }


    public WordinButterflyPane (String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
        super(gameArguments, assetInfos, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        // Also fills words and wordInfos, which create and the touch handlers read later.
        List<JadeAssetInfo> extras = new ArrayList<>();

        // Scene keys such as "word_1", "word_2" override the comma-separated argument list when
        // any exist; otherwise the parsed argument is kept.
        List<String> pairs = PatternMatcher.match(world.getSceneData().getKeys(), "word_[0-9]+");
        words = ArgumentParser.getInstance().get(gameArguments[1]).getValue().split(",");
        if (!pairs.isEmpty()) {
            words = new String[pairs.size()];
            for (int i = 0; i < pairs.size(); i++) {
                words[i] = world.getSceneData().getString(pairs.get(i));
            }
        }
        List<WordInfo> src = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // The asset name is bound to the original index here, before shuffling, so each record
            // keeps its own "white_" asset.
            WordInfo w = new WordInfo(words[i], "white_" + Integer.toString(i+1));
            src.add(w);
        }

        // This one scene skips shuffling, so its cards keep the scene's word order.
        if (!gameArguments[0].equals("wordin_butterfly_book54_scene1")) {
            // reshuffle until at least three words, or as many as the words allow, are out of their
            // original position
            int count = 0;
            int required = Math.min(3, RandomUtil.maxMisplaced(words));
            // Ends once that many positions differ, fewer than three only when the words allow no more.
            while (true) {
                RandomUtil.shuffle(src);
                count = 0;
                for (int i = 0; i < src.size(); i++) {
                    // Compares against the unshuffled words array; e.g. words [a,b,c,d] shuffled
                    // to [b,a,d,c] gives count 4, which meets required 3 and ends the loop.
                    if (!src.get(i).getWord().equals(words[i])) {
                        count++;
                    }
                }
                if (count >= required) {
                    break;
                }
            }
        }

        wordInfos = new ArrayList<>(src);

        for (int i = 0; i < words.length; i++) {
            // One actor per word; its placeholder uses the 1-based index and every actor shares
            // the "actor" asset info.
            String name = NameBuilder.build("create_actor", i);
            extras.add(new JadeAssetInfo(name, "VALUE", StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", new String[]{name, "placeholder_actor_" + (i + 1), "actor"})));
        }

        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_select", i);
            String voicePlaceHolder = "placeholder_word_" + (i+1);

            // Card i shows the asset of the shuffled word at i, so with the shuffle above card 1
            // gets white_2 and the word b.
            String assetInfo = wordInfos.get(i).getAssetName();
            // Card i is always carried by actor i, independent of which word the shuffle put
            // there.
            wordInfos.get(i).setVoice(NameBuilder.build("create_actor", i));

            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[]{name, voicePlaceHolder, assetInfo, src.get(i).getWord()});

            extras.add(new JadeAssetInfo(name, "VALUE", value));
        }

        // Entities from the base pane come first, followed by the actors and then the cards.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), extras.toArray(new JadeAssetInfo[0])});
    }


    @Override
    public boolean isLocked() {
        // Each groove must pass CountFilter(1) for the pane to count as locked; onTouchCancel
        // checks this after every correct drop.
        List<EntityFilter> rules = new ArrayList<>();
        rules.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), rules);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence actions = new ActionSequence();

        // Steps run in order: pop-up, grooves and sites appear, word and instruction audio,
        // dimmer, exit transition, async instruction, then the butterflies.
        actions.add(groupAssetValues("letter_pop_up_1"));
        actions.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        actions.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));

        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[] { gameArguments[1] }));
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[] { getBookId() }));

        // Needs dimHandler, which create assigns, so create must run before onStart.
        actions.add(dimHandler.createShowAction());

        actions.add(this.createExitTransition());
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[] { getGameInfoValue().getId(), gameArguments[1] }));

        actions.add(groupAssetValues("butterfly_in"));
        actions.add(createSoundAction("card"));
        actions.add(new ActionCallback() {
            @Override
            protected void buildActions(ActionList actions) {
                // Cards and actors are paired by list position, relying on both lists following
                // the creation index order used in getExtraAssets.
                List<Entity> words = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

                for (int i = 0; i < actors.size(); i++) {
                    final BaseDraggableSpineEntity card = (BaseDraggableSpineEntity) words.get(i);
                    final BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);

                    actions.add(new ActionGroup() {
                        @Override
                        protected void buildSequence(ActionSequence actions) {
                            // Attaches the card to the actor's "att" bone so it moves with the
                            // actor until a touch detaches it.
                            actions.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[] { stripPanePrefix(actor.getName()), stripPanePrefix(card.getName())}));
                            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) actor, (String[]) null, "idle"));
                            // Tween.from starts the actor one world width to the right and slides
                            // it back to its current X over 3 seconds.
                            actions.add(new TweenAction(world.getTweenManager(), Tween.from(actor, EntityAccessor.X, 3f).target(actor.getX() + world.getWidth())));
                            actions.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(card.getName())}));
                        }
                    });
                }
            }
        });
        actions.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity e) {
        super.onTouchCancel(e);
        ActionSequence actions = new ActionSequence();

        // The data was set in create to this card's WordInfo.
        WordInfo wordInfo = (WordInfo) e.getData();
        SpriteEntity groove = findGroove(e, wordInfo);
        // A groove counts only if it carries this card's word and still has status 2, which create
        // gives every groove; setting 1 below means a filled groove cannot accept a second card.
        if (groove != null && groove.getTag().equals(wordInfo.getWord()) && groove.getStatus() == 2) {
            BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo) e.getData()).getVoice()));

            actions.add(groupAssetValues("correct"));
            groove.setStatus(1);

            actions.add(ActionFactory.disableTouch(e));

            // Groove coordinates are given minus the world offset, so the settle target is in the
            // coordinate space the tween action expects.
            actions.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", new String[]{stripPanePrefix(e.getName()), String.valueOf(EntityUtil.getEntityX(groove) - world.getOffsetX()), String.valueOf(EntityUtil.getEntityY(groove) - world.getOffsetY())}));

            // The dragged card is replaced by the word's "white_" asset, shown and moved to the
            // groove's position.
            actions.add(ActionFactory.hide(new Entity[]{e}));
            actions.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getAssetName())}));
            actions.add(ActionFactory.moveTo(getEntityByName(wordInfo.getAssetName()), EntityUtil.getEntityPositionCopy(groove)));

            actions.add(groupAssetValues("object_slide_in_2"));

            // Moves the hidden card onto the foreground placeholder's layer.
            actions.add(ActionFactory.moveToLayer(this.getEntityByName("placeholder_foreground").getLayer(), new Entity[]{e}));

            // With its card delivered, the actor flies one world width to the left over 3 seconds.
            actions.add(new TweenAction(world.getTweenManager(), Tween.to(actor, EntityAccessor.X, 3f).target(actor.getX() - world.getWidth())));

            if (isLocked()) {
                actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));

                actions.add(new ActionCallback() {
                    @Override
                    protected void buildActions(ActionList actions) {
                        // Slides every groove and "white_" asset, then every site, one world
                        // height upward in 0.6 seconds each, before the dimmer hides and the pane
                        // finishes.
                        for (int i = 0; i < words.length; i++) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + String.valueOf(i+1)), EntityAccessor.Y, 0.6f).target(getEntityByName("groove_" + String.valueOf(i+1)).getY() + world.getHeight())));
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + String.valueOf(i+1)), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + String.valueOf(i+1)).getY() + world.getHeight())));
                        }
                        for (Entity e : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(e, EntityAccessor.Y, 0.6f).target(e.getY() + world.getHeight())));
                        }
                    }
                });

                actions.add(dimHandler.createHideAction());

                actions.add(new RunnableAction() {
                    @Override
                    public void run() {
                        WordinButterflyPane.this.finish();
                    }
                });
            }

        } else {
            // A wrong drop, or one with no matching groove, wobbles the card and returns it to its
            // drag start.
            actions.add(groupAssetValues("incorrect"));
            actions.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(e)));
            actions.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(e.getName())}));

            // Reattaches the card to its actor's bone, undoing the detach done in onTouchDown.
            actions.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{wordInfo.getVoice(), stripPanePrefix(e.getName())}));
        }

        actions.start();
    }

    @Override
    public void onTouchDown (BaseTouchEntity e, float x, float y) {
        super.onTouchDown(e, x, y);
        ActionSequence actions = new ActionSequence();

        // Detaches the card from its actor's bone so the drag is not overridden by the actor's
        // motion.
        actions.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[] { ((WordInfo) e.getData()).getVoice()}));

        actions.start();
    }


    @Override
    public void create() {
        super.create();
        List<Entity> words = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < words.size(); i++) {
            ((BaseDraggableSpineEntity) words.get(i)).setData(wordInfos.get(i));
            // Grooves get the unshuffled words, so card i matches groove j only where
            // wordInfos.get(i).getWord() equals words[j].
            getEntityByName("groove_" + String.valueOf(i+1)).setTag((Object) this.words[i]);
            getEntityByName("groove_" + String.valueOf(i+1)).setStatus(2);
        }

        for (Entity e : EntityUtil.filterEntitiesByName(getEntities(), "create_actor")) {
            SpineAnimationEntity sae = (SpineAnimationEntity) e;
            BaseAttachmentEntity actor = (BaseAttachmentEntity) e;
            // The "att" slot, the bone the card follows, is used to build one frame on the
            // background placeholder's layer and one on the foreground placeholder's layer.
            int slotIndex = sae.findSlotIndex("att");
            actor.setFrames(new AnimationFrame[]{ new AnimationFrame(getEntityByName("placeholder_background").getLayer(), 0, slotIndex), new AnimationFrame(getEntityByName("placeholder_foreground").getLayer(), slotIndex)});
        }

        dimHandler = BoardDimmer.create(this);

    }

    /**
     * Picks, from grooves that touch the card, carry its word and pass CountFilter(2), the one
     * nearest to the card; onTouchCancel handles a null result as a wrong drop.
     */
    private SpriteEntity findGroove(BaseTouchEntity e, final WordInfo wordInfo) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(e));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return entity.getTag().equals(wordInfo.getWord());
            }
        });
        query.addFilter(new CountFilter(2));

        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getEntities()), e);

    }

}
