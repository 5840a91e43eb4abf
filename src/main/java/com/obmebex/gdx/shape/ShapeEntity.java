/*
 * Base entity that holds one libGDX Shape2D and draws it through the GameBatch's ShapeRenderer.
 * draw can wrap the drawing in a TransformStep built from position, scale and rotation, then
 * starts a shape pass of shapeType in the entity colour and calls drawShape, which chooses how to
 * render by the concrete shape class. Subclasses override drawShape or the position and size
 * setters to keep their shape in step with the entity. Bounds are cached in tViewBound and
 * recomputed only after markBoundDirty. hitSupplier and shapeProvider, when set, take the place of
 * the stored shape for hit testing and for getDrawShape.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Polygon;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameBatch;

import app.render.step.TransformStep;
import app.tween.accessors.TransformAccessor;
import app.widget.Align;
import com.obmebex.gdx.shape.bezier.BezierRenderer;
import com.obmebex.gdx.shape.bezier.BezierSegment;

/**
 * 形状实体。例如绘制圆形、矩形等
 */
public class ShapeEntity<T extends Shape2D> extends Entity {

    /**
     * 是否需要变换
     */
    protected boolean isTransformed;

    /**
     * 边界是否需要更新
     */
    protected boolean isBoundDirty = true;

    /**
     * 形状的边界
     */
    protected Rectangle tViewBound;

    /**
     * 形状变换的矩阵
     */
    private TransformStep tMatrixTransform;

    /**
     * 形状
     */
    protected T shape;

    /**
     * 线宽度
     */
    protected float lineWidth;

    /**
     * 颜色
     */
    protected Color color = Color.BLACK;

    /**
     * 图像类型
     */
    protected ShapeRenderer.ShapeType shapeType = ShapeRenderer.ShapeType.Filled;

    /**
     * Leaves shape null, so drawShape matches no branch and draws nothing until setShape is
     * called.
     */
    public ShapeEntity() {
    }

