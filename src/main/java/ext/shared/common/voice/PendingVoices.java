package ext.shared.common.voice;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the voices loaded for playing and not yet unloaded; a finishing pane unloads the
 * ones of its book.
 */
public class PendingVoices {

    public static final List<String> paths = new ArrayList<>();
}
