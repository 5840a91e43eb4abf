/*
 * Lowercase module identifier strings. Each value is the field name without its module prefix,
 * lowercased with no separators, so moduleZhCourse is "zhcourse". As compile-time constants they
 * are inlined into the classes that use them, and lookups keyed on them must use these exact
 * lowercase forms.
 */
package com.obmebex.lib.gdx.core;

/**
 * 游戏分类
 */
public class Modules {

    public final static String moduleCore = "core";
    public final static String moduleAudio = "audio";
    public final static String moduleBook = "book";
    public final static String moduleVideo = "video";
    public final static String moduleAcademy = "academy";
    public final static String moduleAssessment = "assessment";

    public final static String moduleEnglish = "english";
    public final static String moduleMath = "math";

    public final static String moduleZhCourse = "zhcourse";
    public final static String moduleZhStory = "zhstory";
    public final static String moduleWrite = "write";

    public final static String moduleZhZombie = "zhzombie";
    public final static String moduleMatown = "matown";
    public final static String moduleZhPinyin = "zhpinyin";
    public final static String moduleEnPirate = "enpirate";
    public final static String moduleCcJump = "ccjump";
    public final static String moduleCcMountain = "ccmountain";
    public final static String moduleZhRhythm = "zhrhythm";
    public final static String moduleCcNinja = "ccninja";
    public final static String moduleCcDraw = "ccdraw";

    /**
     * This group follows the same rule: moduleAiEnglish is "aienglish", a different key from
     * "english" above.
     */
    public final static String moduleAiEnglish = "aienglish";
    public final static String moduleAiChinese = "aichinese";
    public final static String moduleAiCoding = "aicoding";
}
