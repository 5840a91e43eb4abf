/*
 * Draws an isometric block from three child entities: left and right side faces sheared along Y by
 * tan(angle) and a top face moved to sit above them, all scaled by the current block size relative
 * to the size at construction. The constructor fixes the original size from the left piece and
 * precomputes the tangent and the top offset. draw temporarily replaces the batch transform for
 * each piece, calls an empty extra-drawing hook after each, then restores the transform it found.
 * update forwards time to the three pieces.
 */
package com.obmebex.gdx.isometric;

import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.entity.Entity;

/**
 * 等距立体效果块
 * 
 */
public class IsometricBlock extends Entity {

	/**
	 * Copy of the batch transform taken at the start of each draw, restored after the top piece is
	 * drawn.
	 */
	private Matrix4 orgTransformMatrix;
	/**
	 * One reusable matrix, reloaded from the composed Affine2 before each piece is drawn.
	 */
	private Matrix4 transformMatrix = new Matrix4();
	/**
	 * Reused by getBoundsRect, so every call returns this same instance.
	 */
	private Rectangle mPHViewBound = new Rectangle();

	/**
	 * 左片
	 */
	protected Entity left;
	/**
	 * 右片
	 */
	protected Entity right;
	/**
	 * 顶片
	 */
	protected Entity top;

	/**
	 * 斜切角度
	 */
	private float angle;
	/**
	 * 积块高度
	 */
	private float blockHeight;
	/**
	 * 原积块高度
	 */
	private float orgBlockHeight;
	/**
	 * 积块宽度
	 */
	private float blockWidth;
	/**
	 * 原积块宽度
	 */
	private float orgBlockWidth;

	/**
	 * tan(角度)
	 */
	private float angleTanValue;

	/**
	 * 顶片随角度产生的偏移量
	 */
	private float angleOffset;

	/**
	 * These three are rewritten before each use inside draw; mul changes translationAffine in
	 * place, which is why it is reset with setToTranslation before every piece.
	 */
	private Affine2 translationAffine;
	private Affine2 shearAffine;
	private Affine2 scaleAffine;

	public IsometricBlock(Entity left, Entity right, Entity top, float angle) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.angle = angle;

		// The original size comes from the left piece only; later scale factors are blockWidth /
		// orgBlockWidth and blockHeight / orgBlockHeight, so a left piece of zero size gives
		// infinite or NaN scales.
		this.orgBlockHeight = blockHeight = left.getHeight();
		this.orgBlockWidth = blockWidth = left.getWidth();

		// 计算tan(angle)
		angleTanValue = (float)Math.tan(angle * Math.PI / 180);
		// tan(30°) is subtracted, so at angle 30 the offset is 0; at 45 with width 100 it is (1 −
		// 0.577)·100 ≈ 42.3.
		angleOffset = (float)(angleTanValue - Math.tan(Math.PI / 6)) * orgBlockWidth;

		top.setOriginAligned(19);

