package app.download2;

import app.engine.core.model.PackageInfo2;

import java.util.HashMap;
import java.util.Map;

/** The content packages the app holds, by id (e.g. "aichinese"). */
public class PackageRegistry {
	private final Map<String, PackageInfo2> packages = new HashMap<>();
	private PackageInfo2 first;

	public void register(PackageInfo2 info) {
		packages.put(info.getPackageName(), info);
		if (first == null) {
			first = info;
		}
	}

	/** The app's own package: the first registered. */
	public PackageInfo2 getDefault() {
		return first;
	}

	public PackageInfo2 get(String id) {
		return packages.get(id);
	}
}
