package ext.core.app.base.game.script.op.entity;

import java.util.HashMap;
import java.util.Map;

import ext.core.app.base.game.script.op.base.Op;

/**
 * An "entity_handler:" line: the behaviour flags (bone_following ...) and its arguments (name, target, bone, is_listening_scale, scale_factor).
 */
public class BindOperation extends Op {

    public HashMap<String, String> getArgs() {
        HashMap<String, String> args = new HashMap<>();
        for (Map.Entry<String, String[]> entry : values.entrySet()) {
            args.put(entry.getKey(), entry.getValue().length == 0 ? null : entry.getValue()[0]);
        }
        return args;
    }
}
