package com.telnelia.whitelabelblank.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.dialog.injection.PaymentTypeFragment;
import com.telnelia.whitelabelblank.errors.CityOnlyCashErrorDialog;
import com.telnelia.whitelabelblank.errors.NotEnoughBonusesDialog;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import ua.com.evos.merci723.R;

/** How to pay, picked on the new order's payment screen, as the order server receives it. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {
    private StandInApp app;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
        app.logIn("380501112255");
        // This number ends in 1111, which is how pay("1111") finds the card row.
        app.addCard("4111111111111111");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    /** The screen ends with its test, so that its form takes no address that the next test's form picks. */
    @After
    public void tearDown() {
        // Without destroying the activity, its form could keep an address into the next test.
        screen.pause().stop().destroy();
        app.stop();
    }

    /** Opens the payment screen from the form and picks the row whose text has that part. */
    private void pay(String part) {
        StandInApp.screen(main, OrderFragment.class).requireView().findViewById(R.id.tvPaymentTypeLabel).performClick();
        RadioGroup types = StandInApp.screen(main, PaymentTypeFragment.class).requireView().findViewById(R.id.rgPayTypes);
        StandInApp.waitFor(() -> types.getChildCount() == 3); // cash, bonuses and the one card
        System.out.println("The payment screen shows: " + StandInApp.visibleTexts(types));
        for (int i = 0; i < types.getChildCount(); i++) {
            RadioButton type = (RadioButton) types.getChildAt(i);
            // Every row containing the part is clicked, so the part must match one row only.
            if (type.getText().toString().contains(part)) type.performClick();
        }
        StandInApp.formPrice(main);
    }

    @Test
    public void bonusesShortAreRefusedAndTheCardPicked() {
        StandInApp.chooseAddress(main, R.id.tvAddressFrom, "Maidan Nezalezhnosti");
        StandInApp.chooseAddress(main, R.id.tvAddressTo, "Central Railway Station");
        StandInApp.formPrice(main);
        // Bonuses: the server refuses the order (the user has none) and the form says so.
        pay(main.getString(R.string.bonuses));
        main.findViewById(R.id.btnDone).performClick();
        // Cancelling closes the dialog and leaves the form open for the next payment choice.
        StandInApp.dialog(main, NotEnoughBonusesDialog.class).requireView()
                .findViewById(R.id.dialog_not_enough_bonuses_error_cancelButton).performClick();
        assertTrue(app.servers.orders.orders().isEmpty());
        // The card; the city (taximeter) type then takes only cash, so the form stays on the address type.
        pay("1111");
        main.findViewById(R.id.radioTypeCity).performClick();
        StandInApp.dialog(main, CityOnlyCashErrorDialog.class);
        assertTrue(((RadioButton) main.findViewById(R.id.radioTypeAddress)).isChecked());
        main.findViewById(R.id.btnDone).performClick();
        StandInApp.waitFor(() -> !app.servers.orders.orders().isEmpty());
        List<JsonObject> orders = app.servers.orders.orders();
        System.out.println("The server got: " + orders);
        // The card payment arrives as type 1.
        assertEquals(1, orders.get(0).get("payment_type").getAsInt());
        // Both chosen addresses, from and to, are sent.
        assertEquals(2, orders.get(0).getAsJsonArray("route").size());
    }

    /** Clearing the form puts its payment back to cash. */
    @Test
    public void theClearedFormPaysInCashAgain() {
        StandInApp.chooseAddress(main, R.id.tvAddressFrom, "Maidan Nezalezhnosti");
        StandInApp.chooseAddress(main, R.id.tvAddressTo, "Central Railway Station");
        pay("1111");
        TextView payment = StandInApp.screen(main, OrderFragment.class).requireView().findViewById(R.id.tvPaymentTypeLabel);
        assertTrue(payment.getText().toString().contains("1111"));
        main.findViewById(R.id.btnClear).performClick();
        // The cleared form goes back to the cash label; nothing is ordered in this test.
        StandInApp.waitFor(() -> main.getString(R.string.cash).contentEquals(payment.getText()), 10);
    }
}
