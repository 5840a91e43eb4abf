/*
 * Plain data record describing one asset by name, type, path, position strings and free
 * attributes, with child records in data. Key, class, image path, resolved items and the created
 * entity are all computed by static helpers from these fields, plus the game's arguments, package
 * name, asset store and world where needed.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.util.StringUtils;

import java.util.List;

/**
 * 资源信息
 */
public class JadeAssetInfo implements Keepable {

	public String Name;
	public String Type;
	public String Path;
	public String X;
	public String Y;
	public String[] Attributes;
	/**
	 * Starts empty, so getChildCount is 0 and getChild throws ArrayIndexOutOfBoundsException until
	 * children are assigned.
	 */
	public JadeAssetInfo[] data = new JadeAssetInfo[0];

	public JadeAssetInfo() {
	}

	public JadeAssetInfo(String name, String type, String path) {
		// X and Y become empty strings and, through varargs, Attributes becomes an empty array
		// rather than null.
		this(name, type, path, "", "");
	}

	public JadeAssetInfo(String name, String type, String path, String x, String y, String... attributes) {
		this.Name = name;
		this.Type = type;
		this.Path = path;
		this.X = x;
		this.Y = y;
		this.Attributes = attributes;
	}

	public JadeAssetInfo getChild(int index) {
		return data[index];
	}

	public String getKey() {
		return JadeEntityFactory.getAssetPath(this);
	}

	public int getChildCount() {
		return data.length;
	}

	@Override
	public String toString() {
		return Name + "," + Type + "," + X + "," + Y + "," + Path + "," + StringUtils.join(Attributes, ",");
	}

	public Class getAssetClass() {
		return JadeEntityFactory.getAssetClass(this);
	}

	public String createImage(JadeGame jade) {
		// The game's current arguments, package name and name feed the resolved path, so the
		// result can change with the game state.
		return AssetPathResolver.resolveForInfo(this, jade.getCurrentArguments(), jade.getPackageName(), jade.getName());
	}

	public List<AssetEntry> getItems(JadeGame jade) {
		// Resolves the path from createImage, then expands it into entries according to Type.
		return AssetResolver.resolveAssets(createImage(jade), Type);
	}

	public Entity createEntity(JadeGame jade) {
		return JadeEntityFactory.createEntity(this, jade.getAsset(), jade.getWorld());
	}

	@Override
	public JadeAssetInfo clone() {
		// The Attributes array is passed through as the same reference, not copied, and data
		// starts as a new empty array.
		return new JadeAssetInfo(this.Name, this.Type, this.Path, this.X, this.Y, this.Attributes);
	}
}
