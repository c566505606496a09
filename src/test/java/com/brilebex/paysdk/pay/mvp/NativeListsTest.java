/*
 * Checks each sub-screen that opens from a row of the native home list: net banking, wallets, UPI
 * apps, saved cards and the new-card form. Each test pays an order with a distinct id through
 * NativeFlow.pay, taps a home row and takes the sub-screen with open. It then waits for the rows
 * and asserts the labels, the requests the backend recorded, or the backend's own data. Tests that
 * edit backend.data or the cache restore the backend groups in a finally block so later tests see
 * the original groups.
 */
package com.brilebex.paysdk.pay.mvp;

import android.content.Context;
import android.view.View;

import com.brilebex.paysdk.pay.mvp.card.CardActivity;
import com.brilebex.paysdk.pay.mvp.card.option.CardOptionActivity;
import com.brilebex.paysdk.pay.mvp.main.PayNativeActivity;
import com.brilebex.paysdk.pay.mvp.netbanking.NetBankingActivity;
import com.brilebex.paysdk.pay.mvp.upi.UpiClientActivity;
import com.brilebex.paysdk.pay.mvp.wallets.WalletsActivity;
import com.brilebex.paysdk.pay.network.response.NetBankingListResponse;
import com.brilebex.paysdk.pay.network.response.WalletsListResponse;
import com.cashfree.pg.ui.amazonpay.AmazonPayActivity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import p.paysdk.PayService;
import pay.netbanking.NetBankingCallback;
import pay.netbanking.NetBankingPresenter;
import pay.wallets.WalletsCallback;
import pay.wallets.WalletsPresenter;
import sdk.util.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native pay screens' sub-screens: each opens from its home row and lists its items; a tapped
 * wallet or saved card pays through the session's payer; saved cards can be deleted, and the card
 * form refuses a card it cannot pay.
 */
public class NativeListsTest extends NativeFlow {

    /**
     * Returns null until the complete fragment and its view exist; otherwise returns the result
     * title text, such as "Payment successful".
     */
    private static String title(PayNativeActivity screen) {
        return screen.completeFragment == null || screen.completeFragment.getView() == null ? null : String.valueOf(
                ((android.widget.TextView) screen.completeFragment.getView().findViewById(paysdk.R.id.pay_complete_tv_title)).getText());
    }

    @Test
    public void netBankingListsTheChannelsBanks() throws Exception {
        PayNativeActivity screen = pay("N-1");
        tap(screen, "Net banking");
        final NetBankingActivity banks = open(NetBankingActivity.class);
        settle(() -> rows(banks).size() > 0);

        // The request log shows the bank list was asked for by its group, so the rows come from
        // the backend.
        assertTrue(backend.requests.toString().contains("group=cashfree_netbanking_v2"));
        // Two header rows split the list, and one bank appears under both, which is why tap() uses
        // the first match.
        assertEquals(Arrays.asList("Popular banks", "HDFC Bank", "ICICI Bank", "All banks", "Canara Bank", "HDFC Bank"),
                rows(banks));
    }

    @Test
    public void aBankOrWalletListAnsweredAfterItsScreenClosedIsDropped() throws Exception {
        PayNativeActivity screen = pay("N-2");
        tap(screen, "Net banking");
        final NetBankingActivity banks = open(NetBankingActivity.class);
        settle(() -> rows(banks).size() > 0);
        // Each screen is closed and waited on until destroyed, so the handlers called below answer
        // for a screen that is already gone.
        banks.onBackPressed();
        settle(banks::isDestroyed);
        tap(screen, "All wallets");
        final WalletsActivity wallets = open(WalletsActivity.class);
        settle(() -> rows(wallets).size() > 0);
        wallets.onBackPressed();
        settle(wallets::isDestroyed);

        JSONObject groups = backend.data.getJSONObject("groups");
        // The success handlers are called directly with the backend's own group JSON parsed by
        // Gson, as a late network answer would arrive.
        new NetBankingCallback((NetBankingPresenter) banks.presenter).onSuccess(
                new Gson().fromJson(groups.get("cashfree_netbanking_v2").toString(), NetBankingListResponse.class), null, false);
        new WalletsCallback((WalletsPresenter) wallets.presenter).onSuccess(
                new Gson().fromJson(groups.get("wallets_v2").toString(), WalletsListResponse.class), null, false);
        // The counts match the ones shown before closing (6 bank rows, 4 wallet rows), so the late
        // answers ran without throwing.
        assertEquals(6, rows(banks).size());
        assertEquals(4, rows(wallets).size());
    }

    @Test
    public void upiListsTheInstalledAppsOfTheChannel() throws Exception {
        // Installed before the order starts, so the package manager already lists the app when the
        // UPI screen queries it.
        NativePayTest.installUpiApp("com.phonepe.app", "PhonePe");
        PayNativeActivity screen = pay("U-1");
        tap(screen, "UPI apps");
        final UpiClientActivity apps = open(UpiClientActivity.class);
        settle(() -> rows(apps).size() > 0);

        // A header row followed by the installed app under the label given to installUpiApp.
        assertEquals(Arrays.asList("UPI", "PhonePe"), rows(apps));
    }

    @Test
    public void walletsListsTheWalletsTheOrderPaysAndAWalletTapPays() throws Exception {
        PayNativeActivity screen = pay("W-1");
        tap(screen, "All wallets");
        final WalletsActivity wallets = open(WalletsActivity.class);
        settle(() -> rows(wallets).size() > 0);

        assertTrue(backend.requests.toString().contains("group=wallets_v2"));
        assertEquals(Arrays.asList("WALLETS", "Google Pay", "Paytm", "Amazon Pay"), rows(wallets));
        tap(wallets, "Amazon Pay");
        // A wallet tap starts the gateway's wallet activity with that wallet's payment code.
        assertEquals("amazonpay", open(AmazonPayActivity.class).params.get("paymentCode"));
    }

