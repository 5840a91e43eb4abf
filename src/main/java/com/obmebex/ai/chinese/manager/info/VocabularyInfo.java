package com.obmebex.ai.chinese.manager.info;

/**
 * 生词信息: one word of a book, as listed in the vocabulary data file.
 */
public class VocabularyInfo {

	/** 生词键(拼音), also the name of its image and voice files */
	private String word;
	/** 汉字 */
	private String text;
	/** 所在书的序号, e.g. "25" for book25 */
	private String bookIndex;
	/** 课程编号 */
	private String bookCode;
	/** 单词语音的时长(秒) */
	private float duration;

	public String getWord() {
		return word;
	}

	public String getText() {
		return text;
	}

	public String getBookIndex() {
		return bookIndex;
	}

	public String getBookCode() {
		return bookCode;
	}

	public float getDuration() {
		return duration;
	}
}
