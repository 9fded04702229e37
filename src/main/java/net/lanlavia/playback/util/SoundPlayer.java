/*
 * Holds one process-wide SoundPool, built by getInstance, which loads ten sound resources at
 * construction and plays them by the sample ids SoundPool returns. The ids are kept in static
 * fields, so the static accessors return 0 until the first getInstance call has run loadSounds.
 * play stays silent and returns 0 until the load-complete listener has fired at least once.
 */
package net.lanlavia.playback.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import net.lanlavia.playback.R;

//This facilitates sound playback.
public class SoundPlayer {

    private static int closeSoundId;
    private static int openSoundId;
    private static int loadingSoundId;
    private static int hoverSoundId;
    private static int selectSoundId;
    private static int wrongSoundId;
    private static int rotateSoundId;
    private static int loopSoundId;
    private static int appearSoundId;
    private static int disappearSoundId;

    private static SoundPlayer instance;
    private boolean loaded = false;
    private Context context;
    private SoundPool soundPool;
    private int playCount;

    /**
     * Singleton Private constructor
     * @param maxStreams int the maximum number of simultaneous streams for this SoundPool object
     * @param streamType int the audio stream type as described in AudioManager
     * @param srcQuality int the sample-rate converter quality. Currently has no effect. Use 0 for the default.
     */
    private SoundPlayer(int maxStreams, int streamType, int srcQuality, Context pContext) {
        this.context = pContext;
        soundPool = new SoundPool(maxStreams, streamType, srcQuality);

        //When Sound Pool load complete.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });

        // Loading starts only after the listener is attached, so no completion callback can arrive
        // before the listener is registered.
        loadSounds();
    }

    /**
     * Synchronized so that concurrent first calls create a single pool; once the pool exists, the
     * context passed to later calls is ignored.
     */
    public synchronized static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            // Allows up to 10 simultaneous streams on the music stream, with converter quality 0.
            instance = new SoundPlayer(10, AudioManager.STREAM_MUSIC, 0, context);
        }
        return instance;
    }

    /**
     * Returns the id of the sample loaded from sfx_ui_image_close_4_1.
     */
    public static int releaseSound() {
        return SoundPlayer.closeSoundId;
    }

    public static int openSound() {
        return SoundPlayer.openSoundId;
    }

    public static int hoverSound() {
        return SoundPlayer.hoverSoundId;
    }

    private void loadSounds(){
        int PRIORITY = 1;
        closeSoundId = soundPool.load(context, R.raw.sfx_ui_image_close_4_1, PRIORITY);
        openSoundId = soundPool.load(context, R.raw.sfx_ui_image_open_4_1, PRIORITY);
        loadingSoundId = soundPool.load(context, R.raw.sfx_ui_loading_1, PRIORITY);
        hoverSoundId = soundPool.load(context, R.raw.sfx_ui_menu_hover_2_2, PRIORITY);
        selectSoundId = soundPool.load(context, R.raw.sfx_ui_menu_select_1_1, PRIORITY);
        wrongSoundId = soundPool.load(context, R.raw.sfx_ui_menu_select_wrong_1_1, PRIORITY);
        rotateSoundId = soundPool.load(context, R.raw.sfx_ui_rotate_1_1, PRIORITY);
        appearSoundId = soundPool.load(context, R.raw.sfx_text_appear_4_1, PRIORITY);
        disappearSoundId = soundPool.load(context, R.raw.sfx_text_disappear_4_1, PRIORITY);
        loopSoundId = soundPool.load(context, R.raw.loop_rotate, PRIORITY);
    }

    /**
     * Plays at stream priority 1, with no loop and a normal rate of 1.0; the result is SoundPool's
     * stream id, or 0 when nothing was played.
     */
    public int play(int soundId, float leftVolume, float rightVolume) {
        int result = 0;
        if(loaded){
            result = soundPool.play(soundId, leftVolume, rightVolume, 1, 0, 1f);
            playCount++;
        }
        return result;
    }


    /**
     * autoPause pauses every active stream of this pool.
     */
    public void pause(){
        soundPool.autoPause();
    }

}
