/*
 * Base class for TV controllers: a first-write-wins key-value registry, a pane activity check, a
 * focus reset helper and empty onStart and onTvimStart hooks for subclasses, which must still
 * supply createTvManager.
 */
package app.tv.controller;

import app.tv.api.TvController;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.FocusManager;

import java.util.HashMap;

public abstract class AbstractTvController implements TvManagerFactory, TvController {

    private HashMap<Object, Object> registry = new HashMap<>();

    /**
     * An existing key keeps its first value; later puts for that key are ignored.
     */
    public void putIfAbsent(Object key, Object value) {
        if (!registry.containsKey(key)) {
            registry.put(key, value);
        }
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object lookup(Object key) {
        if (registry.containsKey(key)) {
            return registry.get(key);
        }

        return null;
    }

    @Override
    public boolean isActive(Object pane) {
        // Interaction panes report through loadSeedFromRecord and worlds through isEnabled; any
        // other object counts as inactive.
        if (pane instanceof BaseInteractionPane) {
            return ((BaseInteractionPane) pane).loadSeedFromRecord();
        }

        if (pane instanceof BaseWorld) {
            return ((BaseWorld) pane).isEnabled();
        }

        return false;
    }

    @Override
    public void resetTvim(BaseTVIM tvim) {
        // Only FocusManager instances are touched: focus is made visible, reset, and then the
        // manager is disabled.
        if (tvim instanceof FocusManager) {
            FocusManager focusManager = (FocusManager) tvim;
            focusManager.setFocusVisible(true);
            focusManager.resetFocus();
            tvim.disable();
        }
    }

    public void onStart() {

    }

    @Override
    public void onTvimStart(BaseTVIM tvim) {

    }
}
