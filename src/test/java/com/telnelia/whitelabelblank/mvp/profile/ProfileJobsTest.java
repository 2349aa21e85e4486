/*
 * Exercises the profile tab of MainActivity and the screens its rows open, under Robolectric with
 * a fresh StandInApp per test. setUp logs PHONE in, builds the main screen and waits until the
 * profile tab shows its name row. Each test clicks a row, starts the screen that the row launched
 * with StandInApp.start, and drives it. Results are checked on the server's profile
 * (app.profile()), on the session, or on the visible texts of the main window.
 */
package com.telnelia.whitelabelblank.mvp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.dialog.WorkNotAllowedErrorDialog;
import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity;
import com.telnelia.whitelabelblank.mvp.code.dialog.WrongCodeDialog;
import com.telnelia.whitelabelblank.mvp.code.phone.EnterCodeOnPhoneActivity;
import com.telnelia.whitelabelblank.mvp.login.LoginActivity;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.view.phone.ChangePhoneText;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import ua.com.evos.merci723.R;

/** The profile tab of the main screen and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private static final String PHONE = "380501112233";
    private StandInApp app;
    /**
     * Kept so that a test can drive the lifecycle of the main screen, as the pause and resume in
     * the no-city test do.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
        app.logIn(PHONE);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        main.findViewById(R.id.activity_main_profileButton).performClick();
        // The profile tab loads after the click, so the name row is awaited before any test runs.
        StandInApp.waitFor(() -> main.findViewById(R.id.fragment_profile_name) != null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private List<String> texts() {
        return StandInApp.visibleTexts(main.getWindow().getDecorView());
    }

    @Test
    public void theProfileShowsPhoneAndCityAndLogoutLeadsToLogin() {
        // The payment row shows only after the profile finishes loading, so the texts are read
        // after that.
        StandInApp.waitFor(() -> main.findViewById(R.id.fragment_profile_payment_type).getVisibility() == View.VISIBLE);
        System.out.println("The profile shows: " + texts());
        // The phone is shown formatted; stripping non-digits and matching the nine digits after
        // the prefix ignores the formatting.
        assertTrue(texts().stream().anyMatch(t -> t.replaceAll("\\D", "").endsWith(PHONE.substring(3))));
        assertTrue(texts().contains("Kyiv"));

        // Logout opens the login screen and ends the session.
        main.findViewById(R.id.fragment_profile_buttonLogout).performClick();

        assertEquals(LoginActivity.class.getName(), StandInApp.nextStarted(main).getComponent().getClassName());
        assertFalse(app.session.isLoggedIn());
    }

    @Test
    public void theProfileStillShowsItsPaymentRowWhenTheSessionHoldsNoCity() {
        StandInApp.waitFor(() -> main.findViewById(R.id.fragment_profile_payment_type).getVisibility() == View.VISIBLE);
        // The city is cleared after the profile is shown, and the pause and resume make the
        // profile run its lifecycle again without it.
        app.session.setCity(null);
        screen.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_profile_payment_type).getVisibility());
    }

    @Test
    public void theNameRowChangesTheNameOnTheServerAndAnEmptyNameCannotBeSaved() {
        main.findViewById(R.id.fragment_profile_name).performClick();
        ChangeNameActivity screen = StandInApp.start(ChangeNameActivity.class, StandInApp.nextStarted(main));
        EditText name = screen.findViewById(R.id.dialog_name_editText);

        // An empty name hides the OK button, so it cannot be saved at all.
        name.setText("");
        assertEquals(View.GONE, screen.findViewById(R.id.dialog_name_okButton).getVisibility());
        name.setText("Olena");
        screen.findViewById(R.id.dialog_name_okButton).performClick();

        // The save reaches the server's profile asynchronously, so the check waits for it; the
        // name screen then finishes.
        StandInApp.waitFor(() -> "Olena".equals(app.profile().getName()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePhoneRowSendsACodeToTheNewPhoneRefusesAWrongOneAndSavesTheRightOne() {
        String newPhone = "380671234567";
        main.findViewById(R.id.fragment_profile_phone).performClick();
        ChangePhoneActivity screen = StandInApp.start(ChangePhoneActivity.class, StandInApp.nextStarted(main));
        ((ChangePhoneText) screen.findViewById(R.id.changePhoneText)).setPhone380(newPhone);
        screen.findViewById(R.id.progressButton).performClick();
        EnterCodeOnPhoneActivity code = StandInApp.start(EnterCodeOnPhoneActivity.class, StandInApp.nextStarted(screen));
        // The code screen asks for a code for the new phone; the wait ends once the server holds
        // one.
        StandInApp.waitFor(() -> app.servers.orders.lastCode(newPhone) != null);
        EditText field = code.findViewById(R.id.eCode);

        // Picks a code sure to differ from the sent one: "1111" if it is "0000", else "0000".
        field.setText("0000".equals(app.servers.orders.lastCode(newPhone)) ? "1111" : "0000");
        code.findViewById(R.id.progressButtonSubmit).performClick();
        StandInApp.dialog(code, WrongCodeDialog.class);

        field.setText(app.servers.orders.lastCode(newPhone));
        code.findViewById(R.id.progressButtonSubmit).performClick();
        // After the right code, the screen finishes, and both the server's profile and the session
        // hold the new phone.
        StandInApp.waitFor(code::isFinishing);
        assertEquals(newPhone, app.profile().getPhone());
        assertEquals(newPhone, app.session.getPhone());
    }

    @Test
    public void pickingAnotherCityWhileLoggedInAsksTheStartupServerToLogInThere() {
        main.findViewById(R.id.fragment_profile_city).performClick();
        ChooseCityActivity screen = StandInApp.start(ChooseCityActivity.class, StandInApp.nextStarted(main));
        RecyclerView list = screen.findViewById(R.id.cityList);
        // The list offers two cities; position 1 is the one picked.
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Shadows.shadowOf(screen).clickMenuItem(R.id.choose_menu_done_item);

        // The done item logs in again for the picked city, the startup server refuses it on the
        // city screen, and the session's city is checked afterwards.
        StandInApp.dialog(screen, WorkNotAllowedErrorDialog.class);
        assertEquals("sample_kyiv", app.session.getCity());
    }

    @Test
    public void aFavoriteAddressPickedOnTheAddressScreenIsSavedAndListed() {
        main.findViewById(R.id.fragment_profile_favorites).performClick();
        // The favorites list and its adapter appear after the click; two addresses are there
        // before the new one.
        StandInApp.waitFor(() -> main.findViewById(R.id.rvFavAddresses) != null
                && ((RecyclerView) main.findViewById(R.id.rvFavAddresses)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rvFavAddresses)).getAdapter().getItemCount());

        main.findViewById(R.id.fabAddAddress).performClick();
        StandInApp.waitFor(() -> main.findViewById(R.id.tvInput) != null);
        AutoCompleteTextView input = main.findViewById(R.id.tvInput);
        input.setText("Maidan");
        // Suggestions arrive asynchronously; the wait ends once the first suggestion names Maidan
        // Nezalezhnosti.
        StandInApp.waitFor(() -> input.getAdapter().getCount() > 0
                && input.getAdapter().getItem(0).toString().contains("Maidan Nezalezhnosti"));
        // The first suggestion's row is built by the adapter and clicked directly.
        input.getAdapter().getView(0, null, (ViewGroup) input.getParent()).performClick();
        // The choose button is enabled once the picked address has been taken.
        StandInApp.waitFor(() -> main.findViewById(R.id.fabChoiceAddress).isEnabled());
        main.findViewById(R.id.fabChoiceAddress).performClick();

        StandInApp.waitFor(() -> main.findViewById(R.id.editName) != null);
        ((EditText) main.findViewById(R.id.editName)).setText("Office");
        main.findViewById(R.id.btnSave).performClick();

        // After saving under the name "Office", the list comes back with that name shown and three
        // entries.
        StandInApp.waitFor(() -> main.findViewById(R.id.rvFavAddresses) != null && texts().contains("Office"));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rvFavAddresses)).getAdapter().getItemCount());
    }
}
