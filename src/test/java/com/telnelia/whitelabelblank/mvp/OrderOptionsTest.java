/*
 * Drives the options screen, ExtraChargesFragment, from the new-order form. The test ticks two
 * options, confirms the time, phone and comment dialogs, goes back, and places the order. It then
 * checks the JSON that the order server recorded. The StandInApp helpers find screens and dialogs,
 * wait for conditions, lay out views and price the form. Each test starts a logged-in app with its
 * own MainActivity.
 */
package com.telnelia.whitelabelblank.mvp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.dialog.phone.PhonePickerDialog;
import com.telnelia.whitelabelblank.dialog.time.TimePickerDialog;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.neworder.ExtraChargesFragment;
import com.telnelia.whitelabelblank.order.comment.OrderCommentDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.merci723.R;

/** The order's options, set on the options screen and its dialogs, as the order server receives them. */
@RunWith(RobolectricTestRunner.class)
public class OrderOptionsTest {
    private StandInApp app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
        app.logIn("380501112266");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Ticks the option row with that title, the list laid out tall enough to hold every row. */
    private static void tick(RecyclerView list, String title) {
        // A RecyclerView makes child views only for rows it has laid out, so the list is laid out
        // before its children are searched.
        StandInApp.laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the row's CharSequence text directly, without converting it
            // to a String first.
            if (title.contentEquals(((TextView) row.findViewById(R.id.tvName)).getText())) {
                row.findViewById(R.id.itemLayout).performClick();
                return;
            }
        }
        // Fails the test by name if no row carries the title.
        throw new AssertionError("no option " + title);
    }

    @Test
    public void theOptionsSetOnTheScreensReachTheOrder() {
        // Both addresses are chosen and the form priced before the options screen is opened.
        StandInApp.chooseAddress(main, R.id.tvAddressFrom, "Maidan Nezalezhnosti");
        StandInApp.chooseAddress(main, R.id.tvAddressTo, "Central Railway Station");
        StandInApp.formPrice(main);

        main.findViewById(R.id.clAdditional).performClick();
        View options = StandInApp.screen(main, ExtraChargesFragment.class).requireView();
        RecyclerView list = options.findViewById(R.id.rvExtraCharges);
        StandInApp.waitFor(() -> list.getAdapter().getItemCount() == 10); // 7 of the server's codes, 3 of its own
        // The animal option is found by its string resource and the luggage option by its literal
        // title.
        tick(list, main.getString(R.string.item_additional_options_animal));
        tick(list, "Help with luggage");
        options.findViewById(R.id.cprTime).performClick();
        // Confirming the time dialog without changing it is enough to make the order scheduled, as
        // checked below.
        StandInApp.dialog(main, TimePickerDialog.class).requireView().findViewById(R.id.dialog_time_picker_okButton).performClick();
        options.findViewById(R.id.cprPhone).performClick();
        View phone = StandInApp.dialog(main, PhonePickerDialog.class).requireView();
        ((EditText) phone.findViewById(R.id.view_phone_text_editText)).setText("671234567");
        phone.findViewById(R.id.dialog_phone_picker_okButton).performClick();
        options.findViewById(R.id.cprComment).performClick();
        View comment = StandInApp.dialog(main, OrderCommentDialog.class).requireView();
        ((EditText) comment.findViewById(R.id.dialog_new_order_comment_editText)).setText(" Gate 2 ");
        comment.findViewById(R.id.dialog_new_order_comment_doneButton).performClick();
        StandInApp.waitFor(() -> true);
        System.out.println("The options screen shows: " + StandInApp.visibleTexts(options));
        // Goes back from the options screen to the form, which places the order.
        main.onBackPressed();

        // The form is priced again after the options, and the shown price is printed next to the
        // server's record.
        TextView price = StandInApp.formPrice(main);
        main.findViewById(R.id.btnDone).performClick();
        // The order is sent asynchronously, so the test waits until the server has one.
        StandInApp.waitFor(() -> !app.servers.orders.orders().isEmpty());
        JsonObject order = app.servers.orders.orders().get(0);
        System.out.println("The form showed " + price.getText() + "; the server got: " + order);
        // The animal option arrives as the code "ANIMAL", while the luggage option arrives among
        // the custom codes as 3.
        assertEquals("[\"ANIMAL\"]", order.get("extra_charge_codes").toString());
        assertEquals("[3]", order.get("custom_extra_charge_codes").toString());
        assertEquals(true, order.get("scheduled").getAsBoolean());
        assertEquals("380671234567", order.get("user_phone").getAsString());
        assertEquals("Gate 2", order.get("comment").getAsString());
    }
}
