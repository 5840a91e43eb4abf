/*
 * A single-target drag pane where the player drags create_right onto groove_1. onStart rides
 * create_right in on a walking cart, attached to the cart's bone, then plays voices and the
 * instruction. It then detaches the bone and enables input before activating. onTouchCancel checks
 * collision with groove_1: a hit settles the item, plays a star effect, walks the cart off, hands
 * the item to a bear hand and finishes; a miss rotates it back and reverts the drag. logHint
 * alternates between a spoken guide and a demonstrated drag, and the annotations give automated
 * tests the entity-name prefixes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.BoardDimmer;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.VoiceListenerTalk;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeWorld;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.meta.TypeTag;
import app.tween.accessors.EntityAccessor;

@TypeTag
@AutoTestConfig(configurationClass = DragCartPane.class)
@TestClass(type = TestDataClassType.draggable)
public class DragCartPane extends BaseAiChineseContentPane {

	private BoardDimmer dimHandler;
	/**
	 * Toggles on each logHint call, so the first hint is spoken, the second demonstrated, the
	 * third spoken again.
	 */
	public boolean isSpeakHint = true;

	public DragCartPane(String[] gameArguments, JadeAssetInfo[] attachedAssets, BasePaneWorld world) {
		super(gameArguments, attachedAssets, world);
	}

	@Override
	public void logHint() {
		super.logHint();
		if(isSpeakHint) {
		  isSpeakHint = false;
		  ActionSequence action = new ActionSequence();
		      action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_guide:test_example_one_2]"));
		      action.play();
		} else {
			isSpeakHint = true;
		    // The demonstration starts 2 seconds later, and both positions are read only when the
		    // runnable fires.
		    world.runDelayed(new Runnable() {
			  @Override
			  public void run() {
				    Vector2 startPos = EntityUtil.getEntityPositionCopy(findEntity("create_right"));
				    Vector2 endPos = EntityUtil.getEntityPositionCopy(findEntity("groove_1"));
			    	playTouchDropSequence(startPos, endPos);
			  }
		    }, 2.0f);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		ActionSequence action = new ActionSequence();

 	    action.add(ActionFactory.disableInput((JadeWorld) world));
 	    action.add(ActionFactory.show(findEntity("groove_1")));

 	    // This book uses the key with a _sentence suffix; all others use the bare argument.
 	    if (getBookId().equals("book1_scene1")) {
 	    	action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1] + "_sentence"));
 	    } else {
 	        action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
 	    }
 	    action.add(new RunnableAction(new Runnable() {
 	        @Override
 	        public void run() {
 	        	// Mutes the book pane's voice listener while drawbook plays talk_special once,
 	        	// then re-enables it and removes that animation after the animation's own
 	        	// duration.
 	        	final VoiceListenerTalk voiceListener = world.getPane(getBookId()).getUpdateHandler(VoiceListenerTalk.class);
        	    voiceListener.setEnabled(false);
				final SpineAnimationEntity drawbook = (SpineAnimationEntity) world.getEntity("drawbook");
				drawbook.setAnimation("idle", true);
				drawbook.play();
				drawbook.addAnimation("talk_special", false);
				world.runDelayed(new Runnable() {
					@Override
					public void run() {
                		voiceListener.setEnabled(true);
                		drawbook.removeAnimation("talk_special");
					}
				}, drawbook.findAnimation("talk_special").getDuration());
 	        }
          }));

 	    action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_instruction:?]", getBookId()));
	    // create_right follows the cart's att bone, so it rides in with the cart until the follow
	    // is removed after the instruction.
	    action.add(createCommandAction("entity_handler:operation=bone_following,name=create_cart," + "target=create_right,bone=att"));
	    action.add(groupAssetValues("cart"));
	    action.add(ActionFactory.show(findEntity("create_cart")));
	    action.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("create_cart"), (String[]) null, "walk"));
	    // Tween.from starts the cart one world width to the left and walks it to its placed X over
	    // 2 seconds.
	    action.add(new TweenAction(world.getTweenManager(), Tween.from(findEntity("create_cart"), EntityAccessor.X, 2f)
               .target(findEntity("create_cart").getX() - world.getWorldWidth())));

	    action.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("create_cart"), (String[]) null, "cat_idle"));

		action.add(dimHandler.createShowAction());
		action.add(createExitTransition());
        // Defaults to <game id>_<argument 1> unless an instruction parameter supplies its first
        // value.
        String instructionKey = getGameInfoValue().getId() + "_" + gameArguments[1];
        action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_instruction:?]," + "operation=[async]", getParameterArray(
            "instruction") != null ? getParameterArray("instruction")[0] : instructionKey));
        action.add(createCommandAction("entity_handler:operation=remove_bone_following,name=create_cart"));
        action.add(createCommandAction("entity_attribute:name=create_right,operation=update"));
    	action.add(createCommandAction("entity_interaction:name=create_right,update=true"));
	    action.add(ActionFactory.enableInput((JadeWorld) world));
	    // Input is enabled, but the pane is activated only after a further 6 seconds.
	    action.add(ActionFactory.delay(world.getTweenManager(), 6f));
	    action.add(ActionFactory.activate(this));

	    action.play();
	}

	@Override
	public void onTouchDown(BaseTouchEntity touched, final float x, final float y) {
		super.onTouchDown(touched, x, y);

		// Shaking is switched off as soon as the item is grabbed.
		touched.setShakeStrength(0f);
		touched.setShakeEnabled(false);
	}

	@Override
	public void create() {
		super.create();
        dimHandler = BoardDimmer.create(this);
	}

	@Override
	public void onTouchCancel(final BaseTouchEntity touched) {
		super.onTouchCancel(touched);

		ActionSequence action = new ActionSequence();

		// groove_1 is the only accepted target; any drop that does not collide with it is wrong.
		if (findEntity("groove_1").collidesWith(touched)) {
			EntityUtil.hidePane(this);
			// 答案是正确的
			findEntity("groove_1").setState(1);

			action.add(groupAssetValues("correct"));
			// play two voiced sentences
            if (getBookId().equals("book1_scene1")) {
                // Two voices play asynchronously: the word or its sentence variant, then the ex_
                // key.
                action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?]," + "operation=async",
                    gameArguments[1] + "_sentence", "ex_" + gameArguments[1]));
            } else {
                action.add(createCommandAction("audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?]," + "operation=async",
                    gameArguments[1], "ex_" + gameArguments[1]));
            }

			action.add(ActionFactory.disableTouch(touched));

			action.add(new ActionCallback() {
			@Override
			protected void build(ActionList actions) {
				// Settles create_right on the groove centre, minus the content offset, over 0.3
				// seconds while scaling it to 1.
				actions.add(createCommandAction("tween:operation=drag_settle,name=create_right," + "type=xy,duration=0.3f,target=[?,?]",
						String.valueOf(findEntity("groove_1").getCenterX() - world.getContentOffsetX()), String.valueOf(findEntity(
								"groove_1").getCenterY() - world.getContentOffsetY())));
				actions.add(new TweenAction(world.getTweenManager(), Tween.to(findEntity("create_right"), EntityAccessor.SCALE, 0.3f).target(1f)));

				actions.add(ActionFactory.moveTo(findEntity("star_placeholder"), EntityUtil.getEntityPositionCopy(findEntity("groove_1"))));
				// The star placeholder is put on the groove and one z level above the dragged
				// item, so the effect draws on top.
				actions.add(ActionFactory.setZOrder(touched.getZIndex() + 1, findEntity("star_placeholder")));

				// play star animation
				actions.add(ActionFactory.playEffect(DragCartPane.this, "star", "star_placeholder", new String[]{"effect"}, null));

			}
			});

			// move cart
			action.add(groupAssetValues("cart"));
			action.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("create_cart"), (String[]) null, "walk"));
		    // The cart walks off by one world width over 2 seconds.
		    action.add(new TweenAction(world.getTweenManager(), Tween.to(findEntity("create_cart"), EntityAccessor.X, 2f)
			   .target(findEntity("create_cart").getX() + world.getWorldWidth())));

		    action.add(groupAssetValues("claw"));
		    // create_right now follows the bear hand's att bone, so the hand's out animation
		    // carries it away.
		    action.add(createCommandAction("entity_handler:operation=bone_following,name=create_bear_hand," + "target=create_right,bone=att"));

			action.add(new ActionCallback() {
				@Override
				protected void build(ActionList actions) {
					actions.add(ActionFactory.playAnimation((SpineAnimationEntity) findEntity("create_bear_hand"), new String[]{"out"}, null));

					actions.add(explanationAudio(gameArguments[0], "special", null));

				}
			});

		    action.add(dimHandler.createHideAction());
            action.add(new InstantAction() {
				@Override
				public void run() {
					finish();
				}
			});
		} else {
			// 答案错了, 放回原位置
			action.add(ActionFactory.rotateTo(findEntity("create_right"), ((BaseTouchEntity) findEntity("create_right")).getOriginRotation()));
			action.add(createCommandAction("tween:operation=drag_revert,name=create_right,duration=0.3"));
			action.add(ActionFactory.enableTouch(touched));
		}
		action.play();
	}

    /**
     * Tells the test configuration to find drop targets by the groove prefix.
     */
    @DestinationPosition(type = TestDataPositionType.entityNamePrefix)
    public String getGroovePrefix() {
        return "groove";
    }

    /**
     * Tells the test configuration to find drag sources by the create prefix.
     */
    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getCreatePrefix() {
        return "create";
    }

}
