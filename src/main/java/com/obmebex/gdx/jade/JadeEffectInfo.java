/*
 * Plain data record describing one effect by name, type, path, filter, option and note, with child
 * records in data. toAssetInfo lets an effect travel through the asset path by turning it into a
 * JadeAssetInfo with empty position strings and Option as its only attribute.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.proguard.Keepable;

/**
 * 效果信息
 */
public class JadeEffectInfo implements Keepable {
	
	public String Name;
	public String Type;
	public String Path;
	public String Filter;
	public String Option;
	public String Note;
	public JadeEffectInfo[] data = new JadeEffectInfo[0];
	
	public JadeEffectInfo() {		
	}

	public JadeEffectInfo(String name, String type, String path) {
		// Filter and Option stay null here, and Note becomes an empty string.
		this(name, type, path, "");
	}
	
	public JadeEffectInfo(String name, String type, String path, String note) {
		this.Name = name;
		this.Type = type;
		this.Path = path;
		this.Note = note;
	}
	
	public JadeEffectInfo(String name, String type, String path, String filter, String option, String note) {
		this.Name = name;
		this.Type = type;
		this.Path = path;
		this.Filter = filter;
		this.Option = option;
		this.Note = note;
	}

	public JadeEffectInfo getChild(int index) {
		return data[index];
	}

	public int getChildCount() {
		return data.length;
	}
	
	@Override
	public String toString() {
		// Filter and Option are not included in the text.
		return Name + "," + Type + "," + Path + "," +  Note;
	}
	
	/**
	 * 将类型Effect的资源转为AssetInfo来处理
	 */
	public JadeAssetInfo toAssetInfo() {
		// Filter, Note and children are dropped; a null Option still yields a one-element
		// attribute array holding null.
		return new JadeAssetInfo(Name, Type, Path, "", "", Option);
	}

	@Override
	public JadeEffectInfo clone() {
		// Children are not carried over.
		return new JadeEffectInfo(this.Name, this.Type, this.Path, this.Filter, this.Option, this.Note);
	}
}