    public ShapeEntity(T shape) {
        this.shape = shape;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public T getShape() {
        return shape;
    }

    public ShapeRenderer.ShapeType getShapeType() {
        return shapeType;
    }

    public boolean isTransformed() {
        return isTransformed;
    }

    public Shape2D getDrawShape() {
        // drawShape in this class reads the shape field directly, not this method.
        if (this.shapeProvider != null) {
            return this.shapeProvider.get();
        }

        return shape;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setShapeType(ShapeRenderer.ShapeType shapeType) {
        this.shapeType = shapeType;
    }

    @Override
    public Rectangle getBounds() {
        // Bounds come from ShapeUtils once and stay cached; no method in this class except
        // markBoundDirty sets the flag again, so they keep their old values after the shape moves
        // or setShape replaces it.
        if (isBoundDirty) {
            tViewBound = ShapeUtils.getBounds(shape);
            isBoundDirty = false;
        }
        return tViewBound;

    }

    @Override
    public float getOffsetX(int alignment) {
        float offsetX;

        final Rectangle bound = this.getBounds();
        // Distance from the entity x to an edge of the bounds: bound x 10, width 20 and getX 4
        // give 6 for case 3, 26 for case 5 and 16 for case 1.
        switch (Align.getHorizontal(alignment)) {
            case 3:
                offsetX = bound.x - this.getX();
                break;
            case 5:
                offsetX = bound.x + bound.getWidth() - this.getX();
                break;
            case 1:
                offsetX = bound.x + bound.getWidth() / 2 - this.getX();
                break;
            default:
                offsetX = 0f;
                break;
        }

        return offsetX;
    }

    @Override
    public float getHeight() {
        // Width and height come from the cached bounds, so they show shape changes only after the
        // bounds are marked dirty.
        return getBounds().getHeight();
    }

    @Override
    public float getWidth() {
        return getBounds().getWidth();
    }

    /**
     * A hit supplier, when set, takes precedence over the stored shape.
     */
    @Override
    public Shape2D getHitShape() {
        if (this.hitSupplier != null) {
            return this.hitSupplier.get();
        }

        return shape;
    }

    @Override
    public float getOffsetY(int alignment) {
        float offsetY;

        final Rectangle bound = this.getBounds();
        // Same as the horizontal offset on y: bound y 0, height 8 and getY 2 give -2 for case 48,
        // 6 for case 80 and 2 for case 16.
        switch (Align.getVertical(alignment)) {
            case 48:
                offsetY = bound.y - this.getY();
                break;
            case 80:
                offsetY = bound.y + bound.getHeight() - this.getY();
                break;
            case 16:
                offsetY = bound.y + bound.getHeight() / 2 - this.getY();
                break;
            default:
                offsetY = 0f;
                break;
        }

        return offsetY;
    }

    public void setShape(T shape) {
        this.shape = shape;
    }

    @Override
    public float getAlpha() {
        return color.a;
    }

    @Override
    public void setAlpha(float alpha) {
        // A new Color is built instead of setting color.a, so the shared Color.BLACK default and
        // any Color passed to setColor stay unchanged.
        this.color = new Color(color.r, color.g, color.b, alpha);
    }

    public Color getColor() {
        return color;
    }

    public void markBoundDirty(float markScale) {
        // The argument is not read; the call only makes the next getBounds recompute.
        isBoundDirty = true;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setTransformed(boolean isTransformed) {
        this.isTransformed = isTransformed;
    }

    @Override
    @Deprecated
    public void setWidth(float width) {
        // Passes straight to Entity; subclasses that track size override these to resize their
        // shape.
        super.setWidth(width);
    }

    @Override
    @Deprecated
    public void setHeight(float height) {
        super.setHeight(height);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch scene) {

        if (isTransformed) {
            // The transform is applied only when isTransformed is set and the entity is off
            // identity; position 0,0, scale 1 and rotation 0 skip it.
            if (getX() != 0 || getY() != 0 || getScaleX() != 1 || getScaleY() != 1 || getRotation() != 0) {
                if (tMatrixTransform == null) {
                    // Created on first use and reused on later frames.
                    tMatrixTransform = new TransformStep(new Matrix4());
                }

                final Matrix4 mat = tMatrixTransform.getTransform();
                // The matrix is reset each frame so rotation, scale and translation don't build up
                // across draws.
                mat.idt();

                TransformAccessor.rotate(mat, getRotation());
                TransformAccessor.scale(mat, getScaleX(), getScaleY());
                TransformAccessor.translate(mat, getX(), getY());

                tMatrixTransform.before(scene, null);
            }

        }

        // The batch must be a GameBatch, or this cast throws.
        final GameBatch gameBatch = (GameBatch) scene;
        final ShapeRenderer shapeRenderer = gameBatch.beginShape(shapeType);
        shapeRenderer.setAutoShapeType(true);
        shapeRenderer.setColor(color);
        // Line thickness in GL comes from the lineWidth field, not from getLineWidth.
        Gdx.gl.glLineWidth(lineWidth);
        drawShape(shapeRenderer);
        gameBatch.getShapeRenderer();

        if (isTransformed) {
            // Reverses the transform under the same condition that applied it.
            if (getX() != 0 || getY() != 0 || getScaleX() != 1 || getScaleY() != 1 || getRotation() != 0) {
                tMatrixTransform.after(scene, null);
            }
        }
    }

    public void drawShape(ShapeRenderer shapeRenderer) {

        if (shape instanceof Rectangle) {
            final Rectangle rectangle = (Rectangle) shape;

            // Without rotation or scale the plain rect call is used; otherwise the rectangle is
            // scaled and rotated about its centre, whose local origin is half its width and
            // height.
            if (getRotation() == 0 & getScaleX() == 1 & getScaleY() == 1) {
                shapeRenderer.rect(rectangle.x, rectangle.y, rectangle.width,
                        rectangle.height);
            } else {
                shapeRenderer.rect(rectangle.x, rectangle.y,
                        rectangle.width / 2, rectangle.height / 2,
                        rectangle.width, rectangle.height,
                        getScaleX(), getScaleY(), getRotation());
            }

        } else if (shape instanceof Polygon) {
            final Polygon polygon = (Polygon) shape;

            // The floats from polygon.getVertices() are read as x, y pairs, so their count must be even or
            // vertices[i + 1] overruns.
            final float[] vertices = polygon.getVertices();
            final int len = vertices.length;

            // Outlines the polygon with a thick segment and a joint circle per vertex, the last
            // vertex closing back to the first: with three vertices (6 floats), i = 4 pairs with
            // indices 0 and 1.
            for (int i = 0; i < len; ) {
                final float x1 = vertices[i];
                final float y1 = vertices[i + 1];
                float x2, y2;

                if ((i + 2) >= len) {
                    x2 = vertices[0];
                    y2 = vertices[1];
                } else {
                    x2 = vertices[i + 2];
                    y2 = vertices[i + 3];
                }

                shapeRenderer.circle(x1, y1, lineWidth / 2);
                shapeRenderer.rectLine(x1, y1, x2, y2, lineWidth);

                i = i + 2;
            }

        } else if (shape instanceof Circle) {
            final Circle circle = (Circle) shape;

            // Only the radius is scaled by getScale; the centre stays where it is.
            shapeRenderer.circle(circle.x, circle.y, circle.radius * getScale());

        } else if (shape instanceof Ellipse) {
            final Ellipse ellipse = (Ellipse) shape;

            if (getRotation() == 0) {
                // Width and height scale per axis while the position does not, and any nonzero
                // rotation switches to the rotating overload.
                shapeRenderer.ellipse(ellipse.x, ellipse.y, ellipse.width * getScaleX(), ellipse.height * getScaleY());
            } else {
                shapeRenderer.ellipse(ellipse.x, ellipse.y, ellipse.width * getScaleX(), ellipse.height * getScaleY(), getRotation());
            }

        } else if (shape instanceof LineShape) {
            final LineShape line = (LineShape) shape;
            shapeRenderer.rectLine(line.start, line.end, line.width);
        } else if (shape instanceof BezierSegment) {
            // Draws the Bezier over its full parameter range from 0 to 1 using the lineWidth
            // field.
            BezierRenderer.draw(shapeRenderer, (BezierSegment) shape, lineWidth, 0, 1);
        }
    }
}
