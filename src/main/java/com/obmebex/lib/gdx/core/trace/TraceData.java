package com.obmebex.lib.gdx.core.trace;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * The strokes of a character to trace, in writing order; each stroke is the run of points the
 * tracer passes. A point document holds one stroke a line, its points as "x,y" pairs parted by
 * spaces. The arrays handed out are the data itself, so callers may move the points in place.
 */
public class TraceData {

    private Vector2[][] strokes = new Vector2[0][];

    public TraceData() {
    }

    public TraceData(String document) {
        List<Vector2[]> parsed = new ArrayList<>();
        for (String line : document.split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] pairs = line.split("\\s+");
            Vector2[] points = new Vector2[pairs.length];
            for (int i = 0; i < pairs.length; i++) {
                String[] xy = pairs[i].split(",");
                points[i] = new Vector2(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            parsed.add(points);
        }
        strokes = parsed.toArray(new Vector2[0][]);
    }

    public void setStrokes(Vector2[][] strokes) {
        this.strokes = strokes;
    }

    public Vector2[][] getStrokes() {
        return strokes;
    }

    public Vector2[] getStroke(int index) {
        return strokes[index];
    }

    public int getStrokeCount() {
        return strokes.length;
    }
}
