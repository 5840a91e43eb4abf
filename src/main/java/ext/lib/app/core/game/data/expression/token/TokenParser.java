package ext.lib.app.core.game.data.expression.token;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an argument row "[0]=a;[1]=b;[2-4]=[x,y,z]" into the array {a, b, x, y, z}: each token
 * sets the index (or the index range, from a bracketed list) it names. A row may start with a
 * "structure...:" head, which is skipped.
 */
public class TokenParser {

    public static String[] parse(String row) {
        if (row.startsWith("structure")) {
            row = row.substring(row.indexOf(':') + 1);
        }
        List<String> result = new ArrayList<>();
        for (String token : row.split(";")) {
            int eq = token.indexOf('=');
            if (!token.startsWith("[") || eq < 0) {
                continue;
            }
            String index = token.substring(1, token.indexOf(']'));
            String value = token.substring(eq + 1);
            int from;
            int to;
            String[] values;
            if (index.contains("-")) {
                from = Integer.parseInt(index.substring(0, index.indexOf('-')));
                to = Integer.parseInt(index.substring(index.indexOf('-') + 1));
                values = value.substring(1, value.length() - 1).split(",");
            } else {
                from = to = Integer.parseInt(index);
                values = new String[]{value};
            }
            for (int i = from; i <= to; i++) {
                while (result.size() <= i) {
                    result.add(null);
                }
                result.set(i, values[Math.min(i - from, values.length - 1)]);
            }
        }
        // A row always holds its first argument (the pane name), empty for a row without tokens:
        // the game reads [0] of every row.
        if (result.isEmpty()) {
            result.add("");
        }
        return result.toArray(new String[0]);
    }

    public static String[] parseArguments(String row) {
        return parse(row);
    }

    /** The row's arguments, where a variant entry that is not null replaces the argument at its index. */
    public static String[] parseArguments(String row, String[] variants) {
        String[] arguments = parse(row);
        for (int i = 0; i < variants.length && i < arguments.length; i++) {
            if (variants[i] != null) {
                arguments[i] = variants[i];
            }
        }
        return arguments;
    }
}
