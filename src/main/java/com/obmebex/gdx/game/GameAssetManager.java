package com.obmebex.gdx.game;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.data.DataTable;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.text.BitmapFontFactory;

import app.loader.BitmapFontLoader;
import app.loader.DataTableLoader;
import app.loader.FontLoader;
import app.loader.FreeTypeFontLoader;
import com.obmebex.gdx.text.SizedBitmapFont;
import app.loader.MusicLoader;
import app.loader.ShaderProgramLoader;
import app.loader.SoundLoader;
import app.loader.SpineAnimationLoader;
import app.loader.StringLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The asset manager of the games. It finds a file under the first of its file types where the
 * file exists (a parent manager, when given, is asked next), and it also disposes the objects the
 * game created outside of it and handed over with manage().
 */
public class GameAssetManager extends AssetManager implements FileHandleResolver {

    private final List<Disposable> managed = new ArrayList<Disposable>();

    public GameAssetManager(FileHandleResolver parent, FileType... fileTypes) {
        super(new SearchResolver(parent, fileTypes));
        // the project's own loaders: its asset types and its forms of fonts, shaders and text
        FileHandleResolver resolver = getFileHandleResolver();
        setLoader(LightSpineAnimation.class, new SpineAnimationLoader(resolver));
        setLoader(ManagedMusic.class, new MusicLoader(resolver));
        setLoader(ManagedSound.class, new SoundLoader(resolver));
        setLoader(DataTable.class, new DataTableLoader(resolver));
        setLoader(BitmapFontFactory.class, new FreeTypeFontLoader(resolver));
        setLoader(BitmapFont.class, new BitmapFontLoader(resolver));
        setLoader(SizedBitmapFont.class, new FontLoader(resolver));
        setLoader(ShaderProgram.class, new ShaderProgramLoader(resolver));
        setLoader(String.class, new StringLoader(resolver));
    }

    @Override
    public FileHandle resolve(String fileName) {
        return getFileHandleResolver().resolve(fileName);
    }

    /**
     * Adds an asset the game made itself (a texture from a pixmap ...) under the path.
     */
    public synchronized <T> void putAsset(String path, Class<T> type, T asset) {
        addAsset(path, type, asset);
    }

    public boolean fileExists(String path) {
        return resolve(path).exists();
    }

    public boolean fileExists(FileHandle file) {
        return file.exists();
    }

    /**
     * Every loaded asset of the type.
     */
    public synchronized <T> List<T> getAll(Class<T> type) {
        Array<T> all = getAll(type, new Array<T>());
        List<T> list = new ArrayList<T>(all.size);
        for (T t : all) {
            list.add(t);
        }
        return list;
    }

    public String[] getAssetPaths() {
        return getAssetNames().toArray(String.class);
    }

    /**
     * Takes an object the game created (a pixmap, a shader ...) to dispose with disposeManaged().
     */
    public synchronized void manage(Disposable disposable) {
        managed.add(disposable);
    }

    /**
     * Disposes the objects handed over with manage().
     */
    public synchronized void disposeManaged() {
        for (Disposable disposable : managed) {
            disposable.dispose();
        }
        managed.clear();
    }

    private static class SearchResolver implements FileHandleResolver {

        private final FileHandleResolver parent;

        private final List<FileType> fileTypes;

        SearchResolver(FileHandleResolver parent, FileType... fileTypes) {
            this.parent = parent;
            this.fileTypes = Arrays.asList(fileTypes);
        }

        @Override
        public FileHandle resolve(String fileName) {
            for (FileType type : fileTypes) {
                FileHandle file = Gdx.files.getFileHandle(fileName, type);
                if (file.exists()) {
                    return file;
                }
            }
            if (parent != null) {
                return parent.resolve(fileName);
            }
            return Gdx.files.getFileHandle(fileName, fileTypes.isEmpty() ? FileType.Internal : fileTypes.get(0));
        }
    }
}
