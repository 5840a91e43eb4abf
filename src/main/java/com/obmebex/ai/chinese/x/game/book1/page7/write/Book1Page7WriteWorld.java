/*
 * Runs the writing popup as a chain of stages. The hand carries the blackboard in. Then, for each
 * letter in sceneWorld.sceneLetters, the outline fades in, the child traces it point by point, and
 * the drawn letter shrinks onto its slot on the board. A closing voice plays and the hand carries
 * the board out. onBeforeInit builds the slots and markEntitiesReady builds the stage list. Each
 * stage calls nextStage when its animation, tween or sound ends. The steps share pathEntities,
 * traceDraw and traceControl: one step creates them and a later step fades, captures or removes
 * them, so the per-letter order must stay trace shape, point trace, site return.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.write;

import app.function.ActionCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.popup.BasePopupWorld;
import com.obmebex.ai.chinese.x.game.book1.page7.scene.Book1Page7SceneWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.anchor.EntityAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.Playlist;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.shape.bezier.SvgBezierParser;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;
import com.obmebex.lib.gdx.core.trace.TraceDrawEntity;
import com.obmebex.lib.gdx.core.trace.TraceData;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.SoundHandler;
import app.tween.accessors.EntityAccessor;
import extra.framework.core.render.TextureCapture;

import java.util.ArrayList;
import java.util.List;

public class Book1Page7WriteWorld extends BasePopupWorld<Book1Page7WriteGame, Book1Page7WriteAsset, Book1Page7SceneWorld> {
    /**
     * Size of the layout the trace SVG documents are drawn in; TraceShapeStep centres this layout
     * on DisplayConfig's design size.
     */
    private static final int DESIGN_WIDTH = 1800;
    private static final int DESIGN_HEIGHT = 900;
    /**
     * Width of the dark outline; the child's own stroke uses the narrower TRACE_WIDTH in white.
     */
    private static final float LINE_WIDTH = 55;
    private static final float TRACE_WIDTH = 33;
    private static final Color WHITE_COLOR = Color.WHITE;
    private static final Color TRACE_COLOR = Color.valueOf("003852");

    private SpriteEntity blackboard;
    private SpineAnimationEntity hand;
    private EntityList<SpriteEntity> siteEntities;
    private EntityList<BezierPathEntity> pathEntities;
    private TraceDrawEntity traceDraw;
    private TraceControlEntity traceControl;


    public Book1Page7WriteWorld(Book1Page7WriteAsset asset) {
        super(asset);
    }

    /**
     * Builds one IntroStep, three steps per letter and one FinishStep. Three letters give 1 + 3*3
     * + 1 = 11 stages. Each step's index picks its letter, its documents and its slot.
     */
    private void setupStages() {
        List<JadeStage> stages = new ArrayList<>();
        stages.add(new IntroStep());
        for (int i = 0; i < sceneWorld.sceneLetters.length; i++) {
            stages.add(new TraceShapeStep(i));
            stages.add(new PointTraceStep(i));
            stages.add(new SiteReturnStep(i));
        }
        stages.add(new FinishStep());
        setStages(stages.toArray(new JadeStage[0]));
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        String[] letters = sceneWorld.sceneLetters;
        this.blackboard = (SpriteEntity) getEntity("blackboard");
        this.blackboard.setVisible(false);
        this.hand = (SpineAnimationEntity) getEntity("hand");
        this.hand.setVisible(false);
        this.hand.setZOrder(100);
        // Slots are spread evenly around site_pos. Slot i sits (i - (n-1)/2) steps of site_offset
        // away from it, so with three letters the factors are -1, 0 and 1 and the middle slot
        // lands on site_pos.
        float siteX = getEntity("site_pos").getCenterX();
        float siteY = getEntity("site_pos").getCenterY();
        Vector2 site1Position = getEntity("site_offset").getPosition();
        siteEntities = new EntityList<>();
        int listSize = letters.length - 1;
        for (int i = 0; i < letters.length; i++) {
            SpriteEntity siteEntity = new SpriteEntity(asset.getTextureRegion("site"));
            siteEntity.putState(ViewState.INDEX, i);
            float sitePositionScale = i - listSize / 2f;
            siteEntity.setCenter(
                    siteX + sitePositionScale * site1Position.x,
                    siteY + sitePositionScale * site1Position.y);

            // The anchor offset is the slot's distance from the blackboard centre. This keeps each
            // slot where it was placed while it follows the board as the hand carries it in and
            // out.
            siteEntity.replaceAttachment(new EntityAnchor(blackboard, 232).setOffset(
                    siteEntity.getCenterX() - blackboard.getCenterX(),
                    siteEntity.getCenterY() - blackboard.getCenterY()));
            addEntity(siteEntity);
            siteEntities.add(siteEntity);
        }
        // Filled by each TraceShapeStep and faded to alpha 0 when that letter's trace completes.
        pathEntities = new EntityList<>();
    }

    @Override
    public void init() {
        super.init();


    }

    @Override
    public void stop() {
        super.stop();

    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // Stages are built once entities are ready, after onBeforeInit has created the slots that
        // SiteReturnStep moves the letters onto.
        setupStages();
    }

    class IntroStep extends JadeStage {
        /**
         * Exposes the enclosing world so that HintSpeakerListener, a separate class, can reach
         * playVoice, sceneWorld and speakerAnimation.
         */
        final Book1Page7WriteWorld world = Book1Page7WriteWorld.this;

        private IntroStep() {}

        @Override
        public void enter() {
            blackboard.setVisible(true);
            // Pinning the blackboard to the hand's object bone makes it ride along with in_bottom.
            // Once the animation completes, the attachment is cleared so the board stays where it
            // was carried.
            blackboard.addAttachment(new BoneAnchor(hand.findBone("object"), BoneAnchor.CENTER));
            hand.setVisible(true);
            SpineAnimationEntity.onComplete(hand.playAnimation("in_bottom"), () -> {
                blackboard.clearAttachments();
                speakerAnimation.fadeTo(1, 0.5f);
                // The speaker becomes tappable only at this point, replaying the instruction
                // through HintSpeakerListener. The last PointTraceStep removes these handlers
                // again.
                speakerAnimation.addTouchHandler(new RotateHandler(0.9f));
                speakerAnimation.addTouchHandler(new SoundHandler(asset.getSound("touch_down_16")));
                speakerAnimation.addTouchHandler(new HintSpeakerListener(this));
                nextStage();
            });
            // The instruction voice starts together with the entry animation; nextStage is driven
            // by the animation, not by this voice.
            playVoice("v_1");
        }
    }

    private class TraceShapeStep extends JadeStage {
        private int index;

        @Override
        public void enter() {
            // Only the list is reset here; the previous letter's outline entities were already
            // faded to alpha 0 when its trace completed.
            pathEntities.clear();
            String asset = Book1Page7WriteWorld.this.asset.getDocument("trace_" + sceneWorld.sceneLetters[index]);
            List<List<BezierSegment>> pathList = new SvgBezierParser().parseSvg(asset);
            // Centres the 1800x900 SVG layout on the design size and adds the content offset. For
            // example, a design width of 1600 moves every path by -(1800-1600)/2 = -100 before the
            // offset.
            float offsetX = -(DESIGN_WIDTH - DisplayConfig.designWidth) / 2f + getContentOffsetX();
            float offsetY = -(DESIGN_HEIGHT - DisplayConfig.designHeight) / 2f + getContentOffsetY();
            for (List<BezierSegment> path : pathList) {
                for (BezierSegment segment : path) {
                    segment.translate(offsetX, offsetY);
                }
            }

            for (List<BezierSegment> path : pathList) {
                // Each sub-path of the SVG becomes its own entity, starting invisible so that all
                // of them can fade in together.
                BezierPathEntity shapeEntity = new BezierPathEntity(path);
                shapeEntity.setLineWidth(LINE_WIDTH);
                shapeEntity.setColor(TRACE_COLOR);
                shapeEntity.setAlpha(0);
                addEntity(shapeEntity);
                pathEntities.add(shapeEntity);
            }

            pathEntities.each((ActionCallback.Visitor<BezierPathEntity>) entity ->
                    Tween.to(entity, EntityAccessor.ALPHA, 0.5f).target(1).start(getTweenManager())
            );
            // The delay equals the 0.5 s fade, so tracing begins once the outline is fully shown.
            runDelayed(() -> nextStage(), 0.5f);
        }

        private TraceShapeStep(int index) {
            this.index = index;
        }
    }

    private class PointTraceStep extends JadeStage {
        private int index;
        /**
         * Bubbles for the stroke being drawn now; onStrokeStart rebuilds this list and onStrokeEnd
         * empties it.
         */
        private EntityList<SpineAnimationEntity> bubbles;

        @Override
        public void enter() {
            // A fresh drawing surface for each letter; SiteReturnStep later captures it into a
            // texture and removes it.
            traceDraw = new TraceDrawEntity(getViewWidth(), getViewHeight());
            traceDraw.setColor(WHITE_COLOR);
            traceDraw.setLineWidth(TRACE_WIDTH);
            traceDraw.setZOrder(1);
            addEntity(traceDraw);
            TraceData traceShapes = new TraceData(asset.getDocument("point_" + sceneWorld.sceneLetters[index]));
            Vector2[][] shapeVertices = traceShapes.getStrokes();
            for (int i = 0; i < shapeVertices.length; i++) {
                for (int j = 0; j < shapeVertices[i].length; j++) {
                    // The stroke points are shifted by the content offset only, unlike the outline
                    // SVG, which is also recentred from the 1800x900 layout.
                    shapeVertices[i][j].add(getContentOffsetX(), getContentOffsetY());
                }
            }
            traceControl = new TraceControlEntity(asset.getTextureRegion("icon"), traceDraw, traceShapes);
            traceControl.setTouchRange(traceControl.getWidth() * 0.5f, traceControl.getWidth());
            // Hidden until onStrokeStart shows it with the default icon.
            traceControl.setVisible(false);
            traceControl.setZOrder(10);
            addEntity(traceControl);
            traceControl.addTouchHandler(new BaseTouchHandler<TraceControlEntity>() {
                @Override
                public void onUp(TraceControlEntity entity, float x, float y) {
                    getMedia("paint").stop();
                }

                @Override
                public void onDown(TraceControlEntity entity, float x, float y) {
                    // While pressed, the control shows icon_b and loops the paint sound; onUp and
                    // onStrokeEnd both stop that sound.
                    traceControl.setRegion(asset.getNamedRegion(asset.getBasePath() + "/bubbles.txt", "icon_b"));
                    getMedia("paint").loop().play();
                }
            });
            traceControl.setTraceListener(new TraceControlEntity.TraceListener() {
                @Override
                public void onStrokeStart(TraceData shapes, int index) {
                    // In this listener, index is the stroke number passed in and shadows the
                    // step's letter index. onTraceComplete has no such parameter, so there index
                    // means the letter.
                    Vector2[] points = shapes.getStroke(index);
                    bubbles = new EntityList<>();
                    // Bubbles start at point 1 and carry the label number(i+1). A four-point
                    // stroke therefore gets three bubbles, labelled number2 to number4, and point
                    // 0 gets none.
                    for (int i = 1; i < points.length; i++) {
                        SpineAnimationEntity bubble = new SpineAnimationEntity(asset.getSpine("bubble"));
                        bubble.setCenter(points[i]);
                        bubble.setZOrder(2);
                        bubble.setLayer(1);
                        bubble.playAnimation("effect");
                        bubble.setAttachment("number", "number", asset.getNamedRegion(asset.getBasePath() + "/bubbles.txt", "number" + (i + 1)), true);
                        addEntity(bubble);
                        bubbles.add(bubble);
                    }
                    bubbles.execute((SpineAnimationEntity entity) ->
                            entity.setVisible(true), 0.08f);
                    traceControl.setRegion(asset.getTextureRegion("icon"));
                    traceControl.setVisible(true);
                }

                @Override
                public void onPointReached(TraceData shapes, int index, int pointIndex) {
                    // The list position is pointIndex - 1 because bubbles start at point 1;
                    // reaching point 3, for example, plays the bubble at position 2.
                    SpineAnimationEntity bubble = bubbles.get(pointIndex - 1);
                    SpineAnimationEntity.onComplete(bubble.playAnimation("effect"), () -> {
                        bubble.setVisible(false);
                    });
                    playEffect("point");
                }

                @Override
                public void onPointMissed(TraceData shapes, int index, int pointIndex) {

                }

                @Override
                public void onStrokeEnd(TraceData shapes, int index, boolean completed) {
                    // Removes all of this stroke's bubbles, including ones never reached, before
                    // the next stroke creates its own.
                    bubbles.each((ActionCallback.Visitor<SpineAnimationEntity>) entity -> {
                        removeEntity(entity);
                    });
                    bubbles.clear();
                    getMedia("paint").stop();
                }

                @Override
                public void onTraceComplete(TraceData shapes) {
                    removeEntity(traceControl);
                    pathEntities.each((ActionCallback.Visitor<BezierPathEntity>) entity ->
                            Tween.to(entity, EntityAccessor.ALPHA, 0.25f).target(0).start(getTweenManager())
                    );
                    // Plays the scene's voice for the traced letter, looked up by the letter
                    // character itself.
                    playEffects(new PlaybackAudio[]{sceneWorld.sceneAsset.getVoice(sceneWorld.sceneLetters[index])});
                    playEffect("star");
                    // Advances after the 0.25 s fade-out of the outline.
                    runDelayed(
                            () -> nextStage(),
                            0.25f);
                    // After the last letter, the speaker hint is switched off and faded out, since
                    // no more tracing follows.
                    if (index == sceneWorld.sceneLetters.length - 1) {
                        speakerAnimation.clearTouchHandlers();
                        speakerAnimation.fadeTo(0, 0.5f);
                    }
                }
            });
            // Tracing starts only after the listener is attached, so the first onStrokeStart
            // reaches it.
            traceControl.startTrace();
        }

        private PointTraceStep(int index) {
            this.index = index;
        }
    }

    private class SiteReturnStep extends JadeStage {
        private int index;

        @Override
        public void enter() {
            // Captures a 600x600 square of the trace surface, centred 600 right of and 330 above
            // the content offset. The sprite made from it replaces the live drawing.
            Vector2 textParticlePosition = new Vector2(getContentOffsetX() + 600, getContentOffsetY() + 330);
            final TextureRegion textParticle = TextureCapture.capture(
                    game.getScreen().getBatch(),
                    batch -> traceDraw.draw(batch),
                    new Rectangle(textParticlePosition.x - 600 * 0.5f, textParticlePosition.y - 600 * 0.5f, 600, 600));

            SpriteEntity letterSite = new SpriteEntity(textParticle);

            letterSite.setPosition(textParticlePosition);
            addEntity(letterSite);
            removeEntity(traceDraw);
            // After a 0.3 s delay, the copy shrinks over 0.5 s to the slot size while its centre
            // moves onto slot index. The target scale is site_size's x over 600, for example
            // 115/600, about 0.19.
            Timeline.createParallel()
                    .push(Tween.to(letterSite, EntityAccessor.SCALE, 0.5f).target(getEntity("site_size").getX() / 600f))
                    .push(Tween.to(letterSite, EntityAccessor.ANCHOR_CENTER, 0.5f)
                            .target(siteEntities.get(index).getCenterX(), siteEntities.get(index).getCenterY()))
                    .delay(3 * 0.1f)
                    .setCallback((type, source) -> {
                        // Anchoring the letter to its slot keeps it on the blackboard when the
                        // hand carries the board out in FinishStep.
                        letterSite.replaceAttachment(new EntityAnchor(siteEntities.get(index), 232));
                        nextStage();
                    })
                    .start(getTweenManager());
        }

        private SiteReturnStep(int index) {
            this.index = index;

        }
    }

    private class FinishStep extends JadeStage {

        @Override
        public void enter() {
            // Plays the whole scene text and then v_finish as one playlist. Only after both end is
            // the board pinned to the hand again and out_bottom played, with nextStage when that
            // animation completes.
            playEffects(new PlaybackAudio[]{
                    new Playlist(
                            sceneWorld.sceneAsset.getVoice(sceneWorld.sceneGame.getSceneText()),
                            asset.getVoice("v_finish"))
            }).onComplete(() -> {
                blackboard.addAttachment(new BoneAnchor(hand.findBone("object"), BoneAnchor.CENTER));
                SpineAnimationEntity.onComplete(hand.playAnimation("out_bottom"), () -> nextStage());
            });
        }
    }
}
