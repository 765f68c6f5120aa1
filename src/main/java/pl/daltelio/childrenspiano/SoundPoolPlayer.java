/*
 * Wraps a SoundPool that loads one set of twelve sound resources, chosen by the player type, and
 * plays them by sample id. The constructor reads the current music volume once, builds the pool,
 * registers a load listener and starts all twelve loads. playSound stays silent until the listener
 * has counted twelve completions. Getters turn a 0–11 index into the sample id stored for one set,
 * and only the set matching the type holds loaded ids. playLoop, pauseSound and stopSound share
 * soundID, streamID and the plays flag, and while plays is true playSound is blocked too.
 */
package pl.daltelio.childrenspiano;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

public class SoundPoolPlayer {

    private static final long serialVersionUID = 1476578L;

    /**
     * QUIZ has no case in the constructor's switch, so a player of that type loads nothing and
     * never becomes loaded.
     */
    enum PlayerType {ANIMALS, BIRDS, VEHICLES, QUIZ, ARCTIC, CLASSIC, FARM}

    private SoundPool soundPool;
    /**
     * soundID first counts load completions and later holds the sample id that playLoop starts.
     * streamID is the stream playLoop returned, used by pauseSound and stopSound.
     */
    private int soundID, streamID;
    /**
     * Incremented by each playLoop and passed as the priority of the next load in pauseSound and
     * stopSound.
     */
    int counter;
    boolean plays = false, loaded = false;
    /**
     * One array per set; entries for sets that were not loaded stay 0.
     */
    private int[] birds = new int[12];
    private int[] farm = new int[12];
    private int[] vehicles = new int[12];
    private int[] clasic= new int[12];
    private int[] animals = new int[12];
    private int[] arctic = new int[12];
    PlayerType playerType;
    Context context;
    AudioManager audioManager;
    /**
     * volume is the current music level as a fraction of the maximum: level 7 of 15 gives about
     * 0.47. It is used for both channels of every play and is not updated if the user changes the
     * volume later.
     */
    float actVolume, maxVolume, volume;

    /**
     * context must be a MainActivity, because it is cast to one so that the hardware volume keys
     * control the music stream.
     */
    @SuppressWarnings("deprecation")
    public SoundPoolPlayer(Context pContext, PlayerType type) {
        playerType = type;
        context = pContext;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = actVolume / maxVolume;
        ((MainActivity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Set the hardware buttons to control the music
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // Up to twelve streams may play at once, matching the twelve samples per set. Older
            // releases get the same limit through the deprecated constructor below.
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(12)
                    .build();
        } else {
            // This will work on Kitkat
            soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Counts every completion callback, whatever its status, until twelve have
                // arrived; after the twelfth, soundID is 12 and loaded turns true. Later loads
                // from pauseSound or stopSound do not change soundID here, because loaded is
                // already true.
                if (!loaded)
                    soundID++;
                if (soundID == 12)
                    loaded = true;
            }
        });

