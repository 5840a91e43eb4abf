package app.autotest.config;

import static app.autotest.defaults.AutoTestDefaults.DEFAULT_DELAY;
import static app.autotest.defaults.AutoTestDefaults.DEFAULT_DRAG_DURATION;
import static app.autotest.defaults.AutoTestDefaults.DEFAULT_INTERVAL;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.autotest.clickable.ClickableTestData;

/**
 * 注解：自动化测试配置
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoTestConfig {

    /**
     * 延迟时间
     *
     * @return 延迟
     */
    float delay() default DEFAULT_DELAY;

    /**
     * 这个周期的时间
     *
     * @return 时间
     */
    float interval() default DEFAULT_INTERVAL;

    /**
     * 拖拽时间
     *
     * @return 拖拽
     */
    float dragDuration() default DEFAULT_DRAG_DURATION;

    /**
     * 获取配置类
     *
     * @return 配置类
     */
    Class<?> configurationClass() default ClickableTestData.class;

}
