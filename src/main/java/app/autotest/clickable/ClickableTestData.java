/*
 * Annotated data class for clickable tests: its @SourcePosition method returns the entity name
 * prefix "create_" for source positions.
 */
package app.autotest.clickable;

import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;

import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;

@TestClass(type = TestDataClassType.clickable)
public class ClickableTestData {

    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getNamePrefix() {
        return "create_";
    }

}