        // Every case uses the same layout: indexes 0–6 are the ones QuizFragment reaches (the id
        // minus the block start), followed by five extra sounds. Each load returns a sample id at
        // once, while the data finishes loading in the background.
        switch (type) {
            case ANIMALS:
                animals[0] = soundPool.load(pContext, R.raw.a0, 1);
                animals[1] = soundPool.load(pContext, R.raw.a1, 1);
                animals[2] = soundPool.load(pContext, R.raw.a2, 1);
                animals[3] = soundPool.load(pContext, R.raw.a3, 1);
                animals[4] = soundPool.load(pContext, R.raw.a4, 1);
                animals[5] = soundPool.load(pContext, R.raw.a5, 1);
                animals[6] = soundPool.load(pContext, R.raw.a6, 1);
                animals[7] = soundPool.load(pContext, R.raw.air, 1);
                animals[8] = soundPool.load(pContext, R.raw.tada, 1);
                animals[9] = soundPool.load(pContext, R.raw.dada, 1);
                animals[10] = soundPool.load(pContext, R.raw.honk, 1);
                animals[11] = soundPool.load(pContext, R.raw.doorbell, 1);
                break;
            case BIRDS:
                birds[0] = soundPool.load(pContext, R.raw.a21, 1);
                birds[1] = soundPool.load(pContext, R.raw.a22, 1);
                birds[2] = soundPool.load(pContext, R.raw.a23, 1);
                birds[3] = soundPool.load(pContext, R.raw.a24, 1);
                birds[4] = soundPool.load(pContext, R.raw.a25, 1);
                birds[5] = soundPool.load(pContext, R.raw.a26, 1);
                birds[6] = soundPool.load(pContext, R.raw.a27, 1);
                birds[7] = soundPool.load(pContext, R.raw.drums, 1);
                birds[8] = soundPool.load(pContext, R.raw.camera, 1);
                birds[9] = soundPool.load(pContext, R.raw.laser, 1);
                birds[10] = soundPool.load(pContext, R.raw.water, 1);
                birds[11] = soundPool.load(pContext, R.raw.car, 1);
                break;
            case VEHICLES:
                vehicles[0] = soundPool.load(pContext, R.raw.a7, 1);
                vehicles[1] = soundPool.load(pContext, R.raw.a8, 1);
                vehicles[2] = soundPool.load(pContext, R.raw.a9, 1);
                vehicles[3] = soundPool.load(pContext, R.raw.a10, 1);
                vehicles[4] = soundPool.load(pContext, R.raw.a11, 1);
                vehicles[5] = soundPool.load(pContext, R.raw.a12, 1);
                vehicles[6] = soundPool.load(pContext, R.raw.a13, 1);
                vehicles[7] = soundPool.load(pContext, R.raw.bell2, 1);
                vehicles[8] = soundPool.load(pContext, R.raw.fart, 1);
                vehicles[9] = soundPool.load(pContext, R.raw.sheep2, 1);
                vehicles[10] = soundPool.load(pContext, R.raw.robot, 1);
                vehicles[11] = soundPool.load(pContext, R.raw.phone, 1);
                break;
            case ARCTIC:
                arctic[0] = soundPool.load(pContext, R.raw.a14, 1);
                arctic[1] = soundPool.load(pContext, R.raw.a15, 1);
                arctic[2] = soundPool.load(pContext, R.raw.a16, 1);
                arctic[3] = soundPool.load(pContext, R.raw.a17, 1);
                arctic[4] = soundPool.load(pContext, R.raw.a18, 1);
                arctic[5] = soundPool.load(pContext, R.raw.a19, 1);
                arctic[6] = soundPool.load(pContext, R.raw.a20, 1);
                arctic[7] = soundPool.load(pContext, R.raw.blip, 1);
                arctic[8] = soundPool.load(pContext, R.raw.glass2, 1);
                arctic[9] = soundPool.load(pContext, R.raw.ping, 1);
                arctic[10] = soundPool.load(pContext, R.raw.party, 1);
                arctic[11] = soundPool.load(pContext, R.raw.woosh, 1);
                break;
            case CLASSIC:
                clasic[0] = soundPool.load(pContext, R.raw.c0, 1);
                clasic[1] = soundPool.load(pContext, R.raw.d0, 1);
                clasic[2] = soundPool.load(pContext, R.raw.e0, 1);
                clasic[3] = soundPool.load(pContext, R.raw.f0, 1);
                clasic[4] = soundPool.load(pContext, R.raw.g0, 1);
                clasic[5] = soundPool.load(pContext, R.raw.a0c, 1);
                clasic[6] = soundPool.load(pContext, R.raw.b0, 1);
                clasic[7] = soundPool.load(pContext, R.raw.cs0, 1);
                clasic[8] = soundPool.load(pContext, R.raw.ds0, 1);
                clasic[9] = soundPool.load(pContext, R.raw.fs0, 1);
                clasic[10] = soundPool.load(pContext, R.raw.gs0, 1);
                clasic[11] = soundPool.load(pContext, R.raw.as0, 1);
                break;
            case FARM:
                farm[0] = soundPool.load(pContext, R.raw.a28, 1);
                farm[1] = soundPool.load(pContext, R.raw.a29, 1);
                farm[2] = soundPool.load(pContext, R.raw.a30, 1);
                farm[3] = soundPool.load(pContext, R.raw.a31, 1);
                farm[4] = soundPool.load(pContext, R.raw.a32, 1);
                farm[5] = soundPool.load(pContext, R.raw.a33, 1);
                farm[6] = soundPool.load(pContext, R.raw.a34, 1);
                farm[7] = soundPool.load(pContext, R.raw.dog2, 1);
                farm[8] = soundPool.load(pContext, R.raw.bell, 1);
                farm[9] = soundPool.load(pContext, R.raw.water2, 1);
                farm[10] = soundPool.load(pContext, R.raw.chop, 1);
                farm[11] = soundPool.load(pContext, R.raw.bee, 1);
                break;


        }
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0–11.
     */
    public int getBirdsSound(int id) {
        return this.birds[id];
    }

    public int getFarmSound(int id) {
        return this.farm[id];
    }

    public int getVehiclesSound(int id) {
        return this.vehicles[id];
    }

    public int getClassicSound(int id) {
        return this.clasic[id];
    }

    public int getAnimalsSound(int id) {
        return this.animals[id];
    }

    public int getArcticSound(int id) {
        return this.arctic[id];
    }

    public void stopAllSounds() {

        // Pauses every active stream of this pool at once; the streams are paused, not released.
        soundPool.autoPause();
    }


    public void playSound(int id) {

        // Ignored until all twelve initial loads have completed, and while a loop is running.
        if (loaded && !plays) {
            soundPool.play(id, volume, volume, 1, 0, 1f);
        }
    }

    public void playLoop(View v) {

        if (loaded && !plays) {
            // Loop count -1 repeats the sample until it is paused or stopped. plays then blocks a
            // second loop and playSound.
            streamID = soundPool.play(soundID, volume, volume, 1, -1, 1f);
            counter++;
            Toast.makeText(context, "Plays loop", Toast.LENGTH_SHORT).show();
            plays = true;
        }

    }

    public void pauseSound(View v) {

        if (plays) {
            soundPool.pause(streamID);
            // After pausing, a new sample is loaded with counter as its priority and its id
            // replaces soundID, so the next playLoop starts that new sample rather than resuming
            // this stream.
            soundID = soundPool.load(context, R.raw.dog, counter);
            Toast.makeText(context, "Pause sound", Toast.LENGTH_SHORT).show();
            plays = false;

        }
    }

    public void stopSound(View v) {

        if (plays) {
            // Works like pauseSound, but stops the stream, then replaces soundID with a new load.
            soundPool.stop(streamID);
            soundID = soundPool.load(context, R.raw.dog, counter);
            Toast.makeText(context, "Stop sound", Toast.LENGTH_SHORT).show();
            plays = false;
        }
    }
}
