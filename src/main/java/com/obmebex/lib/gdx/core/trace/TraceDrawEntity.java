package com.obmebex.lib.gdx.core.trace;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The line the tracer leaves: one polyline a stroke, drawn in the given colour and width. Points are
 * kept relative to the entity, so the drawing moves with it.
 */
public class TraceDrawEntity extends Entity {

    private final List<List<Vector2>> lines = new ArrayList<>();
    private final Color color = new Color(Color.WHITE);
    private float lineWidth = 1;
    /** one white pixel, stretched and turned for each segment */
    private Texture pixel;
    /** while replaying (playAutoDraw), the time gone and the time the whole drawing takes */
    private float autoDrawTime, autoDrawDuration;

    public TraceDrawEntity() {
        super();
    }

    public TraceDrawEntity(float width, float height) {
        super(0, 0, width, height);
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Begins a new line at the given world point. */
    public void startLine(Vector2 point) {
        lines.add(new ArrayList<>());
        lineTo(point);
    }

    /** Extends the current line to the given world point. */
    public void lineTo(Vector2 point) {
        lines.get(lines.size() - 1).add(new Vector2(point.x - getX(), point.y - getY()));
    }

    /** Drops the current line (a stroke that was not finished). */
    public void removeLine() {
        lines.remove(lines.size() - 1);
    }

    /** Draws the lines again from nothing, point by point, over the given seconds. */
    public void playAutoDraw(float duration) {
        autoDrawTime = 0;
        autoDrawDuration = duration;
    }

    @Override
    public void onUpdate(float delta) {
        if (autoDrawDuration > 0) {
            autoDrawTime = Math.min(autoDrawTime + delta, autoDrawDuration);
        }
    }

    @Override
    public void draw(Batch batch) {
        if (pixel == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            pixel = new Texture(pixmap);
            pixmap.dispose();
        }
        Color old = batch.getColor().cpy();
        batch.setColor(color.r, color.g, color.b, color.a * getAlpha());
        float half = lineWidth / 2;
        int total = 0;
        for (List<Vector2> line : lines) {
            total += line.size();
        }
        // points still to draw: all of them, or while replaying the share of the time gone
        int shown = autoDrawDuration > 0 ? (int) (total * autoDrawTime / autoDrawDuration) : total;
        for (List<Vector2> line : lines) {
            for (int i = 0; i < line.size() && shown-- > 0; i++) {
                Vector2 a = line.get(i);
                float ax = getX() + a.x;
                float ay = getY() + a.y;
                // a square at every point joins the segments
                batch.draw(pixel, ax - half, ay - half, lineWidth, lineWidth);
                if (i > 0) {
                    Vector2 b = line.get(i - 1);
                    float length = a.dst(b);
                    float angle = MathUtils.atan2(b.y - a.y, b.x - a.x) * MathUtils.radiansToDegrees;
                    batch.draw(pixel, ax, ay - half, 0, half, length, lineWidth, 1, 1, angle, 0, 0, 1, 1, false, false);
                }
            }
        }
        batch.setColor(old);
    }

    @Override
    public void dispose() {
        if (pixel != null) {
            pixel.dispose();
            pixel = null;
        }
        super.dispose();
    }
}
