/*
 * Stores typed values in one private SharedPreferences file. Every save goes through the single
 * editor made in the constructor and then calls apply, which updates memory at once and writes to
 * disk in the background. Getters return a default when the key is missing: false, 0, 0.0 or an
 * empty string.
 */
package com.rallelin.youhuu.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context c) {
        if (sharedPreferences == null)
            sharedPreferences = c.getSharedPreferences("com.youhuu.rallelin.com", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void saveBooleanData(String key,Boolean value){
        editor.putBoolean(key,value);
        editor.apply();
    }

    /**
     * SharedPreferences has no double type, so the double's raw bits are stored as a long.
     * getDoubleData turns them back into the exact same value, so 1.5 comes back as 1.5.
     */
    public void saveDoubleData(String key, double value){
        editor.putLong(key, Double.doubleToLongBits(value));
        editor.apply();
    }

    public void saveFloatData(String key,float value){
        editor.putFloat(key, value);
        editor.apply();
    }

    public void saveIntData(String key,int value){
        editor.putInt(key, value);
        editor.apply();
    }

    public void saveLongData(String key,long value){
        editor.putLong(key, value);
        editor.apply();
    }

    public void saveStringData(String key,String value)
    {
        editor.putString(key, value);
        editor.apply();
    }

    public boolean getBooleanData(String key){
        return sharedPreferences.getBoolean(key, false);
    }

    public Double getDoubleData(String key){
        // The default is the bit pattern of 0.0, so a missing key gives 0.0. A key saved with
        // saveLongData would have its bits read back as a double.
        return Double.longBitsToDouble(sharedPreferences.getLong(key, Double.doubleToLongBits(0.00)));
    }

    public Float getFloatData(String key){
        return sharedPreferences.getFloat(key, 0);
    }
    public int getIntData(String key){
        return sharedPreferences.getInt(key, 0);
    }

    public long getLongData(String key){
        return sharedPreferences.getLong(key, 0);
    }

    public String getStringData(String key){
        return sharedPreferences.getString(key, "");
    }
}
