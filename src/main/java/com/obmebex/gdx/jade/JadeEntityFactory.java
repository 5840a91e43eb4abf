/*
 * Turns one JadeAssetInfo layout record into a scene entity, and maps asset Type strings to load
 * paths and load classes. createEntity reads the X and Y strings, either as literals or as
 * "file/index" lookups in a text file under the asset base path. It strips a leading letter that
 * picks the layer and a trailing letter that picks the alignment, then parses the numbers. It
 * builds the entity for the record's Type from resources held by JadeAsset, adds it to a JadeWorld
 * layer and names it. getAssetPath and getAssetClass work from the same Type strings: one gives
 * where an asset lives when Path is empty, the other the class it loads as.
 */
package com.obmebex.gdx.jade;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.obmebex.gdx.animation.FrameAnimation;
import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.StringConfig;
import com.obmebex.gdx.data.DataTable;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.ParticleEffectEntity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.text.BitmapFontFactory;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.text.SizedBitmapFont;
import com.obmebex.gdx.text.TextAttributes;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.gdx.widget.ButtonEntity;
import app.core.lib.runtime.JsonParser;

/**
 * JadeAsset到Entity工厂类
 */
public class JadeEntityFactory {

    /**
     * Layer codes chosen from the coordinate prefixes and compared in the layer dispatch at the
     * end of createEntity.
     */
    private static final int LAYER_BACK = 0;
    private static final int LAYER_MIDDLE = 1;
    private static final int LAYER_FRONT = 2;
    private static final int LAYER_TOP = 3;

