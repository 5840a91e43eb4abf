/*
 * Runs a word-matching round in which each draggable word image carries an actor entity on its att
 * bone and must be dropped on the groove tagged with that word. getExtraAssets reads the word
 * list, shuffles it and emits creation entries for one actor and one draggable per word. create
 * then binds each draggable to its shuffled WordInfo2, tags the grooves with the words in their
 * original order and builds the dimmer. onStart plays the intro and attaches the actors;
 * onTouchDown detaches an actor, and onTouchCancel either settles a correct drop or reverts a
 * wrong one, playing the outro and calling finish once isLocked reports every groove filled.
 * words, wordInfos and dimHandler are shared fields, so getExtraAssets must run before create, and
 * create before onStart.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordin;

import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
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
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.util.text.format.StringFormatter;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import app.vocab.cache.ArgumentParser;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 识词
 * 
 * 苹果
 */
public class WordinApplePane extends BaseAiChineseContentPane {

    /**
     * Built in create; onStart uses it to show the dim layer and onTouchCancel to hide it after
     * the last correct drop, so it is null until create has run.
     */
    private BoardDimmer dimHandler;
    
    /**
     * Words in their original order: index i is the word that groove_(i+1) expects, while
     * wordInfos holds the shuffled order.
     */
    private String[] words;

    /**
     * Shuffled per-word records; entry i becomes the user data of the draggable create_select_i
     * and supplies its slot image and voice.
     */
    private List<WordInfo2> wordInfos;
    
    
    /**
     * Besides returning creation entries, this fills words and wordInfos, which create reads, so
     * it has to run before create.
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {

        List<JadeAssetInfo> loadAssetList = new ArrayList<JadeAssetInfo>();
        
        // Config keys such as word_1 or word_12; when any exist, their values replace the list
        // derived from the game argument below.
        List<String> wordList = PatternMatcher.match(world.getAssetConfig().getKeys(), "word_[0-9]+");
        
        // The argument lookup always runs, even when config keys override it; a words string of
        // "a,b,c" gives three entries.
        words = ArgumentParser.getInstance().lookup(gameArguments[1]).getWords().split(",");

        if (!wordList.isEmpty()) {
            
            // The words follow the order in which PatternMatcher returned the keys.
            words = new String[wordList.size()];
            
            for (int i = 0; i < wordList.size(); i++) {
                
                words[i] = world.getAssetConfig().getString(wordList.get(i));
            }
        }

        wordInfos = new ArrayList<WordInfo2>();
        
        for (int i = 0; i < words.length; i++) {
            
            // The slot name is assigned before shuffling, so a word keeps its own white_ image
            // wherever the shuffle moves it: the word at index 0 always owns white_1.
            WordInfo2 info = new WordInfo2(words[i], "white_" + (i + 1));
            
            wordInfos.add(info);
        }
        

        // 打乱顺序，直到至少 3 个词（或最多可移动的词数）不在原位置
        int target = Math.min(3, RandomUtil.maxMisplaced(words));
        while (true) {
            
            // Counts words that moved away from their original index, despite the name rightCount.
            // With fewer than three words that can land on a different string, the target drops
            // to the most that can move. Example: words a,b,c shuffled to c,a,b
            // moves all 3 and is kept; a,c,b moves only 2 and is shuffled again.
            RandomUtil.shuffle(wordInfos);
            
            int rightCount = 0;
            
            for (int i = 0; i < wordInfos.size(); i++) {
                
                
                // Compares against the unshuffled word at the same index, so equal words count as
                // unmoved; with words a,a,b, swapping the two a's counts zero moved.
                if (!wordInfos.get(i).getWord().equals(words[i])) {
                    
                    rightCount++;
                }
            }
            
            if (rightCount >= target) {
                
                break;
            }
        }
        
        for (int i = 0; i < words.length; i++) { 
            
            // The same NameBuilder call is repeated in the next loop, so actor i and draggable i
            // are linked only by sharing the index i.
            String key = NameBuilder.build("create_actor", i); //执行 create
            
            // Each %s is filled in order: entity name, the placeholder_actor_(i+1) position and
            // the "actor" asset, giving one attachment entity per word.
            String value = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s", 
                    new String[] {
                            key,
                            "placeholder_actor_" + (i + 1),
                            "actor"});
            
            loadAssetList.add(new JadeAssetInfo(key, "VALUE", value));
        } 
        
        
        for (int i = 0; i < words.length; i++) { 
            
            String key = NameBuilder.build("create_select", i); //执行 create
            
            String placeHolder = "placeholder_word_" + (i + 1);
            
            // Uses the shuffled entry, so with words a,b,c shuffled to c,a,b, create_select_0 gets
            // slot white_3 and voice c.
            String assetInfo = wordInfos.get(i).getSlotName();
            
            // Stores the actor name that create, onTouchDown and onTouchCancel later use to find
            // the actor paired with this draggable.
            wordInfos.get(i).setActor(NameBuilder.build("create_actor", i));
            
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,voice=%s",
                    new String[] {
                            key,
                            placeHolder, 
                            assetInfo, 
                            wordInfos.get(i).getWord()});
            
            loadAssetList.add(new JadeAssetInfo(key, "VALUE", value));
        } 
        
        

        // The superclass assets come first, followed by all actor entries and then all draggable
        // entries.
        return ArrayUtils.concat(new JadeAssetInfo[][] {super.getExtraAssets(), loadAssetList.toArray(new JadeAssetInfo[0])});
    }
    
    /**
     * Checks every entity whose name matches groove against a CountFilter built with 1, the state
     * onTouchCancel writes into a groove on a correct drop; create starts every groove at 2.
     */
    @Override
    public boolean isLocked() {
        // 所有灌篮成功
        List<EntityFilter> filterList = new ArrayList<EntityFilter>();
        filterList.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove"), filterList);
    }
    

