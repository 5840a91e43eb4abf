/*
 * Concrete asset adapter that adds nothing to AssetAdapterBase.
 */
package app.download2;

import app.engine.core.platform.adapter.AssetAdapterBase;

public class DefaultAssetAdapter extends AssetAdapterBase {

}
