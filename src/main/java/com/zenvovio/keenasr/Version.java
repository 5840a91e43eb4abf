/*
 * Supplies the fixed version string that KASRRecognizer logs and returns.
 */
package com.zenvovio.keenasr;

class Version {
    public static String getVersionString() {

        return "0.81-fat(809ac36d65e17259ae05e36b5fe84b9f61081514)";

    }
}
