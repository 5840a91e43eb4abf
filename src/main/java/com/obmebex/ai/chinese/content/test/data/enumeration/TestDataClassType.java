package com.obmebex.ai.chinese.content.test.data.enumeration;

/**
 * How the auto-test plays a pane: by taps, by drags, or by tracing.
 */
public enum TestDataClassType {
    clickable, draggable, traceable
}
