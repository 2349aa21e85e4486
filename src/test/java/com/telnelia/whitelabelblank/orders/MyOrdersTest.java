/*
 * Drives the My orders screens in Robolectric against StandInApp, logged in before each test with
 * the phone used for all orders. The order helpers place an order through WebOrdersAPI with a
 * given added cost, an optional reservation time and a car class, then set its status on the
 * server. The screen helpers open MainActivity, switch to My orders and poll until the list rows
 * are laid out; details() then opens one row, and historyMenu() picks a row's menu item through
 * the adapter's private PopupMenu. The tests cover list order and prices, calling the driver,
 * cancelling, rating, repeating, ordering the way back, deleting, and order views rebound to a
 * different order.
 */
package com.telnelia.whitelabelblank.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import com.telnelia.whitelabelblank.dialog.CancelOrderErrorDialog;
import com.telnelia.whitelabelblank.dialog.calls.injection.OrderDetailsFragment;
import com.telnelia.whitelabelblank.injection.RateOrderFragment;
import com.telnelia.whitelabelblank.ui.dialog.OrderCancelDialog;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment;
import com.telnelia.whitelabelblank.ui.dialog2.InfoDialogFragment;
import java.lang.reflect.Field;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import androidx.recyclerview.widget.RecyclerView;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.utils.WebOrderMapper;
import com.telnelia.whitelabelblank.view.order.item.info.AddressHistoryView;
import com.telnelia.whitelabelblank.view.order.item.info.CarInfoView;
import com.telnelia.whitelabelblank.view.order.item.info.PriceView;
import com.telnelia.whitelabelblank.model.order.OrderRequest;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ua.com.evos.merci723.R;

