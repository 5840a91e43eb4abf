package app.download2;

import app.download2.adapter.AssetAdapterBase;

public class DefaultAssetAdapter extends AssetAdapterBase {

}
