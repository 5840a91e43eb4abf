/*
 * Runs a blackboard exercise for tracing a Chinese character. create() must run before onStart():
 * it reads the stroke layout from the trace_document asset, builds the background curve, the drawn
 * line, the bubble flow and the trace indicator, then leaves them hidden. onStart() shows them,
 * plays the guide and character audio, then starts tracing. The trace listener moves the bubbles
 * and destination marker from segment to segment, fades each stroke when it ends, and plays the
 * finish sequence once the whole trace is complete. The isNextPrepared flag holds back the next
 * segment's effects until the last stroke's fade-out has finished.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;
import com.obmebex.lib.gdx.core.trace.TraceDrawEntity;
import com.obmebex.lib.gdx.core.trace.TraceData;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.CompositeAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import base.kit.app.core.game.content.effect.flow.FlowEffect;
import app.vocab.cache.ArgumentParser;
import base.kit.gdx.animation.effect.PulseEffect;
import touch.tap.TapHandler;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉字Trace模板的实现类
 */
public class TraceBubbleWordcardPane extends BaseAiChineseContentPane {

	private static final Color COLOR_DRAW = Color.BLACK; // 描出的线条颜色
	private static final Color COLOR_BACKGROUND = Color.WHITE;// 描线背景的颜色

	private static final float DRAW_LINE_WIDTH = 25; // 线条描线的粗细
	private static final float BACKGROUND_LINE_WIDTH = 55; // 描线背景线条的粗细

	private static final int NUM_FLOW_OBJECTS = 10; // 流动的泡泡数量
	private static final float SPEED_FLOW = 100; // 泡泡流动的速度
	private static final float FLOW_EFFECT_DURATION = 5; // 泡泡效果时长
	private static final int BEZIER_CURVE_WIDTH = 1800; // 贝塞尔曲线区域的宽
	private static final int BEZIER_CURVE_HEIGHT = 900; // 贝塞尔曲线区域的高

	private SpineAnimationEntity blackboardExtra; // 黑板附加动画

	private SpriteEntity cancel; // 关闭按钮

	private FlowEffect flowEffect; // 泡泡流动效果

	private TraceDrawEntity traceDrawEntity; // 描出的线条
	private BezierTraceEntity bezierTraceEntity; // 描线背景的贝塞尔曲线

	private TraceControlEntity traceControlEntity; // 汉字Trace控制的实现类

	private SpriteEntity destinationEntity; // 当前分段终点的标记

	/**
	 * Holds the global index of the last segment of each stroke. These indices match the bezier
	 * child indices, because both come from the same trace_document data.
	 */
	private List<Integer> strokeTags = new ArrayList<Integer>(); // 每笔画结束的index
	/**
	 * Set to false while a finished stroke fades out. onStrokeStart waits for it to become true
	 * before it shows the next segment's effects.
	 */
	private boolean isNextPrepared = true; // 下一笔画控制

	private BlackboardActions bearHandRunnable;

	// 字语
	private String[] words;

