/*
 * After LogConfig.mockAsrDelay divided by LogConfig.gameSpeed, gives either the stored phrases or
 * a blank result, chosen by comparing a random draw with LogConfig.mockAsrHitRate.
 */
package e.f.c.v.asr;

import com.obmebex.gdx.asr.AsrSentence;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.util.RandomUtil;

import app.download2.AsrCallbacks;
import app.task.Scheduler;

/**
 * 随机数的Asr。
 * 
 */
public class RandomAsrPlugin extends LocalAsrPlugin {
	
	@Override
	public void startListening(final AsrCallbacks.ListeningCallback callback) {
		flag = true;

		Scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				// A miss still yields a sentence, holding one empty word, rather than
				// AsrSentence.EMPTY.
				String[] returnResult = RandomUtil.random(1.0F) < LogConfig.mockAsrHitRate ? phrases : new String[] { "" };
				AsrSentence result = toSentence(returnResult);

				flag = false;

				if (callback != null) {
					callback.onFinalResult(result);
				}
			}
		}, LogConfig.mockAsrDelay / LogConfig.gameSpeed);
	}

	@Override
	public boolean usesRecordingPath() {
		// 不使用数据保存路径
		return false;
	}
}
