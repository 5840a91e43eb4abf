/*
 * Builds JadeAssetInfo records that pair a name, a type tag and a path, with one static method per
 * tag. Overloads that take only a path fill the name with a random UUID string, so each such call
 * yields a distinct name. Overloads that take a name use it as given. The type tags are the
 * strings AssetResolver.resolveAssets switches on. bitmapFontInfo derives a .fnt path that
 * AssetResolver.bitmapFontFiles pairs with a .png page of the same base name.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.media.MusicSource;
import com.obmebex.gdx.text.FontConfig;

import java.util.UUID;

/**
 * 创建资源信息
 */
public class AssetInfoFactory {

    public static JadeAssetInfo atlasInfo( String path ) {
        return new JadeAssetInfo( UUID.randomUUID().toString(), "ATLAS", path );
    }

    public static JadeAssetInfo atlasInfo( String name, String path ) {
        return new JadeAssetInfo( name, "ATLAS", path );
    }

    public static JadeAssetInfo musicInfo( String path ) {
        return new JadeAssetInfo( UUID.randomUUID().toString(), "MUSIC", path );
    }

    public static JadeAssetInfo musicInfo( String name, String path ) {
        return new JadeAssetInfo( name, "MUSIC", path );
    }

    public static JadeAssetInfo animationInfo( String path ) {
        return new JadeAssetInfo( UUID.randomUUID().toString(), "ANIMATION", path );
    }

    public static JadeAssetInfo bitmapInfo( String path ) {
        return new JadeAssetInfo( UUID.randomUUID().toString(), "BITMAP", path );
    }

    public static JadeAssetInfo fontInfo( String path ) {
        return new JadeAssetInfo( UUID.randomUUID().toString(), "FONT", path );
    }

    public static JadeAssetInfo imageInfo( String path ) {
        return new JadeAssetInfo( UUID.randomUUID().toString(), "IMAGE", path );
    }

    public static JadeAssetInfo imageInfo( String name, String path ) {
        return new JadeAssetInfo( name, "IMAGE", path );
    }

    public static JadeAssetInfo particleInfo( String path ) {
        return new JadeAssetInfo( UUID.randomUUID().toString(), "PARTICLE", path );
    }

    public static JadeAssetInfo soundInfo( String path ) {
        return new JadeAssetInfo( UUID.randomUUID().toString(), "SOUND", path );
    }

    public static JadeAssetInfo spineInfo( String path ) {
        return new JadeAssetInfo( UUID.randomUUID().toString(), "SPINE", path );
    }

    public static JadeAssetInfo spineInfo( String name, String path ) {
        return new JadeAssetInfo( name, "SPINE", path );
    }

    public static JadeAssetInfo textInfo( String path ) {
        return new JadeAssetInfo( UUID.randomUUID().toString(), "TEXT", path );
    }

    public static JadeAssetInfo soundInfo( String name, String path ) {
        return new JadeAssetInfo( name, "SOUND", path );
    }

    public static JadeAssetInfo soundInfo( MusicSource source ) {
        // The path slot is filled from the source's asset key rather than a file path, and the
        // name is random as in the other one-argument overloads.
        return new JadeAssetInfo( UUID.randomUUID().toString(), "SOUND", source.getAssetKey() );
    }

    /**
     * 获取指定字体和大小的位图字体资源信息
     * 
     * @param font 字体
     * @param fontSize 字号
     * @return 位图字体资源信息
     */
    public static JadeAssetInfo bitmapFontInfo( FontConfig font, int fontSize ) {
        // The font path must contain ".ttf": the text before its last occurrence is kept and
        // "app:" is put in front. If it is absent, lastIndexOf gives -1 and substring throws.
        String fontPath = "app:" + font.getPath().substring( 0, font.getPath().lastIndexOf( ".ttf" ) );
        // 字号为32时文件名不带字号后缀
        String bitMapFontName = fontSize == 32 ? fontPath + ".fnt" : fontPath + "_" + fontSize + ".fnt";
        // For example, path "fonts/kai.ttf" with size 24 gives "app:fonts/kai_24.fnt", and size 32
        // gives "app:fonts/kai.fnt". The BITMAP tag later routes it to the bitmap font resolver.
        return bitmapInfo( bitMapFontName );
    }

}
