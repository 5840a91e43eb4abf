/*
 * Runs a word-ordering drag game. Words come from the asset table or the game argument and are
 * shuffled onto draggable cards, which sliding actors carry in. Each card must be dropped on the
 * groove at its word's original position. getExtraAssets fills the word lists and asset entries,
 * create links cards to their WordInfo2 records and tags the grooves, and onStart plays the intro
 * and brings the actors in. Pressing a card detaches it from its actor, and releasing it either
 * locks it into the groove or sends it back. Once every groove is filled, the pane plays a closing
 * animation and finishes.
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
import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import e.f.c.a.wrap.RunnableAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordinBesomPane extends BaseAiChineseContentPane {

    /**
     * Shuffled order: entry i belongs to create_select i and to actor create_actor i, and create
     * hands it to that card as user data.
     */
    private List<WordInfo2> wordInfos;
    /**
     * Built in create and used by onStart and the finishing sequence, so create must run before
     * either of them.
     */
    private BoardDimmer dimHandler;
    /**
     * Original order: words[i] becomes the tag of groove_(i+1), which is the groove that accepts
     * the card carrying that word.
     */
    private String[] words;

    public WordinBesomPane(String[] gameArguments, JadeAssetInfo[] gameAssets, BasePaneWorld world) {
        super(gameArguments, gameAssets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<>();

        // Asset names such as word_1 and word_2 take precedence: when any exist, their values
        // replace the list parsed from the second game argument.
        List<String> id = PatternMatcher.match(world.getAssetTable().getNames(), "word_[0-9]+");

        // The argument list is always parsed, even when the asset table overrides it just below.
        words = ArgumentParser.getInstance().parse(gameArguments[1]).getWords().split(",");

        if (!id.isEmpty()) {
            words = new String[id.size()];
            for (int i = 0; i < id.size(); i++) {
                words[i] = world.getAssetTable().getValue(id.get(i));
            }
        }
        List<WordInfo2> temp = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // Slot names follow original order, so words[i] gets white_(i+1), the image later
            // revealed on groove_(i+1).
            temp.add(new WordInfo2(words[i], "white_" + (i + 1)));
        }

        // 打乱顺序，直到至少三个字不在原位（可错位的字不足三个时，取可达到的最大数）
        final int required = Math.min(3, RandomUtil.maxMisplaced(words));
        // Counts positions whose shuffled word differs from words[i]. Duplicate words compare
        // equal and count as in place even when swapped. Example: words a,b,c,d shuffled to
        // b,a,c,d gives a count of 2, below 3, so it shuffles again. With required at 0, the first
        // shuffle is kept.
        do {
            RandomUtil.shuffle(temp);
            int count = 0;
            for (int i = 0; i < temp.size(); i++) {
                if (!temp.get(i).getWord().equals(words[i])) {
                    count++;
                }
            }
            if (count >= required) {
                break;
            }
        } while (true);

        // The kept copy has the same order as temp, so temp and wordInfos agree index for index
        // below.
        wordInfos = new ArrayList<>(temp);

        // 创建动画位置
        for (int i = 0; i < words.length; i++) {
            // One attachment actor per position at placeholder_actor_(i+1); its name is reused
            // below as the groove name of the card with the same index.
            String creatActorName = NameBuilder.build("create_actor", i);
            String params = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{creatActorName, "placeholder_actor_" + (i + 1), "actor"});
            assets.add(new JadeAssetInfo(creatActorName, "VALUE", params));
        }
        // 创建选字
        for (int i = 0; i < words.length; i++) {
            String createSelectName = NameBuilder.build("create_select", i);
            String image = "placeholder_word_" + (i + 1);
            // Card i takes the shuffled word's slot asset and voice, so picture and sound stay
            // paired with the word even though positions are mixed.
            String asset = wordInfos.get(i).getSlotName();
            // The stored groove name is the actor's name, which create, onTouchDown and
            // onTouchCancel use to find the actor that carries this card.
            wordInfos.get(i).setGrooveName(NameBuilder.build("create_actor", i));
            String params = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[]{createSelectName, image, asset, temp.get(i).getWord()});
            assets.add(new JadeAssetInfo(createSelectName, "VALUE", params));
        }
        // The pane's own entries follow those of the base class.
        return ArrayUtils.concat(new JadeAssetInfo[][]{
                super.getExtraAssets(),
                assets.toArray(new JadeAssetInfo[0]),
        });
    }

    @Override
    public boolean isLocked() {
        // CountFilter(1) corresponds to the setState(1) done on a correct drop, while create
        // starts every groove at state 2. The pane therefore counts as locked only once each
        // groove has taken its card.
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getEntities(), "groove"), filters);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence sequence = new ActionSequence();

        // 开始滑入
        sequence.add(groupAssetValues("letter_pop_up_1"));

        // 显示底座
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        // Grooves and sites appear before the voices play, so the board is visible while the
        // instructions run.
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        // 显示逗号
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));

        // 生字語音
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        // 指导语音
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
        // 遮罩
        sequence.add(dimHandler.createShowAction());
        // The exit transition follows the dimming and comes before the asynchronous instruction
        // voice and the slide-in.
        sequence.add(createExitTransition());

        // 指导语音
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getGameInfoValue().getName(), gameArguments[1]}));

        // 滑入动画
        sequence.add(groupAssetValues("object_slide_in_2"));
        // The card sound plays once the slide-in group has been queued, right before the actors
        // are brought in.
        sequence.add(createSoundAction("card"));
        // 选字滑入

        sequence.add(new ActionCallback() {
            @Override
            protected void addActions(ActionList list) {
                // Cards and actors are paired by list position, so both filters must return them
                // in index order, and selectList must be at least as long as groveList.
                List<Entity> selectList = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                List<Entity> groveList = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

                for (int i = 0; i < groveList.size(); i++) {
                    final BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selectList.get(i);
                    final BaseAttachmentEntity actor = (BaseAttachmentEntity) groveList.get(i);
                    list.add(new ActionGroup() {
                        @Override
                        protected void buildSequence(ActionSequence sequence) {

                            // Links actor and card through the att bone before the actor moves.
                            // The Tween.from below starts the actor one world width right of its
                            // current X and brings it back over 3 units, taking the card along.
                            // onTouchDown removes this link, and a wrong drop restores it.
                            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(select.getName())}));
                            //动画播放
                            sequence.add((ActionFactory.playAnimation(actor, (String[]) null, "idle")));

                            //                    移动动作
                            sequence.add(new TweenAction(world.getTweenManager(), Tween.from(actor, EntityAccessor.X, 3)
                                    .target(actor.getX() + world.getWidth())));
                            // 更新选字的属性
                            sequence.add(getExtendedAction("entity_attribute:name=?,operation=update",
                                    new String[]{stripPanePrefix(select.getName())}));
                        }
                    });
                }
            }
        });
        // Nothing in the intro runs until start; the sequence was only assembled above.
        sequence.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        ActionSequence sequence = new ActionSequence();

        // The user data is the WordInfo2 set in create, so only create_select cards are expected
        // here.
        WordInfo2 info = (WordInfo2) entity.getUserData();
        // Gives the nearest groove that touches the card, carries the card's word as tag and is
        // still at state 2; a drop away from every such groove gives null.
        SpriteEntity sprite = findDropTarget(entity, info);

        // Checks the filter's conditions again. A null target falls through to the wrong-answer
        // branch.
        if ((sprite != null) && (sprite.getTag().equals(info.getWord()) && (sprite.getState() == 2))) {

            // grooveName holds the actor's name, so target is the actor that brought this card in;
            // it is tweened off screen below.
            SpineAnimationEntity target = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.getUserData()).getGrooveName()));
            // 正确反馈
            sequence.add(groupAssetValues("correct"));

            // Set at once rather than queued, so isLocked below already counts this groove and a
            // later drop cannot pick it again before the sequence plays.
            sprite.setState(1);

            // Touch is turned off before settling, so the card cannot be grabbed while it moves
            // into place.
            sequence.add(ActionFactory.disableTouch(entity));
            // The settle target is the groove position relative to the world origin; a groove at
            // world X 640 with origin X 40 gives 600.
            sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(entity.getName()),
                            String.valueOf(EntityUtil.getEntityX(sprite) - world.getOriginX()),
                            String.valueOf(EntityUtil.getEntityY(sprite) - world.getOriginY())}));
            // The card is hidden and its slot image is shown at the groove instead. Example: words
            // a,b,c shuffled to c,a,b puts c on card 0, which matches groove_3 tagged c and
            // reveals white_3.
            sequence.add(ActionFactory.hide(new Entity[]{entity}));
            sequence.add(ActionFactory.show(new Entity[]{getEntityByName(info.getSlotName())}));
            sequence.add(ActionFactory.moveTo(getEntityByName(info.getSlotName()), EntityUtil.getEntityPositionCopy(sprite)));
            sequence.add(groupAssetValues("object_slide_in_2"));
            // The hidden card moves to the foreground layer, then the actor leaves to the left,
            // ending at its own width plus 100 before X 0.
            sequence.add(ActionFactory.moveToLayer(getEntityByName("placeholder_foreground").getLayer(), new Entity[]{entity}));
            //            移出屏幕
            sequence.add(new TweenAction(world.getTweenManager(), Tween.to(target, EntityAccessor.X, 3)
                    .target(-target.getWidth() - 100)));

            // 游戏完成
            if (isLocked()) {

                // The _2 comma set fades in to replace the look of the _1 set shown at the start.
                List<Entity> new_signs = EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2");
                List<Entity> discolors = EntityUtil.filterEntitiesByName(getEntities(), "discolor");
                // The discolor entities are shown first so the fade below is visible.
                sequence.add(ActionFactory.show(discolors.toArray(new Entity[0])));

                // 逗号变色动画
                sequence.add(new ActionCallback() {
                    @Override
                    protected void addActions(ActionList list) {
                        for (Entity d : discolors) {

                            // Tween.from starts each discolor layer at alpha 0 and brings it back
                            // to its current alpha over 0.5.
                            list.add(new TweenAction(world.getTweenManager(), Tween.from(d, EntityAccessor.ALPHA, 0.5f).target(0)));
                        }
                        for (Entity nSign : new_signs) {
                            list.add(ActionFactory.show(new Entity[]{nSign}));
                            // Alpha is zeroed after showing, so each new sign fades from invisible
                            // up to 1.
                            list.add(ActionFactory.setAlpha(nSign, 0));
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(nSign, EntityAccessor.ALPHA, 0.5f).target(1)));
                        }
                    }
                });
                // A short pause after the color change, then the word voice plays once more.
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
                sequence.add(

                        getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));

                // 全部移出屏幕
                sequence.add(new ActionCallback() {
                    @Override
                    protected void addActions(ActionList list) {
                        // 移动底座和选字
                        for (int i = 0; i < words.length; i++) {
                            // Every groove and slot image rises by one world height. The loop runs
                            // over words.length, so groove_N and white_N must exist for each word.
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                    .target(getEntityByName("groove_" + (i + 1)).getY() + world.getHeight())));
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6f)
                                    .target(getEntityByName("white_" + (i + 1)).getY() + world.getHeight())));
                        }
                        // 移动底座
                        for (Entity removeSit : EntityUtil.filterEntitiesByName(getEntities(), "site")) {
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(removeSit, EntityAccessor.Y, 0.6f)
                                    .target(removeSit.getY() + world.getHeight())));
                        }
                        // 移动逗号
                        List<Entity> signs = EntityUtil.filterEntitiesByPane(WordinBesomPane.this, getEntities(), "sign_comma_[0-9]+_[0-9]+");
                        // The pattern matches both comma sets, _1 and _2, so all signs leave
                        // together.
                        for (int i = 0; i < signs.size(); i++) {
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(signs.get(i), EntityAccessor.Y, 0.6f)
                                    .target(signs.get(i).getY() + world.getHeight())));
                        }
                        // 移动变色层
                        if (!discolors.isEmpty()) {
                            for (Entity discolor : discolors) {

                                list.add(new TweenAction(world.getTweenManager(), Tween.to(discolor, EntityAccessor.Y, 0.6f)
                                        .target(discolor.getY() + world.getHeight())));
                            }
                        }
                    }
                }

                );
                // A short pause after the board has left, before the dimmer is removed.
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                // 遮罩消失
                sequence.add(dimHandler.createHideAction());
                sequence.add(new RunnableAction() {
                    @Override
                    public void run() {

                        // Finishes only after the dimmer is hidden, as the last queued step.
                        WordinBesomPane.this.finish();
                    }
                });
            }

        } else {
            // 错误反馈
            sequence.add(groupAssetValues("incorrect"));
            // The card wobbles, returns to where the drag started, and is linked to its actor
            // again.
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(entity.getName())}));
            // Restores the link that onTouchDown removed, so the card sits on its actor again.
            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{info.getGrooveName(), stripPanePrefix(entity.getName())}));
        }
        sequence.start();
    }

    @Override
    public void onTouchDown(final BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        // Each press on a card detaches it from its actor, so it can move freely while dragged.
        ActionSequence sequence = new ActionSequence();
        // 删除跟随动画
        sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?",
                new String[]{((WordInfo2) entity.getUserData()).getGrooveName()}));
        sequence.start();
    }

    @Override
    public void create() {
        // The base create must run first, since the lookups below need the created entities; words
        // and wordInfos come from getExtraAssets.
        super.create();

        // 放置选字和底座
        List<Entity> createSignList = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // Index i ties card i to wordInfos.get(i) and groove_(i+1) to words[i], so the filter must
        // list cards in creation order.
        for (int i = 0; i < createSignList.size(); i++) {

            ((BaseDraggableSpineEntity) createSignList.get(i)).setUserData(wordInfos.get(i));
            ((BaseDraggableSpineEntity) createSignList.get(i)).setDragMargin(30f);

            // Scale is random between 0.8 and 1.0; the actor paired with the card is given the
            // same scale a few lines below.
            createSignList.get(i).setScale(RandomUtil.random(0.8f, 1.0f));

            // The tag is the word this groove accepts, compared in findDropTarget and
            // onTouchCancel.
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
            getEntityByName("groove_" + (i + 1)).setDropMargin(40f);
            // State 2 marks the groove as open; a correct drop moves it to 1.
            getEntityByName("groove_" + (i + 1)).setState(2);
            // The actor is found by the grooveName in the user data set just above.
            getEntityByName(((WordInfo2) ((BaseDraggableSpineEntity) createSignList.get(i)).getUserData()).grooveName).setScale(createSignList.get(i).getScale());
        }
        // 设置 挂载 图片
        List<Entity> createGroveList = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        for (Entity Entity : createGroveList) {
            // The att bone index positions both frames, one on the background layer and one on the
            // foreground layer.
            int boneId = ((SpineAnimationEntity) Entity).findBoneIndex("att");
            BaseAttachmentEntity actor = (BaseAttachmentEntity) Entity;
            actor.setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background").getLayer(), 0, boneId),
                    new AnimationFrame(getEntityByName("placeholder_foreground").getLayer(), boneId)
            });
        }
        // 遮罩创建
        dimHandler = BoardDimmer.create(this);
    }

    // 寻找目标位置
    private SpriteEntity findDropTarget(BaseTouchEntity entity, final WordInfo2 field) {
        // A drop counts only for a groove that passes every filter added below.
        final EntityQuery query = new EntityQuery();

        // 查找底座
        query.addFilter(new NameFilter("groove"));

        // 查找到选字的匹配底座（可能有重合）
        query.addFilter(new TouchFilter(entity));

        // Compares each groove's tag with equals, so the grooves reaching this filter need the
        // non-null tags set in create.
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return entity.getTag().equals(field.getWord());
            }
        });

        // 状态为2，剔除已填选过的
        query.addFilter(new CountFilter(2));

        // More than one groove can overlap the card, so the nearest match is returned and cast to
        // SpriteEntity.
        List<Entity> result = query.apply(getEntities());

        return (SpriteEntity) EntityUtil.findNearestEntity(result, entity);
    }

    /**
     * Per-word record shared by a card and its data: the word, the slot image of its original
     * position, and the name of the actor that carries it.
     */
    private class WordInfo2 {

        private String word;
        private String slotName;
        private String grooveName;

        /**
         * The name given here is the slot image name white_N, with N taken from the word's
         * original index.
         */
        public WordInfo2(String word, String name) {
            super();
            this.word = word;
            this.slotName = name;
        }

        public String getSlotName() {
            return slotName;
        }

        public String getWord() {
            return word;
        }

        /**
         * Set once in getExtraAssets to the name of the actor with the same index.
         */
        public void setGrooveName(String grooveName) {
            this.grooveName = grooveName;
        }

        public String getGrooveName() {
            return grooveName;
        }
    }
}
