/*
 * Maps a file name to a MIME type string by its extension, with APPLICATION_UNKNOWN returned when
 * no type is chosen.
 */
package com.obmebex.gdx.jade;

public class MimeTypes {

    public static final String TEXT_PLAIN = "text/plain";
    public static final String APPLICATION_JSON = "application/json";
    public static final String APPLICATION_JAVASCRIPT = "application/javascript";
    public static final String APPLICATION_XML = "application/xml";
    public static final String APPLICATION_LABEL = "application/label";

    public static final String IMAGE_PNG = "image/png";
    public static final String IMAGE_JPEG = "image/jpeg";

    public static final String AUDIO_MPEG = "audio/mpeg";
    public static final String AUDIO_OGG = "audio/ogg";
    public static final String AUDIO_WAV = "audio/wav";

    public static final String APPLICATION_UNKNOWN = "application/unknown";

    /**
     * Matching is a case-sensitive suffix test, so "photo.PNG" gives APPLICATION_UNKNOWN. The
     * outer checks pick a group, and the inner checks choose the type within it. A null name
     * throws NullPointerException.
     */
    public static String getMimeType(String fileName) {
        if (fileName.endsWith(".png")
                || fileName.endsWith(".jpg")
                || fileName.endsWith(".jpeg")) {
            if (fileName.endsWith(".png")) return IMAGE_PNG;
            return IMAGE_JPEG;
        } else if (fileName.endsWith(".mp3")
                || fileName.endsWith(".ogg")
                || fileName.endsWith(".wav")) {
            if (fileName.endsWith(".mp3")) return AUDIO_MPEG;
            if (fileName.endsWith(".ogg")) return AUDIO_OGG;
            return AUDIO_WAV;
        } else if (fileName.endsWith(".txt")
                || fileName.endsWith(".atlas")
                || fileName.endsWith(".json")
                || fileName.endsWith(".js")
                || fileName.endsWith(".fnt")
                || fileName.endsWith(".glsl")
                || fileName.endsWith(".xml")
                || fileName.endsWith(".label")) {
            if (fileName.endsWith(".txt")) return TEXT_PLAIN;
            if (fileName.endsWith(".json")) return APPLICATION_JSON;
            // The ".json" test above runs first, but "data.json" does not end in ".js", so the
            // order changes no result.
            if (fileName.endsWith(".js")) return APPLICATION_JAVASCRIPT;
            if (fileName.endsWith(".xml")) return APPLICATION_XML;
            if (fileName.endsWith(".label")) return APPLICATION_LABEL;
        } else {
            return APPLICATION_UNKNOWN;
        }
        return APPLICATION_UNKNOWN;
    }

}
