package com.telnelia.whitelabelblank.contactus2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.app.Application;
import android.net.Uri;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment;
import com.telnelia.whitelabelblank.order.form.name.NameDialogFragment;
import com.telnelia.whitelabelblank.ui.error.NoEmailAppErrorDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import ua.com.evos.merci723.R;

/** The settings tab of the main screen: its web pages and the contact-us screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private StandInApp app;
    private MainActivity main;
    /**
     * The application whose package manager handles adds handlers to, and whose shadow reports the
     * activities the screens start.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
        app.logIn("380501112233");
        // setup() takes the activity through create, start and resume, as a launch would.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_settingsButton).performClick();
        // The settings fragment is added through the main looper, so the test waits until its
        // about row exists.
        StandInApp.waitFor(() -> main.findViewById(R.id.fragment_settings_aboutUs) != null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Returns the URL a row loaded into the web view. It then goes back and waits for the settings
     * list, so that the next call finds its row.
     */
    private String pageOf(int row) {
        main.findViewById(row).performClick();
        StandInApp.waitFor(() -> main.findViewById(R.id.wvTaxiInfo) != null);
        WebView page = main.findViewById(R.id.wvTaxiInfo);
        // Robolectric loads no page; the shadow only records the address passed to the web view.
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        main.onBackPressed();
        StandInApp.waitFor(() -> main.findViewById(R.id.fragment_settings_aboutUs) != null);
        // The page may finish loading after the user has left it.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, url);
        return url;
    }

    @Test
    public void theOrderFormDoesNotAskForTheNameOnceTheSessionHoldsOne() {
        StandInApp.waitFor(() -> app.session.getName() != null); // from the profile that the main screen loads
        // A second main screen is started once the session holds a name, so the order form it
        // opens reads that name at its start.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.screen(again, OrderFragment.class);
        StandInApp.waitFor(() -> true);
        // Only the activity's top-level fragments are searched for the name dialog.
        assertTrue(again.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof NameDialogFragment));
    }

    @Test
    public void theAboutAndUserAgreementRowsOpenTheirPagesInTheWebView() {
        assertEquals("https://example.com/sample-taxi/about", pageOf(R.id.fragment_settings_aboutUs));
        assertEquals("https://example.com/sample-taxi/user-agreement", pageOf(R.id.fragment_settings_userAgreement));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; returns
     * null if none matches.
     */
    private View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Adds an activity under a made-up package that accepts this action and scheme. An implicit
     * activity intent resolves only to filters with the default category, so the filter needs it.
     * The activity is added before its filter so the filter has an activity to attach to.
     */
    private void handles(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName handler = new ComponentName("device." + scheme, "device." + scheme + ".App");
        Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(handler);
        Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void contactUsDialsTheChosenDispatcherPhoneAndMailsThroughTheMailAppOrItsErrorDialog() throws Exception {
        handles(Intent.ACTION_DIAL, "tel");
        main.findViewById(R.id.fragment_settings_contactUs).performClick();
        View[] phone = new View[1];
        // The contact list is filled after the screen opens, so the test waits for the number's
        // text to appear.
        StandInApp.waitFor(() -> (phone[0] = find(main.getWindow().getDecorView(), "+380 44 000 00 02")) != null);

        ((View) phone[0].getParent()).performClick();
        Intent dial = Shadows.shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The data string is URI-encoded, so it is decoded before it is compared.
        assertEquals("tel:+380 44 000 00 02", Uri.decode(dial.getDataString()));

        main.findViewById(R.id.llEmailUs).performClick();
        // No activity takes a mailto intent yet, so the screen shows its no-email dialog.
        StandInApp.dialog(main, NoEmailAppErrorDialog.class);

        handles(Intent.ACTION_SENDTO, "mailto");
        main.findViewById(R.id.llEmailUs).performClick();
        // The mail handler is now present, so the same tap starts the mail intent.
        Intent mail = Shadows.shadowOf(context).getNextStartedActivity();
        assertEquals("mailto:feedback@example.com", Uri.decode(mail.getDataString()));
    }
}
