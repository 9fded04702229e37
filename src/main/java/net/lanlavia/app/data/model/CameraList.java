package net.lanlavia.app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the cameras registered to the user's account.
 */
public class CameraList {

    @Expose
    @SerializedName("items")
    private List<CameraItem> items;

    /**
     * Never returns null: a missing "items" array reads as an empty list, which is stored.
     */
    public List<CameraItem> getItems() {
        // Gson leaves the field null when "items" is absent.
        if (items == null) items = new ArrayList<>();

        return items;
    }
}
