package app.autotest.position;

import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解：自动化测试目标位置
 */
@PositionMarker
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DestinationPosition {

    /**
     * 获取类型
     *
     * @return 类型
     */
    TestDataPositionType type();

}
