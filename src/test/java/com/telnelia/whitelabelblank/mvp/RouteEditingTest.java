package com.telnelia.whitelabelblank.mvp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telnelia.whitelabelblank.MapShadow;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.address.state.ChooseAddressFragment;
import com.telnelia.whitelabelblank.entrance.EntranceDialog;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment;
import com.telnelia.whitelabelblank.mvp.neworder.RouteDialogFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import ua.com.evos.merci723.R;

/**
 * Editing the route on the form's screens: the address at a point of the map, a waypoint added in
 * the route dialog (and one removed there) and the entrance reach the order server with the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapShadow.class, instrumentedPackages = "com.google.android.gms.maps")
public class RouteEditingTest {
    private StandInApp app;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    /** The screen ends with its test, so that its form takes no address that the next test's form picks. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        app.stop();
    }

    /**
     * Point names of the last order, each followed by a space and its number when the number is
     * present, not JSON null and not empty. For example, name "X" with number "5" gives "X 5".
     */
    private List<String> route() {
        List<JsonObject> all = app.servers.orders.orders();
        List<String> names = new ArrayList<>();
        for (JsonElement point : all.get(all.size() - 1).getAsJsonArray("route")) {
            JsonObject p = point.getAsJsonObject();
            names.add(p.get("name").getAsString() + (p.has("number") && !p.get("number").isJsonNull()
                    && !p.get("number").getAsString().isEmpty() ? " " + p.get("number").getAsString() : ""));
        }
        return names;
    }

    private View routeDialog() {
        StandInApp.screen(main, OrderFragment.class).requireView().findViewById(R.id.ibAddAddress).performClick();
        return StandInApp.dialog(main, RouteDialogFragment.class).requireView();
    }

    private void order(int count) {
        main.findViewById(R.id.btnDone).performClick();
        StandInApp.waitFor(() -> app.servers.orders.orders().size() == count);
        System.out.println("The server got: " + app.servers.orders.orders().get(count - 1));
    }

    @Test
    public void theRouteEditedOnTheScreensReachesTheServer() throws Exception {
        // Each test logs in with its own phone and builds its own screen, so the server's orders
        // and the form's route are not shared between tests.
        app = new StandInApp();
        app.logIn("380501112299");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        StandInApp.chooseAddress(main, R.id.tvAddressFrom, "Maidan Nezalezhnosti");
        // The destination: the map dragged to a point, whose address the server's geodata gives.
        StandInApp.screen(main, OrderFragment.class).requireView().findViewById(R.id.tvAddressTo).performClick();
        View choose = StandInApp.screen(main, ChooseAddressFragment.class).requireView();
        StandInApp.waitFor(MapShadow::ready);
        MapShadow.drag(50.4475, 30.5228);
        // The choose button is enabled only once the dragged point has an address.
        StandInApp.waitFor(() -> choose.findViewById(R.id.fabChoiceAddress).isEnabled());
        choose.findViewById(R.id.fabChoiceAddress).performClick();
        // A waypoint added in the route dialog goes after the last point.
        routeDialog().findViewById(R.id.btnAddPoint).performClick();
        StandInApp.pickAddress(main, "Central Railway Station");
        // One more waypoint, then the map's point removed with its row's delete control.
        routeDialog().findViewById(R.id.btnAddPoint).performClick();
        StandInApp.pickAddress(main, "Zhuliany Airport");
        View dialog = routeDialog();
        RecyclerView rows = dialog.findViewById(R.id.rvRouteList);
        // Four rows: origin, the map point, the station and the airport. Row 1 is the map point,
        // so deleting it leaves the other three in order.
        StandInApp.waitFor(() -> StandInApp.laidOut(rows).getChildCount() == 4);
        rows.getChildAt(1).findViewById(R.id.item_dialog_whole_route_deleteButton).performClick();
        StandInApp.waitFor(() -> StandInApp.laidOut(rows).getChildCount() == 3);
        dialog.findViewById(R.id.btnOk).performClick();
        // The entrance typed in its dialog.
        StandInApp.screen(main, OrderFragment.class).requireView().findViewById(R.id.tvEntrance).performClick();
        View entrance = StandInApp.dialog(main, EntranceDialog.class).requireView();
        ((EditText) entrance.findViewById(R.id.etEntrance)).setText("3");
        entrance.findViewById(R.id.okButton).performClick();
        StandInApp.formPrice(main);
        System.out.println("The form shows: " + StandInApp.visibleTexts(main.getWindow().getDecorView()));
        order(1);
        assertEquals(List.of("Maidan Nezalezhnosti", "Central Railway Station", "Zhuliany Airport"), route());
        // The only order is at index 0. The entrance is sent as its own field, not inside the
        // route.
        assertEquals("3", app.servers.orders.orders().get(0).get("route_address_entrance_from").getAsString());

    }

    /** Paused and resumed without a stop (a system dialog over it), the form and its route dialog still follow the route. */
    @Test
    public void aPauseWithoutAStopLeavesTheFormAndTheRouteDialogFollowingTheRoute() throws Exception {
        app = new StandInApp();
        app.logIn("380501112298");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        StandInApp.chooseAddress(main, R.id.tvAddressFrom, "Maidan Nezalezhnosti");
        StandInApp.chooseAddress(main, R.id.tvAddressTo, "Central Railway Station");
        TextView price = StandInApp.formPrice(main);
        View dialog = routeDialog();
        RecyclerView rows = dialog.findViewById(R.id.rvRouteList);
        StandInApp.waitFor(() -> StandInApp.laidOut(rows).getChildCount() == 2);
        // Pause and resume with no stop in between, as when a system dialog covers the screen.
        screen.pause().resume();
        rows.getChildAt(1).findViewById(R.id.item_dialog_whole_route_deleteButton).performClick();
        // Deleting the destination leaves one point. The price then falls to "0" only if the form
        // still follows the route after the resume.
        StandInApp.waitFor(() -> StandInApp.laidOut(rows).getChildCount() == 1, 10);
        StandInApp.waitFor(() -> "0".contentEquals(price.getText()), 10);
    }
}

