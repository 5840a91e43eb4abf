/*
 * Runs a drag-to-match round in which each word rides on an animated actor and must be dropped on
 * the groove holding that word. getExtraAssets reads the word list and shuffles it until enough
 * words are out of place, then emits creation commands for one actor and one draggable select per
 * slot. create binds each select to its shuffled WordInfo2, gives groove i the unshuffled word i,
 * and sets up actor frames and the board dimmer. onStart plays audio and intros and pins each
 * select to its actor's bone. onTouchDown unpins it, and onTouchCancel either settles it or
 * reverts and re-pins it, finishing once every groove is filled.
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
import com.obmebex.gdx.animation.AnimationFrame;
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
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinRabbitPane extends BaseAiChineseContentPane {

    /**
     * Created in create and used by onStart and by the final success sequence, so create must run
     * before either of them.
     */
    private BoardDimmer dimHandler;

    /**
     * Shuffled infos, index-aligned with the create_select entities; words keeps the unshuffled
     * order that create uses for groove values.
     */
    private List<WordInfo2> wordInfos;
    private String[] words;

    public WordinRabbitPane(String[] args, JadeAssetInfo[] assetInfoList, BasePaneWorld world) {
        super(args, assetInfoList, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assetInfos = new ArrayList<>();

        // The comma-separated text parsed from gameArguments[1] is the default list. Content keys
        // matching word_<n> replace it entirely, taken in the order PatternMatcher.match returns
        // them.
        words = ArgumentParser.getInstance().parse(gameArguments[1]).getText().split(",");
        if (PatternMatcher.count(world.getContentData().getKeys(), "word_[0-9]+") > 0) {
            List<String> wordNames = PatternMatcher.match(world.getContentData().getKeys(), "word_[0-9]+");
            words = new String[wordNames.size()];
            for (int wordIndex = 0; wordIndex < wordNames.size(); wordIndex++) {
                words[wordIndex] = world.getContentData().getString(wordNames.get(wordIndex));
            }
        }

        List<WordInfo2> wordInfos = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // White names follow the unshuffled position, so word i keeps white_(i+1) wherever the
            // shuffle moves it.
            wordInfos.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }
        // 打乱顺序, 直到至少 3 个词(词数不足时取可达到的最大个数)不在原来的位置
        int required = Math.min(3, RandomUtil.maxMisplaced(words));
        while (true) {
            RandomUtil.shuffle(wordInfos);
            int tmp = 0;
            for (int i = 0; i < wordInfos.size(); i++) {
                // Words are compared to the unshuffled list at the same index, so misplacement is
                // judged by text, not by object.
                if (!wordInfos.get(i).getWord().equals(words[i])) {
                    tmp++;
                }
            }
            // The loop ends when at least three positions differ, or as many as the words allow.
            // A repeated word that lands on an equal word counts as unmoved.
            if (tmp >= required) {
                break;
            }
        }


        // 错误的 打乱顺序的
        this.wordInfos = new ArrayList<>(wordInfos);
        // Actors are created in slot order, with actor i on placeholder_actor_(i+1), whatever the
        // shuffle did.
        for (int i = 0; i < words.length; i++) {
            String actorCreationName = NameBuilder.build("create_actor", i);
            String actorCreationCommand = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", actorCreationName, "placeholder_actor_" + (i + 1), "actor");
            assetInfos.add(new JadeAssetInfo(actorCreationName, "VALUE", actorCreationCommand));
        }

        for (int i = 0; i < words.length; i++) {
            String selectCreationName = NameBuilder.build("create_select", i);
            String placeholder = "placeholder_word_" + (i + 1);
            // Slot i shows the shuffled word. With words [a, b, c] shuffled to [c, a, b], select 0
            // sits on placeholder_word_1, uses white_3 as its asset and c as its voice, and its
            // info records actor 0 as its carrier.
            String assetName = wordInfos.get(i).getWhiteName();

            wordInfos.get(i).setActorName(NameBuilder.build("create_actor", i));
            String selectCreationCommand = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s", selectCreationName, placeholder, assetName, wordInfos.get(i).getWord());
            assetInfos.add(new JadeAssetInfo(selectCreationName, "VALUE", selectCreationCommand));
        }


        return ArrayUtils.concat(super.getExtraAssets(), assetInfos.toArray(new JadeAssetInfo[0]));
    }

    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));

        // The argument 1 is the state a groove gets on a correct drop, and create starts each
        // groove at 2; onTouchCancel sets the state before calling this.
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        final ActionSequence actions = new ActionSequence();

        actions.add(groupAssetValues("letter_pop_up_1"));

        // Grooves and sites appear before the word is read and the instructions play.
        actions.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        actions.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));

        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));

        // 播放指导语
        // 基础任务指导语
        final  String prefix = getBookId();
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", prefix));

        // 出现黑板 展示动画 放下
        actions.add(dimHandler.createShowAction());
        actions.add(createExitTransition());

        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                getGameInfoValue().getId(), gameArguments[1]));

        actions.add(groupAssetValues("object_slide_in_2"));

        // 文字跟随动物的骨骼, 动物播放入场动画
        actions.add(new ActionCallback() {
            @Override
            protected void fill(ActionList actions) {
                // Selects and actors are paired by index: the loop runs over actors and indexes
                // selects with the same i, so there must be at least as many selects. Each pair
                // binds the select to the actor's att bone, plays in then idle, and refreshes the
                // select's attributes.
                List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                for (int i = 0; i < actors.size(); i++) {
                    final BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    final BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);
                    actions.add(new ActionGroup(){

                        @Override
                        protected void build(ActionSequence actions1) {
                            actions1.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(select.getName())}));
                            actions1.add(ActionFactory.playAnimation(actor, new String[]{"in"}, "idle"));
                            actions1.add(getExtendedAction("entity_attribute:name=?,operation=update", stripPanePrefix(select.getName())));
                        }
                    });
                }
            }
        });

        actions.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence actions = new ActionSequence();

        // Touch data is the WordInfo2 that create attached to this select.
        WordInfo2 wordInfo = (WordInfo2) entity.getTouchData();
        final SpriteEntity groove = findMatchingGroove(entity, wordInfo);

        // The groove must hold this select's word and still be in state 2. With repeated words,
        // any open groove holding an equal word is accepted.
        if (groove != null && groove.getValue().equals(wordInfo.getWord()) && groove.getState() == 2) {
            // The actor is found by the name stored in the info, which getExtraAssets set to the
            // slot this select was created in.
            final BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.getTouchData()).getActorName()));
            actions.add(groupAssetValues("correct"));
            // Set immediately rather than queued, so isLocked below already counts this groove and
            // findMatchingGroove's state-2 filter no longer offers it.
            groove.setState(1);

            actions.add(ActionFactory.disableTouch((Entity) entity));
            actions.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    stripPanePrefix(entity.getName()),
                    String.valueOf(EntityUtil.getEntityX(groove) - world.getContentOffsetX()),
                    String.valueOf(EntityUtil.getEntityY(groove) - world.getContentOffsetY())));


            actions.add(ActionFactory.hide(new Entity[]{entity}));
            // The white shown is the one named in the info, tied to the word's unshuffled
            // position, and it is moved to a copy of the groove's position.
            actions.add(ActionFactory.show(new Entity[]{getEntityByName(wordInfo.getWhiteName())}));
            actions.add(ActionFactory.moveTo(getEntityByName(wordInfo.getWhiteName()),
                    EntityUtil.getEntityPositionCopy(groove)));

            actions.add(groupAssetValues("object_slide_in_2"));
            // The carrying actor slides down by the view width over 0.5 s from wherever it stands.
            actions.add(new TweenAction(world.getTweenManager(), Tween.to(actor, EntityAccessor.Y, 0.5f)
                    .target(actor.getY() + world.getViewWidthPx())));


            if (isLocked()) {
                final List<Entity> discolored = EntityUtil.filterEntitiesByName(getEntities(), "discolor");

                actions.add(ActionFactory.show(discolored.toArray(new Entity[0])));
                actions.add(new ActionCallback() {
                    @Override
                    protected void fill(ActionList actions) {
                        for (Entity discolor : discolored) {
                            // Tween.from with target 0 starts each discolor entity at alpha 0 and
                            // animates it back to its current alpha.
                            actions.add(new TweenAction(world.getTweenManager(), Tween.from(discolor, EntityAccessor.ALPHA, 0.5f)
                                    .target(0f)));
                        }
                    }
                });
                actions.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                // reading 一遍
                actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));

                actions.add(new ActionCallback() {
                    @Override
                    protected void fill(ActionList actions) {
                        // Grooves and whites are addressed as groove_1 to groove_n and white_1 to
                        // white_n, with n words, and each Y target is read when fill builds it.
                        for (int i = 0; i < words.length; i++) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                    .target(getEntityByName("groove_" + (i + 1)).getY() + world.getViewWidthPx())));
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                    .target(getEntityByName("white_" + (i + 1)).getY() + world.getViewWidthPx())));
                        }
                        for (Entity site : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(site, EntityAccessor.Y, 0.6f)
                                    .target(site.getY() + world.getViewWidthPx())));
                        }
                        for (Entity discolor : discolored) {
                            actions.add(new TweenAction(world.getTweenManager(), Tween.to(discolor, EntityAccessor.Y, 0.6f)
                                    .target(discolor.getY() + world.getViewWidthPx())));
                        }
                    }
                });
                actions.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                // Once the pieces have moved off, the board dimmer hides before finish is called.
                actions.add(dimHandler.createHideAction());
                // 播放完成
                actions.add(new RunnableAction() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        } else {
            // 反馈动作


            actions.add(groupAssetValues("incorrect"));
            // 这里需要一个震动的动画
            TweenAction wobbleAction = new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity));

            actions.add(wobbleAction);

            // On a miss the select is reverted and re-pinned to its actor's bone, undoing
            // onTouchDown. Touch is never disabled on this path, so it needs no re-enabling.
            actions.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    stripPanePrefix(entity.getName())));
            actions.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{wordInfo.getActorName(), stripPanePrefix(entity.getName())}));
        }

        actions.start();
    }

    @Override
    public void onTouchDown(final BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        final ActionSequence actions = new ActionSequence();

        // The bone binding is removed as the drag starts, so the select is no longer tied to its
        // actor while dragged; a miss re-pins it.
        actions.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{((WordInfo2) entity.getTouchData()).getActorName()}));

        actions.start();
    }

    @Override
    public void create() {
        super.create();

        // Needs getExtraAssets to have filled wordInfos and words. Select i gets shuffled info i
        // while groove_(i+1) gets unshuffled words[i], so each select belongs to the groove
        // numbered by its word's original position. Grooves and selects both get 50 of padding.
        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        for (int i = 0; i < entities.size(); i++) {
            ((BaseDraggableSpineEntity) entities.get(i)).setTouchData(wordInfos.get(i));
            getEntityByName("groove_" + (i + 1)).setValue((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setHitPadding(50f);
            getEntityByName("groove_" + (i + 1)).setState(2);
            entities.get(i).setTouchPadding(50f);
        }

        List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        for (int i = 0; i < actors.size(); i++) {
            // The att slot index is the boundary between two frames: one on
            // placeholder_background_(i+1)'s layer from 0 to that index, one on
            // placeholder_foreground_(i+1)'s layer from it.
            int staticWordLayer = ((SpineAnimationEntity) actors.get(i)).findSlotIndex("att");
            ((BaseAttachmentEntity) actors.get(i)).setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getLayer(), 0, staticWordLayer),
                    new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getLayer(), staticWordLayer)
            });
        }

        dimHandler = BoardDimmer.create(this);
    }

    /**
     * Per-word record used as a select's touch data. It holds the word, the white asset tied to
     * its unshuffled position, and the actor name, which is filled in once the slot is known.
     */
    private class WordInfo2 {

        private String word;
        private String whiteName;
        private String actorName;

        public WordInfo2(String word, String whiteName) {
            this.word = word;
            this.whiteName = whiteName;
        }

        public void setActorName(String name) {
            this.actorName = name;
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


    private SpriteEntity findMatchingGroove(BaseTouchEntity entity, final WordInfo2 wordInfo) {
        // Narrows the pane's entities to grooves the select touches that hold its word and pass
        // the state-2 filter, then returns the one nearest the select. onTouchCancel treats null
        // as a miss.
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(entity));
        query.addFilter(new EntityFilter() { public boolean accept(Entity e) { return e.getValue().equals(wordInfo.getWord()); } });
        query.addFilter(new CountFilter(2));

        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getEntities()), entity);
    }


}
