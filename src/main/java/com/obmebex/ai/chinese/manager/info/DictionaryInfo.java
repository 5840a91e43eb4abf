package com.obmebex.ai.chinese.manager.info;

/**
 * One entry of the content dictionary: a key (a sentence or word name such as
 * "babahewozhuomicang"), its type ("word", "phrase" or "sentence") and its value, the
 * comma-separated words the panes split.
 */
public class DictionaryInfo {

	private String word;
	private String type;
	private String value;

	public String getWord() {
		return word;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	// The panes read the value under these names as well.
	public String getContent() { return value; }
	public String getText() { return value; }
	public String getWords() { return value; }
	public String getData() { return value; }
	public String getWordList() { return value; }
	public String getCharacters() { return value; }
}
