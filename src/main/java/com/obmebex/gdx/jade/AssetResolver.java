/*
 * Turns an asset's path and type tag into the list of AssetEntry files to fetch for it.
 * resolveAssets cuts a sub-path back to its .txt or .atlas file, then dispatches on the type to
 * helpers that check the extension and add companion files. These are frame .png files for atlases
 * and spine data, the fragment shader for a vertex shader, an mp3 for a .label audio path, and the
 * .png page for a .fnt font. An unknown extension or type is passed to
 * ExceptionHandler.reportError, after which the helper returns null or an empty list.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 解析所有的资源需求文件
 *
 */
public class AssetResolver {

    /**
     * Only .png, .jpg and .jpeg are accepted; any other extension is reported and null is
     * returned.
     */
    public static AssetEntry textureFile(String path) {
        if (path.endsWith(".png")) {
            return new AssetEntry(path, 1, 1L, "image/png");
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return new AssetEntry(path, 1, 1L, "image/jpeg");
        }
        ExceptionHandler.reportError(new AppRuntimeException("Invalid extension for texture, path:" + path));
        return null;
    }

    /**
     * 通过资源名获取需要的文件列表
     *
     * @param path 资源名
     * @param type 资源类型
     * @return 对应文件列表
     */
    public static List<AssetEntry> resolveAssets(String path, String type) {
        // A path naming an entry inside an atlas or text file is cut back to that file, so
        // "ui/main.atlas/button" becomes "ui/main.atlas"; the +4 and +6 keep the extension. The
        // .txt check runs first and uses the first occurrence.
        if (path.contains(".txt/")) {
            path = path.substring(0, path.indexOf(".txt/") + 4);
        } else if (path.contains(".atlas/")) {
            path = path.substring(0, path.indexOf(".atlas/") + 6);
        }
        // Several type tags share one resolver. The single-file helpers can return null, and
        // Arrays.asList then holds that null as its only element. A null type makes the string
        // switch throw NullPointerException.
        switch (type) {
            case "TABLE":
            case "DOCUMENT":
                return Arrays.asList(documentFile(path));
            case "SOUND":
            case "MUSIC":
                return audioFiles(path);
            case "PARTICLE":
                return Arrays.asList(particleFile(path));
            case "FONT":
                return Arrays.asList(trueTypeFontFile(path));
            case "BITMAP":
                return bitmapFontFiles(path);
            case "FILE":
                return Arrays.asList(plainFile(path));
            case "SPINE":
                return spineFiles(path);
            case "BUTTON":
            case "LIST":
            case "ATLAS":
            case "ANIMATION":
                return atlasFiles(path);
            case "IMAGE":
                return imageFiles(path);
            case "SHADER":
                return shaderFiles(path);
            // 不需要加载任何文件
            case "POSITION":
            case "VALUE":
                return new ArrayList<AssetEntry>();
            default:
                // An unknown tag is reported and resolves to no files.
                ExceptionHandler.reportError(new AppRuntimeException("Invalid asset type, type:" + type));
                return new ArrayList<AssetEntry>();
        }
    }

