package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.FrameAnimation;

/**
 * 一个简单的基于等级的动画器
 */
public class LevelListEntity extends SpriteEntity {

    /**
     * Levels are counted from mStartLevel, and the region index is level - mStartLevel. With a
     * start of 1 and four regions, levels 1..4 map to indices 0..3.
     */
    final static int DEFAULT_START_LEVEL = 1;

    // 图片源
    private TextureRegion[] mRegions;

    // 对齐方式
    private int mAlignX;
    private int mAlignY;

    // 开始第几张图片 （例如，第一张图片为第1张图片）
    private int mStartLevel = DEFAULT_START_LEVEL;

    // 当前第几张图片
    private int mLevel = DEFAULT_START_LEVEL;

    public LevelListEntity() {}

    public LevelListEntity(float x, float y, TextureRegion[] regions) {
        // The size comes from the first region, so regions must not be empty.
        this(x, y, regions[0].getRegionWidth(), regions[0].getRegionHeight(), regions);
    }

    public LevelListEntity(float x, float y, float width, float height, TextureRegion[] regions) {
        super(x, y, width, height, regions[0]);
        mRegions = regions;
        mAlignX = 1;
        mAlignY = 1;
    }

    public LevelListEntity(LevelListEntity other) {
        // The regions array is shared with the other entity, not copied.
        this(other.getX(), other.getY(), other.getRegions());

        // 拷贝数据
        EntityCopier.copyAttributes(other, this);
    }

    public LevelListEntity(LevelListEntity other, boolean isAdjust) {
        this(other);

        if (isAdjust) {
            setAdjustBound(other.isAdjustBound());
        }
    }

    public LevelListEntity(FrameAnimation animation) {
        this(0, 0, animation.getFrames());
    }

    public LevelListEntity(float x, float y, FrameAnimation animation) {
        this(x, y, animation.getFrames());
    }

    public LevelListEntity(float x, float y, float width, float height, FrameAnimation animation) {
        this(x, y, width, height, animation.getFrames());
    }

    public int getLevel() {
        return mLevel;
    }

    /** The index of the region shown (0 is the first), as setFrame takes it. */
    @Override
    public int getFrame() {
        return mLevel - mStartLevel;
    }

    public TextureRegion[] getRegions() {
        return mRegions;
    }

    public int getLevelCount() {
        return mRegions.length;
    }

    public void setRegions(TextureRegion[] regions) {
        mRegions = regions;
        // Replacing the regions always resets to the start level, that is, the first region.
        setLevel(mStartLevel);
    }

    /**
     * 下一个 quadIndex
     * 
     * @param isCircular 是否循环
     */
    public void nextLevel(boolean isCircular) {
        mLevel++;

        // Going past the end wraps to the first level when circular, and otherwise stays on the
        // last level.
        if (!isLevelInRange()) {
            if (isCircular) {
                mLevel = mStartLevel;
            } else {
                mLevel = mStartLevel + getLevelCount() - 1;
            }
        }

        setLevel(mLevel);
    }

    /**
     * 上一个 quadIndex
     * 
     * @param isCircular 是否循环
     */
    public void previousLevel(boolean isCircular) {
        mLevel--;

        // Going before the first level wraps to the last level when circular, and otherwise stays
        // on the first level.
        if (!isLevelInRange()) {
            if (isCircular) {
                mLevel = mStartLevel + getLevelCount() - 1;
            } else {
                mLevel = mStartLevel;
            }
        }

        setLevel(mLevel);
    }

    /**
     * 判断 quadIndex 是否在区域内
     */
    public boolean isLevelInRange() {
        return (mLevel >= mStartLevel && mLevel - mStartLevel < getLevelCount());
    }

    /**
     * 动画切换
     * 
     * @param quadIndex 第 quadIndex 张图片 (1开始, 不是从0开始!)
     */
    public void setLevel(int quadIndex) {
        int index = quadIndex - mStartLevel;
        // A level before the first or past the last region is ignored, and mLevel and the region
        // stay as they were.
        if (index >= 0 && index < mRegions.length) {
            mLevel = quadIndex;
            setRegionAligned(mRegions[index], mAlignX, mAlignY);
        }
    }

    /** Shows the region at the index (0 is the first). */
    public void setFrame(int index) {
        setLevel(mStartLevel + index);
    }

    /** Shows the region at the index while a touch is down on the entity, and the one shown before after the touch up. */
    public void setPressedFrame(final int index) {
        final int[] released = new int[1];
        addTouchHandler((Entity entity, int event, float worldX, float worldY, float screenX, float screenY) -> {
            if (event == touch.TouchManager.TOUCH_DOWN) {
                released[0] = mLevel;
                setFrame(index);
            } else if (event == touch.TouchManager.TOUCH_UP) {
                setLevel(released[0]);
            }
        });
    }

    /**
     * 设置起始标签
     */
    public void setStartLevel(int startLevel) {
        int previous = mStartLevel;
        // Moving the start shifts mLevel by the same amount, so the index is kept. Going from
        // start 1 to 0 turns level 3 into level 2, still index 2. The shown region does not
        // change.
        mStartLevel = startLevel;

        // 保持相同的索引
        mLevel += startLevel - previous;
    }

}
