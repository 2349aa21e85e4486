package com.telnelia.whitelabelblank.domain;

import static com.telnelia.whitelabelblank.domain.OrderJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.telnelia.whitelabelblank.converter.BonusModule;
import com.telnelia.whitelabelblank.converter.DropDiModule;
import com.telnelia.whitelabelblank.converter.DraftOrderModule;
import com.telnelia.whitelabelblank.converter.LocationModule;
import com.telnelia.whitelabelblank.converter.SettingsModule;
import com.telnelia.whitelabelblank.domain.auth.AuthPresenter;
import com.telnelia.whitelabelblank.domain.auth.PhoneAuth;
import com.telnelia.whitelabelblank.domain.auth.impl.LoginSmsCodeSender;
import com.telnelia.whitelabelblank.domain.auth.impl.SmsLoginRepository;
import com.telnelia.whitelabelblank.domain.location.GetLastKnownUserLocationUseCase;
import com.telnelia.whitelabelblank.domain.location.LocationAvailability;
import com.telnelia.whitelabelblank.model.order.OrderRequest;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.model.user.citychange.CityChangeSessionInfo;
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenModel;
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;
import com.telnelia.whitelabelblank.settings.SettingsManager;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class LoginAndAddressJobsTest {
    /**
     * Every code request in the login test uses this phone, so the server's refusal counts all of
     * that test's requests together.
     */
    private static final String PHONE = "380671234567";
    private StandInGraph graph;

    @Before
    public void setUp() throws Exception {
        // A new graph for each test, so sessions and server state are not shared between tests.
        graph = new StandInGraph();
    }

    @After
    public void tearDown() {
        graph.servers.stop();
    }

    @Test
    public void loginTakesTheRightSmsCodeOnlyAndTooManyRequestsAreRefused() throws InterruptedException {
        SettingsManager settings = new SettingsModule().provideSettingsManager(graph.context);
        CityChangeSessionInfo cityChange = graph.sessionModule.provideCityChangeSessionInfo(graph.context, graph.session);
        cityChange.setCity("sample_kyiv");
        // The logout callback only counts calls in graph.logouts.
        AuthPresenter codes = new LoginSmsCodeSender(graph.urlProvider, cityChange, settings, () -> graph.logouts++,
                graph.networkModule.provideErrorBroadcastReceiver());
        // A push token model that always gives the same token and ignores any new one.
        FirebaseTokenModel pushToken = new FirebaseTokenModel() {
            public String getToken() { return "push-token"; }
            public void setToken(String token) { }
        };
        // The assertions after a correct code show that confirming fills the shared session's
        // login state, city and phone.
        PhoneAuth login = new SmsLoginRepository(graph.urlProvider,
                graph.sessionModule.createUserProfileProvider(graph.networkModule.provideApiStore(graph.api,
                        new BonusModule().provideBonusesInfoModel(), graph.session), graph.session),
                cityChange, graph.urlProvider, new DropDiModule().createDropDiUseCase(graph.context),
                graph.sessionModule.createClearNotificationsUseCase(graph.context), pushToken, () -> graph.logouts++,
                graph.networkModule.provideErrorBroadcastReceiver());

        await(codes.requestSmsCode(PHONE)).assertComplete();
        String code = graph.servers.orders.lastCode(PHONE);
        // A code that can never match: "1111" when the real code is "0000", otherwise "0000".
        String wrong = code.equals("0000") ? "1111" : "0000";
        await(login.confirmCode(PHONE, wrong)).assertError(PhoneAuth.InvalidCode.class);
        // A refused code must leave the session logged out.
        assertFalse(graph.session.isLoggedIn());

        await(login.confirmCode(PHONE, code)).assertComplete();
        assertTrue(graph.session.isLoggedIn());
        assertEquals("sample_kyiv", graph.session.getCity());
        assertEquals(PHONE, graph.session.getPhone());

        await(codes.requestSmsCode(PHONE)).assertComplete();
        await(codes.requestSmsCode(PHONE)).assertComplete();
        // Counting the first request, three requests succeed and the fourth for the same phone is
        // refused as TooManyRequests.
        await(codes.requestSmsCode(PHONE)).assertError(AuthPresenter.TooManyRequests.class);
    }

    @Test
    public void aRefusedProfileRequestEndsTheProfileLoadInAnError() throws InterruptedException {
        // Not logged in, so the server refuses the profile.
        TestObserver<SessionInfoModel> profile = graph.sessionModule.createUserProfileProvider(
                graph.networkModule.provideApiStore(graph.api, new BonusModule().provideBonusesInfoModel(), graph.session),
                graph.session).getUserProfile().test();
        // Fails if the profile load has not ended within ten seconds; the error type is checked
        // after that.
        assertTrue(profile.awaitTerminalEvent(10, TimeUnit.SECONDS));
        profile.assertError(HttpException.class);
    }

    @Test
    public void placesAreFoundByNameAndPastOrdersGiveRecentAddresses() throws InterruptedException {
        graph.logIn(PHONE);
        // A lower-case prefix of the street name; the first list the search emits is used.
        List<Address> streets = await(graph.ordersModule.provideServerAddressesUseCase(graph.api).getAutocomplete("khresh"))
                .values().get(0);
        assertFalse(streets.isEmpty());
        // Compared in lower case, because the server's names can differ in case from the query.
        assertTrue(streets.get(0).getName().toLowerCase().contains("khreshchatyk"));

        OrderRequest.OrderRequestBuilder builder = new OrderRequest.OrderRequestBuilder();
        builder.setUserPhone(PHONE);
        builder.setRoute(Arrays.asList(new Address("Khreshchatyk", "22", 50.4478, 30.5227),
                new Address("Volodymyrska", "40", 50.4519, 30.5129)));
        // The order is made through the repository so that the server records its route, which the
        // recent-address lookup then returns.
        await(graph.ordersModule.createMakeOrderRepository(graph.api, graph.orderById).makeOrder(builder.build()))
                .assertComplete();

        List<Address> recents = await(graph.ordersModule.provideRecentAddressesUseCase(graph.api).getRecentAddresses())
                .values().get(0);
        // The order's destination must be among the recent addresses.
        assertTrue(recents.stream().anyMatch(address -> "Volodymyrska".equals(address.getName())));
    }

    /** A street the server only knows by a longer name gives no houses; an address with only a point names nothing. */
    @Test
    public void aStreetWithoutAnExactNameGivesNoHousesAndAPointWithoutANamePrintsBlank() throws InterruptedException {
        graph.logIn(PHONE);
        // Only the street name is given, and the server knows the street only by a longer name, so
        // the house lookup finds nothing.
        assertTrue(await(graph.ordersModule.provideHouseAddressesUseCase(graph.api).findAddresses(new Address("Khreshchatyk")))
                .values().get(0).isEmpty());
        // An address with coordinates but no name prints as blank.
        assertTrue(new Address(null, 50.45, 30.52).toString().isBlank());
    }

    /** The single's observer once it ends, or after ten seconds if it never does. */
    private static <T> TestObserver<T> ended(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        // Each round waits 20 ms for the observer to end, then runs the main looper's pending
        // tasks. Work posted to the paused looper would not run otherwise. 500 rounds of 20 ms
        // give the ten-second limit.
        for (int i = 0; i < 500 && !observer.awaitTerminalEvent(20, TimeUnit.MILLISECONDS); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    /** With location on but no Play services location API, the last-location lookups fail instead of waiting forever. */
    @Test
    public void aFailedLocationRequestEndsTheLookups() throws InterruptedException {
        graph.logIn(PHONE);
        // Granting the permission and turning GPS on let the location checks pass, so the lookup
        // reaches the Play services location call, which fails here.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((LocationManager) graph.context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationModule location = new LocationModule();
        LocationAvailability checker = location.createLocationAvailability(graph.context);
        GetLastKnownUserLocationUseCase last = location.createLastKnownUserLocationUseCase(graph.context, checker,
                new SettingsModule().provideSettingsManager(graph.context), graph.session);
        ended(last.getLastKnownLocation()).assertError(ApiException.class);
        // A second lookup after a failure must end in the same error and not wait.
        ended(last.getLastKnownLocation()).assertError(ApiException.class);

        OrderFormStoreApi form = graph.ordersModule.createDraftOrderModel(graph.session);
        // The current-address source fails in the same way when the location lookup fails.
        ended(new DraftOrderModule().createCurrentAddressSource(graph.context, checker,
                location.createAddressByCoordsUseCase(graph.api), form).getCurrentAddress()).assertError(ApiException.class);
        // After the failure, the form store must no longer show that it is loading.
        assertFalse(form.getLoading().getValue());
    }

    @Test
    public void logoutEndsTheSession() {
        graph.logIn(PHONE);

        // The cleanup use case is built on the same session that logIn filled, so logout acts on
        // that login.
        graph.sessionModule.createSessionCleanupUseCase(graph.session, graph.ordersModule.createDraftOrderModel(graph.session),
                graph.orders, new DropDiModule().createDropDiUseCase(graph.context),
                graph.sessionModule.createClearNotificationsUseCase(graph.context)).logout();

        assertFalse(graph.session.isLoggedIn());
        // Logging out leaves an empty phone rather than null.
        assertEquals("", graph.session.getPhone());
    }
}
