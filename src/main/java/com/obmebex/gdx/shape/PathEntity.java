/*
 * Draws and hit-tests a polyline stored in a PathShape. Each routine walks the points of an index
 * range, scales a copy of each about origin by getScale and adds mOffset, then draws it, builds
 * hit shapes from it, or stamps a sprite at it, so drawn and hit geometry match. Solid paths join
 * consecutive points with thick segments and round each point with a circle. In dash mode the
 * accumulated length switches drawing off and on each time it reaches dashLineInterval. Points
 * before startPoint still advance the dash state but produce no output.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于绘制多义线的实体
 */
public class PathEntity extends ShapeEntity<PathShape> {

    static final float SINGLE_POINT_SCALE = 1.5f;

    private boolean isDashLine;

    private float DEFAULT_DASH_LINE_INTERVAL = 20f;

    /**
     * Path length between dash toggles; it is read only when isDashLine is set.
     */
    private float dashLineInterval = DEFAULT_DASH_LINE_INTERVAL;

    /**
     * 点偏移
     */
    protected Vector2 mOffset;

    /**
     * 将从第几个点起开始画
     */
    private int startPoint;

    public PathEntity(float width) {
        this(new PathShape(width));
    }

    public PathEntity(PathShape shape) {
        super(shape);
        // The offset starts at zero; setX, setY and setOffset each overwrite it rather than add to
        // it.
        this.mOffset = new Vector2(0, 0);
    }

    @Override
    public float getLineWidth() {
        // getLineWidth and setLineWidth use the PathShape's width, leaving the inherited lineWidth
        // field, which ShapeEntity.draw passes to glLineWidth, untouched.
        return shape.getLineWidth();
    }

    public void setOffset(float x, float y) {
        this.mOffset.set(x, y);
    }

    public Vector2 getOffset() {
        return this.mOffset;
    }

    public int getStartPoint() {
        return this.startPoint;
    }

    public int getPointCount() {
        return this.shape.getPointCount();
    }

    @Override
    public void setLineWidth(float width) {
        shape.setLineWidth(width);
    }

    public void setDashLineInterval(float dashLineInterval) {
        this.dashLineInterval = dashLineInterval;
    }

    @Override
    public void drawShape(ShapeRenderer renderer) {
        // Draws every point; drawRange holds the walking logic.
        drawRange(renderer, 0, shape.getPointCount());
    }

    @Override
    public void setY(float ox) {
        super.setY(ox);
        // The offset becomes the position itself; ox 12 makes mOffset.y 12, so every point is
        // drawn 12 units above its stored value.
        mOffset.y = ox;
    }

    @Override
    public void setX(float oy) {
        super.setX(oy);
        mOffset.x = oy;
    }

    /**
     * Builds the hit area for points start to end-1 with the same walk as drawRange, collecting
     * LineShape segments and Circle joints into a ShapeList instead of drawing them.
     */
    public Shape2D buildSegments(int start, int end) {
        List<Shape2D> list = new ArrayList<Shape2D>();
        int i = start;
        Vector2 prevKeyPoint = null;
        // Scaled segment width; the joint circles compute their radius as half the unscaled width
        // times getScale, which gives the same value.
        final float LINE_WIDTH = (getScale() != 1) ?
                shape.getLineWidth() * getScale() : shape.getLineWidth();
        boolean isDraw = true;
        float length = 0;
        for (; i < end; ++i) {
            // The copy keeps the stored point unchanged by the scaling and offset below.
            Vector2 currKeyPoint = shape.getPoint(i).cpy();

            if (getScale() != 1) {
                // Scaling about origin: origin (0,0), scale 2 and point (3,4) give (6,8) before
                // the offset is added.
                currKeyPoint.sub(origin).scl(getScale()).add(origin);
            }
            currKeyPoint.add(mOffset);

            if (prevKeyPoint != null) {
                length += prevKeyPoint.dst(currKeyPoint);
                // With interval 20 and 8-unit steps the length reaches 8, 16, then 24, so the
                // third segment turns isDraw off and resets the count to 0, dropping the 4-unit
                // overshoot; the next toggle turns drawing back on and caps the gap with a circle
                // at the previous point.
                if (length >= dashLineInterval) {
                    isDraw ^= true;
                    if (isDashLine && isDraw && i >= startPoint) {
                        list.add(new Circle(prevKeyPoint.x, prevKeyPoint.y,
                                            shape.getLineWidth() / 2 * getScale()));
                    }

                    length = 0;
                }

                if (!isDashLine || isDraw) {
                    if (i >= startPoint) {
                        list.add(new LineShape(prevKeyPoint, currKeyPoint, LINE_WIDTH));
                    }
                }
            }
            // A joint circle goes at each point while drawing is on, including the first point,
            // which has no previous segment.
            if (!isDashLine || isDraw) {
                if (i >= startPoint) {
                    list.add(new Circle(currKeyPoint.x, currKeyPoint.y,
                                        shape.getLineWidth() / 2 * getScale()));
                }
            }

            prevKeyPoint = currKeyPoint;
        }
        return new ShapeList(list);
    }

