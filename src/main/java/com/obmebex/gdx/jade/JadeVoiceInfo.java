/*
 * Describes a voice line by name, format pattern, text, filter, option and extras, and may hold
 * nested voices in data. toAssetInfos turns the format into one or more MUSIC asset descriptions;
 * clone copies the top-level fields only.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class JadeVoiceInfo implements Keepable {

    public String Name;

    public String Format;

    public String Text;

    public String Filter;

    public String Option;

    public String[] Extras;

    // 多级子对象
    public JadeVoiceInfo[] data = new JadeVoiceInfo[0];

    public JadeVoiceInfo() {

    }

    public JadeVoiceInfo getVoice(int index) {
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException; data starts empty,
        // so size() is 0 until data is replaced.
        return this.data[index];
    }

    public int size() {
        return this.data.length;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(Name);
        builder.append(",");
        builder.append(Format);
        builder.append(",");
        builder.append(Text);
        builder.append(",");
        builder.append(StringUtils.join(Extras, ","));

        return builder.toString();
    }

    /**
     * 获取所有语音文件名
     */
    public List<JadeAssetInfo> toAssetInfos() {
        List<JadeAssetInfo> assetInfos = new ArrayList<JadeAssetInfo>();
        // Format must not be null; without a '[' a single asset is made, named by Format, or by
        // Name plus the MP3 suffix when Format is empty.
        if (!Format.contains("[")) {
            String assetName = StringUtils.isEmpty(Format) ? Name + AssetPaths.MP3_SUFFIX : Format;
            JadeAssetInfo assetInfo = new JadeAssetInfo(Name, "MUSIC", assetName, "", "", Option);
            assetInfos.add(assetInfo);
        } else {
            String[] lines;
            // On the channel checked here each [word] tag splits on its own, so "[a]x[b]y" gives
            // assets Name_x and Name_y; otherwise the greedy [.+] spans from the first '[' to the
            // last ']', and the same format gives only Name_y.
            if (StringUtils.isEqual(DisplayConfig.channelName,"aichinese")) {
                lines = Format.split("\\[\\w+\\]");
            } else {
                lines = Format.split("\\[.+\\]");
            }

            for (String str : lines) {
                if (StringUtils.isEmpty(str)) {
                    continue;
                }

                String name = Name + "_" + str;
                String assetName = name + AssetPaths.MP3_SUFFIX;
                JadeAssetInfo assetInfo = new JadeAssetInfo(name, "MUSIC", assetName, "", "", Option);
                assetInfos.add(assetInfo);
            }
        }

        return assetInfos;
    }

    /**
     * 对象拷贝
     */
    @Override
    public JadeVoiceInfo clone() {
        // The copy shares the Extras array and starts with an empty data array.
        return new JadeVoiceInfo(Name, Format, Text, Filter, Option, Extras);
    }

    public JadeVoiceInfo(String name, String format) {
        this(name, format, "", "", "");
    }

    public JadeVoiceInfo(String name, String format, String text, String filter) {
        this(name, format, text, filter, "");
    }

    public JadeVoiceInfo(String name, String format, String text, String filter, String option) {
        // Passes an empty Option and the given option as the only element of Extras.
        this(name, format, text, filter, "", option);
    }

    public JadeVoiceInfo(String name, String format, String text, String filter, String option, String... extras) {
        this.Name = name;
        this.Format = format;
        this.Text = text;
        this.Filter = filter;
        this.Option = option;
        this.Extras = extras;
    }
}