    /**
     * Returns null when X or Y is empty, when Type matches no branch, when the named resource is
     * missing, or for an image named "bg", which becomes the world background instead. Malformed
     * numbers make the parse steps throw NumberFormatException.
     */
    public static Entity createEntity(JadeAssetInfo info, JadeAsset asset, JadeWorld world) {

        if (StringUtils.isEmpty(info.X) || StringUtils.isEmpty(info.Y)) {
            return null;
        }

        // With placeholders filled in, a value such as "pos.txt/3" reads pos.txt from the base
        // path, turns tabs and StringConfig.fifthValue separators into commas, and takes field 3
        // (the fourth). A wrong part count or an out-of-range index leaves Xpos empty, so
        // parseFloat below throws; a non-numeric index throws from parseInt.
        String Xpos = "";
        if (info.X.contains("/")) {
            String[] pathArray = AssetPathResolver.fillPlaceholders(info.X, asset.getGame().getArguments()).split("/");
            if (pathArray.length != 2) {
                Xpos = "";
            } else {
                String XposText = asset.readText(asset.getBasePath() + "/" + pathArray[0]).replace("\t", ",").replace(StringConfig.fifthValue, ",");
                String[] XposArray = XposText.split(",");
                int index = Integer.parseInt(pathArray[1]);
                if (index < XposArray.length) {
                    Xpos = XposArray[index];
                }
            }
        } else {
            Xpos = info.X;
        }

        // Same lookup as for X. The matched field comes from a second split of the same text,
        // which yields the same array.
        String Ypos = "";
        if (info.Y.contains("/")) {
            String[] pathArray = AssetPathResolver.fillPlaceholders(info.Y, asset.getGame().getArguments()).split("/");
            if (pathArray.length != 2) {
                Ypos = "";
            } else {
                String YposText = asset.readText(asset.getBasePath() + "/" + pathArray[0]).replace("\t", ",").replace(StringConfig.fifthValue, ",");
                String[] YposArray = YposText.split(",");
                int index = Integer.parseInt(pathArray[1]);
                if (index < YposArray.length) {
                    Ypos = YposText.split(",")[index];
                }
            }
        } else {
            Ypos = info.Y;
        }

        // X的前缀决定默认图层，Y的前缀可覆盖它
        int layerX;
        // Example: "c100c" loses the prefix "c", becomes "100c" on the top layer, and its suffix
        // "c" later centres it at 100. "%50" gives the front layer at 50, and a plain "50" gives
        // the back layer.
        if (Xpos.startsWith("!") || Xpos.startsWith("c")) {
            Xpos = Xpos.substring(1);
            layerX = LAYER_TOP;
        } else if (Xpos.startsWith("%") || Xpos.startsWith("s")) {
            Xpos = Xpos.substring(1);
            layerX = LAYER_FRONT;
        } else if (Xpos.startsWith("+") || Xpos.startsWith("t")) {
            Xpos = Xpos.substring(1);
            layerX = LAYER_MIDDLE;
        } else {
            layerX = LAYER_BACK;
        }

        // Y recognises only the prefixes '!', 'c', 's' and 't'; any other first character is left
        // in Ypos for the parse. Example: X "%10" with Y "t20" lands on the middle layer, while X
        // "%10" with Y "20" stays on the front layer.
        int layer = LAYER_TOP;
        if (Ypos.startsWith("!") || Ypos.startsWith("c")) {
            Ypos = Ypos.substring(1);
        } else if (Ypos.startsWith("s")) {
            Ypos = Ypos.substring(1);
            layer = LAYER_FRONT;
        } else if (Ypos.startsWith("t")) {
            Ypos = Ypos.substring(1);
            layer = LAYER_MIDDLE;
        } else {
            layer = layerX;
        }

        // The number before the suffix is an anchor. Only the IMAGE, ANIMATION, BUTTON and LIST
        // branches shift it by the region size through alignOffsetX and alignOffsetY; SPINE,
        // PARTICLE and POSITION use it as is.
        int alignX = 0;
        float X = 0f;
        if (Xpos.endsWith("c")) {
            alignX = 1; //居中对齐;
            X = Float.parseFloat(Xpos.substring(0, Xpos.length() - 1));
        } else if (Xpos.endsWith("r")) {
            alignX = 2; //右对齐;
            X = Float.parseFloat(Xpos.substring(0, Xpos.length() - 1));
        } else {
            X = Float.parseFloat(Xpos);
        }

        int alignY = 0;
        float Y = 0f;
        if (Ypos.endsWith("c")) {
            alignY = 1; //居中对齐;
            Y = Float.parseFloat(Ypos.substring(0, Ypos.length() - 1));
        } else if (Ypos.endsWith("b")) {
            alignY = 2; //下方对齐;
            Y = Float.parseFloat(Ypos.substring(0, Ypos.length() - 1));
        } else {
            Y = Float.parseFloat(Ypos);
        }

        Entity entity = null;

        // Type is compared case-sensitively. An unrecognised type leaves entity null, so nothing
        // is added to the world or named.
        if (info.Type.equals("IMAGE")) {
            TextureRegion region = asset.getTextureRegion(info.Name);
            if (region != null) {
                // The name is lowercased before the comparison, so "BG" or "Bg" also sets the
                // background. No entity is returned for it.
                if (!info.Name.toLowerCase().equals("bg")) {
                    X = alignOffsetX(X, alignX, region);
                    Y = alignOffsetY(Y, alignY, region);
                    entity = new SpriteEntity(X, Y, region);
                } else {
                    world.setBackground(region);
                }
            }
        } else if (info.Type.equals("SPINE")) {
            LightSpineAnimation animation = asset.getSpine(info.Name);
            if (animation != null) {
                entity = new SpineAnimationEntity(X, Y, animation);
            }
        } else if (info.Type.equals("ANIMATION")) {
            FrameAnimation animation = asset.getAnimation(info.Name);
            // Alignment uses the size of the first frame. An animation with no regions creates
            // nothing.
            if (animation != null && animation.getRegions().length > 0) {
                X = alignOffsetX(X, alignX, animation.getRegions()[0]);
                Y = alignOffsetY(Y, alignY, animation.getRegions()[0]);
                entity = new FrameAnimationEntity(X, Y, animation);
            }
        } else if (info.Type.equals("BUTTON")) {
            Animation animation = asset.getAnimation(info.Name);
            // The key frames are cast to TextureRegion[]. Frame 0 is the released image and frame
            // 1 the pressed image, when a second frame exists.
            if (animation != null && ((TextureRegion[]) animation.getKeyFrames()).length > 0) {
                X = alignOffsetX(X, alignX, ((TextureRegion[]) animation.getKeyFrames())[0]);
                Y = alignOffsetY(Y, alignY, ((TextureRegion[]) animation.getKeyFrames())[0]);
                if (((TextureRegion[]) animation.getKeyFrames()).length == 1) { //只有上图 无按下图;
                    entity = new ButtonEntity(X, Y, ((TextureRegion[]) animation.getKeyFrames())[0], ((TextureRegion[]) animation.getKeyFrames())[0]);
                } else {
                    entity = new ButtonEntity(X, Y, ((TextureRegion[]) animation.getKeyFrames())[0], ((TextureRegion[]) animation.getKeyFrames())[1]);
                }
            }
        } else if (info.Type.equals("LIST")) {
            Animation animation = asset.getAnimation(info.Name);
            if (animation != null && ((TextureRegion[]) animation.getKeyFrames()).length > 0) {
                X = alignOffsetX(X, alignX, ((TextureRegion[]) animation.getKeyFrames())[0]);
                Y = alignOffsetY(Y, alignY, ((TextureRegion[]) animation.getKeyFrames())[0]);
                // All frames go to the level list. Frame 0 alone sets the alignment offset.
                entity = new LevelListEntity(X, Y, (TextureRegion[]) animation.getKeyFrames());
            }
        } else if (info.Type.equals("PARTICLE")) {
            ParticleEffect particleEffect = asset.getParticleEffect(info.Name);
            if (particleEffect != null) {
                entity = new ParticleEffectEntity(X, Y, particleEffect);
                // Gives the particle entity the largest possible z-order value.
                entity.setZOrder(Integer.MAX_VALUE);
            }
        } else if (info.Type.equals("TEXT")) {
            try {
                // For TEXT, info.Path holds a JSON object parsed into TextAttributes. Any
                // exception in the parse, the colour or the font lookup falls through to the catch
                // block.
                TextAttributes text = JsonParser.instance.fromJson(TextAttributes.class, info.Path);
                TextEntity textEntity = new TextEntity(text.text, text.size, new Color(text.color),
                        asset.getFontDataForConfig(new FontConfig(text.font, text.font)));
                // This tests Xpos, which still carries its suffix, so "c" selects centring. An "r"
                // suffix, or a "b" suffix on Y, places the text at the anchor through setX or
                // setY.
                if (Xpos.endsWith("c")) {
                    textEntity.setCenterX(X);
                } else {
                    textEntity.setX(X);
                }
                if (Ypos.endsWith("c")) {
                    textEntity.setCenterY(Y);
                } else {
                    textEntity.setY(Y);
                }
                entity = textEntity;
            } catch (Exception e) {
                // The fallback text comes from asset.getValue(info.Name), drawn at size 48 in
                // black with the default font config. It is placed at X,Y without centring.
                entity = new TextEntity(asset.getValue(info.Name), 48,
                        Color.BLACK, asset.getFontDataForConfig(asset.getDefaultFontConfig()));
                entity.setPosition(X, Y);
            }
        } else if (info.Type.equals("POSITION")) {
            // An invisible entity that only marks a named position.
            entity = new PlaceholderEntity(X, Y);
            entity.setVisibility(Entity.INVISIBLE);
        }

        // A layer value with no matching branch here adds nothing to the world, but the entity is
        // still named and returned.
        if (entity != null) {
            if (layer == LAYER_BACK) {
                world.addToBackLayer(entity);
            } else if (layer == LAYER_MIDDLE) {
                world.addToMiddleLayer(entity);
            } else if (layer == LAYER_FRONT) {
                world.addToFrontLayer(entity);
            }
        }

        if (entity != null) {
            entity.setName(info.Name);
        }

        return entity;

    }

