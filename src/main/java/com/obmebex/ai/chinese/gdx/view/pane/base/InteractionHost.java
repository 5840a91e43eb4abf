/*
 * Declares what touch entities ask of their host pane: cancel handling, looking up an answer's
 * attachment, and a lock flag.
 */
package com.obmebex.ai.chinese.gdx.view.pane.base;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;

public interface InteractionHost {

    public void onTouchCancel(BaseTouchEntity targetName);

    public String findAttachment(String answerName);

    public boolean isLocked();
}
