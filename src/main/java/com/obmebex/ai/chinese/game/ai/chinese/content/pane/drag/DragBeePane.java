/*
 * A drag-and-drop word game in which each word tile rides in on a bee and is dropped into a
 * matching groove. getExtraAssets builds the word list and adds entity-creation entries for one
 * bee and one draggable tile per word. create links each tile to a shuffled WordInfo2 and tags the
 * grooves, and onStart brings the bees in carrying the tiles. onTouchDown detaches a tile from its
 * bee, and onTouchCancel checks the drop against the grooves. When every groove is filled, the
 * bees, grooves, commas and sites leave the screen and the pane finishes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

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
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.meta.TypeTag;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@TypeTag
public class DragBeePane extends BaseAiChineseContentPane {

    /**
     * Created in create and used in onStart to dim the board and in the completion sequence to
     * restore it.
     */
    private BoardDimmer dimHandler;
    /**
     * Words in groove order: words[i] is the tag of groove_(i+1) and the word shown by
     * white_(i+1).
     */
    private String[] words;
    /**
     * Shuffled copy of the word infos; index i is the word carried by the i-th create_select tile.
     */
    private List<WordInfo2> wordInfos;

    public DragBeePane(String[] arguments, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
        super(arguments, extraAssets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<>();

        // Asset config keys such as word_1 or word_2, which when present replace the words given
        // in the arguments.
        List<String> wordKeys = PatternMatcher.match(world.getAssetConfig().getKeys(), "word_[0-9]+");

        // The words first come from the comma-separated content of the entry named by
        // gameArguments[1]; the split is done even when config keys will replace it.
        words = ArgumentParser.getInstance().getEntry(gameArguments[1]).getContent().split(",");

        // When at least one word_N key exists, the config values replace the argument words
        // entirely, so the word count becomes the number of matching keys.
        if (!wordKeys.isEmpty()) {
            words = new String[wordKeys.size()];
            for (int i = 0; i < wordKeys.size(); ++i) {
                words[i] = world.getAssetConfig().getString(wordKeys.get(i));
            }
        }

        List<WordInfo2> infos = new ArrayList<>();

        for (int i = 0;i < words.length;i ++) {
            // Each word is paired with its white_(i+1) entity before the shuffle, so the pairing
            // with groove_(i+1) survives the shuffle; for example words {a,b,c} give (a,white_1),
            // (b,white_2), (c,white_3).
            infos.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }

        // Shuffling changes which word each bee carries, so the tile order no longer matches the
        // groove order.
        RandomUtil.shuffle(infos);

        // Copied after the shuffle, so infos and wordInfos have the same order in the loop below.
        wordInfos = new ArrayList<>(infos);

        // One bee attachment per word, placed at placeholder scene_bee_(i+1) and using the shared
        // scene_bee asset.
        for (int i = 0;i < words.length; ++i) {
            // entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s
            String wordName = NameBuilder.build("create_bee", i);
            String attachmentName = "scene_bee_" + (i + 1);
            String assetInfo = "scene_bee";
            String value = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", new String[]{wordName, attachmentName, assetInfo});
            assets.add(new JadeAssetInfo(wordName, "VALUE", value));
        }

        // One draggable tile per word on the same scene_bee_(i+1) placeholder as bee i, showing
        // the shuffled word's white entity and voicing that word.
        for (int i = 0;i < words.length;i ++) {
            // entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=[%s]
            String menuName = NameBuilder.build("create_select", i);
            String attachmentName = "scene_bee_" + (i + 1);
            String assetInfo = wordInfos.get(i).getEntityName();
            // Records which bee carries tile i, so that touch handling can attach the tile to its
            // bee or detach it again.
            wordInfos.get(i).setBeeName(NameBuilder.build("create_bee", i));
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=[%s]", new String[]{menuName, attachmentName, assetInfo, infos.get(i).getWord()});
            assets.add(new JadeAssetInfo(menuName, "VALUE", value));
        }


        // The generated entries are appended after the base pane's extra assets.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    /**
     * Per-tile data: the word, the white entity that shows it in a groove, and the name of the bee
     * that carries the tile.
     */
    private class WordInfo2 {

        private String word;
        private String entityName;
        private String beeName;

        public WordInfo2(String word, String entityName) {
            this.word = word;
            this.entityName = entityName;
        }

        public void setBeeName(String beeName) {
            this.beeName = beeName;
        }

        public String getEntityName() {
            return entityName;
        }

        public String getWord() {
            return word;
        }

        public String getBeeName() {
            return beeName;
        }
    }

    @Override
    public boolean isLocked() {
        // Every groove entity has to pass CountFilter(1); grooves start at status 2 in create, and
        // a correct drop sets status 1.
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));

        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence actions = new ActionSequence();

        // The intro runs in order: sound group, grooves, sites and first commas shown, then the
        // voice lines, dimming, exit transition and bee sound.
        actions.add(groupAssetValues("letter_pop_up_1"));

        actions.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));

        actions.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));

        // 控制逗号弹出显示
        actions.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));

        // Plays the word's voice for gameArguments[1], then the instruction for the book id.
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));

        actions.add(dimHandler.createDimAction());
        actions.add(createExitTransition());

        // The async operation lets the bees start moving while the drag instruction plays.
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:drag_bee_?],operation=[async]", new String[]{gameArguments[1]}));

        actions.add(groupAssetValues("bee"));

        // Adds one action group per bee, which pairs create_select i with create_bee i by their
        // position in the name-filtered lists.
        actions.add(new ActionCallback() {
            @Override
            protected void addActions(ActionList actions) {
                List<Entity> createSelects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> createBees = EntityUtil.filterEntitiesByName(getEntities(), "create_bee");

                for (int i = 0; i < createBees.size();++i) {
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) createSelects.get(i);
                    BaseAttachmentEntity bee = (BaseAttachmentEntity) createBees.get(i);

                    int index = i;
                    actions.add(new ActionGroup() {
                        @Override
                        protected void buildSequence(ActionSequence actions) {
                            // By default the bee starts one screen width to the right; the
                            // ant_left_in parameter makes it start to the left, flipped to face
                            // inward.
                            float targetOffset = world.getWidth();
                            if (hasParameter("ant_transition") && getParameterArray("ant_transition")[0].equals("ant_left_in")) {
                                targetOffset = -targetOffset;
                                bee.setFlipX(true);
                            }

                            // Staggers the bees; with three words they start after 0, 0.2 and 0.4
                            // seconds.
                            actions.add(ActionFactory.delay(world.getTweenManager(), index * .2f));
                            // Attaches the tile to the bee's att bone so that it moves with the
                            // walking bee.
                            actions.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{stripPanePrefix(bee.getName()), stripPanePrefix(select.getName())}));
                            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) bee, (String[]) null, "walk"));
                            // Tween.from moves the bee from x + offset back to its placed x over
                            // 2.5 seconds, walking before and idling after.
                            actions.add(new TweenAction(world.getTweenManager(), Tween.from(bee, EntityAccessor.X, 2.5f).target(bee.getX() + targetOffset).ease(Linear.INOUT)));
                            actions.add(ActionFactory.playAnimation((SpineAnimationEntity) bee, (String[]) null, "idle"));
                            // Asks for an attribute update on the tile once its bee has stopped.
                            actions.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(select.getName())}));
                        }
                    });
                }
            }
        });

        // Touch is enabled by activate only after every bee has arrived and a further one-second
        // delay.
        actions.add(ActionFactory.delay(world.getTweenManager(), 1));
        actions.add(ActionFactory.activate(this));

        actions.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        // Handles a drop: it either settles the tile into a free groove with the same tag or sends
        // it back to its bee.
        ActionSequence actions = new ActionSequence();

        // Touch is disabled at once so the tile cannot be dragged again while the result animates;
        // the wrong-drop branch enables it again.
        actions.add(ActionFactory.disableTouch(entity));

        // The tile's data is the WordInfo2 set in create.
        WordInfo2 word = (WordInfo2) entity.getData();

        SpriteEntity groove = findMatchingGroove(entity, word);

        // A match needs a touched groove whose tag equals the tile's word and whose status is
        // still 2, so a groove already filled (status 1) rejects a second tile.
        if (groove != null && groove.getTag().equals(word.getWord()) && groove.getStatus() == 2) {
            // 匹配成功
            actions.add(groupAssetValues("correct"));

            // The status is set at once rather than in the action sequence, so the isLocked check
            // below already counts this groove.
            groove.setStatus(1);

            // Settles the tile over 0.1 seconds onto the groove position, converted by subtracting
            // the world offset.
            actions.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", new String[]{stripPanePrefix(entity.getName()), String.valueOf(EntityUtil.getEntityX(groove) - world.getOffsetX()), String.valueOf(EntityUtil.getEntityY(groove) - world.getOffsetY())}));

            actions.add(ActionFactory.hide(new Entity[]{entity}));

            // The tile is hidden and replaced by the word's white entity, which is moved onto the
            // groove.
            actions.add(ActionFactory.show(new Entity[]{getEntityByName(word.getEntityName())}));

            actions.add(ActionFactory.moveTo(getEntityByName(word.getEntityName()), EntityUtil.getEntityPositionCopy(groove)));

            // Runs the closing sequence only when this drop filled the last open groove.
            if (isLocked()) {
                actions.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
                actions.add(ActionFactory.delay(world.getTweenManager(), .5f));
                actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                actions.add(groupAssetValues("bee"));

                actions.add(new ActionCallback() {
                    @Override
                    protected void addActions(ActionList actions) {
                        // Each bee leaves by walking a further world width in the direction it
                        // entered from, then idles.
                        for (int i = 0; i < words.length; ++i) {
                            SpineAnimationEntity bee = (SpineAnimationEntity) getEntity("create_bee", i);

                            actions.add(new ActionGroup() {
                                @Override
                                protected void buildSequence(ActionSequence actions) {
                                    float targetOffset = world.getWidth();
                                    if (hasParameter("ant_transition") && getParameterArray("ant_transition")[0].equals("ant_left_in")) {
                                        targetOffset = -targetOffset;
                                    }

                                    actions.add(ActionFactory.playAnimation(bee, (String[]) null, "walk"));
                                    actions.add(new TweenAction(world.getTweenManager(), Tween.to(bee, EntityAccessor.X, 2.5f).target(bee.getX() - targetOffset).ease(Linear.INOUT)));
                                    actions.add(ActionFactory.playAnimation(bee, (String[]) null, "idle"));
                                }
                            });

                            // Grooves and white words rise one world height over 0.6 seconds when
                            // the pane transitions out or groove_transition is groove_out.
                            if (isTransitionOut() || hasParameter("groove_transition") && getParameterArray("groove_transition")[0].equals("groove_out")) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, .6f).target((getEntityByName("groove_" + (i + 1))).getY() + world.getHeight())));
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, .6f).target((getEntityByName("white_" + (i + 1))).getY() + world.getHeight())));
                            }

                            // The same rise is also added when the pane transitions out or
                            // gameArguments[2] is groove_transition.
                            if (isTransitionOut() || gameArguments.length >= 3 && gameArguments[2].equals("groove_transition")) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, .6f).target((getEntityByName("groove_" + (i + 1))).getY() + world.getHeight())));
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, .6f).target((getEntityByName("white_" + (i + 1))).getY() + world.getHeight())));
                            }
                        }

                        // All commas, from both the first and second sets, rise off screen along
                        // with the sites.
                        List<Entity> commas = EntityUtil.filterEntitiesByPane(DragBeePane.this, DragBeePane.this.getEntities(), "sign_comma_[0-9]+_[0-9]+");

                        for (int i = 0; i < commas.size(); ++i) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(commas.get(i), EntityAccessor.Y, .6f).target((commas.get(i).getY() + world.getHeight()))));
                        }

                        List<Entity> sites = EntityUtil.filterEntitiesByName(DragBeePane.this.getEntities(), "site");
                        for (Entity entity : sites) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, .6f).target((entity.getY() + world.getHeight()))));
                        }
                    }
                });
                // Restores the dimmed board, then finish() closes the pane after everything else
                // has run.
                actions.add(dimHandler.createRestoreAction());
                actions.add(new RunnableAction() {
                    @Override
                    public void run() {
                        DragBeePane.this.finish();
                    }
                });
            }

        } else {
            // 匹配失败
            actions.add(groupAssetValues("incorrect"));

            // Wrong drop: the tile wobbles, returns over 0.15 seconds, rejoins its bee's att bone,
            // and touch is enabled again.
            actions.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));

            actions.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));

            actions.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att", new String[]{word.getBeeName(), stripPanePrefix(entity.getName())}));

            actions.add(ActionFactory.enableTouch(entity));
        }

        actions.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        ActionSequence actions = new ActionSequence();

        // Detaches the grabbed tile from its bee so it follows the finger; a wrong drop attaches
        // it again.
        actions.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo2)entity.getData()).getBeeName()}));

        actions.start();
    }

    @Override
    public void create() {
        super.create();

        // Links each tile to the shuffled word info for its index and tags each groove with its
        // unshuffled word.
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        for (int i = 0; i < selects.size(); ++i) {
            ((BaseDraggableSpineEntity)selects.get(i)).setData(wordInfos.get(i));
            getEntityByName("groove_" + (i + 1)).setTag(words[i]);
            // Status 2 marks a groove as open; onTouchCancel sets it to 1 when it is filled.
            getEntityByName("groove_" + (i + 1)).setStatus(2);
        }

        // The dimmer is created here, after super.create(), and must exist before onStart uses it.
        dimHandler = BoardDimmer.create(this);
    }

    @Override
    public void logHint() {
        super.logHint();

        // The hint shows a drag from the create_select_a tile to the white entity of that tile's
        // word.
        Entity select = getEntityByName("create_select_a");

        playTouchDropSequence(EntityUtil.getEntityPositionCopy(select),
                EntityUtil.getEntityPositionCopy((SpriteEntity) getEntityByName(((WordInfo2)(((BaseTouchEntity) select).getData())).getEntityName())));
    }

    /**
     * Picks a groove for a dropped tile from the grooves that touch the tile, have the word's tag
     * and pass CountFilter(2), choosing the one nearest to the tile.
     */
    private SpriteEntity findMatchingGroove(final BaseTouchEntity bean, final WordInfo2 word) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(bean));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return entity.getTag().equals(word.getWord());
            }
        });
        query.addFilter(new CountFilter(2));

        List<Entity> grooves = query.apply(getEntities());

        // Returns null when no groove passes every filter, and onTouchCancel treats that case as a
        // wrong drop.
        return (SpriteEntity) EntityUtil.findNearestEntity(grooves, bean);
    }
}
