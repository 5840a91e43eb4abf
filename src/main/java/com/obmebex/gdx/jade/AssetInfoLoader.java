/*
 * Gathers asset, effect and voice descriptions for a game. It either instantiates generated
 * classes that sit in the game class's own package and expose a data array, or it parses an assets
 * JSON file through the game's asset access. The base set is loaded first. When a valid variant is
 * given, the variant's set is loaded the same way and merged over it, matching entries by name and
 * type. buildClassName derives class names from the variant string, and assetsJsonPath derives
 * file names.
 */
package com.obmebex.gdx.jade;

import com.badlogic.gdx.utils.JsonValue;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.util.StringUtils;

import engine.framework.core.json.JsonUtil;
import app.core.lib.language.ChineseConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于加载打包成Java类的AssetInfo文件
 * 
 */
public class AssetInfoLoader {

    private static final String ASSETS_DIR = "assets";

    /**
     * 加载打包成Java类的全部资源信息，并合并variant的资源信息
     */
    public static JadeAssetInfo[] loadAllAssetInfos( JadeGame< ?, ? > game, String... variant ) {
        // Only the first variant argument counts, and only if it passes validVariant. Otherwise
        // the result is null and just the base data is returned.
        String validVariant = validVariant(variant);
        // The base class is loaded with a null variant, so failing to find it is reported, unlike
        // a missing variant class.
        JadeAssetInfo[] assetInfos = loadAssetInfoData( game, null );
        if ( !StringUtils.isEmpty( validVariant ) ) {
            assetInfos = mergeAssetInfoArrays( assetInfos, loadAssetInfoData( game, validVariant ) );
        }
        return assetInfos;
    }

    /**
     * 读取assets.json的资源信息，并合并assets_variant.json的资源信息
     */
    public static JadeAssetInfo[] loadAssetInfos( JadeGame< ?, ? > game, String... variant ) {
        String validVariant = validVariant(variant);
        // Same base-then-variant order as loadAllAssetInfos, but reading the JSON files named by
        // assetsJsonPath instead of generated classes.
        JadeAssetInfo[] assetInfos = readAssetInfoJson( game, null );
        if ( !StringUtils.isEmpty( validVariant ) ) {
            assetInfos = mergeAssetInfoArrays( assetInfos, readAssetInfoJson( game, validVariant ) );
        }
        return assetInfos;
    }

    /**
     * 返回资源信息的Json路径，默认为assets.json 、assets_variant.json
     */
    public static String assetsJsonPath( JadeGame< ?, ? > game, String variant ) {
        if ( StringUtils.isEmpty( variant ) ) {
            return game.getPath() + "/assets.json";
        } else {
            // The variant goes through ChineseConverter.convert and AssetPaths.resolve before
            // being placed between "assets_" and ".json", so the file name can differ from the raw
            // variant string.
            return game.getPath() + "/assets_" + AssetPaths.resolve( ChineseConverter.convert( variant ) ) + ".json";
        }
    }

    /**
     * 加载带variant的全部特效信息
     */
    public static JadeEffectInfo[] loadEffectInfos( JadeGame< ?, ? > game, String variant ) {
        // Any failure, including a missing class, is swallowed and an empty array is returned, so
        // callers cannot tell absent data from data that failed to load.
        try {
            String classString = buildClassName( game, "EffectInfo", variant );
            @SuppressWarnings( "unchecked" )
            Class< JadeEffectInfo > clz = ( Class< JadeEffectInfo > ) Class.forName( classString );
            return clz.newInstance().data;
        } catch ( Exception e ) {
            return new JadeEffectInfo[0];
        }
    }

    /**
     * 加载带variant的全部配音资源信息
     */
    public static JadeVoiceInfo[] loadVoiceInfos( JadeGame< ?, ? > game, String variant ) {
        // Same class-name scheme as loadEffectInfos with the VoiceInfo base name; failures are
        // likewise silent.
        try {
            String classString = buildClassName( game, "VoiceInfo", variant );
            @SuppressWarnings( "unchecked" )
            Class< JadeVoiceInfo > clz = ( Class< JadeVoiceInfo > ) Class.forName( classString );
            return clz.newInstance().data;
        } catch ( Exception e ) {
            return new JadeVoiceInfo[0];
        }
    }

