/*
 * Runs a listening quiz. Each round draws four distinct picture ids, secretly picks one of the
 * four slots and plays that picture's sound; tapping a picture scores the guess and starts the
 * next round. Ids 0–34 map both to drawables named "a" plus the id and, in blocks of seven, to the
 * animals, vehicles, arctic, birds and farm sound players held by MainActivity. Which blocks can
 * be drawn depends on the farm and birds purchases and on the "notes" score kept in shared
 * preferences, which persists between sessions. onCreateView picks the slot and images,
 * onViewCreated plays the sound, and each answer repeats both steps.
 */
package pl.daltelio.childrenspiano;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashSet;
import java.util.Set;

public class QuizFragment extends Fragment implements View.OnClickListener {

    TextView wrongCorrectTextView, notesTextView;
    ImageView quitButton, repeatButton, firstImage, secondImage, thirdImage, fourthImage;
    SoundPoolPlayer soundPoolPlayer;
    SharedPreferences prefs;
    /**
     * Index 0–3 into displayed of the picture whose sound is the answer. It is compared with the
     * slot index passed to checkIfCorrect.
     */
    int number;
    View view;
    /**
     * Four distinct ids, replaced as a whole by generateNumbers each round.
     */
    Integer[] displayed = new Integer[4];

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quiz2, container, false);

        prefs = getActivity().getSharedPreferences("com.daltelio.childrenspiano", getActivity().MODE_PRIVATE);


        notesTextView = (TextView) view.findViewById(R.id.notesTextView);
        quitButton = (ImageView) view.findViewById(R.id.quitButton);
        repeatButton = (ImageView) view.findViewById(R.id.repeatButton);
        firstImage = (ImageView) view.findViewById(R.id.firstImage);
        secondImage = (ImageView) view.findViewById(R.id.secondImage);
        thirdImage = (ImageView) view.findViewById(R.id.thirdImage);
        fourthImage = (ImageView) view.findViewById(R.id.fourthImage);

        wrongCorrectTextView = (TextView) view.findViewById(R.id.wrongCorrectTextView);
        // Math.random() is below 1, so the product truncates to 0, 1, 2 or 3.
        number = (int) (Math.random() * 4);
        quitButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        thirdImage.setOnClickListener(this);
        fourthImage.setOnClickListener(this);

        notesTextView.setText(String.valueOf(prefs.getInt("notes", 0)));

        generateImages();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker t = ((ChildrensApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("Quiz");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        generateSound();
    }

    private void generateImages() {

        generateNumbers();
        // Drawable names are built from the id, so id 23 looks up "a23"; getIdentifier returns 0
        // for a name that does not exist.
        int id = getResources().getIdentifier("a" + displayed[0], "drawable", "pl.daltelio.childrenspiano");
        firstImage.setImageResource(id);
        id = getResources().getIdentifier("a" + displayed[1], "drawable", "pl.daltelio.childrenspiano");
        secondImage.setImageResource(id);
        id = getResources().getIdentifier("a" + displayed[2], "drawable", "pl.daltelio.childrenspiano");
        thirdImage.setImageResource(id);
        id = getResources().getIdentifier("a" + displayed[3], "drawable", "pl.daltelio.childrenspiano");
        fourthImage.setImageResource(id);
    }

    public void generateSound() {

        if (getActivity() != null) {
            // Each block of seven ids selects a player and is shifted to a 0–6 index: id 23 falls
            // in 21–27, so birds sound 2 is played. The chosen player is kept in soundPoolPlayer,
            // which checkIfCorrect later stops and which onClick requires to be non-null.
            if (isBetween(displayed[number], 0, 6)) {
                soundPoolPlayer = ((MainActivity) getActivity()).getAnimalsSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getAnimalsSound(displayed[number]));
            } else if (isBetween(displayed[number], 7, 13)) {
                soundPoolPlayer = ((MainActivity) getActivity()).getVehiclesSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getVehiclesSound(displayed[number] - 7));
            } else if (isBetween(displayed[number], 14, 20)) {
                soundPoolPlayer = ((MainActivity) getActivity()).getArcticSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getArcticSound(displayed[number] - 14));
            } else if (isBetween(displayed[number], 21, 27)) {
                soundPoolPlayer = ((MainActivity) getActivity()).getBirdsSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getBirdsSound(displayed[number] - 21));
            } else if (isBetween(displayed[number], 28, 34)) {
                soundPoolPlayer = ((MainActivity) getActivity()).getFarmSoundPoolPlayer();
                soundPoolPlayer.playSound(soundPoolPlayer.getFarmSound(displayed[number] - 28));
            }
        }
    }

    boolean isBetween(int x, int lower, int upper) {
        return lower <= x && x <= upper;
    }

    public void checkIfCorrect(int id) {
        if (id == number) {
            Log.i(QuizFragment.class.getSimpleName(), "Dobrze");
            // The score is written back through prefs, so the next call to generateNumbers reads
            // the new value when choosing ranges.
            prefs.edit().putInt("notes", prefs.getInt("notes", 0) + 1).apply();
            notesTextView.setText(String.valueOf(prefs.getInt("notes", 0)));
            wrongCorrectTextView.setText("Correct!");
        } else {
            Log.i(QuizFragment.class.getSimpleName(), "Zle");
            wrongCorrectTextView.setText("Wrong!");
        }
        // Stops the previous round's sound on the player used last, before a new sound is chosen.
        soundPoolPlayer.stopAllSounds();
        number = (int) (Math.random() * 4);
        generateImages();
        generateSound();
    }

    public void generateNumbers() {
        Set<Integer> s = new HashSet<>();
        boolean isFarm = ((MainActivity) getActivity()).isFarm();
        boolean isBirds = ((MainActivity) getActivity()).isBirds();

        // The set drops duplicates, so draws repeat until four different ids are collected; every
        // range offered has at least 14 values, so the loop ends. A score of 20 or more adds ids
        // 14–20 to the pool.
        while (s.size() != 4) {
            if (!isFarm && !isBirds) {
                if (prefs.getInt("notes", 0) >= 20) {
                    s.add(generateRandomFromRange(0, 20));
                } else {
                    s.add(generateRandomFromRange(0, 13));
                }
            } else if (isFarm && !isBirds) {
                if (prefs.getInt("notes", 0) >= 20) {
                    s.add(generateRandomFromRange(0, 20, 28, 34));
                } else {
                    s.add(generateRandomFromRange(0, 13, 28, 34));
                }
            }else if (!isFarm && isBirds) {
                if (prefs.getInt("notes", 0) >= 20) {
                    s.add(generateRandomFromRange(0, 27));
                } else {
                    s.add(generateRandomFromRange(0, 13, 21, 27));
                }
            }else if (isFarm && isBirds) {
                if (prefs.getInt("notes", 0) >= 20) {
                    s.add(generateRandomFromRange(0, 34));
                } else {
                    s.add(generateRandomFromRange(0, 13, 21, 34));
                }
            }
        }
        displayed = s.toArray(new Integer[s.size()]);
    }


    public int generateRandomFromRange(int... args) {
        // Takes pairs of inclusive bounds; an odd number of arguments returns 0. A pair is picked
        // with equal chance, then a value within it. With (0, 13, 28, 34), each of 28–34 has
        // chance 1/14, while each of 0–13 has 1/28.
        if (args.length % 2 != 0) return 0;
        int range = (int) (Math.random() * (args.length / 2));
        int min = args[range * 2];
        int max = args[range * 2 + 1];
        return (int) (Math.random() * ((max - min) + 1)) + min;
    }


    @Override
    public void onClick(View v) {

        // Clicks before a sound has been played do nothing, because soundPoolPlayer is still null
        // then.
        if (soundPoolPlayer != null) {
            switch (v.getId()) {
                case R.id.firstImage:
                    checkIfCorrect(0);
                    break;
                case R.id.thirdImage:
                    checkIfCorrect(2);
                    break;
                case R.id.secondImage:
                    checkIfCorrect(1);
                    break;
                case R.id.fourthImage:
                    checkIfCorrect(3);
                    break;
                case R.id.quitButton:
                    soundPoolPlayer.stopAllSounds();
                    getActivity().onBackPressed();
                    break;
                case R.id.repeatButton:
                    generateSound();
                    break;

            }
        }
    }
}
