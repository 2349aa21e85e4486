package com.telnelia.whitelabelblank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.telnelia.whitelabelblank.address.state.ChooseAddressFragment;
import com.telnelia.whitelabelblank.converter.NetworkModule;
import com.telnelia.whitelabelblank.converter.SessionModule;
import com.telnelia.whitelabelblank.converter.UrlProviderModule;
import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.model.order.OrderRequest;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.responses.AddressItem;
import com.telnelia.whitelabelblank.network.requests.SmsCodeRequest;
import com.telnelia.whitelabelblank.network.requests.SmsLoginRequest;
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse;
import com.telnelia.whitelabelblank.network.url.ApiUrlProvider;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInServers;
import ua.com.evos.merci723.R;

/**
 * The app under Robolectric pointed at the server stand-ins, as a user's device would be pointed
 * at the real servers, with helpers to wait for screens and read what they show.
 */
public final class StandInApp {
    public final StandInServers servers;
    public final SessionInfoModel session;
    private WebOrdersAPI api;

    public StandInApp() throws IOException {
        servers = new StandInServers(0, 0, 0);
        // System properties last for the whole JVM, so each new StandInApp overwrites the previous
        // test's addresses.
        System.setProperty("wls.url", servers.startup.baseUrl());
        System.setProperty("maps.url", servers.directions.baseUrl());
        session = new SessionModule().provideUserInfo(RuntimeEnvironment.getApplication());
        // A device runs the manifest's content providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ua.com.evos.merci723.firebaseinitprovider");
    }

    /** A session as the login leaves it, with the order server's address that startup gives. */
    public void logIn(String phone) {
        ApiUrlProvider urls = new UrlProviderModule().createUrlProvider(RuntimeEnvironment.getApplication());
        urls.setApiUrl(servers.orders.baseUrl());
        NetworkModule network = new NetworkModule();
        api = network.provideWebOrdersApi(urls, session, () -> { }, network.provideErrorBroadcastReceiver());
        // The code request must come first: the login below sends the code the order server last
        // issued for this phone.
        api.getSmsCodeToLogin(new SmsCodeRequest(phone, "sample_kyiv", "app")).blockingGet();
        session.setToken(api.loginUsingSmsCode(new SmsLoginRequest(phone, servers.orders.lastCode(phone), "push"))
                .blockingGet().getSessionInfo());
        session.setCity("sample_kyiv");
        session.setPhone(phone);
    }

    /** The app's order server API as logIn left it (the session's token, the server's address). */
    public WebOrdersAPI api() {
        return api;
    }

    /** A card bound to the logged-in user's account, as the payment provider's callback binds it. */
    public void addCard(String number) {
        // Starts a binding to get its order id, then has the server complete it with the number,
        // as the provider's callback would.
        servers.orders.completeCardBinding(api.getCardBindData().blockingGet().getOrderId(), number);
    }

    /** The logged-in user's profile as the order server now holds it. */
    public UserProfileResponse profile() {
        return api.getUserProfile().blockingGet();
    }

    /** A favourite address saved on the order server, as the address screens save one. */
    public void addFavorite(String alias, Address address) {
        api.saveFavoriteAddress(new AddressItem(null, alias, AddressItem.AddressType.FAVORITE, address, null, null, null, 0))
                .blockingGet();
    }

    /** An order on that route made through the app's API, as the new-order screen makes it; returns its id. */
    public String makeOrder(Address... route) {
        OrderRequest.OrderRequestBuilder builder = new OrderRequest.OrderRequestBuilder();
        builder.setRoute(Arrays.asList(route));
        return api.makeOrder(builder.build()).blockingGet().getOrderId();
    }

    /** The user's favourite addresses as the order server now holds them. */
    public List<AddressItem> favorites() {
        return api.getFavoriteAddresses().blockingGet();
    }

