/*
 * Concrete scene adapter that adds nothing to SceneAdapterBase.
 */
package app.download2;

import app.download2.adapter.SceneAdapterBase;

public class DefaultSceneAdapter extends SceneAdapterBase {

}