    /**
     * 加载带variant的全部资源信息
     */
    public static JadeAssetInfo[] loadAssetInfoData( JadeGame< ?, ? > game, String variant ) {
        try {
            String classString = buildClassName( game, "AssetInfo", variant );
            @SuppressWarnings( "unchecked" )
            Class< JadeAssetInfo > clz = ( Class< JadeAssetInfo > ) Class.forName( classString );
            // The generated class is instantiated and its data field is read; the result is
            // whatever array that instance holds.
            return clz.newInstance().data;
        } catch ( Exception e ) {
            // 带variant的类不存在时直接使用默认，无需打印异常
            if ( StringUtils.isEmpty( variant ) || !( e instanceof ClassNotFoundException ) ) {
                // Reported for any failure of the base class, and for variant failures other than
                // ClassNotFoundException.
                ExceptionHandler.reportError( new AppRuntimeException( "failed to load asset info class data, game:" + game + ", variant:" + variant, e ) );
            }
            return new JadeAssetInfo[0];
        }
    }

    /**
     * 从assets.json文件中读取资源信息。
     * 
     * @param game 游戏
     * @param variant 变体
     * @return 资源信息
     */
    public static JadeAssetInfo[] readAssetInfoJson( JadeGame< ?, ? > game, String variant ) {
        String path = assetsJsonPath( game, variant );
        // A missing file is not an error and gives an empty array.
        if ( game.getAsset().fileExists( path ) ) {
            try {
                // The file must hold a JSON array whose elements carry Name, Type, Path, X and Y.
                // Each absent key becomes an empty string, and an empty array falls through to the
                // empty result.
                JsonValue json = JsonUtil.parse( game.getAsset().readText( path ) );
                if ( json.size > 0 ) {
                    JadeAssetInfo[] assetInfos = new JadeAssetInfo[json.size];
                    for ( int i = 0; i < json.size; ++i ) {
                        JsonValue elementJson = json.get( i );
                        assetInfos[i] = new JadeAssetInfo( elementJson.getString( "Name", "" ), elementJson.getString( "Type", "" ), elementJson.getString( "Path", "" ), elementJson.getString( "X", "" ), elementJson.getString( "Y", "" ) );
                    }
                    return assetInfos;
                }
            } catch ( Exception ex ) {
                // Read or parse errors are passed to ExceptionHandler.raiseError; if that returns,
                // the method ends with an empty array.
                ExceptionHandler.raiseError( ex );
            }
        }
        return new JadeAssetInfo[0];
    }

    private static String buildClassName( JadeGame< ?, ? > game, String className, String variant ) {
        if ( StringUtils.isEmpty( variant ) ) {
            return getPackageName( game ) + "." + className;
        } else {
            // The variant is split on "_". Each part is lower-cased, a part wrapped in braces gets
            // "Upper" prepended once the braces are removed, stray braces are dropped, and the
            // first letter is capitalized. For example, className "AssetInfo" with variant
            // "Night_{hd}" gives "Night" and "UpperHd", so the result is package +
            // ".AssetInfoNightUpperHd".
            String[] arrStr = variant.split( "_" );
            StringBuilder classStringBuilder = new StringBuilder();
            for ( String var : arrStr ) {
                var = var.toLowerCase(); // 全部转换成小写
                // 被{}包裹的部分加上Upper前缀
                if ( var.startsWith( "{" ) && var.endsWith( "}" ) ) {
                    var = var.substring( 1, var.length() - 1 );
                    classStringBuilder.append( "Upper" );
                }
                if ( var.contains( "{" ) || var.contains( "}" ) ) {
                    var = var.replace( "{", "" ).replace( "}", "" );
                }
                // An empty part, as from "a__b", has no first character, so substring throws; the
                // load methods catch this as a general exception.
                classStringBuilder.append( var.substring( 0, 1 ).toUpperCase() + var.substring( 1 ) );
            }
            return getPackageName( game ) + "." + className + classStringBuilder.toString();
        }
    }

