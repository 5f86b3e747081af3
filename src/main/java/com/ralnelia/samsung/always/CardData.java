/*
 * Turns the card configuration JSON into typed fields by reading every value as a string and
 * parsing it.
 */
package com.ralnelia.samsung.always;

import org.json.JSONObject;

class CardData {
    private static final String[] KEYS = {"cardkey", "ptype", "ptime", "dir", "surah", "ayah"};
    public String cardKey;
    public int pressType;
    public long pressTime;
    public float direction;
    public int surah;
    public int ayah;

    /**
     * Missing keys fall back to defaults: an empty key, zeros, and surah 1 ayah 1. A present but
     * non-numeric value makes the parse throw NumberFormatException out of the constructor.
     */
    public CardData(JSONObject obj) {
        this.cardKey = getStringOr(obj, KEYS[0], "");
        this.pressType = Integer.parseInt(getStringOr(obj, KEYS[1], "0"));
        this.pressTime = Long.parseLong(getStringOr(obj, KEYS[2], "0"));
        this.direction = Float.parseFloat(getStringOr(obj, KEYS[3], "0"));
        this.surah = Integer.parseInt(getStringOr(obj, KEYS[4], "1"));
        this.ayah = Integer.parseInt(getStringOr(obj, KEYS[5], "1"));
    }

    /**
     * A missing key makes getString throw; that is caught, so the default is returned.
     */
    private static String getStringOr(JSONObject obj, String key, String def) {
        try {
            String result = obj.getString(key);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
        }
        return def;
    }
}
