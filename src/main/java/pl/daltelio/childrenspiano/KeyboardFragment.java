/*
 * Shows a twelve-key piano for one sound set and turns taps into sounds. newInstance stores the
 * set in the arguments bundle, and onCreateView reads it back. onCreateView also registers this
 * fragment as click listener for the menu button, the quiz button and each key, finding each key
 * by its tag. onClick hands the two buttons to MainActivity's openMenu and openQuiz, and every
 * other view to playKey. playKey asks the activity for that set's SoundPoolPlayer and plays the
 * sound the player maps to the key's number.
 */
package pl.daltelio.childrenspiano;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class KeyboardFragment extends Fragment implements View.OnClickListener {

    ImageView menuButton, quizButton;
    SoundPoolPlayer.PlayerType playerType;

    public static KeyboardFragment newInstance(SoundPoolPlayer.PlayerType type) {
        KeyboardFragment fragment = new KeyboardFragment();
        Bundle args = new Bundle();
        // Arguments outlive a fragment that Android recreates, so onCreateView can read the set
        // back even after such a recreation.
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.keyboard_fragment, container, false);
        playerType = (SoundPoolPlayer.PlayerType) getArguments().getSerializable("type");

        menuButton = (ImageView) view.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(this);
        quizButton = (ImageView) view.findViewById(R.id.quizButton);
        quizButton.setOnClickListener(this);
        // keys 0 to 6 are white, 7 to 11 black; each key's tag is its sound's number in the set
        for (int i = 0; i < 12; i++)
            view.findViewWithTag(String.valueOf(i)).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuButton:
                ((MainActivity) getActivity()).openMenu();
                break;
            case R.id.quizButton:
                ((MainActivity) getActivity()).openQuiz();
                break;
            default:
                // Only the keys reach this branch, and their tags are the strings "0" to "11", so
                // parseInt gives the key's index; for example, a tap on the key tagged "7" plays
                // sound 7 of the current set.
                playKey(Integer.parseInt((String) v.getTag()));
        }
    }

    void playKey(int key) {
        MainActivity activity = (MainActivity) getActivity();
        SoundPoolPlayer soundPoolPlayer;
        // Each type pairs one activity player with its own lookup, for example ANIMALS with
        // getAnimalsSound; a type with no case here plays nothing.
        switch (playerType) {
            case CLASSIC:
                soundPoolPlayer = activity.getClassicSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getClassicSound(key));
                break;
            case ANIMALS:
                soundPoolPlayer = activity.getAnimalsSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getAnimalsSound(key));
                break;
            case VEHICLES:
                soundPoolPlayer = activity.getVehiclesSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getVehiclesSound(key));
                break;
            case ARCTIC:
                soundPoolPlayer = activity.getArcticSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getArcticSound(key));
                break;
            case BIRDS:
                soundPoolPlayer = activity.getBirdsSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getBirdsSound(key));
                break;
            case FARM:
                soundPoolPlayer = activity.getFarmSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getFarmSound(key));
                break;
        }
    }
}
