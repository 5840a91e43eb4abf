/*
 * Builds a 720 x 720 JadeWorld holding two touch-listening entities, with the libGDX globals
 * replaced by dynamic proxies, and sends touches through a TouchManager attached to it. The test
 * checks that a press and release over one entity reach only that entity, and that a touch away
 * from both entities reaches neither.
 */
package touch;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A touch goes through the touch manager to the entity under the point, and to no other. */
public class TouchRoutingTest {

    /**
     * Each method of the proxy returns size when it returns an int, 1f for a float, false for a
     * boolean and null for anything else, void included.
     */
    public static <T> T proxy(Class<T> type, int size) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) ->
                m.getReturnType() == int.class ? size : m.getReturnType() == float.class ? 1f
                        : m.getReturnType() == boolean.class ? false : null));
    }

    /** A 720 x 720 world on a 720 x 720 screen holding "left" at (100, 300) and "right" at (400, 300), 100 wide. */
    public static JadeWorld<?, ?> world(List<String> log) {
        GdxNativesLoader.load();
        Gdx.app = proxy(Application.class, 0);
        // With size 720, every int query on Graphics, width and height included, gives 720, so
        // screen and world have the same size and one screen unit is one world unit.
        Gdx.graphics = proxy(Graphics.class, 720);
        Gdx.gl = proxy(GL20.class, 0);
        JadeWorld<?, ?> world = new JadeWorld<>(new JadeGame<JadeWorld, JadeAsset>() {
            public String getName() { return "touch"; }
            public String getPackageName() { return ""; }
        }, 720, 720);
        for (String name : new String[]{"left", "right"}) {
            Entity e = new Entity();
            e.setName(name);
            e.setSize(100, 100);
            e.setPosition(name.equals("left") ? 100 : 400, 300);
            // Each listener logs the entity's name followed by the event, so the log shows both
            // who was touched and how.
            e.addTouchListener((en, event, x, y, sx, sy) -> log.add(en.getName() + event));
            world.addEntity(e);
        }
        return world;
    }

    @Test
    public void touchReachesTheEntityUnderThePoint() {
        List<String> log = new ArrayList<>();
        TouchManager touch = new TouchManager();
        touch.setWorld(world(log));
        touch.enable();

        // screen y runs downwards: (450, 370) is world (450, 350), inside "right"
        touch.touchDown(450, 370, 0, 0);
        touch.touchUp(450, 370, 0, 0);
        // Screen (700, 100) is world (700, 620): x 700 is past both entities, which sit at x 100
        // and 400 and are 100 wide, so neither hears this touch.
        touch.touchDown(700, 100, 0, 0);
        touch.touchUp(700, 100, 0, 0);
        // Only the two events over "right" are logged, in order; the touch at (700, 100) adds
        // nothing.
        assertEquals(List.of("right" + TouchManager.TOUCH_DOWN, "right" + TouchManager.TOUCH_UP), log);
    }
}
