/*
 * Writes settings and account rows through Prefs, Utils, DataBaseHandler and AllEmailAccessHelper,
 * then reads them back. Some reads go through a new instance, to show the values are stored and
 * not only held in an object. Unset keys are checked against their defaults before anything is
 * written.
 */
package com.example.allemailaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.example.allemailaccess.base.DataBaseHandler;
import com.example.allemailaccess.database.AllEmailAccessHelper;
import com.example.allemailaccess.model.EmailList;
import com.example.allemailaccess.utils.Prefs;
import com.example.allemailaccess.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/** What the app stores, read back as a later screen or process reads it. */
public class StoredSettingsTest extends AppTestCase {

    /**
     * Builds an account row whose id is also its name and host. The 2x2 bitmap lets a test confirm
     * the logo survives storage by checking its width.
     */
    private static EmailList row(String id, int position, String selected) {
        return new EmailList(id, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), id, "sub " + id,
                "https://" + id + ".example/", position, selected);
    }

    @Test
    public void settingsKeepTheirValuesAndDefaults() {
        assertEquals("none", Prefs.getStringPref(app, Prefs.SETTINGS.PREF_SAVE_PASSWORD, "none"));
        Prefs.setStringPref(app, Prefs.SETTINGS.PREF_SAVE_PASSWORD, "2468");
        Prefs.setBooleanPref(app, Prefs.SETTINGS.PREF_SHOW_PASSWORD, true);
        // Reads by the literal key names reach the values written through the SETTINGS constants.
        assertEquals("2468", Prefs.getStringPref(app, "PREF_SAVE_PASSWORD", ""));
        assertTrue(Prefs.getBooleanPref(app, "PREF_SHOW_PASSWORD", false));

        Utils utils = new Utils();
        // Defaults before any write: first time true, ads page count 3, count 1, theme "4", locale
        // "en_GB".
        assertTrue(utils.get_ISFIRSTTIME(app));
        assertEquals(3, utils.get_Pinpagecountads(app));
        assertEquals(1, utils.get_count(app));
        assertEquals("4", utils.get_Theme(app));
        assertEquals("en_GB", Utils.get_locale2(app));
        utils.set_ISFIRSTTIME(app, false);
        utils.set_Pinpagecount(app, 7);
        utils.set_timeout(app, 9);
        Utils.set_locale2(app, "fr_FR");
        assertFalse(new Utils().get_ISFIRSTTIME(app));
        assertEquals(7, utils.get_Pinpagecount(app));
        assertEquals(9, utils.get_timeout(app));
        // Setting the page count leaves the ads count at 3, so the two use separate keys.
        assertEquals(3, utils.get_Pinpagecountads(app));
        assertEquals("fr_FR", Utils.get_locale2(app));

        DataBaseHandler handler = DataBaseHandler.getInstance(app);
        assertTrue(handler.isDefaultFirstTime());
        assertTrue(handler.getFingerPrintEnabled());
        handler.setPattern("1478");
        handler.setLockType(1);
        handler.setBriefExitTime(5);
        handler.setLastExitTime(11L);
        // A new handler reads back the pattern, lock type and exit times written through the
        // singleton.
        DataBaseHandler later = new DataBaseHandler(app);
        assertEquals("1478", later.getPattern());
        assertEquals(1, later.getLockType());
        assertEquals(5, later.getBriefExitTime());
        assertEquals(11L, later.getLastExitTime());

        assertEquals("1.0", Utils.getAppVersion(app));
    }

    @Test
    public void accountRowsAreStoredSelectedAndReplaced() {
        AllEmailAccessHelper helper = AllEmailAccessHelper.getInstance(app);
        assertFalse(helper.isDatabaseItemSelected());
        helper.insertRow(row("b", 1, "false"));
        helper.insertRow(row("a", 0, "false"));
        // A null row is accepted and adds nothing; the later size check still finds two rows.
        helper.insertRow(null);
        ArrayList<EmailList> rows = helper.fetchAll();
        // Rows are sorted before indexing, so the checks do not depend on fetchAll's order.
        Collections.sort(rows);
        assertEquals("a", rows.get(0).uniqueId);
        assertEquals("sub b", rows.get(1).emailSubName);
        assertEquals("https://b.example/", rows.get(1).emailLink);
        assertEquals(2, rows.get(1).emailLogo.getWidth());

        // Selecting by id marks only "b", and the selected list then starts with it.
        helper.updateSelectedColoumn("b", "true");
        assertTrue(helper.isDatabaseItemSelected());
        assertEquals("b", helper.fetchAllSelectedList().get(0).uniqueId);

        rows.get(0).setChecked("true");
        rows.get(1).setChecked("false");
        // Writes each row's checked value back, so "b" becomes unselected and "a" selected.
        helper.updateSelectionColoumn(rows);
        assertEquals("a", helper.fetchAllSelectedList().get(0).uniqueId);

        // the same id again replaces its row
        helper.insertRow(row("a", 5, "false"));
        assertEquals(2, helper.fetchAll().size());
        // The replacement row carries "false", so re-inserting an id also overwrites its
        // selection, and no row is left selected.
        assertFalse(helper.isDatabaseItemSelected());
    }
}