    public void setDashLine(boolean isDashLine) {
        this.isDashLine = isDashLine;
    }

    public Vector2 getPoint(int index) {
        return this.shape.getPoint(index);
    }

    public void removePoint(int index) {
        this.shape.removePoint(index);
    }

    public void setStartPoint(int point) {
        this.startPoint = point;
    }

    /**
     * Emits the same geometry buildSegments returns, using rectLine for segments and circle for
     * joints; the ShapeRenderer must already be begun, as ShapeEntity.draw does.
     */
    public void drawRange(ShapeRenderer renderer, int start, int end) {
        int i = start;
        Vector2 prevKeyPoint = null;
        final float LINE_WIDTH = (getScale() != 1) ?
                shape.getLineWidth() * getScale() : shape.getLineWidth();
        boolean isDraw = true;
        float length = 0;
        for (; i < end; ++i) {
            Vector2 currKeyPoint = shape.getPoint(i).cpy();

            if (getScale() != 1) {
                currKeyPoint.sub(origin).scl(getScale()).add(origin);
            }
            currKeyPoint.add(mOffset);

            if (prevKeyPoint != null) {
                length += prevKeyPoint.dst(currKeyPoint);
                // Dash state is counted from start, so drawing a later sub-range moves where the
                // dashes fall compared with drawing the whole path.
                if (length >= dashLineInterval) {
                    isDraw ^= true;
                    if (isDashLine && isDraw && i >= startPoint) {
                        renderer.circle(prevKeyPoint.x, prevKeyPoint.y,
                                                    this.getShape().getLineWidth() / 2 * getScale());
                    }

                    length = 0;
                }

                if (!isDashLine || isDraw) {
                    if (i >= startPoint) {
                        renderer.rectLine(prevKeyPoint, currKeyPoint, LINE_WIDTH);
                    }
                }
            }
            if (!isDashLine || isDraw) {
                if (i >= startPoint) {
                    renderer.circle(currKeyPoint.x, currKeyPoint.y,
                                                this.getShape().getLineWidth() / 2 * getScale());
                }
            }

            prevKeyPoint = currKeyPoint;
            
            
        }

    }
    
    public void addPoint(Vector2 point) {
        this.shape.addPoint(point);      
    }
    
    /**
     * Stamps the region centred on each transformed point from start to end-1, tinted with the
     * entity colour, with no connecting segments; a new Sprite is created on each call.
     */
    public void drawPolyline(com.badlogic.gdx.graphics.g2d.Batch scene, TextureRegion region, int start, int end) {
        
        Sprite polyline = new Sprite(region);
        polyline.setColor(this.color);

        for (int i = start; i < end; i++) {
            final Vector2 point = shape.getPoint(i).cpy();
            if (getScale() != 1) {
                point.sub(origin).scl(getScale()).add(origin);
            }
            point.add(mOffset);
 
            polyline.setCenter(point.x, point.y);
            polyline.draw(scene);
           
        }

        
    }
}
