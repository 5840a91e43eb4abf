package ext.shared.app.base.game.data.parse.value;

import ext.core.app.base.game.script.op.base.Op;

import java.util.HashMap;
import java.util.Map;

/**
 * A "parameter:" line: the pane's parameters, each a list of values.
 */
public class ParameterValue extends Op {

    public HashMap<String, String[]> getParameters() {
        return values;
    }

    public void setParameters(HashMap<String, String[]> parameters) {
        values.clear();
        values.putAll(parameters);
    }

    public void addAll(Map<String, String[]> parameters) {
        values.putAll(parameters);
    }
}
