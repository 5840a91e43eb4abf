package ext.core.app.base.game.script.op.pane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ext.core.app.base.game.script.op.base.Op;

/**
 * A "transition:" line: the transition into the next pane and the ids of the panes it disposes ("all" for every one).
 */
public class PaneInfo extends Op {

    public String getTransition() { return get("transition_name"); }
    /** The panes read the transition's name under this name as well. */
    @Override
    public String getName() { return getTransition(); }

    public List<String> getRemovedPanes() {
        String[] names = list("disposed_pane_name");
        return names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
    }
}
