/*
 * Wraps one Box2D body and converts between the world's meters and scene pixels with
 * PhysicsWorld.PIXELS_PER_METER. Every position, point and velocity getter multiplies by it, and
 * every setter divides by it. The constructor stores this state as the body's user data, so code
 * that reaches the body can get the state back. Width, height, scale and visibility are kept only
 * here and never reach the body, while body flags and fixture settings are written straight
 * through to Box2D.
 */
package engine.framework.core.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

/**
 * a named physics body of the scene (its Box2D body carries this as user data), read and moved in
 * scene pixels. Width, height, scale and visibility describe the actor drawn for it.
 */
public class ActorState {

    private final String name;

    private final Body body;

    private float width;

    private float height;

    private float scaleX = 1;

    private float scaleY = 1;

    private boolean visible = true;

    public ActorState(String name, Body body, float width, float height) {
        this.name = name;
        this.body = body;
        this.width = width;
        this.height = height;
        // Code holding only the body (for example through a fixture) can recover this state from
        // the user data.
        body.setUserData(this);
    }

    /**
     * Meters to pixels: with 100 pixels per meter, a body at 1.5 m reads as 150 px.
     */
    private static float px(float meters) {
        return meters * PhysicsWorld.PIXELS_PER_METER;
    }

    /**
     * Pixels to meters, the inverse of px: 250 px becomes 2.5 m.
     */
    private static float m(float pixels) {
        return pixels / PhysicsWorld.PIXELS_PER_METER;
    }

    public String getName() {
        return name;
    }

    /**
     * the body's position in scene pixels
     */
    public Vector2 getBodyPosition() {
        Vector2 p = body.getPosition();
        // Returns a new vector on each call, so a caller that changes it does not move the body.
        return new Vector2(px(p.x), px(p.y));
    }

    public void setBodyPosition(Vector2 position) {
        // Passes the current angle back unchanged, so only the position moves; setTransform places
        // the body directly rather than through forces.
        body.setTransform(m(position.x), m(position.y), body.getAngle());
    }

    public float getBodyX() {
        return px(body.getPosition().x);
    }

    public float getBodyY() {
        return px(body.getPosition().y);
    }

    /**
     * getPosition, getEntityPosition, setPosition, getX and getY forward to the body accessors and
     * read or write the same values.
     */
    public Vector2 getPosition() {
        return getBodyPosition();
    }

    public Vector2 getEntityPosition() {
        return getBodyPosition();
    }

    public void setPosition(Vector2 position) {
        setBodyPosition(position);
    }

    public float getX() {
        return getBodyX();
    }

    public float getY() {
        return getBodyY();
    }

    public void setX(float x) {
        // Reads the current Y in pixels and writes both coordinates back, so only X changes;
        // setBodyPosition keeps the angle.
        setBodyPosition(new Vector2(x, getBodyY()));
    }

    public void setY(float y) {
        setBodyPosition(new Vector2(getBodyX(), y));
    }

    /**
     * a point given relative to the body, in scene pixels
     */
    public Vector2 localToWorld(Vector2 local) {
        // Converts the local point to meters before Box2D applies the body's turn and offset:
        // local (50, 0) on a body at (200, 100) px turned 90 degrees gives (200, 150) px.
        Vector2 p = body.getWorldPoint(new Vector2(m(local.x), m(local.y)));
        return new Vector2(px(p.x), px(p.y));
    }

    /**
     * rotation in degrees
     */
    public float getRotation() {
        // Converts radians to degrees: an angle of pi/2 reads as 90.
        return body.getAngle() * MathUtils.radiansToDegrees;
    }

    public void setRotation(float degrees) {
        // The body's position is already in meters, so it passes through unconverted and only the
        // angle changes.
        body.setTransform(body.getPosition(), degrees * MathUtils.degreesToRadians);
    }

    /**
     * angle in radians
     */
    public float getAngle() {
        return body.getAngle();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Returns a new vector of the stored size in pixels; the fixtures keep their shapes.
     */
    public Vector2 getSize() {
        return new Vector2(width, height);
    }

    public void setSize(Vector2 size) {
        this.width = size.x;
        this.height = size.y;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * setActive, setBodyType and setFixedRotation forward directly to the body.
     */
    public void setActive(boolean active) {
        body.setActive(active);
    }

    public void setBodyType(BodyDef.BodyType type) {
        body.setType(type);
    }

    public void setFixedRotation(boolean fixed) {
        body.setFixedRotation(fixed);
    }

    public void setSensor(boolean sensor) {
        // Applies to the fixtures the body has at the time of the call; fixtures added later keep
        // their own setting.
        for (Fixture f : body.getFixtureList()) {
            f.setSensor(sensor);
        }
    }

    public void setRestitution(float restitution) {
        for (Fixture f : body.getFixtureList()) {
            f.setRestitution(restitution);
        }
    }

    /**
     * velocity in scene pixels per second
     */
    public Vector2 getLinearVelocity() {
        // Converts from meters per second: 0.8 m/s reads as 80 px/s.
        Vector2 v = body.getLinearVelocity();
        return new Vector2(px(v.x), px(v.y));
    }

    public void setLinearVelocity(float x, float y) {
        // Takes pixels per second and stores meters per second: 300 px/s becomes 3 m/s.
        body.setLinearVelocity(m(x), m(y));
    }

    public void setAngularVelocity(float radiansPerSecond) {
        // Not converted, because Box2D also measures angular speed in radians per second.
        body.setAngularVelocity(radiansPerSecond);
    }

    /**
     * Set by destroy and never cleared.
     */
    private boolean destroyed;

    /**
     * remove the body from its world; while the world steps (a contact callback), Box2D refuses it,
     * so then the body goes at the next frame
     */
    public void destroy() {
        // Set before removal, so isDestroyed is already true while a deferred removal waits for
        // the next frame.
        destroyed = true;
        World world = body.getWorld();
        if (world.isLocked()) {
            Gdx.app.postRunnable(() -> world.destroyBody(body));
        } else {
            world.destroyBody(body);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
