package net.lanlavia.app.newhome.details.viewholders;

import android.view.View;

/**
 * A plain divider between a detail page's sections.
 */
public class SectionSeparatorViewHolder extends VideoDetailBaseViewHolder {

    public SectionSeparatorViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * There is nothing to bind, because the divider carries no data.
     */
    @Override
    public void onBindViewHolder() {
    }
}