    @Test
    public void savedCardsAreListedAndASavedCardPaysWithItsCvv() throws Exception {
        PayNativeActivity screen = pay("C-1");
        tap(screen, "Cards");
        final CardOptionActivity cards = open(CardOptionActivity.class);
        // Two rows are the header and the add-card entry, so more than two means the saved cards
        // have arrived.
        settle(() -> rows(cards).size() > 2);

        assertEquals(Arrays.asList("Saved cards", "5555 XXXX XXXX 4444", "4111 XXXX XXXX 1111", "Add a new card"),
                rows(cards));
        tap(cards, "4111 XXXX XXXX 1111");
        CardActivity form = open(CardActivity.class);
        // For a saved card the number cannot be edited; only the CVV is entered.
        assertFalse(form.cardNumberView.isEnabled());
        form.cvvEdit.setText("123");
        form.saveButton.performClick();
        // The card list closes once the payment starts, before the checkout is answered.
        settle(cards::isFinishing);

        answer("SUCCESS", screen);
        assertEquals("Payment successful", title(screen));
        // After a successful card payment a flag keyed by merchant id, phone and "card" is stored
        // in the SDK preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("pay_sdk_prefs", Context.MODE_PRIVATE)
                .getBoolean("M100_9876543210_card", false));
    }

    @Test
    public void deletingASavedCardRemovesItAtTheBackendAndFromTheList() throws Exception {
        // This phone has two saved cards in the backend data, so the list shows four rows before
        // the delete and three after it.
        PayNativeActivity screen = pay("D-1", "9876500001");
        tap(screen, "Cards");
        final CardOptionActivity cards = open(CardOptionActivity.class);
        settle(() -> rows(cards).size() > 2);
        tap(cards, "6011 XXXX XXXX 1117");
        CardActivity form = open(CardActivity.class);
        assertEquals(View.VISIBLE, form.deleteButton.getVisibility());
        form.deleteButton.performClick();
        settle(() -> rows(cards).size() == 3);

        // The delete reaches the backend with the card's id, and that phone's stored card array
        // drops to a single entry.
        assertTrue(backend.requests.toString().contains("card_id=card-4"));
        assertEquals(1, backend.data.getJSONObject("cards").getJSONArray("9876500001").length());
        assertEquals(Arrays.asList("Saved cards", "3782 XXXXXX X0005", "Add a new card"), rows(cards));
    }

    @Test
    public void aNewCardWithAnInvalidNumberIsRefusedOnTheForm() throws Exception {
        PayNativeActivity screen = pay("V-1");
        tap(screen, "Cards");
        final CardOptionActivity cards = open(CardOptionActivity.class);
        settle(() -> rows(cards).size() > 2);
        tap(cards, "Add a new card");
        CardActivity form = open(CardActivity.class);
        form.cardNumberView.requestFocus();
        // This number differs from the accepted one used below only in its last digit.
        form.cardNumberView.setText("4111 1111 1111 1112");
        form.cardNameEdit.setText("Asha");
        form.expiryView.setText("12/30");
        form.cvvEdit.requestFocus();
        // The CVV field gets focus both on the view and in Robolectric's record of current focus
        // before the CVV is typed.
        shadowOf(form).setCurrentFocus(form.cvvEdit);
        form.cvvEdit.setText("123");

        assertEquals("Card number is not valid", form.cardNumberTitle.getText().toString());
        // Only the number's title shows an error; the CVV title keeps its plain text.
        assertEquals("CVV", form.cvvTitle.getText().toString());
        assertFalse(form.saveButton.isEnabled());

        form.cardNumberView.setText("4111 1111 1111 1111");
        // Correcting the number alone enables saving, so the name, expiry and CVV were accepted.
        assertTrue(form.saveButton.isEnabled());
    }

    @Test
    public void withoutTheBackendsListsNetBankingAndWalletsShowTheBundledOnes() throws Exception {
        // Cache keys get a "_debug" suffix in debug mode, so the keys are built the same way here.
        String debug = PayService.getInstance().isDebugMode() ? "_debug" : "";
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        for (String key : new String[]{"cashfree_WAP_banking_all", "cashfree_WAP_banking_popular", "wallets"}) {
            // Emptying the cached lists, and removing the groups below, leaves only the bundled
            // lists to show.
            cache.put(key + debug + "_cache", "");
        }
        JSONObject groups = backend.data.getJSONObject("groups");
        // remove returns the old values, which the finally block puts back.
        Object banks = groups.remove("cashfree_netbanking_v2");
        Object wallets = groups.remove("wallets_v2");
        try {
            PayNativeActivity screen = pay("L-1");
            tap(screen, "Net banking");
            final NetBankingActivity bankList = open(NetBankingActivity.class);
            settle(() -> rows(bankList).size() > 0);
            assertEquals(Arrays.asList("Popular banks", "State Bank of India", "HDFC Bank"), rows(bankList).subList(0, 3));
            // The bundled bank list has 16 rows, headers included.
            assertEquals(16, rows(bankList).size());

            bankList.onBackPressed();
            tap(screen, "All wallets");
            final WalletsActivity walletList = open(WalletsActivity.class);
            settle(() -> rows(walletList).size() > 0);
            assertEquals(Arrays.asList("WALLETS", "Google Pay", "Paytm", "Amazon Pay", "Mobikwik", "FreeCharge"), rows(walletList));
        } finally {
            groups.put("cashfree_netbanking_v2", banks);
            groups.put("wallets_v2", wallets);
        }
    }
}
