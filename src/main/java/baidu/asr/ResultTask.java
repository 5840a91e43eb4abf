/*
 * Runnable posted at session end that gives the callback the listener's last final hypotheses,
 * read at the moment it runs.
 */
package baidu.asr;

class ResultTask implements Runnable {
    final BaiduAsrListener listener;

    ResultTask(BaiduAsrListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onFinalResult(listener.plugin.toRecognitionResult(listener.lastFinalResults));
        }
    }
}
