package app.autotest.defaults;

/**
 * 参数：自动化测试默认配置
 */
public class AutoTestDefaults {

    /**
     * 默认延迟
     */
    public static final float DEFAULT_DELAY = 0.5F;

    /**
     * 默认间隔
     */
    public static final float DEFAULT_INTERVAL = 1.5F;

    /**
     * 默认拖拽间隔
     */
    public static final float DEFAULT_DRAG_DURATION = 0.2F;

}
