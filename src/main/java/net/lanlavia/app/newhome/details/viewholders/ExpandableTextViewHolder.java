package net.lanlavia.app.newhome.details.viewholders;

import android.view.View;
import android.widget.TextView;

import net.lanlavia.app.R;

/**
 * The description: a few lines, the whole text after a tap, and a few lines again after the next.
 */
public class ExpandableTextViewHolder extends VideoDetailBaseViewHolder {

    private static final int COLLAPSED_LINES = 3;

    private String description;
    /**
     * Starts false, so the first bind shows at most COLLAPSED_LINES lines.
     */
    private boolean expanded;

    public ExpandableTextViewHolder(View itemView) {
        super(itemView);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void onBindViewHolder() {
        TextView text = itemView.findViewById(R.id.expandable_text);
        text.setText(description);
        text.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        // Each tap flips the state and applies it at once without a rebind. Integer.MAX_VALUE
        // lifts the line limit.
        text.setOnClickListener(v -> {
            expanded = !expanded;
            text.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }
}