    // 按对齐方式修正X坐标
    private static float alignOffsetX(float offset, int align, TextureRegion region) {
        // Example: offset 100 with region width 51 gives 100 - 25 = 75 for align 1 (integer halving) and 49
        // for align 2. Any other align returns the offset unchanged.
        int alignoffset = 0;
        if (align == 2) {
            alignoffset = region.getRegionWidth();
        } else if (align == 1) {
            alignoffset = region.getRegionWidth() / 2;
        } else {
            return offset;
        }
        return (offset - alignoffset);
    }

    /**
     * 根据JadeAssetInfo的格式，调整得到这个Asset对应的路径
     */
    public static String getAssetPath(JadeAssetInfo info){
        // A non-empty Path is always used as given. An empty Path is built from Name by Type:
        // IMAGE "hero" gives "static.txt/hero", PARTICLE "fire" gives "fire.pe", and TABLE
        // "levels" gives "levels.json". Types not listed give "".
        String path = "";
        if (info.Path.equals("")) {
            if (info.Type.equals("IMAGE")) {
                path = "static.txt/" + info.Name;
            } else if (info.Type.equals("ANIMATION") || info.Type.equals("LIST") || info.Type.equals("BUTTON")) {
                path = "static.txt/" + info.Name;
            } else if (info.Type.equals("SPINE")) {
                path = AssetPathResolver.ensureSkelExtension(info.Name);
            } else if (info.Type.equals("PARTICLE")) {
                path = info.Name + ".pe";
            } else if (info.Type.equals("MUSIC")) {
                path = AssetPathResolver.ensureAudioExtension(info.Name);
            } else if (info.Type.equals("SOUND")) {
                path = AssetPathResolver.ensureAudioExtension(info.Name);
            } else if (info.Type.equals("FONT")) {
                path = info.Name + ".ttf";
            } else if (info.Type.equals("BITMAP")) {
                path = info.Name + ".fnt";
            } else if (info.Type.equals("TABLE")) {
                path = info.Name + ".json";
            }
        } else {
            path = info.Path;
        }
        return path;
    }