		translationAffine = new Affine2();
		shearAffine = new Affine2();
		scaleAffine = new Affine2(); // 按比例缩放
	}

	/**
	 * 角度
	 */
	public float getAngle() {
		return angle;
	}

	/**
	 * 当前高度
	 */
	public float getBlockHeight() {
		return blockHeight;
	}

	/**
	 * 当前宽度
	 */
	public float getBlockWidth() {
		return blockWidth;
	}

	/**
	 * 左片实体
	 */
	public Entity getLeft() {
		return left;
	}

	/**
	 * 原来高度
	 */
	public float getOrgBlockHeight() {
		return orgBlockHeight;
	}

	/**
	 * 原来宽度
	 */
	public float getOrgBlockWidth() {
		return orgBlockWidth;
	}

	/**
	 * 右边片实体
	 */
	public Entity getRight() {
		return right;
	}

	/**
	 * 顶片实体
	 */
	public Entity getTop() {
		return top;
	}

	/**
	 * 设置高度
	 */
	public void setBlockHeight(float blockHeight) {
		this.blockHeight = blockHeight;
	}

	/**
	 * 设置宽度
	 */
	public void setBlockWidth(float blockWidth) {
		this.blockWidth = blockWidth;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch) {
		// 得到原始矩阵
		orgTransformMatrix = spriteBatch.getTransformMatrix().cpy();
		// Example: blockWidth 50 over orgBlockWidth 100 gives 0.5.
		float scaleX = blockWidth / orgBlockWidth;
		float scaleY = blockHeight / orgBlockHeight;

		// ************ 与父相同透明度 ************
		left.setAlpha(getAlpha());
		right.setAlpha(getAlpha());
		top.setAlpha(getAlpha());

		// ---***************左边片*********************
		// 左边片斜切
		shearAffine.setToShearing(0, angleTanValue);
		// 旋移到指定位置
		translationAffine.setToTranslation(getX() - blockWidth,
		        getY() - blockHeight);
		// 长宽同时缩放
		scaleAffine.setToScaling(scaleX, scaleY);

		// The product is translation·shear·scale, so a point is scaled first, then sheared (y
		// grows by tan(angle)·x), then moved; the left face ends at x = getX() with its right edge
		// raised by blockWidth·tan.
		spriteBatch.setTransformMatrix(transformMatrix.set(translationAffine.mul(shearAffine).mul(scaleAffine)));
		left.draw(spriteBatch);

		drawLeftExtra(spriteBatch);

		// ---***********************右边片*******************************
		// 右边片斜切
		shearAffine.setToShearing(0, -angleTanValue);
		// 旋移到指定位置
		translationAffine.setToTranslation(getX(), getY()
				- blockHeight + blockWidth * angleTanValue);
		// 长宽同时缩放
		scaleAffine.setToScaling(scaleX, scaleY);

		spriteBatch.setTransformMatrix(transformMatrix.set(translationAffine.mul(shearAffine).mul(scaleAffine)));
		right.draw(spriteBatch);

		drawRightExtra(spriteBatch);

		// ---**************************顶片*************************
		// 移动顶片到指定位置
		translationAffine.setToTranslation(getX() - top.getWidth() / 2 * scaleX,
		        getY() - blockHeight - top.getHeight() * scaleX / 2
		                + angleOffset);
		// 缩放顶片
		scaleAffine.setToScaling(scaleX, scaleX);

		spriteBatch.setTransformMatrix(transformMatrix.set(translationAffine.mul(scaleAffine)));
		top.draw(spriteBatch);

		drawTopExtra(spriteBatch);

		// 还原
		spriteBatch.setTransformMatrix(orgTransformMatrix);
	}

	@Override
	public Rectangle getBoundsRect() {
		float scaleX = blockWidth / orgBlockWidth;
		float scaleY = blockHeight / orgBlockHeight;
		// Spans the top piece's scaled width centred on getX() and from getY() − blockHeight −
		// half the scaled top height upward.
		mPHViewBound.set(getX() - top.getWidth() * scaleX / 2,
				getY() - getBlockHeight() - top.getHeight() * scaleY / 2,
				top.getWidth() * scaleX, getBlockHeight() + top.getHeight()
		                * scaleY);
		return mPHViewBound;
	}

	@Override
	public void update(float delta) {
		left.update(delta);
		right.update(delta);
		top.update(delta);
	}

	/**
	 * 绘制左片补充内容
	 */
	protected void drawLeftExtra(com.badlogic.gdx.graphics.g2d.Batch spriteBatch) {

	}

	/**
	 * 绘制右片补充内容
	 */
	protected void drawRightExtra(com.badlogic.gdx.graphics.g2d.Batch spriteBatch) {

	}

	/**
	 * 绘制顶片补充内容
	 */
	protected void drawTopExtra(com.badlogic.gdx.graphics.g2d.Batch spriteBatch) {

	}
}
