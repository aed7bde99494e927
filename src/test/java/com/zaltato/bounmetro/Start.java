package com.zaltato.bounmetro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: MainActivity under Robolectric, its host. It lets the screen tick for three
 * seconds and prints what it shows after each, a TextView a line. Surefire's default name
 * patterns leave it out of the tests: run it with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int second = 1; second <= 3; second++) {
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("-- after " + second + " s");
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
