/*
 * Stand-in for the native library "qurandata" behind com.ralnelia.quran.db.QuranData: the
 * Arabic text of each verse, read in order from the npm package quran-json installed beside
 * this file (QURAN_JSON is that package's dist/quran.json, set when the library is built).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define VERSE_COUNT 6236

static char *json = NULL;
static const char *verses[VERSE_COUNT];

/* Loads the file once and notes where each verse's "text" value starts. */
static int load(void) {
	if (json)
		return 1;
	FILE *f = fopen(QURAN_JSON, "rb");
	if (!f)
		return 0;
	fseek(f, 0, SEEK_END);
	long size = ftell(f);
	fseek(f, 0, SEEK_SET);
	char *data = malloc(size + 1);
	size_t read = fread(data, 1, size, f);
	fclose(f);
	data[read] = 0;
	const char *p = data;
	for (int i = 0; i < VERSE_COUNT; i++) {
		p = strstr(p, "\"text\":\"");
		if (!p) {
			free(data);
			return 0;
		}
		p += 8;
		verses[i] = p;
	}
	json = data;
	return 1;
}

static int hexValue(const char *p) {
	char hex[5] = { p[0], p[1], p[2], p[3], 0 };
	return (int) strtol(hex, NULL, 16);
}

/* Decodes one JSON string value (UTF-8 with escapes) into UTF-16 units; returns their count. */
static int decode(const char *p, jchar *out) {
	int n = 0;
	while (*p && *p != '"') {
		unsigned char c = (unsigned char) *p;
		if (c == '\\') {
			char e = p[1];
			if (e == 'u') {
				out[n++] = (jchar) hexValue(p + 2);
				p += 6;
				continue;
			}
			out[n++] = e == 'n' ? '\n' : e == 't' ? '\t' : e;
			p += 2;
		} else if (c < 0x80) {
			out[n++] = c;
			p++;
		} else {
			int len = c >= 0xF0 ? 4 : c >= 0xE0 ? 3 : 2;
			unsigned int cp = c & (0xFF >> (len + 1));
			for (int i = 1; i < len; i++)
				cp = (cp << 6) | (p[i] & 0x3F);
			if (cp >= 0x10000) {
				cp -= 0x10000;
				out[n++] = (jchar) (0xD800 + (cp >> 10));
				out[n++] = (jchar) (0xDC00 + (cp & 0x3FF));
			} else {
				out[n++] = (jchar) cp;
			}
			p += len;
		}
	}
	return n;
}

JNIEXPORT jcharArray JNICALL Java_com_ralnelia_quran_db_QuranData_getQuranDataAt(JNIEnv *env, jclass cls, jint index) {
	if (index < 0 || index >= VERSE_COUNT || !load())
		return NULL;
	const char *end = verses[index];
	while (*end && *end != '"')
		end += (*end == '\\') ? 2 : 1;
	jchar *text = malloc(sizeof(jchar) * (end - verses[index] + 1));
	int n = decode(verses[index], text);
	jcharArray result = (*env)->NewCharArray(env, n);
	(*env)->SetCharArrayRegion(env, result, 0, n, text);
	free(text);
	return result;
}
