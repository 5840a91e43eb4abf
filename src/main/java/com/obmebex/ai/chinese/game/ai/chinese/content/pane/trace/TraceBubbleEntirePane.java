/*
 * Runs a stroke-tracing exercise for a Chinese word. create() reads the trace document to find
 * where each stroke group ends, then builds a white background curve, a black drawing pen, a
 * bubble flow effect along the current stroke, and a draggable control entity that follows the
 * strokes. onStart() plays an intro (bear entry unless the argument is "taida", fade-ins,
 * instruction voice) and only then enables tracing. The trace callbacks move bubbles and the
 * destination marker per stroke. At the end of each stroke group they fade the traced points and
 * voice a word, using isNextPrepared to hold back the next stroke meanwhile.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.ai.chinese.manager.info.DictionaryInfo;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;
import com.obmebex.lib.gdx.core.trace.TraceDrawEntity;
import com.obmebex.lib.gdx.core.trace.TraceData;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.DynamicAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import base.kit.app.core.game.content.effect.flow.FlowEffect;
import app.vocab.cache.ArgumentParser;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import base.kit.gdx.animation.effect.PulseEffect;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The auto-test setup marks this pane as draggable, with a 0.02 drag duration and a 0.3 interval;
 * the source and destination getters below supply the drag endpoints.
 */
@AutoTestConfig(configurationClass = TraceBubbleEntirePane.class, dragDuration = 0.02f, interval = 0.3f)
@TestClass(type = TestDataClassType.draggable)
public class TraceBubbleEntirePane extends BaseAiChineseContentPane {

	// 连线整个宽度
	private static final int BEZIER_CURVE_WIDTH = 1800;
	// 连线整个高度
	private static final int BEZIER_CURVE_HEIGHT = 900;
	// 连线背景的宽度
	private static final float BACKGROUND_LINE_WIDTH = 55;
	// 连线前景的宽度
	private static final float DRAW_LINE_WIDTH = 25;
	// 连线前景的颜色
	private static final Color COLOR_DRAW = Color.BLACK;
	// 连线背景的颜色
	private static final Color COLOR_BACKGROUND = Color.WHITE;
	// 一次性显示的泡泡数
	private static final int NUM_FLOW_OBJECTS = 10;
	// 泡泡的动画速度
	private static final float SPEED_FLOW = 100;
	// 泡泡的动画时间
	private static final float FLOW_EFFECT_DURATION = 5;

	// 每一笔结束时的连线标号
	private List<Integer> strokeTags = new ArrayList<Integer>();

	// 标记下一航道是否准备好
	private boolean isNextPrepared = true;

	// 连线绘制实体
	private TraceDrawEntity traceDrawEntity;
	// 连线实体
	private TraceControlEntity traceControlEntity;
	/**
	 * White background curve built from trace_document; its children are faded by point index in
	 * onStrokeEnd, and updateChildrenY supplies the stroke data the control entity follows.
	 */
	private BezierTraceEntity bezierTraceEntity;
	/**
	 * Bubbles moving along the current stroke; each new stroke stops it, gives it a new path and
	 * starts it again.
	 */
	private FlowEffect flowEffect;
	// 终点实体
	private SpriteEntity destinationEntity;
	// 黑板的小熊和hand
	private BlackboardActions bearHandRunnable;
	/**
	 * The word split on commas; entry i is voiced when the i-th stroke group ends, so it needs at
	 * least as many entries as strokeTags.
	 */
	private String[] words;

	public TraceBubbleEntirePane(String[] gameArguments, JadeAssetInfo[] jadeAssetGroupInfos, BasePaneWorld world) {
		super(gameArguments, jadeAssetGroupInfos, world);
		// The bear/hand actions are bound to this pane and reused for both the entry and the exit.
		bearHandRunnable = BlackboardActions.forPane(this);
	}

	/**
	 * Auto-test drag destination: the background curve.
	 */
	@DestinationPosition(type = TestDataPositionType.bezierTraceEntity)
	public BezierTraceEntity getBezierTraceEntity() {
		return bezierTraceEntity;
	}

	/**
	 * Auto-test drag source: the control entity the child drags.
	 */
	@SourcePosition(type = TestDataPositionType.entity)
	public TraceControlEntity getTraceControlEntity() {
		return traceControlEntity;
	}

	@Override
	public void onStart() {
		super.onStart();

		ActionSequence sequence = new ActionSequence();

		// gameArguments[1] is the word identifier; "taida" skips the bear entry, and the same
		// value fills the ? in the instruction voice name.
		if (!gameArguments[1].equals("taida")) {
			sequence.add(bearHandRunnable.buildEnterAction());
		}
		sequence.add(ActionFactory.fadeIn(getEntityByName("blackboard"), traceDrawEntity, bezierTraceEntity));
		// Tween.from animates alpha from 0 up to the curve's current alpha over 0.25 seconds.
		sequence.add(new TweenAction(world.getTweenManager(), Tween.from(bezierTraceEntity, EntityAccessor.ALPHA, 0.25f).target(0)));

		sequence.add(createAction("audio:type=music_sequence,identifier=[voice_instruction:trace_bubble_?],operation=[async]", gameArguments[1]));

		// 对下一步做准备
		sequence.add(new RunnableAction(new Runnable() {
			@Override
			public void run() {
				prepareTrace();
			}
		}));

		// prepareTrace is the last step of the sequence, so tracing is enabled only after the
		// intro steps before it.
		sequence.start();
	}

