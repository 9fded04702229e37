/*
 * Value pairing a stream destination kind with account text. Each kind carries a drawable and a
 * string resource for its row.
 */
package net.lanlavia.app.liveeventdetails;

import net.lanlavia.app.R;

public class StreamDestination {

    public enum DestinationType {
        /**
         * NA holds zero for both resources, so a row of this kind has no real icon or name to
         * load.
         */
        NA(0,0)
        , LIVE_PLANET(R.drawable.ic_destination_icon_lanlavia, R.string.live_event_destination_live_planet)
        , YOUTUBE(R.drawable.ic_destination_icon_youtube,R.string.live_event_destination_youtube);

        public final int iconRes;
        public final int destinationNameRes;

        DestinationType(final int iconRes, final int destinationNameRes) {
            this.iconRes = iconRes;
            this.destinationNameRes = destinationNameRes;
        }
    }

    public final DestinationType type;
    public final String accountInfo;

    public StreamDestination(final DestinationType type, final String accountInfo) {
        this.type = type;
        this.accountInfo = accountInfo;
    }
}
