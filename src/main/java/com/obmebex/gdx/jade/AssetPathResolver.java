package com.obmebex.gdx.jade;

/**
 * Turns the path written in an asset table into the path of the file. "{n}" stands for the
 * game's n-th argument (from 0). A path starting with "//" counts from the assets root, one
 * starting with "/" from the game's package folder, and any other from the game's own folder.
 */
public class AssetPathResolver {

    public static String fillPlaceholders(String path, String[] arguments) {
        if (path == null || arguments == null) {
            return path;
        }
        for (int i = 0; i < arguments.length; i++) {
            if (arguments[i] != null) {
                path = path.replace("{" + i + "}", arguments[i]);
            }
        }
        return path;
    }

    /**
     * The file path of the info's Path (or, when empty, the one its name and type give) for a game of the package, with the game name whose dots
     * become folders.
     */
    public static String resolveForInfo(JadeAssetInfo info, String[] arguments, String packageName, String gameName) {
        // an empty Path stands for the name with the type's own suffix (JadeEntityFactory.getAssetPath)
        String path = fillPlaceholders(JadeEntityFactory.getAssetPath(info), arguments);
        if (path.startsWith("//")) {
            return path.substring(2);
        }
        if (path.startsWith("/")) {
            return packageName + path;
        }
        return packageName + "/" + gameName.replace('.', '/') + "/" + path;
    }

    /**
     * A VALUE entry's value: its Path with the arguments filled in.
     */
    public static String resolveValue(String path, String[] arguments) {
        return fillPlaceholders(path, arguments);
    }

    public static String ensureSkelExtension(String name) {
        if (name.endsWith(AssetPaths.SKEL_SUFFIX) || name.endsWith(AssetPaths.JSON_SUFFIX)) {
            return name;
        }
        return name + AssetPaths.SKEL_SUFFIX;
    }

    public static String ensureAudioExtension(String name) {
        if (name.endsWith(".mp3") || name.endsWith(".ogg") || name.endsWith(".wav") || name.endsWith(AssetPaths.LABEL_SUFFIX)) {
            return name;
        }
        return name + AssetPaths.MP3_SUFFIX;
    }
}