    // 按对齐方式修正Y坐标
    private static float alignOffsetY(float offset, int align, TextureRegion region) {
        // This works the same as the X version but uses the region height. For example, offset 300 with height 80
        // and align 2 gives 220.
        int alignoffset = 0;
        if (align == 2) {
            alignoffset = region.getRegionHeight();
        } else if (align == 1) {
            alignoffset = region.getRegionHeight() / 2;
        } else {
            return offset;
        }
        return (offset - alignoffset);
    }

    /**
     * Tells which class an asset record loads as.
     */
    public static Class getAssetClass(JadeAssetInfo info) {
        Class assetClass = null;
        String asset = info.Type;
        if (asset.equals("IMAGE")) {
            // An image inside a ".txt/" or ".atlas/" path loads through its atlas, and so does an
            // empty Path, which getAssetPath turns into "static.txt/<name>". Any other path loads
            // a standalone Texture.
            if (info.Path.contains(".txt/") || info.Path.contains(".atlas/") || info.Path.equals("")) {
                assetClass = TextureAtlas.class;
            } else {
                assetClass = Texture.class;
            }
        } else if (asset.equals("ANIMATION") || asset.equals("LIST") || asset.equals("BUTTON")) {
            assetClass = TextureAtlas.class;
        } else if (asset.equals("SPINE")) {
            assetClass = LightSpineAnimation.class;
        } else if (asset.equals("PARTICLE")) {
            assetClass = ParticleEffect.class;
        } else if (asset.equals("ATLAS")) {
            assetClass = TextureAtlas.class;
        } else if (asset.equals("DOCUMENT")) {
            assetClass = String.class;
        } else if (asset.equals("TABLE")) {
            assetClass = DataTable.class;
        } else if (asset.equals("FONT")) {
            assetClass = BitmapFontFactory.class;
        } else if (asset.equals("BITMAP")) {
            // A BITMAP path ending in AssetPaths.FONT_SUFFIX loads as SizedBitmapFont; any other
            // loads as a plain BitmapFont.
            if (info.Path.endsWith(AssetPaths.FONT_SUFFIX)) {
                assetClass = SizedBitmapFont.class;
            } else {
                assetClass = BitmapFont.class;
            }
        } else if (asset.equals("SHADER")) {
            assetClass = ShaderProgram.class;
        } else if (asset.equals("SOUND")) {
            assetClass = ManagedSound.class;
        } else if (asset.equals("MUSIC")) {
            assetClass = ManagedMusic.class;
        } else if (asset.equals("TEXT") || asset.equals("POSITION") || asset.equals("VALUE") || asset.equals("FILE")) {
            // 内建asset类型
            assetClass = null;
        } else {
            // An unknown type is reported through ExceptionHandler, naming the type, name and
            // path. If raiseError returns, the result is null, the same as for the built-in types.
            ExceptionHandler.raiseError(new AppRuntimeException(
                    "Asset type is invalid, type:" + asset + ", name:" + info.Name + ", path:" + info.Path));
        }
        return assetClass;
    }

}
