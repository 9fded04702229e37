package net.lanlavia.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 * Provides the user's credit balance and purchase history.
 *
 */
public class BalanceData {

    /**
     * -1 marks a balance that is not known, the same value getPlaybackRate answers when none is
     * stored; views show only a balance above -1.
     */
    @SerializedName("balance")
    private float mBalance = -1f;

    /**
     * Stays null when the JSON has no "history"; the purchase list then shows only its header.
     */
    @SerializedName("history")
    private ArrayList<HistoryData> mHistory;

    /**
     * Gson uses this constructor, so JSON without "balance" leaves the field at -1.
     */
    public BalanceData() {
    }

    public float getBalance() {
        return mBalance;
    }

    public BalanceData setBalance(float balance) {
        mBalance = balance;
        // Returns this so that calls can be chained.
        return this;
    }

    /**
     * Can return null, see the field.
     */
    public ArrayList<HistoryData> getHistory() {
        // The list itself is returned, so changing it changes this object.
        return mHistory;
    }
}
