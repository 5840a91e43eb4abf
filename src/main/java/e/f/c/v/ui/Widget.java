/*
 * Declares an element with a position, a size and an alpha that loads content from a file, either
 * directly or with a callback run on completion. It plays sounds, optionally followed by a
 * callback, and goes through start, pause, resume, reset and stop. It reports to a
 * DismissListener.
 */
package e.f.c.v.ui;

import com.badlogic.gdx.files.FileHandle;

public interface Widget {
	public void setX(float x);
	
	public void setY(float y);
	
	public void loadFile(FileHandle fileHandle);
	
	public void loadFileAsync(FileHandle fileHandle, Runnable runnable);
	
	public void setListener(DismissListener listener);

	public float getY();

	public float getX();
	
	public void setAlpha(float alpha);
	
	public float getAlpha();
	
	public void show();
	
	public void hide();
	
	public void runAfter(Runnable runnable);
	
	public void playSound(String soundKey);

	public void playSoundThen(String soundKey, Runnable runnable);
	
	public void start();
	
	public void pause();
	
	public void reset();
	
	public void resume();

	public void stop();

	public void dispose();

	public void setHeight(float height);
	
	public void setWidth(float width);

	public float getWidth();

	public float getHeight();
}
