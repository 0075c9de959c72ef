/*
 * Drives the app end to end as a user would. Each test starts at MainActivity, taps a row, icon or
 * button, and checks the Intent the tap started: its target class and its lag, domain, type and
 * url extras. It then opens the next screen with that same Intent and reads what the screen shows
 * once the StubServer reply has come. Expected texts are the values the StubServer derives from
 * its project data. The last tests cover a Status "0" reply and an unreachable server.
 */
package com.torteza.plc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torteza.plc.activities.DomainListActivity;
import com.torteza.plc.activities.MainActivity;
import com.torteza.plc.activities.TitleListActivity;
import com.torteza.plc.fragments.ContactUsFragment;
import com.torteza.plc.fragments.HardwareFragment;
import com.torteza.plc.fragments.SoftwareFragment;
import com.torteza.plc.view.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One test for each thing a user does in the app, each run as a user runs it, from the launcher.
 */
public class JobsTest extends Screens {

    @Test
    public void launcherShowsToolbarAndThreeTabsEachWithItsFragment() {
        MainActivity main = startMain();
        assertEquals("Project Titles", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("Hardware", "Software", "Contact Us"), titles);

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        // ViewPager keeps one page on each side, so pages 0 and 1 are created at start and page 2
        // only after the move. FragmentPagerAdapter leaves page 0's fragment in the manager, so
        // three fragments are listed, in the order they were added.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 3);
        List<Class<?>> fragments = new ArrayList<>();
        main.getSupportFragmentManager().getFragments().forEach(f -> fragments.add(f.getClass()));
        assertEquals(List.of(HardwareFragment.class, SoftwareFragment.class, ContactUsFragment.class), fragments);
    }

    @Test
    public void hardwareTabListsTheHardwareCategories() {
        // The row texts are read only after the hardware list has an adapter, which it gets once
        // the category reply arrives.
        assertEquals(List.of("Embedded", "Robotics"), rows(startMain().findViewById(R.id.hardware_list), R.id.txt_hardware_category_title));
    }

    @Test
    public void tappingAHardwareCategoryListsItsDomains() {
        MainActivity main = startMain();
        Intent intent = tap(main, main.findViewById(R.id.hardware_list), 1);
        // For a hardware category only lag carries the choice; domain and type are sent as empty
        // strings.
        assertExtras(intent, DomainListActivity.class, "Robotics", "", "");
        // The url extra is the app's URL as written, before VolleyTasks.serverUrl swaps its host,
        // so only the path is checked.
        assertTrue(intent.getStringExtra("url").endsWith("/app/project_domain_hard.php"));

        DomainListActivity domains = open(DomainListActivity.class, intent);
        assertEquals(List.of("Automation"), rows(domains.findViewById(R.id.hardware_domain_list), R.id.txt_hardware_category_title));
    }

    @Test
    public void tappingADomainListsTheTitlesOfThatLanguageAndDomain() {
        DomainListActivity domains = embeddedDomains();
        Intent intent = tap(domains, domains.findViewById(R.id.hardware_domain_list), 1);
        assertExtras(intent, TitleListActivity.class, "Embedded", "Security", "");

        TitleListActivity titles = open(TitleListActivity.class, intent);
        assertEquals(List.of("GSM Based Home Security System"), rows(titles.findViewById(R.id.title_list), R.id.txt_hardware_category_title));
    }

