/*
 * Builds a one-line text of any object by reflection: its simple class name, then each instance
 * field declared on that class with its value, separated by commas. Fields inherited from
 * superclasses are not listed.
 */
package ext.shared.common.describe;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Describes an object for the log: its class and its fields, "GdxContextInfo{gameName=a, ...}".
 */
public class ObjectDescriber {

    public static final ObjectDescriber instance = new ObjectDescriber();

    public String describe(Object object) {
        if (object == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder(object.getClass().getSimpleName()).append('{');
        String separator = "";
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Lets private fields be read.
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                // A field that still can't be read shows as "?".
                value = "?";
            }
            // Object arrays print by element; primitive arrays go through String.valueOf.
            builder.append(separator).append(field.getName()).append('=')
                    .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
