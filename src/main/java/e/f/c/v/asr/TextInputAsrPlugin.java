/*
 * Stands in for speech by showing a text input dialog that lists the stored phrases, then turns
 * the typed text into the final result. Each space-separated piece becomes a word of full
 * confidence, and the whole text becomes the sentence. Cancelling the dialog gives
 * AsrSentence.EMPTY.
 */
package e.f.c.v.asr;

import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;
import com.obmebex.gdx.asr.AsrWord;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.util.StringUtils;

import app.download2.AsrCallbacks;
import app.download2.GameContext;
import lib.input.text.dialog.event.TextInputListener;

/**
 * 模拟语音输入结果，通过输入文字代替语音输入。
 * 
 */
public class TextInputAsrPlugin extends LocalAsrPlugin {

	@Override
	public void startListening(final AsrCallbacks.ListeningCallback callback) {
		// 确保初始化
		if (!isInitialized()) {
			// These problems are only reported; the dialog is still shown.
			ExceptionHandler.reportError(new AsrException("asr is not initiated"));
		} else if (phrases == null) {
			ExceptionHandler.reportError(new AsrException("asr phrases is null"));
		}

		flag = true;

		GameContext.inputPlugin.show("语音输入模拟器", "Phrases:" + StringUtils.join(phrases, ",") + "\n输入文字模拟语音输入：", new TextInputListener() {

			@Override
			public void cancel() {
				// flag prevents a second delivery: whichever of cancel or input runs first clears
				// it, and a stop or reset clears it too, so any later answer from the dialog is
				// dropped.
				if (flag) {
					flag = false;
					callback.onFinalResult(AsrSentence.EMPTY);
				}
			}

			@Override
			public void input(String text) {
				if (flag) {
					// 解析词
					String[] wordTexts = text.split(" ");
					AsrWord[] words = new AsrWord[wordTexts.length];
					for (int i = 0; i < wordTexts.length; i++) {
						words[i] = new AsrWord(wordTexts[i], 1);
					}

					flag = false;

					callback.onFinalResult(new AsrSentence(new AsrWord(text, 1), words));
				}
			}
		});
	}

	@Override
	public boolean usesRecordingPath() {
		return false;
	}
}
