/*
 * Stand-in for the native library "tsqibla" behind com.ralnelia.islam.qibla.QiblaLib: prayer
 * times from the standard solar-position formulas and the Qibla bearing and distance by
 * great-circle trigonometry.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define MAX_HANDLES 64
#define RAD (M_PI / 180.0)
#define DEG (180.0 / M_PI)

typedef struct { int used, party, fajrIsha, asr, hl, dst; } Settings;
static Settings settings[MAX_HANDLES + 1];

/* Fajr angle, Isha angle (0: Isha is ishaMinutes after Maghrib), Maghrib angle (0: sunset). */
typedef struct { double fajr, isha, ishaMinutes, maghrib; } Method;
static const Method methods[] = {
	{ 18.5, 0, 90, 0 },   /* 0 Umm al-Qura */
	{ 18, 17, 0, 0 },     /* 1 Muslim World League */
	{ 17.7, 14, 0, 4.5 }, /* 2 Tehran */
	{ 18, 18, 0, 0 },     /* 3 Karachi */
	{ 15, 15, 0, 0 },     /* 4 ISNA */
	{ 19.5, 17.5, 0, 0 }, /* 5 Egyptian */
};

static double fixAngle(double a) { a = fmod(a, 360); return a < 0 ? a + 360 : a; }
static double fixHour(double h) { h = fmod(h, 24); return h < 0 ? h + 24 : h; }

static double julianDay(int year, int month, int day) {
	if (month <= 2) { year -= 1; month += 12; }
	double a = floor(year / 100.0);
	double b = 2 - a + floor(a / 4);
	return floor(365.25 * (year + 4716)) + floor(30.6001 * (month + 1)) + day + b - 1524.5;
}

/* Declination (degrees) and equation of time (hours) at julian day jd. */
static void sunPosition(double jd, double *decl, double *eqt) {
	double d = jd - 2451545.0;
	double g = fixAngle(357.529 + 0.98560028 * d);
	double q = fixAngle(280.459 + 0.98564736 * d);
	double l = fixAngle(q + 1.915 * sin(g * RAD) + 0.020 * sin(2 * g * RAD));
	double e = 23.439 - 0.00000036 * d;
	double ra = fixHour(atan2(cos(e * RAD) * sin(l * RAD), cos(l * RAD)) * DEG / 15);
	*decl = asin(sin(e * RAD) * sin(l * RAD)) * DEG;
	*eqt = q / 15 - ra;
}

typedef struct { double jd, lat; } Day;

static double midDay(const Day *day, double t) {
	double decl, eqt;
	sunPosition(day->jd + t, &decl, &eqt);
	return fixHour(12 - eqt);
}

/* Time (hours) when the sun is angle degrees below the horizon; before noon when ccw. */
static double sunAngleTime(const Day *day, double angle, double t, int ccw) {
	double decl, eqt;
	sunPosition(day->jd + t, &decl, &eqt);
	double noon = fixHour(12 - eqt);
	double c = (-sin(angle * RAD) - sin(decl * RAD) * sin(day->lat * RAD))
			/ (cos(decl * RAD) * cos(day->lat * RAD));
	double h = acos(c) * DEG / 15;
	return noon + (ccw ? -h : h);
}

static double asrTime(const Day *day, double shadow, double t) {
	double decl, eqt;
	sunPosition(day->jd + t, &decl, &eqt);
	double angle = -atan(1 / (shadow + tan(fabs(day->lat - decl) * RAD))) * DEG;
	return sunAngleTime(day, angle, t, 0);
}

static double timeDiff(double a, double b) { return fixHour(b - a); }

/* Keeps a twilight time within a portion of the night from its base (sunrise or sunset). */
static double adjustHighLatitude(double time, double base, double angle, double night, int hl, int ccw) {
	double portion = hl == 1 ? 0.5 : hl == 2 ? 1.0 / 7 : angle / 60;
	double limit = portion * night;
	double diff = ccw ? timeDiff(time, base) : timeDiff(base, time);
	if (isnan(time) || diff > limit)
		return base + (ccw ? -limit : limit);
	return time;
}

