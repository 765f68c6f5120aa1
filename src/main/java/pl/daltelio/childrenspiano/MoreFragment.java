/*
 * Lets the user open the farm and birds keyboards, or buy them through in-app billing.
 * onCreateView shows a button in its bought state when MainActivity already reports that keyboard
 * as owned. A click either opens an owned keyboard or logs an analytics event and starts a
 * purchase flow on MainActivity's billing helper. The purchase listener field then records the
 * bought keyboard in MainActivity, swaps the button image and logs a second event. The tracker set
 * in onCreate is used by both the click handler and the listener, so onCreate must run before
 * either, and activity results reaching this fragment are passed on to MainActivity.
 */
package pl.daltelio.childrenspiano;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.daltelio.childrenspiano.util.IabHelper;
import pl.daltelio.childrenspiano.util.IabResult;
import pl.daltelio.childrenspiano.util.Purchase;

public class MoreFragment extends Fragment implements View.OnClickListener{

    ImageView birdsButton, farmButton, menuButton;
    Tracker tracker;

    public MoreFragment() {
    }

    /**
     * Forwards every result to MainActivity's own onActivityResult, so the activity also sees
     * results of purchase flows started here. It is skipped when the fragment is no longer
     * attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(getActivity() != null)
            ((MainActivity)getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.more_fragment,
                container, false);

        birdsButton = (ImageView) v.findViewById(R.id.birdsButton);
        farmButton = (ImageView) v.findViewById(R.id.farmButton);
        menuButton = (ImageView) v.findViewById(R.id.menuButton);

        birdsButton.setOnClickListener(this);
        farmButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        // A button keeps its layout image unless its keyboard is already owned. The purchase
        // listener makes the same image swap after a successful buy.
        if(((MainActivity)getActivity()).isBirds())
            birdsButton.setImageResource(R.drawable.birds_button_selector);
        if(((MainActivity)getActivity()).isFarm())
            farmButton.setImageResource(R.drawable.farm_button_bought_selector);



        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tracker = ((ChildrensApplication) getActivity().getApplication()).getDefaultTracker();
        tracker.setScreenName("More");
        // Enables advertising id collection on this tracker before the screen view is sent.
        tracker.enableAdvertisingIdCollection(true);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menuButton:
                getActivity().onBackPressed();
                break;
            case R.id.farmButton:
                if(((MainActivity)getActivity()).isFarm()){
                    if(getActivity() != null){
                        ((MainActivity) getActivity()).openFarmKeyboard();
                    }
                } else {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("More Fragment")
                            .setAction("Clicked")
                            .setLabel("Farm to buy")
                            .build());

                    // No purchase flow starts if the activity is gone or its helper is null, but
                    // the click has already been counted above. The arguments are the SKU "farm",
                    // request code 10001 (the birds flow uses the same code), the listener below
                    // and a payload string.
                    if (getActivity() != null && ((MainActivity) getActivity()).mHelper != null)
                        ((MainActivity) getActivity()).mHelper.launchPurchaseFlow(getActivity(), "farm", 10001, mPurchaseFinishedListener, "farmPiQJo4pf9RzJ");


                }
                break;
            case R.id.birdsButton:
                if(((MainActivity)getActivity()).isBirds()){
                    if(getActivity() != null){
                        ((MainActivity) getActivity()).openBirdsKeyboard();
                    }
                } else {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("More Fragment")
                            .setAction("Clicked")
                            .setLabel("Birds to buy")
                            .build());

                    if (getActivity() != null && ((MainActivity) getActivity()).mHelper != null)
                        ((MainActivity) getActivity()).mHelper.launchPurchaseFlow(getActivity(), "birds", 10001, mPurchaseFinishedListener, "birdsRtgrdgd$RGR");

                }
                break;
        }
    }

    /**
     * Called with the outcome of either purchase flow. The SKU of the returned purchase, not the
     * button that was clicked, decides which keyboard is unlocked. A failure only logs the result,
     * and a SKU other than "birds" or "farm" changes nothing.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.d(MoreFragment.class.getSimpleName(), "Error purchasing: " + result);
            }
            else if (purchase.getSku().equals("birds")) {
                ((MainActivity)getActivity()).setBirds(true);
                birdsButton.setImageResource(R.drawable.birds_button_selector);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("More Fragment")
                        .setAction("Bought")
                        .setLabel("Birds keyboard")
                        .build());
            }else if (purchase.getSku().equals("farm")) {
                ((MainActivity)getActivity()).setFarm(true);
                farmButton.setImageResource(R.drawable.farm_button_bought_selector);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("More Fragment")
                        .setAction("Bought")
                        .setLabel("Farm keyboard")
                        .build());
            }

        }
    };

}
