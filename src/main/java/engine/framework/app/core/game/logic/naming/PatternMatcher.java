package engine.framework.app.core.game.logic.naming;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * picks out of a set of names (keys, asset names, entities by name) those in which a regular
 * expression is found, in the order given: "pos" picks circle_1_pos, "word_[0-9]+" picks word_2
 */
public final class PatternMatcher {

    private PatternMatcher() {
    }

    /**
     * the name an item goes by: a string itself, an entity or asset its name, a map entry its key
     */
    private static String nameOf(Object item) {
        if (item instanceof Entity) {
            return ((Entity) item).getName();
        }
        if (item instanceof JadeAssetInfo) {
            return ((JadeAssetInfo) item).Name;
        }
        if (item instanceof Map.Entry) {
            return String.valueOf(((Map.Entry) item).getKey());
        }
        return item == null ? null : item.toString();
    }

    private static Iterable<?> items(Object source) {
        if (source == null) {
            return Collections.emptyList();
        }
        if (source instanceof Map) {
            return ((Map<?, ?>) source).keySet();
        }
        if (source instanceof Iterable) {
            return (Iterable<?>) source;
        }
        if (source instanceof Object[]) {
            return Arrays.asList((Object[]) source);
        }
        return Collections.singletonList(source);
    }

    /**
     * the items whose name the expression is found in
     */
    public static <T> List<T> match(Object source, String regex) {
        Pattern pattern = Pattern.compile(regex);
        List<T> found = new ArrayList<>();
        for (Object item : items(source)) {
            String name = nameOf(item);
            if (name != null && pattern.matcher(name).find()) {
                found.add((T) item);
            }
        }
        return found;
    }

    /**
     * the values of a map whose keys the expression is found in
     */
    public static <V> List<V> matchValues(Map<String, V> map, String regex) {
        List<V> values = new ArrayList<>();
        for (String key : PatternMatcher.<String>match(map, regex)) {
            values.add(map.get(key));
        }
        return values;
    }

    /**
     * the names (see nameOf) of the items whose name the expression is found in
     */
    public static List<String> matchNames(Object source, String regex) {
        List<String> names = new ArrayList<>();
        for (Object item : match(source, regex)) {
            names.add(nameOf(item));
        }
        return names;
    }

    public static int count(Object source, String regex) {
        return match(source, regex).size();
    }

    /**
     * the items whose name starts with the prefix
     */
    public static int countByPrefix(Object source, String prefix) {
        return filterByPrefix(source, prefix).size();
    }

    public static <T> List<T> filterByPrefix(Object source, String prefix) {
        List<T> found = new ArrayList<>();
        for (Object item : items(source)) {
            String name = nameOf(item);
            if (name != null && name.startsWith(prefix)) {
                found.add((T) item);
            }
        }
        return found;
    }

    /**
     * the parts of a comma separated list
     */
    public static String[] splitList(String list) {
        return list == null || list.isEmpty() ? new String[0] : list.split(",");
    }
}
