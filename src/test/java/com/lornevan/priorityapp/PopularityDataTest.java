/*
 * Checks PopularityData parsing, JSON round trip, storage in app preferences and schedule lookups,
 * all against one fixed JSON document with two schedule rows and seven trigger times.
 */
package com.lornevan.priorityapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopularityDataTest {
    private static final String JSON = "{\"version\":7,\"delayUpdateDays\":3,"
            + "\"scheduleOfWeek\":[{\"day\":[1,2,1,0,0,2,1]},{\"day\":[2,1,2,1,2,1,2]}],"
            + "\"triggerTime\":[36000,36100,36200,36300,36400,36500,36600],"
            + "\"rating\":[\"5\",\"4\"],\"isChildrens\":[1,0],\"adsAlias\":[10,11],\"adsContent\":[\"a\",\"b\"],"
            + "\"languages\":[\"en\",\"de\"],\"localTitle\":[\"Play\",\"Spielen\"],\"localMessage\":[\"Hi\",\"Hallo\"]}";

    private static PopularityData parsed() {
        PopularityData data = new PopularityData();
        // 0 means the document parsed.
        assertEquals(0, data.parseFromJSONString(JSON));
        return data;
    }

    @Test
    public void parsesAndRoundTripsJson() {
        PopularityData data = parsed();
        assertEquals(7, data.version);
        assertEquals(3, data.delayUpdateDays);
        assertArrayEquals(new String[]{"Play", "Spielen"}, data.localTitle);
        assertArrayEquals(new int[]{10, 11}, data.adsAlias);

        String json = data.parseToJSONString();
        PopularityData again = new PopularityData();
        assertEquals(0, again.parseFromJSONString(json));
        // Writing, re-parsing and writing again gives the same string.
        assertEquals(json, again.parseToJSONString());
    }

    @Test
    public void emptyOrMalformedJsonGivesMinusTen() {
        assertEquals(-10, new PopularityData().parseFromJSONString(""));
        // A document without the array fields fails the same way an empty string does.
        assertEquals(-10, new PopularityData().parseFromJSONString("{\"version\":1}"));
    }

    @Test
    public void savesAndReloadsFromAppStorage() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing has been saved yet, so loading gives null.
        assertNull(PopularityData.loadFromJSON(context));

        PopularityData data = parsed();
        data.saveJSON(context);
        PopularityData loaded = PopularityData.loadFromJSON(context);

        assertEquals(data.parseToJSONString(), loaded.parseToJSONString());
        // Saving also stores the version under PriorityLogicVersion.
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(context).getInt("PriorityLogicVersion", 0));
    }

    @Test
    public void schedulePicksTheRowByInstalledCount() {
        PopularityData data = parsed();
        // Installed count 1 picks row 0, [1,2,1,0,0,2,1], and position 1 matches days 1, 3 and 7;
        // count 9 gives the same days as count 2, that is the second row's.
        assertArrayEquals(new int[]{1, 3, 7}, data.getDays(1, 1));
        assertArrayEquals(new int[]{1, 3, 5, 7}, data.getDays(2, 2));
        assertArrayEquals(new int[]{1, 3, 5, 7}, data.getDays(2, 9));
        // Position 0 gives no days, even though row 0 has 0 on days 4 and 5.
        assertArrayEquals(new int[0], data.getDays(0, 1));
        // getTime counts days from 1: day 1 reads the first trigger time and day 7 the last.
        assertEquals(36000, data.getTime(1));
        assertEquals(36600, data.getTime(7));
    }
}