    /**
     * 解析图像
     *
     * @param path 图像文件名
     * @return 图像对应的文件列表
     */
    public static List<AssetEntry> imageFiles(String path) {
        // Plain images resolve to one texture entry, while .txt and .atlas paths are treated as
        // atlases and also bring in their frame images.
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return Arrays.asList(textureFile(path));
        } else if (path.endsWith(".txt") || path.endsWith(".atlas")) {
            return atlasFiles(path);
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid extension for image, path:" + path));
            return new ArrayList<AssetEntry>();
        }
    }


    /**
     * 解析文档文件
     *
     * @param path 文档文件
     * @return 文档文件
     */
    public static AssetEntry documentFile(String path) {
        AssetEntry entry = null;
        // Each document extension gets its own MIME type; anything else is reported, and the
        // method returns the initial null.
        if (path.endsWith(".json")) {
            entry = new AssetEntry(path, 2, 1L, "application/json");
        } else if (path.endsWith(".txt")) {
            entry = new AssetEntry(path, 2, 1L, "text/plain");
        } else if (path.endsWith(".xml")) {
            entry = new AssetEntry(path, 2, 1L, "application/xml");
        } else if (path.endsWith(".label")) {
            entry = new AssetEntry(path, 2, 1L, "application/label");
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid extension for document, path:" + path));
        }
        return entry;
    }

    /**
     * 解析粒子特效
     *
     * @param path 粒子特效配置文件
     * @return 粒子特效文件
     */
    public static AssetEntry particleFile(String path) {
        AssetEntry entry = null;
        if (path.endsWith(".pe")) {
            entry = new AssetEntry(path, 4, 1L, "application/unknown");
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid extension for particle effect, path:" + path));
        }
        return entry;
    }

    /**
     * 解析spine场景
     *
     * @param path spine场景文件
     * @return spine场景文件列表
     */
    public static List<AssetEntry> spineFiles(String path) {
        List<AssetEntry> entries = new ArrayList<AssetEntry>();
        // Binary .skel and JSON skeletons differ only in the first entry. Both then add the atlas
        // found by swapping the extension, plus that atlas's frame .png files.
        if (path.endsWith(AssetPaths.SKEL_SUFFIX) || path.endsWith(AssetPaths.JSON_SUFFIX)) {
            if (path.endsWith(AssetPaths.SKEL_SUFFIX)) {
                entries.add(new AssetEntry(path, 4, 1L, "application/unknown"));
            } else {
                entries.add(new AssetEntry(path, 2, 1L, "text/plain"));
            }
            String atlasPath = AssetPaths.replaceExtension(path, AssetPaths.ATLAS_SUFFIX);
            entries.add(new AssetEntry(atlasPath, 2, 1L, "text/plain"));
            entries.addAll(frameFiles(atlasPath));
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid extension for spine, path:" + path));
        }
        return entries;
    }

    /**
     * 解析一个shader文件
     *
     * @param path shader文件
     * @return shader对应文件列表
     */
    public static List<AssetEntry> shaderFiles(String path) {
        List<AssetEntry> entries = new ArrayList<AssetEntry>();
        if (path.endsWith(AssetPaths.VERT_SUFFIX)) {
            entries.add(new AssetEntry(path, 2, 1L, "text/plain"));
            // 根据vert推断frag
            String fragPath = path.substring(0, path.lastIndexOf("."));
            fragPath += AssetPaths.FRAG_SUFFIX;
            entries.add(new AssetEntry(fragPath, 2, 1L, "text/plain"));
        } else if (path.endsWith(AssetPaths.FRAG_SUFFIX)) {
            entries.add(new AssetEntry(path, 2, 1L, "text/plain"));
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid extension for shader, path:" + path));
        }
        return entries;
    }

    /**
     * 解析一个图像集
     *
     * @param path 图像集文件以及参数
     * @return 图像集对应文件列表
     */
    public static List<AssetEntry> atlasFiles(String path) {
        List<AssetEntry> entries = new ArrayList<AssetEntry>();
        if (path.endsWith(".txt") || path.endsWith(".atlas")) {
            entries.add(new AssetEntry(path, 2, 1L, "text/plain"));
            // The atlas description comes first, followed by the frame images frameFiles derives
            // from the same path.
            entries.addAll(frameFiles(path));
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid extension for atlas, path:" + path));
        }
        return entries;
    }

    /**
     * 解析音频
     *
     * @param path 音频名
     * @return 音频对应文件列表
     */
    public static List<AssetEntry> audioFiles(String path) {
        List<AssetEntry> entries = new ArrayList<AssetEntry>();
        if (path.endsWith(".mp3")) {
            entries.add(new AssetEntry(path, 3, 1L, "audio/mpeg"));
        } else if (path.endsWith(".ogg")) {
            entries.add(new AssetEntry(path, 3, 1L, "audio/ogg"));
        } else if (path.endsWith(".wav")) {
            entries.add(new AssetEntry(path, 3, 1L, "audio/wav"));
        } else if (path.endsWith(".label")) {
            entries.add(new AssetEntry(path, 2, 1L, "text/plain"));
            entries.add(new AssetEntry(AssetPaths.replaceExtension(path, AssetPaths.MP3_SUFFIX), 3, 1L, "audio/mpeg"));
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid extension for audio, path:" + path));
        }
        return entries;
    }

    /**
     * 解析ttf字体文件
     *
     * @param path 字体文件
     * @return 字体文件
     */
    public static AssetEntry trueTypeFontFile(String path) {
        AssetEntry entry = null;
        if (path.endsWith(".ttf")) {
            entry = new AssetEntry(path, 4, 1L, "application/unknown");
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid extension for true type font, path:" + path));
        }
        return entry;
    }

    /**
     * 解析bitmap字体文件
     *
     * @param path 描述文件
     * @return 描述文件和字体图像文件
     */
    public static List<AssetEntry> bitmapFontFiles(String path) {
        List<AssetEntry> entries = new ArrayList<AssetEntry>();
        if (path.endsWith(AssetPaths.FNT_SUFFIX)) {
            // For "fonts/kai_24.fnt" the page image is "fonts/kai_24.png", matching the name
            // AssetInfoFactory.bitmapFontInfo builds. A FONT_SUFFIX path yields only itself.
            String texturePath = path.substring(0, path.lastIndexOf("."));
            entries.add(new AssetEntry(path, 2, 1L, "application/unknown"));
            entries.add(new AssetEntry(texturePath + ".png", 1, 1L, "image/png"));
        } else if (path.endsWith(AssetPaths.FONT_SUFFIX)) {
            entries.add(new AssetEntry(path, 2, 1L, "application/unknown"));
        } else {
            ExceptionHandler.reportError(new AppRuntimeException("Invalid extension for bitmap font, path:" + path));
        }
        return entries;
    }

    /**
     * 解析其他普通文件
     *
     * @param path 文件名
     * @return 所需的文件
     */
    public static AssetEntry plainFile(String path) {
        // There is no extension check: any path is accepted as a single generic file.
        return new AssetEntry(path, 4, 1L, "application/unknown");
    }

    /**
     * 拆解资源名，返回对应的文件列表
     *
     * @param path 资源名
     * @return 对应的文件列表
     */
    private static List<AssetEntry> frameFiles(String path) {
        // 是否需要解析多帧
        if (path.contains("(") && path.contains(")")) {
            // The text between the last "(" and the last ")" lists frames, one character each,
            // appended to the prefix before "("; "_" adds nothing. For "ui/btn(ab_).atlas" this
            // gives ui/btna.png, ui/btnb.png and ui/btn.png, and the extension after ")" is
            // dropped.
            String framesPath = path.substring(0, path.lastIndexOf("("));
            String frames = path.substring(path.lastIndexOf("(") + 1, path.lastIndexOf(")"));
            // 括号内每个字符对应一帧
            ArrayList<AssetEntry> entries = new ArrayList<AssetEntry>();
            for (int i = 0; i < frames.length(); i++) {
                String subFrame = frames.substring(i, i + 1);
                // 为单个帧生成名字，"_"表示不带后缀
                String framePath = framesPath + (subFrame.equals("_") ? "" : subFrame) + ".png";
                entries.add(new AssetEntry(framePath, 1, 1L, "image/png"));
            }
            return entries;
        }
        // Without brackets, the single frame is the path with its last extension replaced by .png,
        // so "ui/main.atlas" gives "ui/main.png".
        String framePath = path.substring(0, path.lastIndexOf(".")) + ".png";
        return Arrays.asList(new AssetEntry(framePath, 1, 1L, "image/png"));
    }

    /**
     * Keeps the first entry for each path in input order and drops later ones, even if their type
     * number or MIME type differ.
     */
    public static List<AssetEntry> removeDuplicateFiles(List<AssetEntry> entries) {
        List<AssetEntry> results = new ArrayList<AssetEntry>();
        HashSet<String> addedPath = new HashSet<String>();
        for (AssetEntry entry : entries) {
            if (!addedPath.contains(entry.path)) {
                results.add(entry);
                addedPath.add(entry.path);
            }
        }
        return results;
    }

}
