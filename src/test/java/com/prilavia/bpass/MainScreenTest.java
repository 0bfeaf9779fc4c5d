/*
 * Drives the main screen of a signed-up user through Robolectric: the home tab's cards and
 * favourites, the service list, detail pages, sign-in and push history, settings, events, QR
 * routing and the notice pages. setUp wipes the phone, signs up a user and keeps that user's DID.
 * Tests then seed data held outside the app with StandInControl.call before building any activity.
 * A screen is followed by reading the intent that the current activity started last and building
 * the next activity from that intent. Network answers arrive asynchronously, so steps wait with
 * idle, idleFor or idleUntil before they assert.
 */
package com.prilavia.bpass;

import static com.prilavia.bpass.MainScreenSupport.idle;
import static com.prilavia.bpass.MainScreenSupport.idleFor;
import static com.prilavia.bpass.MainScreenSupport.idleUntil;
import static com.prilavia.bpass.MainScreenSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavia.bpass.activity.LicenseWebViewActivity;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.PushListActivity;
import com.prilavia.bpass.activity.QRCodeScanActivity;
import com.prilavia.bpass.activity.authVerify.RequestAuthActivity;
import com.prilavia.bpass.activity.cityhall.InternalSpLicenseActivity;
import com.prilavia.bpass.activity.home.RepresentActivity;
import com.prilavia.bpass.activity.home.SelectCardActivity;
import com.prilavia.bpass.activity.home.ServiceAuthHistoryActivity;
import com.prilavia.bpass.activity.home.ServiceDetailActivity;
import com.prilavia.bpass.activity.home.ServiceListEditActivity;
import com.prilavia.bpass.activity.main.HomeFragment;
import com.prilavia.bpass.activity.main.ServiceFragment;
import com.prilavia.bpass.activity.main.SettingFragment;
import com.prilavia.bpass.activity.pincode.AppLockBase;
import com.prilavia.bpass.activity.setting.SettingActivity;
import com.prilavia.bpass.activity.verification.AAWebViewActivity;
import com.prilavia.bpass.adapter.SectionServiceEditRecyclerViewAdapter;
import com.prilavia.bpass.adapter.SectionServiceRecyclerViewAdapter;
import com.prilavia.bpass.adapter.SelectCardRecyclerViewAdapter;
import com.prilavia.bpass.adapter.ServiceRecyclerViewAdapter;
import com.prilavia.bpass.api.pushAPI.PushAPI;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.widget.EventDialog;
import com.prilavia.stubs.StandInControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The main screen of a signed-up user and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Class names handed to StandInControl.call to seed or read push messages, events and sign-in
     * records.
     */
    private static final String PUSH = "com.prilavia.stubs.PushStandIn";
    private static final String STATIC = "com.prilavia.stubs.StaticStandIn";
    private static final String AUTH = "com.prilavia.stubs.AuthStandIn";
    /**
     * Id of the service whose detail page shows "City portal"; tests use it for the detail pager
     * and for sign-in history.
     */
    private static final String PORTAL = "99d9371c-77df-11ea-972f-0a0f3ad235f2";

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * DID of the user signed up in setUp; tests address push messages, sign-in records and server
     * lookups to it.
     */
    private String did;

    /**
     * The wipe comes before the sign-up so no card, preference or key from an earlier test is left
     * behind.
     */
    @Before
    public void setUp() throws Exception {
        MainScreenSupport.freshPhone();
        did = MainScreenSupport.signedUpUser(context);
        // No event is running unless a test puts one up.
        StandInControl.call(STATIC, "clearEvents");
    }

    /**
     * The home tab counts three cards: the library card, the mobile card and the card issued from
     * the Haeundae page.
     */
    @Test
    public void mainScreenShowsIssuedCardsAndFavouriteServices() throws Exception {
        MainScreenSupport.issue(context, MainScreenSupport.LIBRARY, "NameCredential", "Hong Gildong", "UserNoCredential", "L-0042");
        // A senior's Haeundae card from the district's page: the issuer grades the presented birth date.
        MainScreenSupport.issue(context, "mobile", "NameCredential", "Hong Gildong", "DateOfBirthCredential", "19500102",
                "MobileNumberCredential", "01012345678", "CiCredential", "ci-0001");
        // issueFromPage runs the Haeundae page in AAWebViewActivity and confirms with the PIN; it
        // comes after the mobile card issue, which carries the birth date 19500102.
        SignInSupport.issueFromPage(AAWebViewActivity.create(context, MainScreenSupport.HAEUNDAE), MainScreenSupport.PIN);
        MainActivity main = startMain();

        // texts.toString() is the failure message, so a missing count prints every string that was
        // found.
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.main_card_count, 3)));
        assertTrue(texts.contains("L-0042"));
        // The card image is checked by the drawable resource it was built from; the senior image
        // is expected because the presented birth year is 1950.
        assertEquals(R.drawable.haeundae_senior, shadowOf(((ImageView) main.findViewById(R.id.type)).getDrawable()).getCreatedFromResId());
        List<String> favourites = ids(((ServiceRecyclerViewAdapter) list(fragment(main, HomeFragment.class), R.id.service_list).getAdapter()).getItems());
        // Comparing sets ignores both order and duplicates, so the size check of 4 below is what
        // rules out a favourite appearing twice.
        assertEquals(new HashSet<>(Arrays.asList("5933e64b-cb34-11ea-9e0f-020c6496fbdc", "0d754160-cb35-11ea-9e0f-020c6496fbdc",
                PORTAL, "6a0b67fc-cb45-11ea-9e0f-020c6496fbdc")), new HashSet<>(favourites));
        assertEquals(4, favourites.size());
    }

    /**
     * Issued tab, favourite toggle in the card view, favourites tab count, then reordering in
     * ServiceListEditActivity and removing the favourite again.
     */
    @Test
    public void serviceListByTabFavouriteToggleAndOrderEditSaved() throws Exception {
        MainScreenSupport.issue(context, MainScreenSupport.LIBRARY, "NameCredential", "Hong Gildong", "UserNoCredential", "L-0042");
        MainActivity main = startMain();
        IdentitySupport.click(main.findViewById(R.id.service));
        idle();
        Fragment services = fragment(main, ServiceFragment.class);
        RecyclerView list = list(services, R.id.service_list);

        IdentitySupport.click(services.getView().findViewById(R.id.issued));
        idle();
        // The issued tab's first section holds the mobile card and the library card; compared as
        // sets, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("mobile", MainScreenSupport.LIBRARY)), new HashSet<>(ids(sections(list).get(0))));

        // In the card view, the heart of the library card makes it a favourite.
        IdentitySupport.click(services.getView().findViewById(R.id.change_list_type));
        idle();
        // The library card's position within the first section is used directly as the adapter
        // position for row().
        int library = ids(sections(list).get(0)).indexOf(MainScreenSupport.LIBRARY);
        IdentitySupport.click(row(list, library).findViewById(R.id.favorite));
        idle();
        // A newly hearted service goes to the front of the saved favourites, as get(0) checks.
        assertEquals(MainScreenSupport.LIBRARY, new CommonServicePreference(context).getFavorites().get(0));

        IdentitySupport.click(services.getView().findViewById(R.id.fav));
        idle();
        List<String> favourites = ids(sections(list).get(0));
        // The favourites tab shows five entries, and the count label must agree with that list
        // size.
        assertEquals(5, favourites.size());
        assertTrue(((TextView) services.getView().findViewById(R.id.count)).getText().toString().contains("5"));

        // Edit order: the first two favourites swap places and the order is saved on OK.
        IdentitySupport.click(services.getView().findViewById(R.id.edit));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceListEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is built from the intent the services tab started, so it gets exactly what
        // the tab passed.
        Activity editor = Robolectric.buildActivity(ServiceListEditActivity.class, edit).setup().get();
        SectionServiceEditRecyclerViewAdapter adapter = (SectionServiceEditRecyclerViewAdapter) ((RecyclerView) editor.findViewById(R.id.list)).getAdapter();
        // onItemMove(0, 1) moves the first favourite into second place; for two neighbours this
        // equals the swap done on expected below.
        adapter.onItemMove(0, 1);
        IdentitySupport.click(editor.findViewById(R.id.ok));
        assertTrue(editor.isFinishing());
        List<String> expected = new ArrayList<>(favourites);
        Collections.swap(expected, 0, 1);
        // The new order is checked twice: in the ServiceDataSet singleton and in the preference
        // under list type 1, whose first list must be the favourites order.
        assertEquals(expected, ids(ServiceDataSet.getInstance().getFavoriteList()));
        assertEquals(expected, new CommonServicePreference(context).getServiceListOrderList(1).get(0));

        // Taking the heart off removes it from the favourites again.
        int index = ids(sections(list).get(0)).indexOf(MainScreenSupport.LIBRARY);
        IdentitySupport.click(row(list, index).findViewById(R.id.favorite));
        idle();
        assertFalse(new CommonServicePreference(context).getFavorites().contains(MainScreenSupport.LIBRARY));
    }

    /**
     * The service list passes every listed id to ServiceDetailActivity, which pages through them
     * starting at the tapped service.
     */
    @Test
    public void serviceDetailPageOpensFromTheServiceList() throws Exception {
        MainActivity main = startMain();
        IdentitySupport.click(main.findViewById(R.id.service));
        idle();
        Fragment services = fragment(main, ServiceFragment.class);
        RecyclerView list = list(services, R.id.service_list);
        // All sections flattened in order; this flattened order is what the intent carries in
        // "service_ids".
        List<CommonItemBase> all = new ArrayList<>();
        sections(list).forEach(all::addAll);
        // Adapter positions can hold null items, so the search checks for null and keeps the
        // position of PORTAL's row.
        int portal = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CommonItemBase item = ((SectionServiceRecyclerViewAdapter) list.getAdapter()).getItem(i);
            if (item != null && PORTAL.equals(item.id())) portal = i;
        }
        IdentitySupport.click(row(list, portal));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ids(all), detail.getStringArrayListExtra("service_ids"));

        Activity page = Robolectric.buildActivity(ServiceDetailActivity.class, detail).setup().get();
        assertTrue(texts(page).contains("City portal"));
        ViewPager2 pager = page.findViewById(R.id.viewpager);
        // The pager opens at PORTAL's index in the flattened id list, which can differ from its
        // adapter position when null rows come first.
        assertEquals(ids(all).indexOf(PORTAL), pager.getCurrentItem());
        IdentitySupport.click(page.findViewById(R.id.next));
        idle();
        // Next moves exactly one page, from index k to k + 1, and the new page shows that item's
        // name.
        assertEquals(ids(all).indexOf(PORTAL) + 1, pager.getCurrentItem());
        assertTrue(texts(page).contains(all.get(pager.getCurrentItem()).name()));
    }

    /**
     * Chooses the Busan citizen card as the representative card and picks card design 2, then
     * checks that both choices are saved and shown again on reopening.
     */
    @Test
    public void representativeCardAndCardBackgroundChosenAndKept() throws Exception {
        MainScreenSupport.issue(context, MainScreenSupport.BUSAN_CITIZEN, "NameCredential", "Hong Gildong", "DateOfBirthCredential", "19900102");
        MainScreenSupport.issue(context, MainScreenSupport.LIBRARY, "NameCredential", "Hong Gildong", "UserNoCredential", "L-0042");
        // The detail screen gets a one-item list, so its menu acts on the Busan citizen card.
        Activity detail = Robolectric.buildActivity(ServiceDetailActivity.class, ServiceDetailActivity.create(context,
                Collections.singletonList(MainScreenSupport.BUSAN_CITIZEN), MainScreenSupport.BUSAN_CITIZEN)).setup().get();

        // Menu item 2 opens the representative card chooser.
        shadowOf(detail).clickMenuItem(2);
        Intent represent = shadowOf(detail).getNextStartedActivity();
        assertEquals(RepresentActivity.class.getName(), represent.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(RepresentActivity.class, represent).setup().get();
        RecyclerView cards = chooser.findViewById(R.id.list);
        SelectCardRecyclerViewAdapter adapter = (SelectCardRecyclerViewAdapter) cards.getAdapter();
        int busan = -1;
        // Finds the chooser row whose card id is the Busan citizen card; the last match wins.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (MainScreenSupport.BUSAN_CITIZEN.equals(adapter.getItem(i).getItemBase().id())) busan = i;
        }
        IdentitySupport.click(row(cards, busan));
        IdentitySupport.click(chooser.findViewById(R.id.ok));
        // OK returns RESULT_OK and stores the chosen card id in CommonServicePreference.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(MainScreenSupport.BUSAN_CITIZEN, new CommonServicePreference(context).getRepresentativeCard());
        // Reopening with the same intent must preselect the stored card.
        Activity again = Robolectric.buildActivity(RepresentActivity.class, represent).setup().get();
        assertEquals(MainScreenSupport.BUSAN_CITIZEN,
                ((SelectCardRecyclerViewAdapter) ((RecyclerView) again.findViewById(R.id.list)).getAdapter()).getSelectedItem().getItemBase().id());

        // Menu item 3 opens the card design chooser.
        shadowOf(detail).clickMenuItem(3);
        Intent design = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectCardActivity.class.getName(), design.getComponent().getClassName());
        Activity designs = Robolectric.buildActivity(SelectCardActivity.class, design).setup().get();
        ((ViewPager2) designs.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        IdentitySupport.click(designs.findViewById(R.id.ok));
        // OK stores the current page index, 2, as the Busan citizen card design.
        assertEquals(2, new CommonServicePreference(context).getBusanCitizenCardIndex());
        Activity reopened = Robolectric.buildActivity(SelectCardActivity.class, design).setup().get();
        assertEquals(2, ((ViewPager2) reopened.findViewById(R.id.viewpager)).getCurrentItem());
        // Cancel on the reopened chooser leaves the stored index at 2.
        IdentitySupport.click(reopened.findViewById(R.id.cancel));
        assertEquals(2, new CommonServicePreference(context).getBusanCitizenCardIndex());
    }

    /**
     * Three sign-in records exist for PORTAL: two for this DID, an hour and a minute old, and one
     * for another DID made of 64 "f" characters.
     */
    @Test
    public void signInHistoryOfAServiceIsFetchedWithASignedRequest() throws Exception {
        long now = System.currentTimeMillis();
        StandInControl.call(AUTH, "recordAuth", did, PORTAL, "1", now - 3_600_000L);
        StandInControl.call(AUTH, "recordAuth", did, PORTAL, "1", now - 60_000L);
        StandInControl.call(AUTH, "recordAuth", "did:meta:" + "f".repeat(64), PORTAL, "1", now);
        Activity detail = Robolectric.buildActivity(ServiceDetailActivity.class, ServiceDetailActivity.create(context,
                Collections.singletonList(PORTAL), PORTAL)).setup().get();

        shadowOf(detail).clickMenuItem(1);
        Intent history = shadowOf(detail).getNextStartedActivity();
        assertEquals(ServiceAuthHistoryActivity.class.getName(), history.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ServiceAuthHistoryActivity.class, history).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // idleUntil waits for two rows, then idleFor(1000) gives any later answer time to add
        // rows, so a count of 2 shows the other DID's record never appears.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        idleFor(1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(screen).contains("Sign in"));
        // A good answer keeps the history screen open, unlike the refused case below.
        assertFalse(screen.isFinishing());
    }

    /**
     * A history request signed with a key that the chain does not hold for the DID ends in an
     * error dialog whose OK closes the screen.
     */
    @Test
    public void signInHistoryRefusedForAKeyNotOnTheChainClosesTheScreen() throws Exception {
        // Another phone's identity: the DID is kept, but the key is not the one the chain holds.
        String foreign = did;
        // After the wipe a new user signs up with a new key; setIdentity then pairs the first
        // user's DID with the new user's mnemonic.
        MainScreenSupport.freshPhone();
        MainScreenSupport.signedUpUser(context);
        String mnemonic = com.prilavia.metadium.core.crypto.KeyManager.getInstance().getManagementMnemonic(context);
        com.prilavia.metadium.core.crypto.KeyManager.getInstance().setIdentity(context, foreign, mnemonic);
        Activity screen = Robolectric.buildActivity(ServiceAuthHistoryActivity.class,
                ServiceAuthHistoryActivity.create(context, PORTAL)).setup().get();
        // Waits for the network error dialog, matched by its message with the "[dialog] " prefix
        // that texts uses for dialog text.
        idleUntil(() -> AppStart.shownDialog() != null && texts(screen).contains("[dialog] " + context.getString(R.string.error_network_description)));
        // Pressing the dialog's positive button is what finishes the screen.
        IdentitySupport.click(((android.app.AlertDialog) AppStart.shownDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        idle();
        assertTrue(screen.isFinishing());
    }

    /**
     * One message is two hours old, the last read time is one hour ago, and two messages are one
     * minute and 30 seconds old, so two count as unread while the list holds all three.
     */
    @Test
    public void pushHistoryShowsTheUnreadCount() throws Exception {
        long now = System.currentTimeMillis();
        StandInControl.call(PUSH, "send", did, "city", "Library week starts", now - 7_200_000L);
        KeepinPreference.getInstance(context).setValue(PushListActivity.LAST_READ_TIME, now - 3_600_000L);
        StandInControl.call(PUSH, "send", did, "city", "New bus line", now - 60_000L);
        StandInControl.call(PUSH, "send", did, "city", "Card expires soon", now - 30_000L);
        MainActivity main = startMain();

        IdentitySupport.click(main.findViewById(R.id.notification));
        Intent pushList = shadowOf(main).getNextStartedActivity();
        assertEquals(PushListActivity.class.getName(), pushList.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PushListActivity.class, pushList).setup().get();
        TextView unread = screen.findViewById(R.id.unread);
        idleUntil(() -> unread.getText().toString().equals(context.getString(R.string.pushlist_unread, 2)));
        android.widget.ListView list = screen.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());

        // The screen is left with back before reopening; the reopened screen then shows
        // pushlist_read_all, so none of the three counts as unread any more.
        screen.onBackPressed();
        Activity later = Robolectric.buildActivity(PushListActivity.class, pushList).setup().get();
        TextView unreadLater = later.findViewById(R.id.unread);
        // Waits until the reopened list has an adapter, meaning the messages have loaded, before
        // reading the label.
        idleUntil(() -> ((android.widget.ListView) later.findViewById(R.id.list)).getAdapter() != null);
        assertEquals(context.getString(R.string.pushlist_read_all), unreadLater.getText().toString());
    }

    @Test
    public void pushHistoryIsRefusedWithoutTheDidsSignature() throws Exception {
        // The stand-in only serves a DID's messages to that DID's key: a forged DID header fails.
        StandInControl.call(PUSH, "send", did, "city", "Private notice", System.currentTimeMillis());
        // The request is built by hand with the DID, a TIMESTAMP in seconds and a SIG of 65
        // repeated bytes in hex that the DID's key did not make, so a 401 is expected.
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("https://svc.push.example/api/v1/message?did=" + did + "&max=36")
                .header("DID", did).header("TIMESTAMP", String.valueOf(System.currentTimeMillis() / 1000L))
                .header("SIG", "0x" + "11".repeat(65)).build()).execute();
        assertEquals(401, response.code());
    }

    /**
     * App lock switch: turning it on takes one click, the setting survives reopening, and turning
     * it off first asks for the PIN.
     */
    @Test
    public void settingsTogglesAreKept() throws Exception {
        Activity screen = openSettings();
        CompoundButton lock = screen.findViewById(R.id.app_lock);
        assertFalse(lock.isChecked());
        // Turning the lock on saves it at once and disables the biometric switch.
        IdentitySupport.click(lock);
        assertTrue(AppLockBase.isAppLock(context));
        assertFalse(screen.findViewById(R.id.biometric).isEnabled());

        // Reopening with the same intent checks that the switch reads the saved state.
        Activity again = Robolectric.buildActivity(SettingActivity.class, screen.getIntent()).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.app_lock)).isChecked());
        // Turning the lock off asks for the PIN first.
        IdentitySupport.click(((CompoundButton) again.findViewById(R.id.app_lock)));
        // Turning off starts VerifyPinActivity for a result; with no result given, the lock stays
        // on.
        Intent verify = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(com.prilavia.bpass.activity.pincode.VerifyPinActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(AppLockBase.isAppLock(context));
    }

    /**
     * Switching push off removes this user's token from the push server and keeps the switch off.
     */
    @Test
    public void pushSwitchOffDeletesTheTokenAtThePushServer() throws Exception {
        // Delivering a token sets SET_PUSH and registers the token for this DID at the push
        // server, as tokensOf shows.
        MainScreenSupport.deliverFirebaseToken(context, "fcm-token-1");
        assertTrue(KeepinPreference.getInstance(context).getBooleanValue(PushAPI.SET_PUSH, false));
        assertEquals("fcm-token-1", StandInControl.call(PUSH, "tokensOf", did));
        Activity screen = openSettings();
        CompoundButton push = screen.findViewById(R.id.normal_notification);
        assertTrue(push.isChecked());
        IdentitySupport.click(push);
        // The removal request is asynchronous, so the test waits until SET_PUSH turns false before
        // checking the server's tokens.
        idleUntil(() -> !KeepinPreference.getInstance(context).getBooleanValue(PushAPI.SET_PUSH, false));
        assertEquals("", StandInControl.call(PUSH, "tokensOf", did));
        Activity again = Robolectric.buildActivity(SettingActivity.class, screen.getIntent()).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.normal_notification)).isChecked());
    }

    /** Main screen → More tab → Settings. */
    private Activity openSettings() throws InterruptedException {
        // Each step asserts that the expected screen was started, so a broken route fails here and
        // not in the caller.
        MainActivity main = startMain();
        IdentitySupport.click(main.findViewById(R.id.more));
        // idle lets the tab switch settle before fragment() searches for SettingFragment.
        idle();
        IdentitySupport.click(fragment(main, SettingFragment.class).getView().findViewById(R.id.setting));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
    }

    /**
     * The event dialog shows two events; ticking the 7-day box hides it, and moving the stored
     * hide time eight days back brings it back.
     */
    @Test
    public void eventsAreShownAndHiddenForSevenDaysOnRequest() throws Exception {
        // reset restores the events that setUp cleared.
        StandInControl.call(STATIC, "reset");
        MainActivity main = startMain();
        EventDialog dialog = awaitEventDialog();
        assertEquals(2, ((ViewPager2) dialog.findViewById(R.id.viewpager)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.event).getVisibility());
        // Ticking the 7-day box and then cancelling is what stores a nonzero hide time.
        IdentitySupport.click(dialog.findViewById(R.id.do_not_view_7));
        IdentitySupport.click(dialog.findViewById(R.id.cancel));
        idle();
        assertFalse(dialog.isShowing());
        long hiddenAt = KeepinPreference.getInstance(context).getLongValue(KeepinPreference.EVENT_NOT_SHOW, 0);
        assertTrue(hiddenAt > 0);

        // ShadowDialog.reset clears the latest dialog, so the check below only sees dialogs that
        // the new main screen opens.
        ShadowDialog.reset();
        MainActivity next = startMain();
        // The event button showing means the events have loaded; 500 ms more lets a dialog appear
        // if one was going to.
        idleUntil(() -> next.findViewById(R.id.event).getVisibility() == View.VISIBLE);
        idleFor(500);
        assertNull(ShadowDialog.getLatestDialog());

        // Eight days later the events come back.
        KeepinPreference.getInstance(context).setValue(KeepinPreference.EVENT_NOT_SHOW, hiddenAt - 8 * 24 * 3600L);
        startMain();
        EventDialog back = awaitEventDialog();
        IdentitySupport.click(back.findViewById(R.id.cancel));
        // Cancelling without the tick leaves the stored hide time unchanged.
        assertEquals(hiddenAt - 8 * 24 * 3600L, KeepinPreference.getInstance(context).getLongValue(KeepinPreference.EVENT_NOT_SHOW, 0));
    }

    /**
     * The scan button opens QRCodeScanActivity for QR codes only, and the scanned text decides
     * which screen main opens next.
     */
    @Test
    public void aScannedQrCodeIsRoutedAsTheCodeSays() throws Exception {
        MainActivity main = startMain();
        IdentitySupport.click(main.findViewById(R.id.qr_scan));
        // Robolectric records startActivityForResult in both the for-result queue and the plain
        // queue, so the plain entry is drained here; otherwise the next plain read would return
        // the scanner intent.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("QR_CODE", scan.getStringExtra("SCAN_FORMATS"));

        // A link with state, code and type routes to RequestAuthActivity.
        String link = "bpass://auth/request?state=s-1&code=c-1&type=1";
        MainScreenSupport.scan(main, scan, link);
        Intent auth = shadowOf(main).getNextStartedActivity();
        assertEquals(RequestAuthActivity.class.getName(), auth.getComponent().getClassName());

        MainScreenSupport.scan(main, scan, MainActivity.CENTAP);
        Intent centap = shadowOf(main).getNextStartedActivity();
        assertEquals(InternalSpLicenseActivity.class.getName(), centap.getComponent().getClassName());

        // A link with only a state starts nothing and shows visiting_request_qr_error as a dialog.
        MainScreenSupport.scan(main, scan, "bpass://auth/request?state=s-1");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(texts(main).contains("[dialog] " + context.getString(R.string.visiting_request_qr_error)));
    }

    /**
     * The NEW_NOTICE flag shows badges on the More tab and on the notice row; opening the notice
     * clears both and the flag.
     */
    @Test
    public void noticesAndTermsOpenInTheLicenceWebView() throws Exception {
        KeepinPreference.getInstance(context).setValue(KeepinPreference.NEW_NOTICE, true);
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab4_new).getVisibility());
        IdentitySupport.click(main.findViewById(R.id.more));
        idle();
        View settings = fragment(main, SettingFragment.class).getView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.notice_new).getVisibility());

        IdentitySupport.click(settings.findViewById(R.id.notice));
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(LicenseWebViewActivity.class.getName(), notice.getComponent().getClassName());
        // The badge is hidden and the flag cleared as soon as the notice is opened, before its
        // page is built.
        assertEquals(View.GONE, settings.findViewById(R.id.notice_new).getVisibility());
        assertFalse(KeepinPreference.getInstance(context).getBooleanValue(KeepinPreference.NEW_NOTICE, false));
        Activity page = Robolectric.buildActivity(LicenseWebViewActivity.class, notice).setup().get();
        // The web view's last loaded URL must be the url_notice string, and the title must be
        // setting_notice.
        assertEquals(context.getString(R.string.url_notice), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(texts(page).contains(context.getString(R.string.setting_notice)));

        // The terms row opens the same activity with url_term_and_privacy and the setting_term
        // title.
        IdentitySupport.click(settings.findViewById(R.id.term));
        Intent terms = shadowOf(main).getNextStartedActivity();
        Activity termsPage = Robolectric.buildActivity(LicenseWebViewActivity.class, terms).setup().get();
        assertEquals(context.getString(R.string.url_term_and_privacy), shadowOf((WebView) termsPage.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(texts(termsPage).contains(context.getString(R.string.setting_term)));
    }

    /** Starts the main screen and lets its first network answers arrive. */
    private MainActivity startMain() throws InterruptedException {
        // setup() takes the activity through create, start and resume; idleFor(1000) then lets its
        // first network answers arrive.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(1000);
        // The main screen must still be open after those answers.
        assertFalse(main.isFinishing());
        return main;
    }

    /**
     * Waits until the newest dialog is an EventDialog that is showing; a different dialog shown
     * first does not satisfy it.
     */
    private EventDialog awaitEventDialog() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof EventDialog && ShadowDialog.getLatestDialog().isShowing());
        return (EventDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the first attached fragment of the given type; if none is attached, the
     * AssertionError names the missing type.
     */
    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Two adapter classes can back the list, the section list and the box view; both return the
     * sections as lists of items.
     */
    @SuppressWarnings("unchecked")
    private static List<List<CommonItemBase>> sections(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof SectionServiceRecyclerViewAdapter) {
            return ((SectionServiceRecyclerViewAdapter) adapter).getItems();
        }
        return ((com.prilavia.bpass.adapter.SectionServiceBoxViewAdapter) adapter).getItems();
    }

    /** The row view at an adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 x 1920 after the scroll binds the rows now, so
        // the holder lookup can find the row.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * Keeps the items' order, so callers can compare lists exactly or compare them as sets.
     */
    private static List<String> ids(List<? extends CommonItemBase> items) {
        List<String> ids = new ArrayList<>();
        for (CommonItemBase item : items) ids.add(item.id());
        return ids;
    }
}
