package net.lanlavia.app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items of the home highlights.
 */
public class ContentItemHolderList {

    @Expose
    @SerializedName("items")
    private List<ContentItemHolder> items;

    /**
     * Never returns null: a missing "items" array reads as an empty list, which is stored.
     */
    public List<ContentItemHolder> getItems() {
        // Gson leaves the field null when "items" is absent.
        if (items == null) items = new ArrayList<>();

        return items;
    }
}
