package com.obmebex.ai.chinese.gdx.view.element.entity;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.text.TextEntity;

/**
 * 创建TextEntity
 */
public class TextEntityFactory<U extends JadeWorld, V extends JadeAsset> {

    /**
     * world对象
     */
    protected U world;

    /**
     * 读取资源用
     */
    protected V asset;

    /**
     * 构造方法
     *
     * @param world 世界
     * @param asset 使用的资源
     */
    public TextEntityFactory(U world, V asset) {
        this.world = world;
        this.asset = asset;
    }

    /**
     * 创建文字，使用默认设置
     *
     * @return 文字对象
     */
    public TextEntity createTextEntity() {
        // Uses the asset's default font config.
        return createTextEntity(this.asset.getDefaultFontConfig());
    }

    /**
     * 创建文字，使用默认大小，颜色
     *
     * @param fontConfig 字体配置文件
     * @return 文字对象
     */
    public TextEntity createTextEntity(FontConfig fontConfig) {
        // Starts with empty text.
        return createTextEntity("", fontConfig);
    }

    /**
     * 创建文字，使用默认大小，颜色
     *
     * @param text       初始化文本
     * @param fontConfig 字体配置文件
     * @return 文字对象
     */
    public TextEntity createTextEntity(String text, FontConfig fontConfig) {
        // The default color is copied, so changing the entity's color leaves
        // TextEntity.DEFAULT_COLOR unchanged.
        return createTextEntity(text, TextEntity.DEFAULT_SIZE, new Color(TextEntity.DEFAULT_COLOR), fontConfig);
    }

    /**
     * 创建文字，使用指定大小，颜色
     *
     * @param text       初始化文本
     * @param size       初始化大小
     * @param color      初始化颜色
     * @param fontConfig 字体配置文件
     * @return 文字对象
     */
    public TextEntity createTextEntity(String text, int size, Color color, FontConfig fontConfig) {
        TextEntity textEntity = new TextEntity(text, size, color, this.asset.getFont(fontConfig));
        textEntity.setText(text);
        // Every created entity is added to the world here. Callers receive it already added.
        this.world.addEntity(textEntity);
        return textEntity;
    }
}