JNIEXPORT jint JNICALL Java_com_ralnelia_islam_qibla_QiblaLib_nativeCreateSettingObject(JNIEnv *env, jclass cls) {
	for (int h = 1; h <= MAX_HANDLES; h++) {
		if (!settings[h].used) {
			settings[h] = (Settings) { 1, 2, 1, 0, 0, 0 };
			return h;
		}
	}
	return 0;
}

JNIEXPORT void JNICALL Java_com_ralnelia_islam_qibla_QiblaLib_nativeReleaseSettingObject(JNIEnv *env, jclass cls, jint h) {
	if (h > 0 && h <= MAX_HANDLES)
		settings[h].used = 0;
}

JNIEXPORT void JNICALL Java_com_ralnelia_islam_qibla_QiblaLib_nativeSetSettings(JNIEnv *env, jclass cls,
		jint h, jint party, jint fajrIsha, jint asr, jint hl, jint dst) {
	if (h > 0 && h <= MAX_HANDLES && settings[h].used)
		settings[h] = (Settings) { 1, party, fajrIsha, asr, hl, dst };
}

JNIEXPORT jdoubleArray JNICALL Java_com_ralnelia_islam_qibla_QiblaLib_nativeGetPrayTime(JNIEnv *env, jclass cls,
		jint h, jdouble lat, jdouble lng, jint year, jint month, jint day, jint dst, jdouble timezone) {
	Settings s = (h > 0 && h <= MAX_HANDLES && settings[h].used) ? settings[h] : (Settings) { 1, 2, 1, 0, 0, 0 };
	Method m = methods[(s.fajrIsha >= 0 && s.fajrIsha <= 5) ? s.fajrIsha : 1];
	if (s.party == 1 && m.maghrib == 0)
		m.maghrib = 4;
	Day d = { julianDay(year, month, day) - lng / (15 * 24.0), lat };

	/* One refinement from first guesses, as fractions of the day. */
	double fajr = sunAngleTime(&d, m.fajr, 5 / 24.0, 1);
	double sunrise = sunAngleTime(&d, 0.833, 6 / 24.0, 1);
	double dhuhr = midDay(&d, 12 / 24.0);
	double asr = asrTime(&d, s.asr == 1 ? 2 : 1, 13 / 24.0);
	double sunset = sunAngleTime(&d, 0.833, 18 / 24.0, 0);
	double maghrib = m.maghrib > 0 ? sunAngleTime(&d, m.maghrib, 18 / 24.0, 0) : sunset;
	double isha = m.isha > 0 ? sunAngleTime(&d, m.isha, 18 / 24.0, 0) : maghrib + m.ishaMinutes / 60;

	if (s.hl > 0) {
		double night = timeDiff(sunset, sunrise);
		fajr = adjustHighLatitude(fajr, sunrise, m.fajr, night, s.hl, 1);
		if (m.isha > 0)
			isha = adjustHighLatitude(isha, sunset, m.isha, night, s.hl, 0);
	}

	double shift = timezone - lng / 15 + (s.dst == 1 ? 1 : 0) + dst;
	jdouble times[6] = { fajr, sunrise, dhuhr, asr, maghrib, isha };
	for (int i = 0; i < 6; i++)
		times[i] = fixHour(times[i] + shift);

	jdoubleArray result = (*env)->NewDoubleArray(env, 6);
	(*env)->SetDoubleArrayRegion(env, result, 0, 6, times);
	return result;
}

JNIEXPORT jdoubleArray JNICALL Java_com_ralnelia_islam_qibla_QiblaLib_nativeGetQibla(JNIEnv *env, jclass cls,
		jdouble lat, jdouble lng) {
	const double kaabaLat = 21.4225 * RAD, kaabaLng = 39.8262 * RAD;
	double p = lat * RAD, dl = kaabaLng - lng * RAD;
	double bearing = fixAngle(atan2(sin(dl), cos(p) * tan(kaabaLat) - sin(p) * cos(dl)) * DEG);
	double a = pow(sin((kaabaLat - p) / 2), 2) + cos(p) * cos(kaabaLat) * pow(sin(dl / 2), 2);
	double distance = 2 * 6371.0 * asin(sqrt(a));
	jdouble out[2] = { bearing, distance };
	jdoubleArray result = (*env)->NewDoubleArray(env, 2);
	(*env)->SetDoubleArrayRegion(env, result, 0, 2, out);
	return result;
}