	public TraceBubbleWordcardPane (String[] gameArguments, JadeAssetInfo[] gameAssets, BasePaneWorld world) {
		super(gameArguments, gameAssets, world);
		bearHandRunnable = BlackboardActions.forPane(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		ActionSequence onStart = new ActionSequence();
		// When the second game argument is the literal "taida", the bear-hand enter action is
		// skipped and the sequence starts with showing the blackboard.
		if (!gameArguments[1].equals("taida")) {
			onStart.add(bearHandRunnable.buildEnterAction());
		}
		onStart.add(ActionFactory.show(this.getEntityByName("blackboard"), traceDrawEntity, bezierTraceEntity));
		// Tween.from with target 0 fades the background curve in from fully transparent over 0.25
		// seconds.
		onStart.add(new TweenAction(this.world.getGame(), Tween.from(bezierTraceEntity, EntityAccessor.ALPHA, 0.25f).target(0)));
		onStart.add(createAction("audio:type=music_sequence,identifier=[" + "voice_guide:write_2" + "]"));
		// Passes the character argument and its ex_-prefixed form for the two ? placeholders in
		// the identifier list.
		onStart.add(createAction("audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?]",
				gameArguments[1],
				"ex_" + gameArguments[1]));
		// Placed last so that tracing starts only after the earlier actions in the sequence.
		onStart.add(new RunnableAction(new Runnable() {
			@Override
			public void run () {
				resetTraceControl();
			}
		}));
		onStart.start();
	}

	/**
	 * 全部描线完成后的动画序列：隐藏描线，播报读音，展示卡片，播放效果动画
	 */
	private void playFinishSequence() {
		// Runs once onTraceComplete fires.
		ActionSequence finishSequence = new ActionSequence();

		// 延迟播放
		finishSequence.add(ActionFactory.delay(world.getGame(), 0.3f));
		finishSequence.add(ActionFactory.hide(bezierTraceEntity, traceControlEntity, destinationEntity));

		// 卡片音效
		finishSequence.add(createAction("audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?]",
				gameArguments[1],
				"ex_" + gameArguments[1]));

		// 延迟播放
		finishSequence.add(ActionFactory.delay(world.getGame(), 0.8f));

		// 拿出来卡片
		if (getChildEntity("click_card3", "blackboard") != null) {
			// Hides the card only when the blackboard actually has a click_card3 child.
			finishSequence.add(ActionFactory.hide(getChildEntity("click_card3", "blackboard")));
		}

		// Only the last step adds the bear-hand exit action, which is built with the drawn trace.
		if (this.isLastStep()) {
			finishSequence.add(new ActionCallback() {
				@Override
				protected void build (ActionList actionList) {
					actionList.add(bearHandRunnable.buildExitAction(traceDrawEntity));
				}
			});
		}

		// 播放随机的效果动画，结束后回到idle
		finishSequence.add(ActionFactory.playAnimation(blackboardExtra, new String[] {"effect_" + RandomUtil.randomInt(1, 3, true)}, "idle"));

		finishSequence.add(new ActionCallback() {
			@Override
			public void execute() {

			}
		});

		finishSequence.start();
	}

	private void resetTraceControl () {
		// Starts tracing and attaches a repeating pulse effect to the indicator. It is called from
		// the end of the onStart sequence.
		traceControlEntity.startTrace();
		traceControlEntity.addUpdater(new PulseEffect(0.85f).setDuration(1).setRepeatCount(-1).setRepeatMode(1));
	}

	public BezierTraceEntity getBezierTraceEntity () {
		return bezierTraceEntity;
	}

	public TraceControlEntity getTraceControlEntity () {
		return traceControlEntity;
	}

	@Override
	public void create() {
		super.create();

		cancel = (SpriteEntity) getEntityByName("blackboard_cancel");
		cancel.setActive(true);
		cancel.addTouchListener(new RotateHandler(0.8f));
		// Tapping the close button removes this game's popup through the launcher.
		cancel.addClickListener(new TapHandler<Entity>() {
			@Override
			public void onTap (Entity entity) {
				GameLauncher.getInstance().removePopup(world.getGame());
			}
		});

		// 黑板附加动画
		blackboardExtra = (SpineAnimationEntity) getEntityByName("blackboard_extra");
		blackboardExtra.setActive(true);
		blackboardExtra.setAnimation("idle", true);
		blackboardExtra.play();

		// 解析TEMPLATE的内容
		XmlReader reader = new XmlReader();
		// Each top-level child of the document is one stroke, and that child's own children are
		// the stroke's segments.
		XmlReader.Element document = reader.parse(world.getAssets().getText("trace_document"));

		// 解析笔画信息
		int strokeIdSum = 0;
		// Builds running totals of segment counts. For example, strokes with 2, 3 and 1 segments
		// give 2, 5, 6.
		for (int i = 0; i < document.getChildCount(); i++) {
			strokeIdSum += document.getChild(i).getChildCount();
			strokeTags.add(strokeIdSum);
		}

		// Subtracting one turns each total into the zero-based index of that stroke's last
		// segment. The example above becomes 1, 4, 5.
		for (int i = 0; i < strokeTags.size(); i++) {
			strokeTags.set(i, strokeTags.get(i) - 1);
		}

		// 汉字字语
		words = ArgumentParser.getInstance().getEntry(gameArguments[1]).getWords().split(",");

		destinationEntity = (SpriteEntity) getEntityByName("destination");
		// The offsets are half the difference between the design size and the 1800×900 curve area.
		// For example, a design width of 1920 gives -(1800-1920)/2 = 60.
		bezierTraceEntity = world.createBezierTrace("trace_document", -(BEZIER_CURVE_WIDTH - DisplayConfig.designWidth) / 2, -(BEZIER_CURVE_HEIGHT - DisplayConfig.designHeight) / 2);
		bezierTraceEntity.setPosition(getEntityByName("trace_background_placeholder").getPosition()); // 背景线条的位置
		bezierTraceEntity.setLineWidth(BACKGROUND_LINE_WIDTH); // 设置背景线条宽度
		bezierTraceEntity.setColor(COLOR_BACKGROUND);
		addEntity(bezierTraceEntity); // 背景
		// Stays hidden until onStart shows it.
		bezierTraceEntity.setVisibility(Entity.INVISIBLE);

		// 泡泡流动效果
		flowEffect = new FlowEffect(this, world.getAssets().getTextureRegion("bubble"), NUM_FLOW_OBJECTS, 10.0f, SPEED_FLOW);
		flowEffect.setPosition(this.getEntityByName("trace_bubble").getPosition()); // 泡泡位置
		flowEffect.setDuration(FLOW_EFFECT_DURATION);

		// 将已经描画出来的段落显示在黑板上
		traceDrawEntity = new TraceDrawEntity();
		traceDrawEntity.setPosition(getEntityByName("trace_foreground_placeholder").getPosition()); // 笔画位置
		traceDrawEntity.setColor(COLOR_DRAW); // 设置颜色
		traceDrawEntity.setLineWidth(DRAW_LINE_WIDTH); // 设置笔画粗细
		addEntity(traceDrawEntity); // 描线结果展示
		// Stays hidden until onStart shows it. The trace control draws into it as the learner
		// traces.
		traceDrawEntity.setVisibility(Entity.INVISIBLE);

		// 创建描线路径
		TraceData path = new TraceData();
		// The trace path uses the background curve's own stroke data, so the touch path matches
		// the visible guide.
		path.setStrokes(bezierTraceEntity.updateChildrenY()); // 载入背景曲线的路径数据

		// 创建trace control实例
		traceControlEntity = new TraceControlEntity(world.getAssets().getTexture("direction"), traceDrawEntity, path);
		// Sets the touch range from the indicator's width: half the width and the full width.
		traceControlEntity.setTouchRange(traceControlEntity.getWidth() * 0.5f, traceControlEntity.getWidth());

		traceControlEntity.setPosition(getEntityByName("indicator_placeholder").getPosition());
		addEntity(traceControlEntity);
		// Kept invisible until onStrokeStart reveals it. It is still registered for touch input.
		traceControlEntity.setVisibility(Entity.INVISIBLE);
		registerTouchEntity(traceControlEntity);

		traceControlEntity.addTouchListener(new BaseTouchHandler() {

			@Override
			public void onTouchDown (Entity entity, float x, float y) {
				getAudio("sound_click").play();

				// The looping paint sound plays only on non-desktop launches and is stopped on
				// touch up.
				if (GameSettings.launchType != LaunchType.Desktop) {
					getAudio("paint").setLooping(true);
					getAudio("paint").play();
				}
			}

			@Override
			public void onTouchUp (Entity entity, float x, float y) {
				super.onTouchUp(entity, x, y);

				if (GameSettings.launchType != LaunchType.Desktop) {
					getAudio("paint").stop();
				}
			}
		});

		traceControlEntity.setTraceListener(new TraceControlEntity.TraceListener() {
			@Override
			public void onStrokeStart (final TraceData path, final int tag) {
				// 等上一笔画准备好后，沿当前分段播放泡泡效果
				world.runWhen(new Condition() {
					@Override
					public boolean value () {
						return isNextPrepared;
					}
				}, new Runnable() {
					@Override
					public void run () {
						// The segment must have at least one vertex, because the destination
						// marker is centred on its last vertex.
						Vector2[] vertices = path.getStroke(tag);

						if (flowEffect != null) {
							flowEffect.stop();
						}

						flowEffect.setPath(vertices);
						flowEffect.setPosition(getEntityByName("trace_bubble").getPosition());
						flowEffect.start();

						destinationEntity.setVisibility(Entity.VISIBLE);
						destinationEntity.setCenter(vertices[vertices.length - 1]);

						traceControlEntity.setVisibility(Entity.VISIBLE);
					}
				});
			}

			@Override
			public void onStrokeEnd (final TraceData path, final int tag, boolean completed) {
				// 分段完成
				flowEffect.stop();
				destinationEntity.setVisibility(Entity.INVISIBLE);

				groupAssetValues("star").execute();
				// A tag found in strokeTags means this segment closes a stroke. With tags 1, 4, 5,
				// tag 4 ends the second stroke.
				if (strokeTags.contains(tag)) {
					isNextPrepared = false;
					traceControlEntity.setVisibility(Entity.INVISIBLE);
					int index = strokeTags.indexOf(tag);

					ActionSequence strokeFinishSequence = new ActionSequence();
					strokeFinishSequence.add(new ActionCallback() {
						@Override
						protected void build (ActionList actionList) {
							// Fades every background segment from 0 through tag, including ones
							// faded by earlier strokes. Each fade takes 0.2 seconds.
							for(int i=0;i<=tag;i++){
								actionList.add(new TweenAction(world.getGame(), Tween.to(bezierTraceEntity.getEntities().get(i), EntityAccessor.ALPHA, 0.2f).target(0)));
							}
						}
					});

					strokeFinishSequence.add(new RunnableAction(new Runnable() {
						@Override
						public void run () {
							// Runs after the fades, which lets the waiting onStrokeStart continue.
							isNextPrepared = true;
						}
					}));

					strokeFinishSequence.start();
				}

				// On TV launches, focus is refreshed after each segment, since the indicator's
				// visibility may have changed.
				if (GameSettings.launchType == LaunchType.TV) {
					((FocusManager) world.getComponent(FocusTarget.class)).refreshFocus();
				}
			}

			@Override
			public void onTraceComplete (TraceData path) {
				// Fires once, after the last segment has been traced.
				playFinishSequence();
			}

			@Override
			public void onPointReached (TraceData path, int tag, int index) {
			}

			@Override
			public void onPointMissed (TraceData path, int tag, int index) {
			}
		});
	}

}
