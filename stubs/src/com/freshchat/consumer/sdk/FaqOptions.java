package com.freshchat.consumer.sdk;

import java.util.List;

/**
 * Stand-in for the Freshchat SDK's FAQ screen options (see Freshchat): keeps what it is given.
 */
public class FaqOptions {
    public List<String> tags;
    public String tagsTitle;
    public FilterType filterType;
    public List<String> contactUsTags;
    public boolean showContactUsOnFaqScreens;
    public boolean showFaqCategoriesAsGrid;
    public boolean showContactUsOnFaqNotHelpful;

    public void filterByTags(List<String> tags, String title, FilterType type) {
        this.tags = tags;
        this.tagsTitle = title;
        this.filterType = type;
    }

    /**
     * The title is ignored here, unlike Freshchat's FaqOptions, which keeps it as the filtered
     * contact-us screen's title.
     */
    public void filterContactUsByTags(List<String> tags, String title) {
        this.contactUsTags = tags;
    }

    public void showContactUsOnFaqScreens(boolean show) {
        this.showContactUsOnFaqScreens = show;
    }

    public void showFaqCategoriesAsGrid(boolean grid) {
        this.showFaqCategoriesAsGrid = grid;
    }

    public void showContactUsOnFaqNotHelpful(boolean show) {
        this.showContactUsOnFaqNotHelpful = show;
    }

    public enum FilterType {
        CATEGORY
    }
}
