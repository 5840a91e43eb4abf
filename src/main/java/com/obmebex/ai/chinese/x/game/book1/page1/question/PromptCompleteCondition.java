/*
 * Lets runWhen in PromptAction wait until its allOptionsDone check turns true.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.question;

import com.obmebex.gdx.condition.Condition;

/**
 * 提示阶段结束的条件
 */
public final class PromptCompleteCondition implements Condition {

    private final Book1Page1QuestionWorld.PromptAction prompt;

    public PromptCompleteCondition(Book1Page1QuestionWorld.PromptAction prompt) {
        this.prompt = prompt;
    }

    @Override
    public final boolean value() {
        // Evaluated on each check, so the result follows the options' current state and is not
        // cached.
        return prompt.allOptionsDone();
    }
}
