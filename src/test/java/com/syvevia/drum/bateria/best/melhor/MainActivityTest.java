/*
 * Robolectric tests that launch MainActivity on a fixed screen and check layout, pad sounds, the
 * loading screen and the Loop's record, stop, replay and overdub flow. Sounds are counted from the
 * shadow SoundPool's playback log, and loading is simulated by notifying each resource as loaded.
 * idleFor advances the main looper's fake clock for the count-in beeps and the pad dimming.
 * Thread.sleep and esperarAte wait real milliseconds, because the take's timestamps are checked
 * against System.currentTimeMillis.
 */
package com.syvevia.drum.bateria.best.melhor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2000dp-h1000dp-land-mdpi")
public class MainActivityTest {

    MainActivity a;

    @Before
    public void launch() {
        // setup runs create, start and resume, so all listeners are wired before each test.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Touches the screen where a user would, at the middle of the view's box. */
    void tocar(int id) {
        View v = a.findViewById(id);
        // Sent through the decor view so hit-testing delivers it to whatever view lies under that
        // point.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0,
                MotionEvent.ACTION_DOWN, v.getLeft() + v.getWidth() / 2f, v.getTop() + v.getHeight() / 2f, 0));
    }

    void clicar(int id) {
        a.findViewById(id).performClick();
    }

    int tocadas(int raw) {
        // Counts plays of one raw resource since the last clearPlayed.
        return shadowOf(MainActivity.soundPool).getResourcePlaybacks(raw).size();
    }

    void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void esperarAte(long momento) throws InterruptedException {
        // Sleeps until an absolute moment; a moment already past is clamped to zero.
        Thread.sleep(Math.max(0, momento - System.currentTimeMillis()));
    }

    @Test
    public void launchLaysOutTheScreen() {
        // These pixels follow from the layout under the Config qualifiers and change with either.
        assertEquals(165, a.findViewById(R.id.btnRec).getLeft());
        assertEquals(300, a.findViewById(R.id.btnStop).getLeft());
        assertEquals(435, a.findViewById(R.id.btnPlay).getLeft());
        assertEquals(60, a.findViewById(R.id.imageFundo).getTop());
        View bumbo = a.findViewById(R.id.imageBumbo);
        assertEquals(666, bumbo.getLeft());
        assertEquals(805, bumbo.getWidth());
    }

    @Test
    public void touchedDrumPiecePlaysItsOwnSound() {
        tocar(R.id.imageCaixa);
        tocar(R.id.imagePrato1);
        assertEquals(1, tocadas(R.raw.caixa));
        assertEquals(1, tocadas(R.raw.prato1));
        assertEquals(0, tocadas(R.raw.bumbo));
    }

    @Test
    public void loadingScreenGoesOnceEverySoundHasLoaded() {
        int[] carregando = {R.id.imageFundoTelaOpaco, R.id.imageBarraWaiting, R.id.progress,
                R.id.loadingSounds, R.id.descricaoKit};
        // All 13 pad sounds but not the beep: 13 of 14 callbacks, so the loading views stay up.
        for (int raw : MainActivity.rawPads) {
            shadowOf(MainActivity.soundPool).notifyResourceLoaded(raw, true);
        }
        for (int id : carregando) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        // The 14th callback reaches the count and hides every loading view.
        shadowOf(MainActivity.soundPool).notifyResourceLoaded(R.raw.bip, true);
        for (int id : carregando) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        tocar(R.id.imageSurdo);
        assertEquals(1, tocadas(R.raw.surdo));
    }

    @Test
    public void recordStopAndPlayReplaysTheTake() throws Exception {
        clicar(R.id.btnRec);
        // After 1500 ms four beeps have played but recording has not started; it starts by 2000
        // ms.
        idleFor(1500);
        assertEquals(4, tocadas(R.raw.bip));
        assertEquals(Loop.VAZIO, a.loop.estado);
        idleFor(500);
        assertEquals(Loop.RECORDING, a.loop.estado);
        assertEquals(a.getString(R.string.rec), ShadowToast.getTextOfLatestToast());

        tocar(R.id.imageCaixa);
        Thread.sleep(500);
        tocar(R.id.imageTom1);
        Thread.sleep(300);
        clicar(R.id.btnStop);
        assertEquals(Loop.STOPED, a.loop.estado);
        // Each entry is a timestamp offset then a pad number; Stop appends pad -1 as the end
        // marker.
        List<List> take = a.loop.arrLoop;
        assertEquals(3, take.size());
        // Caixa is pad 1 and Tom1 pad 4, their indexes in idsPads.
        assertEquals(1, take.get(0).get(1));
        assertEquals(4, take.get(1).get(1));
        assertEquals(-1, take.get(2).get(1));
        long caixa = (Long) take.get(0).get(0), tom1 = (Long) take.get(1).get(0), fim = (Long) take.get(2).get(0);
        assertTrue(tom1 - caixa >= 500);

        // Cleared so the counts below include only replayed hits.
        shadowOf(MainActivity.soundPool).clearPlayed();
        long inicio = System.currentTimeMillis();
        clicar(R.id.btnPlay);
        // 250 ms past caixa's offset: caixa has replayed, tom1 (at least 500 ms later) not yet.
        esperarAte(inicio + caixa + 250);
        assertEquals(1, tocadas(R.raw.caixa));
        assertEquals(0, tocadas(R.raw.tom1));
        // Runs the pending main-looper work, which leaves the replayed caixa dimmed; 150 fake ms
        // later it is restored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.4f, a.findViewById(R.id.imageCaixa).getAlpha(), 0);
        idleFor(150);
        assertEquals(1f, a.findViewById(R.id.imageCaixa).getAlpha(), 0);

        // The take repeats.
        esperarAte(inicio + fim + tom1 + 400);
        clicar(R.id.btnStop);
        assertEquals(Loop.STOPED, a.loop.estado);
        assertTrue(tocadas(R.raw.caixa) >= 2);
        assertTrue(tocadas(R.raw.tom1) >= 2);
    }

    @Test
    public void recDuringPlaybackOverdubs() throws Exception {
        clicar(R.id.btnRec);
        idleFor(2000);
        tocar(R.id.imageCaixa);
        Thread.sleep(600);
        clicar(R.id.btnStop);
        // A take of one caixa hit and the end marker.
        long caixa = (Long) a.loop.arrLoop.get(0).get(0), fim = (Long) a.loop.arrLoop.get(1).get(0);
        long inicio = System.currentTimeMillis();
        clicar(R.id.btnPlay);
        esperarAte(inicio + caixa + 300);

        clicar(R.id.btnRec);
        assertEquals(Loop.OVER, a.loop.estado);
        tocar(R.id.imageSurdo);
        // The overdubbed surdo (pad 3) lands between caixa and the end marker, in its time order.
        assertEquals(3, a.loop.arrLoop.get(1).get(1));
        // Past one full take plus margin, so the overdub has been replayed once.
        esperarAte(inicio + fim + caixa + 500);
        clicar(R.id.btnStop);
        assertEquals(Loop.STOPED, a.loop.estado);
        // Played by the touch, then replayed.
        assertTrue(tocadas(R.raw.surdo) >= 2);
    }

    @Test
    public void stopOrPlayDuringTheCountInKeepsTheTake() throws Exception {
        clicar(R.id.btnRec);
        idleFor(2000);
        tocar(R.id.imageCaixa);
        clicar(R.id.btnStop);

        // A second Rec on a kept take, stopped 700 ms into its count-in.
        clicar(R.id.btnRec);
        idleFor(700);
        clicar(R.id.btnStop);
        idleFor(2000);
        assertEquals(Loop.STOPED, a.loop.estado);
        assertEquals(2, a.loop.arrLoop.size());
        // Four beeps from the first count-in and two before Stop; no more sound in the following
        // 2000 ms.
        assertEquals(6, tocadas(R.raw.bip));

        clicar(R.id.btnRec);
        idleFor(700);
        // Play during the count-in replays the earlier take; its first hit is still caixa.
        clicar(R.id.btnPlay);
        idleFor(2000);
        assertEquals(Loop.PLAYING, a.loop.estado);
        assertEquals(1, a.loop.arrLoop.get(0).get(1));
        clicar(R.id.btnStop);
    }

    @Test
    public void stopAndPlayWithNothingRecordedDoNothing() {
        // With nothing recorded, Stop and Play leave the state at VAZIO.
        clicar(R.id.btnStop);
        assertEquals(Loop.VAZIO, a.loop.estado);
        clicar(R.id.btnPlay);
        assertEquals(Loop.VAZIO, a.loop.estado);
    }
}
