package com.ralnelia.islam.qibla;

/**
 * Wraps the native library "tsqibla". One instance owns one native settings object, which is
 * identified by handle.
 */
public class QiblaLib {

    private int handle = 0;
    private static boolean loaded = false;
    private static QiblaLib instance = null;

    // Methods exported from the native library
    private static native int nativeCreateSettingObject();

    private static native void nativeSetSettings(
        int handle,
        int islamicParty,
        int fajrIshaParam,
        int asrParam,
        int hlParam,
        int daylightMethod);

    private static native void nativeReleaseSettingObject(int handle);
    private static native double[] nativeGetQibla(double latitude, double longitude);

    private static native double[] nativeGetPrayTime(
        int handle,
        double latitude,
        double longitude,
        int year,
        int month,
        int day,
        int dst,
        double timezone);

    static {
        try {
            System.loadLibrary("tsqibla");
            loaded = true;
        } catch (Exception e) {
            loaded = false;
        }
    }

    /**
     * Every later native call passes this handle, so all computations use the settings stored on
     * this object.
     */
    private QiblaLib() {
        handle = nativeCreateSettingObject();
    }

    /**
     * Lazily created and shared, so settings pushed by one caller apply to the next computation by
     * any caller.
     */
    public static QiblaLib getInstance() {
        if (instance == null) {
            instance = new QiblaLib();
        }

        return instance;
    }

    /**
     * Frees the native object and drops the singleton, so the next getInstance creates a new
     * native object.
     */
    public static void release() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    private void destroy() {
        nativeReleaseSettingObject(handle);
        handle = 0;
    }

    public void setSettings(
        int islamicParty,
        int fajrIshaParam,
        int asrParam,
        int hlParam,
        int daylightMethod) {
        // Stored on the native object and used by later getPrayerTimes calls.
        nativeSetSettings(handle, islamicParty, fajrIshaParam, asrParam, hlParam, daylightMethod);
    }

    /**
     * returns Qibla from given latitude/longitude
     *   double[0] = from true north
     *   double[1] = Distance from mecca
     * @param latitude double latitude in decimal
     * @param longitude double longitude in decimal
     * @return double[2] qiblaLoc
     */
    public double[] getQibla(double latitude, double longitude) {
        return nativeGetQibla(latitude, longitude);
    }

    /**
     * returns Praytimes
     *  double[0]=Fajr
     *  double[1]=SunRise
     *  double[2]=Dhuhr
     *  double[3]=Asr
     *  double[4]=Maghrib
     *  double[5]=Isha
     * @param latitude
     * @param longitude
     * @param year
     * @param month
     * @param day
     * @param dst
     * @param timezone Timezone in hours
     * @return double[6] prayTime
     */
    public double[] getPrayerTimes(
        double latitude,
        double longitude,
        int year,
        int month,
        int day,
        int dst,
        double timezone) {
        return nativeGetPrayTime(
                    handle,
                    latitude,
                    longitude,
                    year,
                    month,
                    day,
                    dst,
                    timezone);
    }
}
