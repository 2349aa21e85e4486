/*
 * Tests push handling, notification taps and the background order polling in Robolectric with
 * StandInApp. push() turns key/value pairs into a RemoteMessage and hands it to a newly created
 * WLFirebaseService, and posted() reads what the shadow NotificationManager holds. Orders are made
 * through OrdersModule's make-order repository, as the new-order screen makes them, and moved on
 * the server with setOrderStatus before their push. The tests check that pushes without a session
 * are dropped, that each push type posts a notification on its channel, how a new token is stored
 * and sent at the next login, what tapping a notification opens, that a rotation keeps the user's
 * screen, and that the polling service runs one loop.
 */
package com.telnelia.whitelabelblank.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.google.firebase.messaging.RemoteMessage;
import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.converter.OrdersModule;
import com.telnelia.whitelabelblank.errors.PaymentErrorDialog;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.OrderRequest;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.profile.ProfileFragment;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.push.fcm.WLFirebaseService;
import com.telnelia.whitelabelblank.push.temp.service.ServerStateRequestsService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import ua.com.evos.merci723.R;

/** Push messages, opening their notifications, and the background order polling. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private static final String PHONE = "380501112233";
    private final Application context = RuntimeEnvironment.getApplication();
    private StandInApp app;

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static void push(String... keysAndValues) {
        Bundle data = new Bundle();
        // Takes the arguments in key/value pairs, so it needs an even count; with an odd count i +
        // 1 runs past the array.
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        // Each push goes to a new service instance, so no state held by the service carries over
        // between pushes.
        Robolectric.buildService(WLFirebaseService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getAllNotifications();
    }

    /** An order made through the app's own API at the stand-in, as the new-order screen makes it. */
    private String makeOrder() {
        WebOrdersAPI api = app.api();
        OrdersModule orders = new OrdersModule();
        OrderRequest.OrderRequestBuilder builder = new OrderRequest.OrderRequestBuilder();
        builder.setUserPhone(PHONE);
        builder.setRoute(Arrays.asList(new Address("Khreshchatyk", "22", 50.4478, 30.5227),
                new Address("Volodymyrska", "40", 50.4519, 30.5129)));
        // Builds the repository with its load-order-info use case and orders model, and returns
        // the new order's UID.
        return orders.createMakeOrderRepository(api, orders.createLoadOrderInfoUseCase(api, orders.createOrdersModel()))
                .makeOrder(builder.build()).blockingGet().getOrderUID();
    }

    @Test
    public void eachPushTypeBecomesItsNotificationOnlyWithASessionAndANewTokenIsStored() {
        app.logIn(PHONE);
        // Clearing the session after the login leaves the push without a session, so it must post
        // nothing.
        app.session.clear();
        push("push_type", "1", "bonus", "12");
        assertTrue("no session: ignored", posted().isEmpty());

        app.logIn(PHONE);
        String orderId = makeOrder();
        app.servers.orders.setOrderStatus(orderId, "CarFound");
        // Six pushes of different types are sent, and six notifications are expected in all.
        push("push_type", "0", "dispatching_order_uid", orderId);
        push("push_type", "1", "bonus", "12");
        push("push_type", "2", "bonus", "50");
        push("push_type", "3");
        push("push_type", "4", "repayment_result", "2");
        push("push_type", "5");
        StandInApp.waitFor(() -> posted().size() == 6);

        List<String> channels = new ArrayList<>();
        for (Notification n : posted()) channels.add(n.getChannelId());
        System.out.println("Posted on channels: " + channels);
        // Only these four channels are required among those posted; the full list is printed to
        // help when this fails.
        assertTrue(channels.containsAll(Arrays.asList("car_found", "bonus", "add_recommended_cost", "debt_repayment")));
        Notification carFound = notificationTitled(context.getString(R.string.found_car));
        // The car-found text is expected to include the car data the server returns for the order,
        // which contains ", AA ".
        assertTrue(carFound.extras.getString(Notification.EXTRA_TEXT).contains(", AA "));

        WLFirebaseService service = Robolectric.buildService(WLFirebaseService.class).create().get();
        service.onNewToken("token-2");
        // A new token is expected in the push component's token model straight away.
        assertEquals("token-2", ((MainApplication) context).getPushServiceComponent().firebaseTokenModel().getToken());
    }

    @Test
    public void aNewTokenIsSentWithTheNextLogin() {
        app.logIn("380501112299");
        // Removing the token sends the user through code entry, where the token received before
        // the login is expected to reach the server.
        app.session.setToken(null);
        Robolectric.buildService(WLFirebaseService.class).create().get().onNewToken("token-3");
        EnterCodeOnLoginActivity code = StandInApp.start(EnterCodeOnLoginActivity.class,
                new Intent().putExtra("EXTRA_PHONE_NUMBER", PHONE));
        // Polls until the server has issued a code for the phone, which is then typed in as the
        // user would.
        StandInApp.waitFor(() -> app.servers.orders.lastCode(PHONE) != null);

        ((EditText) code.findViewById(R.id.eCode)).setText(app.servers.orders.lastCode(PHONE));
        code.findViewById(R.id.progressButtonSubmit).performClick();
        // Waits for the activity started after submit, meaning the login finished before the
        // server is asked for the token.
        StandInApp.nextStarted(code);
        assertEquals("token-3", app.servers.orders.pushToken(PHONE));
    }

    private Notification notificationTitled(String title) {
        for (Notification n : posted()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        throw new AssertionError("no notification titled " + title);
    }

    /** A logged-in user's order, found a car, whose push has posted its notification. */
    private String carFoundOrderNotified() {
        app.logIn(PHONE);
        String orderId = makeOrder();
        app.servers.orders.setOrderStatus(orderId, "CarFound");
        push("push_type", "0", "dispatching_order_uid", orderId);
        StandInApp.waitFor(() -> !posted().isEmpty());
        return orderId;
    }

    @Test
    public void tappingAnOrderNotificationOpensMainActivityAtThatOrder() {
        String orderId = carFoundOrderNotified();

        // The saved intent of the notification's PendingIntent is the intent a tap would start.
        Intent tapped = Shadows.shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        MainActivity main = StandInApp.start(MainActivity.class, tapped);

        // The order counts as opened once any fragment carries its id under the argument "order
        // id".
        StandInApp.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && orderId.equals(f.getArguments().getString("order id"))) return true;
            }
            return false;
        });

        // A payment failure in an order push also shows its dialog on the open screen.
        push("push_type", "0", "dispatching_order_uid", orderId, "cancellation_reason", "1");
        StandInApp.dialog(main, PaymentErrorDialog.class);
        // The same push is also expected to post a notification on the "cancel" channel.
        StandInApp.waitFor(() -> posted().stream().anyMatch(n -> "cancel".equals(n.getChannelId())));
    }

    @Test
    public void aScreenRotatedAfterANotificationKeepsTheScreenTheUserWentTo() {
        String orderId = carFoundOrderNotified();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(posted().get(0).contentIntent).getSavedIntent()).setup();
        StandInApp.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container) != null
                && orderId.equals(controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container).getArguments().getString("order id")));
        controller.get().findViewById(R.id.activity_main_profileButton).performClick();
        StandInApp.screen(controller.get(), ProfileFragment.class);

        // recreate stands for the rotation. The next wait lets one second of real time pass, so
        // any delayed navigation from the notification intent would already have run before the
        // check.
        controller.recreate();
        long until = System.currentTimeMillis() + 1000;
        StandInApp.waitFor(() -> System.currentTimeMillis() > until);

        StandInApp.screen(controller.get(), ProfileFragment.class);
    }

    @Test
    public void theMainScreenStartsTheBackgroundPollingWhichFollowsTheOrderOnTheServer() {
        app.logIn(PHONE);
        String orderId = makeOrder();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Setting up MainActivity records the start of the polling service, which the test then
        // creates and starts itself with that intent.
        Intent started = Shadows.shadowOf(main).getNextStartedService();
        assertEquals(ServerStateRequestsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ServerStateRequestsService.class, started).create().startCommand(0, 1);
        WLFirebaseService graph = Robolectric.buildService(WLFirebaseService.class).create().get();
        ((MainApplication) context).getPushServiceComponent().inject(graph);
        StandInApp.waitFor(() -> graph.getModel().getOrder(orderId) != null);

        // The status changes only on the server, so the model can see it only through the polling.
        app.servers.orders.setOrderStatus(orderId, "CarFound");
        StandInApp.waitFor(() -> graph.getModel().getOrder(orderId).getExecutionStatus() == Order.ExecutionStatus.CarFound);
        // The service only refreshes the app's orders; the code has it post no notification.
        assertTrue(posted().isEmpty());
    }

    @Test
    public void aSecondStartOfThePollingServiceStartsNoSecondLoop() throws InterruptedException {
        app.logIn(PHONE);
        WLFirebaseService graph = Robolectric.buildService(WLFirebaseService.class).create().get();
        ((MainApplication) context).getPushServiceComponent().inject(graph);
        AtomicInteger stored = new AtomicInteger();
        // skip(1) ignores the first emission, so only stores made after subscribing are counted.
        graph.getModel().observeHistoryOrders().skip(1).subscribe(orders -> stored.incrementAndGet());
        ServiceController<ServerStateRequestsService> service = Robolectric.buildService(ServerStateRequestsService.class).create();

        service.startCommand(0, 1);
        // The second start has a new start id; a second polling loop would show up as extra
        // stores.
        service.startCommand(0, 2);
        // The main looper's clock stays put, so no five-second wait between loads ends meanwhile.
        for (int i = 0; i < 300 && stored.get() < 2; i++) idleFor10Ms();
        // About one more second of idling gives a second loop time to store again and push the
        // count above 2.
        for (int i = 0; i < 100; i++) idleFor10Ms();

        // One load, which stores the history twice (the loader, then the service's presenter).
        assertEquals(2, stored.get());
    }

    private static void idleFor10Ms() throws InterruptedException {
        Thread.sleep(10);
        // Runs the main looper's pending tasks; the 10 ms sleep gives background threads time to
        // post their results.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
