package com.obmebex.gdx.event.object;

/**
 * A content package's install has ended: without an error it is installed; with one it was
 * cancelled (DLCInstallCancelledException) or failed.
 */
public class DLCInstallEvent extends ErrorEvent<Throwable> {

    public DLCInstallEvent() {
        super(null);
    }

    public DLCInstallEvent(Throwable error) {
        super(error);
    }

    public static class DLCInstallCancelledException extends Exception {
        public DLCInstallCancelledException() {
            super("content package install cancelled");
        }
    }
}
