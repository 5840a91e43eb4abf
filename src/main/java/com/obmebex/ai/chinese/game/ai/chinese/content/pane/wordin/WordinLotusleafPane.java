/*
 * A drag-to-match word exercise. Before assets load, it reads a word list, shuffles the pairing of
 * words to draggable slots, and emits creation specs for one actor and one draggable select per
 * word. create() then attaches each select's WordInfo2 to it, tags groove_N with the Nth word in
 * original order and sets it to state 2. onStart plays an intro and pins each actor to its
 * select's att bone. Dropping a select on its matching groove in state 2 settles it and, once
 * isLocked passes, plays the outro and calls complete(). getExtraAssets must run before create(),
 * because create() reads words and wordInfos.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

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
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

public class WordinLotusleafPane extends BaseAiChineseContentPane {
    /**
     * Holds the shuffled pairs. Entry i describes the select created at index i, and create()
     * stores it as that select's data.
     */
    private List<WordInfo2> wordInfos;
    private BoardDimmer dimHandler;
    /**
     * Holds the words in original order. words[i] becomes the tag of groove_(i+1), so it is the
     * answer expected at position i.
     */
    private String[] words;

    public WordinLotusleafPane(String[] gameArguments, JadeAssetInfo[] gameAssetInfos, BasePaneWorld world) {
        super(gameArguments, gameAssetInfos, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets(){
        List<JadeAssetInfo> extraAsset = new ArrayList<>();
        // 提取扩展参数，获取所有词语。
        List<String> keys = PatternMatcher.match(world.getAssetData().getKeys(), "word_[0-9]+");

        // The default list is the comma-separated value parsed from gameArguments[1]. This parse
        // runs even when asset keys replace the result below, so gameArguments needs at least two
        // entries.
        words = ArgumentParser.getInstance().parse(gameArguments[1]).getValue().split(",");

        // Asset-data keys matching word_N take precedence over the argument list, in the order
        // PatternMatcher returns them.
        if (!keys.isEmpty()) {
            words = new String[keys.size()];
            for (int i = 0; i < keys.size(); i++) {
                words[i] = world.getAssetData().getText(keys.get(i));
            }
        }

        // 随机化所有图像与词语的绑定关系
        List<WordInfo2> wordList = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // Each word gets the white sprite of its original position, so the word-to-sprite
            // binding survives the shuffle. For example, {A,B,C} gives (A,white_1), (B,white_2),
            // (C,white_3).
            wordList.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }


        // 反复打乱，直到至少有 3 个词语不在原来的位置。
        int required = Math.min(3, RandomUtil.maxMisplaced(words));
        // The shuffle repeats until enough entries have moved. This ends only if some shuffle
        // reaches the required count.
        boolean randomizeOnce;
        do {
            RandomUtil.shuffle(wordList);

            // Counts the positions whose shuffled word differs from the original word there,
            // comparing strings. For {A,B,C}, the order C,A,B counts 3 and is kept, while A,C,B
            // counts 2 and is reshuffled.
            int checkCounter = 0;
            for (int i = 0; i < wordList.size(); i++) {
                if (!wordList.get(i).getWord().equals(words[i])) {
                    checkCounter++;
                }
            }

            // With fewer than three words, or repeated ones, no shuffle can leave three of them
            // off their original index, so the most that any shuffle can is required instead.
            randomizeOnce = (checkCounter >= required);
        } while (!randomizeOnce);

        // Copies the accepted order. Indexes into wordInfos and wordList below refer to the same
        // entries.
        wordInfos = new ArrayList<>(wordList);

        // 创建角色
        for (int i = 0; i < words.length; i++) {
            String name = NameBuilder.build("create_actor", i);
            String placeholder = "placeholder_actor_" + (i + 1);
            String value = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", new String[]{name, placeholder, "actor"});
            extraAsset.add(new JadeAssetInfo(name, "VALUE", value));
        }

        // 创建选项
        for (int i = 0; i < words.length; i++) {
            // Select i sits at the fixed placeholder_word_(i+1), but its sprite and voice come
            // from shuffled entry i, so the shuffle decides which word appears in each slot.
            String name = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            String sprite = wordInfos.get(i).getSpriteName();
            // Actors are linked to selects by index, not by word. The actor at slot i travels with
            // whatever word was shuffled into slot i.
            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));

            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", new String[]{name, placeholder, sprite, wordList.get(i).getWord()});
            extraAsset.add(new JadeAssetInfo(name, "VALUE", value));
        }


        // The pane's own specs are appended after the base class's extra assets.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), extraAsset.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // 确保所有 Groove 不为空
        List<EntityFilter> filters = new ArrayList<>();
        // isLocked is checked right after each correct drop, and when every groove passes it the
        // finishing sequence is queued.
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The intro runs these steps in this order: pop-up assets, blinking grooves, sites and the
        // first set of comma signs, the word's voice, the instruction voice, showing the dimmer,
        // the exit transition, a second instruction voice, slide-in, and finally attaching the
        // actors.
        ActionSequence sequence = new ActionSequence();
        sequence.add(groupAssetValues("letter_pop_up_1"));
        sequence.add(ActionFactory.blinkEntities(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        sequence.add(ActionFactory.blinkEntities(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        sequence.add(ActionFactory.blinkEntities(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));

        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
        sequence.add(dimHandler.createShowAction());
        sequence.add(createExitTransition());
        // Marked async, so the slide-in and actor setup that follow do not wait for this voice.
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[]{getGameInfoValue().getVoiceKey(), gameArguments[1]}));

        sequence.add(groupAssetValues("object_slide_in_2"));
        sequence.add(new ActionCallback() {
            @Override
            protected void build(ActionList actionList) {
                // Selects and actors are paired by their index in these two filtered lists, so
                // both must come back in creation order for actor i to land on select i.
                List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

                // 角色跟随选项的 att 骨骼，并播放入场动画
                for (int i = 0; i < actors.size(); i++) {
                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);
                    actionList.add(new ActionGroup() {
                        @Override
                        protected void build(ActionSequence actionSequence) {
                            // With system_scale set, the actor first follows the bone with that
                            // scale factor while playing "in". It is then detached and reattached
                            // without scale listening before "idle". Without system_scale, one
                            // bone_following call and an "in" clip that ends in "idle" are enough.
                            if (getValue("system_scale") != null) {
                                actionSequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att,scale_factor=?"
                                        , new String[]{stripPanePrefix(actor.getEntityName())
                                        , stripPanePrefix(select.getEntityName())
                                        , getValue("system_scale")}
                                ));
                                actionSequence.add(ActionFactory.playAnimation(actor, new String[]{"in"}, null));
                                actionSequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?"
                                        , new String[]{stripPanePrefix(actor.getEntityName())}));
                                actionSequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att,is_listening_scale=false"
                                        , new String[]{stripPanePrefix(actor.getEntityName())
                                        , stripPanePrefix(select.getEntityName())}));
                                actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) actor, (String[]) null, "idle"));
                            } else {
                                actionSequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                        new String[]{stripPanePrefix(actor.getEntityName()),
                                        stripPanePrefix(select.getEntityName())}));
                                actionSequence.add(ActionFactory.playAnimation(actor, new String[]{"in"}, "idle"));
                            }
                            // Refreshes the select's attributes after its actor is attached.
                            actionSequence.add(getExtendedAction("entity_attribute:name=?,operation=update",
                                    new String[]{stripPanePrefix(select.getEntityName())}));
                        }
                    });
                }
            }
        });
        sequence.start();
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity draggableEntity) {
        super.onTouchCancel(draggableEntity);

        ActionSequence sequence = new ActionSequence();
        // Gets the WordInfo2 that create() stored on this select.
        WordInfo2 info = (WordInfo2) draggableEntity.getData();
        Entity groove = findGrooveSprite(draggableEntity, info);
        // A drop counts as correct only when the nearest touching groove carries this select's
        // word and is still in state 2. A groove that has already accepted a word is in state 1
        // and fails this check.
        if (groove != null && groove.getTag().equals(info.getWord()) && groove.getState() == 2) {
            // 放对了位置
            BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) draggableEntity.getData()).getActorName()));
            sequence.add(groupAssetValues("correct"));

            // The state is set straight away, not inside the queued actions, so a second drop on
            // this groove is rejected even before the animation finishes.
            groove.setState(1);
            sequence.add(ActionFactory.entityAction(draggableEntity));
            // The groove's position is shifted by the content offset so that the settle target is
            // in content coordinates. The tween runs for 0.1s.
            sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(draggableEntity.getEntityName()),
                    String.valueOf(EntityUtil.getEntityX(groove) - world.getContentOffsetX()),
                    String.valueOf(EntityUtil.getEntityY(groove) - world.getContentOffsetY())}));
            sequence.add(ActionFactory.entitiesAction(new Entity[]{draggableEntity}));

            // Actor 动画
            sequence.add(ActionFactory.blinkEntities(new Entity[]{getEntityByName(info.getSpriteName())}));
            sequence.add(ActionFactory.moveTo(getEntityByName(info.getSpriteName()), EntityUtil.getEntityPositionCopy(groove)));
            sequence.add(groupAssetValues("object_slide_in_2"));
            // Raises the actor by the view width in pixels over 0.5s, starting from its Y when
            // this handler runs.
            sequence.add(new TweenAction(world.getTweenManager(), Tween.to(actor, EntityAccessor.Y, 0.5f).target(actor.getY() + world.getViewWidthPx())));
            sequence.add(ActionFactory.entitiesAction(new Entity[]{actor}));

            if (isLocked()) {
                // Declared final so the callback below, and the outro callback, can capture it.
                final List<Entity> discolor = EntityUtil.filterEntitiesByName(getEntities(), "discolor");
                sequence.add(ActionFactory.blinkEntities(discolor.toArray(new Entity[0])));
                sequence.add(new ActionCallback() {
                    @Override
                    protected void build(ActionList actionList) {
                        // When there are no discolor entities, a NoOpAction is added so the
                        // callback still contributes one action.
                        if (!discolor.isEmpty()) {
                            for (Entity entity : discolor) {
                                // Tween.from with target 0 starts each entity fully transparent
                                // and fades it back to its current alpha over 0.5s.
                                actionList.add(new TweenAction(world.getTweenManager(), Tween.from(entity, EntityAccessor.ALPHA, 0.5f).target(0.0f)));
                            }
                        } else {
                            actionList.add(new NoOpAction());
                        }
                    }
                });
                // The second set of comma signs, ending in _2, blinks once the puzzle is solved,
                // while the intro blinked the _1 set.
                sequence.add(ActionFactory.blinkEntities(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
                        new String[]{gameArguments[1]}));
                // The slide-out runs when the pane transitions out, or for any of the listed book
                // ids.
                if (isTransitionOut() || getBookId().equals("book10_scene2") || getBookId().equals("book9_scene3")
                        || getBookId().equals("book31_scene3") || getBookId().equals("book32_scene1")
                        || getBookId().equals("book33_scene5") || getBookId().equals("book37_scene2")
                        || getBookId().equals("book50_scene2") || getBookId().equals("book58_scene4")
                        || getBookId().equals("book55_scene3") || getBookId().equals("book60_scene3")) {
                    sequence.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList actionList) {
                            // groove
                            for (int i = 0; i < words.length; i++) {
                                // For each word index, groove_(i+1) and white_(i+1) move up by the
                                // view width over 0.6s.
                                actionList.add(new TweenAction(
                                        world.getTweenManager(),
                                        Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                                .target(getEntityByName("groove_" + (i + 1)).getY() + world.getViewWidthPx())));
                                actionList.add(new TweenAction(
                                        world.getTweenManager(),
                                        Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                                .target(getEntityByName("white_" + (i + 1)).getY() + world.getViewWidthPx())));
                            }

                            // site
                            List<Entity> sites = EntityUtil.filterEntitiesByName(getEntities(), "site");
                            for (Entity entity : sites) {
                                actionList.add(new TweenAction(
                                        world.getTweenManager(),
                                        Tween.to(entity, EntityAccessor.Y, 0.6f)
                                                .target(entity.getY() + world.getViewWidthPx())));
                            }

                            // sign_comma_x_x
                            List<Entity> signCommaEntities = EntityUtil.filterEntitiesByPane(
                                    WordinLotusleafPane.this,
                                    WordinLotusleafPane.this.getEntities(),
                                    "sign_comma_[0-9]+_[0-9]+");
                            // This pattern matches both comma-sign sets, so the _1 and _2 signs
                            // leave together.
                            for (int i = 0; i < signCommaEntities.size(); i++) {
                                actionList.add(new TweenAction(
                                        world.getTweenManager(),
                                        Tween.to(signCommaEntities.get(i), EntityAccessor.Y, 0.6f)
                                                .target(signCommaEntities.get(i).getY() + world.getViewWidthPx())));
                            }

                            // discolor
                            for (Entity entity : discolor) {
                                if (!discolor.isEmpty()) {
                                    actionList.add(new TweenAction(
                                            world.getTweenManager(),
                                            Tween.to(entity, EntityAccessor.Y, 0.6f)
                                                    .target(entity.getY() + world.getViewWidthPx())));
                                }
                            }
                        }
                    });
                }
                // The dimmer hides and complete() runs last, so the pane finishes only after the
                // outro actions in this sequence.
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                sequence.add(dimHandler.createHideAction());
                sequence.add(new CallbackAction() {
                    @Override
                    public void run() {
                        WordinLotusleafPane.this.complete();
                    }
                });
            }
        } else {
            // A wrong drop wobbles the select, reverts it over 0.15s, and reattaches its actor
            // without scale listening. This reverses the detachment done in onTouchDown.
            sequence.add(groupAssetValues("incorrect"));
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(draggableEntity)));
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(draggableEntity.getEntityName())}));
            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att,is_listening_scale=false",
                    new String[]{info.getActorName(),
                    stripPanePrefix(draggableEntity.getEntityName())}));
        }

        sequence.start();
    }

    @Override
    public void onTouchDown(final BaseTouchEntity draggableEntity, float x, float y) {
        super.onTouchDown(draggableEntity, x, y);
        ActionSequence sequence = new ActionSequence();
        // Detaches the actor from the select when a drag starts. A wrong drop reattaches it in
        // onTouchCancel, while a correct drop leaves it detached and animates it separately.
        sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo2) draggableEntity.getData()).getActorName()}));
        sequence.start();
    }

    @Override
    public void create() {
        super.create();
        // The order of this list must match the index order of wordInfos from getExtraAssets,
        // because entry i is assigned to select i.
        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // 把 World(Object) Name (Word)  放入 Select.data entity
        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity) selects.get(i)).setData(wordInfos.get(i));
            // groove_(i+1) holds the unshuffled word at position i. The drop check compares this
            // tag with the dragged select's word.
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
            // State 2 marks a groove that can still accept its word.
            getEntityByName("groove_" + (i + 1)).setState(2);
            // The first value of the scale parameter scales both the select and its actor.
            // Float.valueOf throws NumberFormatException if that value is not numeric.
            if (hasParameter("scale")) {
                float scale = Float.valueOf(getParameterArray("scale")[0]);
                selects.get(i).setScale(scale);
                getEntityByName(wordInfos.get(i).getActorName()).setScale(scale);
            }
            // 尝试通过代码设置缩放比例
            if (getValue("system_scale") != null) {
                selects.get(i).setScale(Float.parseFloat(getValue("system_scale")));
                ((BaseDraggableSpineEntity) (selects.get(i))).recordOriginState();
                ((BaseDraggableSpineEntity) (selects.get(i))).applyTouchEffects();
            }
        }

        // The dimmer is created here and used by onStart and onTouchCancel, so create() must run
        // before either of them.
        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Candidates must be named groove, touch the dragged entity, have a tag equal to the word,
     * and pass CountFilter(2). The nearest of these is returned. Callers handle a null result.
     */
    private SpriteEntity findGrooveSprite(final BaseTouchEntity draggableEntity, final WordInfo2 info) {
        // Every filter added to this query must pass for an entity to be kept.
        EntityQuery entityQuery = new EntityQuery();
        entityQuery.addFilter(new NameFilter("groove"));
        entityQuery.addFilter(new TouchFilter(draggableEntity));
        entityQuery.addFilter(new EntityFilter() {
            @Override
            public boolean matches(Entity target) {
                return (target.getTag().equals(info.getWord()));
            }
        });
        entityQuery.addFilter(new CountFilter(2));

        List<Entity> grooveFilterList = entityQuery.execute(getEntities());

        // The nearest match is cast to SpriteEntity, so any groove entity that matches must be a
        // SpriteEntity.
        return (SpriteEntity) EntityUtil.findNearestEntity(grooveFilterList, draggableEntity);
    }

    /**
     * Pairs a word with the white sprite of its original position. Both are fixed at construction,
     * and the actor name is set later from the slot index.
     */
    private class WordInfo2 {
        private String word;
        private String actorName;
        private String spriteName;

        public WordInfo2(String word, String spriteName) {
            this.word = word;
            this.spriteName = spriteName;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getSpriteName() {
            return spriteName;
        }

        public String getWord() {
            return word;
        }

        public String getActorName() {
            return actorName;
        }
    }
}
