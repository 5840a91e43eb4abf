package base.framework.app.core.game.data.choice;

import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Number choices for a counting question: the right answer among its neighbours, in random order.
 */
public final class ChoiceShuffler {
    private ChoiceShuffler() {
    }

    /** count consecutive numbers from 1 up that include the right answer at a random place in the run, shuffled. */
    public static List<Integer> shuffleChoices(int rightAnswer, int count) {
        int first = Math.max(1, rightAnswer - RandomUtil.nextInt(count));
        List<Integer> choices = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            choices.add(first + i);
        }
        RandomUtil.shuffle(choices);
        return choices;
    }
}
