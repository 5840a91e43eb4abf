package ext.lib.app.core.game.data.value.list;

import ext.core.app.base.game.script.op.base.Op;

/**
 * A "string_list:" value: values=[a,b,...], voice keys a pane preloads.
 */
public class StringListValue extends Op {

    public String[] getValues() {
        return list("values");
    }
}
