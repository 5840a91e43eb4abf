package com.obmebex.ai.chinese.gdx.data.info;

/**
 * Logged when the user picks a right answer: the time (ms) and the conditions it met.
 */
public class UserSelectFeedbackInfo {

    private long time;
    private String[] conditions;

    public UserSelectFeedbackInfo(long time, String[] conditions) {
        this.time = time;
        this.conditions = conditions;
    }
}
