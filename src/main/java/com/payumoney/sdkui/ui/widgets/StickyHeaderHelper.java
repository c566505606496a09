/*
 * Keeps one overlay TextView showing the first letter of the topmost visible row. It hides or
 * shows each row's own letter label so that a letter is not shown twice. Scroll events arrive
 * through onScroll, which does nothing until setRecyclerView has supplied the list. Each row must
 * contain a sticky_row_index text view with at least one character.
 */
package com.payumoney.sdkui.ui.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sdk.ui.res.Ids;

/**
 * Handles the swapping and moving of the header overlay view
 */
public class StickyHeaderHelper implements StickyScrollCallback {

    private TextView stickyIndexView;
    private RecyclerView recyclerView;

    StickyHeaderHelper(RelativeLayout layout){
        stickyIndexView = layout.findViewById(Ids.sticky_index);

    }

    @Override
    public void onScroll(RecyclerView rv, float dX, float dY) {

        ViewGroup list = recyclerView;
        if(list !=null){

            // With fewer than two rows there is no pair of labels to compare, so the overlay is
            // hidden and nothing else changes.
            if(list.getChildCount() < 2 ){
                stickyIndexView.setVisibility(View.INVISIBLE);
                return;
            }

            // Pins the layout manager to the first visible row at its current top offset before
            // the rows are read.
            alignToFirstChild(rv);
            View secondChild;
            View firstChild;

            firstChild = recyclerView.getChildAt(0);
            secondChild = recyclerView.getChildAt(1);

            TextView firstIndexView = firstChild.findViewById(Ids.sticky_row_index);
            TextView secondIndexView = secondChild.findViewById(Ids.sticky_row_index);

            int visibleChildCount = recyclerView.getChildCount();
            int firstPosition = recyclerView.getChildPosition(firstChild);
            int next = firstPosition+1;
            // last is one past the last visible position. For example, first position 10 with 6
            // children gives next 11 and last 16.
            int last = firstPosition + visibleChildCount;

            // The overlay takes the first row's letter in upper case, so 'b' shows as 'B'; the
            // first row's label is made fully opaque.
            stickyIndexView.setText(String.valueOf(getInitial(firstIndexView)).toUpperCase());
            stickyIndexView.setVisibility(View.VISIBLE);
            firstIndexView.setAlpha(1.0f);


            // Different initials: row labels show and the overlay hides. Same initial: the overlay
            // replaces the first row's label.
            if(dY > 0){
                if(next <= last){


                    if(initialsDiffer(firstIndexView, secondIndexView)){
                        stickyIndexView.setVisibility(View.INVISIBLE);
                        firstIndexView.setVisibility(View.VISIBLE);
                        secondIndexView.setVisibility(View.VISIBLE);
                    }else{
                        firstIndexView.setVisibility(View.INVISIBLE);
                        stickyIndexView.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                // Scrolling up or not moving vertically: the first row's label is hidden first. It
                // is shown again below only when the two initials differ.
                if(next <= last) {

                    firstIndexView.setVisibility(View.INVISIBLE);
                    // True exactly when the two initials are the same, ignoring case.
                    if (!initialsDiffer(firstIndexView, secondIndexView) && getInitial(firstIndexView) == getInitial(secondIndexView) || !initialsDiffer(firstIndexView, secondIndexView)) {
                        // The second row has the same letter, so its label is hidden too and the
                        // overlay is the only visible copy.
                        secondIndexView.setVisibility(View.INVISIBLE);
                    } else {
                        stickyIndexView.setVisibility(View.INVISIBLE);
                        firstIndexView.setVisibility(View.VISIBLE);
                        secondIndexView.setVisibility(View.VISIBLE);
                    }
                }

            }

            // Whatever branch ran, a visible overlay always hides the first row's label so the
            // letter appears once.
            if (stickyIndexView.getVisibility() == View.VISIBLE) {
                firstIndexView.setVisibility(View.INVISIBLE);
            }
        }
    }


    private void alignToFirstChild(RecyclerView rv) {
        View currentFirstVisible = rv.getChildAt(0);
        int position = rv.getChildPosition(currentFirstVisible);

        LinearLayoutManager layoutManager =
                ((LinearLayoutManager) recyclerView.getLayoutManager());

        layoutManager.scrollToPositionWithOffset(position, currentFirstVisible.getTop());
    }

    // Returns true when the two index views start with different letters (ignoring case).
    private Boolean initialsDiffer(TextView view, TextView secondIndexView){
        if(isSameLetter(view.getText().charAt(0), secondIndexView.getText().charAt(0))){
            return false;
        }
        return true;

    }

    /**
     * Compares lower-case forms, so 'a' and 'A' count as the same letter.
     */
    private Boolean isSameLetter(char one, char two){
        if(Character.toLowerCase(one) == Character.toLowerCase(two)){
            return true;
        }
        return false;
    }

    private char getInitial(TextView view){
        // Reads the first character, so a row label with empty text throws
        // StringIndexOutOfBoundsException.
        return view.getText().charAt(0);
    }

    void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public TextView getStickyIndexView() {
        return stickyIndexView;
    }
}
