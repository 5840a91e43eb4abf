/*
 * Logical AND over any number of conditions. The list itself holds the operands, so they can be
 * added or removed after construction.
 */
package com.obmebex.gdx.condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndCondition extends ArrayList<Condition> implements Condition {

    public AndCondition(List<Condition> c) {
        super(c);
    }

    public AndCondition(Condition... c) {
        super(Arrays.asList(c));
    }

    @Override
    public boolean value() {
        // Returns at the first false element; an empty list yields true.
        for (Condition c : this) {
            if (!c.value()) {
                return false;
            }
        }
        return true;
    }

}
