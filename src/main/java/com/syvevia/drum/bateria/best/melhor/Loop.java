/*
 * Records drum pad taps as timestamped entries and replays them in a repeating loop. preIniciaLoop
 * plays four count-in beeps and, two seconds later, iniciarLoop clears the take and starts the
 * clock. Taps arrive through addToque or addToqueOver, and stopLoop or playLoop closes the take
 * with an end marker. playLoop then runs a background thread that polls the clock, fires each
 * entry whose time has passed, and restarts after the last one. The state, cursor and start time
 * are shared between the UI thread and that thread.
 */
package com.syvevia.drum.bateria.best.melhor;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Loop {


    /**
     * Values for estado: VAZIO means nothing is recorded, and playback keeps running while estado
     * is PLAYING or OVER.
     */
    public static int PLAYING = 1;
    public static int STOPED = 2;
    public static int RECORDING = 3;
    public static int OVER = 4;
    public static int VAZIO = 5;


    /**
     * Each element is a two-item list of elapsed milliseconds (Long) and pad number (Integer),
     * kept in time order by appending; a pad of -1 marks the end of the take.
     */
    List<List> arrLoop = Collections.synchronizedList(new ArrayList());

    public float bpm;


    /**
     * Index of the next entry to play; addToqueOver also inserts at this index.
     */
    public volatile int contToques = 0;
    public volatile long momentoInicio = 0, delta;

    public volatile int estado = VAZIO;

    /**
     * Both handlers use the looper of the thread that constructs Loop, so both delayed runnables
     * run on that thread.
     */
    Handler handleCaptura = new Handler();
    Runnable comecaCaptura = new Runnable() {
        @Override
        public void run() {
            iniciarLoop();
        }
    };
    Handler handlePlayBip = new Handler();
    Runnable playBip = new Runnable() {
        @Override
        public void run() {
            MainActivity.tocarBip();
        }
    };


    public void addToque(Integer numeroPad) {
        long t = System.currentTimeMillis() - momentoInicio;
        List arrToque = new ArrayList();
        arrToque.add(t);
        arrToque.add(numeroPad);
        arrLoop.add(arrToque);
    }

    /**
     * Inserting at contToques puts the tap just ahead of the next entry due, which keeps the list
     * in time order during playback. An index above the list size throws, and then the tap is not
     * stored.
     */
    public void addToqueOver(Integer numeroPad) {

        long t = System.currentTimeMillis() - momentoInicio;


        List arrToque = new ArrayList();
        arrToque.add(t);
        arrToque.add(numeroPad);
        try {
            arrLoop.add(contToques, arrToque);
        } catch (Exception e) {

        }
    }

    /**
     * Runs from the delayed comecaCaptura. Clearing first discards any earlier take, and
     * momentoInicio becomes time zero for every entry recorded after it.
     */
    public void iniciarLoop() {
        arrLoop.clear();
        estado = RECORDING;
        momentoInicio = System.currentTimeMillis();

        Toast toast = Toast.makeText(MainActivity.act.getApplicationContext(), MainActivity.rec, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 80);
        toast.show();

    }


    /**
     * Beeps are posted at 0, 500, 1000 and 1500 ms and recording starts at 2000 ms, a four-beat
     * count-in at 120 beats per minute. Calls made while PLAYING or OVER do nothing.
     */
    public void preIniciaLoop() {
        if (estado == VAZIO || estado == STOPED || estado == RECORDING) {

            handleCaptura.postDelayed(comecaCaptura, 2000);
            for (int i = 0; i < 4; i++) {
                handlePlayBip.postDelayed(playBip, i * 500);
            }


        }
    }


    /**
     * The end marker at the current elapsed time sets the loop length, so silence after the last
     * tap is kept. Example: taps at 300 and 900 ms and a stop at 1200 ms give a 1200 ms loop.
     */
    public void stopRecording() {


        long t = System.currentTimeMillis() - momentoInicio;
        List arrToque = new ArrayList();
        arrToque.add(t);
        arrToque.add(-1);
        arrLoop.add(arrToque);


        contToques++;

    }


    /**
     * Pending count-in callbacks are removed first, so a cancelled count-in cannot start recording
     * afterwards.
     */
    public void stopLoop() {
        handleCaptura.removeCallbacks(comecaCaptura);
        handlePlayBip.removeCallbacks(playBip);
        if (estado == RECORDING || estado == OVER) {
            stopRecording();
        }

        if (arrLoop.size() > 0) {
            estado = STOPED;
        } else {
            estado = VAZIO;
        }
    }


    public void playLoop() {
        if (estado == STOPED || estado == RECORDING) {
            handleCaptura.removeCallbacks(comecaCaptura);
            handlePlayBip.removeCallbacks(playBip);

            if (estado == RECORDING) {
                stopRecording();
            }
            estado = PLAYING;
            contToques = 0;
            momentoInicio = System.currentTimeMillis();


            // The loop polls without sleeping, and an entry fires once the elapsed time reaches
            // its timestamp. With [(300,2),(900,5),(1200,-1)], pad 2 sounds at 300 ms and pad 5 at
            // 900 ms. At 1200 ms the marker is passed to tocarSP, and then the cursor and clock
            // reset for the next pass.
            Thread threadLoop = new Thread(new Runnable() {
                @Override
                public void run() {

                    while (estado == PLAYING || estado == OVER) {


                        Log.i("Log", "while PLAY");

                        delta = (System.currentTimeMillis() - momentoInicio);

                        try {
                            List listaToque = arrLoop.get(contToques);
                            final long tempo = (Long) listaToque.get(0);
                            final int pad = (Integer) listaToque.get(1);

                            Log.i("Log", "pad" + listaToque.get(1));

                            if (delta >= tempo) {

                                MainActivity.tocarSP(pad);


                                // The pad animation touches views, so it is posted to the UI
                                // thread, while the sound is triggered from this thread.
                                MainActivity.act.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        MainActivity.act.animarPadLoop(pad);
                                    }
                                });


                                contToques++;
                            }
                        } catch (Exception e) {
                            Log.i("Log ", " erro Tocar " + e);
                        }

                        if (contToques >= arrLoop.size()) {
                            contToques = 0;
                            momentoInicio = System.currentTimeMillis();
                        }

                    }
                }
            });
            threadLoop.start();


        }
    }


}
