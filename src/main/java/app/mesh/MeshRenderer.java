package app.mesh;

import com.badlogic.gdx.graphics.Mesh;

/**
 * Builds the mesh a captured entity is drawn with, and refreshes its vertices before each draw.
 */
public interface MeshRenderer {

    Mesh createMesh();

    void update(Mesh mesh);
}
