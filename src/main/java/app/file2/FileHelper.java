/*
 * Wraps libGDX file access by storage type. getFileHandle and getResolver map a Files.FileType to
 * the matching handle or resolver. exists and existsAnyType build handles and pass them to
 * isReadable, and moveFile relocates a file. All methods are static and keep no state.
 */
package app.file2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ClasspathFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class FileHelper {
    /**
     * On Android, internal files are packaged assets with no backing java.io.File, so readability
     * is tested by opening a stream. Other platforms ask the handle whether it exists. A null handle gives
     * false.
     */
    public static boolean isReadable(FileHandle r) {
        if (r == null) {
            return false;
        }
        if (Gdx.app.getType() == Application.ApplicationType.Android && r.type() == Files.FileType.Internal) {
            try {
                r.read().close();
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return r.exists();
        }
    }

    /**
     * A null type, or any type not matched, falls back to an internal handle, the same default
     * getResolver uses.
     */
    public static FileHandle getFileHandle(String path, Files.FileType type) {
        if (type == Files.FileType.Internal) {
            return Gdx.files.internal(path);
        } else if (type == Files.FileType.Local) {
            return Gdx.files.local(path);
        } else if (type == Files.FileType.External) {
            return Gdx.files.external(path);
        } else if (type == Files.FileType.Absolute) {
            return Gdx.files.absolute(path);
        } else if (type == Files.FileType.Classpath) {
            return Gdx.files.classpath(path);
        } else {
            return Gdx.files.internal(path);
        }
    }


    /**
     * A null path gives false; otherwise the handle goes through isReadable, so on Android an
     * internal asset counts only if it can be opened.
     */
    public static boolean exists(String path, Files.FileType type) {
        if (path == null) {
            return false;
        }
        return isReadable(getFileHandle(path, type));
    }

    public static boolean existsAnyType(String path) {
        if (path == null) {
            return false;
        }
        // Types are tried in the order Internal, Local, Absolute, stopping at the first readable
        // one; External and Classpath locations are not checked.
        return exists(path, Files.FileType.Internal) || exists(path, Files.FileType.Local) || exists(path, Files.FileType.Absolute);
    }

    public static FileHandleResolver getResolver(Files.FileType type) {
        if (type == Files.FileType.Internal) {
            return new InternalFileHandleResolver();
        } else if (type == Files.FileType.Local) {
            return new LocalFileHandleResolver();
        } else if (type == Files.FileType.External) {
            return new ExternalFileHandleResolver();
        } else if (type == Files.FileType.Absolute) {
            return new AbsoluteFileHandleResolver();
        } else if (type == Files.FileType.Classpath) {
            return new ClasspathFileHandleResolver();
        } else {
            return new InternalFileHandleResolver();
        }
    }

    public static void moveFile(FileHandle src, FileHandle dest) {
        // An existing destination is deleted first, so the move replaces it.
        if (dest.exists()) {
            dest.delete();
        }

        // A plain java.io.File rename is tried first; when it returns false, as it can across file
        // systems, FileHandle.moveTo does the move instead.
        if (!src.file().renameTo(dest.file())) {
            src.moveTo(dest);
        }
    }

}
