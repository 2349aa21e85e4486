/*
 * Runs the launcher, login and SMS-code screens under Robolectric, each test with a fresh
 * StandInApp that tearDown stops. Tests that need a session call logIn themselves. A screen's next
 * activity is read with StandInApp.nextStarted and launched with StandInApp.start, and dialogs are
 * awaited with StandInApp.dialog. Session state on app.session is set before a screen runs and
 * checked after it.
 */
package com.telnelia.whitelabelblank.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.dialog.WorkNotAllowedErrorDialog;
import com.telnelia.whitelabelblank.mvp.code.dialog.WrongCodeDialog;
import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity;
import com.telnelia.whitelabelblank.mvp.loading.LoadingScreenActivity;
import com.telnelia.whitelabelblank.mvp.login.LoginActivity;
import com.telnelia.whitelabelblank.mvp.code.dialog.ShortPhoneNumberError;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.merci723.R;

/** The app's start from its launcher, the login screen and the SMS-code screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    /**
     * The full number with its three-digit prefix; substring(3) gives the part typed into the
     * login field.
     */
    private static final String PHONE = "380953807142";
    private StandInApp app;

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The README's start: the launcher as a user opens it, and what the first screen shows. */
    @Test
    public void withoutASessionTheLauncherLeadsToTheLoginScreen() {
        LoadingScreenActivity loading = Robolectric.buildActivity(LoadingScreenActivity.class).setup().get();

        // Without a session, the loading screen's next activity is LoginActivity.
        Intent next = StandInApp.nextStarted(loading);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = StandInApp.start(LoginActivity.class, next);
        List<String> texts = StandInApp.visibleTexts(login.getWindow().getDecorView());
        System.out.println("The first screen shows: " + texts);
        // Checks the login button's own text against what is visible, so no literal label is
        // assumed.
        assertTrue(texts.contains(((TextView) login.findViewById(R.id.btnLogin)).getText().toString()));
    }

    @Test
    public void withASessionTheStartupRefusalShowsItsDialogWhoseDismissalLeadsToLogin() {
        // With a session, the loading screen gets the startup server's refusal; its OK button ends
        // the session and opens login.
        app.logIn(PHONE);
        LoadingScreenActivity loading = Robolectric.buildActivity(LoadingScreenActivity.class).setup().get();

        WorkNotAllowedErrorDialog refusal = StandInApp.dialog(loading, WorkNotAllowedErrorDialog.class);
        refusal.requireView().findViewById(R.id.dialog_error_okButton).performClick();

        assertEquals(LoginActivity.class.getName(), StandInApp.nextStarted(loading).getComponent().getClassName());
        assertFalse(app.session.isLoggedIn());
    }

    @Test
    public void loginRefusesAShortPhoneAndStopsAtTheStartupRefusal() {
        // A city is set before the login screen starts.
        app.session.setCity("sample_lviv");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.view_change_phone_editText);

        // Five digits trip ShortPhoneNumberError; the second attempt uses the nine digits after
        // the prefix and gets as far as the startup refusal.
        phone.setText("50111");
        login.findViewById(R.id.btnLogin).performClick();
        StandInApp.dialog(login, ShortPhoneNumberError.class);

        phone.setText(PHONE.substring(3));
        login.findViewById(R.id.btnLogin).performClick();
        StandInApp.dialog(login, WorkNotAllowedErrorDialog.class);
    }

    @Test
    public void theCodeScreenRefusesAWrongCodeAndOpensTheMainScreenWithTheRightOne() {
        app.logIn(PHONE);
        // The token that logIn set is cleared, so the final isLoggedIn check rests on the code
        // screen's submission.
        app.session.setToken(null);
        EnterCodeOnLoginActivity code = StandInApp.start(EnterCodeOnLoginActivity.class,
                new Intent().putExtra("EXTRA_PHONE_NUMBER", PHONE));
        // The code screen asks the server for a code on start; the wait ends once the server holds
        // one for PHONE.
        StandInApp.waitFor(() -> app.servers.orders.lastCode(PHONE) != null);
        EditText field = code.findViewById(R.id.eCode);
        // Only the leading country code is cut from the number shown.
        assertEquals("We sent the code to (095) 380-71-42", ((TextView) code.findViewById(R.id.tvCodeLabel)).getText().toString());

        // Picks a code sure to differ from the one sent: "1111" if the server sent "0000", else
        // "0000".
        field.setText("0000".equals(app.servers.orders.lastCode(PHONE)) ? "1111" : "0000");
        code.findViewById(R.id.progressButtonSubmit).performClick();
        StandInApp.dialog(code, WrongCodeDialog.class);

        // The server's own code opens MainActivity and leaves the session logged in.
        field.setText(app.servers.orders.lastCode(PHONE));
        code.findViewById(R.id.progressButtonSubmit).performClick();
        assertEquals(MainActivity.class.getName(), StandInApp.nextStarted(code).getComponent().getClassName());
        assertTrue(app.session.isLoggedIn());
    }
}
