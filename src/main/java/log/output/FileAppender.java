/*
 * Appends detailed-format lines to one file per log type under a log directory. A file rolls over
 * by renaming once it grows past one mebibyte. Size is checked after each write, so a file can
 * exceed the limit by one message; the next append for that type starts a new current file.
 */
package log.output;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.ai.chinese.gdx.log.message.LogMessage;
import com.obmebex.ai.chinese.gdx.log.message.LogType;

import log.format.DetailedLogFormatter;
import log.format.LogFormatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileAppender implements LogAppender {
    private static final String logDirName = "log";
    private static final String currentFilePrefix = "current";
    /**
     * 1024 * 1024 = 1,048,576 bytes, compared against File.length().
     */
    private static final float maxFileSize = 1024 * 1024;
    private static final String timestampPattern = "yyyy_MM_dd_HH_mm_ss_SSS";
    /**
     * For example "/log/aichinese" where the separator is a slash.
     */
    private static final String logPath = File.separator + logDirName + File.separator + "aichinese";
    private FileHandle logDir;
    private SimpleDateFormat timestampFormat;
    private LogFormatter formatter;

    public FileAppender() {
        // Dereferences Gdx.files, so construction must follow libGDX startup.
        this(Gdx.files.local(logPath));
    }

    public FileAppender(FileHandle logDir) {
        this.logDir = logDir;
        // A null handle falls back to the same path under external storage.
        if (this.logDir == null) {
            this.logDir = Gdx.files.external(logPath);
        }
        if (!this.logDir.exists()) {
            this.logDir.mkdirs();
        }
        timestampFormat = new SimpleDateFormat(timestampPattern, Locale.CHINA);
        formatter = new DetailedLogFormatter();
    }

    @Override
    public void append(LogMessage message) {
        FileHandle currentFile = currentFileOf(message.getLogType());
        currentFile.writeString(formatter.format(message), true);
        if (currentFile.file().length() > maxFileSize) {
            String timestamp = timestampFormat.format(new Date())
                    .replace("/", "_")
                    .replace(" ", "_")
                    .replace(":", "_");
            FileHandle timestampFile = logDir.child(timestamp + "." + currentFile.extension());
            currentFile.file().renameTo(timestampFile.file());
        }
    }

    private FileHandle currentFileOf(LogType logType) {
        // For LogType.error this is "current.error"; its extension "error" is reused in the rolled
        // file's name.
        return logDir.child(currentFilePrefix + '.' + logType.name());
    }
}
