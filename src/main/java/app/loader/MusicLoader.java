/*
 * Loads music as ManagedMusic. The loader also acts as the ManagedMusicLoader passed to
 * MusicFactory. loadAsync creates the music into a field, and loadSync hands it out and clears the
 * field.
 */
package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.ManagedMusicLoader;
import com.obmebex.gdx.media.MusicFactory;

/**
 * 音乐加载
 * 
 *
 */

public class MusicLoader extends AsynchronousAssetLoader<ManagedMusic, MusicLoader.MusicParameter> implements
		ManagedMusicLoader {
	public MusicLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	public static class MusicParameter extends AssetLoaderParameters<ManagedMusic> {
	}

	/**
	 * Bridges loadAsync and loadSync for one asset at a time.
	 */
	private ManagedMusic music;

	@Override
	public synchronized void loadAsync(AssetManager manager, String fileName, FileHandle file, MusicParameter parameter) {
		music = load(file);
	}

	@Override
	public ManagedMusic loadSync(AssetManager manager, String fileName, FileHandle file, MusicParameter parameter) {
		ManagedMusic music = this.music;
		// Clearing the field means the loader keeps no reference to music it has already returned.
		this.music = null;
		return music;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, MusicParameter parameter) {
		return null;
	}

	@Override
	public ManagedMusic load(FileHandle file) {
		return MusicFactory.create(this, file);
	}
}
