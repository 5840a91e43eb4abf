/*
 * Runs a popup where the child traces character strokes on a blackboard. onBeforeInit parses the
 * SVG document into Bezier paths and shifts them into screen space. Each path is drawn as a groove
 * and also sampled into a point stroke for TraceControlEntity. markEntitiesReady then queues three
 * stages that run in order. IntroStep brings the blackboard in with the hand animation, TraceStep
 * lets the child trace while bubbles and an end marker guide each stroke, and ExitStep plays the
 * scene voice and takes the board out, each advancing with nextStage once its animation or trace
 * ends.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.write;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.PathSpawner;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page5.scene.Book1Page5SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.anchor.EntityAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.shape.bezier.SvgBezierParser;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;
import com.obmebex.lib.gdx.core.trace.TraceData;
import com.obmebex.lib.gdx.core.trace.TraceDrawEntity;

import app.action.group.SequenceBuilder;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book1Page5WriteWorld
		extends BasePopupWorld<Book1Page5WriteGame, Book1Page5WriteAsset, Book1Page5SceneWorld> {

	/**
	 * Size of the coordinate space the SVG document was drawn in; it is centred against
	 * DisplayConfig's design size in onBeforeInit.
	 */
	private static final int DESIGN_WIDTH = 1800;
	private static final int DESIGN_HEIGHT = 900;

	/** 笔触宽度 */
	private static final float PATH_WIDTH = 55f;
	/** 笔触宽度 */
	private static final float TRACE_WIDTH = 25f;

	/**
	 * Passed to PathSpawner.setDelay between bubbles.
	 */
	private static final float BUBBLE_SPACING = 5;
	/** 水泡半径 */
	private static final float BUBBLE_RADIUS = 100;
	/** 水泡数量 */
	private static final int BUBBLE_COUNT = 10;

	/** 黑板 */
	private SpriteEntity blackboardSprite;

	/** 手 */
	private SpineAnimationEntity handAnimation;

	/** 笔顺路径 */
	private EntityList<BezierPathEntity> pathEntities;

	/** 指导水泡 */
	private PathSpawner bubbleEntity;

	/** 笔迹显示 */
	private TraceDrawEntity traceDrawEntity;
	/** 描写图层 */
	private TraceControlEntity traceControlEntity;

	/** 终点指示图片 */
	private SpriteEntity destinationSprite;

	/** 贝塞尔曲线 */
	private List<List<BezierSegment>> bezierPaths;

	public Book1Page5WriteWorld(Book1Page5WriteAsset asset) {
		super(asset);
	}

	/**
	 * Every field used by the stages is set here, before markEntitiesReady adds them. The paths
	 * are translated first, so the groove entities and the sampled strokes share one coordinate
	 * space.
	 */
	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		this.blackboardSprite = (SpriteEntity) getEntity("blackboard");
		// Hidden until IntroStep shows it.
		this.blackboardSprite.setVisible(false);

		this.handAnimation = (SpineAnimationEntity) getEntity("hand");
		this.handAnimation.setVisible(false);

		// 加载文档
		String document = asset.getDocument("trace_document");
		// Yields one list of segments per stroke; each list becomes one groove entity and one
		// trace stroke.
		bezierPaths = new SvgBezierParser().parseSvg(document);

		// 调整文档坐标
		float x = -(DESIGN_WIDTH - DisplayConfig.designWidth) / 2f + getContentOffsetX() + getEntity("offset").getX();
		float y = -(DESIGN_HEIGHT - DisplayConfig.designHeight) / 2f + getContentOffsetY() + getEntity("offset").getY();
		for (List<BezierSegment> bezierPath : this.bezierPaths) {
			for (BezierSegment spline : bezierPath) {
				spline.translate(x, y);
			}
		}

		// One groove entity per stroke, kept in pathEntities.
		pathEntities = new EntityList<>();
		for (List<BezierSegment> bezierPath : this.bezierPaths) {
			BezierPathEntity bezierPathEntity = new BezierPathEntity(bezierPath);
			bezierPathEntity.setLineWidth(PATH_WIDTH);
			bezierPathEntity.setColor(Color.valueOf(asset.getValue("color_groove")));

			// 手绑定移除路径运动效果
			bezierPathEntity.addAttachment(handAnimation.findBone("object"), (anchor, target) -> {
				target.setX(anchor.getWorldX() - getWidth() / 2f);
				target.setY(anchor.getWorldY() - getHeight() / 2f);
			});
			addEntity(bezierPathEntity);
			pathEntities.add(bezierPathEntity);
		}

		// 终点指示图片
		destinationSprite = (SpriteEntity) getEntity("destination");
		// Stays hidden until the first stroke starts; it is then moved to that stroke's last
		// point.
		destinationSprite.setVisible(false);
		destinationSprite.setZOrder(1);

		bubbleEntity = new PathSpawner(this, asset.getAnimation("bubble").getKeyFrames(), BUBBLE_COUNT, 10f, BUBBLE_RADIUS);
		bubbleEntity.setLayer(0);
		bubbleEntity.setDelay(BUBBLE_SPACING);

		// 绘制方式
		traceDrawEntity = new TraceDrawEntity(getWidth(), getHeight());
		traceDrawEntity.setColor(Color.WHITE);
		traceDrawEntity.setLineWidth(TRACE_WIDTH);
		traceDrawEntity.setZOrder(1);
		addEntity(traceDrawEntity);

		// Each stroke is built from its segments: every segment is sampled at 200 points and
		// thinned so each kept point is at least DESIGN_WIDTH/30 = 60 units from the previous kept
		// one.
		int pathCount = bezierPaths.size();
		Vector2[][] allPaths = new Vector2[pathCount][];
		for (int i = 0; i < pathCount; i++) {
			List<Vector2> finePoints = new ArrayList<>();

			for (BezierSegment segment : bezierPaths.get(i)) {
				List<Vector2> subPoints = Arrays.asList(segment.getPoints(200));
				finePoints.add(subPoints.get(0));
				Vector2 temp = subPoints.get(0);

				for (int j = 1; j < subPoints.size(); j++) {
					if (subPoints.get(j).dst(temp) >= DESIGN_WIDTH / 30f) {
						temp = subPoints.get(j);
						finePoints.add(subPoints.get(j));
					}
				}

				// The exact segment end is always appended. If the last kept sample lies closer
				// than 60 to it and the stroke has at least two points, that sample is dropped
				// first. For example, samples kept at 0, 60 and 120 on a segment ending at 150
				// become 0, 60, 150.
				Vector2 end = new Vector2();
				end.set(segment.getPoint(1));
				if (end.dst(finePoints.get(finePoints.size() - 1)) < DESIGN_WIDTH / 30f && finePoints.size() >= 2) {
					finePoints.remove(finePoints.get(finePoints.size() - 1));
				}
				finePoints.add(end);
			}

			allPaths[i] = finePoints.toArray(new Vector2[0]);
		}

		TraceData pathData = new TraceData();
		pathData.setStrokes(allPaths);

		// 绘制逻辑
		this.traceControlEntity = new TraceControlEntity(asset.getTextureRegion("direction"), traceDrawEntity, pathData);
		this.traceControlEntity.setTouchRange(this.traceControlEntity.getWidth() * 0.5f, this.traceControlEntity.getWidth());
		this.traceControlEntity.setZOrder(2);
		// Hidden and disabled until TraceStep's tween reveals it.
		this.traceControlEntity.setVisible(false);
		this.traceControlEntity.setEnabled(false);
		addEntity(this.traceControlEntity);

	}

	@Override
	public void markStarted() {
		super.markStarted();
	}

	@Override
	public void markEntitiesReady() {
		// Stages are added only once the entities are ready, so they can use the fields set in
		// onBeforeInit.
		super.markEntitiesReady();
		setupStages();
	}

	private void setupStages() {

		// Array order is run order: intro, trace, exit.
		addStages(new JadeStage[] {
				new IntroStep(),
				new TraceStep(),
				new ExitStep() });
	}

	/**
	 * 介绍阶段
	 */
	class IntroStep extends JadeStage {
		private IntroStep() {}

		/**
		 * The blackboard rides on the hand bone while in_bottom plays. The attachment is cleared
		 * on completion, so the board stays where the hand left it.
		 */
		@Override
		public void enter() {
			blackboardSprite.setVisible(true);
			blackboardSprite.addAttachment(new BoneAnchor(handAnimation.findBone("object"), BoneAnchor.CENTER));
			handAnimation.setVisible(true);
			handAnimation.getSpineByName("in_bottom").onComplete(() -> {
				blackboardSprite.clearAttachments();

				// The speaker fades in and gets three touch handlers: rotate, tap sound and
				// SpeakListener, which replays the instruction.
				speakerAnimation.fadeTo(1, 0.5f);
				SpeakListener speakListener = new SpeakListener();
				speakerAnimation.addTouchHandler(new RotateHandler(0.90f));
				speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
				speakerAnimation.addTouchHandler(speakListener);
				nextStage();
			});
		}
	}

	private class TraceStep extends JadeStage {

		@Override
		public void enter() {
			playVoice("v_1");

			// The control appears, grows from scale 0 over 0.5s, and is enabled only after that
			// grow-in; it then eases to 0.85 over 1s.
			new SequenceBuilder()
					.append(() -> traceControlEntity.setVisible(true))
					.add(Tween.from(traceControlEntity, EntityAccessor.SCALE, 0.5f).target(0))
					.append(() -> traceControlEntity.setEnabled(true))
					.add(Tween.to(traceControlEntity, EntityAccessor.SCALE, 1f).target(0.85f).build())
					.start(getActionManager());

			// The paint sound loops while a finger is down. It is stopped on release and again at
			// each stroke end.
			traceControlEntity.addTouchHandler(new BaseTouchHandler() {
				@Override
				public void onDown(Entity entity, float x, float y) {
					getMedia("paint").loop().play();
				}

				@Override
				public void onUp(Entity entity, float x, float y) {
					getMedia("paint").stop();
				}
			});

			traceControlEntity.setTraceListener(new TraceControlEntity.TraceListener() {

				@Override
				public void onStrokeStart(TraceData pathData, int index) {
					Vector2[] points = pathData.getStroke(index);

					// 绘画终点水泡
					if (bubbleEntity != null) {
						bubbleEntity.clear();
					}
					bubbleEntity.setPath(points);
					bubbleEntity.spawn();

					destinationSprite.setVisible(true);
					destinationSprite.setPosition(points[points.length - 1]);
				}

				@Override
				public void onStrokeEnd(TraceData pathData, int index, boolean notFail) {
					bubbleEntity.clear();
					destinationSprite.tweenTo400(0, 1);

					getMedia("paint").stop();
				}

				@Override
				public void onTraceComplete(TraceData pathData) {
					traceControlEntity.setVisible(false);
					destinationSprite.setVisible(false);

					nextStage();
				}

				@Override
				public void onPointMissed(TraceData pathData, int index, int count) {

				}

				@Override
				public void onPointReached(TraceData pathData, int index, int count) {

				}
			});

			traceControlEntity.startTrace();
		}

	}

	private class ExitStep extends JadeStage {

		/**
		 * Clearing the speaker's handlers stops taps from replaying v_1 once tracing is done.
		 */
		@Override
		public void enter() {
			speakerAnimation.clearTouchHandlers();
			speakerAnimation.fadeTo(0, 0.5f);

			PlaybackAudio audio = sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText(), new PlaybackAudio[0]);
			playEffects(new PlaybackAudio[] { audio }).onComplete(() -> {
				// The drawn strokes are anchored to the blackboard, which in turn follows the hand
				// bone, so both leave together while out_bottom plays; nextStage runs when it
				// completes.
				traceDrawEntity.replaceAttachment(new EntityAnchor(blackboardSprite, 232));
				blackboardSprite.addAttachment(new BoneAnchor(handAnimation.findBone("object"), BoneAnchor.CENTER));
				handAnimation.getSpineByName("out_bottom").onComplete(() -> {
					nextStage();
				});
			});
		}

	}

	/**
	 * 动画效果
	 */
	private class SpeakListener extends BaseTouchHandler<SpineAnimationEntity> {

		/**
		 * Each tap plays v_1, starts the scene talk and loops the speaker animation; when the
		 * voice ends, the talk stops and idle loops.
		 */
		@Override
		public void onDown(SpineAnimationEntity entity, float x, float y) {
			playVoice("v_1").onComplete(() -> {
				sceneWorld.stopTalk();
				speakerAnimation.playAnimation("idle", true);
			});
			sceneWorld.startTalk();
			speakerAnimation.playAnimation("speaker", true);
		}

	}

}
