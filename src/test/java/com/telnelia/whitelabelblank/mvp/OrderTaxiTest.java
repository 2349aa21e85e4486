package com.telnelia.whitelabelblank.mvp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.ui.dialog.LookingForCarDialog;
import com.telnelia.whitelabelblank.dialog.calls.injection.OrderDetailsFragment;
import com.telnelia.whitelabelblank.lookingforcar.CarPriceDialog;
import com.telnelia.whitelabelblank.lookingforcar.LookingForCarFragment;
import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment;
import com.telnelia.whitelabelblank.network.responses.OrderResponse;
import com.telnelia.whitelabelblank.utils.WebOrderMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.merci723.R;

/** Ordering a taxi from the new-order form, behind the licence check, against the order server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTaxiTest {
    private static final String PHONE = "380501112233";
    private StandInApp app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
        app.logIn(PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private <T extends Fragment> T screen(Class<T> type) {
        return StandInApp.screen(main, type);
    }

    private void chooseAddress(int row, String name) {
        StandInApp.chooseAddress(main, row, name);
    }

    /**
     * The newest order is the last one the server received. This throws on an empty list, so
     * callers wait for at least one order before calling it.
     */
    private JsonObject order() {
        List<JsonObject> all = app.servers.orders.orders();
        return all.get(all.size() - 1);
    }

    /** The car class of the last order as the app reads it back from the server. */
    private CarOption carClass() {
        // Reads the order back through the API and WebOrderMapper instead of the raw JSON, so the
        // check covers how the app interprets what it sent.
        return WebOrderMapper.INSTANCE.map(app.api().getOrderInfo(order().get("dispatching_order_uid").getAsString())
                .blockingGet()).getCarOptions();
    }

    private String status() {
        return order().get("execution_status").getAsString();
    }

    /** An order the server reports as premium only is read as a premium one. */
    @Test
    public void anOrderReportedAsPremiumIsReadAsPremium() {
        // Only "premium" is true; "non_smoking" and "pet_friendly" are false, so the only flag
        // that can produce PREMIUM is the premium one.
        OrderResponse premium = new Gson().fromJson("{\"dispatching_order_uid\": \"1\", \"execution_status\": \"Executed\", "
                + "\"route\": [], \"extra_charge_codes\": [], \"custom_extra_charge_codes\": [], \"user_full_name\": \"\", "
                + "\"user_phone\": \"\", \"create_date_time\": \"2026-12-13T10:15:30+0000\", \"premium\": true, "
                + "\"non_smoking\": false, \"pet_friendly\": false}", OrderResponse.class);
        assertEquals(CarOption.PREMIUM, WebOrderMapper.INSTANCE.map(premium).getCarOptions());
    }

    /** The form sends the chosen route and car class at the price it shows on the order server. */
    @Test
    public void theFormOrdersTheChosenRouteAtTheShownPrice() {
        StandInApp.carType(main, CarOption.PREMIUM).performClick();
        chooseAddress(R.id.tvAddressFrom, "Maidan Nezalezhnosti");
        chooseAddress(R.id.tvAddressTo, "Central Railway Station");
        TextView price = screen(OrderFragment.class).requireView().findViewById(R.id.view_add_price_textPrice);
        // Both an empty text and "0" are skipped, so the price compared with the order later is
        // one computed for this route.
        StandInApp.waitFor(() -> price.getText().length() > 0 && !"0".contentEquals(price.getText()));
        // The added price: one step up on the form's price selector is sent as the order's added cost.
        TextView added = main.findViewById(R.id.view_add_price_textAddPrice);
        main.findViewById(R.id.view_add_price_buttonPlus).performClick();
        // Waits for a non-zero digit, so the step up has actually been applied before the order is
        // sent.
        StandInApp.waitFor(() -> added.getText().toString().matches(".*[1-9].*"));
        System.out.println("The order form shows: " + StandInApp.visibleTexts(main.getWindow().getDecorView()));
        main.findViewById(R.id.btnDone).performClick();
        StandInApp.waitFor(() -> !app.servers.orders.orders().isEmpty());
        System.out.println("The server got: " + order());
        assertEquals("Maidan Nezalezhnosti", order().getAsJsonArray("route").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Central Railway Station", order().getAsJsonArray("route").get(1).getAsJsonObject().get("name").getAsString());
        assertEquals(price.getText().toString(), String.valueOf(order().get("price").getAsInt()));
        // The added cost travels in the order's "distance" field. Non-digits are stripped from the
        // shown text first, so a shown "+5" compares as "5".
        assertEquals(added.getText().toString().replaceAll("\\D", ""), String.valueOf(order().get("distance").getAsInt()));
        assertEquals(CarOption.PREMIUM, carClass());
        // Kept as a double so the raise below can be detected as a strictly larger value on the
        // same field.
        double addedOnForm = order().get("distance").getAsDouble();

        // Looking for a car: the price raised by one step reaches the server as added cost.
        View looking = screen(LookingForCarFragment.class).requireView();
        StandInApp.waitFor(() -> looking.findViewById(R.id.ibPriceEdit) != null);
        looking.findViewById(R.id.ibPriceEdit).performClick();
        View raise = StandInApp.dialog(main, CarPriceDialog.class).requireView();
        raise.findViewById(R.id.view_add_price_buttonPlus).performClick();
        raise.findViewById(R.id.dialog_looking_for_car_price_change_ok).performClick();
        // Requires a strictly larger value, so a raise that never reaches the server times out
        // here.
        StandInApp.waitFor(() -> order().get("distance").getAsDouble() > addedOnForm);
        // Cancel while searching reaches the server and leads back to the form.
        looking.findViewById(R.id.btnCancelButton).performClick();
        StandInApp.dialog(main, LookingForCarDialog.class).requireView()
                .findViewById(R.id.dialog_cancel_looking_for_car_okButton).performClick();
        StandInApp.waitFor(() -> "Canceled".equals(status()));
        // The form, refilled from the cancelled order with its class, orders again; the car found leads to the details.
        View form = screen(OrderFragment.class).requireView();
        // The refilled form must show the class as checked before its price is read, so the second
        // order is placed with the restored class.
        StandInApp.waitFor(() -> StandInApp.carType(main, CarOption.PREMIUM).isChecked());
        TextView again = form.findViewById(R.id.view_add_price_textPrice);
        StandInApp.waitFor(() -> again.getText().length() > 0 && !"0".contentEquals(again.getText()));
        form.findViewById(R.id.btnDone).performClick();
        // A count of two means the new order was added after the cancelled one, not in its place.
        // From here order() returns the new one.
        StandInApp.waitFor(() -> app.servers.orders.orders().size() == 2);
        assertEquals(CarOption.PREMIUM, carClass());
        // Waits for the waiting screen before the status changes, so the change is picked up
        // there.
        screen(LookingForCarFragment.class);
        app.servers.orders.setOrderStatus(order().get("dispatching_order_uid").getAsString(), "CarFound");
        StandInApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container)
                instanceof OrderDetailsFragment, 40); // the waiting screen reloads the order every 30 s
        View details = screen(OrderDetailsFragment.class).requireView();
        details.findViewById(R.id.minimizationSwitch).performClick();
        StandInApp.waitFor(() -> StandInApp.visibleTexts(details).contains("Premium"));
    }
}