	/**
	 * 进入连线前的准备
	 */
	private void prepareTrace() {
		traceControlEntity.startTrace();
		// Pulses the control entity to scale 0.85 over 1 second, with repeat count -1, to invite
		// dragging.
		traceControlEntity.addUpdater(new PulseEffect(0.85f).setDuration(1f).setRepeatCount(-1).setRepeatMode(1));
	}

	@Override
	public void create() {
		super.create();

		XmlReader xmlReader = new XmlReader();
		Element trace = xmlReader.parse(world.getAssets().getDocument("trace_document"));
		int currentNumber = 0;
		// Each child of the root is one stroke group; the running total of their child counts
		// gives the cumulative point count. Groups of 3 and 4 points give 3 and 7.
		for (int i = 0; i < trace.getChildCount(); i++) {
			currentNumber += trace.getChild(i).getChildCount();
			strokeTags.add(currentNumber);
		}

		// Subtracting one turns counts into zero-based indices of each group's last point, so 3
		// and 7 become tags 2 and 6.
		for (int i = 0; i < strokeTags.size(); i++) {
			strokeTags.set(i, strokeTags.get(i) - 1);
		}

		// 获得书写汉字
		String word = ArgumentParser.getInstance().getInfo(gameArguments[1]).getWord();
		words = word.split(",");

		destinationEntity = (SpriteEntity) getEntityByName("destination");

		// 设置背景连线的位置
		bezierTraceEntity = world.createBezierTrace("trace_document", -(BEZIER_CURVE_WIDTH - DisplayConfig.designWidth) / 2, -(BEZIER_CURVE_HEIGHT - DisplayConfig.designHeight) / 2);
		bezierTraceEntity.setPosition(getEntityByName("trace_background_placeholder").getPosition());
		bezierTraceEntity.setLineWidth(BACKGROUND_LINE_WIDTH);
		bezierTraceEntity.setColor(COLOR_BACKGROUND);
		addEntity(bezierTraceEntity);
		// Hidden here and shown by the fade-in in onStart.
		bezierTraceEntity.setVisibility(Entity.INVISIBLE);

		// 泡泡在连线上移动的特效
		flowEffect = new FlowEffect(this, world.getAssets().getTextureRegion("bubble"), NUM_FLOW_OBJECTS, 10f, SPEED_FLOW);
		flowEffect.setPosition(getEntityByName("trace_bubble").getPosition());
		flowEffect.setDuration(FLOW_EFFECT_DURATION);

		// 绘图画笔
		traceDrawEntity = new TraceDrawEntity();
		traceDrawEntity.setPosition(getEntityByName("trace_foreground_placeholder").getPosition());
		traceDrawEntity.setColor(COLOR_DRAW);
		traceDrawEntity.setLineWidth(DRAW_LINE_WIDTH);
		addEntity(traceDrawEntity);
		traceDrawEntity.setVisibility(Entity.INVISIBLE);

		// 连线 + 动画指针
		TraceData tracePath = new TraceData();
		// The pen's strokes come from the background curve, so the traced path matches the drawn
		// guide.
		tracePath.setStrokes(bezierTraceEntity.updateChildrenY());
		traceControlEntity = new TraceControlEntity(world.getAssets().getTexture("direction"), traceDrawEntity, tracePath);
		// The touch area is half the entity's width by its full width.
		traceControlEntity.setTouchRange(traceControlEntity.getWidth() * 0.5f, traceControlEntity.getWidth());
		traceControlEntity.setPosition(getEntityByName("indicator_placeholder").getPosition());
		addEntity(traceControlEntity);

		// Hidden until onStrokeStart's runnable makes it visible.
		traceControlEntity.setVisibility(Entity.INVISIBLE);

		// 划线时播放的音频
		registerTouchEntity(traceControlEntity);

		traceControlEntity.addTouchListener(new BaseTouchHandler() {
			@Override
			public void onDown(Entity entity, float x, float y) {
				getAudio("sound_click").play();
				// The looping paint sound is used on every platform except desktop; onUp checks
				// the same condition, so desktop never starts or stops it.
				if (GameSettings.launchType != LaunchType.Desktop) {
					getAudio("paint").setLooping(true);
					getAudio("paint").play();
				}
			}

			@Override
			public void onUp(Entity entity, float x, float y) {
				super.onUp(entity, x, y);
				if (GameSettings.launchType != LaunchType.Desktop) {
					getAudio("paint").stop();
				}
			}
		});

		// 连线的回调
		traceControlEntity.setTraceListener(new TraceControlEntity.TraceListener() {
			@Override
			public void onStrokeStart(final TraceData trace, final int tag) {
				// Waits until isNextPrepared is true, so a new stroke's bubbles and marker do not
				// appear while the previous group's fade and voice still run.
				world.runWhen(new Condition() {
					@Override
					public boolean value() {
						return isNextPrepared;
					}
				}, new Runnable() {
					@Override
					public void run() {
						Vector2[] paths;
						paths = trace.getStroke(tag);
						if (flowEffect != null) {
							flowEffect.stop();
						}
						flowEffect.setPath(paths);
						flowEffect.setPosition(getEntityByName("trace_bubble").getPosition());
						flowEffect.start();

						// 恢复指示箭头动画指针的可见性
						destinationEntity.setVisibility(Entity.VISIBLE);
						// The destination marker sits on the last point of the stroke.
						destinationEntity.setCenterPosition(paths[paths.length - 1]);
						traceControlEntity.setVisibility(Entity.VISIBLE);
					}
				});
			}

			@Override
			public void onStrokeEnd(TraceData trace, final int tag, boolean finish) {
				flowEffect.stop();
				destinationEntity.setVisibility(Entity.INVISIBLE);

				// 播放星星特效
				groupAssetValues("star").play();

				// 读对应的汉字拼音，或者擦除汉字
				if (strokeTags.contains(tag)) {
					// Runs only when the stroke ends a group. With tags 2 and 6, ending at 6 fades
					// points 0 to 6 and voices words[1].
					isNextPrepared = false;
					traceControlEntity.setVisibility(Entity.INVISIBLE);
					final int wordIndex = strokeTags.indexOf(tag);

					ActionSequence sequence = new ActionSequence();
					sequence.add(new DynamicAction(){
						@Override
						protected void buildActions(ActionList list) {
							// Fades every point from 0 to tag, including points of groups already
							// faded earlier.
							for (int i = 0; i <= tag; ++i) {
								list.add(new TweenAction(world.getTweenManager(), Tween.to(bezierTraceEntity.getEntities().get(i), EntityAccessor.ALPHA, 0.2f).target(0)));
							}
							list.add(createAction("audio:type=music_sequence,identifier=[voice_zh:?]", words[wordIndex]));
						}
					});

					sequence.add(new RunnableAction(new Runnable() {
						@Override
						public void run() {
							// Reopens the gate that onStrokeStart is waiting on.
							isNextPrepared = true;
						}
					}));
					sequence.start();
				}

				// On TV, focus is refreshed after each stroke because the visible entities have
				// changed.
				if (GameSettings.launchType == LaunchType.TV) {
					((FocusManager) world.getComponent(FocusTarget.class)).refreshFocus();
				}
			}

			@Override
			public void onTraceComplete(TraceData trace) {
				// Fires once the whole trace is done.
				playFinishSequence();
			}

			@Override
			public void onPointReached(TraceData trace, int tag, int position) {

			}

			@Override
			public void onPointMissed(TraceData trace, int tag, int position) {

			}
		});
	}

