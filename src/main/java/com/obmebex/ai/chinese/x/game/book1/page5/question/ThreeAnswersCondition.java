/*
 * Condition that is true once the given TouchStep has recorded exactly three answers;
 * TouchStep.enter passes it to runWhen to end the answering stage.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.question;

import com.obmebex.gdx.condition.Condition;

public final class ThreeAnswersCondition implements Condition {
    private final Book1Page5QuestionWorld.TouchStep step;

    public ThreeAnswersCondition(Book1Page5QuestionWorld.TouchStep step) {
      this.step = step;
    }

    @Override
    public final boolean value() {
      return step.hasFoundThree();
    }
  }
