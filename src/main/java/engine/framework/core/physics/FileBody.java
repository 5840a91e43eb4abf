package engine.framework.core.physics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * the bodies of a physics file, made in a physics world and found by name. The file lists bodies
 * in scene pixels:
 * {@code <bodies><body name="ball" type="dynamic" x="100" y="50" restitution="0.5">
 * <circle radius="20"/></body><body name="wall" x="0" y="0"><box width="10" height="300"/>
 * </body><body name="ramp"><polygon points="0,0 100,0 100,40"/></body></bodies>}
 * (type static, dynamic or kinematic; static by default).
 */
public class FileBody {

    private final Map<String, ActorState> actors = new LinkedHashMap<>();

    private final Map<String, XmlReader.Element> elements = new LinkedHashMap<>();

    private final PhysicsWorld world;

    private final Set<String> handedOut = new HashSet<>();

    public FileBody(FileHandle file, PhysicsWorld world) {
        this.world = world;
        XmlReader.Element root = new XmlReader().parse(file);
        for (XmlReader.Element e : root.getChildrenByName("body")) {
            ActorState actor = create(e, world);
            actors.put(actor.getName(), actor);
            elements.put(actor.getName(), e);
        }
    }

    private static float m(float pixels) {
        return pixels / PhysicsWorld.PIXELS_PER_METER;
    }

    private static ActorState create(XmlReader.Element e, PhysicsWorld world) {
        BodyDef def = new BodyDef();
        String type = e.getAttribute("type", "static");
        def.type = "dynamic".equals(type) ? BodyDef.BodyType.DynamicBody
                : "kinematic".equals(type) ? BodyDef.BodyType.KinematicBody : BodyDef.BodyType.StaticBody;
        def.position.set(m(e.getFloatAttribute("x", 0)), m(e.getFloatAttribute("y", 0)));
        Body body = world.getWorld().createBody(def);
        float width = 0;
        float height = 0;
        for (int i = 0; i < e.getChildCount(); i++) {
            XmlReader.Element s = e.getChild(i);
            Shape shape;
            if ("circle".equals(s.getName())) {
                CircleShape c = new CircleShape();
                float r = s.getFloatAttribute("radius");
                c.setRadius(m(r));
                width = Math.max(width, 2 * r);
                height = Math.max(height, 2 * r);
                shape = c;
            } else if ("box".equals(s.getName())) {
                PolygonShape p = new PolygonShape();
                float w = s.getFloatAttribute("width");
                float h = s.getFloatAttribute("height");
                p.setAsBox(m(w / 2), m(h / 2));
                width = Math.max(width, w);
                height = Math.max(height, h);
                shape = p;
            } else if ("polygon".equals(s.getName())) {
                String[] points = s.getAttribute("points").trim().split("\\s+");
                Vector2[] vertices = new Vector2[points.length];
                for (int k = 0; k < points.length; k++) {
                    String[] xy = points[k].split(",");
                    vertices[k] = new Vector2(m(Float.parseFloat(xy[0])), m(Float.parseFloat(xy[1])));
                }
                PolygonShape p = new PolygonShape();
                p.set(vertices);
                shape = p;
            } else {
                continue;
            }
            FixtureDef fixture = new FixtureDef();
            fixture.shape = shape;
            fixture.density = e.getFloatAttribute("density", 1);
            fixture.friction = e.getFloatAttribute("friction", 0.2f);
            fixture.restitution = e.getFloatAttribute("restitution", 0);
            fixture.isSensor = e.getBooleanAttribute("sensor", false);
            body.createFixture(fixture);
            shape.dispose();
        }
        return new ActorState(e.getAttribute("name"), body, width, height);
    }

    /**
     * the body of that name, or null. The first call hands out the body the file made; each later
     * call makes a new one as the file gives it, so each entity that asks has a body of its own (each
     * option in find.same; book 56's ball, destroyed after a goal, comes again at the next kick)
     */
    public ActorState findActor(String name) {
        ActorState actor = actors.get(name);
        if (actor != null && !handedOut.add(name)) {
            actor = create(elements.get(name), world);
            actors.put(name, actor);
        }
        return actor;
    }
}
