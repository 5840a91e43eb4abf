package app.download2;

import app.engine.core.model.PackageInfo2;

import java.util.HashMap;
import java.util.Map;

/** The content packages the app holds, by id (e.g. "aichinese"). */
public class PackageRegistry {
	private final Map<String, PackageInfo2> packages = new HashMap<>();

	public void register(PackageInfo2 info) {
		packages.put(info.getPackageName(), info);
	}

	public PackageInfo2 get(String id) {
		return packages.get(id);
	}
}
