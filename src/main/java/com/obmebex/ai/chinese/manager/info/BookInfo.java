/*
 * Holds a book's name, title and scene count, all as strings, and exposes the count as an int;
 * toString prints all three fields.
 */
package com.obmebex.ai.chinese.manager.info;

import com.obmebex.gdx.proguard.Keepable;

/**
 * 书籍信息
 */
public class BookInfo implements Keepable {

	public BookInfo(String bookName, String bookTitle, String numScenes) {
		this.bookName = bookName;
		this.bookTitle = bookTitle;
		this.numScenes = numScenes;

	}

	/** 书籍的名称 */
	private String bookName;
	/** 书籍的标题 */
	private String bookTitle;
	/** 该书包含的场景数 */
	private String numScenes;

	public String getBookName() {
		return bookName;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	/**
	 * 获取场景的数量
	 */
	public int getNumScenes() {
		// Parses on every call, so a non-numeric count throws NumberFormatException here rather
		// than in the constructor.
		return Integer.parseInt(numScenes);
	}

	@Override
	public String toString() {
		return "BookInfo{" +
				"bookName='" + bookName + '\'' +
				", bookTitle='" + bookTitle + '\'' +
				", numScenes='" + numScenes + '\'' +
				'}';
	}

}
