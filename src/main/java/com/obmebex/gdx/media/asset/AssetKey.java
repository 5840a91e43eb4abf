/*
 * Pairs an asset name with a key string, which is either passed in as is or derived by hashing the
 * name and encoding the result with HashUtils.
 */
package com.obmebex.gdx.media.asset;

import com.obmebex.gdx.util.HashUtils;

public class AssetKey {
	
	private String name;
	private String hashedKey;
	
	public AssetKey() {
		
	}
	
	public String getHashedKey() {
		return hashedKey;
	}
	
	public String getName() {
		return name;
	}
	
	public AssetKey(String name, String key) {
		this.name = name;
		this.hashedKey = key;
	}
	
	public AssetKey(String name) {
		this.name = name;
		hashedKey = HashUtils.encode(HashUtils.hash(name));
	}
	
}