    public void stop() {
        servers.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 30);
    }

    /** As waitFor, for at most that many seconds (e.g. for the app's own polling). */
    public static void waitFor(BooleanSupplier condition, int seconds) {
        // The limit is kept in wall-clock time, as idling moves the looper's own clock on.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each turn runs due main-thread tasks and moves the looper clock 50 ms, so delayed
            // posts and polling timers come due.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                // The short sleep lets background threads make progress between turns.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The main screen's fragment of that class, once it shows it with its view. */
    public static <T extends Fragment> T screen(FragmentActivity main, Class<T> type) {
        // A one-element array, as a lambda captures only effectively final locals; it carries the
        // last looked-up fragment out of the condition.
        Fragment[] shown = new Fragment[1];
        waitFor(() -> type.isInstance(shown[0] = main.getSupportFragmentManager()
                .findFragmentById(R.id.main_container)) && shown[0].getView() != null);
        return type.cast(shown[0]);
    }

    /** Opens the form's address row, searches the name, picks the suggestion and confirms it on the map screen. */
    public static void chooseAddress(FragmentActivity main, int row, String name) {
        screen(main, OrderFragment.class).requireView().findViewById(row).performClick();
        pickAddress(main, name);
    }

    /** On the open map screen, searches the name, picks the suggestion and confirms it. */
    public static void pickAddress(FragmentActivity main, String name) {
        AutoCompleteTextView input = screen(main, ChooseAddressFragment.class).requireView().findViewById(R.id.tvInput);
        // Types the first six characters only, so the suggestions come from a prefix; the name
        // needs at least six characters or substring throws.
        input.setText(name.substring(0, 6));
        pickOffer(main, item -> item.toString().contains(name));
    }

    /** On the open map screen, picks the first listed offer that matches, confirms it and waits for the form. */
    public static void pickOffer(FragmentActivity main, Predicate<Object> offer) {
        ChooseAddressFragment choose = screen(main, ChooseAddressFragment.class);
        AutoCompleteTextView input = choose.requireView().findViewById(R.id.tvInput);
        ListAdapter list = input.getAdapter();
        // Rescanned on every turn as offers arrive; at holds the last matching index, -1 until one
        // matches.
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getCount(); i++) if (offer.test(list.getItem(i))) at[0] = i;
            return at[0] >= 0;
        });
        // Clicks the view the adapter builds for that row, not a row in a shown dropdown, with the
        // root view as its parent.
        list.getView(at[0], null, input.getRootView() instanceof ViewGroup ? (ViewGroup) input.getRootView() : null)
                .performClick();
        // A click on a disabled view does nothing, so the test waits until confirming is possible.
        waitFor(() -> choose.requireView().findViewById(R.id.fabChoiceAddress).isEnabled());
        choose.requireView().findViewById(R.id.fabChoiceAddress).performClick();
        // Returns only once the order form is back.
        screen(main, OrderFragment.class);
    }

    /** The list measured and laid out tall enough to hold all its rows as views. */
    public static RecyclerView laidOut(RecyclerView list) {
        // Exactly 1080 by 5000 pixels, so every row these tests use gets a bound view; rows past
        // that height stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Waits until the form shows a price from the server's estimate, and returns it. */
    public static TextView formPrice(FragmentActivity main) {
        TextView price = screen(main, OrderFragment.class).requireView().findViewById(R.id.view_add_price_textPrice);
        // An empty text and "0" both count as no price yet.
        waitFor(() -> price.getText().length() > 0 && !"0".contentEquals(price.getText()));
        return price;
    }

    /** The form's car class button for that class. */
    public static RadioButton carType(FragmentActivity main, CarOption option) {
        ViewGroup selector = screen(main, OrderFragment.class).requireView().findViewById(R.id.carTypeSelector);
        // The buttons sit in the selector's first child in CarOption declaration order; reordering
        // the enum or the layout changes which one is returned.
        return (RadioButton) ((ViewGroup) selector.getChildAt(0)).getChildAt(option.ordinal());
    }

    /** The next activity the screen started, once it has started one. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a later start.
        waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The dialog of that class once the screen (or a screen's fragment) shows it. */
    public static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            // Looks at top-level fragments and one level of their children, so a dialog shown from
            // a screen's child manager is found too.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) found.add(type.cast(f));
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) found.add(type.cast(child));
                }
            }
            return !found.isEmpty();
        });
        // found fills only on the turn that matches, and that turn ends the wait.
        return found.get(0);
    }

    /** Starts the activity that an intent names, as the system would. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so its children are skipped.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty texts are left out, and hints are never read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
