/*
 * Keeps a text field in month-slash-year shape while the user types, and reads the month and year
 * back out of it. A single TextWatcher, registered by every constructor, tries to parse each edit
 * as MM/yy. Only when that parse fails does it repair the text: it pads a lone digit, appends the
 * slash after a valid month, clears an out-of-range month, drops a doubled slash, or trims the
 * month when the slash is deleted. previousText lets each repair pass tell forward typing from
 * deletion.
 */
package com.payumoney.core.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.payumoney.core.model.ExpiryMonth;
import com.payumoney.core.model.ExpiryYear;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A component that handles the expiry date. Date format is "MM/YY".
 *
 * @see com.payumoney.core.model.ExpiryMonth
 * @see com.payumoney.core.model.ExpiryYear
 */
public class ExpiryDate extends AppCompatEditText {

    /**
     * Text as it stood after the last edit that failed to parse; a successful parse leaves it as
     * it was. It starts empty, so the first two-digit entry takes the slash-appending branch.
     */
    private String previousText = "";

    public ExpiryDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // textWatcher is a field initializer, so it is already assigned here once super returns;
        // the same holds in the other two constructors.
        addWatcher();
    }

    /**
     * Extracts the {@link ExpiryMonth} out of user entered data.
     *
     * @return {@link ExpiryMonth} value if valid user entered data exists, null otherwise.
     */
    public ExpiryMonth getMonth() {
        final String dataString = getText().toString();

        if (!TextUtils.isEmpty(dataString)) {
            String[] splitComponents = dataString.split("/");
            // Exactly two parts are needed: 12/ splits to just 12 because split drops trailing
            // empty strings, so an unfinished entry returns null, and 12/25/1 gives three parts
            // and also returns null.
            if (splitComponents.length == 2) {
                return ExpiryMonth.getMonth(splitComponents[0]);
            }
        }

        return null;
    }

    /**
     * Extracts the {@link ExpiryYear} out of user entered data.
     *
     * @return {@link ExpiryYear} value if valid user entered data exists, null otherwise.
     */
    public ExpiryYear getYear() {
        final String dataString = getText().toString();

        if (!TextUtils.isEmpty(dataString)) {
            String[] splitComponents = dataString.split("/");
            // Uses the same split rule as getMonth; the text after the slash is handed to
            // ExpiryYear unchanged.
            if (splitComponents.length == 2) {
                return ExpiryYear.getYear(splitComponents[1]);
            }
        }

        return null;
    }

    private void addWatcher() {
        addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Not used.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Not used.
        }

        @Override
        public void afterTextChanged(Editable s) {
            String expdate = s.toString();
            SimpleDateFormat format = new SimpleDateFormat("MM/yy", Locale.GERMANY);
            Calendar inputCal = Calendar.getInstance();

            try {
                // Text that parses, such as 05/25, skips every branch below and leaves
                // previousText untouched.
                inputCal.setTime(format.parse(expdate));
            } catch (ParseException pe) {
                // A slash typed after another ("05/" then "/", or "/" twice) is dropped.
                if (expdate.endsWith("//")) {
                    // setText re-enters this watcher with the shortened text, and the cursor is
                    // then put back at the end of the new text.
                    setText(expdate.substring(0, expdate.length() - 1));
                    setSelection(ExpiryDate.this.getText().toString().length());
                } else if (s.length() == 2 && !previousText.endsWith("/")
                        && !previousText.contains("/")) {
                    // Example: previous text 1 and current text 12 gives 12/; 13 or 00 clears the
                    // field instead.
                    int expmonth = Integer.parseInt(expdate.replace("/", ""));
                    if (expmonth > 12 || expmonth <= 0) {
                        setText("");
                    } else {
                        // setText re-enters afterTextChanged with "12/" (or "01/" for "1/"), which
                        // fails to parse and only records previousText.
                        setText(String.format(Locale.ROOT, "%02d/", expmonth));
                    }
                    setSelection(ExpiryDate.this.getText().toString().length());
                } else if (s.length() == 2 && previousText.endsWith("/")) {
                    // Reached when the slash was just deleted, e.g. 12/ backspaced to 12: the text
                    // is cut to its first digit, 1, so one backspace removes both the slash and
                    // the month's second digit.
                    int expmonth = Integer.parseInt(expdate.replace("/", ""));
                    if (expmonth > 12 || expmonth <= 0) {
                        setText("");
                    } else {
                        setText(ExpiryDate.this.getText().toString().substring(0, 1));
                    }
                    setSelection(ExpiryDate.this.getText().toString().length());
                } else if (s.length() == 1) {
                    // A lone slash leaves nothing to parse and is left in place.
                    if (!expdate.replace("/", "").isEmpty()) {
                        int expmonth = Integer.parseInt(expdate.replace("/", ""));
                        // A 0 or 1 may still begin a two-digit month, so only 2 to 9 are padded,
                        // e.g. 7 becomes 07/.
                        if (expmonth > 1) {
                            setText("0" + ExpiryDate.this.getText().toString() + "/");
                            setSelection(ExpiryDate.this.getText().toString().length());
                        }
                    }
                }

                // Recorded after every repair above, so it holds the final text that the next edit
                // is compared against.
                previousText = getText().toString();
            }
        }
    };

    public ExpiryDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        addWatcher();
    }

    public ExpiryDate(Context context) {
        super(context);
        addWatcher();
    }

}