    public static JadeAssetInfo[] mergeAssetInfoArrays( JadeAssetInfo[] src, JadeAssetInfo[] override ) {
        // The early returns hand back an input array itself, so the result may be the caller's own
        // array.
        if ( override == null || override.length == 0 ) {
            return src; // 若override为空或Length=0，返回src
        } else if ( src == null || src.length == 0 ) {
            return override; // 若src为空或Length=0，返回override
        }
        List< JadeAssetInfo > assetInfoList = mergeAssetInfoLists( Arrays.asList( src ), Arrays.asList( override ) );
        return assetInfoList.toArray( new JadeAssetInfo[0] );
    }

    public static List< JadeAssetInfo > mergeAssetInfoLists( List< JadeAssetInfo > src, List< JadeAssetInfo > override ) {
        if ( override == null || override.size() == 0 ) {
            // These early returns skip the clone step, so the returned list holds the caller's own
            // elements.
            return src; // 若override为空或Length=0，返回src
        } else if ( src == null || src.size() == 0 ) {
            return override; // 若src为空或Length=0，返回override
        }
        // Overrides below are written into the clone() results held in both the list and the map.
        // Each is keyed by Name + "-" + Type, and a later duplicate key in src replaces the
        // earlier one in the map only.
        Map< String, JadeAssetInfo > srcAssetInfoMap = new HashMap< String, JadeAssetInfo >();
        List< JadeAssetInfo > assetInfoList = new ArrayList< JadeAssetInfo >();
        JadeAssetInfo tmpInfo;
        for ( int i = 0; i < src.size(); i++ ) {
            tmpInfo = src.get( i ).clone();
            assetInfoList.add( tmpInfo );
            srcAssetInfoMap.put( tmpInfo.Name + "-" + tmpInfo.Type, tmpInfo );
        }
        // 开始合并override的JadeAssetInfo
        int currentIndex = -1;
        String key;
        JadeAssetInfo overrideInfo, oldInfo;
        for ( int i = 0; i < override.size(); i++ ) {
            overrideInfo = override.get( i );
            key = overrideInfo.Name + "-" + overrideInfo.Type;
            if ( srcAssetInfoMap.containsKey( key ) ) {
                // A matched entry keeps its original position, and currentIndex moves there so
                // that following new override entries are inserted right after it.
                currentIndex = assetInfoList.indexOf( srcAssetInfoMap.get( key ) ); // 如果老的值已经存在表中，保留本来的位置
                oldInfo = srcAssetInfoMap.get( key );
                // Name is left as is; Type, Path, X, Y and Attributes are taken from the override.
                oldInfo.Type = overrideInfo.Type;
                oldInfo.Path = overrideInfo.Path;
                oldInfo.X = overrideInfo.X;
                oldInfo.Y = overrideInfo.Y;
                oldInfo.Attributes = overrideInfo.Attributes;
            } else {
                // A new entry goes after the last matched or inserted position; before any match
                // currentIndex is -1, so it lands at index 0. For example, src [A,B,C] with
                // override [B',X] gives [A,B',X,C], while override [X,B'] gives [X,A,B',C]. The
                // override object itself is inserted.
                assetInfoList.add( ++currentIndex, overrideInfo ); // 如果是新增的资源，在当前的index后增加新的资源
            }
        }
        return assetInfoList;
    }

    public static String getPackageName( JadeGame game ) {
        // Takes the game's runtime class name up to its last dot, so "com.demo.MyGame" gives
        // "com.demo". A class in the default package has no dot, and substring would throw.
        return game.getClass().getName().substring( 0, game.getClass().getName().lastIndexOf( "." ) );
    }

    /**
     * 判断传值是不是有效的attribute
     * 
     * @param parameters 传入的attribute
     * @return 返回有效的attribute，若多个，返回第一个，若无效，返回null
     */
    public static String validVariant( String... parameters ) {
        // The first argument is checked in its ChineseConverter.convert form but returned
        // unchanged. Further arguments are ignored, and a call with no arguments returns null.
        if ( parameters.length > 0 && parameters[0] != null && !parameters[0].isEmpty() && AssetPaths.isValidPath( ChineseConverter.convert( parameters[0] ) ) ) {
            return parameters[0];
        } else {
            return null;
        }
    }
}
