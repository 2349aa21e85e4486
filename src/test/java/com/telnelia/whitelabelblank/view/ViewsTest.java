/*
 * Inflates every layout of the app and drives its custom views inside a plain AppCompatActivity
 * that Robolectric builds for each test instance. Tests that reach the network create a StandInApp
 * and stop it when done. The address test polls with StandInApp.waitFor, because routes and search
 * results arrive asynchronously. The mask, phone and rating tests need no network. The dialog test
 * saves one activity's state into a Bundle and restores a new activity from it.
 */
package com.telnelia.whitelabelblank.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.converter.UrlProviderModule;
import com.telnelia.whitelabelblank.dialog.ResourceErrorDialog;
import com.telnelia.whitelabelblank.utils.MaskTextWatcher;
import com.telnelia.whitelabelblank.utils.RatingStars;
import com.telnelia.whitelabelblank.view.address.AddressSelector;
import com.telnelia.whitelabelblank.view.address.AutocompleteAddressText;
import com.telnelia.whitelabelblank.view.phone.ChangePhoneText;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import ua.com.evos.merci723.R;

/** The app's layouts and the input rules its views carry, under the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * setup() takes the activity through create, start and resume, so views built with it can be
     * inflated and attached.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** Screens that show orders reach the order server, whose address the startup gave. */
    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        StandInApp app = new StandInApp();
        // The order server's address is set before the loop, so it is already in place when a
        // layout that reaches that server inflates.
        new UrlProviderModule().createUrlProvider(activity).setApiUrl(app.servers.orders.baseUrl());
        // The path is relative, so the test must run with the module folder as its working
        // directory. If the folder is missing, listFiles returns null and the loop fails with a
        // NullPointerException.
        File[] layouts = new File("src/main/res/layout").listFiles();
        for (File layout : layouts) {
            String name = layout.getName().replace(".xml", "");
            // getIdentifier returns 0 for a file name that has no layout resource. Inflating 0
            // throws, so a stray file in the folder fails the test.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            // The FrameLayout parent with attachToRoot false lets the root's layout params resolve
            // without attaching the view. The file name is the failure message.
            assertNotNull(name, LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), false));
        }
        // The count is checked after the loop, so an added or removed layout file is noticed even
        // when every file present inflates. Keep it equal to the number of files in the folder.
        assertEquals(71, layouts.length);
        app.stop();
    }

    /**
     * The route selector and the address field taken off the screen and put back, as a kept screen's views are, still
     * show the route and search; a failed search ends its loading.
     */
    @Test
    public void addressViewsWorkWhenPutBackOnTheScreenAndAFailedSearchEndsItsLoading() throws Exception {
        StandInApp app = new StandInApp();
        // The login happens before the address views are created, so the searches below run under
        // that session.
        app.logIn("380501112233");
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        AddressSelector selector = new AddressSelector(activity, null);
        AutocompleteAddressText address = new AutocompleteAddressText(activity, null);
        // Each view goes through attach, detach and attach again. The checks below prove that work
        // started after the second attach still reaches the view.
        for (View view : new View[] {selector, address}) {
            screen.addView(view);
            screen.removeView(view);
            screen.addView(view);
        }
        TextView from = selector.findViewById(R.id.tvAddressFrom);
        // The pickup address filling in shows that the route selector still gets its data after
        // being put back.
        StandInApp.waitFor(() -> from.getText().length() > 0);
        AutoCompleteTextView input = address.findViewById(R.id.tvInput);
        // A partial street name starts a search. The adapter gaining items shows that the results
        // reached the re-attached view.
        input.setText("Khresh");
        StandInApp.waitFor(() -> input.getAdapter().getCount() > 0);

        List<String> loads = new ArrayList<>();
        // The listener is set after the first search has completed. The sequence asserted below,
        // which begins with a finished event, is what the view reports from this point on.
        address.setOnDataLoadingListener(new AutocompleteAddressText.OnDataLoadingListener() {
            public void onLoadingStarted() { loads.add("started"); }
            public void onLoadingFinished() { loads.add("finished"); }
            public void onLoadingCancelled() { loads.add("cancelled"); }
        });
        // The app is stopped before the second query so that the query's search fails. The
        // expected events then contain no cancelled entry.
        app.stop();
        input.setText("Volodymyrska");
        StandInApp.waitFor(() -> loads.size() == 3, 10);
        assertEquals(List.of("finished", "started", "finished"), loads);
    }

    @Test
    public void cardNumberAndPhoneFieldsKeepTheirMasks() {
        EditText card = new EditText(activity);
        // The mask groups the digits in fours with spaces between them. Digits are appended one at
        // a time, as typing would add them, so the watcher reformats after each one.
        card.addTextChangedListener(new MaskTextWatcher("#### #### #### ####"));
        for (char digit : "4111111111111111".toCharArray()) {
            card.append(String.valueOf(digit));
        }
        // Sixteen digits fill the four #### groups exactly, so three spaces are inserted.
        assertEquals("4111 1111 1111 1111", card.getText().toString());

        ChangePhoneText phone = new ChangePhoneText(activity, null);
        EditText field = phone.findViewById(R.id.view_change_phone_editText);
        // Typed as 0 50 111 22 33 4, the leading zero is dropped and only nine digits follow 380.
        // The result is 380501112233, and the final 4 is not kept.
        for (char digit : "05011122334".toCharArray()) {
            field.append(String.valueOf(digit));
        }
        assertEquals("380501112233", phone.getPhone380());
        // This number has twelve digits after 380 instead of nine. It is refused, and the phone
        // set by typing stays.
        phone.setPhone380("380441234567890");
        assertEquals("380501112233", phone.getPhone380());
        // Two leading zeros at once, as pasted, are both dropped.
        field.setText("00501");
        assertEquals("380501", phone.getPhone380());
    }

    @Test
    public void ratingStarsShowTheRatingAndTakeAClick() {
        LinearLayout stars = new LinearLayout(activity);
        // The rating is kept as an Integer tag on the LinearLayout itself, which is what the
        // assertions read.
        RatingStars.INSTANCE.populate(stars, activity, true);
        RatingStars.INSTANCE.setRating(stars, 2);
        assertEquals(2, stars.getTag());

        // Child index 3 is the fourth star, so clicking it replaces the rating of 2 with 4.
        stars.getChildAt(3).performClick();

        assertEquals(4, stars.getTag());
        // populate built five stars. setRating and the click change only tags, not the number of
        // children.
        assertEquals(5, stars.getChildCount());
        // The fourth star's tag of 4 shows that star tags count from one.
        assertEquals(4, ((ImageView) stars.getChildAt(3)).getTag());
    }

    /** Shown while another window covers the screen, so it is saved with the screen when that rotates. */
    @Test
    public void anErrorDialogKeepsItsMessageWhenTheScreenIsRecreated() {
        // pause() leaves the activity started but not resumed, as when another window covers it.
        // The dialog is shown in that state.
        ActivityController<AppCompatActivity> covered = Robolectric.buildActivity(AppCompatActivity.class).setup().pause();
        new ResourceErrorDialog(R.string.not_enough_bonuses).show(covered.get().getSupportFragmentManager(), "error");
        // Runs the pending fragment transaction, so the dialog is in the fragment manager before
        // its state is saved.
        ShadowLooper.idleMainLooper();
        Bundle saved = new Bundle();
        // Stop, save and destroy follow the order Android uses when it recreates a screen. saved
        // then holds the fragment manager's state, including the dialog.
        covered.stop().saveInstanceState(saved).destroy();

        // The restored activity stands for the rotated screen. The fragment manager rebuilds the
        // dialog as a new instance, so its message must come from saved state and not from the
        // constructor call above.
        AppCompatActivity rotated = Robolectric.buildActivity(AppCompatActivity.class).setup(saved).get();
        // Lets the restored dialog create its view before the view is looked up.
        ShadowLooper.idleMainLooper();

        // The dialog is found by the same tag that was given to show.
        TextView message = ((ResourceErrorDialog) rotated.getSupportFragmentManager().findFragmentByTag("error"))
                .requireView().findViewById(R.id.dialog_error_message);
        assertEquals(rotated.getString(R.string.not_enough_bonuses), message.getText().toString());
    }
}
