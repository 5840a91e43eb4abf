/*
 * Loads a Spine skeleton with its texture atlas as a LightSpineAnimation. getDependencies declares
 * an atlas at the same path with the atlas suffix. loadAsync fetches that atlas and reads the
 * skeleton data with a JSON or binary reader chosen by extension. loadSync returns the result
 * built there. Timing is logged only when debugSpine is set together with either debugLoading or
 * debugAssets.
 */
package app.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.RuntimeConfig;
import com.obmebex.gdx.jade.AssetPaths;

/**
 * Spine动画加载
 * 
 *
 */

public class SpineAnimationLoader extends AsynchronousAssetLoader<LightSpineAnimation, SpineAnimationLoader.SpineAnimationParameter> {

	public static class SpineAnimationParameter extends AssetLoaderParameters<LightSpineAnimation> {
	}

	/** 输出日志标签 */
	static final String TAG = "SpineAnimationLoader";

	/**
	 * Holds the animation from the last loadAsync. loadSync does not clear it.
	 */
	private LightSpineAnimation animation;

	public SpineAnimationLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public synchronized void loadAsync(AssetManager manager, String fileName,
			FileHandle file, SpineAnimationParameter parameter) {
		// Holds the start time, then the elapsed milliseconds, and only under the same flags that
		// log it.
		long time = 0;
		if (GameConfig.debugLoading||GameConfig.debugAssets) {
			if(GameConfig.debugSpine){
				time = System.currentTimeMillis();
				Gdx.app.log(TAG, "load spine async start, fileName:" + fileName);
			}
		}
		// This must match the descriptor built in getDependencies. For example, a skeleton at
		// x.json maps to x plus the atlas suffix.
		TextureAtlas atlas = manager.get(AssetPaths.replaceExtension(file.path(), AssetPaths.ATLAS_SUFFIX));
		if(DisplayConfig.fullScreen){
			//此处休眠加载时间
			if (RuntimeConfig.widthPixels > 0) {
				try {
					Thread.sleep(RuntimeConfig.widthPixels);
				} catch (InterruptedException e) {
					if (GameConfig.printStackTraces) {
						e.printStackTrace();
					}
				}
			}
		}
		SkeletonData skeletonData = null;
		String filePath = file.path();
		// A path ending in neither suffix leaves skeletonData null, and the loaded asset is then
		// null.
		if (filePath.endsWith(AssetPaths.JSON_SUFFIX)) {
			SkeletonJson json = new SkeletonJson(atlas);
			// Re-resolves the path through the manager's resolver instead of using the file
			// parameter.
			skeletonData = json.readSkeletonData(manager.getFileHandleResolver().resolve(filePath));
		} else if (filePath.endsWith(AssetPaths.SKEL_SUFFIX)) {
			SkeletonBinary json = new SkeletonBinary(atlas);
			skeletonData = json.readSkeletonData(manager.getFileHandleResolver().resolve(filePath));
		}

		// The animation keeps the file, the shared atlas and the parsed data together.
		if (skeletonData != null) {
			this.animation = new LightSpineAnimation(file, atlas, skeletonData);
		} else {
			this.animation = null;
		}
		if (GameConfig.debugLoading||GameConfig.debugAssets) {
			if(GameConfig.debugSpine){
				time = System.currentTimeMillis() - time;
				Gdx.app.log(TAG, "load spine async end, fileName:" + fileName + ", duration:" + time);
			}
		}
	}

	@Override
	public LightSpineAnimation loadSync(AssetManager manager, String fileName, FileHandle file,
			SpineAnimationParameter parameter) {
		if (GameConfig.debugLoading||GameConfig.debugAssets) {
			if(GameConfig.debugSpine){
				Gdx.app.log(TAG, "load spine sync, fileName:" + fileName);
			}
		}
		return animation;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			SpineAnimationParameter parameter) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		// Declaring the atlas here guarantees it is loaded before loadAsync asks the manager for
		// it.
		deps.add(new AssetDescriptor(AssetPaths.replaceExtension(file.path(), AssetPaths.ATLAS_SUFFIX), TextureAtlas.class));
		return deps;
	}
}
