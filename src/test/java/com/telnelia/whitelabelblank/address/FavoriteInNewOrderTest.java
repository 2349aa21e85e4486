package com.telnelia.whitelabelblank.address;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.telnelia.whitelabelblank.StandInApp;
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
import ua.com.evos.merci723.R;

/**
 * A saved favourite and a recent address (from an earlier order) picked in the new-order form's address chooser
 * (its own class: one order flow per JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteInNewOrderTest {
    private StandInApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the form's row and picks the chooser's offer, listed before anything is typed, that matches. */
    private static String pick(MainActivity main, int row, Predicate<AddressItem> offer) {
        TextView field = StandInApp.screen(main, OrderFragment.class).requireView().findViewById(row);
        String before = field.getText().toString();
        field.performClick();
        StandInApp.pickOffer(main, item -> offer.test(((AddressItemHolder) item).getPoint()));
        TextView filled = StandInApp.screen(main, OrderFragment.class).requireView().findViewById(row);
        StandInApp.waitFor(() -> !filled.getText().toString().equals(before));
        return filled.getText().toString().trim();
    }

    @Test
    public void theFavoriteAndARecentAddressPickedInTheChooserFillTheRoute() throws Exception {
        app = new StandInApp();
        app.logIn("380501112233");
        app.addFavorite("Office", new Address("Khreshchatyk", "22", 50.447, 30.522));
        app.servers.orders.setOrderStatus(app.makeOrder(new Address("Volodymyrska", "40", 50.4519, 30.5129),
                new Address("Peremohy Avenue", "37", 50.448, 30.45)), "Executed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Khreshchatyk 22", pick(main, R.id.tvAddressFrom, item -> "Office".equals(item.getAlias())));
        assertEquals("Volodymyrska 40", pick(main, R.id.tvAddressTo, item -> item.getAddressType()
                == AddressItem.AddressType.RECENT && "Volodymyrska 40".equals(String.valueOf(item.getAddress()))));
        System.out.println("The form shows: " + StandInApp.visibleTexts(main.getWindow().getDecorView()));
    }
}
