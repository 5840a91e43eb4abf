/*
 * Result callback that takes an operation string and stores it as the world's next scene name when
 * it parses as an AttachmentOperation with a group containing "instruction"; any other input is
 * ignored.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.instruction;

import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;

import app.callback.ResultCallback;
import ext.core.app.base.game.script.op.OperationParser;
import ext.core.app.base.game.script.op.action.AttachmentOperation;

public class InstructionListener implements ResultCallback {
    private AiChineseContentWorld world;

    public InstructionListener(AiChineseContentWorld world) {
        this.world = world;
    }

    /** Reads a filled instruction line as its result. */
    public void handle(String instruction) {
        // Shares accept's handling, so both entry points behave the same.
        accept(instruction);
    }

    @Override
    public void accept(Object result) {
        // A non-String result throws ClassCastException at this cast.
        String paneName = (String) result;
        if (OperationParser.getType(paneName) == AttachmentOperation.class) {
            AttachmentOperation nextPane = (AttachmentOperation) OperationParser.parse(paneName);
            String[] groups = nextPane.getGroups();
            for (String group : groups) {
                // This is a substring test, so "pre_instruction" also matches. The first matching
                // group stops the loop.
                if (group.contains("instruction")) {
                    // The whole operation string is stored, not the matching group.
                    world.setNextSceneName(paneName);
                    return;
                }
            }
        }
    }


}
