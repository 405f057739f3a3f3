/*
 * Checks the parsing and formatting rules behind the profile screens, calling activity and profile
 * objects directly: notification filter text to switches and back, selected dojos to a braced id
 * list, trophy counting, and UserProfile's reading of a JSON string. Only the settings test starts
 * an activity, and it waits for the switches to exist before calling SetSwitches.
 */
package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import org.json.JSONArray;
import org.junit.Test;

public class ProfileRulesTest extends AppTest {
    static boolean checked(SettingsActivity settings, int id) {
        return ((Switch) settings.findViewById(id)).isChecked();
    }

    @Test
    public void filtersParseIntoSwitchesAndBackIntoAList() throws Exception {
        signedIn("me", "{}");
        SettingsActivity settings = start(SettingsActivity.class);
        waitFor(() -> settings.switches != null);
        // The listed ids are the switches turned off: 1 and 3 are filtered out and 2 is absent, so
        // only newComment stays on.
        settings.SetSwitches("{\"filtered_out_notifications\":\"[1,3]\"}");
        assertFalse(checked(settings, R.id.medAlert));
        assertTrue(checked(settings, R.id.newComment));
        assertFalse(checked(settings, R.id.newArticle));
        // getAlertSettings writes the switches that are off back as a list without brackets.
        assertEquals("1,3", settings.getAlertSettings());
        settings.SetSwitches("{\"filtered_out_notifications\":\"[]\"}");
        assertTrue(checked(settings, R.id.medAlert) && checked(settings, R.id.newArticle));
        assertEquals("", settings.getAlertSettings());
        // Matching compares the strings exactly: " 3" with a leading space does not match "3".
        assertFalse(settings.isFilteredOut("3", new String[] {" 3"}));
        // After empty input the alert list reads empty rather than keeping the earlier filters.
        settings.SetSwitches("");
        assertEquals("", settings.getAlertSettings());
    }

    @Test
    public void dojoListHoldsTheSelectedIdsInBraces() {
        EditProfileActivity edit = new EditProfileActivity();
        edit.Dojos = new Dojo[3];
        for (int i = 0; i < 3; i++) {
            // i != 1 leaves only the second dojo unselected, so ids 1 and 3 come out.
            edit.Dojos[i] = new Dojo(i + 1, "", "", 0, "", "", true, i, i != 1, null, null, null);
        }
        assertEquals("{1,3}", edit.getDojoList());
        edit.Dojos[0].selected = edit.Dojos[2].selected = false;
        assertEquals("{}", edit.getDojoList());
    }

    @Test
    public void trophiesCountTheShownOnesAndNoneWhenAnEntryIsBroken() throws Exception {
        ProfileActivity profile = new ProfileActivity();
        // An entry without a hidden key counts as shown, so two of the three entries count.
        assertEquals(2, profile.countTrue(new JSONArray("[{\"hidden\":true},{\"hidden\":false},{}]")));
        // The non-object entry 7 makes the whole count 0, not 1.
        assertEquals(0, profile.countTrue(new JSONArray("[{\"hidden\":false},7]")));
    }

    @Test
    public void profileReadsItsFieldsAndTheBracketedDojos() {
        UserProfile kim = new UserProfile(app, "{\"username\":\"kim\",\"gender_id\":2,\"dojos\":\"[4,17]\"}");
        assertEquals("kim", kim.username);
        assertEquals(2, kim.gender_id);
        // A missing email reads as an empty string, while a missing username stays null.
        assertEquals("", kim.email);
        assertTrue(kim.hasDojo("4") && kim.hasDojo("17"));
        assertFalse(kim.hasDojo("1"));
        // An empty dojos string matches nothing, not even the empty id.
        assertFalse(new UserProfile(app, "{\"dojos\":\"\"}").hasDojo(""));
        UserProfile none = new UserProfile(app, "");
        assertNull(none.username);
        assertFalse(none.hasDojo("1"));
    }
}
