/*
 * Finds a music asset by its path and gets a Playback for it from the game's asset manager.
 * getPlayback returns the loaded asset if the path is already loaded, and otherwise asks getMusic
 * for it. playMusic builds on getPlayback and starts the result, and the name and key taken from
 * the path feed the asset info.
 */
package com.obmebex.gdx.media;

import com.obmebex.gdx.jade.AssetInfoFactory;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;

public class MusicSource implements PlaybackProvider {

	private String path;

	public MusicSource(String path) {
		super();
		this.path = path;
	}

	public JadeAssetInfo getAssetInfo() {
		return AssetInfoFactory.musicInfo(getName(), getAssetKey());
	}

	/**
	 * Retrieves the name of a music asset based on the path.
	 */
	public String getName() {
		// For "sfx/bgm/theme.mp3" the last segment is "theme.mp3", and removing ".mp3" leaves
		// "theme".
		String[] split = path.split("/");
		return split[split.length - 1].replace(".mp3", "");
	}
	
	public String getPath() {
		return this.path;
	}

	public JadeAssetInfo getDefaultAssetInfo() {
		return AssetInfoFactory.soundInfo(getName(), getAssetKey());
	}

	public String getAssetKey() {
		// For path "music/a.mp3" the key is "app:music/a.mp3".
		return "app:" + path;
	}
	
	@Override
	public Playback getPlayback(JadeGame game) {
		if (game.getAsset().isLoaded(this.path)) {
			return (Playback) game.getAsset().getAsset(this.path);
		} 
		else {
			return this.loadAsset(game);
		}
	}
	
	public ManagedSound getMusicRecord(JadeGame game) {
		return game.getAsset().getSound(this.path);
	}
	
	public Playback playMusic(JadeGame game) {
		Playback result = this.getPlayback(game);
		if (result != null) {
			result.play();
			return result;
		}
		return null;
	}
	
	public ManagedMusic loadAsset(JadeGame game) {
		return game.getAsset().getMusic(this.path);
	}

}
