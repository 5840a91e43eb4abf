package com.obmebex.gdx.media;

public class StringSimilarity {

	/**
	 * Converts a decibel value to a linear amount.
	 */
	public static float fromDecibel(float db) {
		// 10^(db/10): 0 dB gives 1 and 10 dB gives 10.
		return (float)(Math.pow(10, (double)db/10));
	}

	/**
	 * Determine how similar the string target is to the source. This takes into
	 * accounts deletions, insertions, and substitutions.
	 * 
	 * @param source string to compare to
	 * @param target the target assumed to have degraded from the source
	 */
	public static float similarity(String source, String target) {
		source = normalizeNumbers(source);
		target = normalizeNumbers(target);

		// A source found anywhere in the target scores 1, however long the target is. An empty
		// source also scores 1, so the division below never sees zero.
		if (target.contains(source)) {
			return 1f;
		} else {
			int edits = editDistance(source, target);
			int maxEdits = Math.max(source.length(), target.length());
			// For example, "cat" against "cut" is 1 edit out of 3, which gives about 0.667.
			return (float)(maxEdits - edits) / maxEdits;
		}

	}

	private static String normalizeNumbers(String source) {
		// Only the digits 1 to 5 are spelled out, so "2" matches "two". Case is lowered
		// afterwards.
		return source.replaceAll("1", "one").replaceAll("2", "two").replaceAll("3", "three")
				.replaceAll("4", "four").replaceAll("5", "five").toLowerCase();
	}

	private static int minOfThree(int a, int b, int c) {
		return Math.min(Math.min(a, b), c);
	}

	private static int editDistance(String s, String t) {
		// Entry [i][j] holds the edit distance between the first i chars of s and the first j
		// chars of t.
		int[][] costs = new int[s.length() + 1][t.length() + 1];
		for (int i = 0; i <= s.length(); i++) {
			costs[i][0] = i;
		}
		for (int j = 1; j <= t.length(); j++) {
			costs[0][j] = j;
		}
		for (int i = 1; i <= s.length(); i++) {
			for (int j = 1; j <= t.length(); j++) {
				costs[i][j] = minOfThree(costs[i - 1][j] + 1, costs[i][j - 1] + 1, costs[i - 1][j - 1]
						+ (s.charAt(i - 1) == t.charAt(j - 1) ? 0 : 1));
			}
		}
		return costs[s.length()][t.length()];
	}
}
