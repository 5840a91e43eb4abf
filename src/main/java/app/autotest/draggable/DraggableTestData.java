/*
 * Annotated data class for drag tests: the @SourcePosition method gives the name prefix
 * "create_select_" for entities to drag, and the @DestinationPosition method gives "groove_" for
 * drop targets.
 */
package app.autotest.draggable;

import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;

import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;

@TestClass(type = TestDataClassType.draggable)
public class DraggableTestData {

    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getSourcePrefix() {
        return "create_select_";
    }

    @DestinationPosition(type = TestDataPositionType.entityNamePrefix)
    public String getDestinationPrefix() {
        return "groove_";
    }

}
