/*
 * Checks that the SDK's state queries read back values written straight into stored preferences,
 * that play time stops counting between onPause and onResume, and that config lookups and the XML
 * and JSON reply parsers cope with normal, missing and malformed input.
 */
package com.android.antiaddiction.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.antiaddiction.builder.GameTimeBuilder;
import com.android.antiaddiction.utils.ConfigValueHandler;
import com.android.antiaddiction.utils.JSONParser;
import com.android.antiaddiction.utils.SPValueHandler;
import com.android.antiaddiction.utils.XMLParser;
import com.android.antiaddiction.utils.enumbean.AgeGroup;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Map;

public class StateTest extends SdkTestBase {

    @Test
    public void stateQueriesReadTheStoredState() {
        // Not every non-empty code counts as logged in: a two-character code is still rejected
        // here, while a three-character one is accepted.
        assertFalse(AntiAddictionSystemSDK.isLogined(activity));
        SPValueHandler.setUserCode(activity, "ab");
        assertFalse(AntiAddictionSystemSDK.isLogined(activity));
        SPValueHandler.setUserCode(activity, "abc");
        assertTrue(AntiAddictionSystemSDK.isLogined(activity));
        assertEquals("abc", AntiAddictionSystemSDK.getUserCode(activity));

        assertFalse(AntiAddictionSystemSDK.isAuthenticated(activity));
        SPValueHandler.setVerifyStatus(activity, "1");
        assertTrue(AntiAddictionSystemSDK.isAuthenticated(activity));

        // No stored age group gives unknown; "2" maps to nonage and "1" to adult.
        assertEquals(AgeGroup.unknown, AntiAddictionSystemSDK.isAdult(activity));
        SPValueHandler.setAgeGroup(activity, "2");
        assertEquals(AgeGroup.nonage, AntiAddictionSystemSDK.isAdult(activity));
        // Worked numbers: 100 seconds stored minus 40 run gives 60, while 140 run gives 0 rather
        // than -40, so the result does not go below zero.
        SPValueHandler.setRemainTimeLength(activity, "100");
        GameTimeBuilder.gameRunTime = 40;
        assertEquals(60, AntiAddictionSystemSDK.leftTimeOfCurrentUser(activity));
        GameTimeBuilder.gameRunTime = 140;
        assertEquals(0, AntiAddictionSystemSDK.leftTimeOfCurrentUser(activity));
        SPValueHandler.setAgeGroup(activity, "1");
        assertEquals(AgeGroup.adult, AntiAddictionSystemSDK.isAdult(activity));
        // An adult gets -1, even with 100 still stored as the remaining time.
        assertEquals(-1, AntiAddictionSystemSDK.leftTimeOfCurrentUser(activity));

        // With no group stored, the lookup returns -1.
        assertEquals(-1, AntiAddictionSystemSDK.getGroupId(activity));
        AntiAddictionSystemSDK.setGroupId(activity, 2);
        assertEquals(2, AntiAddictionSystemSDK.getGroupId(activity));
    }

    @Test
    public void nothingIsCountedWhilePaused() {
        offline();
        AntiAddictionSystemSDK.init(activity, callback);
        // Two idle seconds after init raise the counter from 0 to 2.
        idleSeconds(2);
        assertEquals(2, GameTimeBuilder.gameRunTime);
        AntiAddictionSystemSDK.onPause();
        idleSeconds(3);
        // The three paused seconds add nothing; after onResume, counting goes on from 2.
        assertEquals(2, GameTimeBuilder.gameRunTime);
        AntiAddictionSystemSDK.onResume();
        idleSeconds(1);
        assertEquals(3, GameTimeBuilder.gameRunTime);
    }

    @Test
    public void configAndRepliesAreRead() throws Exception {
        assertEquals("zy000", ConfigValueHandler.getChannel(activity));
        assertEquals("1000", ConfigValueHandler.getGameID(activity));

        String reply = "<?xml version=\"1.0\"?><IdentityInfo><AccountID> 10086 </AccountID><Username>u</Username></IdentityInfo>";
        Map<String, Object> parsed = XMLParser.parseXML(new ByteArrayInputStream(reply.getBytes("UTF-8")));
        // The root element's name keys a nested map, and the spaces around the text are trimmed.
        assertEquals("10086", ((Map<?, ?>) parsed.get("IdentityInfo")).get("AccountID"));

        // A missing key gives the default.
        assertEquals(0, JSONParser.getIntValueFromJSONObject(JSONParser.buildJSON("{\"error\":\"x\"}"), "code", 0));
        // Text that is not JSON gives the default instead of throwing.
        assertEquals(0, JSONParser.getIntValueFromJSONObject(JSONParser.buildJSON("not json"), "code", 0));
        // Null input still allows a lookup, which returns null.
        assertNull(JSONParser.getValueFromJSONObject(JSONParser.buildJSON(null), "error"));
    }
}
