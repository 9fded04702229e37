package net.lanlavia.app.newhome.details.viewholders;

import android.view.View;

/**
 * The progress row shown while more rows load.
 */
public class LoadMoreProgressViewHolder2 extends VideoDetailBaseViewHolder {

    public LoadMoreProgressViewHolder2(View itemView) {
        super(itemView);
    }

    /**
     * There is nothing to bind, because the layout alone shows the progress.
     */
    @Override
    public void onBindViewHolder() {
    }
}