/** My orders, an order's details, cancelling, rating, repeating and deleting, from the screens. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    /**
     * Used both to log in and as every order's phone, so the orders belong to the logged-in user.
     */
    private static final String PHONE = "380501112233";
    private StandInApp app;
    private WebOrdersAPI api;

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
        app.logIn(PHONE);
        api = app.api();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** An order made on the stand-in with that added cost, moved on to the status. */
    private String order(double addCost, String status) {
        return order(addCost, status, null);
    }

    /** The same, reserved for that many hours ahead when given. */
    private String order(double addCost, String status, Integer hoursAhead) {
        return order(addCost, status, hoursAhead, CarOption.STANDART);
    }

    /** The same, of that car class. */
    private String order(double addCost, String status, Integer hoursAhead, CarOption car) {
        OrderRequest.OrderRequestBuilder builder = new OrderRequest.OrderRequestBuilder();
        // The car class only sets the minibus and premium flags of the request.
        builder.setMinibus(car.isMinibus());
        builder.setPremium(car.isPremium());
        builder.setUserPhone(PHONE);
        if (hoursAhead != null) {
            builder.setReservation(true);
            // Nanoseconds are dropped so that the ISO string has no fraction; two hours ahead of
            // 10:15:30.123 gives "…T12:15:30".
            builder.setRequiredTime(LocalDateTime.now().plusHours(hoursAhead).withNano(0).toString());
        }
        builder.setAddCost(addCost);
        // Every order uses this route; the repeat test expects the start, Khreshchatyk 22, to show
        // first, and the way-back test expects the end, Volodymyrska 40.
        builder.setRoute(Arrays.asList(new Address("Khreshchatyk", "22", 50.4478, 30.5227),
                new Address("Volodymyrska", "40", 50.4519, 30.5129)));
        // The order is placed synchronously, and its status is then forced on the server so the
        // app loads it already in that state.
        String id = api.makeOrder(builder.build()).blockingGet().getOrderId();
        app.servers.orders.setOrderStatus(id, status);
        return id;
    }

    private static RecyclerView laidOut(MainActivity main, int list) {
        RecyclerView view = main.findViewById(list);
        // Returns null while the list is missing or has no adapter yet, so that checks polled by
        // waitFor keep waiting instead of failing.
        return view == null || view.getAdapter() == null ? null : StandInApp.laidOut(view);
    }

    private static List<String> rows(MainActivity main, int list) {
        RecyclerView view = laidOut(main, list);
        List<String> texts = new ArrayList<>();
        if (view == null) return texts;
        // Collects the visible texts of every laid-out row in order; before the list is ready the
        // result is empty.
        for (int i = 0; i < view.getChildCount(); i++) texts.addAll(StandInApp.visibleTexts(view.getChildAt(i)));
        return texts;
    }

    private MainActivity myOrders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_myOrdersButton).performClick();
        // The history tab exists only once the My orders screen is shown.
        StandInApp.waitFor(() -> main.findViewById(R.id.typeHistory) != null);
        return main;
    }

    private static Fragment screen(MainActivity main) {
        // The screen currently shown is the fragment in main_container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Opens the order in row i of the list (history when asked) from My orders. */
    private MainActivity details(boolean history, int count, int i) {
        MainActivity main = myOrders();
        int list = history ? R.id.historyOrdersList : R.id.activeOrdersList;
        if (history) main.findViewById(R.id.typeHistory).performClick();
        // Waiting for the expected row count makes sure the list has loaded before row i is
        // clicked.
        StandInApp.waitFor(() -> rows(main, list).size() == count);
        laidOut(main, list).getChildAt(i).performClick();
        StandInApp.waitFor(() -> screen(main) instanceof OrderDetailsFragment && screen(main).getView() != null);
        main.findViewById(R.id.minimizationSwitch).performClick();
        return main;
    }

    /** Picks an item of a history row's menu as a user would. */
    private static void historyMenu(MainActivity main, int item) throws Exception {
        laidOut(main, R.id.historyOrdersList).getChildAt(0).findViewById(R.id.ibMenu).performClick();
        // The menu is read by reflection because the adapter keeps it in a private field. The
        // ibMenu click above has to come first so that the menu exists.
        Field popup = HistoryOrdersAdapter.class.getDeclaredField("popupMenu");
        popup.setAccessible(true);
        ((PopupMenu) popup.get(((RecyclerView) main.findViewById(R.id.historyOrdersList)).getAdapter()))
                .getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void myOrdersListsActiveOrdersFoundCarFirstAndTripsNewestFirst() {
        // The assertions expect each price to be 50 plus the added cost, so the order with added
        // cost 1 shows "51.00 UAH".
        order(1, "WaitingCarSearch");
        order(2, "CarFound");
        order(3, "Executed", 1); // the app reads arrival times to the minute
        order(4, "Executed", 2);
        MainActivity main = myOrders();

        // The CarFound order (52) is listed before the one still waiting (51). In history the trip
        // reserved two hours ahead (54) comes before the one reserved one hour ahead (53).
        StandInApp.waitFor(() -> rows(main, R.id.activeOrdersList).size() == 2);
        assertEquals(Arrays.asList("52.00 UAH", "51.00 UAH"), rows(main, R.id.activeOrdersList));
        main.findViewById(R.id.typeHistory).performClick();
        StandInApp.waitFor(() -> rows(main, R.id.historyOrdersList).size() == 2);
        assertEquals(Arrays.asList("54.00 UAH", "53.00 UAH"), rows(main, R.id.historyOrdersList));
    }

    @Test
    public void anActiveOrdersDetailsShowTheCarAndCallTheDriver() {
        // The number the call button is expected to dial is the value the order info returns from
        // getPromoCode.
        String phone = api.getOrderInfo(order(2, "CarFound")).blockingGet().getPromoCode();
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Gives the dial intent for that number an activity to resolve to, so the call click
        // starts it and the test can read it back.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)), dialer);
        MainActivity main = details(false, 1, 0);
        View view = screen(main).requireView();

        // The car info counts as bound once " KX" appears among the view's visible texts.
        StandInApp.waitFor(() -> StandInApp.visibleTexts(view).toString().contains(" KX"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.cancelOrderButton).getVisibility());
        view.findViewById(R.id.item_view_order_info_car_buttonCall).performClick();
        Intent call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:" + phone, call.getDataString());
    }

    @Test
    public void cancellingFromTheDetailsReachesTheServerAndARunningOrderIsRefused() {
        String waiting = order(1, "WaitingCarSearch");
        order(2, "Running");
        // Row 1 is the waiting order, because the Running order is listed first.
        MainActivity main = details(false, 2, 1);
        screen(main).requireView().findViewById(R.id.cancelOrderButton).performClick();
        StandInApp.dialog(main, OrderCancelDialog.class).requireView()
                .findViewById(R.id.dialog_cancel_looking_for_car_okButton).performClick();

        // After the cancel is confirmed the app returns to the new-order screen, and the server
        // has the order as Canceled.
        StandInApp.waitFor(() -> screen(main) instanceof OrderFragment);
        assertEquals("Canceled", api.getOrderInfo(waiting).blockingGet().getExecutionStatus().name());

        // The Running order is the only one left; cancelling it is expected to show
        // CancelOrderErrorDialog, and waiting for that dialog is the check.
        main.findViewById(R.id.activity_main_myOrdersButton).performClick();
        StandInApp.waitFor(() -> rows(main, R.id.activeOrdersList).size() == 1);
        laidOut(main, R.id.activeOrdersList).getChildAt(0).performClick();
        StandInApp.waitFor(() -> screen(main) instanceof OrderDetailsFragment && screen(main).getView() != null);
        screen(main).requireView().findViewById(R.id.cancelOrderButton).performClick();
        StandInApp.dialog(main, OrderCancelDialog.class).requireView()
                .findViewById(R.id.dialog_cancel_looking_for_car_okButton).performClick();
        StandInApp.dialog(main, CancelOrderErrorDialog.class);
    }

    @Test
    public void aFinishedTripIsRatedFromItsDetails() {
        String trip = order(3, "Executed");
        MainActivity main = details(true, 1, 0);
        View rate = screen(main).requireView().findViewById(R.id.rateOrderButton);
        StandInApp.waitFor(() -> rate.getVisibility() == View.VISIBLE);
        rate.performClick();
        StandInApp.waitFor(() -> screen(main) instanceof RateOrderFragment && screen(main).getView() != null);
        View form = screen(main).requireView();
        ((ViewGroup) form.findViewById(R.id.rate_order_starts_linearLayout)).getChildAt(3).performClick();
        ((EditText) form.findViewById(R.id.rate_order_comment_editText)).setText("Fine");
        form.findViewById(R.id.rate_order_save_button).performClick();

        StandInApp.dialog(main, InfoDialogFragment.class);
        // The server is expected to return the rating through getDriverId and the comment through
        // getDriverName.
        assertEquals(Integer.valueOf(4), api.getOrderInfo(trip).blockingGet().getDriverId());
        assertEquals("Fine", api.getOrderInfo(trip).blockingGet().getDriverName());
    }

    @Test
    public void theHistoryMenuRepeatsAnOrderAndOrdersTheWayBack() throws Exception {
        order(3, "Executed", null, CarOption.MINIBUS);
        MainActivity main = myOrders();
        main.findViewById(R.id.typeHistory).performClick();
        StandInApp.waitFor(() -> rows(main, R.id.historyOrdersList).size() == 1);

        // Repeating the order opens the new-order screen with the route start first and the
        // minibus class still selected.
        historyMenu(main, R.id.repeat_order);
        StandInApp.waitFor(() -> screen(main) instanceof OrderFragment && screen(main).getView() != null);
        assertEquals("Khreshchatyk 22", StandInApp.visibleTexts(screen(main).requireView()).get(0));
        StandInApp.waitFor(() -> StandInApp.carType(main, CarOption.MINIBUS).isChecked());

        main.findViewById(R.id.activity_main_myOrdersButton).performClick();
        StandInApp.waitFor(() -> rows(main, R.id.historyOrdersList).size() == 1);
        // The way back reverses the route, so the first address shown is the former end.
        historyMenu(main, R.id.back_order);
        StandInApp.waitFor(() -> screen(main) instanceof OrderFragment && screen(main).getView() != null);
        assertEquals("Volodymyrska 40", StandInApp.visibleTexts(screen(main).requireView()).get(0));
        StandInApp.waitFor(() -> StandInApp.carType(main, CarOption.MINIBUS).isChecked());
    }

    @Test
    public void aTripIsDeletedFromTheHistoryMenu() throws Exception {
        order(3, "Executed");
        MainActivity main = myOrders();
        main.findViewById(R.id.typeHistory).performClick();
        StandInApp.waitFor(() -> rows(main, R.id.historyOrdersList).size() == 1);
        historyMenu(main, R.id.delete_order);
        // Deleting asks for confirmation in the screen's only child fragment, whose bOk button
        // confirms.
        StandInApp.waitFor(() -> screen(main).getChildFragmentManager().getFragments().size() == 1);
        screen(main).getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.bOk).performClick();

        StandInApp.waitFor(() -> rows(main, R.id.historyOrdersList).isEmpty());
        // After the deletion both the list and the server's history are empty.
        assertEquals(0, api.getOrderHistory(49, 0, "").blockingGet().size());
    }

    /** The order as the app maps it from the order server. */
    private Order mapped(String id) {
        // Maps the order with the app's own mapper, so the views below get Order objects built the
        // way the app builds them.
        return WebOrderMapper.INSTANCE.map(api.getOrderInfo(id).blockingGet());
    }

    @Test
    public void anOrdersRowsShowOnlyTheOrderTheyWereLastGivenAndOutliveADetach() {
        Order trip = mapped(order(3, "Executed"));
        Order found = mapped(order(2, "CarFound"));
        Order waiting = mapped(order(1, "WaitingCarSearch"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        AddressHistoryView address = new AddressHistoryView(activity, uid -> { });
        // The view is bound to the trip and then rebound to the waiting order; the menu must then
        // follow the last order, which leaves it without a click listener.
        address.setData(trip);
        address.setData(waiting);
        assertFalse(address.findViewById(R.id.ibMenu).hasOnClickListeners());

        CarInfoView car = new CarInfoView(activity, true);
        car.setData(found);
        // The call button shows for the CarFound order and is GONE again after the view is rebound
        // to the waiting one.
        assertEquals(View.VISIBLE, car.findViewById(R.id.item_view_order_info_car_buttonCall).getVisibility());
        car.setData(waiting);
        assertEquals(View.GONE, car.findViewById(R.id.item_view_order_info_car_buttonCall).getVisibility());

        PriceView price = new PriceView(activity);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The view is attached and then detached before the order action, and it must still show
        // 52, which is 50 plus the added cost of 2.
        content.addView(price);
        content.removeView(price);
        price.onOrderAction(found, 0);
        assertEquals("52", ((TextView) price.findViewById(R.id.tvPriceSum)).getText().toString());
    }
}
