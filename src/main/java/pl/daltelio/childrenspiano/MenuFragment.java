/*
 * Shows the menu screen with four image buttons that all report to one click handler, which routes
 * by view id. The menu button acts like the system back key, and the other three ask MainActivity
 * to open the animals keyboard, the vehicles keyboard or the more screen. On creation it sends one
 * "Piano" screen view through the application's analytics tracker.
 */
package pl.daltelio.childrenspiano;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled in onCreateView; they stay null until the view is inflated.
     */
    ImageView animalsButton, vehiclesButton, moreButton, menuButton;


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.menu_fragment, container, false);

        animalsButton = (ImageView) view.findViewById(R.id.animalsButton);
        animalsButton.setOnClickListener(this);
        vehiclesButton = (ImageView) view.findViewById(R.id.vehiclesButton);
        vehiclesButton.setOnClickListener(this);
        menuButton = (ImageView) view.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(this);
        moreButton = (ImageView) view.findViewById(R.id.moreButton);
        moreButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs an attached activity whose application is a ChildrensApplication, or the cast
        // fails.
        Tracker t = ((ChildrensApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("Piano");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. The casts below require the host activity to be a
        // MainActivity.
        switch (v.getId()) {
            case R.id.menuButton:
                getActivity().onBackPressed();
                break;
            case R.id.animalsButton:
                ((MainActivity) getActivity()).openAnimalsKeyboard();
                break;
            case R.id.vehiclesButton:
                ((MainActivity) getActivity()).openVehiclesKeyboard();
                break;
            case R.id.moreButton:
                ((MainActivity) getActivity()).openMore();
                break;
        }
    }
}
