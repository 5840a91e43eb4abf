package app.download2;

public interface ClockPlugin {
	/** Seconds since an arbitrary fixed point; differences give durations. */
	float getTime();
}
