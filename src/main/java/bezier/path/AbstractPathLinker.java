package bezier.path;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.bezier.BezierPathEntity;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.touch.drag.DragListener;

import java.util.List;

/**
 * Lays the given paths into the world with a handle on them: dragging the handle moves it along
 * the paths (onPointer picks where), and the part walked is drawn by one curve per segment entered
 * (createCurve, grown by setCurveEnd).
 */
public abstract class AbstractPathLinker<L extends AbstractPathLinker<L, C>, C extends Entity> {

    /** Size of the handle's touch square. */
    private static final float HANDLE_SIZE = 60f;

    protected final JadeWorld world;
    protected final Entity parent;
    private final EntityList<BezierPathEntity> paths = new EntityList<>();
    private final Entity handle = new Entity(0, 0, HANDLE_SIZE, HANDLE_SIZE);

    /** Where the handle is: path, segment of it, parameter t on the segment. */
    protected int pathIndex;
    protected int segmentIndex;
    protected float progress;
    protected BezierSegment segment;
    /** The curve drawn on the current segment. */
    protected C curve;

    public AbstractPathLinker(JadeWorld world, List<List<BezierSegment>> paths, Entity parent) {
        this.world = world;
        this.parent = parent;
        for (List<BezierSegment> segments : paths) {
            this.paths.add(new BezierPathEntity(segments));
        }
        onInit();
    }

    /**
     * Adds the paths and the handle to the world and puts the handle at the start of the first
     * path.
     */
    protected void onInit() {
        for (BezierPathEntity path : paths) {
            world.addEntity(path);
        }
        handle.addTouchListener(new DragListener<Entity>() {
            @Override
            public void onDragStart(Entity entity, float x, float y, float startX, float startY, float dx, float dy) {
                onPointer(x, y);
            }

            @Override
            public void onDrag(Entity entity, float x, float y, float startX, float startY, float dx, float dy) {
                onPointer(x, y);
            }
        });
        world.addEntity(handle);
        BezierPathEntity first = paths.get(0);
        attachToPath(first, first.getFirstSegment(), 0);
        refreshAt(handle.getCenterX(), handle.getCenterY());
    }

    public Entity getHandle() {
        return handle;
    }

    public EntityList<BezierPathEntity> getPaths() {
        return paths;
    }

    /**
     * Puts the handle on the given segment of the path at parameter t. Entering another segment
     * starts a new curve there, forward when it is entered from its start half.
     */
    protected void attachToPath(BezierPathEntity path, BezierSegment segment, float t) {
        pathIndex = paths.indexOf(path);
        segmentIndex = path.getSegments().indexOf(segment);
        if (segment != this.segment) {
            curve = createCurve(segment, t, t <= 0.5f);
            world.addEntity(curve);
            this.segment = segment;
        }
        progress = t;
    }

    /**
     * After the touch point (x, y) moved the handle: grows the curve to the handle and centres
     * the handle on its point of the path.
     */
    protected void refreshAt(float x, float y) {
        setCurveEnd(segment, progress);
        handle.setCenter(segment.pointAt(progress));
    }

    /** Moves the end of the current curve to parameter end of the segment. */
    protected abstract void setCurveEnd(BezierSegment segment, float end);

    /** The touch point (x, y) dragging the handle, in world coordinates. */
    protected abstract void onPointer(float x, float y);

    protected abstract C createCurve(BezierSegment segment, float start, boolean forward);
}
