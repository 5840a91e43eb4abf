/*
 * Quiz world that posts EVENT_FINISH with an empty argument array after the base quit() runs, and
 * keeps a progress counter raised in steps of 20.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.ai.chinese.context.game.BaseAiChineseGameAsset;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameWorld;

public class AiChineseQuizWorld extends BaseAiChineseGameWorld {

    public static final String EVENT_FINISH = "EVENT_FINISH";

    private int progress;

    public AiChineseQuizWorld(BaseAiChineseGameAsset asset) {
        super(asset);
    }

    @Override
    public void quit() {
        super.quit();

        // 告诉系统，已经完成
        notifyMessage(EVENT_FINISH, new Object[0]);
    }

    /**
     * 进度增加 20
     */
    public void hasNextPane() {
        // Five calls reach 100; the shown code neither caps nor resets the value.
        progress += 20;
    }

    /**
     * 返回当前进度
     *
     * @return 当前进度
     */
    public int loadPaneInfos(){
        return progress;
    }
}
