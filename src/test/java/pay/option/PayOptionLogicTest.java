/*
 * Checks PayOptionLogic's static helpers under Robolectric against three FakeChannel entries
 * (cashfree_WAP, paytm_WAP and payermax_WAP), registered before each test and cleared after. Tests
 * change that registry in place, removing a channel or marking one unavailable, to show how
 * results depend on which channels exist and are available.
 */
package pay.option;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.model.PaymentOptionInfo;
import com.brilebex.paysdk.pay.network.response.PayOptionResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p.paysdk.PaySdk;
import paycore.pay.order.impl.ResultCallback;
import paykit.sdk.pay.channel.ChannelRegistry;
import sdk.core.data.JsonUtils;
import sdk.util.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules PayOptionLogic holds: pay-type keys, the countries' lists, the fallbacks and the pay
 * types per option.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOptionLogicTest {
    private ChannelRegistry registry;

    @Before
    public void setUp() {
        registry = FakeChannel.register("cashfree_WAP", "paytm_WAP", "payermax_WAP");
    }

    @After
    public void tearDown() {
        // Clears the whole adapters list, so a channel removed or made unavailable in one test is
        // gone before the next setUp registers fresh ones.
        PaySdk.adapters.clear();
    }

    @Test
    public void payTypeKeysAndCountryLists() {
        assertEquals("cashfree_WEB", PayOptionLogic.buildPayType("cashfree", "WEB"));
        // A null second argument becomes WAP. The history key joins its three arguments with "_"
        // after "history_pay_type_", and a null one leaves an empty slot: (m1, null, c2) gives
        // "history_pay_type_m1__c2".
        assertEquals("payu_WAP", PayOptionLogic.buildPayType("payu", null));
        assertEquals("history_pay_type_m1__c2", PayOptionLogic.buildHistoryKey("m1", null, "c2"));

        // "in" admits paytm_WAP but not payermax_WAP, and "id" is the reverse. An empty country
        // admits paytm_WAP, while "us", and google_play_WAP under "in", are refused.
        assertTrue(PayOptionLogic.isPayTypeAllowed("in", "paytm_WAP"));
        assertTrue(PayOptionLogic.isPayTypeAllowed("", "paytm_WAP"));
        assertFalse(PayOptionLogic.isPayTypeAllowed("id", "paytm_WAP"));
        assertTrue(PayOptionLogic.isPayTypeAllowed("id", "payermax_WAP"));
        assertFalse(PayOptionLogic.isPayTypeAllowed("in", "payermax_WAP"));
        assertFalse(PayOptionLogic.isPayTypeAllowed("in", "google_play_WAP"));
        assertFalse(PayOptionLogic.isPayTypeAllowed("us", "paytm_WAP"));
    }

    @Test
    public void fallbacksPreferTheCachedAnswerThenTheCountrysDefault() {
        // With nothing cached, "in" gets cashfree_WAP, and a WebPayRequest turns it into
        // cashfree_WEB. "id" gets payermax_WAP only while that channel is registered, and null
        // once it is removed.
        assertEquals("cashfree_WAP", PayOptionLogic.resolvePayType("m9", "in", "c", null));
        assertEquals("cashfree_WEB", PayOptionLogic.resolvePayType("m9", "in", "c", new ResultCallback.WebPayRequest()));
        assertEquals("payermax_WAP", PayOptionLogic.resolvePayType("m9", "id", "c", null));
        registry.channels.remove("payermax_WAP");
        assertNull(PayOptionLogic.resolvePayType("m9", "id", "c", null));

        // A cached answer under the same history key wins over the default: its pay_type "paytm"
        // and sdk_type "WAP" give paytm_WAP for "in" instead of cashfree_WAP.
        CacheManager.getInstance(PaySdk.getApplication()).put(PayOptionLogic.buildHistoryKey("m9", "in", "c"),
                "{\"status\":1,\"data\":{\"pay_type\":\"paytm\",\"sdk_type\":\"WAP\"}}");
        assertEquals("paytm_WAP", PayOptionLogic.resolvePayType("m9", "in", "c", null));
    }

    @Test
    public void optionPayTypesComeFromTheAnswerAndFallBackToAllThenThePreselectedOne() {
        PayOrder order = JsonUtils.gson.fromJson("{\"select_pay_type\":\"cashfree_WAP\"}", PayOrder.class);
        PayOptionResponse response = JsonUtils.gson.fromJson("{\"status\":1,\"data\":{\"pay_option_list\":["
                + "{\"option\":\"wallets\",\"code\":\"1006\",\"pay_type\":\"paytm\"},"
                + "{\"option\":\"wallets\",\"code\":\"1009\",\"pay_type\":\"paytm\"},"
                + "{\"option\":\"net_banking\",\"code\":\"all\",\"pay_type\":\"paytm\"},"
                + "{\"option\":\"upi\",\"code\":\"all\",\"pay_type\":\"payu\"}]}}", PayOptionResponse.class);
        PayOptionLogic.saveExtPayTypes(order, response);

        // Wallets 1006 is answered with paytm and gives paytm_WAP. Wallets 1009 is answered too,
        // but FakeChannel refuses code 1009 and wallets has no "all" entry, so it falls to the
        // preselected cashfree_WAP.
        assertEquals("paytm_WAP", order.getExtPayType(new PaymentOptionInfo(PaymentOption.WALLETS, "1006")));
        assertEquals("cashfree_WAP", order.getPayType(PaymentOption.WALLETS, "1009"));
        // HDFC is not listed, so the net_banking "all" entry gives paytm_WAP. UPI's "all" entry
        // names payu, which has no registered channel here, so UPI gets cashfree_WAP.
        assertEquals("paytm_WAP", order.getPayType(PaymentOption.NET_BANKING, "HDFC"));
        assertEquals("cashfree_WAP", order.getPayType(PaymentOption.UPI, null));
        assertTrue(PayOptionLogic.hasExtPayType(order, PaymentOption.NET_BANKING, "all"));
        assertTrue(PayOptionLogic.isPayOptionSupported("", PaymentOption.WALLETS, "1006"));
        // With paytm_WAP, the refusal of 1009 comes from FakeChannel.supportsOptionCode.
        assertFalse(PayOptionLogic.isPayOptionSupported("paytm_WAP", PaymentOption.WALLETS, "1009"));
    }

    @Test
    public void oneUnavailableChannelRejectsItsRegistry() {
        ((FakeChannel) registry.channels.get("paytm_WAP")).available = false;
        // One unavailable channel out of three is enough; the message names the registry by its
        // getName, "test".
        assertEquals("not support test, please contact us", PayOptionLogic.checkSdkSupport());
    }
}
