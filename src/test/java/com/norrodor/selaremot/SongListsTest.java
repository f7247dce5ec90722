/*
 * Covers the search and list features of the song screen without any Bluetooth connection. Each
 * test goes through SongScreenTest.search, which sets the static search kind (0 title, 1 first
 * lyric, 2 number) before pressing the search button. shown reads the rows from the list adapter,
 * and stored reads what was saved to the list databases. Songs reach the reserve and favourite
 * lists through the buttons of each row's dialog. The RListButton1 and LoveListButton1 toggles
 * then swap the shown rows between those lists and the last search. Because sortMode and
 * channelType are static fields of SunkokActivity, tests that change them rely on freshStart in
 * the set-up method.
 */
package com.norrodor.selaremot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongListsTest {
    private SongSearchActivity activity;

    @Before
    public void openTheSongScreen() throws Exception {
        AppTestSupport.freshStart();
        // Passing null leaves no device in the application, so these tests never open a socket.
        activity = SongScreenTest.openSongScreen(null);
    }

    private List<String> shown(int column) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < activity.listAdapter.getCount(); i++) {
            SongEntry entry = activity.listAdapter.getEntry(i);
            // Column 0 returns the number, 1 the title, and any other value the singer. Values are
            // read from the adapter's entries, so rows that have not been laid out are still
            // counted.
            values.add(column == 0 ? entry.getNumber() : column == 1 ? entry.getTitle() : entry.getSinger());
        }
        return values;
    }

    private void search(int kind, String text) {
        SongScreenTest.search(activity, kind, text);
    }

    private void scrollToBottom() {
        // Selecting the last row and then letting 300 ms of main-looper time pass gives the list's
        // scroll handling time to load the next page.
        activity.songListView.setSelection(activity.songListView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private int background(int id) {
        // Returns the resource id the view's background was created from, so a state image can be
        // compared with its drawable or raw id.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static List<String> stored(String database, String table) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppTestSupport.DATA + database, null, SQLiteDatabase.OPEN_READONLY);
        // Rows are ordered by recID, so the result follows the order in which songs were added.
        Cursor rows = db.rawQuery("select Snumber from " + table + " order by recID", null);
        List<String> numbers = new ArrayList<>();
        while (rows.moveToNext()) {
            numbers.add(rows.getString(0));
        }
        rows.close();
        db.close();
        return numbers;
    }

    private void songDialogButton(int position, int button) {
        SongScreenTest.pressInRowDialog(activity, position, button);
    }

    @Test
    public void aTitleSearchListsEachMatchingSongOnceWithItsDisplayedNumber() {
        search(0, "사랑");
        // The numbers are not in ascending order; the three matches come back in the order of
        // their titles.
        assertEquals(Arrays.asList("1001", "1003", "1002"), shown(0));
        assertEquals(Arrays.asList("사랑의 노래", "사랑해요 주님", "영원한 사랑"), shown(1));

        activity.searchEdit.setText("은혜");
        // Pressing Enter in the text field runs the search just as the button does.
        activity.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("1"), shown(0));
    }

    @Test
    public void theChannelTypeDecidesWhichStoredRangesATitleSearchLists() {
        // Under the channel type in force after freshStart, "아침" matches nothing. With channelType
        // 0 it finds song 1, "은혜" stops matching, and "평화" finds 8901, so the channel type chooses
        // which stored ranges are searched.
        search(0, "아침");
        assertEquals(new ArrayList<String>(), shown(0));
        SunkokActivity.channelType = 0;
        search(0, "아침");
        assertEquals(Arrays.asList("1"), shown(0));
        search(0, "은혜");
        assertEquals(new ArrayList<String>(), shown(0));
        search(0, "평화");
        assertEquals(Arrays.asList("8901"), shown(0));
    }

    @Test
    public void emptyTextShowsThePromptOfTheSearchKindAndSearchesNothing() {
        search(0, "사랑");
        String[] prompts = {"제목을 입력하시오", "첫가사를 입력하시오", "번호를 입력하시오"};
        for (int kind = 0; kind < 3; kind++) {
            search(kind, "");
            assertEquals(prompts[kind], ShadowToast.getTextOfLatestToast());
            // An empty query only shows the prompt; the three rows from the first search stay in
            // place for every kind.
            assertEquals(3, shown(0).size());
        }
    }

    @Test
    public void aFirstLyricSearchListsTheLyricsOfTbFmList() {
        search(1, "사랑");
        assertEquals(Arrays.asList("1001", "1003", "1002"), shown(0));
        assertEquals(Arrays.asList("사랑은 언제나 오래 참고", "사랑해요 목소리 높여", "주님의 사랑 영원하네"), shown(1));
    }

    @Test
    public void aNumberSearchListsPagesOf150AndScrollingLoadsTheRest() {
        search(2, "1001");
        // The first page holds 150 rows. Starting from 1001, it runs to 1150.
        assertEquals(150, shown(0).size());
        assertEquals("1001", shown(0).get(0));
        assertEquals("1150", shown(0).get(149));

        scrollToBottom();
        // The second scroll loads the remaining 50 rows, through 1200. A third scroll adds nothing
        // and marks the search complete.
        assertEquals(200, shown(0).size());
        assertEquals("1200", shown(0).get(199));
        scrollToBottom();
        assertEquals(200, shown(0).size());
        assertTrue(activity.searchComplete);
        assertEquals("  ", ((TextView) activity.findViewById(R.id.textLabel)).getText().toString());

        search(2, "5");
        // A search for 5 lists 5 and 6 first, so a number search runs upward from the number
        // entered.
        assertEquals(Arrays.asList("5", "6"), shown(0).subList(0, 2));
    }

    @Test
    public void aNumberOutsideTheRangesListsNothingAndTextIsAnError() {
        search(2, "9500");
        assertEquals(new ArrayList<String>(), shown(0));
        search(2, "abc");
        // Text that is not a number shows the NumberFormatException message as a toast.
        assertEquals("For input string: \"abc\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSearchKindDialogSetsTheKindAndTheButtonImage() {
        int[] buttons = {R.id.btnsmjemok, R.id.btnsmsinger, R.id.btnsmnumb};
        int[] images = {R.drawable.btn_skjemok, R.drawable.btn_sksinger, R.drawable.btn_sknumb};
        for (int kind = 0; kind < 3; kind++) {
            activity.findViewById(R.id.skindsel_but).performClick();
            AlertDialog dialog = SongScreenTest.latestAlert();
            // Each kind's button in the dialog sets sortMode to the loop index and changes the
            // selector's image to match.
            SongScreenTest.click(dialog, buttons[kind]);
            assertEquals(kind, SunkokActivity.sortMode);
            assertEquals(images[kind], background(R.id.skindsel_but));
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void theChannelButtonClearsTheListAndItsDialogSetsTheChannelType() {
        search(0, "사랑");
        activity.findViewById(R.id.countrysel_but).performClick();
        // Opening the channel dialog empties the list before any choice is made.
        assertEquals(0, shown(0).size());
        SongScreenTest.click(SongScreenTest.latestAlert(), R.id.btnchansel);
        assertEquals(0, SunkokActivity.channelType);
        assertEquals(R.drawable.mctrychan, background(R.id.countrysel_but));

        activity.findViewById(R.id.countrysel_but).performClick();
        SongScreenTest.click(SongScreenTest.latestAlert(), R.id.btnnchansel);
        assertEquals(1, SunkokActivity.channelType);
        assertEquals(R.drawable.mctrynchan, background(R.id.countrysel_but));
    }

    @Test
    public void songsAddedToTheListsAreShownByTheirButtonsAndASearchSwitchesThemOff() {
        search(0, "사랑");
        // The title search shows 1001, 1003 and 1002 at rows 0 to 2. Rows 0 and 2 therefore
        // reserve 1001 and 1002, and row 1 adds 1003 to the favourites. The lists store a number
        // different from the one on screen.
        songDialogButton(0, R.id.btnrsvlist);
        songDialogButton(2, R.id.btnrsvlist);
        songDialogButton(1, R.id.btnlovesong);
        assertEquals(Arrays.asList("71001", "71002"), stored("resvDB.db", "ReserverTable"));
        assertEquals(Arrays.asList("71003"), stored("loveDB.db", "LoverTable"));

        activity.findViewById(R.id.RListButton1).performClick();
        assertEquals(Arrays.asList("1001", "1002"), shown(0));
        assertEquals(R.raw.rlist2_on, background(R.id.RListButton1));
        // The rows are laid out only after the looper runs, so getChildAt can then read the second
        // row's number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = activity.songListView.getChildAt(1);
        assertEquals("1002", ((TextView) row.findViewById(R.id.REtxt_number)).getText().toString());

        // Switching to the favourites list sets the reserve toggle back to off, so at most one
        // list is shown at a time.
        activity.findViewById(R.id.LoveListButton1).performClick();
        assertEquals(Arrays.asList("1003"), shown(0));
        assertEquals(R.raw.rlist2_off, background(R.id.RListButton1));
        assertEquals(R.raw.love_on, background(R.id.LoveListButton1));

        activity.findViewById(R.id.LoveListButton1).performClick();
        assertEquals(R.raw.love_off, background(R.id.LoveListButton1));
        // A second press on the active toggle turns it off and brings back the rows of the last
        // search, in their order.
        assertEquals(Arrays.asList("1001", "1003", "1002"), shown(0));

        activity.findViewById(R.id.RListButton1).performClick();
        // A new search while the reserve list is shown switches its toggle off.
        search(0, "은혜");
        assertEquals(R.raw.rlist2_off, background(R.id.RListButton1));
        assertEquals(Arrays.asList("1"), shown(0));
    }

    @Test
    public void deleteInTheSavedListDialogRemovesThatSongAndReloads() {
        search(0, "사랑");
        songDialogButton(0, R.id.btnrsvlist);
        songDialogButton(2, R.id.btnrsvlist);
        songDialogButton(0, R.id.btnlovesong);
        songDialogButton(1, R.id.btnlovesong);

        activity.findViewById(R.id.RListButton1).performClick();
        // The reserve list shows 1001 and 1002, so row 1 is "영원한 사랑", whose dialog deletes 1002
        // and leaves 1001 in the table.
        SongScreenTest.tapRow(activity, 1);
        AlertDialog saved = SongScreenTest.latestAlert();
        assertEquals("영원한 사랑", ((TextView) saved.findViewById(R.id.LROutTitle)).getText().toString());
        SongScreenTest.click(saved, R.id.LRbtnsngdel);
        assertEquals(Arrays.asList("1001"), shown(0));
        assertEquals(Arrays.asList("71001"), stored("resvDB.db", "ReserverTable"));

        activity.findViewById(R.id.LoveListButton1).performClick();
        // The favourites list holds 1001 and 1003 from rows 0 and 1 of the search, so deleting row
        // 0 leaves 1003 in the list and in LoverTable.
        songDialogButton(0, R.id.LRbtnsngdel);
        assertEquals(Arrays.asList("1003"), shown(0));
        assertEquals(Arrays.asList("71003"), stored("loveDB.db", "LoverTable"));
    }
}
