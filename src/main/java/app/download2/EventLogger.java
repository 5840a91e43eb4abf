/*
 * Declares logging for a category and action with a hit flag, or for flags.
 */
package app.download2;

public interface EventLogger {
	public void logFlagged(String category, String action, boolean hit);

	public void logAll(String... flags);
}
