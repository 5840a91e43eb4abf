package engine.framework.app.core.game.logic.naming;

/**
 * builds the names of numbered entities: build("create_select", 0) gives "create_select_0"
 */
public final class NameBuilder {

    private NameBuilder() {
    }

    public static String build(String prefix, int index) {
        return prefix + "_" + index;
    }

    /**
     * build("create_actor", 2, 0) gives "create_actor_2_0"
     */
    public static String build(String prefix, int index, int subIndex) {
        return build(build(prefix, index), subIndex);
    }

    /**
     * the number first, then the suffix: numberName("_word", 2) gives "2_word"
     */
    public static String numberName(String suffix, int number) {
        return number + suffix;
    }

    /**
     * the order, the middle part, then the number: orderNumberName("_", 1, 2) gives "1_2"
     */
    public static String orderNumberName(String amid, int order, int number) {
        return order + amid + number;
    }
}
