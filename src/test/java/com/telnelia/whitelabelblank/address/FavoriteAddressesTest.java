package com.telnelia.whitelabelblank.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.address.edit.FavoriteAddressFragment;
import com.telnelia.whitelabelblank.address.state.ChooseAddressFragment;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.network.responses.AddressItem;
import com.telnelia.whitelabelblank.ui.dialog2.ConfirmDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import ua.com.evos.merci723.R;

/** The favourite addresses list of the profile tab and its edit screen, with saved favourites on the server. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAddressesTest {
    private StandInApp app;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
        app.logIn("380501112233");
    }

    /** The screen ends with its test, so that it takes no address that the next test's screens hand on. */
    @After
    public void tearDown() {
        // The activity is ended in lifecycle order before the servers stop.
        screen.pause().stop().destroy();
        app.stop();
    }

    /** Starts the main screen and opens the favourites list from the profile tab once it shows that many rows. */
    private RecyclerView openFavorites(int rows) {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        main.findViewById(R.id.activity_main_profileButton).performClick();
        StandInApp.waitFor(() -> main.findViewById(R.id.fragment_profile_favorites) != null);
        main.findViewById(R.id.fragment_profile_favorites).performClick();
        // The list shows two rows beyond the saved favourites, the home slot at row 0, with
        // favourites from row 2: one favourite gives 3 rows, ten give 12.
        return list(rows);
    }

    private RecyclerView list(int rows) {
        // Waits for the view, its adapter and the row count, as the adapter and its rows may come
        // after the view.
        StandInApp.waitFor(() -> main.findViewById(R.id.rvFavAddresses) != null
                && ((RecyclerView) main.findViewById(R.id.rvFavAddresses)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rvFavAddresses)).getAdapter().getItemCount() == rows);
        return main.findViewById(R.id.rvFavAddresses);
    }

    /** Taps the row and waits for the edit screen to show the stored name. */
    private EditText edit(RecyclerView list, int row, String name) {
        // The holder is null for a row that is not laid out.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        StandInApp.waitFor(() -> main.findViewById(R.id.editName) != null
                && name.equals(((EditText) main.findViewById(R.id.editName)).getText().toString()));
        return main.findViewById(R.id.editName);
    }

    @Test
    public void aFavoriteIsRenamedThenRemovedOnTheListAndOnTheServer() {
        app.addFavorite("Office", new Address("Khreshchatyk", "22", 50.447, 30.522));
        RecyclerView list = openFavorites(3);
        assertTrue(StandInApp.visibleTexts(list).contains("Khreshchatyk 22"));

        edit(list, 2, "Office").setText("Studio");
        // The edit screen joins street and house with a comma, while the list row shows them with
        // a space.
        assertEquals("Khreshchatyk, 22", ((EditText) main.findViewById(R.id.editAddress)).getText().toString());
        main.findViewById(R.id.btnSave).performClick();
        // Looked up again rather than reusing list, as the list shown after saving may be a new
        // view.
        RecyclerView renamed = list(3);
        StandInApp.waitFor(() -> StandInApp.visibleTexts(renamed).contains("Studio"));
        // get(0) is this favourite, the only one on the server.
        assertEquals("Studio", app.favorites().get(0).getAlias());

        edit(renamed, 2, "Studio");
        // Deleting goes through the edit toolbar's menu button and a confirmation dialog.
        main.findViewById(R.id.editAddressToolbar).findViewById(R.id.action_bar_menu_button).performClick();
        StandInApp.dialog(main, ConfirmDialog.class).requireView().findViewById(R.id.bOk).performClick();
        // Back to the two fixed rows once the favourite is gone.
        list(2);
        assertTrue(app.favorites().isEmpty());
    }

    /** The map screen opened from the edit screen gives the same place back; the name typed before it is still saved. */
    @Test
    public void aNameTypedBeforeTheMapScreenIsSavedAfterIt() {
        app.api().saveFavoriteAddress(new AddressItem(null, "Office", AddressItem.AddressType.FAVORITE,
                new Address("Khreshchatyk", "22", 50.447, 30.522), null, "Side door", null, 0)).blockingGet();
        edit(openFavorites(3), 2, "Office").setText("Studio");
        main.findViewById(R.id.editAddress).performClick();
        View choose = StandInApp.screen(main, ChooseAddressFragment.class).requireView();
        // The map screen takes the place in from the store off the main thread; a user taps once it shows it.
        StandInApp.waitFor(() -> ((EditText) choose.findViewById(R.id.tvInput)).getText().toString().contains("Khreshchatyk")
                && choose.findViewById(R.id.fabChoiceAddress).isEnabled());
        choose.findViewById(R.id.fabChoiceAddress).performClick();
        StandInApp.waitFor(() -> main.findViewById(R.id.editName) != null
                && "Studio".equals(((EditText) main.findViewById(R.id.editName)).getText().toString()));
        main.findViewById(R.id.btnSave).performClick();
        list(3);
        assertEquals("Studio", app.favorites().get(0).getAlias());
    }

    @Test
    public void twelveRowsRefuseAnotherFavoriteButTheHomeSlotStillOpens() {
        // Ten favourites and the two fixed rows make 12, where adding another is refused.
        for (int i = 1; i <= 10; i++) app.addFavorite("Place " + i, new Address("Khreshchatyk", String.valueOf(i), 50.44, 30.52));
        RecyclerView list = openFavorites(12);

        main.findViewById(R.id.fabAddAddress).performClick();
        // Only its appearance is checked; dialog() times out if it never shows.
        StandInApp.dialog(main, FavoriteAddressFragment.AddressLimitDialog.class);

        // Row 0, the home slot, still opens the map screen at the limit.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandInApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container)
                instanceof ChooseAddressFragment);
    }
}
