/*
 * Holds the Bézier stroke data of a traced shape. updateChildrenX adds one BezierPathEntity child
 * per stroke, and updateChildrenY samples each stroke into points spaced at least 60 units apart.
 * The setters push color and line width to every child, casting each one to BezierPathEntity, so
 * only such children should be added.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 贝塞尔描边
 */

public class BezierTraceEntity extends EntitySet {

    private List<List<BezierSegment>> traceData;

    public BezierTraceEntity(List<List<BezierSegment>> traceData) {
        super();
        this.traceData = traceData;
    }

    /**
     * Each call adds a new set of children, one per stroke list, in traceData order.
     */
    public void updateChildrenX(){
        for (List<BezierSegment> segments : traceData){
            BezierPathEntity pathEntity = new BezierPathEntity(segments);
            addEntity(pathEntity);
        }
    }

    /**
     * 计算每一笔路径上的采样点，相邻点间距不小于60
     * @return 每一笔的采样点
     */
    public Vector2[][] updateChildrenY() {
        // One row per stroke, in traceData order; the segments of a stroke are joined into the
        // same row.
        Vector2[][] pathPoints = new Vector2[traceData.size()][];

        int strokeIndex = 0;
        for (List<BezierSegment> segments : traceData) {
            List<Vector2> entireList = new ArrayList<>();
            for (BezierSegment segment : segments) {
                // 200 samples per segment; after the first, a sample is kept only when it is at
                // least 60 from the last kept point.
                List<Vector2> bezierPoints = Arrays.asList(segment.getPoints(200));

                entireList.add(bezierPoints.get(0));
                Vector2 beginPoint = bezierPoints.get(0);
                for (int i = 1; i < bezierPoints.size(); i++) {
                    if (bezierPoints.get(i).dst(beginPoint) >= 60.0f) {
                        beginPoint = bezierPoints.get(i);
                        entireList.add(bezierPoints.get(i));
                    }
                }

                Vector2 endPoint = new Vector2();
                segment.valueAt(endPoint, 1.0f);

                // A last kept point within 60 of the exact end is dropped so the end point
                // replaces it. A straight 150-long segment keeps 0, about 60 and about 120; 120 is
                // dropped (30 from the end), giving 0, 60, 150. The size check keeps the first
                // point.
                if (endPoint.dst(entireList.get(entireList.size()-1)) < 60.0f && entireList.size() >= 2) {
                    entireList.remove(entireList.get(entireList.size() - 1));
                }

                entireList.add(endPoint);
            }

            pathPoints[strokeIndex] = entireList.toArray(new Vector2[0]);
            strokeIndex++;
        }

        return pathPoints;
    }

    public List<List<BezierSegment>> getSegmentLists() {
        return getTraceData();
    }

    public List<List<BezierSegment>> getTraceData() {
        return traceData;
    }

    public void setPathAlpha(float alpha){
        // Passes the given value to setLineWidth of each child.
        for (Entity bezierPathEntity : getEntities()) {
            ((BezierPathEntity) bezierPathEntity).setLineWidth(alpha);
        }
    }

    public void setPathColor(Color bezierPathColor){
        for (Entity bezierPathEntity : getEntities()) {
            ((BezierPathEntity) bezierPathEntity).setColor(bezierPathColor);
        }
    }

    /** Line width of every stroke (the value setPathAlpha takes). */
    public void setLineWidth(float lineWidth) {
        setPathAlpha(lineWidth);
    }

    public void setColor(Color color) {
        setPathColor(color);
    }
}
