/*
 * Reads and copies files from the Android asset store using the context from NetworkUtil. The
 * JSON, byte and bitmap readers close their stream in finally. On IOException, each reader reports
 * to ExceptionReporter and returns null, so callers must handle null. copyAssets walks a directory
 * tree recursively: copyAssetDir creates the target folder and calls copyAssets for each entry,
 * and copyAssetFile streams one file.
 */
package app.platform.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import app.platform.file.AssetFileSource;
import app.platform.file.FileSource;
import app.platform.image.BitmapUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obmebex.babyutil.app.ExceptionReporter;
import lib.core.NetworkUtil;
import lib.io.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetUtil {
    public static <T> T readJson(String path, Class<T> typeOfT) {
        InputStreamReader in = null;

        // Gson's parse errors are runtime exceptions, not IOException, so malformed JSON
        // propagates to the caller. The finally block still closes the reader.
        try {
            in = new InputStreamReader(NetworkUtil.getContext().getAssets().open(path), "UTF-8");

            Gson gson = new GsonBuilder().create();
            return gson.fromJson(in, typeOfT);
        } catch (IOException e) {
            ExceptionReporter.reportException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ExceptionReporter.reportException(e);
                }
            }
        }
        return null;
    }

    public static byte[] readBytes(String path) {
        InputStream in = null;

        try {
            in = NetworkUtil.getContext().getAssets().open(path);

            return StreamUtil.readBytes(in);
        } catch (IOException e) {
            ExceptionReporter.reportException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ExceptionReporter.reportException(e);
                }
            }
        }
        return null;
    }

    public static FileSource wrapAsset(String path) {
        return new AssetFileSource(path);
    }

    public static String readText(String path) {
        try {
            // An IOException while opening or reading is reported and yields null.
            return StreamUtil.readString(NetworkUtil.getContext().getAssets().open(path));
        } catch (IOException e) {
            ExceptionReporter.reportException(e);
        }
        return null;
    }

    /**
     * 拷贝assets文件夹下的资源文件<br>
     * 支持文件夹的拷贝
     *
     * @param sourcePath 原路径，如果要拷贝整个文件夹下的所有文件，path则写文件夹名称即可
     * @param destPath   目标目录
     */
    public static void copyAssets(String sourcePath, String destPath) {
        AssetManager assetManager = NetworkUtil.getContext().getAssets();

        String[] files = null;
        try {
            // AssetManager.list returns an empty array both for a file and for a path that does
            // not exist. Both cases therefore go to copyAssetFile, where a missing asset fails
            // while opening.
            files = assetManager.list(sourcePath);
            if (files.length == 0) {
                //如果是文件
                copyAssetFile(sourcePath, destPath);
            } else {
                //如果是文件夹
                copyAssetDir(sourcePath, files, destPath);
            }

        } catch (IOException e) {
            // Failures are only printed, and the method returns normally, so the caller cannot
            // tell that a copy failed.
            System.out.println("Exception in copying asset " + e);
        }
    }

    /**
     * 读取assets下的bitmap
     */
    public static Bitmap loadBitmap(String path) {
        return AssetUtil.loadBitmap(path, null);
    }

    /**
     * 读取assets下的bitmap
     */
    public static Bitmap loadBitmap(String path, BitmapUtil.DecodeOptions options) {
        InputStream in = null;

        try {
            in = NetworkUtil.getContext().getAssets().open(path);

            // loadBitmap(path) reaches this call with null options.
            return BitmapUtil.decode(in, options);
        } catch (IOException e) {
            ExceptionReporter.reportException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ExceptionReporter.reportException(e);
                }
            }
        }
        return null;
    }

    private static void copyAssetDir(String assetPath, String[] files, String path) {
        // The asset path is mirrored under the destination. Copying "fonts" to "/data/x" creates
        // "/data/x/fonts", and the child "fonts/a.ttf" is written to "/data/x/fonts/a.ttf".
        File f = new File(path + "/" + assetPath);
        if (!f.exists()) {
            f.mkdirs();
        }

        //如果是文件夹
        for (int i = 0; i < files.length; i++) {
            String innerPath = assetPath + "/" + files[i];
            // The same root path is passed on, because each child already carries its full
            // relative asset path.
            copyAssets(innerPath, path);
        }
    }

    private static void copyAssetFile(String assets, String outPath) {
        AssetManager assetManager = NetworkUtil.getContext().getAssets();

        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(assets);
            // The output name is outPath plus the full asset path. Its parent folder must already
            // exist, as copyAssetDir ensures in the recursive case, or FileOutputStream throws and
            // the copy is only printed as failed.
            String newFileName = outPath + "/" + assets;
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();

        } catch (Exception e) {
            System.out.println("Exception in copyFile" + e);
        }

    }
}
