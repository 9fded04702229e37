package net.lanlavia.app.newhome.details.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a detail page that binds itself from the data set on it.
 */
public abstract class VideoDetailBaseViewHolder extends RecyclerView.ViewHolder {

    public VideoDetailBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Takes no arguments, so the setters must supply the row's data before each bind.
     */
    public abstract void onBindViewHolder();
}
