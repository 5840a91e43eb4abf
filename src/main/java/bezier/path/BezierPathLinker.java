/*
 * Links a set of Bézier paths into a network the pointer can move along, building on
 * AbstractPathLinker. onInit links each path to the others whose endpoints lie within 10 units:
 * paths that start where it ends, paths that end where it starts, and paths that start where it
 * starts. These lists are stored on each path entity. onPointer uses them when the pointer is near
 * either end of its current segment, picks the nearest candidate segment and reattaches the
 * pointer there. createCurve and setCurveEnd describe the drawn curve as a start and an end value
 * on a segment.
 */
package bezier.path;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.bezier.BezierCurveEntity;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.tv.manager.EntityFocusTarget;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.function.ActionCallback;

import java.util.ArrayList;
import java.util.List;

public class BezierPathLinker extends AbstractPathLinker<BezierPathLinker, BezierCurveEntity>{

    private static final String FORWARD_PATHS = "forward_paths";
    private static final String LEADING_PATHS = "leading_paths";
    private static final String SIBLING_PATHS = "sibling_paths";

    public BezierPathLinker(JadeWorld world, List<List<BezierSegment>> paths, Entity parent) {
        super(world, paths, parent);
    }

    @Override
    protected void onInit() {
        super.onInit();

        // On TV launches the parent also gets a focus target tied to this linker's handle.
        if (GameSettings.launchType == LaunchType.TV) {
            EntityFocusTarget focusTarget = new EntityFocusTarget(parent, getHandle());
            parent.putComponent(FocusTarget.class, focusTarget);
        }

        // Every ordered pair of paths is compared, so the cost grows with the square of the path
        // count, and a path never lists itself. Example: if A ends at (100,50) and B starts at
        // (105,50), the distance is 5, which is under 10, so B is forward of A and A is leading
        // for B.
        for (BezierPathEntity pathEntity : getPaths()) {
            // check forward paths
            List<BezierPathEntity> forwardPaths = new ArrayList<>();
            for (BezierPathEntity otherPath : getPaths()) {
                if (otherPath == pathEntity) {
                    continue;
                }

                if (otherPath.getFirstSegment().start.dst(pathEntity.getLastSegment().end) < 10) {
                    forwardPaths.add(otherPath);
                }
            }
            pathEntity.put(FORWARD_PATHS, forwardPaths);

            // check leading paths
            List<BezierPathEntity> leadingPaths = new ArrayList<>();
            for (BezierPathEntity otherPath : getPaths()) {
                if (otherPath == pathEntity) {
                    continue;
                }

                if (otherPath.getLastSegment().end.dst(pathEntity.getFirstSegment().start) < 10) {
                    leadingPaths.add(otherPath);
                }
            }
            pathEntity.put(LEADING_PATHS, leadingPaths);

            // check sibling paths
            List<BezierPathEntity> siblingPaths = new ArrayList<>();
            for (BezierPathEntity otherPath : getPaths()) {
                if (otherPath == pathEntity) {
                    continue;
                }

                // Siblings share a start point, which lets the pointer switch branches at a fork
                // when it is near the start of the first segment.
                if (otherPath.getFirstSegment().start.dst(pathEntity.getFirstSegment().start) < 10) {
                    siblingPaths.add(otherPath);
                }
            }

            pathEntity.put(SIBLING_PATHS, siblingPaths);

        }

        // refresh all paths
        getPaths().each((ActionCallback.Visitor<BezierPathEntity>) Entity::refresh);
    }

    @Override
    protected void setCurveEnd(BezierSegment segment, float end) {
        // Only the end value moves; the start set in createCurve stays fixed.
        curve.end = end;
    }

    @Override
    protected void onPointer(float x, float y) {
        // The forward window (progress at or above 0.80) and the backward window (at or below
        // 0.20) do not overlap, so at most one of them adds candidates. Between them the candidate
        // list stays empty and the pointer is reattached to its current segment.
        BezierPathEntity pathEntity = getPaths().get(pathIndex);
        List<BezierSegment> forwardSegments = new ArrayList<>();
        List<BezierPathEntity> forwardPaths = new ArrayList<>();

        // forward test
        if (progress >= 0.80f) {
            // Near the end, the candidate is the next segment of the same path, or, on the last
            // segment, the first segment of every forward path.
            if ((segmentIndex + 1) < pathEntity.getSegmentCount()) {
                forwardSegments.add(pathEntity.getSegment(segmentIndex + 1));
                forwardPaths.add(pathEntity);
            } else {
                for (BezierPathEntity forwardPath : (List<BezierPathEntity>) pathEntity.get(FORWARD_PATHS)) {
                    forwardSegments.add(forwardPath.getFirstSegment());
                    forwardPaths.add(forwardPath);
                }
            }
        }

        // backward test
        if (progress <= 0.20f) {
            // Near the start, the candidate is the previous segment, or, on the first segment, the
            // last segment of each leading path and the first segment of each sibling path.
            if (segmentIndex - 1 >= 0) {
                forwardSegments.add(pathEntity.getSegment(segmentIndex - 1));
                forwardPaths.add(pathEntity);
            } else {
                for (BezierPathEntity leadingPath : (List<BezierPathEntity>) pathEntity.get(LEADING_PATHS)) {
                    forwardSegments.add(leadingPath.getLastSegment());
                    forwardPaths.add(leadingPath);
                }
                for (BezierPathEntity siblingPath : (List<BezierPathEntity>) pathEntity.get(SIBLING_PATHS)) {
                    forwardSegments.add(siblingPath.getFirstSegment());
                    forwardPaths.add(siblingPath);
                }
            }
        }

        // closest forward path to current touch point
        BezierSegment closestForwardSegment = segment;
        // The current segment is the baseline, and a candidate replaces it only when strictly
        // closer, so ties keep the pointer where it is. Example: if the current segment is 5 units
        // away and the candidates are 3 and 7 units away, the candidate at 3 wins.
        float closestT = segment.closestT(new Vector2(x, y));
        float distance = segment.pointAt(closestT).dst(x, y);
        for (int i = 0; i < forwardSegments.size(); i++) {

            BezierSegment forwardSegment = forwardSegments.get(i);
            float t = forwardSegment.closestT(new Vector2(x, y));
            Vector2 p = forwardSegment.pointAt(t);
            float forwardDistance = p.dst(x, y);
            if (p.dst(x, y) < distance) {
                distance = forwardDistance;

                // forwardPaths runs parallel to forwardSegments, so index i gives the path that
                // owns the chosen segment.
                pathEntity = forwardPaths.get(i);
                closestForwardSegment = forwardSegment;
                closestT = t;
            }
        }

        // update the touch point
        attachToPath(pathEntity, closestForwardSegment, closestT);
        refreshAt(x, y);
    }

    @Override
    protected BezierCurveEntity createCurve(BezierSegment segment, float start, boolean forward) {
        // A new curve starts with zero length at the given start; setCurveEnd later moves its end.
        BezierCurveEntity curveEntity = new BezierCurveEntity(segment);
        curveEntity.start = start;
        curveEntity.end = start;
        return curveEntity;
    }

}
