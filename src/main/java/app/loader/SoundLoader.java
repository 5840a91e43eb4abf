/*
 * Loads sound effects as ManagedSound. loadAsync creates the native Sound, wraps it through
 * SoundFactory with this loader as the ManagedSoundLoader, and records the path in SoundRegistry.
 * loadSync hands the wrapped sound over and clears the field. Debug and profiling flags in
 * GameConfig add logging.
 */
package app.loader;

import engine.framework.core.audio.SoundRegistry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import app.config.GameConfig;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.media.ManagedSoundLoader;
import com.obmebex.gdx.media.SoundFactory;

/**
 * 音频加载
 * 
 *
 */

public class SoundLoader extends AsynchronousAssetLoader<ManagedSound, SoundLoader.SoundParameter> implements ManagedSoundLoader {

	/** 输出日志标签 */
	static final String TAG = "ManagedSoundLoader";

	public static class SoundParameter extends AssetLoaderParameters<ManagedSound> {
	}

	public SoundLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	/**
	 * Set by loadAsync and cleared by loadSync.
	 */
	private ManagedSound sound;

	@Override
	public synchronized void loadAsync(AssetManager manager, String fileName, FileHandle file,
			SoundParameter parameter) {

		long time = 0;
		if (GameConfig.profileAudio) {
			time = System.currentTimeMillis();
		}

		// Any Throwable is reported rather than rethrown. The field then stays null from the
		// previous loadSync, so loadSync returns null for that file.
		try {
			sound = load(file, Gdx.audio.newSound(file));
			// Every successful load adds a path, so the logged size counts sounds created so far,
			// including repeats of the same path.
			SoundRegistry.paths.add(file.path());

			if (GameConfig.debugAudio) {
				Gdx.app.log(TAG, "native sound create, path: " + file.path() + ", number of sound tracks:"
						+ SoundRegistry.paths.size());
			}

			if (GameConfig.profileAudio) {
				long duration = System.currentTimeMillis() - time;
				Gdx.app.log("AUDIO_PROFILER", "create sound, duration:" + duration);

			}
		} catch (Throwable t) {
			ExceptionHandler.reportError(t);
		}
	}

	@Override
	public ManagedSound loadSync(AssetManager manager, String fileName, FileHandle file,
			SoundParameter parameter) {
		// Clearing after handing over keeps one load's sound from being returned for the next
		// file.
		ManagedSound sound = this.sound;
		this.sound = null;
		return sound;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			SoundParameter parameter) {
		return null;
	}

	@Override
	public ManagedSound load(FileHandle file, Sound sound) {
		return SoundFactory.create(this, file, sound);
	}
}
