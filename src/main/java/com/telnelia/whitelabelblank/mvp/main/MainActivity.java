/*
 * Single host screen for the signed-in app. Four bottom navigation buttons and every in-app screen
 * change go through a MainRouter; the router's state drives which button is checked, and each of
 * its transactions hides the progress bar. The presenter is attached between onStart and onStop,
 * and the view callbacks it calls either route to a router screen, start a separate activity, or
 * pass an order uid back to it. Notification intents arrive in onCreate or onNewIntent, and those
 * from onCreate wait in pendingIntent until onResume. The router's screen is saved under the ui
 * state key and read back on recreation.
 */
package com.telnelia.whitelabelblank.mvp.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.flurry.android.FlurryAgent;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.entrance.EntranceDialog;
import com.telnelia.whitelabelblank.errors.PaymentErrorDialog;
import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity;
import com.telnelia.whitelabelblank.mvp.login.LoginActivity;
import com.telnelia.whitelabelblank.mvp.main.MainRouter.Screen;
import com.telnelia.whitelabelblank.mvp.main.l.MainView;
import com.telnelia.whitelabelblank.mvp.profile.ChangeNameActivity;
import com.telnelia.whitelabelblank.mvp.profile.ChangePhoneActivity;
import com.telnelia.whitelabelblank.network.responses.AddressItem;
import com.telnelia.whitelabelblank.dialog.NetworkErrorDialog;
import com.telnelia.whitelabelblank.view.passive.navbutton.MainNavigationButton;
import com.telnelia.whitelabelblank.push.temp.service.ServerStateRequestsService;

import java.util.Arrays;
import java.util.HashSet;

import javax.inject.Inject;

import timber.log.Timber;

import ua.com.evos.merci723.R;

public class MainActivity extends AppCompatActivity implements MainView {

    /**
     * Set by the new order component at the top of onCreate, before super.onCreate, and used from
     * onStart on.
     */
    @Inject
    MainPresenter presenter;

    /**
     * Holds the current screen. Each activity instance gets a new router, so after recreation its
     * screen comes only from the saved bundle.
     */
    private final MainRouter router = new MainRouter();
    private ProgressBar progressBar;
    private MainNavigationButton newOrderButton;
    private MainNavigationButton myOrdersButton;
    private MainNavigationButton profileButton;
    private MainNavigationButton settingsButton;

    /**
     * Kept so showNetworkError can dismiss the previous network dialog before showing a new one.
     */
    private AppCompatDialogFragment networkErrorDialog;
    /**
     * Kept the same way by showPaymentError, so only one payment dialog is shown at a time.
     */
    private PaymentErrorDialog codeDialog;
    /**
     * A launch intent from a notification, held from onCreate until onResume and then cleared so
     * it is handled only once.
     */
    private Intent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((MainApplication) getApplication())
                .getNewOrderComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressBar = findViewById(R.id.activity_main_progressBar);

        newOrderButton = findViewById(R.id.activity_main_newOrderButton);
        myOrdersButton = findViewById(R.id.activity_main_myOrdersButton);
        profileButton = findViewById(R.id.activity_main_profileButton);
        settingsButton = findViewById(R.id.activity_main_settingsButton);

        // Every router state change refreshes the checked tab, and the progress bar is hidden
        // before each router transaction.
        router.setOnStateChanged(this::updateNavigationButtons);
        router.setBeforeTransaction(this::hideProgressBar);

        // A plain launch, with no saved state, no uid and no extras at all, opens the new-order
        // screen with no origin. Example: an intent with a null extras bundle and no saved state
        // lands here.
        if (savedInstanceState == null && getIntent().getStringExtra("uid") == null && getIntent().getExtras() == null) {
            openNewOrder(Screen.None);
        } else {
            // A notification intent, carrying uid or a ui state extra, is deferred until onResume,
            // when the presenter is attached; only on the first creation, so a recreated activity
            // restores its saved screen instead of handling the launch intent again.
            if (savedInstanceState == null && (getIntent().getStringExtra("uid") != null || (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("ui state") != null))) {
                pendingIntent = getIntent();
            } else if (savedInstanceState != null) {
                // Recreation path: reads back the key written by onSaveInstanceState; a missing
                // key leaves the router at its initial state.
                MainRouter.Screen key = (MainRouter.Screen) savedInstanceState.getSerializable("ui state");
                if (key != null) {
                    router.setState(key);
                }
            }
        }

        newOrderButton.setOnClickListener(v -> {
            openNewOrder(Screen.None);
        });

        myOrdersButton.setOnClickListener(v -> {
            openMyOrders();
        });

        profileButton.setOnClickListener(v -> {
            // Profile and Settings are shown with a null arguments bundle.
            router.showScreen(this, Screen.Profile, null);
        });

