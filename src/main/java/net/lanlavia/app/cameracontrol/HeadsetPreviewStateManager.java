/*
 * Records when the headset preview starts and ends, and reads back a snapshot of that state. The
 * snapshot pairs a clicked flag with its timestamp in public mutable fields.
 */
package net.lanlavia.app.cameracontrol;

public interface HeadsetPreviewStateManager {

    class HeadsetPreviewState {

        public boolean headsetPreviewClicked;
        public long timeStampHeadsetPreviewClicked;

        public HeadsetPreviewState(
                boolean headsetPreviewClicked,
                long timeStampHeadsetPreviewClicked) {

            this.headsetPreviewClicked = headsetPreviewClicked;
            this.timeStampHeadsetPreviewClicked = timeStampHeadsetPreviewClicked;
        }
    }

    void recordHeadsetPreviewEnded();
    void recordHeadsetPreviewStarted();

    HeadsetPreviewState getHeadsetPreviewState();

}
