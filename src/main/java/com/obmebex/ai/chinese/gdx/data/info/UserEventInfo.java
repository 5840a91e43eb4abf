package com.obmebex.ai.chinese.gdx.data.info;

/**
 * One recorded touch of the user: type 1 down, 2 drag, 3 up, at (x, y), at time (ms).
 */
public class UserEventInfo {

    private int type;
    private Float x;
    private Float y;
    private Long time;

    public UserEventInfo(int type, Float x, Float y, Long time) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    public Long getTime() {
        return time;
    }
}
