/*
 * Runs a rotation game in which each tap turns a word-carrying actor by 90 degrees until the word
 * stands upright. getExtraAssets creates, for each word in the data argument, a clickable actor
 * and a word attachment entity with the same index. create links each pair and gives them a random
 * wrong starting angle. onStart brings the actors in with their words following a bone, and
 * onTouchDown removes that following once the actor is touched. onTouchCancel rotates the actor
 * and mirrors the angle onto its word. It gives feedback when the word is upright, and once
 * isLocked holds it runs the ending a single time, guarded by isFinish.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseClickableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.autotest.config.AutoTestConfig;
import app.autotest.check.AutoTestCheck;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import app.animation.behavior.SpineBoneAttachment;
import app.vocab.cache.ArgumentParser;
import engine.framework.util.text.format.StringFormatter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@AutoTestConfig(interval = 0.1f)
public class WordgameRotatePane extends BaseAiChineseContentPane {

    //初始单词
    private String[] words;

    /**
     * This is set when the ending begins. From then on taps are ignored and the ending cannot
     * start a second time.
     */
    private boolean isFinish;

    /**
     * Builds the bear enter and exit actions. The entry only happens when a blackboard entity
     * exists.
     */
    private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);


    public WordgameRotatePane(String[] args, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
        super(args, extraAssets, world);
    }

    @Override
	protected JadeAssetInfo[] getExtraAssets() {
		// The word list comes from the third game argument when there is one, and otherwise from
		// the second. The ending sentence voice uses the same rule.
		List<JadeAssetInfo> assets = new ArrayList<>();

        // 优先使用第三个参数作为数据来源
        String data = gameArguments[1];
        if (gameArguments.length > 2) {
            data = gameArguments[2];
        }
        
		// 解析词汇，生成选择实体
        words = ArgumentParser.getInstance().parse(data).getValue().split(",");
		// For data "a,b,c" this makes create_select 0 to 2 at placeholder_actor_1 to 3, each
		// holding its word as data.
		for (int i = 0; i < words.length; i++) {
			String name = NameBuilder.build("create_select", i);
			String creationFormat = "entity_creation:" + "name=%s,class=click," + "placeholder=%s," + "asset_info=%s," + "data=%s";
			String creation = StringFormatter.format(creationFormat, new String[]{name, "placeholder_actor_" + (i + 1), "actor", words[i]});
			assets.add(new JadeAssetInfo(name, "VALUE", creation));
		}
        //为每个选择实体创建一个附加的文字实体
        for (int i = 0; i < words.length; i++) {
            // Each word entity uses the word_(i+1) asset, so it is paired with the actor of the
            // same index only by order.
            String name = NameBuilder.build("create_word", i);
            String creationFormat = "entity_creation:" + "name=%s,class=attachment," + "placeholder=%s," + "asset_info=%s";
            String creation = StringFormatter.format(creationFormat, new String[]{name, "placeholder_word_"+ (i + 1), "word_" + (i + 1)});
            assets.add(new JadeAssetInfo(name, "VALUE", creation));
        }
        
        // The generated actors and words are appended after the base pane's extra assets.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    /*-------------------------*\
     |*          判定           *|
    \*-------------------------*/

    @AutoTestCheck
    public boolean isNotFullTurn(Entity entity) {
        // The auto-test keeps tapping an entity while this is true, so it stops once that entity
        // reaches 360.
        return entity.getRotation() != 360;
    }

    @Override
    public boolean isLocked() {
        List<EntityFilter> list = new ArrayList<>();
        list.add(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                // An actor counts as solved at 360, or also at 180 when its word is listed in the
                // rotation180 parameter. The pane is locked only when all actors are solved.
                return entity.getRotation() == 360 || (isHalfTurnWord((BaseTouchEntity) entity) && entity.getRotation() == 180);
            }
        });
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select"), list);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence action = new ActionSequence();
        action.add(groupAssetValues("letter_pop_up_1"));

        // 开场语音
        String formatOperationStart = "audio:type=music_sequence,identifier=[voice_instruction:wordgame_rotate_?],operation=[async]";
        // The instruction voice is chosen by the second game argument and runs async, so the
        // slide-in below does not wait for it.
        action.add(getExtendedAction(formatOperationStart, new String[]{gameArguments[1]}));

        if(getEntityByName("blackboard") != null) {
            // 小熊入场
            action.add(bearHandRunnable.buildEnterAction());
        }

        action.add(groupAssetValues("object_slide_in_2"));
        //所有选择实体入场，文字跟随骨骼
        action.add(new ActionCallback() {
            @Override
            protected void build(ActionList actionProcessor) {
                // The actors and words are looked up when the callback builds, and they are paired
                // by index. This assumes both lists come back in the same order, and the loop
                // length comes from the word list.
                List<Entity> creates = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
                List<Entity> fakeCreates = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_word");
                for (int i = 0; i < fakeCreates.size(); i++) {
                    final BaseClickableSpineEntity actor = (BaseClickableSpineEntity) creates.get(i);
                    final BaseAttachmentEntity word = (BaseAttachmentEntity) fakeCreates.get(i);
                    actionProcessor.add(new ActionGroup() {
                        @Override
                        protected void build(ActionSequence sequence) {
                            // Each word is bound to the actor's "att" bone, but rotation following
                            // is turned off. The word's angle is therefore set only by create and
                            // onTouchCancel.
                            String userDataAttachFormat = "entity_handler:operation=bone_following,name=?,target=?,bone=att";
                            sequence.add(getExtendedAction(userDataAttachFormat, new String[]{stripPanePrefix(actor.getName()), stripPanePrefix(word.getName())}));
                            sequence.add(new RunnableAction(new Runnable() {
                                @Override
                                public void run() {
                                    actor.getBehavior(SpineBoneAttachment.class).setFollowRotation(false);
                                }
                            }));
                            // The "in" animation plays after the binding so that the word moves
                            // with the actor while it enters.
                            sequence.add(ActionFactory.playAnimation(actor, new String[]{"in"}, null));
                            sequence.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(actor.getName())}));
                        }
                    });
                }
            }
        });
        action.start();
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        // 移除绑定
        ActionSequence action = new ActionSequence();
        // Bone following ends on the first touch, so the word no longer tracks the bone during the
        // rotation feedback.
        String userDataRemoveAttachFormat = "entity_handler:operation=remove_bone_following,name=?";
        action.add(getExtendedAction(userDataRemoveAttachFormat, new String[]{stripPanePrefix(entity.getName())}));
        action.start();

    }

    @Override
    public void create() {
        super.create();

        List<Entity> creates = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        List<Entity> fakeCreates = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_word");

        // Each actor is linked to the word of the same index through attachEntities. onTouchCancel
        // later reads the word back as getAttachedEntities().get(0).
        for (int i = 0; i < creates.size(); i++) {
            BaseTouchEntity selection = ((BaseTouchEntity) (creates.get(i)));
            selection.attachEntities(new Entity[]{fakeCreates.get(i)});
            if(isHalfTurnWord((BaseTouchEntity) creates.get(i))) {
                // Half-turn words start at 90 or 270, never at 180, because 180 would already
                // count as solved. Other words start at 90, 180 or 270.
                creates.get(i).setRotation((float) RandomUtil.pick(new Integer[]{90, 270}).intValue());
            }else {
                creates.get(i).setRotation((float) RandomUtil.pick(new Integer[]{90, 180, 270}).intValue());
            }
            // The word copies the actor's angle so that both appear turned together.
            fakeCreates.get(i).setRotation(creates.get(i).getRotation());
            selection.applyTouchEffects();
        }
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity touched) {
        super.onTouchCancel(touched);
        // After the ending has started, taps still run the base handler but change nothing here.
        if (isFinish) {
            return;
        }
        ActionSequence action = new ActionSequence();

        // An angle of 360 is reset to 0 before adding 90, so the angle cycles 90, 180, 270, 360.
        // For example, 270 becomes 360 (solved), and the next tap makes it 0 and then 90.
        if (touched.getRotation() == 360) {
            touched.setRotation(0);
        }
        touched.setRotation(touched.getRotation() + 90);
        // The word is kept at the actor's new angle.
        touched.getAttachedEntities().get(0).setRotation(touched.getRotation());
        if (touched.getRotation() == 360 || (isHalfTurnWord(touched) && touched.getRotation() == 180)) {
            
			// The feedback waits 0.5 s.
			action.add(ActionFactory.delay(world.getTweenManager(), 0.5f));
			action.add(new ActionGroup() {
				@Override
				protected void build(ActionSequence actionProcessor) {
					// The solved check is repeated when this group builds after the delay, because
					// further taps in that time may have turned the word away again. In that case
					// the group does nothing.
					if (touched.getRotation() != 360 && (!isHalfTurnWord(touched) || touched.getRotation() != 180)) {
						actionProcessor.add(new NoOpAction());
					} else {
						// 按钮点击动画正确版
						if(!hasParameter("mode") || !getParameterArray("mode")[0].equals("all_right_light")){
							// Per-word correct feedback is skipped in all_right_light mode, where
							// every word lights up together at the end.
							actionProcessor.add(groupAssetValues("correct"));
							actionProcessor.add(ActionFactory.playAnimation(touched, new String[]{"right"}, null));
							actionProcessor.add(countPlaceholders((String) touched.resetPlaybackSettings()));
						}

                        if(isLocked() && !isFinish){
                            // The flag is set before any ending action runs, so a second word
                            // solved during the ending cannot start it again.
                            isFinish = true;
                            EntityUtil.hidePane(WordgameRotatePane.this);
                            
{
								//所有选择实体
								List<Entity> finish_flutters_left = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
								//全部答对时点亮所有词语
								if(hasParameter("mode") && getParameterArray("mode")[0].equals("all_right_light")){
								    // In all_right_light mode each word's "attachment" slot gets
								    // the texture word_right_N, with N counted from 1 in list
								    // order. Each actor then plays "right".
								    actionProcessor.add(createSoundAction("lighting"));
								    int count = 0;
                                    for (Entity finish_flutter_left : finish_flutters_left) {
									    Entity hasAttachedEntity_finish_flutter_left = finish_flutter_left;
									    // The word entity is read as a SpineAnimationEntity so
									    // that its attachment can be replaced.
									    SpineAnimationEntity attachedEntity = (SpineAnimationEntity)((BaseTouchEntity)hasAttachedEntity_finish_flutter_left).getAttachedEntities().get(0);
									    count++;
									    actionProcessor.add(ActionFactory.setAttachment(
												    attachedEntity,
												    "attachment", "attachment", loadAsset("word_right_" + count, TextureRegion.class)
									    ));

									    actionProcessor.add(ActionFactory.playAnimation((SpineAnimationEntity) hasAttachedEntity_finish_flutter_left, new String[]{"right"}, null));

								    }
								}
								// After a 0.8 s pause, each actor in turn speaks its own data word
								// and gets 0.2 s Y tweens on both the actor and its word.
								actionProcessor.add(ActionFactory.delay(world.getTweenManager(), 0.8f));
								//依次朗读每个词语并播放动画
								for (final Entity finish_flutter_left : finish_flutters_left) {
									final Entity hasAttachedEntity_finish_flutter_left = finish_flutter_left;
                                    final Entity attachedEntity = ((BaseTouchEntity)(hasAttachedEntity_finish_flutter_left)).getAttachedEntities().get(0);
									actionProcessor.add(new ActionCallback() {
										@Override
										protected void build(ActionList actionProcessor) {
                                            actionProcessor.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
                                                    new String[]{(String) ((BaseAttachmentEntity) hasAttachedEntity_finish_flutter_left).resetPlaybackSettings()}));
                                            actionProcessor.add(new TweenAction(world.getTweenManager(), Tween.to(hasAttachedEntity_finish_flutter_left, EntityAccessor.Y, 0.2f)
                                                    .target(hasAttachedEntity_finish_flutter_left.getY() - 50).ease(Quad.INOUT)
                                                    .targetRelative(1, 0)));
                                            actionProcessor.add(new TweenAction(world.getTweenManager(), Tween.to(attachedEntity, EntityAccessor.Y, 0.2f)
                                                    .target(attachedEntity.getY() - 50).ease(Quad.INOUT)
                                                    .targetRelative(1, 0)));
										}
									});
								}
								// A second pass runs Y tweens on every actor and word. Then the
								// full phrase plays from the third game argument if one exists, or
								// otherwise from the second.
								actionProcessor.add(new ActionCallback() {
									@Override
									protected void build(ActionList actionProcessor) {
										for (final Entity finish_flutter_left : finish_flutters_left) {
											final Entity hasAttachedEntity_finish_flutter_left = finish_flutter_left;
                                            final Entity attachedEntity = ((BaseTouchEntity)(hasAttachedEntity_finish_flutter_left)).getAttachedEntities().get(0);
                                            actionProcessor.add(new TweenAction(world.getTweenManager(), Tween.to(hasAttachedEntity_finish_flutter_left, EntityAccessor.Y, 0.2f)
                                                    .target(hasAttachedEntity_finish_flutter_left.getY() - 50).ease(Quad.INOUT)
                                                    .targetRelative(1, 0)));
                                            actionProcessor.add(new TweenAction(world.getTweenManager(), Tween.to(attachedEntity, EntityAccessor.Y, 0.2f)
                                                    .target(attachedEntity.getY() - 50).ease(Quad.INOUT)
                                                    .targetRelative(1, 0)));
										}

										if(gameArguments.length >= 3) {
                                            actionProcessor.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[2]}));
                                        }else{
                                            actionProcessor.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                                        }
									}
								});
								// The bear's exit takes every actor and its word, and then finish
								// runs as the last step.
								actionProcessor.add(ActionFactory.delay(world.getTweenManager(), 0.35f));
								//小熊撤离
								actionProcessor.add(new ActionCallback() {
									@Override
									protected void build(ActionList actionProcessor) {
										List<Entity> targets = new ArrayList<>();
										for (final Entity finish_flutter_left : finish_flutters_left) {
											final Entity hasAttachedEntity_finish_flutter_left = finish_flutter_left;
                                            final Entity attachedEntity = ((BaseTouchEntity)(hasAttachedEntity_finish_flutter_left)).getAttachedEntities().get(0);
											targets.add(hasAttachedEntity_finish_flutter_left);
                                            targets.add(attachedEntity);
										}
										getEntityByName("blackboard");
										actionProcessor.add(bearHandRunnable.buildExitAction(targets.toArray(new Entity[0])));
									}
								});

								actionProcessor.add(new RunnableAction(new Runnable() {
									@Override
									public void run() {
										WordgameRotatePane.this.finish();
									}
								}));
							}
                        }
					}
				}
			});
        }

        action.add(new NoOpAction());

        action.start();
    }


    /*-------------------------*\
     |*          工具           *|
     \*-------------------------*/

    private boolean isHalfTurnWord(BaseTouchEntity entity) {
        // This is true only when the rotation180 parameter exists and lists this entity's data
        // value exactly. Such a word counts as solved at 180 as well as at 360.
        return hasParameter("rotation180") && Arrays.asList(getParameterArray("rotation180")).contains((String) entity.resetPlaybackSettings());
    }

}
