/*
 * Base for plugins that make up recognition results locally, keeping their status in plain fields.
 * Subclasses supply startListening and set the inherited flag that isListening reports. Delayed
 * work goes through schedule, and stopListening, cancelListening and reset all cancel it together.
 * Recording, volume, status code and enabling are stubs that return null, zero or false.
 */
package e.f.c.v.asr;

import app.action.timed.RepeatAction;
import app.download2.AsrCallbacks;
import app.task.Scheduler;
import com.obmebex.gdx.asr.AsrSentence;
import com.obmebex.gdx.asr.AsrWord;
import app.game.core.platform.base.AbstractAsrPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asr抽象类。
 * 
 */
public abstract class LocalAsrPlugin extends AbstractAsrPlugin {

	protected String[] phrases;
	/**
	 * CopyOnWriteArrayList lets schedule add entries while cancelTasks iterates, possibly on
	 * another thread, without a ConcurrentModificationException; the loop walks a snapshot.
	 */
	protected List<RepeatAction> tasks = new CopyOnWriteArrayList<>();

	protected boolean initialized = false;
	protected boolean paused = false;

	@Override
	public void init(AsrCallbacks.InitCallback callback) {
		// Initialization needs no work here, so the success callback runs synchronously on the
		// caller's thread, and a null callback is allowed.
		initialized = true;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public boolean isInitialized() {
		return initialized;
	}

	@Override
	public boolean isListening() {
		return flag;
	}

	@Override
	public void stopListening() {
		reset();
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void resumeListening() {
		paused = false;
	}

	@Override
	public void cancelListening() {
		reset();
	}

	@Override
	public void pauseListening() {
		paused = true;
	}

	@Override
	public boolean isEnabled() {
		// Always reports disabled, and setEnabled below ignores its argument, so the enabled state
		// of this class cannot change.
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		
	}
	
	protected void cancelTasks() {
		for (RepeatAction task : tasks) {
			// Only tasks whose isRunningNow is true get cancel, but clear below drops every entry,
			// so the list holds only the current session's tasks.
			if (task.isRunningNow()) {
				task.cancel();
			}
		}
		
		tasks.clear();
	}
	
	/**
	 * It is public, so callers can end a session directly; stopListening and cancelListening here
	 * do exactly the same thing.
	 */
	public void reset() {
		cancelTasks();
		flag = false;
		paused = false;
	}

	@Override
	public float getVolume() {
		return 0;
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public String getRecordingPath() {
		return null;
	}

	@Override
	public String getRecordingDirectory() {
		return null;
	}
	
	@Override
	public int getStatusCode() {
		return 0;
	}
	
	@Override
	public void setPhrases(String[] phrases, AsrCallbacks.PhrasesCallback callback) {
		this.phrases = phrases;
		if (callback != null) {
			callback.onSuccess();
		}
	}
	
	@Override
	public abstract void startListening(AsrCallbacks.ListeningCallback callback);

	/** Every phrase as one word of full confidence; the sentence is the phrases joined by spaces. */
	protected AsrSentence toSentence(String[] phrases) {
		// A null phrases array gives zero words and an empty sentence text, while {"go", "left"}
		// gives the words go and left and the text "go left".
		AsrWord[] words = new AsrWord[phrases == null ? 0 : phrases.length];
		for (int i = 0; i < words.length; i++) {
			words[i] = new AsrWord(phrases[i], 1f);
		}
		return new AsrSentence(new AsrWord(phrases == null ? "" : String.join(" ", phrases), 1f), words);
	}

	protected void schedule(Runnable task, float timeout) {
		// The handle returned by Scheduler.schedule is kept so that cancelTasks can cancel it
		// later.
		tasks.add(Scheduler.schedule(task, timeout));
	}
	
}
