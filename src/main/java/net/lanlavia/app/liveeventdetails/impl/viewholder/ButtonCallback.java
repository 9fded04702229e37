/*
 * Actions the detail rows report to their owner. The holders shown call only the expand,
 * add-description and camera-settings methods.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

public interface ButtonCallback {

  void onExpandClicked(boolean shouldCollapse);

  void onAddDescriptionClicked();

  void onAdjustCameraSettings();

  void setEventPublic(boolean isPublic);

  void shareEventCode(String eventCode);

  void showShareEventCodePage(String eventCode);

  void showDestinationInfo();

}
