/*
 * Drives the profile's payment screens of a running MainActivity under Robolectric, against the
 * servers that StandInApp runs. setUp logs PHONE in before each test. openPayment then builds
 * MainActivity and walks from the profile to the payment row, storing the payment-types view that
 * openBalance and openCards click through. Screens started for a result are taken with
 * nextForResult and launched with StandInApp.start, and their results are handed back by hand
 * through receiveResult. The Ixrolia approval switch is turned on only around card submissions
 * that must succeed, and tearDown turns it off again.
 */
package com.telnelia.whitelabelblank.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrolia.android.Ixrolia;
import com.telnelia.whitelabelblank.StandInApp;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.profile.balance.BalanceFragment;
import com.telnelia.whitelabelblank.mvp.profile.balance.BonusesFragment;
import com.telnelia.whitelabelblank.mvp.profile.balance.PaymentCardsFragment;
import com.telnelia.whitelabelblank.mvp.profile.balance.PaymentTypesFragment;
import com.telnelia.whitelabelblank.mvp.profile.payment.addcards.AddCardUseCase;
import com.telnelia.whitelabelblank.mvp.profile.payment.addcards.AddCartActivity;
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentActivity;
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentUseCase;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import ua.com.evos.merci723.R;

/** Payment settings, adding and deleting a card, and paying off a debt, from the profile's payment row. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * Logs in every test and is the key under which the debt test sets the server balance.
     */
    private static final String PHONE = "380501112244";
    /**
     * The number the card form accepts; the refused number differs only in its last digit, and the
     * listed card row is expected to end in its last four digits.
     */
    private static final String CARD = "4111111111111111";
    private StandInApp app;
    /**
     * Set only by openPayment, so nextForResult and find, which read it, need openPayment to have
     * run first.
     */
    private MainActivity main;
    /**
     * The PaymentTypesFragment view; openBalance and openCards click its rows.
     */
    private View payment;

    @Before
    public void setUp() throws Exception {
        app = new StandInApp();
        app.logIn(PHONE);
    }

    @After
    public void tearDown() {
        // Reset before the app stops, so that a test that fails while approval is on cannot leave
        // it on for the next test; addApprovedCard leaves it on until here.
        Ixrolia.setApprovedForTests(false);
        app.stop();
    }

    @Test
    public void paymentShowsTheAllowedTypesTheServersBalanceAndTheAddCardRow() {
        openPayment();
        assertEquals("0", text(find(BonusesFragment.class).requireView(), R.id.bonusesSum));
        BalanceFragment balance = openBalance();
        // The sum text stays empty until the server's balance arrives, so the checks below wait
        // for any text first.
        StandInApp.waitFor(() -> text(balance.requireView(), R.id.tvBalanceSum).length() > 0);
        System.out.println("Balance shows: " + StandInApp.visibleTexts(balance.requireView()));
        assertTrue(text(balance.requireView(), R.id.tvBalanceSum).startsWith("0"));
        // With a zero balance, the disabled pay-debt control is the one shown.
        assertEquals(View.VISIBLE, balance.requireView().findViewById(R.id.pbPayDebtDisabled).getVisibility());

        List<String> rows = cardRows(openCards());
        // With no saved cards, the list holds only the add-card entry, compared by its string
        // resource.
        assertEquals(List.of(main.getString(R.string.payment_card_add)), rows);
    }

    @Test
    public void theCardFormRefusesABadNumberAndShowsThePaymentFailure() throws Exception {
        openPayment();
        PaymentCardsFragment cards = openCards();
        ShadowActivity.IntentForResult request = clickAddCard(cards);
        AddCartActivity form = StandInApp.start(AddCartActivity.class, request.intent);

        // Each bad field, tried in turn (number, then month 13, then a two-digit CVV), sets an
        // error on its own EditText, and the form stays open.
        fill(form, "4111111111111112", "12", "99", "123");
        assertEquals(form.getString(R.string.card_invalid_number), ((EditText) form.findViewById(R.id.etCardNum)).getError());
        fill(form, CARD, "13", "99", "123");
        assertEquals(form.getString(R.string.card_invalid_month), ((EditText) form.findViewById(R.id.etCardExpMM)).getError());
        fill(form, CARD, "12", "99", "12");
        assertEquals(form.getString(R.string.card_invalid_cvv), ((EditText) form.findViewById(R.id.etCardCVV)).getError());
        assertFalse(form.isFinishing());

        // All fields are valid, but approval is off, so the payment fails: the toast starts with
        // the unpaid error code and the form finishes with result code -2.
        fill(form, CARD, "12", "99", "123");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failure: " + Ixrolia.UNPAID_ERROR_CODE));
        assertTrue(form.isFinishing());
        assertEquals(-2, Shadows.shadowOf(form).getResultCode());
        // Passing that code back to main makes it show CardNotAddedDialog, which find waits for.
        Shadows.shadowOf(main).receiveResult(request.intent, -2, null);
        find(AddCardUseCase.CardNotAddedDialog.class);
    }

    @Test
    public void anApprovedCardIsListedAndItsDeletionReachesTheServer() throws Exception {
        openPayment();
        PaymentCardsFragment cards = openCards();
        addApprovedCard(cards);
        RecyclerView list = cards.requireView().findViewById(R.id.cardsList);
        // Two rows: the new card first, then the add-card entry.
        StandInApp.waitFor(() -> cardRows(cards).size() == 2);
        assertTrue(cardRows(cards).get(0).endsWith("1111"));
        // A row that showed the add-card entry and is reused for the card shows the card's delete icon.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A holder of view type 0 made outside the list's own recycling lets the test choose the
        // binding order: add-card entry (position 1) first, then the card (position 0).
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.deleteImg).getVisibility());

        // The first laid-out child is the card row; its delete icon opens the confirm dialog, and
        // the dialog's OK button sends the deletion, after which only the add-card row is left.
        list.getChildAt(0).findViewById(R.id.deleteImg).performClick();
        find(AddCardUseCase.ConfirmDeleteCardDialog.class).requireView()
                .findViewById(R.id.dialog_cancel_looking_for_car_okButton).performClick();
        StandInApp.waitFor(() -> cardRows(cards).size() == 1);
    }

    @Test
    public void aDebtIsOfferedForRepaymentWithACardAddedThereAndTheUnpaidAnswerIsShown() throws Exception {
        // A negative balance of 150 makes the balance screen show the active pay-debt button and
        // the debt screen name 150 in its description.
        app.servers.orders.setBalance(PHONE, -150);
        openPayment();
        View payDebt = openBalance().requireView().findViewById(R.id.pbPayDebt);
        StandInApp.waitFor(() -> payDebt.getVisibility() == View.VISIBLE);
        payDebt.performClick();
        ShadowActivity.IntentForResult request = nextForResult();
        DebtRepaymentActivity debt = StandInApp.start(DebtRepaymentActivity.class, request.intent);
        StandInApp.waitFor(() -> text(debt.getWindow().getDecorView(), R.id.tvPayOffDescription).contains("150"));

        // The debt screen's own add-card link starts the card form for a result, taken here with
        // nextForResult.
        debt.findViewById(R.id.tvAddCard).performClick();
        ShadowActivity.IntentForResult add = nextForResult();
        // Approval is on only for the card's submission and off again before the debt payment, so
        // the card binds but the repayment gets the unpaid answer.
        Ixrolia.setApprovedForTests(true);
        fill(StandInApp.start(AddCartActivity.class, add.intent), CARD, "12", "99", "123");
        Ixrolia.setApprovedForTests(false);
        app.servers.orders.completeCardBinding(
                new JSONObject(add.intent.getStringExtra("BindDataJson")).getString("order_id"), CARD);
        // RESULT_OK makes the debt screen reload its cards into rgCards, one radio button per
        // card.
        Shadows.shadowOf(debt).receiveResult(add.intent, Activity.RESULT_OK, null);
        RadioGroup cards = debt.findViewById(R.id.rgCards);
        StandInApp.waitFor(() -> cards.getChildCount() == 1);
        ((RadioButton) cards.getChildAt(0)).performClick();
        // The done item submits the repayment with the picked card; the screen finishes with
        // RESULT_OK, and its result intent handed to main brings up RepaymentFailedDialog.
        Shadows.shadowOf(debt).clickMenuItem(R.id.choose_menu_done_item);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(debt).getResultCode());
        Shadows.shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Shadows.shadowOf(debt).getResultIntent());
        find(DebtRepaymentUseCase.RepaymentFailedDialog.class);
    }

    private ShadowActivity.IntentForResult nextForResult() {
        // A one-element array lets the lambda store the polled value; each poll takes the next
        // intent that main's shadow recorded as started for a result.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        StandInApp.waitFor(() -> (request[0] = Shadows.shadowOf(main).getNextStartedActivityForResult()) != null);
        return request[0];
    }

    private void openPayment() {
        // A new MainActivity on each call; the profile's payment row appears only after the
        // profile tab loads, hence the wait before clicking it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_profileButton).performClick();
        StandInApp.waitFor(() -> main.findViewById(R.id.fragment_profile_payment_type) != null);
        main.findViewById(R.id.fragment_profile_payment_type).performClick();
        payment = find(PaymentTypesFragment.class).requireView();
    }

    private BalanceFragment openBalance() {
        payment.findViewById(R.id.paymentBalance).performClick();
        return find(BalanceFragment.class);
    }

    private PaymentCardsFragment openCards() {
        payment.findViewById(R.id.paymentCards).performClick();
        PaymentCardsFragment cards = find(PaymentCardsFragment.class);
        // The list always holds the add-card entry once loaded, so any row at all means the load
        // finished.
        StandInApp.waitFor(() -> !cardRows(cards).isEmpty());
        return cards;
    }

    private ShadowActivity.IntentForResult clickAddCard(PaymentCardsFragment cards) {
        RecyclerView list = cards.requireView().findViewById(R.id.cardsList);
        // The add-card entry is the last laid-out child; clicking it starts the card form for a
        // result.
        list.getChildAt(list.getChildCount() - 1).performClick();
        return nextForResult();
    }

    /** With the stand-in set to approve, the form pays, and the provider's callback binds the card. */
    private void addApprovedCard(PaymentCardsFragment cards) throws Exception {
        // Approval is switched on after the form starts and before the fields are submitted, so
        // the payment succeeds and the form finishes with RESULT_OK.
        ShadowActivity.IntentForResult request = clickAddCard(cards);
        AddCartActivity form = StandInApp.start(AddCartActivity.class, request.intent);
        Ixrolia.setApprovedForTests(true);
        fill(form, CARD, "12", "99", "123");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        // The form's request carries BindDataJson; its order_id lets the order server record CARD
        // as bound, as the provider's callback would.
        String orderId = new JSONObject(request.intent.getStringExtra("BindDataJson")).getString("order_id");
        app.servers.orders.completeCardBinding(orderId, CARD);
        // RESULT_OK to main makes the cards list reload and show the newly bound card.
        Shadows.shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    private static void fill(AddCartActivity form, String number, String month, String year, String cvv) {
        ((EditText) form.findViewById(R.id.etCardNum)).setText(number);
        ((EditText) form.findViewById(R.id.etCardExpMM)).setText(month);
        ((EditText) form.findViewById(R.id.etCardExpYY)).setText(year);
        ((EditText) form.findViewById(R.id.etCardCVV)).setText(cvv);
        // The done item runs the form's checks and, when they pass, the submission; every call
        // sets all four fields first.
        Shadows.shadowOf(form).clickMenuItem(R.id.choose_menu_done_item);
    }

    private static List<String> cardRows(PaymentCardsFragment cards) {
        // The number of texts stands in for the number of rows, which holds while each row shows
        // one text.
        return StandInApp.visibleTexts(cards.requireView().findViewById(R.id.cardsList));
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView, and
        // NullPointerException if no such view exists.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The fragment of that class, at any depth, once the screen shows it. */
    private <T extends Fragment> T find(Class<T> type) {
        // A one-element array carries the match out of the lambda; the wait ends only when a
        // fragment of that type has a view.
        Object[] found = new Object[1];
        StandInApp.waitFor(() -> (found[0] = search(main.getSupportFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    /**
     * Depth-first: each fragment is tested before its children are searched. A match without a
     * view is passed over, but its children are still searched, and null comes back when nothing
     * matches.
     */
    private static Fragment search(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
            Fragment inner = search(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }
}
