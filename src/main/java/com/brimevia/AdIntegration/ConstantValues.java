/*
 * Mutable static settings shared by the ad screen, the reporters and the tests; tests overwrite
 * them before each run, so none is final.
 */
package com.brimevia.AdIntegration;

public class ConstantValues {

    public static String BANNER_KEY = "impression-banner";
    public static String FULLSCREEN_KEY = "impression-fullscreen";

    public static int IMP_SEC = 10;
    // IMP_SEC as a long; 0 means the settings were never loaded
    public static long IMP_SEC_LONG = IMP_SEC;

    // the app's backend, on this machine
    public static String BACKEND_URL = "http://localhost:8080/";
}
