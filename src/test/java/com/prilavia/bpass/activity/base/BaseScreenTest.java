/*
 * Checks, with Robolectric, two things every screen depends on. A BaseActivity screen must come up
 * with a visible support action bar whose title view holds the screen's title string.
 * SecureSharedPreferences wrapped around an ordinary preferences file must read back a string, an
 * int and a boolean, while the file itself holds none of them in plain form.
 */
package com.prilavia.bpass.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prilavia.android.util.secure.SecureSharedPreferences;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.setting.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What every screen rests on: the action bar of BaseActivity and the encrypted preferences. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    @Test
    public void aBaseActivityScreenShowsItsActionBarWithItsTitle() {
        // setup() runs create, start and resume, so the action bar and title view exist before the
        // checks; the withdraw screen serves as the sample screen.
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        assertNotNull(screen.getSupportActionBar());
        assertTrue(screen.getSupportActionBar().isShowing());
        assertEquals(screen.getString(R.string.setting_withdraw),
                ((TextView) screen.findViewById(R.id.appbar_title)).getText().toString());
    }

    @Test
    public void securePreferencesReadBackWhatTheyStoreAndKeepNoPlainValue() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences file = context.getSharedPreferences("secure_test", Context.MODE_PRIVATE);
        SharedPreferences secure = new SecureSharedPreferences(context, file);
        // commit() writes synchronously, so the values are in the file before the second wrapper
        // reads it.
        secure.edit().putString("mnemonic", "abandon ability able").putInt("count", 7).putBoolean("lock", true).commit();

        // A second wrapper over the same file must return the same values, so reading back does
        // not rest on the first wrapper instance.
        SharedPreferences again = new SecureSharedPreferences(context, context.getSharedPreferences("secure_test", Context.MODE_PRIVATE));
        assertEquals("abandon ability able", again.getString("mnemonic", null));
        assertEquals(7, again.getInt("count", 0));
        assertTrue(again.getBoolean("lock", false));
        // The raw map of the underlying file is scanned: no entry may contain a word of the stored
        // phrase, nor be the plain text of 7 or true.
        for (Object stored : file.getAll().values()) {
            assertFalse(String.valueOf(stored).contains("abandon"));
            assertFalse(String.valueOf(stored).equals("7") || String.valueOf(stored).equals("true"));
        }
    }
}
