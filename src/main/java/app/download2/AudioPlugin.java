package app.download2;

/** The device's media volume and how music is handled on it. */
public interface AudioPlugin {
	/** 0 to 1. */
	float getVolume();

	void setVolume(float volume);

	/** Whether a new music is created on the render thread (posted) rather than on the audio worker thread. */
	boolean postsMusicCreate();

	/** Whether musics stay loaded for the whole session when their owners dispose them. */
	boolean keepsMusic();
}
