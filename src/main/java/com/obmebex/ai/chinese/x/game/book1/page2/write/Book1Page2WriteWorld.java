/*
 * Runs a guided tracing exercise for one character on a blackboard. onBeforeInit fetches the
 * entities, parses the trace document into groups of Bezier segments and shifts them from the
 * 1800x900 layout into display coordinates. markEntitiesReady then installs four stages, each
 * advancing with nextStage: IntroStep, StrokeTracker, ShowPathsStep, HandEnterStep. StrokeTracker
 * draws one outline per stroke and lets the player drag an arrow sprite, which each frame is
 * snapped onto the current segment while a white curve grows behind it. After the last path the
 * finish narration plays.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.write;

import app.function.EntityOperation;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page2.scene.Book1Page2SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.bezier.BezierCurveEntity;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.shape.bezier.SvgBezierParser;
import com.obmebex.gdx.touch.drag.DragListener;

import app.framework.core.math.VectorUtil;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;

import java.util.List;

public class Book1Page2WriteWorld extends BasePopupWorld<Book1Page2WriteGame, Book1Page2WriteAsset, Book1Page2SceneWorld> {

    /**
     * Size of the layout the trace coordinates were made for; onBeforeInit centres it on
     * DisplayConfig's design size.
     */
    private static final int DESIGN_WIDTH = 1800;
    private static final int DESIGN_HEIGHT = 900;
	private static final float PATH_WIDTH = 55;
	private static final float CURVE_WIDTH = 55;
	/**
	 * Used both as the distance within which two segment endpoints count as joined and as an angle
	 * threshold in computeStep.
	 */
	private static final float NEAR_DISTANCE = 10;
	private static final float MID_DISTANCE = 10;
	/**
	 * FAR_DISTANCE and MID_DISTANCE are the largest and smallest per-frame move lengths
	 * computeStep returns.
	 */
	private static final float FAR_DISTANCE = 20;
	private static final Color CURVE_COLOR = Color.WHITE;
	private static final Color PATH_COLOR = Color.valueOf("003852");
	
	/**
	 * Plays v_1, then after a 4.0f delay reveals the blackboard pinned to the hand's "object" bone
	 * and runs the hand's in_bottom animation; when it completes the blackboard is detached from
	 * the bone and the stage advances.
	 */
	class IntroStep extends JadeStage {
		
		private IntroStep() {
		}
		
		@Override
		public void enter() {
		    playVoice("v_1")
            .onComplete(() -> sceneWorld.stopTalk());
            sceneWorld.startTalk();
            runDelayed(() -> {
				// 显示黑板
				blackboardSprite.setVisible(true);
				blackboardSprite.addAttachment(new BoneAnchor(handAnimation.findBone("object"), BoneAnchor.CENTER));
				// 显示手
				handAnimation.setVisible(true);
				handAnimation.getSpineByName("in_bottom").onComplete(() -> {
				    blackboardSprite.clearAttachments();
                    nextStage();
                });
				// 显示讲解角色，点击后重播语音
				speakerAnimation.fadeTo(1, 0.5f);
				speakerAnimation.addTouchListener(new RotateHandler(0.9f));
				speakerAnimation.addTouchListener(new SoundHandler(asset.getSound("touch_down_16")));
				speakerAnimation.addTouchListener(new IntroEndListener());
			}, 4.0f);
		}
		
	}
	
	/**
	 * Replays v_1 with the speaker looping "speaker", and returns it to a looping "idle" when the
	 * voice completes.
	 */
	class IntroEndListener extends BaseTouchHandler<SpineAnimationEntity> {
		
		@Override
		public void onDown(SpineAnimationEntity entity, float x, float y) {
			playVoice("v_1")
			    .onComplete(() -> speakerAnimation.playAnimation("idle", true));
			speakerAnimation.playAnimation("speaker", true);
		}
	}
	
	/**
	 * Runs after StrokeTracker: hides every white curve and outline, plays v_2 with the talk
	 * animation, music and the effect spine, and advances when v_2 completes.
	 */
	private class ShowPathsStep extends JadeStage {
		
		@Override
		public void enter() {
		    // The cast selects the EntityOperation form, so each method reference receives false
		    // as its argument.
		    curveList.each((EntityOperation<BezierCurveEntity, Boolean>) BezierCurveEntity::setVisible, false);
	        pathList.each((EntityOperation<BezierPathEntity, Boolean>) BezierPathEntity::setVisible, false);
	        playVoice("v_2")
	            .onComplete(() -> {
	                sceneWorld.stopTalk();
	                nextStage();
	             });
	        sceneWorld.startTalk();
			playMusic("animation");
			effectAnimation.setVisible(true);
			effectAnimation.getSpineByName("effect");
		}
	}
	
	/**
	 * Tracks the player's stroke. pathIndex selects the outline in pathList, curveIndex the
	 * segment within it, currentCurve that segment, progress the 0..1 position on it, and
	 * currentSegment the white curve whose end follows progress.
	 */
	private class StrokeTracker extends JadeStage {
		
		private int pathIndex;
		
		private int curveIndex;
		
		private BezierSegment currentCurve;
		
		private float progress;

		private BezierCurveEntity currentSegment;
		
		/**
		 * Ends the current path: any active drag is cleared, then the arrow shrinks to 0 and, once
		 * that tween completes, the next path starts or writing finishes.
		 */
		private void finishStroke() {
			if (touchX != null && touchY != null) {
				directionSprite.tweenTo300(spriteScale, 0.25f); 
				dragOrigin = null;
				touchX = null;
				touchY = null;
				// On the last segment, a stroke short of 1 still counts as done when the arrow
				// covers the segment's end point.
				if (progress < 1 && curveIndex == pathList.get(pathIndex).getSegmentCount() - 1) {
					if (directionSprite.containsPoint(currentCurve.getPoint(1))) {
						setCurveEnd(1);
						finishStroke();
					}
				}
				// Cancels the ongoing touch and resets the input controller states.
				GameContext.inputController.cancelTouch();
				GameContext.inputController.resetStates();
			}
			
			// The arrow is disabled before shrinking so it cannot be grabbed during the tween.
			directionSprite.disable();
			directionSprite.stopTweens();
			directionSprite.tweenTo300(0, 0.25f).setCallback((tween, done) -> {
				if (pathIndex + 1 < pathList.size()) {
					++pathIndex;
					if (pathList.get(pathIndex).getSegmentCount() > 0) {
						startPath();
					} else {
						// A path with zero segments is passed over by calling finishStroke again,
						// which moves to the following index.
						finishStroke();//跳过了一个空的path
					}
				} else {
					finishWriting();
				}
			});
		}
		
		/**
		 * Locks input, plays v_1_finish with the scene talking and fades the speaker out; the
		 * stage advances to ShowPathsStep when the voice completes.
		 */
		private void finishWriting() {
			directionSprite.disable();
			disableInput();
			playVoice("v_1_finish").onComplete(() -> {
			    sceneWorld.stopTalk();
                nextStage(); 
            });
            sceneWorld.startTalk();
			speakerAnimation.stopAnimation();
			speakerAnimation.fadeTo(0, 0.5f);
		}
		
		/**
		 * Only nonempty groups get an outline, so pathList indices need not match pathGroups
		 * indices.
		 */
		private void buildPaths() {
			for (List<BezierSegment> group : pathGroups) {
				if (group.size() == 0) {
					continue;
				}
				
				BezierPathEntity pathEntity = new BezierPathEntity(group);
				pathEntity.setColor(PATH_COLOR);
				pathEntity.setLineWidth(PATH_WIDTH);
				addEntity(pathEntity);
				pathList.add(pathEntity);
			}
			
			
			// Pressing records the arrow's centre as the drag origin, enlarges it by 1.2 when
			// narrower than 100 or by 1.1 otherwise, and loops the paint sound; releasing restores
			// spriteScale.
			directionSprite.addTouchListener(new BaseTouchHandler<Entity> () {
	            @Override
	            public void onDown(Entity e, float x, float y) {
	            	dragOrigin = e.getCenterPosition();
					float scale = directionSprite.getWidth() < 100 ? 1.2f:1.1f;//较小的图片放大比例更大
					directionSprite.tweenTo300(spriteScale * scale, 0.25f);
					getMedia("paint").loop().play();
				}

	            @Override
	            public void onUp(Entity e, float x, float y) {
					directionSprite.tweenTo300(spriteScale, 0.25f);
					getMedia("paint").stop();
				}
	        });
			
			directionSprite.addTouchListener(new DragListener<Entity>() {

				@Override
				public void onDrag(Entity e, float x, float y, float startX,
						float startY, float deltaX, float deltaY) {
					if (dragOrigin == null) {
						return;
					}
					// The target is the grab-time centre plus the drag delta, e.g. origin (300,
					// 200) with delta (15, -5) gives (315, 195).
					touchX = dragOrigin.x + deltaX;
					touchY = dragOrigin.y + deltaY;
				}

				@Override
				public void onDragEnd(Entity e, float x, float y, float startX,
						float startY, float deltaX, float deltaY) {
					dragOrigin = null;
					touchX = null;
					touchY = null;
					// Same end-point check as finishStroke, so a drag released just short of the
					// last segment's end still completes the path.
					if (progress < 1 && curveIndex == pathList.get(pathIndex).getSegmentCount() - 1) {
						if (directionSprite.containsPoint(currentCurve.getPoint(1))) {
							setCurveEnd(1);
							finishStroke();
						}
					}
				}
			});
			
			// Read here, before startPath scales the arrow to 0; it is the resting scale every
			// tween returns to.
			spriteScale = directionSprite.getScaleX();
		}
		
		/**
		 * Needs a nonempty pathList, since startPath reads path 0.
		 */
		private void startWriting() {
			enableInput();
			directionSprite.enable();
			pathIndex = 0;
			startPath();
			
			// Each frame snaps the arrow toward the drag target, but only while a drag is active
			// and the arrow is not already there.
			addValueApplier((world, delta) -> {
				if (touchX == null || touchY == null) {
					return;
				}
				if (directionSprite.getCenterX() != touchX || directionSprite.getCenterY() != touchY) {
					snapToPath(touchX, touchY);
				}
			});
		}
		
		/**
		 * Starts the current segment at progress 0 with a fresh zero-length white curve.
		 */
		private void resetStroke() {
			currentCurve = pathList.get(pathIndex).getSegment(curveIndex);
			progress = 0;
			addCurve(progress);
		}
		
		/**
		 * Places the arrow at the start of the path's first segment, grows it from 0 to
		 * spriteScale and enables it when the tween completes.
		 */
		private void startPath() {
			curveIndex = 0;
			resetStroke();
			updateSprite();
			directionSprite.setVisible(true);
			directionSprite.setScale(0);
			directionSprite.tweenTo300(spriteScale, 0.25f).setCallback((tween, done) -> directionSprite.enable());
		}
		
		/**
		 * Rotating to the tangent angle keeps the arrow pointing along the stroke.
		 */
		private void updateSprite() {
			directionSprite.setCenter(currentCurve.getPoint(progress));
			directionSprite.setRotation(currentCurve.getTangent(progress).angle());
		}
		
		@Override
		public void enter() {
			// buildPaths must run first: startWriting reads pathList and spriteScale.
			buildPaths();
			startWriting();
		}
		
		// 触点方向与笔画方向夹角越小，允许的单步移动距离越大
		private float computeStep(BezierSegment segment, float offset) {
			Vector2 p1 = currentCurve.getPoint(progress);
			Vector2 p2 = segment.getPoint(offset);
			Vector2 d1 = new Vector2(touchX, touchY).sub(p1);
			Vector2 d2 = p2.sub(p1);
			// An angle under 10 gives a limit of 20, under 30 gives 15, otherwise 10; clampStep
			// compares it with the length of the move.
			float angle = VectorUtil.angleBetween(d1, d2);
			
			if (angle < NEAR_DISTANCE) {
				return FAR_DISTANCE;
			} else if (angle < MID_DISTANCE * 3) {
				return 15;
			} else {
				return MID_DISTANCE;
			}
		}
		
		/**
		 * Start and end are equal, so the curve draws nothing until setCurveEnd raises its end.
		 */
		private BezierCurveEntity createCurve(BezierSegment segment, float start) {
			BezierCurveEntity curve = new BezierCurveEntity(segment);
			curve.start = start;
			curve.end = start;
			
			return curve;
		}
		
		private void setCurveEnd(float value) {
			currentSegment.end = value;
		}
		
		/**
		 * Moves progress toward offset on curve, which is either currentCurve or, from snapToPath,
		 * the next segment of the same path. Across a join the step is counted in progress units:
		 * when curve starts where currentCurve ends, progress 0.9 and offset 0.1 give 0.1 + 0.1 =
		 * 0.2.
		 */
		private void moveAlong(BezierPathEntity pathEntity, BezierSegment curve,  float offset) {
			float step = 0;		
			if (curve == currentCurve) {
				step = offset - progress;
				// Nothing to do when the target equals the current progress.
				if (step == 0) {
					return;
				}
				step = clampStep(step, curve, offset);
				progress += step;
				setCurveEnd(progress);
				updateSprite();
			} else {
				// The three cases cover a forward join, a backward join onto a segment ending at
				// the current start, and neither.
				if (curve.start.dst(currentCurve.end) < NEAR_DISTANCE) {
					step = 1 - progress + offset;
				} else if (curve.end.dst(currentCurve.start) < NEAR_DISTANCE) {
					step = -(progress + (1 - offset));
				} else {
					step = -(progress + offset);
				}
				if (step == 0) {
					return;
				}

				step = clampStep(step, curve, offset);
				// A step past 1 carries the overshoot into curve, e.g. step 0.2 at progress 0.9
				// starts it at 0.1.
				if (step > 0 && progress + step >= 1) {
					switchPath(pathEntity, curve, step - (1 - progress));
				} else if (step < 0 && progress + step <= 0) {
					if (curve.end.dst(currentCurve.start) < NEAR_DISTANCE) {
						switchPath(pathEntity, curve, step + 1 + progress);
					} else {
						switchPath(pathEntity, curve, -step - progress);
					}
				} else {
					progress += step;
					setCurveEnd(progress);
					updateSprite();
				}
			}
		}
		
		/**
		 * Each call adds a new curve to curveList and the world, so finished segments stay drawn.
		 */
		private void addCurve(float start) {
			currentSegment = createCurve(currentCurve, start);
			currentSegment.setLineWidth(CURVE_WIDTH);
			currentSegment.setColor(CURVE_COLOR);
			addEntity(currentSegment);
			curveList.add(currentSegment);
		}
		
		/**
		 * Estimates the move's length from segment lengths scaled by progress fractions and
		 * shrinks the step when that exceeds computeStep's limit. Example: length 200, progress
		 * 0.2, offset 0.5 gives 60; with limit 20 the step 0.3 becomes 0.3 * 20 / 60 = 0.1.
		 */
		private float clampStep(float step, BezierSegment nextCurve, float offset) {
			if (step == 0) {
				return step;
			}
			
			float limit = computeStep(nextCurve, offset);
			float length;

			if (nextCurve == currentCurve) {
				length = currentCurve.getLength() * Math.abs(offset - progress);
			} else if (nextCurve.start.dst(currentCurve.end) < NEAR_DISTANCE) {
				length = currentCurve.getLength() * (1 - progress) + nextCurve.getLength() * offset;
			} else if (nextCurve.end.dst(currentCurve.start) < NEAR_DISTANCE) {
				length = currentCurve.getLength() * progress + nextCurve.getLength() * (1 - offset);
			} else {
				length = currentCurve.getLength() * progress + nextCurve.getLength() * offset;
			}

			if (length > limit) {
				return step * (limit / length);
			} else {
				return step;
			}
		}
		
		/**
		 * On a forward join the old white curve is completed to 1 and a new one starts on curve at
		 * startProgress. Otherwise the current white curve is removed, and when curve ends at the
		 * old start the previous curve in curveList becomes current again.
		 */
		private void switchPath(BezierPathEntity pathEntity, BezierSegment curve, float startProgress) {
			if (curve.start.dst(currentCurve.end) < NEAR_DISTANCE) {
				progress = 1;
				setCurveEnd(progress);
				pathIndex = pathList.indexOf(pathEntity);
				curveIndex = pathList.get(pathIndex).getSegments().indexOf(curve);
				currentCurve = pathList.get(pathIndex).getSegment(curveIndex);
				progress = startProgress;
				addCurve(0);
				setCurveEnd(progress);
				updateSprite();
				return;
			}
			pathIndex = pathList.indexOf(pathEntity);
			curveIndex = pathList.get(pathIndex).getSegments().indexOf(curve);
			BezierSegment prev = currentCurve;
			currentCurve = curve;
			progress = startProgress;
			curveList.remove(currentSegment);
			removeEntity(currentSegment);
			if (curve.end.dst(prev.start) < NEAR_DISTANCE) {
				currentSegment = curveList.last();
			} else {
				addCurve(0);
			}
			setCurveEnd(progress);
			updateSprite();
		}
		
		/**
		 * Finds the nearest progress on the current segment and, near its end, also on the next
		 * segment, then moves toward whichever point is closer to the touch.
		 */
		private void snapToPath(float x, float y) {

			float offset2, distance2;
			BezierSegment curve2;
			float offset = currentCurve.getNearestProgress(new Vector2(x, y));
			float distance = currentCurve.getPoint(offset).dst(x, y);

			curve2 = currentCurve;
			// 接近当前段末尾时，也尝试吸附到下一段的开头
			if (progress >= 0.8f && curveIndex + 1 < pathList.get(pathIndex).getSegmentCount()) {
				curve2 = pathList.get(pathIndex).getSegment(curveIndex + 1);
				offset2 = curve2.getNearestProgress(new Vector2(x, y));
				// The offset is capped at 0.2, so snapping can only enter the start of the next
				// segment.
				if (offset2 > 0.2f) {
					offset2 = 0.2f;
				}
				distance2 = curve2.getPoint(offset2).dst(x, y);
				if (distance < distance2) {
					curve2 = currentCurve;
				} else {
					offset = offset2;
				}
			}
			
			// Targets at or behind progress on the same segment are ignored, so the white stroke
			// never shrinks there.
			if (!(curve2 == currentCurve && offset <= progress)) {
				moveAlong(pathList.get(pathIndex), curve2, offset);
				// Progress must equal 1 on the last segment; a drag that stops short is completed
				// by the end-point check in onDragEnd instead.
				if (progress == 1 && curveIndex == pathList.get(pathIndex).getSegmentCount() - 1) {
					finishStroke();
				}
			}
		}
		
		/**
		 * Centre of the arrow when pressed; null when no drag is active.
		 */
		private Vector2 dragOrigin;
		/**
		 * Boxed so null can mean no drag target; the value applier and finishStroke test this.
		 */
		private Float touchX;
		private Float touchY;
		private float spriteScale;
	}

    private SpriteEntity blackboardSprite;
    private SpineAnimationEntity handAnimation;
    private SpriteEntity directionSprite;
    private SpineAnimationEntity effectAnimation;
    private EntityList<BezierPathEntity> pathList;
    /**
     * White curves grown by StrokeTracker, also hidden by ShowPathsStep.
     */
    private EntityList<BezierCurveEntity> curveList;
    /**
     * Segment groups parsed from the trace document, already shifted to display coordinates.
     */
    private List<List<BezierSegment>> pathGroups;

	public Book1Page2WriteWorld(Book1Page2WriteAsset asset) {
        super(asset);
        
    }
    
    private void updateFpsText() {
        // The stage order: StrokeTracker's finishWriting advances into ShowPathsStep, which runs
        // before HandEnterStep.
        setStages(new IntroStep(), new StrokeTracker(), new ShowPathsStep(), new HandEnterStep());
    }
    
    /**
     * Pins the blackboard (CENTER) and the effect spine (POS_XY) to the hand's "object" bone and
     * runs out_bottom, advancing when it completes.
     */
    private class HandEnterStep extends JadeStage{

        @Override
        public void enter() {
            blackboardSprite.addAttachment(new BoneAnchor(handAnimation.findBone("object"), BoneAnchor.CENTER));
            effectAnimation.addAttachment(new BoneAnchor(handAnimation.findBone("object"), BoneAnchor.POS_XY));
            handAnimation.getSpineByName("out_bottom").onComplete(() -> {
                nextStage();     
            });
        }
    }
    
    
    /**
     * 初始化游戏世界，初始化一些游戏变量
     */
    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        blackboardSprite = (SpriteEntity) getEntity("blackboard");
        blackboardSprite.setVisible(false);
        
        handAnimation = (SpineAnimationEntity) getEntity("hand");
        handAnimation.setVisible(false);
        
        // The document key comes from the first scene letter, e.g. "trace_小" in AssetInfo.
        String svgString = asset.getDocument("trace_" + sceneWorld.sceneLetters[0]);
        pathGroups = new SvgBezierParser().parseSvg(svgString);
        
        //当前layout是相对于1800*900的，笔画路径一并偏移
        float startX = -(DESIGN_WIDTH - DisplayConfig.designWidth) / 2.0f + getContentOffsetX();
        float startY = -(DESIGN_HEIGHT - DisplayConfig.designHeight) / 2.0f + getContentOffsetY();
        for (List<BezierSegment> path : pathGroups) {
        	for (BezierSegment segment : path) {
                // Segments are translated in place, so all later geometry uses display
                // coordinates.
                segment.translate(startX, startY);
            }
        }
        
        directionSprite = new SpriteEntity(asset.getTextureRegion("direction"));
        // Integer.MAX_VALUE draws the arrow above the outlines and white curves.
        directionSprite.setZOrder(Integer.MAX_VALUE);
        directionSprite.setVisible(false);
        Book1Page2WriteWorld.this.addEntity(directionSprite);
        
        effectAnimation = (SpineAnimationEntity) getEntity("spine_小");
        effectAnimation.setVisible(false);
        // Both lists start empty; StrokeTracker fills them.
        pathList = new EntityList<>();
        curveList = new EntityList<>();
    }

    @Override
    public void init() {
        super.init();
        
        
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // Stages are installed here, after super.markEntitiesReady.
        updateFpsText();
    }
    
}
