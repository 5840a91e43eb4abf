package ext.core.app.base.game.script.sound.touch;

import com.obmebex.gdx.jade.AssetPathResolver;

/**
 * The sound a touch entity plays when its script names none: the sound named like the entity's
 * asset file (its last path segment without extension), e.g. "{0}/apple.json" gives "apple".
 */
public class TouchSoundResolver {

    public static String resolve(String[] assetPaths, String[] arguments) {
        for (String path : assetPaths) {
            if (path == null || path.isEmpty()) {
                continue;
            }
            String name = AssetPathResolver.fillPlaceholders(path, arguments);
            name = name.substring(name.lastIndexOf('/') + 1);
            int dot = name.indexOf('.');
            return dot > 0 ? name.substring(0, dot) : name;
        }
        return null;
    }
}
