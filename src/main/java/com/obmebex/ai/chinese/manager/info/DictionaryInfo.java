package com.obmebex.ai.chinese.manager.info;

/**
 * One entry of the content dictionary: a key (a sentence or word name such as
 * "babahewozhuomicang"), its type ("word", "phrase" or "sentence") and its value, the
 * comma-separated words the panes split (the trace panes read it as the word to write).
 */
public class DictionaryInfo {

	private String key;
	private String type;
	private String value;

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	// The panes read the value under these names as well.
	public String getWord() { return value; }
	public String getContent() { return value; }
	public String getText() { return value; }
	public String getWords() { return value; }
	public String getData() { return value; }
	public String getWordList() { return value; }
	public String getCharacters() { return value; }
}
