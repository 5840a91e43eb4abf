package app.download2;

/** The device's media volume. */
public interface AudioPlugin {
	/** 0 to 1. */
	float getVolume();

	void setVolume(float volume);
}
