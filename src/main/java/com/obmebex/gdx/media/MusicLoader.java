package com.obmebex.gdx.media;

import com.badlogic.gdx.files.FileHandle;

/**
 * Source of ManagedMusic instances built from an audio file.
 */
public interface MusicLoader {
    /**
     * 创建可管理的音乐对象
     *
     * @param file 音乐文件
     *
     * @return 可管理的音乐对象
     */
    ManagedMusic load(FileHandle file);
}
