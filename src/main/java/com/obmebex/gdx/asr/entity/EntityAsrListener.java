/*
 * Adapts recognition events for one answer into calls on an AsrEntity. A matched result runs
 * checkAnswer, then notifies completeCallback and either listens again or plays the prompt. An
 * unmatched result either retries at once, prompts and then re-listens, or, when no tries remain,
 * judges the answer and notifies tryOutCallback. Partial results and errors go straight to
 * showResult and showError.
 */
package com.obmebex.gdx.asr.entity;

import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;
import com.obmebex.gdx.asr.manager.AsrListener;

/**
 * Asr listener that forwards the results to an AsrEntity
 */
class EntityAsrListener extends AsrListener {

    final AsrEntity entity;
    final String answer;
    /**
     * The try index fixed at construction, not the one passed to onResult, is what a restarted
     * listen in asrMode 1 receives.
     */
    final int tryIndex;

    EntityAsrListener(final AsrEntity entity, final String answer, final int tryIndex){
        this.entity = entity;
        this.answer = answer;
        this.tryIndex = tryIndex;
    }

    @Override
    public void onResult(int tryIndex, AsrSentence result) {
        entity.checkAnswer(answer, result, new Runnable() {
            @Override
            public void run() {
                if (entity.completeCallback != null) {
                    entity.completeCallback.onResult(result);
                }
                // In asrMode 1 a correct answer starts a new listening session instead of playing
                // the prompt again.
                if (entity.asrMode == 1) {
                    entity.startListening(answer, EntityAsrListener.this.tryIndex);
                } else {
                    entity.playPrompt(answer);
                }
            }
        });
    }

    @Override
    public void onPartialResult(AsrSentence result) {
        entity.showResult(result);
    }

    @Override
    public void onResultWithRetry(int tryIndex, final AsrSentence result, final Runnable retryCallback) {
        // In asrMode 1 a miss retries with no prompt; if retryCallback is null nothing further
        // happens.
        if (entity.asrMode == 1) {
            if (retryCallback != null) {
                retryCallback.run();
            }
        } else {
            if (retryCallback != null) {
                entity.promptRetry(answer, result, new Runnable() {
                    @Override
                    public void run() {
                        // The retry runs through entity.listen, so the entity listens again and
                        // the manager's retry starts when that finishes.
                        entity.listen(answer, retryCallback);
                    }
                });
            } else {
                // A null retryCallback means no more tries are allowed, so the attempt is judged
                // final.
                entity.judgeAnswer(answer, result, new Runnable() {
                    @Override
                    public void run() {
                        entity.playPrompt(answer);
                        if (entity.tryOutCallback != null) {
                            entity.tryOutCallback.onResult(result);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onError(AsrException e) {
        entity.showError(answer, e);
    }
}
