package lib.core.app.shared.game.data.check;

import ext.core.app.base.game.script.op.OperationParser;

import java.util.HashMap;

/**
 * Helpers for checking an answer against the game info: a key_value right answer is written
 * "key:value;key:value".
 */
public class GameInfoUtils {

    public static HashMap<String, String> parseKeyValues(String query) {
        HashMap<String, String> values = new HashMap<>();
        for (String pair : query.split(";")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                values.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
        return values;
    }

    public static void reportError(String error, String detail) {
        OperationParser.report(error, detail);
    }
}