    @Override
    public void onStart() {
        super.onStart();
        // Actions are queued here and only begin when start is called at the end of the method,
        // after the intro steps and before the actor setup.
        ActionSequence sequence = new ActionSequence();

        // 0. 字弹出
        sequence.add(groupAssetValues("letter_pop_up_1"));

        // 1.显示灌篮
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "groove").toArray(new Entity[0])));

        // 2. 显示 site
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getPaneEntities(), "site").toArray(new Entity[0])));

        
        // 3. 句子 显示
        sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));


        // 4.【句子朗读】
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[] {
                gameArguments[1]
        }));

        // 5.【语音】指令
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[] {
                getBookId()
        }));

        // 6.背景色块显示
        sequence.add(dimHandler.createShowAction());

        sequence.add(createExitTransition());

        // 7.【语音】异步播放指令
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_instruction:?_?],operation=[async]", new String[] {
                getGameInfoValue().getId(),
                gameArguments[1]
        }));

        // 8.【音效】滑入
        sequence.add(groupAssetValues("object_slide_in_2"));

        // 9. 每个 actor 跟随对应拖动图片的 att 骨骼，播放 in 后待机
        sequence.add(new ActionCallback() {

            @Override
            protected void prepare(ActionList actions) {

                // Draggables and actors are paired by list position, matching the shared index
                // that getExtraAssets gave create_select_i and create_actor_i.
                List<Entity> selects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
                List<Entity> actors = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_actor");
                
                // The loop is bounded by the actor count, so selects must hold at least as many
                // entries or get(i) fails.
                for (int i = 0; i < actors.size(); i++) {

                    BaseDraggableSpineEntity select = (BaseDraggableSpineEntity) selects.get(i);
                    BaseAttachmentEntity actor = (BaseAttachmentEntity) actors.get(i);
                    
                    actions.add(new ActionGroup() {

                        @Override
                        protected void build(ActionSequence sequence) { 


                            // The actor follows the draggable's att bone, so dragging the word
                            // image also carries its actor; both names are passed without the pane
                            // prefix.
                            sequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att", 
                                    new String[] {
                                            stripPanePrefix(actor.getName()), 
                                            stripPanePrefix(select.getName()), 
                                            }));

                            
                            // Plays the "in" animation once and then leaves the actor on "idle".
                            sequence.add(ActionFactory.playAnimation(actor, new String[] { "in" }, "idle"));
                           
                            
                            sequence.add(buildFeedbackJson("entity_attribute:name=?,operation=update", new String[] {
                                    stripPanePrefix(select.getName())
                            }));
                            
                        }
                    });
                }
            }
        });
        
        sequence.start();
    }
    
    /**
     * Per-word record holding the word text, the name of its white slot entity and the name of the
     * actor created at the same index.
     */
    private class WordInfo2 {
        
        private String word;
    
        private String slotName;
        
        private String actor;
        
        
        public WordInfo2(String word, String slotName) {
            this.word = word;
            this.slotName = slotName;
        }
        
        
        public void setActor(String actor) {
            this.actor = actor;
        }
        
        public String getSlotName() {
            return slotName;
        }
        
        public String getWord() {
            return word;
        }
        
        public String getActor() {
            return actor;
        }
    }
    
    /** 放下拖动的词语，判断是否落在对应的灌篮上 */
    @Override
    public void onTouchCancel(final BaseTouchEntity entity) {
        super.onTouchCancel(entity); 
        
        ActionSequence sequence = new ActionSequence(); 
        // User data is set in create on every create_select draggable, so the cast expects one of
        // those entities.
        WordInfo2 wordInfo = (WordInfo2) entity.getUserData();
        // Returns null when no groove passes the filters, which leads to the wrong-drop branch
        // below.
        SpriteEntity groove = findGroove(entity, wordInfo);
        
        // Tag and state are checked again so that a groove already filled by an earlier drop
        // (state 1) rejects a second word.
        if (groove != null && groove.getTag().equals(wordInfo.getWord()) && groove.getState() == 2) { 
            
            BaseAttachmentEntity actor = (BaseAttachmentEntity) getEntityByName(stripPanePrefix(((WordInfo2) entity.getUserData()).getActor()));
            
            // 1.反馈音效
            sequence.add(groupAssetValues("correct")); 
            
            // Set at once rather than inside the sequence, so the isLocked check below already
            // counts this groove. The actor tween that follows raises it by the view height plus
            // 300 over 0.5 s; for example, Y 100 with a view height of 1080 gives 1480.
            groove.setState(1); // 标记灌篮已填充
            
            // Touch is locked before the drag settles. The settle target is the groove position
            // minus the world offset; for example, a groove at x 500 with offsetX 40 gives 460.
            sequence.add(ActionFactory.lockTouch(entity)); 
            
            // 3.拖动图片吸附到灌篮上
            sequence.add(buildFeedbackJson("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]", new String[] { 
                    stripPanePrefix(entity.getName()),
                    String.valueOf(EntityUtil.getEntityX(groove) - world.getOffsetX()),
                    String.valueOf(EntityUtil.getEntityY(groove) - world.getOffsetY())}));
            
            // 4.隐藏拖动图片
            sequence.add(ActionFactory.hide(new Entity[] {entity}));
            
            // 显示白底
            sequence.add(ActionFactory.show(new Entity[] {getEntityByName(wordInfo.getSlotName())}));

            // 5.白底移动到灌篮位置
            sequence.add(ActionFactory.moveTo(getEntityByName(wordInfo.getSlotName()), EntityUtil.getEntityPositionCopy(groove)));
            

            // 音效
            sequence.add(groupAssetValues("object_slide_in_2"));
            
            // 7.actor 向上飞出
            sequence.add(new TweenAction(world.getTweenManager(),
                    Tween.to(actor, EntityAccessor.Y, 0.5f).target(actor.getY() + world.getViewHeight() + 300)));

            // 8.全部灌篮填充后
            if (isLocked()) {

                // 显示句子第二部分
                sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));

                // 等待 0.5 秒
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.5F));

                // 9.【句子朗读】
                sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?]", new String[] {
                        gameArguments[1]
                }));

                // 出口动画或指定场景：所有元素向上飞出
                if (isTransitionOut() || getBookId().equals("book10_scene2") || getBookId().equals("book9_scene3") || getBookId().equals("book33_scene6")

                    || getBookId().equals("book38_scene8") || getBookId().equals("book36_scene9") || getBookId().equals("book39_scene4") 
                    || getBookId().equals("book45_scene8") || getBookId().equals("book40_scene4") || getBookId().equals("book49_scene2") 

                    || getBookId().equals("book57_scene6") || getBookId().equals("book60_scene4")) {
                    
                    
                    // Fly-out runs only when isTransitionOut is true or the book id is one of the
                    // listed scenes; otherwise the flow goes straight to the delay and the dim
                    // hide.
                    sequence.add(new ActionCallback() {
                        
                        // Start Y values are read when the callback prepares its actions, that is,
                        // after the earlier steps of the sequence have run.
                        @Override
                        protected void prepare(ActionList actions) {
                    
                            // Assumes groove_1..groove_n and white_1..white_n exist for the n
                            // words; each moves up by the view height over 0.6 s, so Y 200 with a
                            // height of 1080 ends at 1280.
                            for (int i = 0; i < words.length; i++) {
                                
                                // 灌篮、白底飞出
                                actions.add(new TweenAction(world.getTweenManager(),
                                        Tween.to(getEntityByName("groove_" + (i + 1)), EntityAccessor.Y, 0.6F).target(
                                                getEntityByName("groove_" + (i + 1)).getY() + world.getViewHeight())));
                                
                                actions.add(new TweenAction(world.getTweenManager(),
                                        Tween.to(getEntityByName("white_" + (i + 1)), EntityAccessor.Y, 0.6F).target(
                                                getEntityByName("white_" + (i + 1)).getY() + world.getViewHeight())));
                            }
                            
                            // Every site entity shown in onStart is lifted by the same amount.
                            for (Entity site : EntityUtil.filterEntitiesByName(getPaneEntities(),
                                    "site")) {
                                actions.add(new TweenAction(world.getTweenManager(),
                                        Tween.to(site, EntityAccessor.Y, 0.6F).target(
                                                site.getY() + world.getViewHeight())));
                            }
                            
                            // This pattern matches both sentence parts, the _1 signs shown in
                            // onStart and the _2 signs shown above.
                            List<Entity> sentences = EntityUtil.filterEntitiesByPane(WordinApplePane.this, getPaneEntities(), "sign_comma_[0-9]+_[0-9]+");
                            for (int i = 0; i < sentences.size(); i++) {
                                
                                // 句子飞出
                                actions.add(new TweenAction(world.getTweenManager(),
                                        Tween.to(sentences.get(i), EntityAccessor.Y, 0.6F).target(
                                                sentences.get(i).getY() + world.getViewHeight())));
                            }
                        }
                    });
                }

                // Short pause so the fly-out tweens are queued before the dim layer is hidden.
                sequence.add(ActionFactory.delay(world.getTweenManager(), 0.25F));
                // 10.背景色块消失
                sequence.add(dimHandler.hideAction());
                

                // finish is wrapped in an InstantAction so it runs as the last step of the
                // sequence rather than as soon as the last drop is handled.
                sequence.add(new InstantAction() {
                    @Override
                    public void execute() {
                        finish();
                    }
                });
            }
        } else {
            // 错误：播放错误音效，抖动后返回原位置
            sequence.add(groupAssetValues("incorrect"));
            // Reached on a null groove, a tag mismatch or an already filled groove; the draggable
            // wobbles before it is sent back.
            sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(entity)));

            // Returns the draggable over 0.15 s, after which the actor is attached to its att bone
            // again, undoing the removal done in onTouchDown.
            sequence.add(buildFeedbackJson("tween:operation=drag_revert,name=?,duration=0.15", new String[] {
                    stripPanePrefix(entity.getName())
            }));
            
            // 恢复 actor 跟随拖动图片的骨骼
            sequence.add(buildFeedbackJson("entity_handler:operation=bone_following,name=?,target=?,bone=att", 
                    new String[] { 
                            ((WordInfo2) entity.getUserData()).getActor(),
                            stripPanePrefix(entity.getName()) }));
        }
        sequence.start(); 
    }    
    
    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        // As soon as a draggable is pressed, its actor is detached from the bone. onTouchCancel
        // later either reattaches it on a wrong drop or flies it off screen on a correct one.
        super.onTouchDown(entity, x, y);
        
        ActionSequence sequence = new ActionSequence();
        
        // 按下时移除 actor 的骨骼跟随
        sequence.add(buildFeedbackJson("entity_handler:operation=remove_bone_following,name=?", new String[] {
                ((WordInfo2) entity.getUserData()).getActor() 
        }));
        
        sequence.start();
    }

    public WordinApplePane(String[] uiXmlName, JadeAssetInfo[] uiAssets, BasePaneWorld world) {
        super(uiXmlName, uiAssets, world); 
    }
    
    @Override
    public void create() {
        super.create();
        
        // Index i here must match wordInfos index i, which holds because getExtraAssets named
        // create_select_i from wordInfos.get(i).
        List<Entity> selects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select"); 
        
        for (int i = 0; i < selects.size(); i++) {
            ((BaseDraggableSpineEntity) selects.get(i)).setUserData(wordInfos.get(i));
            
            // Grooves receive the unshuffled words, so the correct groove for a draggable is the
            // one at its word's original index, not its own placeholder index.
            getEntityByName("groove_" + (i + 1)).setTag(words[i]); 
            // State 2 marks an empty groove; findGroove and onTouchCancel accept only this state,
            // and a correct drop changes it to 1.
            getEntityByName("groove_" + (i + 1)).setState(2);
            
            if (hasParameter("scale")) {
                
                // Only the first value of the scale parameter is used, and it is applied to both
                // the draggable and its actor; Float.valueOf throws NumberFormatException on
                // non-numeric text.
                float scale = Float.valueOf(getParameterArray("scale")[0]);
                
                selects.get(i).setScale(scale);
                getEntityByName(wordInfos.get(i).getActor()).setScale(scale);
            }
        }
        
        // 背景色
        dimHandler = BoardDimmer.create(this);
    }
    
    /**
     * Narrows the pane entities to grooves that touch the dragged entity, carry this word as tag
     * and pass CountFilter(2), the empty-groove state, then returns the match nearest to the
     * dragged entity.
     */
    private SpriteEntity findGroove(BaseTouchEntity entity, final WordInfo2 wordInfo) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("groove"));
        query.addFilter(new TouchFilter(entity));
        query.addFilter(new EntityFilter() {

            @Override
            public boolean accept(Entity entity) {
                return entity.getTag().equals(wordInfo.getWord());
            }
            
        });
        query.addFilter(new CountFilter(2)); 
        

        // The result may be null when no groove passes all four filters; onTouchCancel handles
        // that case as a wrong drop.
        return (SpriteEntity) EntityUtil.findNearestEntity(query.apply(getPaneEntities()), entity);
    }
}
