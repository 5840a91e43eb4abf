/*
 * After config.timeout, reports the stored phrases as the final result; the wait is a cancellable
 * task, so a stop or reset before then means no callback.
 */
package e.f.c.v.asr;

import app.download2.AsrCallbacks;

/**
 * 使用计时系统的Asr。
 * 
 */
public class TimedAsrPlugin extends LocalAsrPlugin {

	@Override
	public void startListening(AsrCallbacks.ListeningCallback callback) {
		flag = true;
		
		schedule(() -> {
			flag = false;
			callback.onFinalResult(toSentence(phrases));
		}, config.timeout);
	}

	@Override
	public boolean usesRecordingPath() {
		// 不使用数据保存路径
		return false;
	}

}