	/**
	 * Pauses, fades out the trace entities, plays the finish explanation or the phrase's voice,
	 * removes the blackboard card, runs the bear exit on the last step, and then calls finish().
	 */
	private void playFinishSequence() {
		ActionSequence sequence = new ActionSequence();

		sequence.add(ActionFactory.delay(world.getTweenManager(), 0.3f));

		sequence.add(ActionFactory.fadeOut(bezierTraceEntity, traceControlEntity, destinationEntity));
		sequence.add(ActionFactory.delay(world.getTweenManager(), 0.8f));

		DictionaryInfo wordInfo = ArgumentParser.getInstance().getInfo(gameArguments[1]);
		// The explanation key is the game name without "_entire", then "_" and the book id; if no
		// such voice exists, only a phrase-type word is voiced.
		if(this.hasVoiceExplanation(getGameInfoValue().getName() .replace("_entire", "") + "_" + getBookId(), "finish", null)){
			sequence.add(explanationAudio(getGameInfoValue().getName() .replace("_entire", "") + "_" + getBookId(), "finish", null));
		}
		else if(wordInfo != null && wordInfo.getType().equals("phrase")){
			sequence.add(createAction("audio:type=music_sequence,identifier=[voice_zh:?]", gameArguments[1]));
		}
		sequence.add(ActionFactory.delay(world.getTweenManager(), 0.8f));

		// The card belongs to another pane and may be absent, so it is faded only if found.
		if(this.getEntityFromPane("click_card3", "blackboard") != null){
			sequence.add(ActionFactory.fadeOut(this.getEntityFromPane("click_card3", "blackboard")));
		}

		// 播放小熊退场序列
		if (isLastStep()) {
			// The bear exit only plays on the last step, and it leaves with the drawing pen.
			sequence.add(new DynamicAction(){
				@Override
				protected void buildActions(ActionList list) {
					list.add(bearHandRunnable.buildExitAction(traceDrawEntity));
				}
			});
		}


		// 回调
		sequence.add(new ActionCallback() {
			@Override
			public void call() {
				// finish() is added last, so it runs only after every earlier step in the
				// sequence.
				finish();
			}
		});

		sequence.start();
	}
}
