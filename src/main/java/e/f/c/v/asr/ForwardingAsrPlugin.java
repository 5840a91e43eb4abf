/*
 * Every AbstractAsrPlugin method shown here passes its arguments unchanged to the plugin held in
 * delegate and returns that plugin's result. Behaviour and all state, including initialization,
 * config, listening and pause status, therefore belong to the wrapped plugin. This class never
 * assigns delegate itself, so a subclass or code in the same package must set it before the first
 * call.
 */
package e.f.c.v.asr;

import app.download2.AsrCallbacks;
import app.game.core.platform.base.AbstractAsrPlugin;
import com.obmebex.gdx.asr.tuning.AsrConfig;

/**
 * 使用代理的Asr插件。
 * 
 */
public class ForwardingAsrPlugin extends AbstractAsrPlugin {

	/**
	 * The field is protected, so subclasses or classes in the same package can choose or replace
	 * the wrapped plugin. Once it is replaced, every later call goes to the new plugin.
	 */
	protected AbstractAsrPlugin delegate;

	@Override
	public void dispose() {
		delegate.dispose();
	}

	@Override
	public void init(AsrCallbacks.InitCallback callback) {
		delegate.init(callback);
	}

	@Override
	public boolean isInitialized() {
		return delegate.isInitialized();
	}

	@Override
	public boolean usesRecordingPath() {
		return delegate.usesRecordingPath();
	}

	@Override
	public float getVolume() {
		return delegate.getVolume();
	}

	@Override
	public boolean isListening() {
		return delegate.isListening();
	}

	@Override
	public String getRecordingPath() {
		return delegate.getRecordingPath();
	}

	@Override
	public String getRecordingDirectory() {
		return delegate.getRecordingDirectory();
	}

	@Override
	public void stopListening() {
		delegate.stopListening();
	}

	@Override
	public AsrConfig getConfig() {
		return delegate.getConfig();
	}

	@Override
	public boolean isPaused() {
		return delegate.isPaused();
	}

	@Override
	public void resumeListening() {
		delegate.resumeListening();
	}

	@Override
	public int getStatusCode() {
		return delegate.getStatusCode();
	}

	@Override
	public void cancelListening() {
		delegate.cancelListening();
	}

	@Override
	public void pauseListening() {
		delegate.pauseListening();
	}

	@Override
	public boolean isSupported() {
		return delegate.isSupported();
	}

	/**
	 * @return 插件类
	 */
	public AbstractAsrPlugin getDelegate() {
		// Gives callers the wrapped plugin itself, for example to check which concrete plugin is
		// behind the wrapper.
		return delegate;
	}

	@Override
	public boolean isEnabled() {
		return delegate.isEnabled();
	}

	@Override
	public void setPhrases(String[] phrases, AsrCallbacks.PhrasesCallback callback) {
		delegate.setPhrases(phrases, callback);
	}

	@Override
	public void startListening(AsrCallbacks.ListeningCallback callback) {
		delegate.startListening(callback);
	}

	@Override
	public void setConfig(AsrConfig config) {
		delegate.setConfig(config);
	}

	@Override
	public void setEnabled(boolean enabled) {
		delegate.setEnabled(enabled);
	}
}
