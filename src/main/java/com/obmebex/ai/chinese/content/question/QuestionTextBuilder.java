/*
 * Static helpers that turn a story-name string into lists of formatted text lines, or into a
 * single key. Each helper splits the input, tokenizes part of it with TokenParser, and then emits
 * one line per group, per placeholder or per dictionary word. Each line is built by appending
 * several StringFormatter.format calls. In the helpers that use them, tokens from index 3 onward
 * are appended with their 1-based positions. DictionaryInfo, looked up by the token at index 1,
 * decides the word list; a miss falls back to that token alone.
 */
package com.obmebex.ai.chinese.content.question;

import com.obmebex.ai.chinese.manager.info.DictionaryInfo;

import app.vocab.cache.ArgumentParser;
import ext.lib.app.core.game.data.expression.token.TokenParser;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class QuestionTextBuilder {
    public static List<String> buildPairedLines(String storyName) {
        List<String> strings = new ArrayList<String>();
        // The second piece of the split input is tokenized, so the input must split into at least
        // two pieces, or an ArrayIndexOutOfBoundsException follows.
        String[] str = TokenParser.parse(storyName.split("")[1]);
        String[] cSplit = str[0].split("");
        List<String> markedColorGroup = new ArrayList<String>();
        List<String> normalColorGroup = new ArrayList<String>();
        for (int i = 0; i < cSplit.length; i++) {
            String colorGroup = cSplit[i];
            if (colorGroup.startsWith("")) {
                // substring(1) drops the first character of a marked group before it is stored.
                markedColorGroup.add(colorGroup.substring(1));
            } else {
                normalColorGroup.add(colorGroup);
            }
        }
        // Marked groups produce their lines first, then normal groups, so the returned list holds
        // all marked lines before any normal line.
        for (int index = 0; index < markedColorGroup.size(); index++) {
            StringBuilder params = new StringBuilder();
            params.append(StringFormatter.format("",
                    new String[]{}));
            params.append(StringFormatter.format("",
                    new String[]{}));
            // Token 2 gets a 1-based suffix, so the first line uses str[2] + "1" and the second
            // uses str[2] + "2".
            params.append(StringFormatter.format("",
                    new String[]{str[2] + (index + 1)}));
            params.append(StringFormatter.format("",
                    new String[]{}));
            // Every token after index 2 is appended with its 1-based position. With 5 tokens the
            // pairs are (4, str[3]) and (5, str[4]).
            if (str.length > 3) {
                for (int j = 3; j < str.length; j++) {
                    params.append(StringFormatter.format("",
                            new Object[]{j + 1, str[j]}));
                }
            }
            strings.add(params.toString());
        }

        // Numbering restarts at 1 for normal groups, so the first normal line reuses the same
        // str[2] + "1" suffix as the first marked line.
        for (int i = 0; i < normalColorGroup.size(); i++) {
            StringBuilder params = new StringBuilder();
            params.append(StringFormatter.format("",
                    new String[]{}));
            params.append(StringFormatter.format("",
                    new String[]{}));
            params.append(StringFormatter.format("",
                    new String[]{str[2] + (i + 1)}));
            params.append(StringFormatter.format("",
                    new String[]{}));
            if (str.length > 3) {
                for (int j = 3; j < str.length; j++) {
                    params.append(StringFormatter.format("",
                            new Object[]{j + 1, str[j]}));
                }
            }
            strings.add(params.toString());
        }
        return strings;
    }

    public static List<String> buildCountedLines(String storyName) {
        List<String> params = new ArrayList<String>();
        String str0 = storyName.split("")[0];
        String str1 = storyName.split("")[1];

        // The count is the text between character 10 and the last character of the first piece.
        // For a 13-character piece, characters 10 and 11 are parsed. Non-digits there throw
        // NumberFormatException, and a piece shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        int placeHolderCount = Integer.parseInt(str0.substring(10, str0.length() - 1));
        String[] str = TokenParser.parse(str1);
        // One line is produced per placeholder, so a count of 0 returns an empty list.
        for (int index = 0; index < placeHolderCount;
             index++) {
            StringBuilder subParams = new StringBuilder();
            subParams.append(StringFormatter.format("",
                    new String[]{}));
            subParams.append(StringFormatter.format("",
                    new String[]{}));
            subParams.append(StringFormatter.format("",
                    new String[]{str[2] + (index + 1)}));
            subParams.append(StringFormatter.format("",
                    new String[]{}));
            if (str.length > 3) {
                for (int j = 3; j < str.length; j++) {
                    subParams.append(StringFormatter.format("",
                            new Object[]{j + 1, str[j]}));
                }
            }
            params.add(subParams.toString());
        }
        return params;
    }

    public static List<String> buildDictionaryLines(String storyName) {
        List<String> strings = new ArrayList<String>();
        String[] str = TokenParser.parse(storyName.split("")[1]);
        // A lookup miss leaves the word list as the single token str[1], so exactly one line is
        // produced.
        DictionaryInfo info = ArgumentParser.getInstance().lookup(str[1]);
        String[] words;
        if (info == null) {
            words = new String[]{str[1]};
        } else {
            words = info.getText().split("");
        }
        // The number of lines equals the number of words, and each word position adds a numbered
        // suffix to str[2].
        for (int index = 0; index < words.length; index++) {
            StringBuilder params = new StringBuilder();
            params.append(StringFormatter.format("",
                    new String[]{}));
            params.append(StringFormatter.format("",
                    new String[]{}));
            params.append(StringFormatter.format("",
                    new String[]{str[2] + (index + 1)}));
            params.append(StringFormatter.format("",
                    new String[]{}));
            if (str.length > 3) {
                for (int j = 3; j < str.length; j++) {
                    params.append(StringFormatter.format("",
                            new Object[]{j + 1, str[j]}));
                }
            }
            strings.add(params.toString());
        }
        return strings;
    }

    public static String buildStructureKey(String storyName) {
        // Unlike the other helpers, the whole input is tokenized here, not the second piece of a
        // split.
        String[] str = TokenParser.parse(storyName);
        DictionaryInfo info = ArgumentParser.getInstance().lookup(str[1]);
        String[] words;
        if (info == null) {
            words = new String[]{str[1]};
        } else {
            words = info.getText().split("");
        }
        // Word lists longer than two return a structure: prefix plus the unchanged input, and the
        // formatted key is built only for one or two words.
        if (words.length > 2)
            return "structure:" + storyName;
        StringBuilder params = new StringBuilder();
        params.append(StringFormatter.format("",
                new String[]{}));
        params.append(StringFormatter.format("",
                new String[]{}));
        params.append(StringFormatter.format("",
                new String[]{}));
        params.append(StringFormatter.format("",
                new String[]{}));
        return params.toString();
    }

    public static List<String> buildSimpleLines(String storyName) {
        List<String> strings = new ArrayList<String>();
        String[] str = TokenParser.parse(storyName.split("")[1]);
        DictionaryInfo info = ArgumentParser.getInstance().lookup(str[1]);
        String[] words;
        if (info == null) {
            words = new String[]{str[1]};
        } else {
            words = info.getText().split("");
        }
        // The line count comes from the token count, not from the word list: 5 tokens give 3
        // lines.
        for (int index = 0; index < str.length - 2; index++) {
            StringBuilder params = new StringBuilder();
            params.append(StringFormatter.format("",
                    new String[]{}));
            params.append(StringFormatter.format("",
                    new String[]{}));
            // This helper suffixes token 0, not token 2, and appends no extra positional tokens.
            params.append(StringFormatter.format("",
                    new String[]{str[0] + (index + 1)}));
            params.append(StringFormatter.format("",
                    new String[]{}));
            params.append(StringFormatter.format("",
                    new String[]{}));
            strings.add(params.toString());
        }
        return strings;
    }

}
