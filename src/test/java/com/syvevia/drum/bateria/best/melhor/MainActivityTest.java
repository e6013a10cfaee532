package com.syvevia.drum.bateria.best.melhor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2000dp-h1000dp-land-mdpi")
public class MainActivityTest {

    MainActivity a;

    @Before
    public void launch() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Touches the screen where a user would, at the middle of the view's box. */
    void tocar(int id) {
        View v = a.findViewById(id);
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0,
                MotionEvent.ACTION_DOWN, v.getLeft() + v.getWidth() / 2f, v.getTop() + v.getHeight() / 2f, 0));
    }

    int tocadas(int raw) {
        return shadowOf(MainActivity.soundPool).getResourcePlaybacks(raw).size();
    }

    @Test
    public void launchLaysOutTheScreen() {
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
}
