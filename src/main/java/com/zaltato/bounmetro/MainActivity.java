/*
 * Shows today's date with a Turkish day name, a live clock, a random saying, and countdowns to
 * departures from two timetables, boun and levent, each with weekday and weekend variants read
 * from string-array resources. onCreate fills in the static parts once, wires a button that opens
 * a web address, and then starts a background thread that wakes every second and posts a Runnable
 * to the UI thread. Each tick clears the four countdown views and converts the time of day and
 * each timetable entry to milliseconds on one common reference day. For a departure inside a short
 * window it shows mm:ss, plus the whole minutes to the entry after it. onDestroy interrupts the
 * thread to stop the ticks.
 */
package com.zaltato.bounmetro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    /**
     * Levent countdown view. It is kept as a field, while the other views the tick updates are
     * reached as final locals captured by the Runnable.
     */
    TextView current;
    private AdView mAdView;
    /**
     * Ticking thread, created and started in onCreate and interrupted in onDestroy.
     */
    Thread thread;
    /**
     * Pads to at least two digits, so 7 becomes "07" and 12 stays "12". It is used for the clock
     * and the mm:ss countdowns, only ever on the UI thread.
     */
    DecimalFormat twodigit = new DecimalFormat("00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        //ADS
        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");
        // Loads a banner ad into the layout's AdView after the SDK initialization call above.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        Calendar c = Calendar.getInstance();
        String gun;
        // Maps DAY_OF_WEEK to a Turkish day name for the date line. The default branch never runs,
        // because DAY_OF_WEEK is always one of the seven constants.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                gun = "Pazartesi";
                break;
            case Calendar.TUESDAY:
                gun = "Salı";
                break;
            case Calendar.WEDNESDAY:
                gun = "Çarşamba";
                break;
            case Calendar.THURSDAY:
                gun = "Perşembe";
                break;
            case Calendar.FRIDAY:
                gun = "Cuma";
                break;
            case Calendar.SATURDAY:
                gun = "Cumartesi";
                break;
            case Calendar.SUNDAY:
                gun = "Pazar";
                break;
            default:
                gun = "bayram";
                break;
        }


        // Timetables of departure times; each entry must parse with the kk:mm:ss pattern used in
        // the tick. Weekday entries are read at indices up to 118 and weekend entries up to 71,
        // each plus the index after a matching entry.
        final String [] entresemana_boun	=	getResources().getStringArray( R.array.entresemana_boun );
        final String [] entresemana_levent	=	getResources().getStringArray( R.array.entresemana_levent );
        final String [] elfindesemana_boun	=	getResources().getStringArray( R.array.elfindesemana_boun );
        final String [] elfindesemana_levent	=	getResources().getStringArray( R.array.elfindesemana_levent);

        TextView tarih =	findViewById( R.id.tarih);
        // Date in the default locale's medium style, followed by the day name.
        tarih.setText(DateFormat.getDateInstance().format(c.getTime())+" "+ gun);



         final TextView textView = findViewById(R.id.textView);

        String [] sozler = getResources().getStringArray( R.array.sozler);


        current	=	findViewById(R.id.current);
        final TextView current2	=	findViewById( R.id.current2);
        TextView textview2	=	findViewById( R.id.textview2 );

        final TextView	current_sonraki	=	findViewById( R.id.current_sonraki );
        final TextView	current2_sonraki	=	findViewById( R.id.current2_sonraki );





        Random rnd = new Random();
        // Picks an index from 0 to 14, so sozler needs at least 15 entries. nextInt(100) gives
        // 0..99, and the remainder by 15 maps 47 to 2, for example. Indices 0..9 each come from
        // seven of those values and 10..14 from six.
        int generated = rnd.nextInt(100)%15;
        textview2.setText(sozler[generated]);



        ImageButton instaButton = findViewById(R.id.instaButton);
        // Opens the fixed web address with ACTION_VIEW, letting the system pick whichever browser
        // or app handles it.
        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.instagram.com/example_user/"); // missing 'http://' will cause crashed
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        // Ticks once a second off the main thread and posts each update through runOnUiThread,
        // because views may only be changed on the UI thread. The loop ends only when the thread
        // is interrupted, which onDestroy does.
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while(!isInterrupted()) {
                        // The sleep comes before the first post, so the first clock and countdown
                        // update appears about one second after start.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Calendar c = Calendar.getInstance();
                                int today = c.get(Calendar.DAY_OF_WEEK);

                                Date hour=new Date();
                                int h=hour.getHours();
                                int m=hour.getMinutes();
                                int s=hour.getSeconds();
                                // Local wall time, zero-padded; for example 9:05:03 is shown as
                                // "09:05:03".
                                String hms=twodigit.format(h)+":"+twodigit.format(m)+":"+
                                        twodigit.format(s);
                                textView.setText(hms);





                                // kk is the hour from 1 to 24; the timetable strings must use this
                                // same pattern to parse.
                                SimpleDateFormat format = new SimpleDateFormat("kk:mm:ss");

                                Calendar calendar = Calendar.getInstance();
                                String time = format.format(calendar.getTime());
                                Date currentDate=null;
                                Date aux=null;
                                try {
                                    // Formatting now and parsing the text back drops the date,
                                    // leaving only the time of day on the formatter's epoch day.
                                    // Timetable strings parse onto that same day, so subtracting
                                    // their getTime values gives the milliseconds until each
                                    // departure.
                                    currentDate=new Date(format.parse(time).getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Cleared on every tick, so a countdown is left only while its
                                // departure is still in the window.
                                current2.setText("");
                                current_sonraki.setText("");
                                current.setText("");
                                current2_sonraki.setText("");
                                // Weekdays use the weekday timetables, weekends the weekend ones
                                if(today == Calendar.FRIDAY || today == Calendar.MONDAY
                                        || today == Calendar.TUESDAY || today == Calendar.WEDNESDAY || today == Calendar.THURSDAY){

                                    // Walks both weekday tables with one shared index, from 118
                                    // down. Because the walk goes downward, when several entries
                                    // fall in the window the lowest index is written last and is
                                    // the one left on screen. Reading i+1 below needs index 119
                                    // whenever entry 118 is in the window.
                                    for(int i=118; i>=0;i--){

                                        try {
                                            aux = new Date(format.parse(entresemana_boun[i]).getTime());

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            aux = null;
                                        }


                                        // Integer division truncates toward zero, so hh, mm and ss
                                        // are whole hours, minutes within the hour and seconds
                                        // within the minute until the departure. For departures
                                        // already past, these come out zero or negative.
                                        long difference= aux.getTime()-currentDate.getTime();
                                        int hh = (int) (difference / (1000 * 60 * 60));
                                        int mm = (int) (difference / (1000 * 60));
                                        mm = mm % 60;
                                        long ss= difference / (1000);
                                        ss = ss % 60;


                                        //mm:ss


                                        if(hh == 0 && mm<=9 && mm>=0 && ss>=0){


                                            // Reached only for a departure from 0:00 to 9:59
                                            // ahead. hh must be 0, mm 0..9 and ss non-negative; a
                                            // departure 30 s ago gives mm 0 and ss -30, so it is
                                            // rejected. Example: at 08:15:20 a departure at
                                            // 08:22:00 is 400000 ms away, giving mm 6 and ss 40,
                                            // shown as "06:40".
                                            String difstring = twodigit.format(mm)+":"+twodigit.format(ss);
                                            current2.setText(difstring);

                                            try {
                                                // The following boun entry gives the wait after the
                                                // shown departure, as whole minutes modulo 60 with
                                                // no padding. For example, 08:30:00 seen at 08:15:20
                                                // is 880000 ms, shown as "14".
                                                aux = new Date(format.parse(entresemana_boun[i+1]).getTime());

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                aux = null;
                                            }
                                            difference= aux.getTime()-currentDate.getTime();
                                            int mm2 = (int) (difference / (1000 * 60));
                                            mm2 = mm2 % 60;

                                            current_sonraki.setText(""+mm2);



                                        }
                                        try {
                                            // Same test on the levent table at the same index. Its
                                            // countdown goes to current and the minutes to its
                                            // following entry go to current2_sonraki.
                                            aux = new Date(format.parse(entresemana_levent[i]).getTime());

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            aux = null;
                                        }

                                        long difference2= aux.getTime()-currentDate.getTime();
                                        int hh2 = (int) (difference2 / (1000 * 60 * 60));
                                        int mm2 = (int) (difference2 / (1000 * 60));
                                        mm2 = mm2 % 60;
                                        long ss2= difference2 / (1000);
                                        ss2 = ss2 % 60;

                                        //mm:ss


                                        if(hh2 == 0 && mm2<=9 && mm2>=0 && ss2>=0) {
                                            // Levent weekday departures use the same 0:00 to 9:59
                                            // window as boun.
                                            String difstring2 = twodigit.format(mm2) + ":" + twodigit.format(ss2);
                                            current.setText(difstring2);

                                            try {
                                                aux = new Date(format.parse(entresemana_levent[i + 1]).getTime());

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                aux = null;
                                            }
                                            difference2 = aux.getTime() - currentDate.getTime();
                                            int mm3 = (int) (difference2 / (1000 * 60));
                                            mm3 = mm3 % 60;

                                            current2_sonraki.setText(""+mm3);


                                        }


                                    }
                                }
                                else{


                                    // Weekend tables are walked from index 71 down, so each needs
                                    // at least 73 entries: i+1 reaches 72.
                                    for(int i=71; i>=0;i--){

                                        try {
                                            aux = new Date(format.parse(elfindesemana_boun[i]).getTime());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            aux = null;
                                        }


                                        long difference= aux.getTime()-currentDate.getTime();
                                        int hh = (int) (difference / (1000 * 60 * 60));
                                        int mm = (int) (difference / (1000 * 60));
                                        mm = mm % 60;
                                        long ss= difference / (1000);
                                        ss = ss % 60;

                                        // The weekend window is wider: hh 0 with mm 0..20 accepts
                                        // departures up to 20:59 ahead. For example, 18 min 5 s
                                        // ahead is shown as "18:05".
                                        if(hh == 0 && mm<=20 && mm>=0 && ss>=0){
                                            String difstring = twodigit.format(mm)+":"+twodigit.format(ss);
                                            current2.setText(difstring);


                                            try {
                                                // As on weekdays, the entry after the shown one
                                                // gives the minutes until the following departure,
                                                // shown here in current_sonraki.
                                                aux = new Date(format.parse(elfindesemana_boun[i+1]).getTime());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                aux = null;
                                            }
                                            difference= aux.getTime()-currentDate.getTime();
                                            int mm2 = (int) (difference / (1000 * 60));
                                            mm2 = mm2 % 60;

                                            current_sonraki.setText(""+mm2);

                                        }



                                    }

                                    // On weekends the levent table gets its own loop rather than
                                    // sharing the boun loop's index. Its countdown goes to current
                                    // and the next entry's minutes go to current2_sonraki.
                                    for(int i=71; i>=0;i--){

                                        try {
                                            aux = new Date(format.parse(elfindesemana_levent[i]).getTime());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            aux = null;
                                        }


                                        long difference= aux.getTime()-currentDate.getTime();
                                        int hh = (int) (difference / (1000 * 60 * 60));
                                        int mm = (int) (difference / (1000 * 60));
                                        mm = mm % 60;
                                        long ss= difference / (1000);
                                        ss = ss % 60;

                                        if(hh == 0 && mm<=20 && mm>=0 && ss>=0){

                                            String difstring = twodigit.format(mm)+":"+twodigit.format(ss);
                                            current.setText(difstring);




                                            try {
                                                aux = new Date(format.parse(elfindesemana_levent[i+1]).getTime());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                aux = null;
                                            }

                                            difference= aux.getTime()-currentDate.getTime();
                                            int mm2 = (int) (difference / (1000 * 60));
                                            mm2 = mm2 % 60;

                                            current2_sonraki.setText(""+mm2);
                                        }



                                    }






                                }



                            }
                        });

                    }
                }
                catch (InterruptedException e){

                }
            }
        };

        // Started last, once every view the tick uses has been looked up.
        thread.start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the thread is sleeping, interrupting it throws InterruptedException, which the catch
        // outside the loop swallows so run returns. If the interrupt lands between sleeps, the
        // isInterrupted check ends the loop instead.
        thread.interrupt();
    }
}
