/*
 * Holds a weekly schedule and several parallel lists, converts them to and from one JSON object,
 * and keeps that JSON in the app-private file LocalPriorityGames.json. saveJSON serializes through
 * parseToJSONString, writes the file, then stores version in the default SharedPreferences under
 * PriorityLogicVersion. loadFromJSON reads the file text through loadFromJSONString and fills a
 * new instance through parseFromJSONString, giving null when that returns -10. Every array field
 * starts null, so getDays, getTime and parseToJSONString need a successful parse or fields set by
 * hand first.
 */
package com.lornevan.priorityapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularityData implements Serializable {
    /**
     * One schedule row: day[i] holds the position assigned to day number i+1.
     */
    public static class WeekByCount implements Serializable {
        public byte[] day;
    }

    public static class ChildrenAds implements Serializable {
        public String[] alias;
        public String[] content;
    }

    /**
     * Written to preferences on save; parsing sets 0 when the key is absent.
     */
    public int     version;
    /**
     * Parsing sets 1 when the key is absent.
     */
    public int     delayUpdateDays;
    /**
     * Indexed by day of week minus one, as getTime reads it.
     */
    public int[]   triggerTime;
    public String[] languages;
    public String[] localTitle;
    public String[] localMessage;
    /**
     * Indexed by install count minus one, after the clamping in getDays.
     */
    public WeekByCount[] scheduleOfWeek;

    public String[] rating;
    public byte[]   isChildrens;
    public int[]    adsAlias;
    public String[] adsContent;

    /**
     * dayOfWeek is 1-based, so 1 reads triggerTime[0]; 0, or a value above triggerTime.length,
     * throws ArrayIndexOutOfBoundsException.
     */
    public long getTime(int dayOfWeek) {
        return triggerTime[dayOfWeek - 1];
    }

    /**
     * Returns the 1-based day numbers whose entry in the chosen row equals position. Position 0
     * returns an empty array before the schedule is read, so it matches no day even where a row
     * holds 0.
     */
    public int[] getDays(int position, int countInstalled) {
        if (position == 0) {
            return new int[0];
        }
        // Clamps to a valid row: with 3 rows, countInstalled 0 or 1 picks row 0 and countInstalled
        // 7 gives min(2, 6) = 2. At least one row is required, because an empty schedule still
        // clamps to index 0.
        countInstalled = Math.max(0, Math.min(scheduleOfWeek.length-1, countInstalled-1));
        WeekByCount wbc = scheduleOfWeek[countInstalled];
        ArrayList<Integer> tmp_days = new ArrayList<>();
        for (int i = 0; i < wbc.day.length; ++i) {
            // Example: row {0,2,2,1,0,0,0} with position 2 yields {2,3}.
            if (wbc.day[i] == position)
                tmp_days.add(i+1);
        }
        int[] days = new int[tmp_days.size()];
        for (int i = 0; i < days.length; ++i) {
            days[i] = tmp_days.get(i);
        }
        return days;
    }

    /**
     * Writes the same keys that parseFromJSONString reads, so a save and load round trip keeps
     * every field. On JSONException it logs and returns an empty string, which parseFromJSONString
     * rejects with -10. Each array field is iterated, so none may be null.
     */
    public String parseToJSONString() {
        String ret = "";

        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("version", version);
            jsonData.put("delayUpdateDays", delayUpdateDays);

            JSONArray jsonSchedule = new JSONArray();
            // Each row becomes an object with a single "day" array, matching the shape the parser
            // expects.
            for (int i = 0; i < scheduleOfWeek.length; ++i) {
                JSONArray jsonDay = new JSONArray();
                for (int k = 0; k < scheduleOfWeek[i].day.length; ++k)
                    jsonDay.put(scheduleOfWeek[i].day[k]);
                JSONObject tmp = new JSONObject();
                tmp.put("day", jsonDay);
                jsonSchedule.put(tmp);
            }
            jsonData.put("scheduleOfWeek", jsonSchedule);

            JSONArray jsonTrigTime = new JSONArray();
            for (int i = 0; i < triggerTime.length; ++i)
                jsonTrigTime.put(triggerTime[i]);
            jsonData.put("triggerTime", jsonTrigTime);

            // Object arrays go through getJSONArray; the primitive arrays around it need explicit
            // loops.
            jsonData.put("rating",   getJSONArray(rating));

            JSONArray jsonIsChild = new JSONArray();
            for (int i = 0; i < isChildrens.length; ++i)
                jsonIsChild.put(isChildrens[i]);
            jsonData.put("isChildrens", jsonIsChild);

            JSONArray jsonAds = new JSONArray();
            for (int i = 0; i < adsAlias.length; ++i)
                jsonAds.put(adsAlias[i]);

            jsonData.put("adsAlias",     jsonAds);
            jsonData.put("adsContent",   getJSONArray(adsContent));
            jsonData.put("languages",    getJSONArray(languages));
            jsonData.put("localTitle",   getJSONArray(localTitle));
            jsonData.put("localMessage", getJSONArray(localMessage));

            ret = jsonData.toString();
        } catch (JSONException e) {
            Log.e("PSV_Priority_App", "parseFromJSONString JSONException!: ", e);
        }
        return ret;
    }

    /**
     * Returns 0 on success and -10 for empty input or any JSONException. Only version and
     * delayUpdateDays are optional; a missing array key or a wrong element type fails the whole
     * parse. Fields assigned before the failure keep their new values, so a failed call can leave
     * this object partly overwritten.
     */
    public int parseFromJSONString(String json_str) {
        if (json_str.length() == 0)
            return -10;
        try {
            JSONObject jsonData = new JSONObject(json_str);
            version = jsonData.optInt("version", 0);
            delayUpdateDays = jsonData.optInt("delayUpdateDays", 1);

            JSONArray jsonSchedule = jsonData.getJSONArray("scheduleOfWeek");
            scheduleOfWeek = new WeekByCount[jsonSchedule.length()];
            for (int i = 0; i < jsonSchedule.length(); ++i) {
                JSONObject jsonTmp = jsonSchedule.getJSONObject(i);
                JSONArray jsonDay = jsonTmp.getJSONArray("day");
                WeekByCount week = new WeekByCount();
                week.day = new byte[jsonDay.length()];
                for (int k = 0; k < jsonDay.length(); ++k)
                    week.day[k] = (byte)jsonDay.getInt(k);
                scheduleOfWeek[i] = week;
            }

            JSONArray jsonTrigTime = jsonData.getJSONArray("triggerTime");
            triggerTime = new int[jsonTrigTime.length()];
            for (int i = 0; i < jsonTrigTime.length(); ++i)
                triggerTime[i] = jsonTrigTime.getInt(i);

            JSONArray jsonRating = jsonData.getJSONArray("rating");
            rating = new String[jsonRating.length()];
            for (int i = 0; i < jsonRating.length(); ++i)
                rating[i] = jsonRating.getString(i);

            JSONArray jsonIsChild = jsonData.getJSONArray("isChildrens");
            isChildrens = new byte[jsonIsChild.length()];
            for (int i = 0; i < jsonIsChild.length(); ++i)
                isChildrens[i] = (byte)jsonIsChild.getInt(i);

            JSONArray jsonAds = jsonData.getJSONArray("adsAlias");
            adsAlias = new int[jsonAds.length()];
            for (int i = 0; i < jsonAds.length(); ++i)
                adsAlias[i] = jsonAds.getInt(i);

            JSONArray jsonAdsContent = jsonData.getJSONArray("adsContent");
            adsContent = new String[jsonAdsContent.length()];
            for (int i = 0; i < jsonAdsContent.length(); ++i)
                adsContent[i] = jsonAdsContent.getString(i);

            JSONArray jsonLanguages = jsonData.getJSONArray("languages");
            languages = new String[jsonLanguages.length()];
            for (int i = 0; i < jsonLanguages.length(); ++i)
                languages[i] = jsonLanguages.getString(i);

            JSONArray jsonLTitle = jsonData.getJSONArray("localTitle");
            localTitle = new String[jsonLTitle.length()];
            for (int i = 0; i < jsonLTitle.length(); ++i)
                localTitle[i] = jsonLTitle.getString(i);

            JSONArray jsonLMsg = jsonData.getJSONArray("localMessage");
            localMessage = new String[jsonLMsg.length()];
            for (int i = 0; i < jsonLMsg.length(); ++i)
                localMessage[i] = jsonLMsg.getString(i);

        } catch (JSONException e) {
            Log.e("PSV_Priority_App", "parseFromJSONString JSONException!: ", e);
            return -10;
        }
        return 0;
    }

    /**
     * Replaces the whole file, because MODE_PRIVATE does not append. The version preference is
     * written only after the file is written and closed without an exception, so a failed write
     * leaves the stored version unchanged.
     */
    public void saveJSON(Context context) {
        try {
            FileOutputStream fos = context.openFileOutput("LocalPriorityGames.json", Context.MODE_PRIVATE);
            try {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
                // An empty string from a serialization failure is still written, and loading it
                // later gives null.
                outputStreamWriter.write(parseToJSONString());
                // Closing the writer flushes its buffered characters into fos before the finally
                // block closes fos.
                outputStreamWriter.close();
            } finally {
                fos.close();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefs.edit().putInt("PriorityLogicVersion", version).apply();
        } catch (FileNotFoundException e) {
            Log.e("PSV_Priority_App", "saveJSON File not found!: ", e);
        } catch (IOException e) {
            Log.e("PSV_Priority_App", "saveJSON Can not read file: ", e);
        }
    }

    /**
     * Joins lines without separators, which leaves JSON valid, because raw newlines in JSON can
     * only be whitespace between tokens. Returns an empty string when the file is missing or
     * unreadable.
     */
    public static String loadFromJSONString(Context context) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput("LocalPriorityGames.json");

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder builder = new StringBuilder();
                String receiveString;

                try {
                    while ( (receiveString = bufferedReader.readLine()) != null ) {
                        builder.append(receiveString);
                    }
                } finally {
                    // Closing the underlying stream in finally releases the file even when
                    // readLine throws.
                    inputStream.close();
                }
                ret = builder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("PSV_Priority_App", "loadFromJSONString File not found!: " + e.toString());
        } catch (IOException e) {
            Log.e("PSV_Priority_App", "loadFromJSONString Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * Returns null when the file is absent, empty or malformed, so callers must check the result
     * before use.
     */
    public static PopularityData loadFromJSON(Context context) {
        PopularityData pd = new PopularityData();
        String json_str = loadFromJSONString(context);
        if (pd.parseFromJSONString(json_str) == -10)
            pd = null;
        return pd;
    }

    /**
     * The type parameter accepts only object arrays, so int[] and byte[] fields are copied by the
     * explicit loops in parseToJSONString.
     */
    private <T> JSONArray getJSONArray(T[] ar) {
        JSONArray ret = new JSONArray();
        for (int i = 0; i < ar.length; ++i)
            ret.put(ar[i]);
        return ret;
    }
}
