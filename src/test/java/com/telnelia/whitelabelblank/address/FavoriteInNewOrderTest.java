package com.telnelia.whitelabelblank.address;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.address.state.ChooseAddressFragment;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment;
import com.telnelia.whitelabelblank.view.address.AddressItemHolder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.merci723.R;

/** A saved favourite picked in the new-order form's address chooser (its own class: one order flow per JVM). */
@RunWith(RobolectricTestRunner.class)
public class FavoriteInNewOrderTest {
    private StandInApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theFavoritePickedInTheChooserFillsThePickupOfTheRoute() throws Exception {
        app = new StandInApp();
        app.logIn("380501112233");
        app.addFavorite("Office", new Address("Khreshchatyk", "22", 50.447, 30.522));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] shown = new Fragment[1];
        StandInApp.waitFor(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.main_container))
                instanceof OrderFragment && shown[0].getView() != null);
        shown[0].requireView().findViewById(R.id.tvAddressFrom).performClick();
        StandInApp.waitFor(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.main_container))
                instanceof ChooseAddressFragment && shown[0].getView() != null);
        View choose = shown[0].requireView();

        AutoCompleteTextView input = choose.findViewById(R.id.tvInput);
        ListAdapter list = input.getAdapter();
        int[] at = {-1};
        StandInApp.waitFor(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                if ("Office".equals(((AddressItemHolder) list.getItem(i)).getPoint().getAlias())) at[0] = i;
            }
            return at[0] >= 0;
        });
        list.getView(at[0], null, (ViewGroup) input.getParent()).performClick();
        StandInApp.waitFor(() -> choose.findViewById(R.id.fabChoiceAddress).isEnabled());
        choose.findViewById(R.id.fabChoiceAddress).performClick();

        StandInApp.waitFor(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.main_container))
                instanceof OrderFragment && shown[0].getView() != null);
        TextView from = shown[0].requireView().findViewById(R.id.tvAddressFrom);
        StandInApp.waitFor(() -> from.getText().toString().contains("Khreshchatyk"));
        System.out.println("The form shows: " + StandInApp.visibleTexts(shown[0].requireView()));
        assertEquals("Khreshchatyk 22", from.getText().toString().trim());
    }
}
