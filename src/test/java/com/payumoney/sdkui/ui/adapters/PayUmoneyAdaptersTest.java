/*
 * Renders each bank and EMI adapter in a RecyclerView on a real activity, then checks the rows,
 * the selection after a tap and what the listener hears. The three bank adapters share
 * checkBankTiles, which expects two plan rows plus a third view-more tile. Listener calls are
 * collected into events as the plan or "more". Each tap is followed by layout so the rebinding
 * shows before the rows are read.
 */
package com.payumoney.sdkui.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.payu.custombrowser.bean.ReviewOrderData;
import com.payumoney.core.entity.Breakup;
import com.payumoney.core.entity.Plan;
import com.payumoney.graphics.AssetDownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gen.res.R;

@RunWith(RobolectricTestRunner.class)
public class PayUmoneyAdaptersTest {
    private Activity activity;
    private final List<Object> events = new ArrayList<>();
    /**
     * The first plan's third field is the string "null", and its tile shows its second field, HDFC
     * Bank; the second plan's tile shows its third field, Other banks.
     */
    private final List<Plan> plans = List.of(
            new Plan("HDFC", "HDFC Bank", "null", null),
            new Plan("CID000", "Other", "Other banks", null));

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialized before any adapter binds; the first row's image is expected to have a
        // drawable.
        AssetDownloadManager.getInstance().initialize(activity.getApplicationContext(), "SANDBOX");
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    private static void layout(View view) {
        // The width is exactly 1080 and the height at most 1920; the view is then laid out to its
        // measured height, so rows get view holders without a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so
        // callers must lay the list out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Binds the plans and the "view more" tile, taps the second plan, then "view more". */
    private void checkBankTiles(RecyclerView.Adapter<?> adapter, String firstTitle, String secondTitle) {
        RecyclerView list = show(adapter);
        // Two plans plus the view-more tile make three items.
        assertEquals(3, adapter.getItemCount());
        assertEquals(firstTitle, text(row(list, 0), R.id.textview_recyclerview_item));
        assertEquals(secondTitle, text(row(list, 1), R.id.textview_recyclerview_item));
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.imageview_recyclerview_item)).getDrawable());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.view_more_bank).getVisibility());

        row(list, 1).performClick();
        // Laying out again after the click lets the adapter's rebinding reach the rows before
        // isSelected is read.
        layout(list);
        assertTrue(row(list, 1).isSelected());
        assertFalse(row(list, 0).isSelected());
        row(list, 2).findViewById(R.id.view_more_bank).performClick();
        // One event per tap, in order: the tapped second plan, then "more".
        assertEquals(List.of(plans.get(1), "more"), events);
    }

    @Test
    public void bankListAdapterShowsPlansAndAnswersTaps() {
        checkBankTiles(new BankListAdapter(activity, plans, new BankListAdapter.BankListListener() {
            public void onBankSelected(Plan item) { events.add(item); }
            public void onMoreClicked() { events.add("more"); }
        }, true), "HDFC Bank", "Other banks");
    }

    @Test
    public void cachedIconBankListAdapterShowsPlansAndAnswersTaps() {
        checkBankTiles(new CachedIconBankListAdapter(activity, plans, new CachedIconBankListAdapter.BankSelectionListener() {
            public void onBankSelected(Plan bank) { events.add(bank); }
            public void onViewMoreClicked() { events.add("more"); }
        }, true), "HDFC Bank", "Other banks");
    }

    @Test
    public void bankSelectionAdapterShowsPlansAndAnswersTaps() {
        checkBankTiles(new BankSelectionAdapter(activity, plans, new BankSelectionAdapter.BankSelectionListener() {
            public void onItemSelected(Plan item) { events.add(item); }
            public void onMoreClicked() { events.add("more"); }
        }, true), "HDFC Bank", "Other banks");
    }

    @Test
    public void emiTenureAdapterShowsTenuresAndChecksTheTappedOne() {
        Plan plan = new Plan("HDFC", "HDFC Bank", null, List.of(
                new Breakup("3 months", "12", "1030.5", "30.5"),
                new Breakup("6 months", "13", "1050", "50")));
        RecyclerView list = show(new EmiTenureAdapter(plan, activity, events::add));
        assertEquals("3 months@12.00%", text(row(list, 0), R.id.tv_emi_tenure));
        assertEquals("Rs. 1030.50", text(row(list, 0), R.id.tv_emi_amount));
        assertEquals("Rs. 30.50", text(row(list, 0), R.id.tv_emi_interest));

        row(list, 1).performClick();
        layout(list);
        // The listener gets the tapped Breakup, and afterwards only that row's checkbox is
        // checked.
        assertEquals(List.of(plan.getItems().get(1)), events);
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_emi_tenure)).isChecked());
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.cb_emi_tenure)).isChecked());
    }

    @Test
    public void reviewOrderAdapterShowsOneRowPerEntry() {
        RecyclerView list = show(new ReviewOrderAdapter(List.of(
                new ReviewOrderData("Amount", "Rs. 100"), new ReviewOrderData("Order", "A-7")), activity));
        // Two entries give two child rows, and the second row shows its key and its value.
        assertEquals(2, list.getChildCount());
        assertEquals("Order", text(row(list, 1), R.id.review_order_item_key));
        assertEquals("A-7", text(row(list, 1), R.id.review_order_item_value));
    }
}
