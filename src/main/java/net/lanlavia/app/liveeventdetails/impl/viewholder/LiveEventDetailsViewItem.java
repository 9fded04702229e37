/*
 * Immutable row model for the live event details list: a row type plus the few values that only
 * some row types use. Every public constructor delegates to the one private constructor and fills
 * the values it does not take with defaults.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import net.lanlavia.app.liveeventdetails.StreamDestination;

public class LiveEventDetailsViewItem {

  public enum Type {
    THUMBNAIL,
    DESCRIPTION,
    DESCRIPTION_EXPAND_BUTTON,
    STREAM_DESTINATION_TITLE,
    STREAM_DESTINATION,
    STREAM_DESTINATION_HINT,
    CAMERA_INFO,
    ADJUST_CAMERA_SETTINGS,
    SHARE_CODE,
    PRIVACY_SETTING;

    /**
     * Cached once, because values() returns a new array copy on each call.
     */
    private static final Type[] values = Type.values();

    /**
     * Maps an ordinal back to a type: 0 gives THUMBNAIL and 9 gives PRIVACY_SETTING, while -1 or
     * 10 throw IllegalArgumentException. Reordering the constants changes these mappings.
     */
    public static Type fromInt(int index) {
      if (index > -1 && index < values.length) {
        return values[index];
      }
      throw new IllegalArgumentException("Illegal index value: " + index + " for enum " + Type.class.getName());
    }
  }

  public final Type itemType;
  public final StreamDestination.DestinationType destinationType;
  public final String value;
  public final EventDescriptionExpandButtonViewHolder.State buttonState;
  public final boolean privacySwitchEnabled;

  public LiveEventDetailsViewItem(Type itemType) {
    this(itemType, StreamDestination.DestinationType.NA, "", EventDescriptionExpandButtonViewHolder.State.NO_BUTTON_NEEDED, false);
  }

  public LiveEventDetailsViewItem(Type itemType, StreamDestination.DestinationType destinationType, String value) {
    this(itemType, destinationType, value, EventDescriptionExpandButtonViewHolder.State.NO_BUTTON_NEEDED, false);
  }

  private LiveEventDetailsViewItem(Type itemType, StreamDestination.DestinationType destinationType, String value, EventDescriptionExpandButtonViewHolder.State buttonState, boolean privacySwitchEnabled) {
    this.itemType = itemType;
    this.destinationType = destinationType;
    this.value = value;
    this.buttonState = buttonState;
    this.privacySwitchEnabled = privacySwitchEnabled;
  }

  /**
   * Leaves destinationType null, as the constructor below does, unlike the NA default of the
   * one-argument form.
   */
  public LiveEventDetailsViewItem(Type itemType, EventDescriptionExpandButtonViewHolder.State buttonState) {
    this(itemType, null, "", buttonState, false);
  }

  public LiveEventDetailsViewItem(Type itemType, boolean privacySwitchEnabled) {
    this(itemType, null, "", EventDescriptionExpandButtonViewHolder.State.NO_BUTTON_NEEDED, privacySwitchEnabled);
  }
}
