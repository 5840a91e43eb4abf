package app.unzip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip file next to itself (into the folder that holds it), on a background thread, one
 * zip at a time. The listener hears the progress in percent of the entries, then one of complete,
 * cancel or failure (a zip that cannot be read is a failure).
 */
public class Unzipper {

    private static final Unzipper instance = new Unzipper();

    private volatile Thread worker;
    private volatile boolean cancelled;

    public static Unzipper getInstance() {
        return instance;
    }

    public boolean isRunning() {
        Thread t = worker;
        return t != null && t.isAlive();
    }

    /** Stops the running unzip after the entry being written. */
    public void cancel() {
        cancelled = true;
    }

    public synchronized void unzip(final String zipFilePath, final UnzipListener listener) {
        cancelled = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                unzipNow(zipFilePath, listener);
            }
        }, "unzipper");
        worker.start();
    }

    private void unzipNow(String zipFilePath, UnzipListener listener) {
        File zip = new File(zipFilePath);
        File target = zip.getAbsoluteFile().getParentFile();
        try (ZipFile zipFile = new ZipFile(zip)) {
            int total = zipFile.size();
            int done = 0;
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                if (cancelled) {
                    listener.onCancel(zipFilePath);
                    return;
                }
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (!out.getCanonicalFile().toPath().startsWith(target.getCanonicalFile().toPath())) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (InputStream is = zipFile.getInputStream(entry);
                         OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = is.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
                done++;
                listener.onProgress(zipFilePath, done * 100 / total);
            }
        } catch (IOException | RuntimeException e) {
            listener.onFailure(zipFilePath, e);
            return;
        }
        listener.onComplete(zipFilePath);
    }
}
