package com.obmebex.gdx.asr.entity;

import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrSentence;

/**
 * 语音识别动画接口
 */
public interface AsrAnimation {

    /**
     * AsrEntity.init() calls this before asrInstruction.init().
     */
    void init();

    /**
     * 更新动画
     * @param level 音量大小
     */
    void updateLevel(float level);

    /**
     * 播放使用说明
     */
    public void playInstruction();

    /**
     * 完成播放使用说明动画
     */
    void finishInstruction();

    /**
     * 播放题目
     * @param question 题目语音
     * @param questionFinishCallback 题目播放完毕回调
     */
    void playQuestion(String question, boolean isSlow, Runnable questionFinishCallback);

    /**
     * AsrEntity.queueAnimation reports its result from inside this callback, so completeCallback
     * fires only if it runs.
     */
    void playAnswer(String question, Runnable questionFinishCallback);

    void stopListening();

    /**
     * @param result 识别结果
     */
    void showResult(AsrSentence result);

    void playPrompt(String s);

    /**
     * @param correctAnswer 当前问题的正确答案
     * @param result 识别结果
     * @param finishCallback 播放完成后的回调
     */
    void showRecognized(String correctAnswer, AsrSentence result, Runnable finishCallback);

    /**
     * 播放判断答案的动画
     * @param correctAnswer 当前问题的正确答案
     * @param result 识别结果
     * @param finishCallback 判断完成后的回调
     */
    void judgeAnswer(String correctAnswer, AsrSentence result, Runnable finishCallback);

    /**
     * @param answer 答案
     * @param result 识别结果
     * @param finishCallback 完成回调
     */
    void showAnswer(String answer, AsrSentence result, Runnable finishCallback);

    /**
     * 播放识别出错动画
     * @param errorMsg 错误提示
     * @param asrException 识别出错原因
     */
    void showError(String errorMsg, AsrException asrException);

    /**
     * Called by AsrEntity.playRecording when no recording could be read; the callback continues
     * the flow.
     */
    void skipRecording(String s, Runnable runnable);

    /**
     * time is the delay in seconds before recognition; AsrEntity passes ASR_START_DELAY.
     */
    void showListening(String s, float time);

    /**
     * AsrEntity starts the next step from onFinish, so it must be called.
     */
    void prepareTryOut(Runnable onFinish);

    void prepareQuestion(Runnable onFinish);

}
