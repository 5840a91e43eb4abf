/*
 * Runnable posted by the listener for each partial result; when it runs on the application thread
 * it converts those hypotheses and passes them to the callback, if one was given.
 */
package baidu.asr;

class PartialResultTask implements Runnable {
    final BaiduAsrListener listener;
    final String[] partialResults;

    PartialResultTask(BaiduAsrListener listener, String[] partialResults) {
        this.listener = listener;
        this.partialResults = partialResults;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onPartialResult(listener.plugin.toRecognitionResult(partialResults));
        }
    }
};
