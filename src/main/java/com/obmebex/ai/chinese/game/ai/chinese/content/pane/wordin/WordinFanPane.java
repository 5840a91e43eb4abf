/*
 * Runs a drag game in which a list of words is shuffled onto draggable cards, each carrying an
 * actor figure. The player drops each card into the groove tagged with that card's word.
 * getExtraAssets builds the word list, the shuffled WordInfo records and the entity specs for
 * actors and cards. create then binds each card to its record, tags each groove with the word in
 * its original order and builds the dimmer that onStart uses. Touch down detaches a card's actor;
 * touch cancel either settles the card in a matching groove or sends it back, and once isLocked
 * holds it plays the ending and calls finish.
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
import app.animation.tween.TweenFactory;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

public class WordinFanPane extends BaseAiChineseContentPane {

    /**
     * WordInfo records in shuffled order, filled by getExtraAssets: index i belongs to card
     * create_select i and actor create_actor i.
     */
    private List<WordInfo> wordInfos;
    private BoardDimmer dimHandler;
    /**
     * Words in their given order; create tags groove_(i+1) with words[i], so this order is the
     * answer the grooves expect.
     */
    private String[] words;

    public WordinFanPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
        super(gameArguments, assetInfos, world);
    }

    /**
     * 生成角色和拖拽词卡的资源信息
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {

        List<JadeAssetInfo> extras = new ArrayList<>();
        //1] 从题目参数中获取词。
        words = ArgumentParser.getInstance().parse(gameArguments[1]).getValue().split(",");

        //2) 如果存储中有 word_ 答案,采用存储中的答案
        if( PatternMatcher.count(world.getDataStore().getText(),"word_[0-9]+")>0){
            List<String> wordMatches= PatternMatcher.match(world.getDataStore().getText(),"word_[0-9]+");
            words=new String[wordMatches.size()];
            for (int i=0;i<wordMatches.size();i++){
                words[i]=world.getDataStore().getValue(wordMatches.get(i));
            }
        }

        //2] 将词和标签绑定
        List<WordInfo> wordInfos = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // slotId comes from the index before shuffling, so each record keeps the white_N name
            // of its own correct groove wherever its card ends up.
            wordInfos.add(new WordInfo(words[i], "white_" + (i + 1)));
        }

        //3] 打乱目标到不匹配
        final int needed = Math.min(3, RandomUtil.maxMisplaced(words));
        while (true) {
            RandomUtil.shuffle(wordInfos);

            int i = 0;
            // Compares by string value, so a repeated word landing on another copy's index counts
            // as in place. E.g. [a,b,c] shuffled to [c,a,b] gives 3 mismatches and ends the loop.
            for (int j = 0; j < wordInfos.size(); j++) {
                String word = wordInfos.get(j).getWord();
                if (!word.equals(words[j])) {
                    i++;
                }
            }
            // Reshuffles until at least three words sit away from their original index, so most
            // cards start in the wrong place. With fewer words, or too many repeated ones, it
            // settles for the most mismatched positions the words allow.
            if (i < needed) {
                continue;
            } else {
                break;
            }
        }
        // Copies the list, but the WordInfo objects are shared with the local list used below, so
        // setAssetName affects both.
        this.wordInfos = new ArrayList<>(wordInfos);

        // Actors are placed by position at placeholder_actor_N, not by word.
        for (int i = 0; i < words.length; i++) {
            final String assetName = NameBuilder.build("create_actor", i);
            final String strategy = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{assetName, "placeholder_actor_" + (i + 1), "actor"});

            extras.add(new JadeAssetInfo(assetName, "VALUE", strategy));

        }

        for (int i = 0; i < words.length; i++) {
            final String assetName = NameBuilder.build("create_select", i);
            final String slot = "placeholder_word_" + (i + 1);

            // The card at shuffled index i takes its word's white_N name as asset info and its
            // word as voice.
            final String name = this.wordInfos.get(i).getSlotId();

            // Ties the record to the actor with the same index, the one onStart attaches to this
            // card and onTouchCancel moves after a correct drop.
            this.wordInfos.get(i).setAssetName(NameBuilder.build("create_actor", i));
            final String strategy = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[]{assetName, slot, name, wordInfos.get(i).getWord()});

            extras.add(new JadeAssetInfo(assetName, "VALUE", strategy));
        }




        // <2> 将 super 和 extras 拓展的资源合并，一起加载并返回
        return ArrayUtils.concat(new JadeAssetInfo[][]{
                super.getExtraAssets(),
                extras.toArray(new JadeAssetInfo[0])});
    }

    /**
     * 判断所有槽是否都已满足条件
     */
    @Override
    public boolean isLocked() {


        // 全部条件满足即转场
        List<EntityFilter> filters = new ArrayList<>();
        // Each groove is checked with this filter; a correct drop moves a groove from state 2 to 1
        // just before isLocked is called, so the last correct drop is what can make this true.
        filters.add(new CountFilter(1));
        // 筛选出所有槽
        final List<Entity> grooves = EntityUtil.filterEntitiesByName(getEntities(), "groove");

        return EntityUtil.allMatch(grooves, filters);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Intro runs strictly in order: pop-up, fade-ins of grooves, sites and the first comma
        // set, then the word and instruction voices, before the dimmer and the card slide-in.
        final ActionSequence sequence = new ActionSequence();
        sequence.add(groupAssetValues("letter_pop_up_1"));
        sequence.add(ActionFactory.fadeIn(EntityUtil.filterEntitiesByName(getEntities(), "groove").toArray(new Entity[0])));
        sequence.add(ActionFactory.fadeIn(EntityUtil.filterEntitiesByName(getEntities(), "site").toArray(new Entity[0])));
        sequence.add(ActionFactory.fadeIn(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{getBookId()}));
        // dimHandler is built in create, so create has to run before onStart.
        sequence.add(dimHandler.createShowAction());

        sequence.add(createExitTransition());
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]",
                new String[]{getGameInfoValue().getValue(), gameArguments[1]}));

        sequence.add(groupAssetValues("object_slide_in_2"));
        sequence.add(createSoundAction("card"));
        // Built when reached, after the cards have slid in, so the entity lists hold the created
        // cards and actors. Cards and actors are paired by their position in the filtered lists; a
        // shorter card list would make get throw.
        sequence.add(new ActionCallback() {

            @Override
            protected void build(ActionList list) {

                final List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                final List<Entity> actors = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");

                for (int i = 0; i < actors.size(); i++) {


                    final BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    final BaseAttachmentEntity actor =  (BaseAttachmentEntity)  actors.get(i);
                    list.add(new ActionGroup() {

                        @Override
                        protected void build(ActionSequence group) {
                            // Attaches the actor to the card's att bone so it moves with the card,
                            // then plays "in" followed by "idle".
                            group.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                                    new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(select.getName())}));
                            group.add(ActionFactory.playAnimation(actor, new String[]{"in"}, "idle"));
                            group.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(select.getName())}));
                        }
                    });
                }
            }
        });


        sequence.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        // Runs when a card is released; every release either settles the card or sends it back.
        super.onTouchCancel(entity);

        ActionSequence sequence = new ActionSequence();

        WordinFanPane.WordInfo info = (WordinFanPane.WordInfo) entity.getData();
        SpriteEntity target = findDropTarget(entity, info);
        // A groove counts only while its state is 2, the value create gives every groove; the null
        // check covers releases with no nearby matching groove.
        if (target != null && target.getTag().equals(info.getWord()) && target.getState() == 2) {
            BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordinFanPane.WordInfo) entity.getData()).getAssetName()));

            sequence.add(groupAssetValues("correct"));
            // Setting state 1 before isLocked below lets this drop count, and the state check
            // above then rejects later cards for this groove, so each groove takes one card.
            target.setState(1);
            sequence.add(ActionFactory.pickUp((Entity) entity));
            // The groove's position minus the content offset is the settle target, so the card
            // snaps onto the groove in 0.1 seconds before it fades out.
            sequence.add(getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                    new String[]{stripPanePrefix(entity.getName()), String.valueOf(EntityUtil.getEntityX(target) - world.getContentOffsetX()), String.valueOf(EntityUtil.getEntityY(target) - world.getContentOffsetY())}));
            sequence.add(ActionFactory.fadeOut(new Entity[]{entity}));
            // The faded card is replaced by its word's white_N entity, moved to a copy of the
            // groove's position so later groove moves do not drag it along.
            sequence.add(ActionFactory.fadeIn(new Entity[]{getEntityByName(info.getSlotId())}));
            sequence.add(ActionFactory.moveTo(getEntityByName(info.getSlotId()), EntityUtil.getEntityPositionCopy(target)));
            sequence.add(groupAssetValues("object_slide_in_2"));

            // The actor no longer follows the card after touch down, so it is tweened alone by one
            // view width along Y over 0.5 seconds.
            sequence.add(new TweenAction(world.getActionContext(), Tween.to(actor, EntityAccessor.Y, 0.5f).target(actor.getY() + world.getViewWidthPx())));

            // Evaluated while building this sequence, after the state change above, so the ending
            // is queued in the same sequence as the final drop.
            if (isLocked()) {
                final List<Entity> discolorEntities = EntityUtil.filterEntitiesByName(getEntities(), "discolor");
                sequence.add(ActionFactory.fadeIn(discolorEntities.toArray(new Entity[0])));
                sequence.add(new ActionCallback() {

                    @Override
                    protected void build(ActionList list) {


                        if (!discolorEntities.isEmpty()) {
                            for (Entity entity : discolorEntities) {

                                // Tween.from with target 0 makes each discolor entity's alpha rise
                                // from 0 back to its current value over 0.5 seconds.
                                list.add(new TweenAction(world.getActionContext(), Tween.from(entity, EntityAccessor.ALPHA, 0.5f).target(0.0f)));
                            }
                        } else {
                            list.add(new NoOpAction());
                        }
                    }
                });
                sequence.add(ActionFactory.fadeIn(EntityUtil.filterEntitiesByPane(this, getEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
                sequence.add(ActionFactory.delay(world.getActionContext(), 0.5f));
                sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                sequence.add(new ActionCallback() {

                    @Override
                    protected void build(ActionList list) {

                        // 完成情况下,所有游戏物体 都消失
                        int i = 0;
                        // i is incremented before use, so names run from 1 to the word count, e.g.
                        // 3 words tween groove_1..groove_3 and white_1..white_3.
                        while (i < words.length) {
                            i++;

                            list.add(new TweenAction(world.getActionContext(), Tween.to(getEntityByName("groove_" + i), EntityAccessor.Y, 0.6f)
                                    .target(getEntityByName("groove_" + i).getY() + world.getViewWidthPx())
                            ));// 打底板消失

                            list.add(new TweenAction(world.getActionContext(), Tween.to(getEntityByName("white_" + i), EntityAccessor.Y, 0.6f).target(getEntityByName("white_" + i).getY() + world.getViewWidthPx())));
                        }

                        final List<Entity> dashEntities = EntityUtil.filterEntitiesByName(getEntities(), "site");

                        for (Entity entity : dashEntities) {

                            list.add(new TweenAction(world.getActionContext(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getViewWidthPx())));

                        }
                        // The pattern matches both comma sets, the _1 set shown at start and the
                        // _2 set shown on completion.
                        final List<Entity> signCommaEntities = EntityUtil.filterEntitiesByPane(WordinFanPane.this, getEntities(), "sign_comma_[0-9]+_[0-9]+");

                        for (int j = 0; j < signCommaEntities.size(); j++) {
                            list.add(new TweenAction(world.getActionContext(), Tween.to(signCommaEntities.get(j), EntityAccessor.Y, 0.6f).target(signCommaEntities.get(j).getY() + world.getViewWidthPx())));

                        }



                        for (Entity entity : discolorEntities) {
                            list.add(new TweenAction(world.getActionContext(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getViewWidthPx())));
                        }
                    }


                });

                // finish is reached only after the short delay and the dimmer's hide action have
                // run.
                sequence.add(ActionFactory.delay(world.getActionContext(), 0.25f));
                sequence.add(dimHandler.createHideAction());
                sequence.add(new InstantAction() {

                    @Override
                    public void execute() {

                        finish();
                    }
                });
            }

        } else {
            // Also taken when no groove was found, so a drop on empty space plays the incorrect
            // feedback too.
            sequence.add(groupAssetValues("incorrect"));
            sequence.add(new TweenAction(world.getActionContext(), TweenFactory.wobble(entity)));

            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(entity.getName())}));

            // The card returns to its start, so the actor is attached to its bone again, undoing
            // the removal done at touch down.
            sequence.add(getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                    new String[]{info.getAssetName(), stripPanePrefix(entity.getName())}));
        }

        sequence.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        ActionSequence sequence = new ActionSequence();

        WordInfo info = (WordInfo) entity.getData();

        // Detaches the actor from the card while it is dragged, so the actor stays put until the
        // release decides what happens to it.
        sequence.add(getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{info.getAssetName()}));

        sequence.start();
    }

    @Override
    public void create() {
        super.create();

        // <1> 获取所有游戏物体，初始化游戏位置、绑定数据
        final List<Entity> selectEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // Cards get records in shuffled order while grooves get words in original order, which is
        // what makes most cards start over the wrong groove.
        for (int i = 0; i < selectEntities.size(); i++) {
            ((BaseDraggableSpineEntity) selectEntities.get(i)).setData(wordInfos.get(i));
            getEntityByName("groove_" + (i + 1)).setTag((Object) words[i]);
            // Widens the groove's touch area by 50 so drops near its edge still hit it in
            // findDropTarget.
            getEntityByName("groove_" + (i + 1)).setTouchPadding(50.0f);
            getEntityByName("groove_" + (i + 1)).setState(2);
            selectEntities.get(i).setOriginY(50f);
        }

        final List<Entity> actorEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        for (int i = 0; i < actorEntities.size(); i++) {
            // Each actor gets two frames built from the z-orders of its Nth background and
            // foreground placeholders and the index of its att slot.
            int slotIndex = ((SpineAnimationEntity) actorEntities.get(i)).findSlotIndex("att");
            ((BaseAttachmentEntity) actorEntities.get(i)).setFrames(new AnimationFrame[]{
                    new AnimationFrame(getEntityByName("placeholder_background_" + (i + 1)).getZOrder(), 0, slotIndex),
                    new AnimationFrame(getEntityByName("placeholder_foreground_" + (i + 1)).getZOrder(), slotIndex)
            });
        }

        // Must exist before onStart, whose intro sequence uses its show action; onTouchCancel uses
        // its hide action.
        dimHandler = BoardDimmer.create(this);

    }

    /**
     * 采用邻近最近原则，只会返回一个疑似目标
     */
    private SpriteEntity findDropTarget(BaseTouchEntity entity, WordInfo info) {

        // Combines name, touch, tag and state filters, so only an open groove under the card that
        // expects this card's word can be returned.
        EntityQuery query = new EntityQuery();
        query.add(new NameFilter("groove"));
        query.add(new TouchFilter(entity));
        query.add(new EntityFilter() {
            @Override
            public boolean matches(Entity input) {
                return input.getTag().equals(info.getWord());
            }
        });
        query.add(new CountFilter(2));
        List<Entity> matchedEntities = query.execute(getEntities());

        // Of the matches, only the one nearest the card is returned.
        return (SpriteEntity) EntityUtil.findNearestEntity(matchedEntities, entity);
    }

    /**
     * Binds a word to the white_N name of its correct groove and to the actor name set after
     * shuffling; it is stored as each card's data.
     */
    private class WordInfo {

        private String word;
        private String slotId;
        private String assetName;

        public WordInfo(String word, String slotId) {
            this.word = word;
            this.slotId = slotId;
        }

        public void setAssetName(String assetName) {
            this.assetName = assetName;
        }

        public String getSlotId() {
            return slotId;
        }

        public String getWord() {
            return word;
        }

        public String getAssetName() {
            return assetName;
        }
    }

}
