/*
 * Static helpers for the pay screens. decodeData undoes the backend's Base64 wrapping of response
 * data for BackendTask.parse. The UPI and readiness helpers look up a PayChannel by pay-type key
 * and fall back when none exists. The card helpers derive the remembered-card key from the order
 * and check card fields before a payment, and the title helpers recolour a field's label.
 */
package gateway.pay.sdk.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import app.pay.core.api.util.CompletionCallback;
import pay.option.PayOptionLogic;
import paykit.sdk.pay.channel.PayChannel;
import paysdk.R;

/**
 * Helpers of the pay SDK: the backend's data encoding, the channels' UPI apps and Google Pay check,
 * and card checks.
 */
public final class CardUtils {

    private CardUtils() {
    }

    /**
     * The backend sends "data" as Base64 of its UTF-8 JSON; this gives the JSON back.
     */
    public static String decodeData(String data) {
        if (TextUtils.isEmpty(data)) {
            // Null or empty data gives null, which Gson then maps to null.
            return null;
        }
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * The installed UPI apps that the channel of the pay-type key can pay with; empty without one.
     */
    public static String[] getUpiPackages(Activity activity, String payTypeKey) {
        PayChannel handler = PayOptionLogic.findPayTypeHandler(payTypeKey);
        String[] packages = handler == null ? null : handler.getUpiApps(activity);
        // A missing channel and a channel that returns null both give an empty array, so callers
        // never get null.
        return packages == null ? new String[0] : packages;
    }

    /**
     * Asks the channel of the pay type whether the option and code can be paid; without a channel
     * the caller uses another option.
     */
    public static void checkGooglePayReady(Context context, String payType, PaymentOption option, String code,
                                           CompletionCallback callback) {
        PayChannel handler = PayOptionLogic.findPayTypeHandler(payType);
        if (handler == null) {
            callback.onAlternative();
        } else {
            handler.prepare(context, option, code, callback);
        }
    }

    /**
     * The card holder's key at the backend: the order's phone number, when it is a real one.
     */
    public static String getCardToken(PayOrder order) {
        // A null order, or one whose phone is not marked real, has no token.
        if (order == null || !order.isRealPhone()) {
            return null;
        }
        return order.getPhoneNumber();
    }

    /**
     * The key under which a card holder's paid cards are remembered: merchant and holder.
     */
    public static String getCardKey(PayOrder order) {
        String token = getCardToken(order);
        // Example: mid M and phone P give "M_P"; without a token the result is null.
        return TextUtils.isEmpty(token) ? null : order.getMid() + "_" + token;
    }

    /**
     * A saved card needs only a number and an id to be present and a valid CVV; expiry is not
     * checked.
     */
    public static boolean isSavedCardValid(String number, String cardId, String cvv) {
        return !TextUtils.isEmpty(number) && !TextUtils.isEmpty(cardId) && isCvvValid(cvv);
    }

    public static boolean isNewCardValid(String number, String holder, String month, String year, String cvv) {
        return isCardNumberValid(number) && !TextUtils.isEmpty(holder) && isExpiryValid(month, year)
                && isCvvValid(cvv);
    }

    /**
     * 12 to 19 digits that pass the Luhn check.
     */
    public static boolean isCardNumberValid(String number) {
        if (number == null) {
            return false;
        }
        // Spaces are stripped first, so numbers typed in groups are accepted; any other separator
        // fails the digit pattern.
        String digits = number.replace(" ", "");
        if (!digits.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            // Counting from the rightmost digit, every second digit is doubled and 9 is taken off
            // any result over 9, e.g. 7 becomes 14 and then 5; the total must be a multiple of 10.
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * A month 1 to 12 and a two- or four-digit year, not before the current month.
     */
    public static boolean isExpiryValid(String month, String year) {
        // Both parts must be digits only: a one- or two-digit month and a year of exactly two or
        // four digits.
        if (month == null || year == null || !month.matches("\\d{1,2}") || !year.matches("\\d{2}|\\d{4}")) {
            return false;
        }
        int m = Integer.parseInt(month);
        int y = Integer.parseInt(year);
        if (y < 100) {
            // A two-digit year yy is read as 20yy.
            y += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1; a card expiring in the current month still
        // passes.
        return m >= 1 && m <= 12 && (y > thisYear || (y == thisYear && m >= now.get(Calendar.MONTH) + 1));
    }

    public static boolean isCvvValid(String cvv) {
        // Only 3 or 4 digits pass; null fails.
        return cvv != null && cvv.matches("\\d{3,4}");
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * While a field is edited its title shows the plain text.
     */
    public static void updateTitle(EditText field, TextView title, int titleRes) {
        // The colour is reset along with the text, clearing any error colour left by
        // updateFieldState.
        title.setText(titleRes);
        title.setTextColor(ContextCompat.getColor(field.getContext(), R.color.pay_card_title_color));
    }

    /**
     * A field left with a value that is not valid shows the error title, in the error colour.
     */
    public static void updateFieldState(EditText field, String text, TextView title, int titleRes, int errorRes,
                                        boolean valid) {
        // An empty field is never shown as an error, whatever valid says.
        boolean error = !TextUtils.isEmpty(text) && !valid;
        title.setText(error ? errorRes : titleRes);
        title.setTextColor(ContextCompat.getColor(field.getContext(),
                error ? R.color.pay_card_title_error_color : R.color.pay_card_title_color));
    }
}
