/*
 * Builds and runs a card-choosing pane: asset names of the form rightN and wrongN become cards,
 * and releasing a card judges it by its label. getExtraAssets creates the cards and also sets
 * numRights, so it must run before any card is judged. onStart queues the intro: drawbook
 * attachments, the finish1 removal, a random tilt and appear animation for each card, then the
 * bindings, the instruction voice and input enabling. onTouchCancel shares count, hasPlayHint and
 * finishMap across taps. It plays star effects and removes finish overlays for each correct card,
 * and once count reaches numRights it queues the exit sequence that ends with finish().
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import ext.lib.app.core.game.pane.extension.VoiceKeys;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.pane.action.impl.ActionDelay;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClickCard1Pane extends BaseAiChineseContentPane {

    /**
     * Set in getExtraAssets from the number of rightN asset names; onTouchCancel compares count
     * against it to decide when the hint plays and when the pane finishes.
     */
    private int numRights;
    /**
     * Correct cards accepted so far; it also selects the step_N and finishN entities each correct
     * answer consumes, e.g. the second correct card targets step_2 and finish3.
     */
    private int count = 0;
    /**
     * Ensures the hint audio is queued at most once per pane, even if count passes the trigger
     * value again.
     */
    private boolean hasPlayHint = false;
    private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);
    /**
     * Maps a card's <label>_finish value to the next finish number to remove for it; the first use
     * starts at 2, and each successful removal stores that number plus one.
     */
    private HashMap<String, Integer> finishMap = new HashMap<String, Integer>();

    public ClickCard1Pane(String[] wrongFeedback, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
        super(wrongFeedback, extraAssets, world);
    }

    private void mergeSortedLists() {
        Integer[] aArr =  {2, 4, 6, 9, 14};
        Integer[] bArr =  {5, 8, 11};
        ListNode a = new ListNode(aArr[0]);
        ListNode b = new ListNode(bArr[0]);

        // 根据数生成链表
        ListNode aT = a;
        for (int i = 1; i < aArr.length; i++) {
            ListNode n = new ListNode(aArr[i]);
            aT.next = n;
            aT = n;
        }
        ListNode bT = b;
        for (int i = 1; i < bArr.length; i++) {
            ListNode n = new ListNode(bArr[i]);
            bT.next = n;
            bT = n;
        }
        for (ListNode n = a; n!= null;n=n.next) {
            System.out.println(n.value);
        }
        for (ListNode n = b; n!= null;n=n.next) {
            System.out.println(n.value);
        }
        ListNode bHead = b;
        ListNode merged = null;
        ListNode lastOne = null;
        while(a!=null || b!=null) {
            if (a!= null && b!= null) {
                if (a.value < b.value) {
                    if (lastOne == null) {
                        merged = a;
                    } else {
                        lastOne.next = a;
                    }
                    lastOne = a;
                    a = a.next;
                } else {
                    if (lastOne == null) {
                        merged = b;
                    } else {
                        lastOne.next = b;
                    }
                    lastOne = b;
                    b = b.next;
                }
            } else if (a != null) {
                lastOne.next = a;
                lastOne = a;
                a = a.next;
            } else {
                lastOne.next = b;
                lastOne = b;
                b = bHead.next;
            }
        }
        for (ListNode n = merged; n!= null;n=n.next) {
            System.out.println(n.value);
        }
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> entityInfos = new ArrayList<JadeAssetInfo>();
        // Right labels are concatenated ahead of wrong ones, so placeholders card_1 to
        // card_numRights get the right labels and the wrong labels fill the later cards.
        List<String> rightLabels = PatternMatcher.match(world.getAssetLibrary().getAssetNames(), "^right[0-9]+$");
        List<String> wrongLabels = PatternMatcher.match(world.getAssetLibrary().getAssetNames(), "wrong[0-9]+");
        List<String> rightVoices = PatternMatcher.match(world.getAssetLibrary().getAssetNames(), "right[0-9]+_voice");
        List<String> labels = ListUtils.concat(new List[]{rightLabels, wrongLabels});
        numRights = rightLabels.size();
        // countRight advances only for labels containing right, so the k-th such label is paired
        // with the k-th entry of rightVoices, independent of i.
        for (int i = 0, countRight = 0; i < labels.size(); i++) {
            String name = NameBuilder.build("create_select", i);
            String placeholder = "card_" + (i + 1);
            String label = labels.get(i);
            // A match for remove_voice leaves every card's voice as none, since the voice lookup
            // below runs only when this count is zero.
            int removeVoice = PatternMatcher.count(world.getAssetLibrary().getAssetNames(), "remove_voice");
            String voice = "none";
            if (removeVoice == 0 && label.contains("right")) {
                voice = rightVoices.get(countRight++);
            }
            // i = 0 gives placeholder card_1 with the first label as both data and attachment
            // info, attached in slot att, with class drag.
            String param = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,attachment_name=[%s],attachment_info=[%s],voice=[%s]", new String[]{name, placeholder, "card", label, "att", labels.get(i), voice});
            entityInfos.add(new JadeAssetInfo(name, "VALUE", param));
        }
        // A second entity per label, with class click, at the same placeholder and with the same
        // attachment; onStart hides these and uses them only as skeleton sources.
        for (int i = 0; i < labels.size(); i++) {
            String name = NameBuilder.build("create_attached", i);
            String placeholder = "card_" + (i + 1);
            String label = labels.get(i);
            String param = StringFormatter.format("entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s,data=%s,attachment_name=[%s],attachment_info=[%s]", new String[]{name, placeholder, "card", label, "att", label});
            entityInfos.add(new JadeAssetInfo(name, "VALUE", param));
        }
        // The base pane's assets come first, then all select cards, then all attached copies.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), entityInfos.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the size of this list is used below; each callback fetches card i again through
        // getEntity when the sequence actually runs.
        List<Entity> selectEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // The copies only lend their skeletons to the drawbook (action_task): never shown or tapped.
        EntityUtil.hideEntities(EntityUtil.filterEntitiesByName(getEntities(), "create_attached"));
        // 收集动作
        ActionSequence as = new ActionSequence();
        // With action_task, the drawbook receives one skeleton per card in slots att1, att2 and so
        // on before child_throw and the throw animation play. The callback builds these actions at
        // run time, after the attached entities exist.
        if (hasParameter("action_task")) {
            as.add(new ActionCallback() {
                @Override
                protected void execute(ActionList actions) {
                    for (int i = 0; i < selectEntities.size(); i++) {
                        SpineAnimationEntity sp = (SpineAnimationEntity) getBookPaneEntity("drawbook");
                        actions.add(ActionFactory.attachEntity(sp, "att" + (i + 1), "att" + (i + 1), ((BaseTouchEntity) getEntity("create_attached", i)).getSkeleton()));
                    }
                }
            });
            as.add(groupAssetValues("child_throw"));
            as.add(ActionFactory.playAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), new String[]{"throw"}, null));
        }
        
        // A third argument step_first removes the finish1 entities one action each; exactly two
        // arguments removes them all in one action; any other argument shape leaves them in place.
        if (gameArguments.length > 2 && gameArguments[2].equals("step_first")) { 
            List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "finish1");
            for (Entity e : entities) {               
                as.add(ActionFactory.removeEntities(new Entity[]{e}));
            }
        } else if (gameArguments.length == 2) {
            as.add(ActionFactory.removeEntities(EntityUtil.filterEntitiesByName(getEntities(), "finish1").toArray(new Entity[0])));
        }
        
        // The blackboard enter step is queued only when this pane has a blackboard entity.
        if (getEntityByName("blackboard") != null) {
            as.add(bearHandRunnable.buildEnterAction());
        }
        as.add(groupAssetValues("shake"));
        as.add(new ActionCallback() {
            @Override
            protected void execute(ActionList actions) {
                // Each card tilts to a random angle between -30 and 30 degrees, then plays appear;
                // onTouchDown resets the tilt to 0 when the card is picked up.
                for (int i = 0; i < selectEntities.size(); i++) {
                    Entity e = getEntity("create_select", i);
                    actions.add(ActionFactory.rotateTo(e, RandomUtil.randomBetween(-30f, 30f)));
                    actions.add(new ActionGroup() {
                        @Override
                        protected void execute(ActionSequence group) {
                            group.add(ActionFactory.playAnimation((SpineAnimationEntity) e, new String[]{"appear"}, null));
                        }
                    });
                }
            }
        });
        // 绑定选择卡片
        as.add(new ActionCallback() {
            @Override
            protected void execute(ActionList actions) {
                // Interaction and attribute updates are addressed by the card name without its
                // pane prefix, so cards become interactive only at this point of the intro.
                for (int i = 0; i < selectEntities.size(); i++) {
                    Entity e = getEntity("create_select", i);
                    actions.add(getExtendedAction("entity_interaction:name=?,update=true", new String[]{stripPanePrefix(e.getName())}));
                    actions.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(e.getName())}));
                }
            }
        });
        // 语音
        if (gameArguments[0].equals("click_card1_book56_scene1_1")) {
            as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:click_card1_dangwozhangdalewoxiangdanggongchengshi]", new String[0]));
        } else if (gameArguments[0].equals("click_card1_book56_scene1_2") || gameArguments[0].equals("click_card1_book56_scene1_3")) {
        }  else {
            as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", new String[]{"click_card1_" + gameArguments[1]}));
        }
        if (gameArguments[0].equals("click_card1_book56_scene1_2")) {
            as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_guide:next_time]", new String[0]));
        } else if (gameArguments[0].equals("click_card1_book56_scene1_3")) {
            as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_guide:last_time]", new String[0]));
        }
        // Input is enabled last, one second after the voice steps have run.
        as.add(ActionFactory.delay(world.getResolver(), 1f));
        as.add(ActionFactory.enableInput(world));
        as.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity e, float x, float y) {
        super.onTouchDown(e, x, y);
        // Clears the random tilt given in onStart, so the held card is upright.
        e.setRotation(0);
    }

    @Override
    public void logHint() {
        super.logHint();
        playHintClick(EntityUtil.getEntityPositionCopy(getEntityByName("create_select_a")));
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity d) {
        super.onTouchCancel(d);
        // Only its size is used, to slide each card out when the pane finishes.
        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        final String e = (String) d.getLabel();
        ActionSequence as = new ActionSequence();
        // 正确
        if (e.matches("right[0-9]+")) {
            // The increment happens while the sequence is built, so the finish check below already
            // sees the new value; e.g. the first correct card makes count 1 and later targets
            // step_1.
            count++;
            as.add(groupAssetValues("correct"));  
            as.add(ActionFactory.hide(d));
            as.add(ActionFactory.rotateTo(d, 0f));
            as.add(new ActionCallback() {
                @Override
                protected void execute(ActionList actions) {
                    actions.add(groupAssetValues("star"));
                    // The shared star_placeholder jumps to the card, one layer above it, and plays
                    // the star effect there.
                    actions.add(ActionFactory.moveTo(getEntityByName("star_placeholder"), d.getPosition()));
                    actions.add(ActionFactory.setZOrder(d.getZOrder() + 1, new Entity[]{getEntityByName("star_placeholder")}));
                    actions.add(ActionFactory.playEffect(ClickCard1Pane.this, "star", "star_placeholder", new String[] { "effect" }, null));
                    if (hasParameter("action_task")) {
                        // In action_task mode the same star then jumps to step_<count> and bursts
                        // again, and that step entity is removed.
                        actions.add(ActionFactory.moveTo(getEntityByName("star_placeholder"), EntityUtil.getEntityPositionCopy(getEntityByName("step_" + count))));
                        actions.add(ActionFactory.setZOrder(getEntityByName("step_" + count).getZOrder() + 1, new Entity[]{getEntityByName("star_placeholder")}));
                        actions.add(ActionFactory.playEffect(ClickCard1Pane.this, "star", "star_placeholder", new String[] { "effect" }, null));
                        actions.add(ActionFactory.removeEntities(new Entity[]{getEntityByName("step_" + count)}));
                        actions.add(new TweenAction(ClickCard1Pane.this.world.getResolver(), Tween.from(getEntityByName("step_" + count), EntityAccessor.ALPHA, 0.3f).target(0f)));
                    }
                    // The card shrinks to scale 0 over 0.25 seconds after its effects.
                    actions.add(new TweenAction(world.getResolver(), Tween.to(d, EntityAccessor.SCALE, 0.25f).target(0f)));
                    // For book indexes above 30, finish<count+1> is removed when it exists, e.g.
                    // count 2 removes finish3.
                    if (((AiChineseContentWorld) world).getBookIndex() > 30 && getEntityByName("finish" + (count + 1)) != null) {
                        actions.add(ActionFactory.removeEntities(new Entity[]{getEntityByName("finish" + (count + 1))}));
                    }
                    // Example: label right1 whose right1_finish value is x starts at 2 and looks
                    // for finish2_x, or finish3_x in scene1_2 and finish4_x in scene1_3. If this
                    // pane lacks it, the scene1_1 pane is searched, and a found entity stores no +
                    // 1 for x.
                    if (((AiChineseContentWorld) world).getBookIndex() > 30 && getValue(e + "_finish") != null) {
                        String s = getValue(e + "_finish");
                        if (!finishMap.containsKey(s)) {
                            finishMap.put(s, 2);
                        }
                        int no = finishMap.get(s);
                        if (gameArguments[0].equals("click_card1_book56_scene1_2")) {
                            no = 3;
                        } else if (gameArguments[0].equals("click_card1_book56_scene1_3")) {
                            no = 4;
                        }
                        Entity en = getEntityByName("finish" + no + "_" + s);
                        if (en == null) {
                            en = getEntityFromPane("click_card1_book56_scene1_1", "finish" + no + "_" + s);
                        }
                        if (en != null) {
                            actions.add(ActionFactory.removeEntities(new Entity[]{en}));
                            finishMap.put(s, no + 1);
                        }
                    }
                }
            });
            as.add(new ActionGroup() {
                @Override
                protected void execute(ActionSequence group) {
                    // Evaluated when the group runs: with numRights 3 the hint plays once count
                    // reaches 2, leaving one right card.
                    if (count == numRights - 1 && !hasPlayHint) {
                        hasPlayHint = true;
                        group.add(explanationAudioAsync("click_card1", "hint", null));
                    }
                }
            });
            // 完成动作
            if (count >= numRights) {
                // Runs immediately, unlike the steps below, which are only queued.
                EntityUtil.hidePane(this);
                // Input is disabled before the finish audio, so no further card can be judged
                // during the exit.
                as.add(ActionFactory.disableInput((JadeWorld) world));
                as.add(new ActionDelay(world.getResolver(), 0.25f));
                as.add(explanationAudio(gameArguments[0], "finish", null));
                if (gameArguments[0].equals("click_card1_book56_scene1_3")) {
                    // Scene1_3 also plays the finish explanation of its prefix up to the last
                    // underscore, click_card1_book56_scene1.
                    as.add(explanationAudio(gameArguments[0].substring(0, gameArguments[0].lastIndexOf("_")), "finish", null));
                }
                if (hasParameter("action_task")) {
                    // Clears the drag_cart groove and the four step markers used by action_task.
                    as.add(ActionFactory.hide(new Entity[]{getEntityFromPane("drag_cart", "groove_1")}));
                    as.add(ActionFactory.hide(new Entity[]{getEntityByName("step_1")}));
                    as.add(ActionFactory.hide(new Entity[]{getEntityByName("step_2")}));
                    as.add(ActionFactory.hide(new Entity[]{getEntityByName("step_3")}));
                    as.add(ActionFactory.hide(new Entity[]{getEntityByName("step_4")}));
                }
                
                // Outside book56_scene1, each finish entity is tweened over 0.5 seconds to its Y
                // at run time plus the view width.
                if (!getBookId().equals("book56_scene1")) {
                    List<Entity> list = EntityUtil.filterEntitiesByName(getEntities(), "finish");
                    if (!list.isEmpty()) {
                        as.add(new ActionCallback() {
                            @Override
                            protected void execute(ActionList actions) {
                                for (Entity e : list) {
                                    actions.add(new TweenAction(world.getResolver(), Tween.to(e, EntityAccessor.Y, 0.5f).target(e.getY() + world.getViewWidthPx())));
                                }
                            }
                        });
                    }
                }
                // With a third argument step_last, finish entities are hidden in this pane and in
                // every pane of the world; exactly two arguments hides only this pane's.
                if (gameArguments.length > 2 && gameArguments[2].equals("step_last")) {
                    as.add(ActionFactory.hide(EntityUtil.filterEntitiesByName(getEntities(), "finish").toArray(new Entity[0])));
                    for (BaseContentPane pane : world.getPanes()) {
                        as.add(ActionFactory.hide(EntityUtil.filterEntitiesByName(pane.getEntities(), "finish").toArray(new Entity[0])));
                    }
                } else if (gameArguments.length == 2) {
                    as.add(ActionFactory.hide(EntityUtil.filterEntitiesByName(getEntities(), "finish").toArray(new Entity[0])));
                } 
                as.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actions) {
                        actions.add(groupAssetValues("object_slide_out"));
                        for (int i = 0; i < entities.size(); i++) {
                            final Entity select = getEntity("create_select", i);
                            // Each card tweens over 0.6 seconds to its current Y plus the view
                            // width plus 100.
                            actions.add(new TweenAction(world.getResolver(), Tween.to(select, EntityAccessor.Y, 0.6f).target(select.getY() + world.getViewWidthPx() + 100f)));
                        }
                    }
                });
                if (getEntityByName("blackboard") != null) {
                    as.add(bearHandRunnable.buildExitAction(new Entity[0]));
                }
                as.add(pollAddition(new Object[0]));
                as.add(new InstantAction() {
                    @Override
                    public void run() {                  
                        // finish() is queued last, so it runs only after the exit animations,
                        // blackboard exit and pollAddition steps.
                        ClickCard1Pane.this.finish();
                    }
                });
            }
        } else {
            as.add(groupAssetValues("incorrect"));
            // 纠正语音
            if (world.getAssetLibrary().hasVoiceKey(VoiceKeys.resolve("voice_explanation:" + joinVoiceKey(gameArguments[0], "wrong", null)))) {
                as.add(explanationAudioAsync(gameArguments[0], "wrong", null));
            } else {
                as.add(randomWrongFeedbackAsync());
            }
            as.add(new TweenAction(world.getResolver(), ((TweenFactory) null).wobble(d)));
            // After the wobble, the card returns to its origin rotation and is tweened back by
            // drag_revert over 0.15 seconds.
            as.add(ActionFactory.rotateTo(d, d.getOriginRotation()));
            as.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(d.getName())}));
        }
        as.start();
    }

    /**
     * Singly linked integer node used only by mergeSortedLists; next is null at the tail.
     */
    private static class ListNode {
        private ListNode next;
        private Integer value;

        private ListNode(Integer value) {
            this.value = value;
        }
    }
}
