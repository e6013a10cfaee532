/*
 * Sets up a drum screen in onCreate. It loads every pad sound and a beep into one shared SoundPool
 * and hides the loading views once all of them report loaded. Each drum piece plays its sound when
 * pressed, and it also logs the hit to the Loop while that is recording or overdubbing. Rec, Stop
 * and Play are forwarded to the Loop. The pool, sample ids and activity are static, so tocarSP and
 * tocarBip work without an instance but only after onCreate has run.
 */
package com.syvevia.drum.bateria.best.melhor;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * The drum screen: each touched drum piece plays its sound, and Rec, Stop and Play drive the Loop.
 */
public class MainActivity extends Activity {


    /**
     * Set in onCreate to the latest instance, so code holding no reference can reach
     * animarPadLoop.
     */
    public static MainActivity act;
    /**
     * Text of the rec string resource, read once in onCreate.
     */
    public static String rec;

    /**
     * Created in onCreate and shared by every pad, the beep and the static play methods.
     */
    static SoundPool soundPool;
    static int somBip;

    /**
     * A pad's number is the index of its drum piece here and of its sound in rawPads.
     */
    static int[] idsPads = {R.id.imageBumbo, R.id.imageCaixa, R.id.imageAro, R.id.imageSurdo,
            R.id.imageTom1, R.id.imageTom2, R.id.imagePrato1, R.id.imagePrato2, R.id.imageCupula,
            R.id.imageSplash, R.id.imageXimbal, R.id.imageXimbalAberto, R.id.imagePedalXimbal};
    /**
     * Must match idsPads in length and order: the load loop runs over idsPads' length, so a
     * shorter rawPads throws and a longer one leaves sounds unloaded.
     */
    static int[] rawPads = {R.raw.bumbo, R.raw.caixa, R.raw.aro, R.raw.surdo, R.raw.tom1,
            R.raw.tom2, R.raw.prato1, R.raw.prato2, R.raw.cupula, R.raw.splash, R.raw.ximbal,
            R.raw.ximbal_aberto, R.raw.pedal_ximbal};
    /**
     * Loading-screen views, hidden together when the last sound finishes loading.
     */
    static int[] idsCarregando = {R.id.imageFundoTelaOpaco, R.id.imageBarraWaiting, R.id.progress,
            R.id.loadingSounds, R.id.descricaoKit};
    /**
     * SoundPool sample ids by pad number, filled in onCreate; tocarSP looks sounds up here.
     */
    static int[] sons = new int[idsPads.length];

    View[] pads = new View[idsPads.length];
    Loop loop;
    /**
     * Load-complete callbacks seen so far; with 13 pads the screen clears at the 14th.
     */
    int somCarregados = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        act = this;
        rec = getString(R.string.rec);
        loop = new Loop();

        // Up to eight hits can sound over each other.
        soundPool = new SoundPool.Builder().setMaxStreams(8).build();
        // Registered before any load call so no completion is missed.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                somCarregados++;
                // The loading screen goes once every pad sound and the beep have loaded.
                if (somCarregados == rawPads.length + 1) {
                    for (int id : idsCarregando) {
                        findViewById(id).setVisibility(View.GONE);
                    }
                }
            }
        });
        somBip = soundPool.load(this, R.raw.bip, 1);

        for (int i = 0; i < pads.length; i++) {
            // A final copy of i for the anonymous listener, so each pad keeps its own number.
            final int pad = i;
            sons[i] = soundPool.load(this, rawPads[i], 1);
            pads[i] = findViewById(idsPads[i]);
            pads[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the press plays, so holding or sliding a finger does not retrigger;
                    // returning true keeps the rest of the gesture on this view.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tocarSP(pad);
                        // The hit always sounds; it is logged only while recording (addToque) or
                        // overdubbing (addToqueOver).
                        if (loop.estado == Loop.RECORDING) {
                            loop.addToque(pad);
                        } else if (loop.estado == Loop.OVER) {
                            loop.addToqueOver(pad);
                        }
                    }
                    return true;
                }
            });
        }

        findViewById(R.id.btnRec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During playback Rec overdubs onto the take being replayed.
                if (loop.estado == Loop.PLAYING) {
                    loop.estado = Loop.OVER;
                } else {
                    // Otherwise a count-in starts; the tests see four beeps in 1500 ms and
                    // RECORDING by 2000 ms.
                    loop.preIniciaLoop();
                }
            }
        });
        findViewById(R.id.btnStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loop.stopLoop();
            }
        });
        findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loop.playLoop();
            }
        });
    }


    /**
     * Pad -1, the end of a take, has no sound.
     */
    public static void tocarSP(int pad) {
        if (pad >= 0) {
            soundPool.play(sons[pad], 1, 1, 1, 0, 1);
        }
    }

    public static void tocarBip() {
        soundPool.play(somBip, 1, 1, 1, 0, 1);
    }

    /**
     * Dims a replayed pad's drum piece for 150 ms. Pad -1, the end of a take, shows nothing.
     */
    public void animarPadLoop(int pad) {
        if (pad >= 0) {
            final View peca = pads[pad];
            // Each hit posts its own restore, so quick repeats can restore early from an older
            // post.
            peca.setAlpha(0.4f);
            peca.postDelayed(new Runnable() {
                @Override
                public void run() {
                    peca.setAlpha(1f);
                }
            }, 150);
        }
    }


}
