package lib.engine.app.base.game.data.compare;

import lib.engine.app.base.game.data.model.SequenceData;

import java.util.ArrayList;
import java.util.List;

public final class SequenceDataUtil {
    private SequenceDataUtil() {
    }

    /** The same rows, each with its values in the same order; the rows themselves may come in any order. */
    public static <T> boolean isEqual(List<SequenceData<T>> a, List<SequenceData<T>> b) {
        if (a.size() != b.size()) {
            return false;
        }
        List<SequenceData<T>> rest = new ArrayList<>(b);
        for (SequenceData<T> row : a) {
            if (!rest.remove(row)) {
                return false;
            }
        }
        return true;
    }
}
