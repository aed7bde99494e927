/*
 * Drives MainActivity under Robolectric and checks its screen: start() builds the activity, tick()
 * lets real time pass and runs the main looper until the clock text changes, and pin() moves the
 * default time zone so the real clock reads a chosen weekday and time. The countdown checks read
 * the timetables from the app's own string arrays and work out the expected texts from the clock
 * the screen shows. The default zone is process-wide state, so every test's pin is undone after
 * it.
 */
package com.zaltato.bounmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Captured when the test instance is built, before any pin, so restoreZone can put back the
     * real zone and no pinned offset leaks into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity activity;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void appOpensWithActionBar() {
        start();
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void instagramButtonOpensProfile() {
        start();
        activity.findViewById(R.id.instaButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://www.instagram.com/example_user/"), started.getData());
    }

    @Test
    public void bannerIsLoadedOnStart() {
        start();
        assertEquals("Ad", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void dateLineShowsTodayWithTurkishDayName() {
        pin(Calendar.SUNDAY, "12:00:00");
        start();
        assertEquals(DateFormat.getDateInstance().format(new Date()) + " Pazar", text(R.id.tarih));
    }

    @Test
    public void clockShowsTimeOfDayAndTicks() throws InterruptedException {
        pin(Calendar.WEDNESDAY, "09:05:00");
        start();
        String first = tick();
        // Time passes between pinning and the first tick, so only the tens digit of the seconds is
        // fixed.
        assertTrue(first, first.matches("09:05:0\\d"));
        // A second tick must produce different text, showing the clock keeps updating rather than
        // being set once.
        assertNotEquals(first, tick());
    }

    @Test
    public void clockStopsWhenScreenIsDestroyed() throws InterruptedException {
        ActivityController<MainActivity> controller = start();
        tick();
        controller.destroy();
        String last = tick();
        // tick gives up after about three seconds without a change, so two equal readings after
        // destroy mean no update ran in that time.
        assertEquals(last, tick());
    }

    @Test
    public void weekdayCountdownsFollowWeekdayTables() throws InterruptedException {
        assertCountdowns(Calendar.TUESDAY, R.array.entresemana_boun, R.array.entresemana_levent);
    }

    @Test
    public void weekendCountdownsFollowWeekendTables() throws InterruptedException {
        assertCountdowns(Calendar.SATURDAY, R.array.elfindesemana_boun, R.array.elfindesemana_levent);
    }

    @Test
    public void countdownsStayEmptyBeforeFirstDeparture() throws InterruptedException {
        pin(Calendar.MONDAY, "05:00:00");
        start();
        tick();
        for (int id : new int[] {R.id.current2, R.id.current_sonraki, R.id.current, R.id.current2_sonraki}) {
            assertEquals("", text(id));
        }
    }

    @Test
    public void sayingIsOneOfTheFirstFifteen() {
        start();
        String[] sozler = activity.getResources().getStringArray(R.array.sozler);
        // The shown saying must be among the first fifteen entries of the array, not anywhere in
        // it.
        assertTrue(Arrays.asList(sozler).subList(0, 15).contains(text(R.id.textview2)));
    }

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the clock's next tick lands, and returns the clock's text. */
    private String tick() throws InterruptedException {
        String before = text(R.id.textView);
        // Polls every 50 ms, at most 60 times; sleeping lets wall-clock time reach the next tick,
        // and idle runs whatever the main looper has due.
        for (int waited = 0; waited < 3000 && text(R.id.textView).equals(before); waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text(R.id.textView);
    }

    /** Sets the default time zone so that the real clock reads the given day of week and time. */
    private static void pin(int dayOfWeek, String time) {
        long now = System.currentTimeMillis();
        Calendar wanted = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        wanted.setTimeInMillis(now);
        // Setting the weekday moves the date within the current calendar week, so the offset can
        // be up to just under a week either way: 604,800,000 ms still fits an int.
        wanted.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        LocalTime local = LocalTime.parse(time);
        wanted.set(Calendar.HOUR_OF_DAY, local.getHour());
        wanted.set(Calendar.MINUTE, local.getMinute());
        wanted.set(Calendar.SECOND, local.getSecond());
        wanted.set(Calendar.MILLISECOND, 0);
        // The offset is the gap between the wanted instant and now; for example, now 08:00 UTC and
        // wanted 09:05 the same day gives 3,900,000 ms, so local time reads 09:05.
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted.getTimeInMillis() - now), "pinned"));
    }

    /** Starts the app at 10:03:30 on the given day and checks Boun's and Levent's countdowns. */
    private void assertCountdowns(int day, int boun, int levent) throws InterruptedException {
        pin(day, "10:03:30");
        start();
        String clock = tick();
        assertCountdown(boun, clock, R.id.current2, R.id.current_sonraki);
        assertCountdown(levent, clock, R.id.current, R.id.current2_sonraki);
    }

    /**
     * Checks a countdown pair against a table at the clock's time: the first departure not before
     * it as mm:ss, and the whole minutes to the departure after that one.
     */
    private void assertCountdown(int table, String clock, int countdown, int following) {
        String[] departures = activity.getResources().getStringArray(table);
        int now = LocalTime.parse(clock).toSecondOfDay();
        int i = 0;
        // The scan relies on each table being in ascending order and on a departure at or after
        // the clock; otherwise it runs past the end.
        while (LocalTime.parse(departures[i]).toSecondOfDay() < now) {
            i++;
        }
        int left = LocalTime.parse(departures[i]).toSecondOfDay() - now;
        // A departure must follow the matched one, or indexing past the end fails.
        int next = LocalTime.parse(departures[i + 1]).toSecondOfDay() - now;
        // For example, clock 10:03:31 and departure 10:05:00 give 89 s, shown as "01:29".
        assertEquals(String.format("%02d:%02d", left / 60, left % 60), text(countdown));
        // Departure 10:15:00 at 10:03:31 is 689 s, giving 11 minutes; the modulo drops whole
        // hours, so 3,700 s would show "1".
        assertEquals(String.valueOf(next / 60 % 60), text(following));
    }
}
