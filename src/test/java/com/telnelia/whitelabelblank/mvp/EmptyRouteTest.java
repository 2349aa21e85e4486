/*
 * Logs in through StandInApp, opens MainActivity and presses done on the new-order form without
 * choosing any address. The test expects WrongRouteDialog to appear and the order server to have
 * received no order. tearDown stops the app's servers.
 */
package com.telnelia.whitelabelblank.mvp;

import static org.junit.Assert.assertTrue;

import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.errors.WrongRouteDialog;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.merci723.R;

/** The new-order form refuses to order without a route (in its own class: see OrderTaxiTest). */
@RunWith(RobolectricTestRunner.class)
public class EmptyRouteTest {
    private StandInApp app;

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
        // Uses a phone number of its own, different from the other UI tests.
        app.logIn("380501112277");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void anEmptyRouteIsRefusedOnTheForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No address was chosen, so the route is empty when done is pressed.
        StandInApp.screen(main, OrderFragment.class).requireView().findViewById(R.id.btnDone).performClick();
        StandInApp.dialog(main, WrongRouteDialog.class);
        // The refusal happens on the form alone: no order reached the server.
        assertTrue(app.servers.orders.orders().isEmpty());
    }
}
