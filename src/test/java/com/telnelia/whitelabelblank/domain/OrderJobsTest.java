/*
 * Checks the order repositories that OrdersModule builds, working over real HTTP against the order
 * server that StandInGraph starts. The tests cover cost estimates, placing orders, raising the
 * added price, cancelling, rating, history filtering, how refusals are mapped to exception types,
 * and the car-position polling interval. Each test gets a fresh graph that is logged in during
 * setUp, and tearDown stops its servers. Results are collected through await, which keeps the
 * Robolectric main looper running. Two tests wrap WebOrdersAPI in a dynamic proxy, so they can
 * replace or count calls while the rest are forwarded to graph.api.
 */
package com.telnelia.whitelabelblank.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import com.telnelia.whitelabelblank.domain.order.MakeOrderRepository;
import com.telnelia.whitelabelblank.domain.order.OrderCancelRepository;
import com.telnelia.whitelabelblank.domain.order.RatingSource;
import com.telnelia.whitelabelblank.model.CancelOrderResponse;
import com.telnelia.whitelabelblank.model.order.CostEstimate;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.OrderRequest;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.domain.location.data.CarPositionRepository;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.observers.TestObserver;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * A new graph is built before each test, so orders placed on its server in one test are not
     * seen by the next.
     */
    private StandInGraph graph;

    @Before
    public void setUp() throws Exception {
        graph = new StandInGraph();
        // The order calls below run against this logged-in session, whose token logIn stores.
        graph.logIn("380501112233");
    }

    @After
    public void tearDown() {
        // Stops the servers this test's graph started, so they don't stay running into later
        // tests.
        graph.servers.stop();
    }

    /** Waits for a result that may be delivered on the main thread, which the test runs on. */
    static <T> TestObserver<T> await(Single<T> single) throws InterruptedException {
        // test() subscribes at once, so the request starts here rather than inside the loop.
        TestObserver<T> observer = single.test();
        // Robolectric's main looper doesn't run by itself while the test thread waits. So every 20
        // ms without a terminal event, the queued main-thread tasks are run, which lets a result
        // posted there arrive. The loop ends only on success or error.
        while (!observer.awaitTerminalEvent(20, TimeUnit.MILLISECONDS)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    /**
     * Builds a two-stop route with coordinates for the logged-in phone; each call returns a new
     * request.
     */
    private OrderRequest route() {
        OrderRequest.OrderRequestBuilder builder = new OrderRequest.OrderRequestBuilder();
        builder.setUserPhone("380501112233");
        builder.setRoute(Arrays.asList(new Address("Khreshchatyk", "22", 50.4478, 30.5227),
                new Address("Volodymyrska", "40", 50.4519, 30.5129)));
        return builder.build();
    }

    @Test
    public void theCostOfARouteComesFromTheServer() throws InterruptedException {
        CostEstimate estimate = await(graph.ordersModule.createCostEstimator(graph.api).estimateCost(route()))
                .values().get(0);

        // Only a lower bound is checked, so any server-computed base cost above 40 passes.
        assertTrue(estimate.getBaseCost() > 40);
    }

    @Test
    public void anOrderIsMadeGetsAnAddedPriceAndIsCancelledOnce() throws InterruptedException {
        Order order = await(graph.ordersModule.createMakeOrderRepository(graph.api, graph.orderById).makeOrder(route()))
                .values().get(0);
        assertEquals(Order.ExecutionStatus.SearchesForCar, order.getExecutionStatus());

        // The assertion below reads the 15.0 added price back from the order's distance field.
        Order raised = await(graph.ordersModule.createChangePriceRepository(graph.api, graph.orderById)
                .changeAddPrice(order.getOrderUID(), 15.0)).values().get(0);
        assertEquals(15.0, raised.getDistance(), 0.0);

        // Building the cancel repository needs an order execution listener, which takes a draft
        // order model made from the same session, the shared orders repository and orderById.
        OrderCancelRepository cancel = graph.ordersModule.createOrderCancelRepository(graph.api,
                graph.ordersModule.createOrderExecutionListener(graph.ordersModule.createDraftOrderModel(graph.session),
                        graph.orders, graph.session, graph.orderById));
        CancelOrderResponse cancelled = await(cancel.cancelOrder(order.getOrderUID())).values().get(0);
        assertEquals(1, cancelled.getStatus());
        // A second cancel of the same order must fail with CancelConflictException, so an order
        // can be cancelled only once.
        await(cancel.cancelOrder(order.getOrderUID())).assertError(OrderCancelRepository.CancelConflictException.class);
    }

    @Test
    public void onlyAFinishedTripIsRated() throws InterruptedException {
        Order order = await(graph.ordersModule.createMakeOrderRepository(graph.api, graph.orderById).makeOrder(route()))
                .values().get(0);
        RatingSource rating = graph.ordersModule.createRateOrderUseCase(graph.api);

        // Rating is refused while the order is still searching, and accepted once the server marks
        // it Executed.
        await(rating.rateOrder(graph.context, order.getOrderUID(), 5, "Fine")).assertError(HttpException.class);
        graph.servers.orders.setOrderStatus(order.getOrderUID(), "Executed");
        await(rating.rateOrder(graph.context, order.getOrderUID(), 5, "Fine")).assertComplete();
    }

    @Test
    public void historyHoldsOnlyTheListedStatuses() throws InterruptedException {
        Order kept = await(graph.ordersModule.createMakeOrderRepository(graph.api, graph.orderById).makeOrder(route()))
                .values().get(0);
        Order cancelled = await(graph.ordersModule.createMakeOrderRepository(graph.api, graph.orderById).makeOrder(route()))
                .values().get(0);
        // The second order is set to Canceled directly on the server, without going through the
        // app.
        graph.servers.orders.setOrderStatus(cancelled.getOrderUID(), "Canceled");

        List<Order> history = await(graph.ordersModule.createOrderHistoryRepository(graph.api, graph.orders).loadOrderHistory())
                .values().get(0);

        // Two orders were placed but one entry comes back, the kept one, so the Canceled order is
        // left out.
        assertEquals(1, history.size());
        assertEquals(kept.getOrderUID(), history.get(0).getOrderUID());
    }

    /** An order refused with an empty or non-JSON body still gives the type of its HTTP status. */
    @Test
    public void anOrderRefusedWithoutAJsonBodyGivesItsStatusType() throws InterruptedException {
        // One-element arrays let the proxy's lambda, which can only capture effectively final
        // variables, see the status and body that the test sets later.
        String[] body = new String[1];
        int[] status = new int[1];
        // makeOrder fails with an HttpException built from the current status and body; every
        // other method is invoked on graph.api through reflection.
        WebOrdersAPI refusing = (WebOrdersAPI) Proxy.newProxyInstance(WebOrdersAPI.class.getClassLoader(),
                new Class<?>[] {WebOrdersAPI.class}, (proxy, method, args) -> method.getName().equals("makeOrder")
                        ? Single.error(new HttpException(Response.error(status[0], ResponseBody.create(null, body[0]))))
                        : method.invoke(graph.api, args));
        MakeOrderRepository orders = graph.ordersModule.createMakeOrderRepository(refusing, graph.orderById);

        status[0] = 403;
        body[0] = "";
        // With an empty body, the 403 status alone selects OrderErrorForbiddenException; below,
        // the HTML body on a 400 gives OrderErrorBadRequestException.
        await(orders.makeOrder(route())).assertError(MakeOrderRepository.OrderErrorForbiddenException.class);
        status[0] = 400;
        body[0] = "<html>Bad Request</html>";
        await(orders.makeOrder(route())).assertError(MakeOrderRepository.OrderErrorBadRequestException.class);
    }

    @Test
    public void carPositionPollingWaitsItsTwoSecondsAfterAnErrorToo() throws InterruptedException {
        AtomicInteger calls = new AtomicInteger();
        // Counts every API call that passes through the proxy, then forwards it.
        WebOrdersAPI counting = (WebOrdersAPI) Proxy.newProxyInstance(WebOrdersAPI.class.getClassLoader(),
                new Class<?>[] {WebOrdersAPI.class}, (proxy, method, args) -> {
                    calls.incrementAndGet();
                    return method.invoke(graph.api, args);
                });
        // The order doesn't exist, so each poll errors; retry() resubscribes after every error,
        // and both handlers ignore what arrives.
        Disposable polling = new CarPositionRepository(counting).getCarPosition("no-such-order").retry()
                .subscribe(position -> { }, error -> { });
        // 1.5 s is under the two-second interval. The first call happens at once, and if an error
        // were retried immediately the count would go above 1 before the check.
        Thread.sleep(1500);
        // Stops the endless retrying so it doesn't run past this test.
        polling.dispose();
        assertEquals(1, calls.get());
    }
}
