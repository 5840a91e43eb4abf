package com.obmebex.lib.gdx.core.trace;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;

import app.effect.motion.BaseTouchHandler;

/**
 * The tracer a child drags along the strokes of a character. It stands on the current stroke and
 * moves only forward along it, as far as the finger leads; the line it leaves is drawn by the
 * TraceDrawEntity. Letting go, or straying farther than the follow range, fails the stroke: its line
 * is dropped and it starts again. Each finished stroke leads to the next, the last one ends the trace.
 */
public class TraceControlEntity extends SpriteEntity {

    /** What happens while tracing; strokes and points are indices into the TraceData. */
    public interface TraceListener {
        void onStrokeStart(TraceData data, int stroke);

        void onPointReached(TraceData data, int stroke, int point);

        void onPointMissed(TraceData data, int stroke, int point);

        void onStrokeEnd(TraceData data, int stroke, boolean completed);

        void onTraceComplete(TraceData data);
    }

    private final TraceDrawEntity drawEntity;
    private final TraceData data;
    private TraceListener listener;

    /** a press within this distance of the tracer's centre takes it */
    private float touchRadius;
    /** while dragging, the finger must stay within this distance of the tracer */
    private float followRadius;

    private int stroke;
    /** the point of the stroke the tracer heads for */
    private int point;
    private boolean tracing;
    private boolean dragging;

    public TraceControlEntity(TextureRegion region, TraceDrawEntity drawEntity, TraceData data) {
        super(region);
        this.drawEntity = drawEntity;
        this.data = data;
        setTouchRange(getWidth() / 2, getWidth());
        setHitShape(() -> new Circle(getCenterX(), getCenterY(), touchRadius));
        addTouchHandler(new BaseTouchHandler<TraceControlEntity>() {
            @Override
            public void onDown(TraceControlEntity entity, float x, float y) {
                if (tracing) {
                    dragging = true;
                    drawEntity.startLine(getCenterPosition());
                }
            }

            @Override
            public void onDrag(TraceControlEntity entity, float x, float y) {
                if (dragging) {
                    follow(x, y);
                }
            }

            @Override
            public void onUp(TraceControlEntity entity, float x, float y) {
                if (dragging) {
                    dragging = false;
                    failStroke();
                }
            }
        });
    }

    public void setTouchRange(float touchRadius, float followRadius) {
        this.touchRadius = touchRadius;
        this.followRadius = followRadius;
    }

    public void setTraceListener(TraceListener listener) {
        this.listener = listener;
    }

    /** The index of the stroke being traced. */
    public int getTraceIndex() {
        return stroke;
    }

    /** Puts the tracer on the first stroke's start. */
    public void startTrace() {
        stroke = 0;
        tracing = true;
        beginStroke();
    }

    private void beginStroke() {
        point = 1;
        setCenter(data.getStroke(stroke)[0]);
        listener.onStrokeStart(data, stroke);
    }

    private void failStroke() {
        drawEntity.removeLine();
        listener.onStrokeEnd(data, stroke, false);
        beginStroke();
    }

    /** Moves the tracer forward along the stroke to where the finger at (x, y) leads. */
    private void follow(float x, float y) {
        Vector2 finger = new Vector2(x, y);
        if (finger.dst(getCenterPosition()) > followRadius) {
            dragging = false;
            listener.onPointMissed(data, stroke, point);
            failStroke();
            return;
        }
        Vector2[] points = data.getStroke(stroke);
        while (true) {
            Vector2 from = points[point - 1];
            Vector2 to = points[point];
            Vector2 segment = new Vector2(to).sub(from);
            float length2 = segment.len2();
            float reach = length2 == 0 ? 1 : new Vector2(finger).sub(from).dot(segment) / length2;
            float at = length2 == 0 ? 0 : new Vector2(getCenterPosition()).sub(from).dot(segment) / length2;
            if (reach <= at) {
                return;
            }
            if (reach < 1) {
                setCenter(new Vector2(segment).scl(reach).add(from));
                drawEntity.lineTo(getCenterPosition());
                return;
            }
            setCenter(to);
            drawEntity.lineTo(to);
            listener.onPointReached(data, stroke, point);
            point++;
            if (point == points.length) {
                dragging = false;
                listener.onStrokeEnd(data, stroke, true);
                stroke++;
                if (stroke < data.getStrokeCount()) {
                    beginStroke();
                } else {
                    tracing = false;
                    listener.onTraceComplete(data);
                }
                return;
            }
        }
    }
}
