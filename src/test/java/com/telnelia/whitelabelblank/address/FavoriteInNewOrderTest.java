package com.telnelia.whitelabelblank.address;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.address.edit.AddressEditFragment;
import com.telnelia.whitelabelblank.address.state.ChooseAddressFragment;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment;
import com.telnelia.whitelabelblank.network.responses.AddressItem;
import com.telnelia.whitelabelblank.view.address.AddressItemHolder;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import ua.com.evos.merci723.R;

/**
 * A saved favourite and a recent address (from an earlier order) picked in the new-order form's address chooser,
 * and the form's home and work buttons (their own class: one order flow per JVM, each screen ended with its test).
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteInNewOrderTest {
    private StandInApp app;
    private ActivityController<MainActivity> screen;

    /** The main screen started as the launcher's path starts it. */
    private MainActivity main() {
        // Kept in a field so tearDown can end the screen.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        return screen.get();
    }

    /** The screen ends with its test, so that its form takes no address that the next test's form picks. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        app.stop();
    }

    /** Opens the form's row, checks the chooser's label and picks its offer, listed before anything is typed, that matches. */
    private static String pick(MainActivity main, int row, String label, Predicate<AddressItem> offer) {
        TextView field = StandInApp.screen(main, OrderFragment.class).requireView().findViewById(row);
        // The text before the pick, so the wait below ends on a change rather than on any text.
        String before = field.getText().toString();
        field.performClick();
        TextView input = StandInApp.screen(main, ChooseAddressFragment.class).requireView().findViewById(R.id.tvInput);
        // The hint tells which end of the route the chooser fills; waiting on it also waits for
        // the chooser to set it.
        StandInApp.waitFor(() -> label.equals(String.valueOf(input.getHint())));
        // The offers are AddressItemHolder rows; the predicate sees the AddressItem each holds.
        StandInApp.pickOffer(main, item -> offer.test(((AddressItemHolder) item).getPoint()));
        // Looked up again, as the form shown after the chooser may be a new view.
        TextView filled = StandInApp.screen(main, OrderFragment.class).requireView().findViewById(row);
        StandInApp.waitFor(() -> !filled.getText().toString().equals(before));
        // Trimmed, so padding around the address does not change the compared text.
        return filled.getText().toString().trim();
    }

    @Test
    public void theFavoriteAndARecentAddressPickedInTheChooserFillTheRoute() throws Exception {
        app = new StandInApp();
        app.logIn("380501112233");
        app.addFavorite("Office", new Address("Khreshchatyk", "22", 50.447, 30.522));
        // The order is marked Executed; the recent offer picked below is this order's first
        // address.
        app.servers.orders.setOrderStatus(app.makeOrder(new Address("Volodymyrska", "40", 50.4519, 30.5129),
                new Address("Peremohy Avenue", "37", 50.448, 30.45)), "Executed");
        MainActivity main = main();

        assertEquals("Khreshchatyk 22", pick(main, R.id.tvAddressFrom, "From", item -> "Office".equals(item.getAlias())));
        assertEquals("Volodymyrska 40", pick(main, R.id.tvAddressTo, "To", item -> item.getAddressType()
                == AddressItem.AddressType.RECENT && "Volodymyrska 40".equals(String.valueOf(item.getAddress()))));
        // Printed only, nothing is asserted on the whole form.
        System.out.println("The form shows: " + StandInApp.visibleTexts(main.getWindow().getDecorView()));
    }

    /** The drawable a form's home or work button shows. */
    private static int shown(View form, int button) {
        // Compares the resource the drawable was made from, since drawable objects cannot be
        // compared by resource otherwise.
        return Shadows.shadowOf(((ImageButton) form.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    /** The form once it shows its pickup and its home button as set (the layout draws it set until the route shows). */
    private static View homeShownSet(MainActivity main) {
        View form = StandInApp.screen(main, OrderFragment.class).requireView();
        TextView from = form.findViewById(R.id.tvAddressFrom);
        StandInApp.waitFor(() -> "Maidan Nezalezhnosti".equals(from.getText().toString().trim())
                && shown(form, R.id.ibHomeAddress) == R.drawable.home_button_default);
        return form;
    }

    @Test
    public void aSavedHomeShowsAsSetAndFillsTheRouteAnUnsavedWorkOpensTheScreenToAddIt() throws Exception {
        app = new StandInApp();
        app.logIn("380501112233");
        app.api().saveFavoriteAddress(new AddressItem(AddressItem.AddressType.HOME,
                new Address("Volodymyrska", "40", 50.4519, 30.5129))).blockingGet();
        MainActivity main = main();
        // A pickup is chosen first, as homeShownSet waits for that pickup before reading the home
        // button.
        StandInApp.chooseAddress(main, R.id.tvAddressFrom, "Maidan Nezalezhnosti");
        View form = homeShownSet(main);
        assertEquals(R.drawable.work_button_disabled, shown(form, R.id.ibWorkAddress));

        form.findViewById(R.id.ibWorkAddress).performClick();
        StandInApp.screen(main, AddressEditFragment.class);
        // Back from the add-work screen; homeShownSet waits for the form to show the same state
        // again.
        main.onBackPressed();
        View back = homeShownSet(main);
        // The rebuilt form takes the store's address type in off the main thread; a user's tap comes after it has.
        long until = System.currentTimeMillis() + 500;
        // A fixed half-second wait, as no view shows when the address type has arrived.
        StandInApp.waitFor(() -> System.currentTimeMillis() > until);
        back.findViewById(R.id.ibHomeAddress).performClick();
        TextView to = back.findViewById(R.id.tvAddressTo);
        // With the pickup set, a tap on home fills the destination with the saved home.
        StandInApp.waitFor(() -> "Volodymyrska 40".equals(to.getText().toString().trim()));
    }
}