        settingsButton.setOnClickListener(v -> {
            router.showScreen(this, Screen.Settings, null);
        });

        // These run on every onCreate, recreation included, so the Play services check, the
        // analytics build and the service start repeat after a rotation.
        checkPlayServices();
        initAnalytics();
        startService(new Intent(this, ServerStateRequestsService.class));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same ui state key that onCreate reads back and that notification extras carry.
        outState.putSerializable("ui state", router.getState());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is attached from onStart to onStop, so its callbacks reach this view only
        // while it is started. onResume, which handles pendingIntent, always comes after this
        // attach.
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Deferred so the presenter is attached before handleNotification or
        // subscribeSearchingOrders is reached.
        if (pendingIntent != null) {
            handleNotificationIntent(pendingIntent);
            pendingIntent = null;
        }
    }

    @Override
    protected void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Handled at once rather than through pendingIntent.
        handleNotificationIntent(intent);
    }

    @Override
    public void openNewOrder(Screen screen) {
        // Passes the caller's screen along with MainNewOrder; the new-order button and a plain
        // launch pass Screen.None.
        router.showScreenFrom(MainActivity.this, Screen.MainNewOrder, screen);
    }

    @Override
    public void openChoiceAddressesFromFavorite() {
        router.openScreen(this, Screen.ChoiceAddressesFromFavorite, null, true);
    }

    @Override
    public void openFavoriteAddresses() {
        router.openScreen(this, Screen.FavoritesAddresses, null, true);
    }

    @Override
    public void openChangeName() {
        startActivity(new Intent(this, ChangeNameActivity.class));
    }

    @Override
    public void openChangePhone() {
        startActivity(new Intent(this, ChangePhoneActivity.class));
    }

    @Override
    public void openMyOrders() {
        router.showScreen(this, Screen.MyOrders, null);
    }

    @Override
    public void openRepeatOrderHistory() {
        router.navigateTo(this, Screen.MainRepeatOrderHistory);
    }

    @Override
    public void openSettings() {
        router.showScreen(this, Screen.Settings, null);
    }

    @Override
    public void openPayment(Bundle bundle) {
        router.openScreen(this, Screen.Payment, bundle, true);
    }

    @Override
    public void openChooseCity() {
        startActivity(new Intent(this, ChooseCityActivity.class));
    }

    @Override
    public void openContactUs() {
        router.openScreen(this, Screen.ContactUs, null, false);
    }

    @Override
    public void openTaxiInfo(String url, String title) {
        Bundle bundle = new Bundle();
        // The TaxiInfo screen receives its url and title under these two keys.
        bundle.putString("url", url);
        bundle.putString("title", title);
        router.openScreen(this, Screen.TaxiInfo, bundle, true);
    }

    @Override
    public void openPaymentType() {
        router.openScreen(this, Screen.PaymentTypeNewOrder, null, false);
    }

    @Override
    public void openAdditionalOptions() {
        router.openScreen(this, Screen.AdditionalOptionsNewOrder, null, false);
    }

    @Override
    public void repeatOrderFromDetails(String uid) {
        presenter.repeatOrderFromDetails(uid);
    }

    @Override
    public void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing after starting login keeps the back button from returning to this screen.
        finish();
    }

    @Override
    public void showNetworkError() {
        // Any network dialog this activity already showed is dismissed first, so repeated errors
        // replace it instead of stacking.
        if (networkErrorDialog != null) {
            networkErrorDialog.dismiss();
            networkErrorDialog = null;
        }

        networkErrorDialog = new NetworkErrorDialog();
        networkErrorDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void repeatOrderReversed(String uid) {
        presenter.repeatOrderReversed(uid);
    }

    @Override
    public void showEntranceDialog() {
        new EntranceDialog().show(getSupportFragmentManager(), null);
    }

    @Override
    public void openLookingForCar(String orderUid) {
        Bundle bundle = new Bundle();
        // The uid travels under the key order id, which openOrderDetails and openRateTrip also
        // use.
        bundle.putString("order id", orderUid);

        router.openScreen(this, Screen.LookingForCar, bundle, false);
    }

    @Override
    public void openOrderDetails(String uid, Screen backScreen) {
        Bundle bundle = new Bundle();
        bundle.putString("order id", uid);

        router.openScreenFrom(this, Screen.OrderDetails, bundle, false, backScreen);
    }

    @Override
    public void openRepeatOrderDetails() {
        router.navigateTo(this, Screen.MainRepeatOrderDetails);
    }

    @Override
    public void repeatOrder(String uid) {
        presenter.repeatOrder(uid);
    }

    @Override
    public void openRateTrip(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("order id", uid);
        router.openScreen(this, Screen.RateTrip, bundle, true);
    }

    @Override
    public void openEditAddress() {
        router.openScreen(this, Screen.EditAddress, null, true);
    }

    @Override
    public void openAddFavoriteFromOrder(AddressItem addressItem) {
        router.openScreen(this, Screen.AddFavoriteFromOrder, null, true);
    }

    @Override
    public void openChoiceAddressesFromOrder() {
        router.openScreen(this, Screen.ChoiceAddressesFromOrder, null, true);
    }

    @Override
    public void showPaymentError(String codeError) {
        // Only codes 1, 2 and 3 open a dialog; anything else, null included, returns without
        // showing anything. Example: 2 shows a PaymentErrorDialog built with 2, while 4 shows
        // nothing.
        boolean isValidCode = new HashSet<String>(Arrays.asList("1", "2", "3")).contains(codeError);
        if (!isValidCode) {
            return;
        }

        // Replaces any earlier payment dialog with one for the newest code.
        if (codeDialog != null) {
            codeDialog.dismiss();
            codeDialog = null;
        }
        codeDialog = new PaymentErrorDialog(codeError);
        codeDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onBackPressed() {
        // The router gets the back press first; only when it returns false does the default
        // handling run, which can finish the activity.
        if (!router.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Used for notification intents without a uid. The ui state extra names a screen, and a params
     * string, when present, is copied into the bundle passed to that screen. LookingForCar instead
     * makes the presenter subscribe to searching orders, and None opens nothing.
     */
    private void restoreUiState(Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }

        if (intent.getExtras().getSerializable("ui state") != null) {
            MainRouter.Screen key = (MainRouter.Screen) intent.getExtras().getSerializable("ui state");
            Bundle bundle = new Bundle();
            if (intent.getStringExtra("params") != null) {
                bundle.putString("params", intent.getStringExtra("params"));
            }
            if (key != null && key == MainRouter.Screen.LookingForCar) {
                presenter.subscribeSearchingOrders();
            } else if (key != null && key != MainRouter.Screen.None) {
                router.showScreen(this, key, bundle);
            }
        }
    }

    private void initAnalytics() {
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        // Flurry's own logging is turned off before the agent is built with this activity as
        // context.
        builder.withLogEnabled(false);
        builder.build(this, "ANALYTICS_API_KEY_PLACEHOLDER");
    }

    private void checkPlayServices() {
        // When Play services are not available, the system prompt to make them available is
        // started and Firebase is not initialized here; otherwise FirebaseApp is initialized
        // explicitly.
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            com.google.android.gms.common.GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        } else {
            com.google.firebase.FirebaseApp.initializeApp(this);
        }
    }

    private void handleNotificationIntent(Intent intent) {
        Timber.d("Notification Intent extras are " + intent.getExtras());
        // A uid extra takes priority: the presenter handles that order, and any ui state extra in
        // the same intent is skipped.
        if (intent.getStringExtra("uid") != null) {
            presenter.handleNotification(intent.getStringExtra("uid"));
        } else {
            restoreUiState(intent);
        }
    }

    private void updateNavigationButtons() {
        boolean isNewOrderButtonChecked = false;
        boolean isMyOrdersButtonChecked = false;
        boolean isProfileButtonChecked = false;
        boolean isSettingsButtonChecked = false;

        // Each listed screen checks exactly one tab and clears the other three; a screen not
        // listed, such as None, leaves all four unchecked. Example: RateTrip checks only the My
        // orders button.
        Screen screen = router.getState();
        switch (screen) {
            case MainNewOrder:
            case MainRepeatOrderHistory:
            case MainRepeatOrderDetails:
            case ChooseAddressNewOrder:
            case AdditionalOptionsNewOrder:
            case PaymentTypeNewOrder:
            case AddFavoriteFromOrder:
            case ChoiceAddressesFromOrder:
                isNewOrderButtonChecked = true;
                break;

            case LookingForCar:
            case OrderDetails:
            case MyOrders:
            case RateTrip:
                isMyOrdersButtonChecked = true;
                break;

            case Profile:
            case Payment:
            case FavoritesAddresses:
            case EditAddress:
            case ChoiceAddressesFromFavorite:
                isProfileButtonChecked = true;
                break;

            case Settings:
            case ContactUs:
            case TaxiInfo:
                isSettingsButtonChecked = true;
                break;
        }

        newOrderButton.setChecked(isNewOrderButtonChecked);
        myOrdersButton.setChecked(isMyOrdersButtonChecked);
        profileButton.setChecked(isProfileButtonChecked);
        settingsButton.setChecked(isSettingsButtonChecked);
    }

    private void hideProgressBar() {
        // GONE removes the bar from the layout as well as hiding it.
        progressBar.setVisibility(View.GONE);
    }

}
