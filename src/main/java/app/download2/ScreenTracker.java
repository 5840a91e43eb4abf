package app.download2;

/** Counts the screens (games) the user is shown, for the analytics service. */
public interface ScreenTracker {
    void track(String screen);
}
