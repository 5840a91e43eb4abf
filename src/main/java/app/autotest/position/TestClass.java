package app.autotest.position;

import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解：自动化测试类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TestClass {

    /**
     * 类型
     *
     * @return 类型
     */
    TestDataClassType type();

}
