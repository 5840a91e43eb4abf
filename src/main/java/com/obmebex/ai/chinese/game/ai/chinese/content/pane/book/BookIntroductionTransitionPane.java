/*
 * Runs a transition from the book introduction: on creation it scales the spine_in and spine_out
 * skeletons up to the screen and applies optional advance values, and on start it plays a randomly
 * chosen entry animation with a sound and an optional effect. After that it hides every entity of
 * the book_introduction pane and its own spine_in entity, then finishes. The transition therefore
 * expects a pane named book_introduction to be present in the same world.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.book;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.RandomUtil;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ParallelAction;

/**
 * 
 * 书本介绍转场面板
 * 
 * 参数：
 * 
 * spine_in_animations 入场动画（随机选一个）
 * 
 * spine_in_effect_speed spine入场特效的速度
 * 
 * spine_in_speed spine入场的速度
 * 
 * spine_out_speed spine出场的速度
 * 
 */
public class BookIntroductionTransitionPane extends BaseInteractionPane {

	/**
	 * Design size the skeletons are authored for; fitEntityToDesignSize compares the pane size
	 * against these values.
	 */
	private static final float DESIGN_WIDTH = 1500;
	private static final float DESIGN_HEIGHT = 900;

	public BookIntroductionTransitionPane(String[] aiControllerSkeleton,
			JadeAssetInfo[] paneSkeleton, BasePaneWorld parent) {
		super(aiControllerSkeleton, paneSkeleton, parent);
	}

	/**
	 * Scales each axis separately and only upward: a 1800×900 pane gives scaleX 1.2 and leaves
	 * scaleY unchanged, and a pane smaller than the design size is never shrunk.
	 */
	private void fitEntityToDesignSize(Entity entity) {
		// 特殊处理
		if (getPaneUniqueID().equals("book_introduction_transition6")) {
			return;
		}
		if (getWidth() > DESIGN_WIDTH) {
			entity.setScaleX(getWidth() / DESIGN_WIDTH);
		}
		if (getHeight() > DESIGN_HEIGHT) {
			entity.setScaleY(getHeight() / DESIGN_HEIGHT);
		}
	}

	@Override
	public void create() {
		super.create();

		// 缩放skeleton到设计大小
		fitEntityToDesignSize(getEntityByName("spine_in"));
		// Scaling happens before resetAll, and each advance value is applied after the reset.
		fitEntityToDesignSize(getEntityByName("spine_out"));

		((SpineAnimationEntity) getEntityByName("spine_in")).resetAll();
		((SpineAnimationEntity) getEntityByName("spine_out")).resetAll();

		// 参数
		if (hasParameter("spine_in_effect_speed")) {
			((SpineAnimationEntity) getEntityByName("spine_in_effect"))
					.advance(Float
							.valueOf(getParameterArray("spine_in_effect_speed")[0]));
		}
		// Float.valueOf throws NumberFormatException when the first parameter value is not a
		// number.
		if (hasParameter("spine_in_speed")) {
			((SpineAnimationEntity) getEntityByName("spine_in")).advance(Float
					.valueOf(getParameterArray("spine_in_speed")[0]));
		}
		if (hasParameter("spine_out_speed")) {
			((SpineAnimationEntity) getEntityByName("spine_out")).advance(Float
					.valueOf(getParameterArray("spine_out_speed")[0]));
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		ActionSequence actionSequence = new ActionSequence();

		// 开始动画，同时播放音频
		actionSequence
				.add(getExtendedAction(
						"audio:type=music,identifier=[sound_in],operation=[async],voice=false",
						new String[0]));

		// spine_in_animations must list at least one name, because RandomUtil.pick chooses one
		// name from it on each start.
		actionSequence.add(new ParallelAction() {
			@Override
			protected void build(ActionList actionList) {
				// 投影动画
				actionList.add(ActionFactory.playAnimation(
						(SpineAnimationEntity) (getEntityByName("spine_in")),
						new String[] { RandomUtil
								.pick(getParameterArray("spine_in_animations")) },
						null));

				// 特效的入场动画
				if (getEntityByName("spine_in_effect") != null) {
					// The effect plays show and then dismiss, together with the entry animation.
					actionList.add(ActionFactory.playAnimation(
							(SpineAnimationEntity) (getEntityByName("spine_in_effect")),
							new String[] { "show", "dismiss" }, null));
				}
			}
		});
		// Runs only after the entry group completes, so the introduction pane is hidden behind the
		// finished transition animation.
		actionSequence
				.add(ActionFactory
						.hide(world.getPane("book_introduction").getEntities()
								.toArray(new Entity[] { })));
		// 结束
		actionSequence.add(ActionFactory.hide(
				new Entity[] { getEntityByName("spine_in") }));
		actionSequence.add(new ActionCallback() {
			@Override
			public void call() {
				finish();
			}
		});

		actionSequence.start();

	}
}
