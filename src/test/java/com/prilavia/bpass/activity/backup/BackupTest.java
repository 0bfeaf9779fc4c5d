/*
 * Drives backup and restore through the app's screens under Robolectric, against a backup server
 * that StandInControl can query for what it stored. Each test starts from a fresh install, and
 * most sign up and then back up through IdentitySupport.backUp under a random id from newId. They
 * then either inspect the stored record and the backup history screen, or wipe the phone with
 * reinstall and walk restoreScreen from service selection to the password screen. Refusals are
 * checked by the alert or error text shown, by no next screen being started and by nothing being
 * stored.
 */
package com.prilavia.bpass.activity.backup;

import static com.prilavia.bpass.IdentitySupport.BACKUP;
import static com.prilavia.bpass.IdentitySupport.alert;
import static com.prilavia.bpass.IdentitySupport.backUp;
import static com.prilavia.bpass.IdentitySupport.message;
import static com.prilavia.bpass.IdentitySupport.nextScreen;
import static com.prilavia.bpass.IdentitySupport.open;
import static com.prilavia.bpass.IdentitySupport.press;
import static com.prilavia.bpass.IdentitySupport.shownAlert;
import static com.prilavia.bpass.IdentitySupport.signUp;
import static com.prilavia.bpass.IdentitySupport.tap;
import static com.prilavia.bpass.IdentitySupport.type;
import static com.prilavia.bpass.IdentitySupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilavia.bpass.IdentitySupport;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.SelectServiceActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.backup.PBE;
import com.prilavia.bpass.util.backup.PBEFile;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.stubs.StandInControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/** The backup jobs: back up under a new id, the backup screen, restore on a fresh install, and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * The password screen accepts this value, as the rules test shows by seeing it enable next.
     */
    private static final String PASSWORD = "secret-42a";

    private final Context context = ApplicationProvider.getApplicationContext();
    private KeyManager keys;

    @Before
    public void setUp() {
        IdentitySupport.freshInstall();
        keys = KeyManager.getInstance();
    }

    @Test
    public void backsUpUnderANewId() throws Exception {
        String did = signUp();
        String id = newId();
        BackupFinishActivity finish = open(BackupFinishActivity.class, backUp(id, PASSWORD));

        // The server returns the stored record as JSON text, and its keystore field is itself a
        // JSON string; Jackson parses that into a PBEFile, and decrypting it with PASSWORD must
        // give back exactly the management mnemonic.
        JsonObject stored = JsonParser.parseString((String) StandInControl.call(BACKUP, "backupOf", id)).getAsJsonObject();
        assertEquals(did, stored.get("did").getAsString());
        PBEFile keystore = new ObjectMapper().readValue(stored.get("keystore").getAsString(), PBEFile.class);
        assertEquals(keys.getManagementMnemonic(context), new String(PBE.decrypt(PASSWORD, keystore), StandardCharsets.UTF_8));
        // The id is also kept locally in the secure preferences under BACKUP_DATA, found as a
        // quoted JSON string; the empty default makes the check fail when nothing was kept.
        assertTrue(KeepinPreference.getInstance(context).getSecureSharedPreferences()
                .getString(BackupPasswordActivity.BACKUP_DATA, "").contains("\"" + id + "\""));

        // Confirming on the finish screen closes it.
        tap(finish, R.id.ok);
        assertTrue(finish.isFinishing());
    }

    @Test
    public void aTakenIdIsRefused() throws Exception {
        signUp();
        String id = newId();
        backUp(id, PASSWORD);

        // Trying the same id for a second backup brings up the duplicated-id alert and starts no
        // screen.
        InputBackupIdActivity input = open(InputBackupIdActivity.class, InputBackupIdActivity.createBackup(context));
        type(input, R.id.backup_id, id);
        tap(input, R.id.okBtn);
        assertEquals(context.getString(R.string.duplicated_backup_id), message(alert()));
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void backupIdAndPasswordMustMeetTheRulesAndMatch() throws Exception {
        signUp();
        InputBackupIdActivity input = open(InputBackupIdActivity.class, InputBackupIdActivity.createBackup(context));
        View ok = input.findViewById(R.id.okBtn);
        // Before any input the error line is already shown with the id description; each bad id
        // then disables ok and switches that text to the first id error.
        assertTrue(input.findViewById(R.id.errorMessage).isShown());
        assertEquals(context.getString(R.string.backup_id_desc), text(input.findViewById(R.id.errorMessage)));
        // abc1234 has seven characters and 123456789 only digits; the test expects both to be
        // refused.
        for (String bad : new String[]{"abc1234", "123456789"}) {
            type(input, R.id.backup_id, bad);
            assertFalse(bad, ok.isEnabled());
            assertEquals(context.getString(R.string.backup_id_error_1), text(input.findViewById(R.id.errorMessage)));
        }
        type(input, R.id.backup_id, "abcd1234");
        assertTrue(ok.isEnabled());

        String id = newId();
        BackupPasswordActivity screen = open(BackupPasswordActivity.class, BackupPasswordActivity.create(context, id));
        View next = screen.findViewById(R.id.next);
        // Each of these five passwords must leave next disabled, and PASSWORD then enables it.
        for (String bad : new String[]{"abc123", "abc 12345", "ab111cdef", "12345678", "abcd;1234"}) {
            type(screen, R.id.password, bad);
            assertFalse(bad, next.isEnabled());
        }
        type(screen, R.id.password, PASSWORD);
        assertTrue(next.isEnabled());
        tap(screen, R.id.next);
        // The first tap of next turns the same field into the confirmation step, which the verify
        // description shows.
        assertEquals(context.getString(R.string.backup_password_verify), text(screen.findViewById(R.id.desc)));
        type(screen, R.id.password, PASSWORD + "x");
        tap(screen, R.id.next);
        // A mismatch shows the password error text formatted with 1; once the main looper has run
        // its pending work, no screen has started and the server holds no backup under the id.
        assertEquals(context.getString(R.string.backup_password_error_desc, 1), text(screen.findViewById(R.id.errorMessage)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(StandInControl.call(BACKUP, "backupOf", id));
    }

    @Test
    public void theBackupIdIsKeptWithoutSurroundingSpaces() throws Exception {
        signUp();
        String id = newId();
        // An id padded with spaces is stored under the trimmed id.
        backUp(" " + id + " ", PASSWORD);
        assertNotNull(StandInControl.call(BACKUP, "backupOf", id));
    }

    @Test
    public void theBackupScreenShowsTheLastBackup() throws Exception {
        signUp();
        BackupActivity before = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ListView list = before.findViewById(R.id.list);
        // Rows are counted as adapter items minus header views, and there are none before any
        // backup.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());

        String id = newId();
        backUp(id, PASSWORD);
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ListView history = screen.findViewById(R.id.list);
        // The history is polled with until rather than read once, and the wait ends when exactly
        // one row is present.
        until("the backup history", () -> history.getAdapter().getCount() - history.getHeaderViewsCount() == 1);
        View row = history.getAdapter().getView(history.getHeaderViewsCount(), null, history);
        // The id shows its first three characters and an asterisk for each later one; a
        // 12-character id from newId therefore shows three characters followed by nine asterisks.
        assertEquals(id.substring(0, 3) + id.substring(3).replaceAll(".", "*"), text(row.findViewById(R.id.backup_id)));
        // The backup time is today's date in the pattern yyyy. M. d. for the default locale, which
        // ties the row to the backup just made.
        assertEquals(new SimpleDateFormat("yyyy. M. d.", Locale.getDefault()).format(new Date()), text(row.findViewById(R.id.backupTime)));
    }

    @Test
    public void restoresTheSameDidOnAFreshInstall() throws Exception {
        String did = signUp();
        String id = newId();
        backUp(id, PASSWORD);
        // reinstall wipes the key and the preferences, so only the backup held by the server can
        // bring the DID back.
        reinstall();

        RestorePasswordActivity restore = restoreScreen(id);
        type(restore, R.id.password, PASSWORD);
        tap(restore, R.id.ok);
        // With no push token kept, the push prompt comes first and is accepted here, then the
        // restore-finished notice follows.
        Dialog push = alert();
        assertEquals(context.getString(R.string.push_popup_enable), message(push));
        press(push, DialogInterface.BUTTON_POSITIVE);
        Dialog done = alert();
        assertEquals(context.getString(R.string.restore_finish), message(done));
        press(done, DialogInterface.BUTTON_POSITIVE);

        assertEquals(AuthMobileActivity.class.getName(), nextScreen(restore).getComponent().getClassName());
        assertEquals(did, keys.getDid(context));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        signUp();
        String id = newId();
        backUp(id, PASSWORD);
        reinstall();

        RestorePasswordActivity restore = restoreScreen(id);
        type(restore, R.id.password, PASSWORD + "x");
        tap(restore, R.id.ok);
        // A wrong password shows the error text with 1, disables ok, opens no dialog and restores
        // no identity.
        assertEquals(context.getString(R.string.backup_password_error_desc, 1), text(restore.findViewById(R.id.errorMessage)));
        assertFalse(restore.findViewById(R.id.ok).isEnabled());
        assertNull(shownAlert());
        assertFalse(keys.hasIdentity(context));
    }

    @Test
    public void anUnknownIdIsReported() throws Exception {
        // No sign-up happens here: a random id is unknown to the server, so the not-found alert
        // shows and no screen starts.
        InputBackupIdActivity input = open(InputBackupIdActivity.class, InputBackupIdActivity.createRestore(context));
        type(input, R.id.backup_id, newId());
        tap(input, R.id.okBtn);
        assertEquals(context.getString(R.string.restore_not_found_backup_id), message(alert()));
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void theRestoreChoiceOfEmailAsksForTheBackupToRestore() throws Exception {
        // The select screen gets RESTORE in its BACKUP_TYPE extra; tapping email opens the id
        // screen, and the not-found alert for an unknown id shows that screen is in restore mode.
        BackupSelectActivity select = open(BackupSelectActivity.class, new Intent(context, BackupSelectActivity.class)
                .putExtra(BackupSelectActivity.BACKUP_TYPE, BackupSelectActivity.BackupType.RESTORE));
        tap(select, R.id.email_backup);
        InputBackupIdActivity input = open(InputBackupIdActivity.class, nextScreen(select));
        type(input, R.id.backup_id, newId());
        tap(input, R.id.okBtn);
        assertEquals(context.getString(R.string.restore_not_found_backup_id), message(alert()));
    }

    /** Service selection → restore → the backup id → the password screen of that backup. */
    private RestorePasswordActivity restoreScreen(String id) throws Exception {
        SelectServiceActivity select = Robolectric.buildActivity(SelectServiceActivity.class).setup().get();
        // Every restore in this class passes through the restore button of service selection and
        // the id screen, so the password screen gets the backup that was found by its id.
        tap(select, R.id.restoreBtn);
        InputBackupIdActivity input = open(InputBackupIdActivity.class, nextScreen(select));
        type(input, R.id.backup_id, id);
        tap(input, R.id.okBtn);
        RestorePasswordActivity restore = open(RestorePasswordActivity.class, nextScreen(input));
        // The id screen must hand the found backup over in the backup_data extra.
        assertNotNull(restore.getIntent().getSerializableExtra("backup_data"));
        return restore;
    }

    /** Wipes what the app keeps on the phone, as uninstalling and installing again would. */
    private void reinstall() {
        // The key store and the app preferences are both cleared, and the main looper is idled so
        // posted work runs before the identity is checked as gone.
        keys.clear(context);
        KeepinPreference.getInstance(context).clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keys.hasIdentity(context));
    }

    private static String newId() {
        // bk plus the first ten hex digits of a random UUID with its dashes removed gives 12
        // lowercase letters and digits, new on each call so tests do not share ids at the server.
        return "bk" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    private static String text(View view) {
        // Works only for TextViews; any other view throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void restoreOnAPhoneThatKeepsAPushTokenFinishes() throws Exception {
        String did = signUp();
        String id = newId();
        backUp(id, PASSWORD);
        reinstall();
        // A push token is put back into the preferences after the wipe.
        KeepinPreference.getInstance(context).setValue(KeepinPreference.TOKEN_SET, "token-kept");

        RestorePasswordActivity restore = restoreScreen(id);
        type(restore, R.id.password, PASSWORD);
        tap(restore, R.id.ok);
        // With a token kept, no push prompt appears, so the first dialog is the restore-finished
        // notice.
        Dialog done = alert();
        assertEquals(context.getString(R.string.restore_finish), message(done));
        press(done, DialogInterface.BUTTON_POSITIVE);

        assertEquals(AuthMobileActivity.class.getName(), nextScreen(restore).getComponent().getClassName());
        assertEquals(did, keys.getDid(context));
    }
}