    @Test
    public void tappingATitleShowsItsAbstract() {
        DomainListActivity domains = embeddedDomains();
        TitleListActivity titles = open(TitleListActivity.class, tap(domains, domains.findViewById(R.id.hardware_domain_list), 0));
        // A title tap starts no activity; the abstract comes back in a dialog on this same screen.
        tap(titles, titles.findViewById(R.id.title_list), 0);
        // The progress dialog is an AlertDialog too.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof CustomProgressDialog));

        // Once the loop ends, the latest AlertDialog is the abstract one, and its text sits in a
        // custom view under abstract_name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Abstract", shadowOf(dialog).getTitle().toString());
        assertEquals("A soil moisture sensor drives a pump through a microcontroller, so the field is watered only when it is dry.",
                ((TextView) dialog.findViewById(R.id.abstract_name)).getText().toString());
        assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void softwareTabListsTheSoftwareCategoriesWithTheirTwoIcons() {
        ListView list = startMain().findViewById(R.id.software_list);
        assertEquals(List.of("Java", "Dot Net"), rows(list, R.id.txt_software_category_title));
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.img_application)).getDrawable());
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.img_ieee)).getDrawable());
    }

    @Test
    public void applicationIconListsThatSoftwaresApplicationTitles() {
        MainActivity main = startMain();
        // Row 1 is Dot Net. The Application icon goes straight to the title screen, skipping
        // domains, with type set to Application.
        Intent intent = tapIcon(main, 1, R.id.img_application);
        assertExtras(intent, TitleListActivity.class, "Dot Net", "", "Application");

        TitleListActivity titles = open(TitleListActivity.class, intent);
        assertEquals(List.of("Library Management System"), rows(titles.findViewById(R.id.title_list), R.id.txt_hardware_category_title));
    }

    @Test
    public void ieeeIconListsThatSoftwaresIeeeDomains() {
        MainActivity main = startMain();
        // The IEEE icon goes to the domain screen instead, which posts to the software domain
        // endpoint with type IEEE.
        Intent intent = tapIcon(main, 0, R.id.img_ieee);
        assertExtras(intent, DomainListActivity.class, "Java", "", "IEEE");
        assertTrue(intent.getStringExtra("url").endsWith("/app/project_domain_soft.php"));

        DomainListActivity domains = open(DomainListActivity.class, intent);
        assertEquals(List.of("Cloud Computing"), rows(domains.findViewById(R.id.hardware_domain_list), R.id.txt_hardware_category_title));
    }

    @Test
    public void contactUsSendsTheEnquiry() {
        MainActivity main = contactUs();
        submit(main, "Ravi", "9876543210", "ravi@example.com", "Need a Java project");
        // The toast comes with the reply, so waiting for it also waits for the enquiry to reach
        // the server.
        waitFor(() -> "Your Enquiry Send Successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The server keeps each posted body exactly as it came. This checks the field names the
        // form sends, including location, which the test never types and the form fills in itself.
        assertEquals(List.of(Map.of("name", "Ravi", "phone", "9876543210", "email", "ravi@example.com",
                "location", "K K NAGAR", "mess", "Need a Java project")), server.enquiries);
    }

    @Test
    public void upArrowGoesBackOnTheDomainAndTitleScreens() {
        DomainListActivity domains = embeddedDomains();
        TitleListActivity titles = open(TitleListActivity.class, tap(domains, domains.findViewById(R.id.hardware_domain_list), 0));
        // clickMenuItem returns true only if the screen handled home, and here handling it means
        // finishing.
        assertTrue(shadowOf(titles).clickMenuItem(android.R.id.home));
        assertTrue(titles.isFinishing());
        assertTrue(shadowOf(domains).clickMenuItem(android.R.id.home));
        assertTrue(domains.isFinishing());
    }

    @Test
    public void offlineEachRequestSaysCheckYourInternetConnectionAndSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ValidationUtil.isConnectingToInternet return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = contactUs();
        // The toast is already up once the launcher starts, and the hardware list has no adapter
        // because no request went out.
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) main.findViewById(R.id.hardware_list)).getAdapter());

        // Cleared so that the next assertion can only pass on a toast raised by the submit.
        ShadowToast.reset();
        submit(main, "Ravi", "9876543210", "ravi@example.com", "Need a Java project");
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(server.enquiries.isEmpty());
    }

    @Test
    public void leavingTheLauncherBeforeTheRepliesComeDoesNotCrash() {
        // While the test thread holds the lock, each server thread blocks at the start of its
        // request, so the replies come only after the launcher is destroyed.
        server.replies.lock();
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        launcher.pause().stop().destroy();
        // These are the two requests the launcher sent at start. Their replies now reach fragments
        // with no activity, and the test passes if running the looper over them throws nothing.
        afterReplies(2);

        ActivityController<MainActivity> contact = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) contact.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        // Four answers means the second launcher's own two replies are in as well, so the only
        // request left to hold is the enquiry.
        waitFor(() -> server.answered.get() >= 4 && contact.get().findViewById(R.id.btn_submit) != null);
        server.replies.lock();
        submit(contact.get(), "Ravi", "9876543210", "ravi@example.com", "Need a Java project");
        contact.pause().stop().destroy();
        afterReplies(5);
    }

    @Test
    public void aReplyWithoutStatusOneSaysRequestFailed() {
        // Dot Net with type IEEE matches no project, so the server answers Status "0".
        DomainListActivity domains = open(DomainListActivity.class, tapIcon(startMain(), 1, R.id.img_ieee));
        assertEquals("Request Failed", snackbar(domains));
    }

    @Test
    public void anUnreachableServerClosesTheDialogAndSaysRequestFailed() {
        MainActivity main = startMain();
        Intent intent = tap(main, main.findViewById(R.id.hardware_list), 0);
        // Stopped after the tap but before the domain screen opens, so the screen's request fails
        // to connect and takes the error path.
        server.stop();
        DomainListActivity domains = open(DomainListActivity.class, intent);

        assertEquals("Request Failed", snackbar(domains));
        // The progress dialog must still be the latest dialog, and the error must have dismissed
        // it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
    }

    /** Lets the held replies go, and runs the main looper until they are in and a while after. */
    private void afterReplies(int count) {
        server.replies.unlock();
        waitFor(() -> server.answered.get() >= count);
        // The count rises when the server finishes writing, not when the app receives the reply.
        // The extra half second gives Volley time to deliver the counted replies on the main
        // looper.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void assertExtras(Intent intent, Class<?> screen, String lag, String domain, String type) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals(List.of(lag, domain, type), List.of(extras.getString("lag"), extras.getString("domain"), extras.getString("type")));
    }

    private static DomainListActivity embeddedDomains() {
        MainActivity main = startMain();
        return open(DomainListActivity.class, tap(main, main.findViewById(R.id.hardware_list), 0));
    }

    private static Intent tapIcon(MainActivity main, int position, int iconId) {
        ListView list = main.findViewById(R.id.software_list);
        waitFor(() -> list.getAdapter() != null);
        // The row is freshly built by getView rather than taken from the screen, but its icon
        // still carries the click handler that starts the next screen.
        row(list, position).findViewById(iconId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
