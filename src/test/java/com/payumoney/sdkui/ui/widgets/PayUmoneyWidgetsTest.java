/*
 * Robolectric tests drive the SDK's form and list widgets inside a freshly set-up Activity, typing
 * key by key, forcing a measure and layout at a fixed width of 1080 pixels, and then reading back
 * text, drawable bounds, visibility and measured sizes. The two helpers are shared by every test:
 * type edits the field's Editable one key at a time, and layout must run before any assertion on
 * child views or measured heights. Each test builds its own widgets, so the only state shared
 * between tests is the activity made in setUp.
 */
package com.payumoney.sdkui.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.payumoney.core.entity.PaymentDetails;
import com.payumoney.core.model.ExpiryMonth;
import com.payumoney.core.response.CardBinInfo;
import com.payumoney.core.widget.ExpiryDate;
import com.payumoney.graphics.AssetDownloadManager;
import com.payumoney.sdkui.ui.adapters.CardPageTransformer;
import com.payumoney.sdkui.ui.adapters.SavedCardPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import gen.res.R;

@RunWith(RobolectricTestRunner.class)
public class PayUmoneyWidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so every widget gets a live
        // themed Context; a new activity is built before each test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Types each character; "<" is a backspace. Returns the text after the last key. */
    private static String type(EditText field, String keys) {
        // Each key edits the live Editable in place instead of calling setText, so formatting
        // applied after one key is already there for the next; typing "12" into an ExpiryDate
        // gives "12/" before any further digit arrives.
        for (char key : keys.toCharArray()) {
            int end = field.getText().length();
            if (key == '<') {
                // Precondition: a "<" may only be sent while the field holds text, because on an
                // empty field end - 1 would be -1.
                field.getText().delete(end - 1, end);
            } else {
                field.getText().append(key);
            }
        }
        return field.getText().toString();
    }

    /**
     * Measures at an exact width of 1080 with the caller's height spec, then lays out at the
     * height the view asked for, so measured heights and child positions can be read afterwards.
     */
    private static void layout(View view, int heightSpec) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    @Test
    public void expiryDateFormatsMonthAndYearAsTyped() {
        ExpiryDate date = new ExpiryDate(activity);
        // After two month digits the separator is added on its own, but the month stays null until
        // year digits follow.
        assertEquals("12/", type(date, "12"));
        assertNull(date.getMonth());
        assertEquals("12/27", type(date, "27"));
        assertEquals(ExpiryMonth.DECEMBER, date.getMonth());
        // The two-digit year 27 is read as 2027.
        assertEquals(2027, date.getYear().year);
        assertEquals("1", type(date, "<<<"));  // a backspace over "/" drops the digit before it
        // Typing "/" after a single digit pads it, so "1" becomes "01/".
        assertEquals("01/", type(date, "/"));
        // A lone 5 is padded to "05/" at once, without waiting for a second digit.
        assertEquals("05/", type(new ExpiryDate(activity), "5"));
        assertEquals("05/", type(new ExpiryDate(activity), "5/"));  // a slash typed after the added one
        // "13" is not accepted as a month, and the field ends up empty.
        assertEquals("", type(new ExpiryDate(activity), "13"));
    }

    @Test
    public void prefixEditTextDrawsItsPrefixBeforeTheTypedText() {
        // With an empty attribute set no prefix is configured, yet a left compound drawable still
        // exists and is 2 pixels wide.
        PrefixEditText plain = new PrefixEditText(activity, Robolectric.buildAttributeSet().build());
        assertEquals(2, plain.getCompoundDrawables()[0].getBounds().width());  // no prefix_string
        PrefixEditText phone = new PrefixEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.prefix_string, "+91").build());
        assertEquals("98765", type(phone, "98765"));
        Drawable prefix = phone.getCompoundDrawables()[0];
        // The prefix drawable is the width of "+91" measured in the field's own paint, plus the
        // same 2 pixels, which puts the typed text after the prefix.
        assertEquals(2 + (int) phone.getPaint().measureText("+91"), prefix.getBounds().width());
        layout(phone, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        // Drawing into a 1080x200 bitmap has no assertion; it only has to complete once layout is
        // done.
        phone.draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)));
        PrefixEditText built = new PrefixEditText(activity);  // built in code: no attributes read
        // setPrefix is the only way a field built in code gets a prefix, and that field is then
        // laid out and drawn the same way.
        built.setPrefix("Rs");
        layout(built, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        built.draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void roundRectTextInputLayoutSwapsBackgroundOnError() {
        RoundRectTextInputLayout input = new RoundRectTextInputLayout(activity);
        EditText field = new EditText(activity);
        input.addView(field);
        Drawable normal = new ColorDrawable(0xFFEEEEEE);
        Drawable error = new ColorDrawable(0xFFFF0000);
        // Both drawables are set before setError, which picks one of them as the child EditText's
        // background.
        input.setDefaultDrawable(normal);
        input.setErrorDrawable(error);
        input.setError("Invalid card");
        // The error drawable becomes the field's background; clearing the error with null restores
        // the same default instance.
        assertEquals(error, field.getBackground());
        input.setError(null);
        assertEquals(normal, field.getBackground());
    }

    @Test
    public void stickyHeaderShowsTheInitialOfTheTopSection() {
        // StickyHeaderHelper writes into the TextView with id sticky_index inside this overlay, as
        // the assertions on index show.
        RelativeLayout overlay = new RelativeLayout(activity);
        TextView index = new TextView(activity);
        index.setId(R.id.sticky_index);
        overlay.addView(index);
        StickyHeaderHelper helper = new StickyHeaderHelper(overlay);
        // The helper hears scrolls only through the group it was added to, and the test calls
        // group.onScrolled directly instead of scrolling.
        ScrollListenerGroup group = new ScrollListenerGroup();
        group.addListener(helper);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Sections go by first letter regardless of case: "apple" and "Avocado" share the header
        // "A", while "Banana" starts a new section.
        String[] names = {"apple", "Avocado", "Banana"};
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(activity);
                // Each row is itself the sticky_row_index view, so list.getChildAt(0) reads the
                // visibility the helper sets on it.
                row.setId(R.id.sticky_row_index);
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(names[position]);
            }
            public int getItemCount() {
                return names.length;
            }
        });
        // Laying out first gives the list the child rows that the helper reads when onScrolled
        // fires.
        layout(list, View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        group.attach(list);
        helper.setRecyclerView(list);

        // With "apple" on top and "Avocado" below it in the same section, the header shows "A" and
        // the top row is hidden under it.
        group.onScrolled(list, 0, 5);
        assertEquals("A", index.getText().toString());
        assertEquals(View.VISIBLE, index.getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).getVisibility());

        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        // The height is fixed to exactly two rows, so after scrolling to position 1 only "Avocado"
        // and "Banana" are laid out.
        layout(list, View.MeasureSpec.makeMeasureSpec(list.getChildAt(0).getHeight() * 2, View.MeasureSpec.EXACTLY));
        group.onScrolled(list, 0, 5);  // "Avocado" over "Banana": a section boundary
        // At a section boundary the floating header hides and the top row shows its own text
        // again.
        assertEquals(View.INVISIBLE, index.getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
    }

    @Test
    public void savedCardPagerFitsItsPageAndAnswersTaps() {
        // AssetDownloadManager is initialised with the application context before the adapter and
        // pager are created.
        AssetDownloadManager.getInstance().initialize(activity.getApplicationContext(), "PRODUCTION");
        // The first six digits of the masked number, 512345, are the key into bins, which supplies
        // the bank name and card type shown on the page.
        List<PaymentDetails> cards = List.of(new PaymentDetails("512345XXXXXX2346", "MAST", "cc"));
        HashMap<String, CardBinInfo> bins = new HashMap<>();
        bins.put("512345", new CardBinInfo("HDFC Bank", "dc", "MASTERCARD"));
        List<String> events = new ArrayList<>();
        SavedCardPagerAdapter adapter = new SavedCardPagerAdapter(activity, cards, bins,
                new SavedCardPagerAdapter.CardSelectionListener() {
                    // Each event is recorded as "selected<previous"; a first selection reports
                    // previous as -1, as the final assertion shows.
                    public void onCardSelected(int selected, int previous) { events.add(selected + "<" + previous); }
                    public void onAddNewCardClicked() { events.add("add"); }
                });
        WrapContentHeightViewPager pager = new WrapContentHeightViewPager(activity);
        // Top and bottom padding of 8 each add 16 to the pager's measured height.
        pager.setPadding(0, 8, 0, 8);
        pager.setPageTransformer(false, new CardPageTransformer());
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        layout(pager, View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));

        // Pages are tagged with their position: 0 is the add-new-card page and 1 is the first
        // saved card.
        View addNew = pager.findViewWithTag(0);
        View card = pager.findViewWithTag(1);
        // Under AT_MOST 1920 the pager takes the add-new page's height plus its 16 pixels of
        // padding.
        assertEquals(addNew.getMeasuredHeight() + 16, pager.getMeasuredHeight());
        // The page next to the current one is left at a horizontal scale of 0.9.
        assertEquals(0.9f, card.getScaleX(), 0.001f);
        assertEquals("HDFC Bank", ((TextView) card.findViewById(R.id.card_bank_name)).getText().toString());
        // The bin type "dc" is shown as "(Debit)", and all but the last four digits of the number
        // are masked in groups of four.
        assertEquals("(Debit)", ((TextView) card.findViewById(R.id.card_type)).getText().toString());
        assertEquals("XXXX XXXX XXXX 2346", ((TextView) card.findViewById(R.id.card_cardNumber)).getText().toString());
        card.performClick();
        addNew.performClick();
        // Taps are reported in order: the card gives "1<-1", then the add-new page gives "add".
        assertEquals(List.of("1<-1", "add"), events);
        pager.setAdapter(null);  // a screen torn down clears its pager
        assertNull(pager.getAdapter());
    }
}
