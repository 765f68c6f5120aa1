/*
 * Robolectric tests that drive MainActivity by tapping views. They then check which fragment
 * shows, which sounds each pool played, what the quiz shows and what the purchase flow does.
 * startApp builds a fresh activity before each test and reports every raw resource as loaded to
 * each set's pool, skipping the ones that pool never loaded. The helpers run the main looper so
 * that queued fragment transactions have taken effect before the next lookup.
 */
package pl.daltelio.childrenspiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import pl.daltelio.childrenspiano.util.IabResult;
import pl.daltelio.childrenspiano.util.Purchase;

@RunWith(RobolectricTestRunner.class)
public class ChildrensPianoTest {

    MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // setupActivity runs create, start and resume, so onCreate has made all six players before
        // the loop below.
        activity = Robolectric.setupActivity(MainActivity.class);
        for (SoundPoolPlayer player : new SoundPoolPlayer[]{activity.getClassicSoundPoolPlayer(),
                activity.getAnimalsSoundPoolPlayer(), activity.getVehiclesSoundPoolPlayer(),
                activity.getArcticSoundPoolPlayer(), activity.getBirdsSoundPoolPlayer(), activity.getFarmSoundPoolPlayer()})
            for (Field raw : R.raw.class.getFields())
                try {
                    // Fires the player's load-complete listener for each raw resource it loaded,
                    // as a device would. A resource this pool never loaded makes the shadow throw,
                    // and the empty catch skips it as belonging to another set.
                    pool(player).notifyResourceLoaded(raw.getInt(null), true);
                } catch (IllegalArgumentException notInThisSet) {
                }
    }

    static ShadowSoundPool pool(SoundPoolPlayer player) {
        // Reads the player's private field by the name soundPool, so renaming that field breaks
        // every playback check.
        return shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool"));
    }

    Fragment screen() {
        // Fragment commits are deferred, so without this idle the container could still hold the
        // previous screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    void tap(int id) {
        screen().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tapKey(int key) {
        // Finds the key by its numeric tag, as KeyboardFragment does; unlike tap, it does not idle
        // afterwards, since a key opens no screen.
        screen().getView().findViewWithTag(String.valueOf(key)).performClick();
    }

    void back() {
        // Pops the laid-over screen or, if there is none, finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnClassicKeyboard() {
        assertEquals(SoundPoolPlayer.PlayerType.CLASSIC, ((KeyboardFragment) screen()).playerType);
    }

    @Test
    public void keysPlayTheirSetsSounds() {
        tapKey(0);
        tapKey(7);
        ShadowSoundPool classic = pool(activity.getClassicSoundPoolPlayer());
        assertTrue(classic.wasResourcePlayed(R.raw.c0));
        assertTrue(classic.wasResourcePlayed(R.raw.cs0));
        // Only keys 0 and 7 were tapped, so d0 must be unplayed; a tap that played more than its
        // own key's sound would fail here.
        assertFalse(classic.wasResourcePlayed(R.raw.d0));

        tap(R.id.menuButton);
        tap(R.id.animalsButton);
        assertEquals(SoundPoolPlayer.PlayerType.ANIMALS, ((KeyboardFragment) screen()).playerType);
        // Key 8 must now play through the animals player, not the classic one that played before.
        tapKey(8);
        assertTrue(pool(activity.getAnimalsSoundPoolPlayer()).wasResourcePlayed(R.raw.tada));
    }

    @Test
    public void aPausedLoopLoopsTheNewlyLoadedSampleNext() {
        SoundPoolPlayer player = activity.getClassicSoundPoolPlayer();
        player.playLoop(null);
        player.pauseSound(null);
        // No catch here: if the classic player had not loaded dog, notifyResourceLoaded would
        // throw and the test would error.
        pool(player).notifyResourceLoaded(R.raw.dog, true);
        player.playLoop(null);
        assertTrue(pool(player).wasResourcePlayed(R.raw.dog));
    }

    @Test
    public void backReturnsFromMoreToMenuAndFromMenuToKeyboard() {
        tap(R.id.menuButton);
        tap(R.id.moreButton);
        assertTrue(screen() instanceof MoreFragment);
        tap(R.id.menuButton);
        assertTrue(screen() instanceof MenuFragment);
        back();
        // One back from this menu must reach the keyboard, so returning from more may leave no
        // extra menu entry on the back stack.
        assertTrue(screen() instanceof KeyboardFragment);
    }

    @Test
    public void quizCountsRightAnswersAndKeepsThem() {
        tap(R.id.quizButton);
        QuizFragment quiz = (QuizFragment) screen();
        // displayed holds the four pictures on screen and number the index of the right one; its
        // sound is the raw resource named "a" plus that picture.
        int played = sound(quiz.displayed[quiz.number]);
        tap(R.id.repeatButton);
        // Two playbacks: one when the quiz opened and one for the repeat tap.
        assertEquals(2, pool(quiz.soundPoolPlayer).getResourcePlaybacks(played).size());

        int[] images = {R.id.firstImage, R.id.secondImage, R.id.thirdImage, R.id.fourthImage};
        tap(images[quiz.number]);
        assertEquals("Correct!", text(R.id.wrongCorrectTextView));
        assertEquals("1", text(R.id.notesTextView));
        // The next index mod 4 (for example, 3 wraps to 0) is always a wrong image, and a wrong
        // answer leaves the count at 1.
        tap(images[(quiz.number + 1) % 4]);
        assertEquals("Wrong!", text(R.id.wrongCorrectTextView));
        assertEquals("1", text(R.id.notesTextView));

        tap(R.id.quitButton);
        assertTrue(screen() instanceof KeyboardFragment);
        activity = Robolectric.setupActivity(MainActivity.class);
        tap(R.id.quizButton);
        assertEquals("1", text(R.id.notesTextView));
    }

    String text(int id) {
        return ((TextView) screen().getView().findViewById(id)).getText().toString();
    }

    static int sound(int picture) {
        // Reads R.raw's static field for that picture, for example a21 for picture 21; a missing
        // field fails the test.
        return ReflectionHelpers.getStaticField(R.raw.class, "a" + picture);
    }

    @Test
    public void quizPlaysEachPicturesSoundFromItsSet() {
        tap(R.id.quizButton);
        QuizFragment quiz = (QuizFragment) screen();
        for (int picture = 0; picture <= 34; picture++) {
            // Sets the right answer's picture directly, for all 35 pictures from 0 to 34, before
            // asking generateSound to play it.
            quiz.displayed[quiz.number] = picture;
            quiz.generateSound();
            assertTrue("picture " + picture, pool(quiz.soundPoolPlayer).wasResourcePlayed(sound(picture)));
        }
    }

    @Test
    public void quizPicturesGrowWithNotesAndBoughtKeyboards() {
        tap(R.id.quizButton);
        QuizFragment quiz = (QuizFragment) screen();
        // Expected ranges: 0 to 13 below 20 notes and 0 to 20 from 20 notes on, plus 21 to 27 with
        // birds and 28 to 34 with farm. For example, 19 notes with both bought gives 0 to 13 and
        // 21 to 34.
        assertPictures(quiz, 0, 13, -1, -1);
        quiz.prefs.edit().putInt("notes", 20).commit();
        assertPictures(quiz, 0, 20, -1, -1);
        activity.setBirds(true);
        assertPictures(quiz, 0, 27, -1, -1);
        activity.setFarm(true);
        assertPictures(quiz, 0, 34, -1, -1);
        activity.setBirds(false);
        assertPictures(quiz, 0, 20, 28, 34);
        quiz.prefs.edit().putInt("notes", 19).commit();
        assertPictures(quiz, 0, 13, 28, 34);
        activity.setBirds(true);
        assertPictures(quiz, 0, 13, 21, 34);
        activity.setFarm(false);
        assertPictures(quiz, 0, 13, 21, 27);
    }

    // every picture drawn lies in one of the ranges, and every picture of them is drawn in time
    static void assertPictures(QuizFragment quiz, int min, int max, int min2, int max2) {
        boolean[] seen = new boolean[35];
        // 500 rounds give 2000 drawn pictures; an allowed picture that is never drawn still fails
        // the loop below.
        for (int round = 0; round < 500; round++) {
            quiz.generateNumbers();
            assertEquals(4, quiz.displayed.length);
            for (int picture : quiz.displayed) {
                assertTrue(picture + " drawn", min <= picture && picture <= max || min2 <= picture && picture <= max2);
                seen[picture] = true;
            }
        }
        for (int picture = 0; picture <= 34; picture++)
            assertEquals("picture " + picture, min <= picture && picture <= max || min2 <= picture && picture <= max2, seen[picture]);
    }

    @Test
    public void birdsAreBoughtThenOpenTheirKeyboard() {
        tap(R.id.menuButton);
        tap(R.id.moreButton);
        tap(R.id.birdsButton);
        assertFalse(activity.isBirds());
        // The purchase answers unpaid here, so birds stays false and the first MoreFragment log
        // reports the error.
        assertTrue(ShadowLog.getLogsForTag("MoreFragment").get(0).msg.startsWith("Error purchasing"));
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("action=Clicked")));
        tap(R.id.birdsButton);
        // A second tap after the failed purchase stays on the more screen.
        assertTrue(screen() instanceof MoreFragment);

        MoreFragment more = (MoreFragment) screen();
        // Calls the listener directly with an OK result and a birds purchase, since launching a
        // purchase here never succeeds.
        more.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "OK"), new Purchase("birds"));
        assertTrue(activity.isBirds());
        assertFalse(activity.isFarm());
        assertEquals(R.drawable.birds_button_selector, shadowOf(more.birdsButton.getDrawable()).getCreatedFromResId());

        tap(R.id.birdsButton);
        assertEquals(SoundPoolPlayer.PlayerType.BIRDS, ((KeyboardFragment) screen()).playerType);
        tapKey(0);
        // Key 0 of the birds keyboard plays a21, the sound of picture 21, the first picture of the
        // birds range.
        assertTrue(pool(activity.getBirdsSoundPoolPlayer()).wasResourcePlayed(R.raw.a21));
    }

    @Test
    public void farmIsBoughtThenOpensItsKeyboard() {
        tap(R.id.menuButton);
        tap(R.id.moreButton);
        MoreFragment more = (MoreFragment) screen();
        more.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "OK"), new Purchase("farm"));
        assertTrue(activity.isFarm());
        assertFalse(activity.isBirds());
        back();
        tap(R.id.moreButton);
        ImageView farmButton = ((MoreFragment) screen()).farmButton;
        // After back to the menu and reopening more, the farm button must show its bought image.
        assertEquals(R.drawable.farm_button_bought_selector, shadowOf(farmButton.getDrawable()).getCreatedFromResId());

        tap(R.id.farmButton);
        assertEquals(SoundPoolPlayer.PlayerType.FARM, ((KeyboardFragment) screen()).playerType);
        tapKey(11);
        // Key 11 is the last black key; on the farm keyboard it plays bee.
        assertTrue(pool(activity.getFarmSoundPoolPlayer()).wasResourcePlayed(R.raw.bee));
    }
}
