package app.download2;

/** Seconds since the plugin was made, from the system's monotonic clock. */
public class DefaultClockPlugin implements ClockPlugin {
	private final long start = System.nanoTime();

	@Override
	public float getTime() {
		return (System.nanoTime() - start) / 1e9f;
	}
}
