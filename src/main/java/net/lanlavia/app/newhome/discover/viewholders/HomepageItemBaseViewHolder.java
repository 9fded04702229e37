package net.lanlavia.app.newhome.discover.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of the discover list that binds itself from the data set on it.
 */
public abstract class HomepageItemBaseViewHolder extends RecyclerView.ViewHolder {

    public HomepageItemBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Takes no arguments, so the adapter sets the row's data on the holder first.
     */
    public abstract void onBindViewHolder();
}
