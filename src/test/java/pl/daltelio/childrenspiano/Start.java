package pl.daltelio.childrenspiano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start: Robolectric, the Android host here, makes ChildrensApplication and launches MainActivity
// as Android would, then this prints which screen shows. Run it with: mvn -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        KeyboardFragment screen = (KeyboardFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        System.out.println("Children's Piano shows: the " + screen.playerType + " keyboard, with "
                + activity.getApplication().getClass().getSimpleName());
    }
}
