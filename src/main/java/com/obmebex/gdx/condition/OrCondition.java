/*
 * Logical OR over any number of conditions. The list itself holds the operands, so they can change
 * after construction.
 */
package com.obmebex.gdx.condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrCondition extends ArrayList<Condition> implements Condition {

    public OrCondition(List<Condition> c) {
        super(c);
    }

    public OrCondition(Condition... c) {
        super(Arrays.asList(c));
    }

    @Override
    public boolean value() {
        // Returns at the first true element; an empty list yields false.
        for (Condition c : this) {
            if (c.value()) {
                return true;
            }
        }
        return false;
    }

}
