/*
 * String constants used as codes, each one's value spelled exactly like its field name, so
 * checking a received code against AppCodes.X is a plain equals test. Field names in a class must
 * differ, so no two constants share a value. All are static final literals and therefore
 * compile-time constants: Java copies the text into every class that uses them, and they can serve
 * as switch case labels. Changing a value takes effect in a using class only once that class is
 * recompiled. Blank lines group the constants, and the grouping carries no behavior here; the
 * class declares no methods.
 */
package com.obmebex.lib.gdx.core;

/**
 * 应用程序唯一标识
 */
public class AppCodes {

    public static final String NAX2 = "NAX2";
    public static final String CMTV = "CMTV";

    public static final String OPO = "OPO";
    public static final String NETV = "NETV";

    public static final String OPK = "OPK";
    public static final String BASP = "BASP";

    public static final String QIU = "QIU";
    public static final String TMSP = "TMSP";

    public static final String TRN = "TRN";
    public static final String XISP = "XISP";

    public static final String VIO = "VIO";
    public static final String APE = "APE";

    public static final String VIO2 = "VIO2";
    public static final String NAS = "NAS";

    public static final String VIK = "VIK";
    public static final String PC = "PC";

    public static final String WAA = "WAA";
    public static final String JAR = "JAR";

    public static final String XII = "XII";
    /**
     * D01 through D10 are zero-padded to two digits, so every code in the series is three
     * characters long and string order matches numeric order, with D10 sorting after D09.
     */
    public static final String D01 = "D01";

    public static final String XIK = "XIK";
    public static final String D02 = "D02";

    public static final String XIKT = "XIKT";
    public static final String D03 = "D03";

    public static final String XIE = "XIE";
    public static final String D04 = "D04";

    public static final String SES = "SES";
    public static final String D05 = "D05";

    public static final String SAG = "SAG";
    public static final String D06 = "D06";

    public static final String SHN = "SHN";
    public static final String D07 = "D07";

    public static final String SKH = "SKH";
    public static final String D08 = "D08";

    /**
     * Q00 to Q05 follow the same zero-padded style and start from zero rather than one.
     */
    public static final String Q00 = "Q00";
    public static final String D09 = "D09";

    public static final String Q01 = "Q01";
    public static final String D10 = "D10";

    public static final String Q02 = "Q02";

    public static final String Q03 = "Q03";

    public static final String Q04 = "Q04";

    public static final String Q05 = "Q05";

    public static final String XHA = "XHA";

    public static final String YIO = "YIO";

    public static final String LIE = "LIE";

    public static final String OTR = "OTR";
    public static final String WAG = "WAG";

    public static final String AMN = "AMN";
    public static final String YXP = "YXP";

    public static final String BAU = "BAU";
    public static final String KEE = "KEE";

    public static final String BBK = "BBK";
    public static final String TWE = "TWE";

    public static final String DEMO = "DEMO";
    public static final String JDTB = "JDTB";

    /**
     * The DEV series has no DEV1: it runs DEV, DEV2 and so on up to DEV9, so a name built as "DEV"
     * plus a number exists only for 2 to 9.
     */
    public static final String DEV = "DEV";
    public static final String JXTB = "JXTB";

    public static final String DEV2 = "DEV2";
    public static final String KDTB = "KDTB";

    public static final String DEV3 = "DEV3";
    public static final String TMTB = "TMTB";

    public static final String DEV4 = "DEV4";
    public static final String HWL = "HWL";

    public static final String DEV5 = "DEV5";
    public static final String ZUTB = "ZUTB";

    public static final String DEV6 = "DEV6";
    public static final String GETV = "GETV";

    public static final String DEV7 = "DEV7";
    public static final String BETV = "BETV";

    public static final String DEV8 = "DEV8";
    public static final String DATV = "DATV";

    public static final String DEV9 = "DEV9";
    /**
     * DATVT, like XIKT and XITVT, is a shorter code's value with a trailing T; whole-string
     * comparison never confuses the two, but a startsWith test on "DATV" would match both.
     */
    public static final String DATVT = "DATVT";

    public static final String DON = "DON";
    public static final String HITV = "HITV";

    public static final String DSL = "DSL";
    public static final String HNTV = "HNTV";

    public static final String GOE = "GOE";
    public static final String HUTV = "HUTV";

    public static final String HTL = "HTL";
    public static final String KOTV = "KOTV";

    public static final String HOR = "HOR";
    public static final String LETV = "LETV";

    public static final String HOK = "HOK";
    public static final String OPTV = "OPTV";

    public static final String HUI = "HUI";
    public static final String QITV = "QITV";

    public static final String HUI2 = "HUI2";
    public static final String TMTV = "TMTV";

    public static final String HUR = "HUR";
    public static final String SHTV = "SHTV";

    public static final String LEO = "LEO";
    public static final String SKTV = "SKTV";

    public static final String MEU = "MEU";
    public static final String XITV = "XITV";

    public static final String NAX = "NAX";
    public static final String XITVT = "XITVT";
}
