/*
 * Hosts every screen in one container and holds the state they share. onCreate makes one
 * SoundPoolPlayer per sound set and, on a fresh start only, puts the classic keyboard in the
 * container. The menu, quiz and more screens are laid over the current screen with a back-stack
 * entry. Choosing a keyboard clears the whole back stack and replaces the container's content, so
 * back from a keyboard leaves the activity.
 */
package pl.daltelio.childrenspiano;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import pl.daltelio.childrenspiano.util.IabHelper;

public class MainActivity extends Activity {

    IabHelper mHelper;
    /**
     * Both start false with each new activity, and nothing here saves them, so a purchase flag
     * lasts only as long as this instance.
     */
    boolean birds, farm;
    SoundPoolPlayer classicSoundPoolPlayer, animalsSoundPoolPlayer, vehiclesSoundPoolPlayer,
            arcticSoundPoolPlayer, birdsSoundPoolPlayer, farmSoundPoolPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mHelper = new IabHelper();
        // made here so the sounds have time to load before a key is tapped
        classicSoundPoolPlayer = new SoundPoolPlayer(this, SoundPoolPlayer.PlayerType.CLASSIC);
        animalsSoundPoolPlayer = new SoundPoolPlayer(this, SoundPoolPlayer.PlayerType.ANIMALS);
        vehiclesSoundPoolPlayer = new SoundPoolPlayer(this, SoundPoolPlayer.PlayerType.VEHICLES);
        arcticSoundPoolPlayer = new SoundPoolPlayer(this, SoundPoolPlayer.PlayerType.ARCTIC);
        birdsSoundPoolPlayer = new SoundPoolPlayer(this, SoundPoolPlayer.PlayerType.BIRDS);
        farmSoundPoolPlayer = new SoundPoolPlayer(this, SoundPoolPlayer.PlayerType.FARM);

        // On recreation the fragment manager restores the screens that were shown, so adding the
        // keyboard again would put a second one in the container.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction()
                    .add(R.id.container, KeyboardFragment.newInstance(SoundPoolPlayer.PlayerType.CLASSIC))
                    .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mHelper sees every result first; the activity's own handling runs only when it returns
        // false.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // the screens laid over the main one are closed first
        if (!getFragmentManager().popBackStackImmediate())
            super.onBackPressed();
    }

    private void open(Fragment fragment) {
        // The replaced screen goes on the back stack; for example, after keyboard, then menu, then
        // quiz, back shows the menu and back again shows the keyboard.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void openKeyboard(SoundPoolPlayer.PlayerType type) {
        // Drops every screen laid over the current one. This pop is queued and runs before the
        // replace committed next, so the new keyboard lands on an empty back stack.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Not added to the back stack, so back from the new keyboard finishes the activity rather
        // than showing the previous keyboard.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, KeyboardFragment.newInstance(type))
                .commit();
    }

    public void openMenu() {
        open(new MenuFragment());
    }

    public void openQuiz() {
        open(new QuizFragment());
    }

    public void openMore() {
        open(new MoreFragment());
    }

    public void openAnimalsKeyboard() {
        openKeyboard(SoundPoolPlayer.PlayerType.ANIMALS);
    }

    public void openVehiclesKeyboard() {
        openKeyboard(SoundPoolPlayer.PlayerType.VEHICLES);
    }

    public void openBirdsKeyboard() {
        openKeyboard(SoundPoolPlayer.PlayerType.BIRDS);
    }

    public void openFarmKeyboard() {
        openKeyboard(SoundPoolPlayer.PlayerType.FARM);
    }

    public boolean isBirds() {
        return birds;
    }

    public void setBirds(boolean birds) {
        this.birds = birds;
    }

    public boolean isFarm() {
        return farm;
    }

    public void setFarm(boolean farm) {
        this.farm = farm;
    }

    /**
     * KeyboardFragment.playKey reads these getters on every tap, so each keyboard plays through
     * the player made in onCreate for its set.
     */
    public SoundPoolPlayer getClassicSoundPoolPlayer() {
        return classicSoundPoolPlayer;
    }

    public SoundPoolPlayer getAnimalsSoundPoolPlayer() {
        return animalsSoundPoolPlayer;
    }

    public SoundPoolPlayer getVehiclesSoundPoolPlayer() {
        return vehiclesSoundPoolPlayer;
    }

    public SoundPoolPlayer getArcticSoundPoolPlayer() {
        return arcticSoundPoolPlayer;
    }

    public SoundPoolPlayer getBirdsSoundPoolPlayer() {
        return birdsSoundPoolPlayer;
    }

    public SoundPoolPlayer getFarmSoundPoolPlayer() {
        return farmSoundPoolPlayer;
    }
}
