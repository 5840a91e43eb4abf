package e.f.c.a.spine;

/**
 * 行为事件监听器
 */
public interface ActionEventListener {

    /**
     * 当接收到事件时响应
     */
    public void onEvent(int trackIndex, String name, String value);

}
