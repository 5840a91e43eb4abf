package app.action;

import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.JadeAssetInfo;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

import java.util.Collections;
import java.util.List;

/**
 * an action done at once when it starts (execute); subclasses that last override isRunning and update
 */
public abstract class AbstractAction<T extends AbstractAction> extends AudioSequenceAction<T> {

    @Override
    public void execute(ActionContext context) {
        onStart(context);
    }

    /**
     * called when the action starts (unless execute is overridden)
     */
    public void onStart(ActionContext context) {
    }

    /**
     * called when the action has finished or was ended
     */
    public void onFinish(ActionContext context) {
    }

    @Override
    public void complete(ActionContext context) {
        super.complete(context);
        onFinish(context);
    }

    @Override
    public void end(ActionContext context) {
        super.end(context);
        onFinish(context);
    }

    @Override
    public void execute() {
        // on its own a lasting action needs a context to update it; an instant one runs here
        if (context == null) {
            ActionContext current = ActionContext.current();
            if (current != null) {
                begin(current);
                return;
            }
        }
        execute(context);
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    public void cancel() {
        if (context != null) {
            context.stopAction(this);
        }
    }

    /**
     * the assets this action loads before it can run; none unless a subclass names them
     */
    public JadeAssetInfo[] getAssetInfos() {
        return new JadeAssetInfo[0];
    }

    public List<AssetEntry> getPreloadAssets() {
        return Collections.emptyList();
    }
}
