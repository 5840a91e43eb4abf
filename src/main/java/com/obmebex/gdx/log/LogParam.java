package com.obmebex.gdx.log;

/**
 * One named value attached to a tracked event.
 */
public class LogParam {

    private final String name;
    private final Object value;

    public LogParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
