/*
 * Turns one script line into an Op. getType maps the text before the first colon to a class, and
 * parse creates that class through its no-argument constructor and fills it with the key/value
 * pairs after the colon. apply copies those pairs into a GameInfoValue. splitParams splits only on
 * commas outside brackets, so bracketed lists stay whole; parse then splits the inside of each
 * list again. An unknown kind is logged through report and gives null.
 */
package ext.core.app.base.game.script.op;

import app.gameinfo.value.GameInfoValue;
import com.obmebex.gdx.log.ExceptionHandler;
import ext.core.app.base.game.script.op.action.AttachmentOperation;
import ext.core.app.base.game.script.op.action.BranchOperation;
import ext.core.app.base.game.script.op.action.CompositeOperation;
import ext.core.app.base.game.script.op.action.DragOperation;
import ext.core.app.base.game.script.op.action.EntityConfigOperation;
import ext.core.app.base.game.script.op.action.SpineOperation;
import ext.core.app.base.game.script.op.base.Op;
import ext.core.app.base.game.script.op.condition.ConditionOperation;
import ext.core.app.base.game.script.op.condition.EvalOperation;
import ext.core.app.base.game.script.op.entity.BindOperation;
import ext.core.app.base.game.script.op.entity.CreateAttachmentOperation;
import ext.core.app.base.game.script.op.entity.CreateEntitySetOperation;
import ext.core.app.base.game.script.op.entity.EntityLayoutOperation;
import ext.core.app.base.game.script.op.entity.TouchConfigOperation;
import ext.core.app.base.game.script.op.pane.PaneInfo;
import ext.lib.app.core.game.data.value.list.StringListValue;
import ext.lib.app.core.game.data.value.scene.SceneConfig;
import ext.shared.app.base.game.data.parse.value.ParameterValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the script lines of the pane tables, "kind:key=value,key=[a,b]", into the operation
 * their kind names.
 */
public class OperationParser {

    /**
     * Tag for the error log entries written by report.
     */
    private static final String TAG = "OperationParser";

    /** The operation class of the line's kind, or null for an unknown kind. */
    public static Class<? extends Op> getType(String line) {
        // A line with no colon has no kind, so it gets null, the same as an unknown kind.
        if (line == null || !line.contains(":")) {
            return null;
        }
        // The kind ends at the first colon, so the values after it may contain further colons.
        String kind = line.substring(0, line.indexOf(':'));
        switch (kind) {
            case "audio": return AttachmentOperation.class;
            case "tween": return DragOperation.class;
            case "spine": return SpineOperation.class;
            case "delay": return EntityConfigOperation.class;
            case "branch": return BranchOperation.class;
            case "composite": return CompositeOperation.class;
            case "condition": return ConditionOperation.class;
            case "evaluation": return EvalOperation.class;
            case "entity_attribute": return EntityLayoutOperation.class;
            case "entity_interaction": return TouchConfigOperation.class;
            case "entity_handler": return BindOperation.class;
            case "entity_creation":
                // The class depends on the line's content: any "class=entity_set" text picks
                // CreateEntitySetOperation, the same class the entity_set kind uses.
                return line.contains("class=entity_set") ? CreateEntitySetOperation.class : CreateAttachmentOperation.class;
            case "entity_set": return CreateEntitySetOperation.class;
            case "game_info": return GameInfoValue.class;
            case "parameter": return ParameterValue.class;
            case "transition": return PaneInfo.class;
            case "string_list": return StringListValue.class;
            case "scene_config": return SceneConfig.class;
            default: return null;
        }
    }

    /** The operation of the line, or null for an unknown kind. */
    public static Op parse(String line) {
        Class<? extends Op> type = getType(line);
        if (type == null) {
            // Null lines and lines with no colon are also reported here, under the same key with
            // the line as the detail.
            report("parsing_wrong_type_value", line);
            return null;
        }
        Op op;
        try {
            // Every listed class needs a no-argument constructor; if one is missing or fails, an
            // unchecked RuntimeException is thrown instead of returning null.
            op = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Example: "a=1,b=[x,y]" stores a as {"1"} and b as {"x","y"}.
        for (String pair : splitParams(line.substring(line.indexOf(':') + 1))) {
            int eq = pair.indexOf('=');
            // Skips pairs with no '=' and pairs with an empty key such as "=5".
            if (eq <= 0) {
                continue;
            }
            // The value is everything after the first '=', so "k=a=b" stores "a=b".
            String value = pair.substring(eq + 1);
            if (value.startsWith("[") && value.endsWith("]")) {
                String inner = value.substring(1, value.length() - 1);
                // "[]" gives an empty array rather than one empty string; nested brackets inside
                // the list stay whole because splitParams runs again.
                op.put(pair.substring(0, eq), inner.isEmpty() ? new String[0] : splitParams(inner));
            } else {
                // A plain value is stored as a one-element array, so every key maps to a String[].
                op.put(pair.substring(0, eq), new String[]{value});
            }
        }
        return op;
    }

    /** Copies the values of a "game_info:" line into the pane's game info. */
    public static void apply(GameInfoValue target, String line) {
        // Parses any kind of line, not only game_info; its entries overwrite any target keys with
        // the same names.
        Op op = parse(line);
        if (op != null) {
            target.getEntries().putAll(op.getEntries());
        }
    }

    /** Splits on the commas outside brackets: "a,[b,c],d" gives "a", "[b,c]", "d". */
    public static String[] splitParams(String text) {
        List<String> parts = new ArrayList<>();
        // depth counts unclosed brackets; a comma splits only at depth 0.
        int depth = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '[') depth++;
            else if (c == ']') depth--;
            else if (c == ',' && depth == 0) {
                parts.add(text.substring(start, i).trim());
                start = i + 1;
            }
        }
        // A trailing comma adds no empty last part ("a,b," gives two parts), but a leading one
        // does (",a" gives "" and "a"); empty text gives an empty array.
        if (start < text.length()) {
            parts.add(text.substring(start).trim());
        }
        return parts.toArray(new String[0]);
    }

    public static void report(String error, String... details) {
        // Logs "error: d1,d2", or only the error when there are no details, wrapped in an
        // exception under TAG without throwing it.
        ExceptionHandler.logErrorWithTag(TAG, new RuntimeException(error + (details.length > 0 ? ": " + String.join(",", details) : "")));
    }
}
