/*
 * Runs a song-search screen: it queries a local SQLite song catalogue, shows the hits in a
 * ListView, and writes text commands to a remote player over a Bluetooth RFCOMM socket. onCreate
 * opens the catalogue, starts a connect thread when a device is known, queues the two handler
 * loops and hands each button to a listener class that calls back into this activity. runSearch
 * picks one of three query methods from SunkokActivity.sortMode, fills resultItems and installs a
 * new adapter. Saved reservation and favourite lists are read from two other databases into
 * dbItems. The query methods share the cursor, songNumbers, firstNumbers, secondNumbers,
 * searchComplete, requestPending and nextSongNumber with scroll paging and the row actions, and
 * btOutput stays null until connectSocket has connected, so every sender checks it.
 */
package com.norrodor.selaremot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

@SuppressLint({ "UseValueOf", "Wakelock", "HandlerLeak", "ShowToast", "SdCardPath", "SimpleDateFormat" })
public class SongSearchActivity extends Activity implements AbsListView.OnScrollListener {
	// Stored catalogue numbers of the rows last read by loadReservations or loadLoveList, in
	// list-row order. The delete methods read songNumbers[selectedIndex], so they match on the
	// stored form (for example 168005) and not on the displayed 8005.
	int[] songNumbers = new int[1000];
	
	private final int maxItems = 1000;	
	// Shared by every query method and reassigned by each new query, so after a search it refers
	// only to the last query that ran.
	Cursor cursor = null;
	// When true, sendSongControl drops a command quietly while no socket is connected, instead of
	// showing the connect dialog.
	boolean suppressDialog;
	
	// Candidate transcriptions from the latest recognizer result, in the order the recognizer
	// returned them.
	private ArrayList speechResults;
	private final String logTag = "SongSearchActivity";
	
	ListView songListView;
	Button loveListButton;
	Button reservationListButton;
	EditText searchEdit;
	Button pauseButton;
	Button countrySelButton, sortButton;
	private LayoutInflater inflater;
	// Paging gate read by onScroll. Only searchByNumberRange sets it false, after a page that
	// returned rows; every other load and every empty range query sets it true, which stops
	// paging.
	boolean searchComplete;
	// Set by loadMoreItems before a delayed load is queued and cleared when searchByNumberRange
	// finishes a non-empty page, so onScroll cannot queue a second load while one is waiting.
	boolean requestPending;
	// Rows of the current search (listMode 0). The adapter is rebuilt around this list after each
	// search instead of being notified of changes.
	ArrayList resultItems;
	// Rows read from the reservation or favourite database (listMode 1 or 2), refilled from
	// scratch on each load.
	ArrayList dbItems;
	SongListAdapter listAdapter;
	SQLiteDatabase songDatabase = null;
	SQLiteDatabase reservationDatabase = null;
	SQLiteDatabase loveDatabase = null;
	
	int pageIndex;
	int listCount;
	int beatCount;
	// Stored-form catalogue number of the last row on the latest range page, worked out at the end
	// of searchByNumberRange so the list can continue from that row.
	String nextSongNumber;
	// Row position that deleteReservation and deleteLoveSong use to pick a stored number out of
	// songNumbers.
	int selectedIndex;
	int itemIndex;
	int exitFlag;
	// Which list is on screen: 0 search results, 1 reservations, 2 favourites. resetListView reads
	// it to know which toggle button to switch off.
	int listMode; 
	String elfDataDir;
	String lastKeyword;
	String lastSearchText; 
	String timeSetting;
	String currentSongId;
	String pendingInput;
	// Displayed numbers added by the first query pass. Later passes scan it to skip duplicates,
	// but only up to the pass's own count, because entries may be left over from an earlier
	// search.
	String[] firstNumbers;
	// Displayed numbers added by the second query pass, used the same way by the third pass of
	// searchSongsByKeyword.
	String[] secondNumbers;
	String[] voiceKeywords = new String[3];
	// Order matters. handleSpeechResult sends sendSongControl(i + 1) only for the first ten
	// entries, so index 0 sends SONGSTOP and index 9 sends SNGORGTEMPO. The last four words are
	// recognised and shown, but they send nothing.
	String[] voiceCommands = {"정지", "시작" , "여자", "남자", "음정업", "음정다운", "원음정", "템포업", "템포다운", "원템포", "예약", "우선예약", "악보이조", "검색"};
	int[] countryIcons = { R.drawable.mctrykor, R.drawable.mctrychina, R.drawable.mctryjap, 
					       R.drawable.mctrypop, R.drawable.mctryindn, R.drawable.mctrymale,
					       R.drawable.mctrybet, R.drawable.mctrychan, R.drawable.mctrygatolic };
	int[] sortIcons = {R.drawable.btn_skjemok, R.drawable.btn_sksinger, R.drawable.btn_sknumb};
	int lastState = 0;
	// Built while the activity is constructed on the main thread, so runnables posted from the
	// connect thread in connectSocket run on the main thread.
	private Handler socketHandler = new Handler();
	// Both handler loops get an empty message 0 in onCreate. stopHandlers removes pending what = 0
	// messages from both, and every exit path here calls it before finish().
	Handler refreshHandler = new TimeResponseHandler(this);
	Handler tickHandler = new PollHandler(this);
	int pollActive, pollStep, pollRepeat;
	
	BluetoothDevice bluetoothDevice = null;
	// The socket and its two streams are assigned only in connectSocket. A null btOutput means
	// "not connected", and every sender checks for it.
	private BluetoothSocket btSocket = null;
	private InputStream socketInput;
	private OutputStream btOutput = null;
	
	MediaPlayer mediaPlayer = null;
	MediaRecorder mediaRecorder = null;
	
	DialogInterface dialogRef;
	
	public SongSearchActivity(){

	}
	
	// The command word wins, not the recognizer's ranking. With candidates ["템포업", "정지"], the
	// outer loop reaches index 0 ("정지") first, so SONGSTOP is sent even though the other candidate
	// came first. Recognition is started again whether a word matched or not, so the voice loop
	// continues until the recognizer returns a result other than OK.
	private void handleSpeechResult(int requestCode, Intent data) {
		speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		boolean matched = false; 

		// The candidates are copied into an array so they can be indexed and logged by position.
		String[] ss = new String[speechResults.size()];
		
		speechResults.toArray(ss); 
		
		for (int i=0; i < voiceCommands.length; i++) {
			for (int j = 0; j < speechResults.size(); j++) {
				
				
				// Each candidate is logged again on every outer pass, up to fourteen times per
				// result.
				Log.e("결과"+j, ss[j]);
				
				if (voiceCommands[i].equals(ss[j])) {
					Toast.makeText(getApplicationContext(), voiceCommands[i], Toast.LENGTH_SHORT).show();
					matched = true;
					
					// Only the first ten command words have control ids; a match on the other four
					// shows the toast and restarts recognition.
					if (i<10) {
						sendSongControl(i+1);
					}
					
					// This break leaves only the candidate loop; the matched check below stops the
					// command loop.
					break;
				} 
			}
			
			if (matched) {
				startSpeechRecognition();
				return;
			}
		}
		// Reached only when no command word matched any candidate; it shows the first candidate as
		// the unmatched text.
		Toast.makeText(getApplicationContext(), "없는결과=" + ss[0], Toast.LENGTH_SHORT).show();
		startSpeechRecognition();
	}
	
	// Clears the previous results, runs the query chosen by sortMode, switches to listMode 0,
	// installs a new adapter and hides the keyboard. It returns 1 on success and 0 when any step
	// throws. For example, under sortMode 2 a keyword such as "abc" makes Integer.parseInt throw
	// in searchByNumberRange; the exception is caught here and its message is shown. A sortMode
	// other than 0 to 2 leaves the list empty and still returns 1.
	final int runSearch(String keyword){
		resultItems.clear();
		try {
			if (SunkokActivity.sortMode == 0) {
				searchSongsByKeyword(keyword);
			} else if(SunkokActivity.sortMode == 1) {
				loadFmList(keyword);
			} else if(SunkokActivity.sortMode == 2) {
				searchByNumberRange(keyword);
			}

			listMode = 0;
			// A new adapter is needed because the previous one may wrap dbItems from a saved-list
			// view.
			listAdapter = new SongListAdapter(SongSearchActivity.this, 
	        		SongSearchActivity.this, R.layout.listview_listrow,	resultItems) ;	        
			songListView.setAdapter(listAdapter);

			hideKeyboard();
			
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			return 0;
		}

		return 1;
	}
	
	// Opens the catalogue at a fixed app-private path and creates an empty file if it is missing.
	// If opening fails, the error is shown and songDatabase keeps its earlier value.
	private void openSongDatabase() {
		try {	
			songDatabase = SQLiteDatabase.openDatabase("/data/data/com.norrodor.selaremot/sellasqldb.db",null,SQLiteDatabase.CREATE_IF_NECESSARY);

		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	// Reopens the reservation database on each call and reads ReserverTable ordered by recID into
	// dbItems. Each row's stored number goes into songNumbers at the same index. On channel code 9
	// the displayed number is converted: 168005 becomes 8005, 70123 becomes 123 and 79050 becomes
	// 50; any other number is shown unchanged. Returns 1 on success and 0 when the query or the
	// loop throws.
	final int loadReservations() {
		dbItems.clear();
		
		try {	
			// If the open fails, reservationDatabase keeps whatever it held before, and the query
			// below then fails into the catch.
			reservationDatabase = SQLiteDatabase.openDatabase("/data/data/com.norrodor.selaremot/resvDB.db",null,SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		String[] columns = { "Snumber", "Stitle", "Ssinger"};
		// The item array is reused for every row. SongEntry receives the three strings, and each
		// slot is reassigned before the next row is added.
		String[] item =  new String[4];

		try{
			
			cursor = reservationDatabase.query("ReserverTable", columns, null, null,
					                           null, null, "recID");
			
			// Saved lists are never paged, so onScroll only clears the label while one is shown.
			searchComplete = true;
			int number = cursor.getColumnIndex("Snumber");
			int title = cursor.getColumnIndex("Stitle");
			int singer = cursor.getColumnIndex("Ssinger");
			// Row counter that keeps songNumbers[idx] in step with position idx in dbItems.
			int idx = 0;
			
			while (cursor.moveToNext()){
				
				if (SunkokActivity.channelCode == 9) {
					int number1 = cursor.getInt(number);
					
					// The bounds are exclusive, so 168000 and 169000 themselves fall through to
					// the unchanged branch.
					if ((number1 > 168000) && (number1 < 169000)) {
						songNumbers[idx] = number1;
						item[0] = Integer.toString(number1 - 160000);						
					} else if ((number1 > 70000) && (number1 < 78000)) {
						songNumbers[idx] = number1;
						item[0] = Integer.toString(number1 - 70000);						
					} else if ((number1 > 79000) && (number1 < 80000)) {
						songNumbers[idx] = number1;
						item[0] = Integer.toString(number1 - 79000);						
					} else {
						songNumbers[idx] = cursor.getInt(number);
						item[0] = Integer.toString(cursor.getInt(number));						
					} 
					
				} else {
					songNumbers[idx] = cursor.getInt(number);
					item[0] = Integer.toString(cursor.getInt(number));					
				}
				
				item[1] = cursor.getString(title);
				item[2] = cursor.getString(singer);
				dbItems.add(new SongEntry(item[0], item[1], item[2]));
				
				idx++;
			}
			
			// The reservation view uses its own row layout and listMode 1, which resetListView
			// uses to switch the reservation button off.
			listMode = 1;
			listAdapter = new SongListAdapter(SongSearchActivity.this, 
	        		SongSearchActivity.this, R.layout.reserver_listrow,	dbItems);

			songListView.setAdapter(listAdapter);
			// The cursor and database are closed only after the rows have been copied into
			// SongEntry objects, so the adapter does not depend on them.
			cursor.close();
			reservationDatabase.close();
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			
			// On failure the database is closed if it is still open, so the next load can open it
			// again.
			if (reservationDatabase.isOpen()){
				reservationDatabase.close();
			}
			return 0;
		}	
		return 1;
	}
	
	// Same as loadReservations, but for the favourite table. It sets listMode 2.
	final int loadLoveList() {
		dbItems.clear();
				
		try {	
			loveDatabase = SQLiteDatabase.openDatabase("/data/data/com.norrodor.selaremot/loveDB.db", null ,SQLiteDatabase.CREATE_IF_NECESSARY);			
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		String[] columns = { "Snumber", "Stitle", "Ssinger"};
		String[] item =  new String[4];
		
		try{
			// Same query shape and number conversion as loadReservations, but for LoverTable.
			cursor = loveDatabase.query("LoverTable", columns, null, null, null, null, "recID");
							
			searchComplete = true;
			int number = cursor.getColumnIndex("Snumber");
			int title = cursor.getColumnIndex("Stitle");
			int singer = cursor.getColumnIndex("Ssinger");
			int idx = 0;

			while (cursor.moveToNext()){
				
				if (SunkokActivity.channelCode == 9) {
					int number1 = cursor.getInt(number);
					
					if ((number1 > 168000) && (number1 < 169000)) {
						songNumbers[idx] = number1;
						item[0] = Integer.toString(number1 - 160000);						
					} else if ((number1 > 70000) && (number1 < 78000)) {
						songNumbers[idx] = number1;
						item[0] = Integer.toString(number1 - 70000);						
					} else if ((number1 > 79000) && (number1 < 80000)) {
						songNumbers[idx] = number1;
						item[0] = Integer.toString(number1 - 79000);						
					} else {
						songNumbers[idx] = cursor.getInt(number);
						item[0] = Integer.toString(cursor.getInt(number));						
					} 
					
				} else {
					songNumbers[idx] = cursor.getInt(number);
					item[0] = Integer.toString(cursor.getInt(number));					
				}
				
				item[1] = cursor.getString(title);				
				item[2] = cursor.getString(singer);				
				dbItems.add(new SongEntry(item[0], item[1], item[2]));
				
				idx++;
			}
			
			listMode = 2;
			listAdapter = new SongListAdapter(SongSearchActivity.this, 
	        		SongSearchActivity.this, R.layout.lover_listrow,dbItems);
	        		
			songListView.setAdapter(listAdapter);
			cursor.close();
			loveDatabase.close();
			
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			if (loveDatabase.isOpen()){
				loveDatabase.close();
			}
			return 0;
		}	
		return 1;
	}
	
	// Empties the search results and shows an empty listMode-0 list. The toggle button for the
	// current saved list is switched off first, because once listMode is set to 0 the earlier mode
	// is lost.
	final int resetListView(){
		resultItems.clear();
	
		try {
			if (listMode == 1) {
				reservationListButton.setBackgroundResource(R.raw.rlist2_off);
			}
			if (listMode == 2) {
				loveListButton.setBackgroundResource(R.raw.love_off);
			}
			
			listMode = 0;
			searchComplete = true;
			listAdapter = new SongListAdapter(SongSearchActivity.this, 
	        		SongSearchActivity.this, R.layout.listview_listrow, resultItems);
			
			songListView.setAdapter(listAdapter);
			hideKeyboard();
			
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			return 0;
		}
		return 1;
	}

	// Launches the system recognizer for Korean with request code 1000, which onActivityResult
	// routes back to handleSpeechResult.
	private void startSpeechRecognition(){
		Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
		i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
		i.putExtra(RecognizerIntent.EXTRA_PROMPT, "말을 하세요.");
		startActivityForResult( i, 1000);
	}
	
	// Removes only queued what = 0 messages. Messages with other codes, or runnables posted to
	// these handlers, are left in the queue.
	public void stopHandlers(){
		refreshHandler.removeMessages(0);
		tickHandler.removeMessages(0);
	}
	
	// Sorts results by request code: 1000 is speech, 1 is the device picker, and any other code
	// closes the catalogue and finishes the activity. When the picker succeeds, the chosen device
	// goes to a DeviceConnectThread; when it is cancelled, the screen closes.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) { 
				handleSpeechResult(requestCode, data);
			} else {
			    String message = null;
			    
				// A cancelled recognizer returns RESULT_CANCELED (0). That shows no message and
				// does not restart recognition, which ends the voice loop. Unlisted codes are
				// ignored in the same way. The recognizer's own codes are RecognizerIntent's;
				// the three others have the values of SpeechRecognizer's error codes.
				switch(resultCode) {
				case RecognizerIntent.RESULT_NETWORK_ERROR:
					message = "네트워크 오류가 발생했습니다."; 
					break;
				case RecognizerIntent.RESULT_AUDIO_ERROR:
					message = "오디오 입력 중 오류가 발생했습니다."; 
					break;
				case RecognizerIntent.RESULT_SERVER_ERROR:
					message = "서버에서 오류가 발생했습니다."; 
					break;
				case RecognizerIntent.RESULT_CLIENT_ERROR:
					message = "단말에서 오류가 발생했습니다."; 
					break;
				case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
					message = "입력이 없습니다."; 
					break;
				case RecognizerIntent.RESULT_NO_MATCH:
					message = "일치하는 항목이 없습니다."; 
					break;
				case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
					message = "음성인식 서비스가 과부하 되었습니다."; 
					break;
				case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
					message = "권한이 없습니다."; 
					break;	
				}
				
				// A listed error only shows its message. Recognition is not relaunched on any
				// result other than OK, because only handleSpeechResult calls
				// startSpeechRecognition again.
				if (message != null) {
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
		    }
		} else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// The picker returns the chosen device as a parcelable extra, which is connected
				// on its own thread so the main thread does not block on connect.
				BluetoothDevice device = data.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				DeviceConnectThread connectThread = new DeviceConnectThread(SongSearchActivity.this, device);
				connectThread.start();
				
			} else {
				// Cancelling the picker closes the catalogue and stops both handler loops before
				// the screen ends.
				if (songDatabase.isOpen()) {
					songDatabase.close();				
				}
		
				stopHandlers();
				finish();
			}
		} else {

			if (songDatabase.isOpen()) {
				songDatabase.close();				
			}
		
			stopHandlers();
			finish();
		}
	}

	// Order of setup: layout and keep-screen-on, then the Bluetooth connect when the adapter is
	// enabled, then the catalogue, views, lists, handler loops and buttons. The handler messages
	// queued here are handled only after onCreate returns, so the counters set after them are
	// already in place when the loops first run.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songsearch_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
		// With the adapter off, no connect thread starts and btOutput stays null, so senders show
		// the connect dialog instead of writing.
		if (SunkokActivity.bluetoothAdapter.isEnabled()) {

			// A device passed in the intent replaces the one held by the application object, so
			// later screens reuse it. The connect thread starts only when some device is known.
			BluetoothDevice device = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			SocketApplication app = (SocketApplication) getApplicationContext();
			bluetoothDevice = app.getBluetoothDevice();
			
			if (device != null) {
				app.setBluetoothDevice(device);
				bluetoothDevice = app.getBluetoothDevice();
			}
			
			if (bluetoothDevice != null) {
				SocketConnectThread connectThread = new SocketConnectThread(this); 
				connectThread.start();
			}
		}

		// The catalogue has to be open before any search, because every query method uses
		// songDatabase directly.
		openSongDatabase();

		searchEdit = (EditText) findViewById(R.id.SearchEdit);
		// The enter-key listener on the search field lets a search start from the keyboard as well
		// as from the search button.
		searchEdit.setOnKeyListener(new EnterKeySearchListener(this));                
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		songListView = (ListView) findViewById(R.id.list);

		songListView.setOnScrollListener(this);
		// The footer is added before any adapter is set, which older ListView versions require.
		// The footer row also counts in onScroll's totalItemCount.
		View footer = inflater.inflate(R.layout.footer, null);
		songListView.addFooterView(footer);
		
		// Both lists are created once here. Later loads clear and refill them instead of replacing
		// them.
		resultItems = new ArrayList();
		dbItems = new ArrayList();
		lastSearchText = "";
		timeSetting = "";
		
		// Starts both handler loops with message 0. stopHandlers removes these messages again on
		// every exit path.
		refreshHandler.sendEmptyMessage(0);
		tickHandler.sendEmptyMessage(0);
		
		listCount = 0;
		beatCount = 0;
		itemIndex = 0;
		
		// All three voice keyword slots start as empty strings rather than null.
		for (int i=0;i<voiceKeywords.length; i++) {
			voiceKeywords[i] = "";
		}

		pendingInput = "";
		
		countrySelButton = (Button) findViewById(R.id.countrysel_but);
		countrySelButton.setOnClickListener(new ResetAndSelectCountryListener(this));
		// The country button starts with a fixed drawable, not an entry from countryIcons.
		countrySelButton.setBackgroundResource(R.drawable.mctrynchan);

		sortButton = (Button) findViewById(R.id.skindsel_but);
		sortButton.setOnClickListener(new OpenSearchKindListener(this));
		// sortMode must be 0–2, because it indexes sortIcons.
		sortButton.setBackgroundResource(sortIcons[SunkokActivity.sortMode]);
		
		loveListButton = (Button) findViewById(R.id.LoveListButton1);
		loveListButton.setOnClickListener(new SongSearchLoveToggleListener(this));
		reservationListButton = (Button) findViewById(R.id.RListButton1);
		reservationListButton.setOnClickListener(new SongSearchListToggleListener(this));
		
		Button remoconButton = (Button) findViewById(R.id.remoconButton); 		
		remoconButton.setOnClickListener(new OpenRemoconListener(this));
		
		Button addtionSetting = (Button)findViewById(R.id.addtionSetting);
		addtionSetting.setOnClickListener(new OpenAdditionListener(this));
		
		Button searchButton = (Button) findViewById(R.id.SearchButton);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	// Acts only on the first BACK press (repeat count 0). It marks the exit, closes the socket,
	// closes the catalogue, stops the handler loops and finishes. Closing the socket aborts the
	// blocking read in connectSocket, so that thread's finally block runs and calls finish() a
	// second time.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			Log.d(logTag, "EXIT");
			exitFlag = 1;
			
			try {
				if (btSocket != null) {
					btSocket.close();
				}
			} catch (IOException e) {
				Log.e(logTag, ">>", e);
			}
			
			if (songDatabase.isOpen()) {
				songDatabase.close();				
			}

			stopHandlers();
			finish();
		}
		// Reports every key as not consumed, BACK included.
		return false;
	}

	// Runs on every scroll callback. While searchComplete is false, the list is not empty, no load
	// is pending and sortMode is 2, reaching the bottom queues the next range page. For example,
	// 150 rows plus the footer give totalItemCount 151; with 10 rows visible, count is 141, so
	// loading starts once the first visible position reaches 141.
	@Override
	public void onScroll(AbsListView view, int firstVisibileIte, int visibleItemCount, int totalItemCount) {
		
		TextView msgTextView = (TextView)findViewById(R.id.textLabel);		
		int count = totalItemCount - visibleItemCount;
		
		if (searchComplete){
			msgTextView.setText("  ");
		} else if ((firstVisibileIte >= count) && (totalItemCount != 0) && (!requestPending)) {
			if (SunkokActivity.sortMode == 2) {
				msgTextView.setText("    불러오는중");
				loadMoreItems();
			}	
		}
	}

	// Required by OnScrollListener. Paging is driven from onScroll alone.
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	// On channel code 9, delegates on channelType (0 to searchSongsByNumber, 1 to
	// searchSongsByTitle, any other value does nothing) and returns. Otherwise whitespace is
	// removed and up to four LIKE queries on Idx run within the current country, merging results
	// without duplicates. For "ab c", searched as "abc", pass 1 matches Idx starting "abc", pass 2
	// matches ",abc" anywhere, and pass 3 matches "abc" anywhere. A title-prefix query runs only
	// when all three found nothing.
	void searchSongsByKeyword(String keyword) {

		
		String[] columns = { "Number", "Title", "Singer"};
		String[] item =  new String[4];

		int listCnt = 0;
		int listCntB = 0;
		int listCntC = 0;
		
		if (SunkokActivity.channelCode == 9) {
			if (SunkokActivity.channelType == 0) {
				searchSongsByNumber(keyword);
			} else if (SunkokActivity.channelType == 1) {
				searchSongsByTitle(keyword);
			}
			return;
		} else {
			// \p{Space} covers spaces, tabs and line breaks, so "a b\tc" is searched as "abc".
			keyword = keyword.replaceAll("\\p{Space}", "");

			// The country clause is built from an int. Only the keyword reaches SQL as a bound
			// argument.
			String wheres = "Country=" + Integer.toString(SunkokActivity.channelCode) + " AND ";
			cursor = songDatabase.query("TB_Song", columns, wheres + "Idx like ?", new String[] { keyword + "%" }, null, null, null);	
			int count = cursor.getCount();
			searchComplete = true;
	
			// The column indexes are read once from the first cursor and reused for the later
			// ones, which is correct only because every query here asks for the same three columns
			// in the same order.
			int number = cursor.getColumnIndex("Number");
			int title = cursor.getColumnIndex("Title");
			int singer = cursor.getColumnIndex("Singer");
		
			if (count > 0) {
				firstNumbers = new String[count];
				listCnt = 0;
		
				while (cursor.moveToNext()) {
					item[0] = Integer.toString(cursor.getInt(number));
					firstNumbers[listCnt] = item[0];
					item[1] = cursor.getString(title);
					item[2] = cursor.getString(singer);
					resultItems.add(new SongEntry(item[0], item[1], item[2]));
					listCnt++;
				}
			}
			
			// Second pass: the keyword right after a comma anywhere in Idx. Rows whose number the
			// first pass already added are skipped by a linear scan of firstNumbers.
			cursor = songDatabase.query("TB_Song", columns, wheres + "Idx like ?", new String[] { "%," + keyword + "%" }, null, null, null);
			count = cursor.getCount();
			
			if (count > 0) {
				secondNumbers = new String[count];
				listCntB = 0;
				while (cursor.moveToNext()) {
					item[0] = Integer.toString(cursor.getInt(number));
					item[1] = cursor.getString(title);
					item[2] = cursor.getString(singer);
			
					// When the first pass added nothing, every second-pass row is new, so no scan
					// is needed.
					if (listCnt > 0) {
						int idx;
			
						for (idx=0; idx < listCnt; idx++) {
							if (item[0].equals(firstNumbers[idx])) {
								break;
							}
						}
			
						if (idx == listCnt) {
							secondNumbers[listCntB] = item[0];
							resultItems.add(new SongEntry(item[0], item[1], item[2]) );
							listCntB++;
						}
					} else {
						secondNumbers[listCntB] = item[0];
						resultItems.add(new SongEntry(item[0], item[1], item[2]));
							
						listCntB++;		
					}
				}
			}
			
			// Keywords of one or two characters skip the substring pass and go straight to the
			// empty-result check below.
			if (keyword.length() > 2) {
				cursor = songDatabase.query("TB_Song", columns, wheres + "Idx like ?", new String[] { "%" + keyword + "%" }, null, null, null);
				// listCntC is the raw row count of this pass, duplicates included, so it is
				// nonzero whenever the substring query matched anything.
				listCntC = cursor.getCount();
					if (listCntC > 0) {
						while (cursor.moveToNext()) {
							item[0] = Integer.toString(cursor.getInt(number));
							item[1] = cursor.getString(title);
							item[2] = cursor.getString(singer);
							
						// The pass arrays are scanned only when their counts are above zero,
						// because firstNumbers and secondNumbers may still hold values from an
						// earlier search.
						if (listCnt > 0 && listCntB > 0) {
							int idx;
		
							for (idx=0; idx < listCnt; idx++) {
								if (item[0].equals(firstNumbers[idx])) {
									break;
								}
							}
			
							int idx2;
		
							for (idx2=0; idx2 < listCntB; idx2++) {
								if (item[0].equals(secondNumbers[idx2])) {
									break;
								}
							}
							
							if ((idx == listCnt) && (idx2 == listCntB)) {
								resultItems.add(new SongEntry(item[0], item[1], item[2]));
							}
							
						} else if (listCnt > 0) {
							int idx;
		
							for (idx=0; idx < listCnt; idx++) {
								if (item[0].equals(firstNumbers[idx])) {
									break;
								}
							}
			
							if (idx == listCnt) {
								resultItems.add(new SongEntry(item[0], item[1], item[2]));
							}
				
						} else {
							if (listCntB > 0) {
								int idx2;
								
								for(idx2=0; idx2 < listCntB; idx2++) {
									if (item[0].equals(secondNumbers[idx2])) {
										break;
									}
								}
							
								if (idx2 == listCntB) {
									resultItems.add(new SongEntry(item[0], item[1], item[2]));
								}
							} else {
								resultItems.add(new SongEntry(item[0], item[1], item[2]));
							}
						}
					}
				}	
			} 
		
			// Fallback only when no Idx pass matched at all: a title-prefix query with the same
			// keyword, added without duplicate checks.
			if ((listCnt+listCntB+listCntC) == 0) {
				cursor = songDatabase.query("TB_Song", columns, wheres + "Title like ?", new String[] { keyword + "%" }, null, null, null);		
		
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						item[0] = Integer.toString(cursor.getInt(number));
						item[1] = cursor.getString(title);
						item[2] = cursor.getString(singer);
			
						resultItems.add(new SongEntry(item[0], item[1], item[2]));
					}
				}
			}
		}
	}
	
	// Hides the soft keyboard using the search field's window token, whichever view currently has
	// focus.
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
	
	// Non-cancellable notice with a single OK button, shown when a command has no socket to go to.
	// The width is 300 dp times 1.106 in pixels: at density 2.0 that is 600 × 1.106, which becomes
	// 663 px. It is applied after show(), once the dialog window exists.
	protected void showConnectDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(SongSearchActivity.this);
		builder.setMessage("블루투스 장치를 연결하세요");
		builder.setPositiveButton("확인", new EmptyDialogClickListener(this));

		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		
		int size = 300;
		float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
		params.width = (int) (pxSize*1.106f);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		dialog.show();
		dialog.getWindow().setAttributes(params);
	}
	
	// Blocks the calling thread. It opens an insecure RFCOMM socket to the standard Serial Port
	// Profile UUID, connects, stores both streams, and then reads until the stream ends or throws,
	// posting each chunk to the main thread. Whether the connect fails or the link later drops,
	// the finally block closes the socket and the catalogue, stops the handler loops and finishes
	// the activity, so losing the link ends this screen.
	@SuppressLint("NewApi")
	protected void connectSocket(BluetoothDevice bluetoothDevice) {
		try {
			btSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

			btSocket.connect();
			Log.d(logTag, ">>Client connectted");
			
			socketInput = btSocket.getInputStream();
			btOutput = btSocket.getOutputStream();
			
			byte[] buffer = new byte[2048];
			
			// read returns -1 at end of stream. A closed socket throws instead, which jumps to the
			// catch and then the finally block.
			while (socketInput.read(buffer) > -1) {
				socketHandler.post(new ResponseTextRunnable(this, buffer));
			}
		} catch (IOException e) {
			Log.e(logTag, ">>", e);
			// this runs on a connect thread, so the toast is shown from the main thread
			runOnUiThread(() -> Toast.makeText(getBaseContext(), getResources().getString(R.string.ioexception), Toast.LENGTH_SHORT).show());
		} finally {
			// btSocket is non-null even when connect() failed, so this cleanup also runs on a
			// failed first connection.
			if (btSocket != null) {
				try {
					Log.d(logTag, ">>Client Socket Close");
					SunkokActivity.bluetoothAdapter.isEnabled();
					btSocket.close();
					
					if (songDatabase.isOpen()) {
						songDatabase.close();				
					}
					stopHandlers();
					finish();
					// a clean close also drops any pending exception
					return;
				} catch (IOException e2) {
					Log.e(logTag, ">>", e2);
				 }
			}
		}
	}

	// Same two passes as the keyword search (Idx prefix, then the keyword after a comma), but on
	// TB_FmList, with the FmList column used as the title and no third or fallback pass. On
	// channel code 9, rows outside the accepted ranges are skipped, not shown. Type 0 accepts
	// 168001–168999 and 70001–77999. Other types accept 168001–168999, 71001–77999 and
	// 79001–79999; for example, 70500 is skipped, 71500 shows as 1500 and 79020 shows as 20.
	void loadFmList(String keyword) {
		
		
		String[] columns = { "Number", "FmList", "Singer"};
		String[] item =  new String[4];
		int listCnt = 0;
		
		keyword = keyword.replaceAll("\\p{Space}", "");
		String wheres = "Country=" + Integer.toString(SunkokActivity.channelCode) + " AND ";

		cursor = songDatabase.query("TB_FmList", columns, wheres + "Idx like ?", new String[] { keyword + "%" }, null, null, null);			
		int count = cursor.getCount();
		
		searchComplete = true;
		int number = cursor.getColumnIndex("Number");
		int sitem = cursor.getColumnIndex("FmList");
		int singer = cursor.getColumnIndex("Singer");
		
		if (count > 0) {
				
				// Sized for every matching row, but only rows kept after the range check are
				// written, and listCnt counts only those.
				firstNumbers = new String[count];
				listCnt = 0;
				
				while (cursor.moveToNext()) {
					
					if (SunkokActivity.channelCode == 9) {
						int number1 = cursor.getInt(number);
											
						if (SunkokActivity.channelType == 0) {
							if ((number1 > 168000) && (number1 < 169000)) {
								item[0] = Integer.toString(number1 - 160000);
							} else if ((number1 > 70000) && (number1 < 78000)) {
								item[0] = Integer.toString(number1 - 70000);
							} else {
								// continue skips the row before firstNumbers, the result list and
								// listCnt are touched, so the three stay in step.
								continue;
							}
						} else {
							if ((number1 > 168000) && (number1 < 169000)) {
								item[0] = Integer.toString(number1 - 160000);
							} else if ((number1 > 71000) && (number1 < 78000)) {
								item[0] = Integer.toString(number1 - 70000);
							} else if ((number1 > 79000) && (number1 < 80000)) {
								item[0] = Integer.toString(number1 - 79000);
							} else {
								continue;
							}						
						}
						
						firstNumbers[listCnt] = item[0];
						item[1] = cursor.getString(sitem);
						item[2] = cursor.getString(singer);
						resultItems.add(new SongEntry(item[0], item[1], item[2]));
						listCnt++;	
												
					} else {
						item[0] = Integer.toString(cursor.getInt(number));
						firstNumbers[listCnt] = item[0];
						item[1] = cursor.getString(sitem);
						item[2] = cursor.getString(singer);
						resultItems.add(new SongEntry(item[0], item[1], item[2]));
						listCnt++;
					}
				}
		}
		
		// Second pass: rows are converted the same way, then checked against the first pass's kept
		// numbers.
		cursor = songDatabase.query("TB_FmList", columns, wheres + "Idx like ?", new String[] { "%," + keyword + "%" }, null, null, null);			
		count = cursor.getCount();
		
		if (count > 0) {
				secondNumbers = new String[count];
				int listCntB = 0;
				
				while (cursor.moveToNext()) {
					
					if (SunkokActivity.channelCode == 9) {
						int number1 = cursor.getInt(number);
											
						if (SunkokActivity.channelType == 0) {
							if ((number1 > 168000) && (number1 < 169000)) {
								item[0] = Integer.toString(number1 - 160000);
							} else if ((number1 > 70000) && (number1 < 78000)) {
								item[0] = Integer.toString(number1 - 70000);
							} else {
								continue;
							}
						} else {
							if ((number1 > 168000) && (number1 < 169000)) {
								item[0] = Integer.toString(number1 - 160000);
							} else if ((number1 > 71000) && (number1 < 78000)) {
								item[0] = Integer.toString(number1 - 70000);
							} else if ((number1 > 79000) && (number1 < 80000)) {
								item[0] = Integer.toString(number1 - 79000);
							} else {
								continue;
							}						
						}
												
					} else {
						item[0] = Integer.toString(cursor.getInt(number));
					}

					item[1] = cursor.getString(sitem);
					item[2] = cursor.getString(singer);
					
					// If the first pass kept nothing, every converted row of this pass is added
					// directly.
					if (listCnt > 0) {
						int idx2;

						for (idx2=0; idx2 < listCnt; idx2++) {
							if (item[0].equals(firstNumbers[idx2])) {
								break;
							}
						}

						if (idx2 == listCnt) {
							secondNumbers[listCntB] = item[0];
							resultItems.add(new SongEntry(item[0], item[1],item[2]));
							listCntB++;
						}
						continue;
					}
						
					secondNumbers[listCntB] = item[0];
					resultItems.add(new SongEntry(item[0], item[1], item[2]));
					listCntB++;
			}
		}		
	}
	
	// Keyword search for channel code 9, type 0, using the same two passes on TB_Song. It accepts
	// 168001–168999 (minus 160000), 70001–77999 (minus 70000) and 78901–78999 (also minus 70000,
	// so 78950 shows as 8950). Any other stored number is skipped.
	void searchSongsByNumber(String keyword) {

		String[] columns = { "Number", "Title", "Singer"};
		String[] item =  new String[4];
		int listCnt = 0;

		keyword = keyword.replaceAll("\\p{Space}", "");
		String wheres = "Country=" + Integer.toString(SunkokActivity.channelCode) + " AND ";

		cursor = songDatabase.query("TB_Song", columns, wheres + "Idx like ?", new String[] { keyword + "%" }, null, null, null);	
		
		int count = cursor.getCount();
		
		searchComplete = true;
		int number = cursor.getColumnIndex("Number");
		int title = cursor.getColumnIndex("Title");
		int singer = cursor.getColumnIndex("Singer");
		
		if (count > 0) {
				
				firstNumbers = new String[count];
				listCnt = 0;
				
				
				while (cursor.moveToNext()) {
					
					if (SunkokActivity.channelCode == 9) {
						int number1 = cursor.getInt(number);														
						
						if ((number1 > 168000) && (number1 < 169000)) {
							item[0] = Integer.toString(number1 - 160000);
						} else if ((number1 > 70000) && (number1 < 78000)) {
							item[0] = Integer.toString(number1 - 70000);
						} else if ((number1 > 78900) && (number1 < 79000)) {
							item[0] = Integer.toString(number1 - 70000);
						} else {
							continue;
						} 	
						
						firstNumbers[listCnt] = item[0];
						item[1] = cursor.getString(title);
						item[2] = cursor.getString(singer);
						resultItems.add(new SongEntry(item[0], item[1], item[2]));
						listCnt++;	
												
					} else {
						item[0] = Integer.toString(cursor.getInt(number));
						firstNumbers[listCnt] = item[0];
						item[1] = cursor.getString(title);
						item[2] = cursor.getString(singer);
						resultItems.add(new SongEntry(item[0], item[1], item[2]));
						listCnt++;
					}

				}
		}
		
		// Second pass: keyword after a comma, with the same ranges, and rows already kept by the
		// first pass left out.
		cursor = songDatabase.query("TB_Song", columns, wheres + "Idx like ?", new String[] { "%," + keyword + "%" }, null, null, null);			
		count = cursor.getCount();
		
		if (count > 0) {
				secondNumbers = new String[count];
				int listCntB = 0;
				
				while (cursor.moveToNext()) {
					
					if (SunkokActivity.channelCode == 9) {
						int number1 = cursor.getInt(number);
											
						if ((number1 > 168000) && (number1 < 169000)) {
							item[0] = Integer.toString(number1 - 160000);	
						} else if ((number1 > 70000) && (number1 < 78000)) {
							item[0] = Integer.toString(number1 - 70000);
						} else if ((number1 > 78900) && (number1 < 79000)) {
							item[0] = Integer.toString(number1 - 70000);
						} else {
							continue;	
						} 
												
					} else {
						item[0] = Integer.toString(cursor.getInt(number));
					}

					item[1] = cursor.getString(title);
					item[2] = cursor.getString(singer);
					
					if (listCnt > 0) {
						int idx2;

						for (idx2=0; idx2 < listCnt; idx2++) {
							if (item[0].equals(firstNumbers[idx2])) {
								break;
							}
						}

						if (idx2 == listCnt) {
							secondNumbers[listCntB] = item[0];
							resultItems.add(new SongEntry(item[0], item[1],item[2]));
							listCntB++;
						}
						continue;
					}	
						
					secondNumbers[listCntB] = item[0];
					resultItems.add(new SongEntry(item[0], item[1], item[2]));
					listCntB++;
			}
		}		
	}

	// Sets requestPending first, so scroll callbacks during the 100 ms delay cannot queue another
	// loader. The new Handler is created on the thread that calls this method (the main thread
	// when called from onScroll), so the loader runs there.
	void loadMoreItems() {

		requestPending = true;
		
		SongListLoader loader = new SongListLoader(this);
		
		Handler handler = new Handler();
		handler.postDelayed(loader, 100);
				
	}

	// Two-button dialog. Each listener receives the dialog so it can act on it. The width uses the
	// same 300 dp × 1.106 rule as the other dialogs.
	@SuppressLint("InflateParams")
	public void showSongStartDialog() {

		AlertDialog.Builder songStartDialog = new AlertDialog.Builder(SongSearchActivity.this);
		View songStartDialogView = getLayoutInflater().inflate(R.layout.alert_songstart_view, null);

		Button selokbutton = (Button) songStartDialogView.findViewById(R.id.btnsstartclk);
		Button selokexitbutton = (Button) songStartDialogView.findViewById(R.id.btnsstartexit);

		songStartDialog.setView(songStartDialogView);
		final AlertDialog ad = songStartDialog.create();

		selokbutton.setOnClickListener(new DialogOkClickListener(this, ad));
		selokexitbutton.setOnClickListener(new DialogDismissClickListener(this, ad));
	
		ad.show();

		WindowManager.LayoutParams params = ad.getWindow().getAttributes();
		int size = 300;
		float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());

		params.width = (int) (pxSize*1.106f);	 
		ad.getWindow().setAttributes(params);
	}
		
	// Sends a song action followed by currentSongId, with no trailing newline, unlike the other
	// commands. Id 1 plays now, 2 reserves and 3 reserves first; with currentSongId "70123", id 2
	// sends "RESVSONG70123". Returns false only when there is no socket, after showing the connect
	// dialog. A failed write is logged and still returns true.
	protected boolean sendSongCommand(int id){
		byte[] messageBuffer = new byte[128];
		String sendMsg = null;
		
		try {
			switch(id) {
				case 1:
					sendMsg = "SONGCURR" + String.valueOf(currentSongId);
					break;
				case 2:
					sendMsg = "RESVSONG" + String.valueOf(currentSongId);
					break;
				case 3:
					sendMsg = "FIRSTSONG" + String.valueOf(currentSongId);
					break;
				default:
					break;		
			}

			// KSC5601 encoding keeps the Korean text readable on the receiving side. An
			// unsupported encoding leaves messageBuffer as 128 zero bytes.
			messageBuffer = sendMsg.getBytes("KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		 
		try {
			if (btOutput != null) {
				btOutput.write(messageBuffer);
			} else {
				showConnectDialog();
				return false;
			}
		} catch (IOException e) {
	         Log.e(logTag, ">>", e);
			e.printStackTrace();
		}
		 
		return true;
	}

	// Code 1 sends "MESSAGE\n" and code 3 sends "MESSGEND\n". Code 2 only advances beatCount and
	// leaves the buffer as first allocated. Unlike the other senders, this one does nothing
	// visible when no socket is connected.
	protected void sendMessageCode(int code) {
		byte[] messageBuffer = new byte[128];

		switch(code) {
			case 1:
				try {
					messageBuffer = "MESSAGE\n".getBytes("KSC5601");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}			
				break;

			case 2:
				beatCount++;
				break;
			case 3:
				try {
					messageBuffer = "MESSGEND\n".getBytes("KSC5601");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
		}
		try {
			if (btOutput != null) {
				btOutput.write(messageBuffer);
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// The timestamp is taken at call time in "yyyy/MM/dd HH:mm:ss:SSS" form, with milliseconds
	// after a colon. Id 0 sends CLR. Id 1 sends SETTIME plus timeSetting, which onCreate sets to
	// "", so by default just "SETTIME\n". Ids 2, 3 and 4 send RCVTIME, CURTIME and SNDTIME plus
	// the timestamp, each ending in a newline.
	protected void sendTimeCommand(int id) {
		String sendMsg = null;
		byte[] messageBuffer = new byte[128];
		long now = System.currentTimeMillis();
		Date date = new Date(now);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
		String sNow = simpleDateFormat.format(date);

		switch(id) {
			case 0:
				try {
					messageBuffer = "CLR\n".getBytes("KSC5601");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;

			case 1:
				try {
					sendMsg = "SETTIME" + String.valueOf(timeSetting) +"\n";
					messageBuffer = sendMsg.getBytes("KSC5601");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}			
				break;

			case 2:
				try {
					sendMsg = "RCVTIME" + String.valueOf(sNow) +"\n";
					messageBuffer = sendMsg.getBytes("KSC5601");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}							
				break;

			case 3:
				try {
					sendMsg = "CURTIME" + String.valueOf(sNow) +"\n";
					messageBuffer = sendMsg.getBytes("KSC5601");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;

			case 4:
				try {
					sendMsg = "SNDTIME" + String.valueOf(sNow) +"\n";
					messageBuffer = sendMsg.getBytes("KSC5601");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				
				break;
		}
		try {
			if (btOutput != null) {
				btOutput.write(messageBuffer);
			} else {
				showConnectDialog();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Sends REQTIME plus the current timestamp in the same format as sendTimeCommand, and shows
	// the connect dialog when there is no socket.
	protected void sendRequestTime() {
		String sendMsg = null;
		byte[] messageBuffer = new byte[128];
		long now = System.currentTimeMillis();
		Date date = new Date(now);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");		
		String sNow = simpleDateFormat.format(date);
				
		try {
			sendMsg = "REQTIME" + String.valueOf(sNow) +"\n";
			messageBuffer = sendMsg.getBytes("KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
				
		try {
			if (btOutput != null) {
				btOutput.write(messageBuffer);
			} else {
				showConnectDialog();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Ids 1 to 18 form three groups of six, prefixed 1, 2 and 3, each in the order EEJOUP,
	// EEJOTENOR, OCTAVUP, EEJODN, EEJOALTO, OCTAVDN. The group is (id − 1) / 6 + 1 and the
	// position is (id − 1) % 6, so id 15 gives group 3, position 2, and sends "3BOCTAVUP\n".
	protected void sendEejoCommand(int id) {
		String sendMsg = null;
		byte[] messageBuffer = new byte[128];
		
		try {
			switch(id) {
				case 1:
					sendMsg = "1BEEJOUP\n";
					break;
				case 2:
					sendMsg = "1BEEJOTENOR\n";
					break;
				case 3:
					sendMsg = "1BOCTAVUP\n";
					break;
				case 4:
					sendMsg = "1BEEJODN\n";
					break;
				case 5:
					sendMsg = "1BEEJOALTO\n";
					break;
				// SpeechRecognizer.ERROR_SPEECH_TIMEOUT is 6 and ERROR_RECOGNIZER_BUSY is 8, so
				// these two labels keep the run of ids 1 to 18 unbroken.
				case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
					sendMsg = "1BOCTAVDN\n";
					break;
				case 7:
					sendMsg = "2BEEJOUP\n";
					break;
				case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
					sendMsg = "2BEEJOTENOR\n";
					break;
				case 9:
					sendMsg = "2BOCTAVUP\n";
					break;
				case 10:
					sendMsg = "2BEEJODN\n";
					break;
				case 11:
					sendMsg = "2BEEJOALTO\n";
					break;
				case 12:
					sendMsg = "2BOCTAVDN\n";
					break;
				case 13:
					sendMsg = "3BEEJOUP\n";
					break;
				case 14:
					sendMsg = "3BEEJOTENOR\n";
					break;
				case 15:
					sendMsg = "3BOCTAVUP\n";
					break;
				case 16:
					sendMsg = "3BEEJODN\n";
					break;
				case 17:
					sendMsg = "3BEEJOALTO\n";
					break;
				case 18:
					sendMsg = "3BOCTAVDN\n";
					break;
				default:
					break;		
			}
			messageBuffer = sendMsg.getBytes("KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		
		try {
			if (btOutput != null) {
				btOutput.write(messageBuffer);
			} else {
				showConnectDialog();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Treats the keyword as a displayed number and, on channel code 9, turns it into the stored
	// form. Type 0: 8950 becomes 78950, 8005 becomes 168005 and 123 becomes 70123; 8900 itself is
	// not above 8900, so it becomes 168900. Other types: 1 to 999 get +79000 (123 becomes 79123)
	// and 1000 to 7999 get +70000. Zero, negatives and 9000 or more end the search at once. Rows
	// with a Number in [start, start + 155) are then read in Number order, and at most 150 of them
	// are kept.
	void searchByNumberRange(String keyword) {

		String[] columns = { "Number", "Title", "Singer"};
		String[] item =  new String[4];
		int fixNumber;

		String wheres = "Country=" + Integer.toString(SunkokActivity.channelCode) + " AND ";

		// A non-numeric keyword throws here, before any query runs. runSearch catches the
		// exception and shows it.
		int started = Integer.parseInt(keyword);
		
		if (SunkokActivity.channelCode == 9) {
			if (SunkokActivity.channelType == 0) {
				if ((started > 8900) && (started < 9000)) {
					fixNumber = started + 70000;
					keyword =  Integer.toString(fixNumber);
				} else if ((started >= 8000) && (started < 9000)) {
					fixNumber = started + 160000;
					keyword =  Integer.toString(fixNumber);
				} else if ((started >= 1) && (started < 8000)) {
					fixNumber = started + 70000;
					keyword =  Integer.toString(fixNumber);
				} else {
					searchComplete = true;
					return;
				}
			} else {
				if ((started > 8900) && (started < 9000)) {
					fixNumber = started + 70000;
					keyword =  Integer.toString(fixNumber);
				} else if ((started >= 8000) && (started < 9000)) {
					fixNumber = started + 160000;
					keyword =  Integer.toString(fixNumber);
				} else if ((started >= 1) && (started < 1000)) {
					fixNumber = started + 79000;
					keyword =  Integer.toString(fixNumber);
				} else if ((started >= 1000) && (started < 8000)) {
					fixNumber = started + 70000;
					keyword =  Integer.toString(fixNumber);
				} else {
					searchComplete = true;
					return;
				}
			}
		}
		
		// The window is 155 numbers wide, while the loop below keeps at most 150 rows.
		int count = 155;
		fixNumber = Integer.parseInt(keyword);
		fixNumber += count;
		String endCond = "(Number>=" + "'"+ keyword +"' AND " + "Number<'" + Integer.toString(fixNumber) + "')";
			
		cursor = songDatabase.query("TB_Song", columns, wheres + endCond, null, null, null, "Number");

		if (cursor.getCount() != 0) {
			int number = cursor.getColumnIndex("Number");
			int title = cursor.getColumnIndex("Title");
			int singer = cursor.getColumnIndex("Singer");
			int idx = 0; 
					 
			while (cursor.moveToNext()) {
					// Display conversion for each row, with the same ranges as the other channel-9
					// searches for the same type. Unlike those searches, a number outside every
					// range is shown as stored, not skipped.
					if (SunkokActivity.channelCode == 9) {
						int number2 = cursor.getInt(number);
						
						if (SunkokActivity.channelType == 0) {
							if ((number2 > 168000) && (number2 < 169000)) {
								item[0] = Integer.toString(number2 - 160000);
							} else if ((number2 > 70000) && (number2 < 78000)) {
								item[0] = Integer.toString(number2 - 70000);
							} else if ((number2 > 78900) && (number2 < 79000)) {
								item[0] = Integer.toString(number2 - 70000);
							} else {
								item[0] = Integer.toString(cursor.getInt(number));
							}
						} else {
							if ((number2 > 168000) && (number2 < 169000)) {
								item[0] = Integer.toString(number2 - 160000);
							} else if ((number2 > 71000) && (number2 < 78000)) {
								item[0] = Integer.toString(number2 - 70000);
							} else if ((number2 > 79000) && (number2 < 80000)) {
								item[0] = Integer.toString(number2 - 79000);
							} else if ((number2 > 78900) && (number2 < 79000)) {
								item[0] = Integer.toString(number2 - 70000);
							} else {
								item[0] = Integer.toString(cursor.getInt(number));
							}
						}
					} else {
						item[0] = Integer.toString(cursor.getInt(number));
					}
					
					item[1] = cursor.getString(title);
					item[2] = cursor.getString(singer);
				
					resultItems.add(new SongEntry(item[0], item[1], item[2]));
				
				idx++;
				 
				// Stops after the 150th row, so a page never holds more than 150 entries.
				if (idx > 149) break;
			}
			
			// Any non-empty page turns paging on, even one with fewer than 150 rows. A following
			// query that finds nothing sets searchComplete back to true.
			searchComplete = false;
			
			if (SunkokActivity.channelCode == 9) {
				// item[0] still holds the last kept row's displayed number. It is mapped back to
				// the stored form with the same rules as the keyword, so a last row shown as 8950
				// gives nextSongNumber "78950".
				int lastNumber = Integer.parseInt(item[0]);
				if (SunkokActivity.channelType == 0) {
					if ((lastNumber > 8900) && (lastNumber < 9000)) {
						fixNumber = lastNumber + 70000;
						nextSongNumber =  Integer.toString(fixNumber);
					} else if ((lastNumber > 8000) && (lastNumber < 9000)) {
						fixNumber = lastNumber + 160000;
						nextSongNumber =  Integer.toString(fixNumber);	
					} else if ((lastNumber >= 1) && (lastNumber < 8000)) {
						fixNumber = lastNumber + 70000;
						nextSongNumber =  Integer.toString(fixNumber);
					} else {
						nextSongNumber = item[0];
					}
				} else {
					if ((lastNumber > 8900) && (lastNumber < 9000)) {
						fixNumber = lastNumber + 70000;
						nextSongNumber =  Integer.toString(fixNumber);
					} else if ((lastNumber > 8000) && (lastNumber < 9000)) {
						fixNumber = lastNumber + 160000;
						nextSongNumber =  Integer.toString(fixNumber);	
					} else if ((lastNumber >= 1) && (lastNumber < 1000)) {
						fixNumber = lastNumber + 79000;
						nextSongNumber =  Integer.toString(fixNumber);	
					} else if ((lastNumber >= 1000) && (lastNumber < 8000)) {
						fixNumber = lastNumber + 70000;
						nextSongNumber =  Integer.toString(fixNumber);
					} else {
						nextSongNumber = item[0];
					}
				}
			}
			else {
				nextSongNumber = item[0];	
			}
			
			// Clears the pending flag only here, after a non-empty page. An empty page ends paging
			// through searchComplete instead.
			requestPending = false;
			Log.v("Next NUMBER1=", "songno=" + nextSongNumber);			
		} else {
			searchComplete = true;
		}
	}
	
	// Ids 1 to 15 map to fixed player commands, each ending in a newline. The two SpeechRecognizer
	// labels stand for 6 and 8, matching the voice mapping in handleSpeechResult, where index 5
	// sends SNGKEYDN and index 7 sends SNGTEMPOUP. With no socket, the connect dialog is shown
	// unless suppressDialog is set.
	protected void sendSongControl(int id) {
		String sendMsg = null;
		byte[] messageBuffer = new byte[128];
		
		try {
			switch(id) {
				case 1:
					sendMsg = "SONGSTOP\n";
					break;
				case 2:
					sendMsg = "SONGSTART\n";
					break;
				case 3:
					sendMsg = "SNGWOMKEY\n";
					break;
				case 4:
					sendMsg = "SNGMANKEY\n";					
					break;
				case 5:
					sendMsg = "SNGKEYUP\n";					
					break;
				case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
					sendMsg = "SNGKEYDN\n";
					break;
				case 7:
					sendMsg = "SNGORGKEY\n";
					break;
				case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
					sendMsg = "SNGTEMPOUP\n";
					break;
				case 9:
					sendMsg = "SNGTEMPODN\n";
					break;
				case 10:
					sendMsg = "SNGORGTEMPO\n";
					break;
				case 11:
					sendMsg = "SNGPAUSE\n";
					break;
				case 12:
					sendMsg = "SNGRESTART\n";
					break;
				case 13:
					sendMsg = "SNGSERVICE\n";					
					break;
				case 14:
					sendMsg = "SNGINDSERV1\n";					
					break;
				case 15:
					sendMsg = "SNGINDSERV2\n";
					break;
				default:
					break;		
			}
			
			messageBuffer = sendMsg.getBytes("KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		
		try {
			if (btOutput != null) {
				btOutput.write(messageBuffer);
			} else {
				if (!suppressDialog) {
					showConnectDialog();
				}
			}
		} catch (IOException e) {
         Log.e(logTag, ">>", e);
			e.printStackTrace();
		}
	}
	
	// Keyword search for channel code 9, type 1, using the same two passes on TB_Song. It accepts
	// 168001–168999 (minus 160000), 71001–77999 (minus 70000), 79001–79999 (minus 79000) and
	// 78901–78999 (minus 70000). For example, 79050 shows as 50 and 78950 as 8950, and any other
	// number is skipped.
	void searchSongsByTitle(String keyword) {

		
		String[] columns = { "Number", "Title", "Singer"};
		String[] item =  new String[4];
		int listCnt = 0;


		keyword = keyword.replaceAll("\\p{Space}", "");
		String wheres = "Country=" + Integer.toString(SunkokActivity.channelCode) + " AND ";
		cursor = songDatabase.query("TB_Song", columns, wheres + "Idx like ?", new String[] { keyword + "%" }, null, null, null);	
		int count = cursor.getCount();

		searchComplete = true;
		int number = cursor.getColumnIndex("Number");
		int title = cursor.getColumnIndex("Title");
		int singer = cursor.getColumnIndex("Singer");
		
		if (count > 0) {
				firstNumbers = new String[count];
				listCnt = 0;
				
				while (cursor.moveToNext()) {
					
					if (SunkokActivity.channelCode == 9) {
						int number1 = cursor.getInt(number);
														
						if ((number1 > 168000) && (number1 < 169000)) {
							item[0] = Integer.toString(number1 - 160000);
						} else if ((number1 > 71000) && (number1 < 78000)) {
							item[0] = Integer.toString(number1 - 70000);
						} else if ((number1 > 79000) && (number1 < 80000)) {
							item[0] = Integer.toString(number1 - 79000);
						} else if ((number1 > 78900) && (number1 < 79000)) {
							item[0] = Integer.toString(number1 - 70000);
						} else {
							continue;	
						}
						
						firstNumbers[listCnt] = item[0];
						item[1] = cursor.getString(title);
						item[2] = cursor.getString(singer);
						resultItems.add(new SongEntry(item[0], item[1], item[2]));
						listCnt++;	
												
					} else {
						item[0] = Integer.toString(cursor.getInt(number));
						firstNumbers[listCnt] = item[0];
						item[1] = cursor.getString(title);
						item[2] = cursor.getString(singer);
						resultItems.add(new SongEntry(item[0], item[1], item[2]));
						listCnt++;
					}

				}
		}
		
		// Second pass: keyword after a comma, with the same ranges, and rows already kept by the
		// first pass left out.
		cursor = songDatabase.query("TB_Song", columns, wheres + "Idx like ?", new String[] { "%," + keyword + "%" }, null, null, null);			
		count = cursor.getCount();
		
		if (count > 0) {
				secondNumbers = new String[count];
				int listCntB = 0;
				
				while (cursor.moveToNext()) {
					
					if (SunkokActivity.channelCode == 9) {
						int number1 = cursor.getInt(number);
											
						if ((number1 > 168000) && (number1 < 169000)) {
							item[0] = Integer.toString(number1 - 160000);
						} else if ((number1 > 71000) && (number1 < 78000)) {
							item[0] = Integer.toString(number1 - 70000);
						} else if ((number1 > 79000) && (number1 < 80000)) {
							item[0] = Integer.toString(number1 - 79000);
						} else if ((number1 > 78900) && (number1 < 79000)) {
							item[0] = Integer.toString(number1 - 70000);
						} else {
							continue;	
						}
												
					} else {
						item[0] = Integer.toString(cursor.getInt(number));
					}

					item[1] = cursor.getString(title);
					item[2] = cursor.getString(singer);
					
					if (listCnt > 0) {
						int idx;

						for (idx=0; idx < listCnt; idx++) {
							if (item[0].equals(firstNumbers[idx])) {
								break;
							}
						}

						if (idx == listCnt) {
							secondNumbers[listCntB] = item[0];
							resultItems.add(new SongEntry(item[0], item[1],item[2]));
							listCntB++;
						}

						continue;
					}
						
					secondNumbers[listCntB] = item[0];
					resultItems.add(new SongEntry(item[0], item[1], item[2]));
					listCntB++;
			}
		}		
	}
	
	// Adds the pending song (SunkokActivity.pendingNumber, pendingTitle and pendingSinger) to
	// ReserverTable, reopening and closing the database around the insert.
	void saveReservation() {	
		try {	
			reservationDatabase = SQLiteDatabase.openDatabase("/data/data/com.norrodor.selaremot/resvDB.db", null,SQLiteDatabase.CREATE_IF_NECESSARY);	
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		String songno;			
		int fixNumber;
		
		// pendingNumber must be numeric on channel 9. It is the displayed number and is turned back
		// into the stored form with the ranges used by the range search, for example 8005 → 168005
		// or, for a type other than 0, 50 → 79050. Off channel 9 it is stored as shown.
		if (SunkokActivity.channelCode == 9) {
			int number1 = Integer.parseInt(SunkokActivity.pendingNumber);
			
			if (SunkokActivity.channelType == 0) {
				if ((number1 > 8900) && (number1 < 9000)) {
					fixNumber = number1 + 70000;
					songno =  Integer.toString(fixNumber);
				} else if ((number1 > 8000) && (number1 < 9000)) {
					fixNumber = number1 + 160000;
					songno =  Integer.toString(fixNumber);	
				} else if ((number1 >= 1) && (number1 < 8000)) {
					fixNumber = number1 + 70000;
					songno =  Integer.toString(fixNumber);
				} else {
					songno = SunkokActivity.pendingNumber;
				}
			} else {
				if ((number1 > 8900) && (number1 < 9000)) {
					fixNumber = number1 + 70000;
					songno =  Integer.toString(fixNumber);
				} else if ((number1 > 8000) && (number1 < 9000)) {
					fixNumber = number1 + 160000;
					songno =  Integer.toString(fixNumber);	
				} else if ((number1 >= 1) && (number1 < 1000)) {
					fixNumber = number1 + 79000;
					songno =  Integer.toString(fixNumber);
				} else if ((number1 >= 1000) && (number1 < 8000)) {
					fixNumber = number1 + 70000;
					songno =  Integer.toString(fixNumber);
				} else {
					songno = SunkokActivity.pendingNumber;
				}
			}
		}	else {
			songno  = SunkokActivity.pendingNumber;	
		}


		
		// The insert runs in a transaction. If it throws, setTransactionSuccessful is skipped, so
		// endTransaction rolls it back and only the message is shown.
		reservationDatabase.beginTransaction();
								
		try {
			reservationDatabase.execSQL("insert into ReserverTable(Snumber,Stitle,Ssinger)values(?,?,?);",
					new Object[] { songno, SunkokActivity.pendingTitle, SunkokActivity.pendingSinger });

			reservationDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			reservationDatabase.endTransaction();			
		}

		reservationDatabase.close();
	}
	
	// Adds the pending song to LoverTable, converting the number exactly as saveReservation does.
	void saveLoveSong() {
		
		try {	
			loveDatabase = SQLiteDatabase.openDatabase("/data/data/com.norrodor.selaremot/loveDB.db",null,SQLiteDatabase.CREATE_IF_NECESSARY);	
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		String songno;			
		int fixNumber;

		if (SunkokActivity.channelCode == 9) {
			int number1 = Integer.parseInt(SunkokActivity.pendingNumber);
			
			if (SunkokActivity.channelType == 0) {
				if ((number1 > 8900) && (number1 < 9000)) {
					fixNumber = number1 + 70000;
					songno =  Integer.toString(fixNumber);
				} else if ((number1 > 8000) && (number1 < 9000)) {
					fixNumber = number1 + 160000;
					songno =  Integer.toString(fixNumber);	
				} else if ((number1 >= 1) && (number1 < 8000)) {
					fixNumber = number1 + 70000;
					songno =  Integer.toString(fixNumber);
				} else {
					songno = SunkokActivity.pendingNumber;
				}
			} else {
				if ((number1 > 8900) && (number1 < 9000)) {
					fixNumber = number1 + 70000;
					songno =  Integer.toString(fixNumber);
				} else if ((number1 > 8000) && (number1 < 9000)) {
					fixNumber = number1 + 160000;
					songno =  Integer.toString(fixNumber);	
				} else if ((number1 >= 1) && (number1 < 1000)) {
					fixNumber = number1 + 79000;
					songno =  Integer.toString(fixNumber);
				} else if ((number1 >= 1000) && (number1 < 8000)) {
					fixNumber = number1 + 70000;
					songno =  Integer.toString(fixNumber);
				} else {
					songno = SunkokActivity.pendingNumber;
				}
			}
		}	else {
			songno  = SunkokActivity.pendingNumber;	
		}
	
		
		// Same transaction pattern as saveReservation: a failed insert is rolled back by
		// endTransaction and its message shown.
		loveDatabase.beginTransaction();
								
		try {
			loveDatabase.execSQL("insert into LoverTable(Snumber,Stitle,Ssinger)values(?,?,?);",
					new Object[] { songno, SunkokActivity.pendingTitle, SunkokActivity.pendingSinger });

			loveDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			loveDatabase.endTransaction();			
		}

		loveDatabase.close();
	}

	// Deletes every ReserverTable row whose Snumber equals the stored number at selectedIndex, so
	// duplicates of the same song go together. songNumbers must have been filled by
	// loadReservations for the list on screen.
	void deleteReservation() {
		
		try {
			reservationDatabase = SQLiteDatabase.openDatabase("/data/data/com.norrodor.selaremot/resvDB.db",null,SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		String songNumber = Integer.toString(songNumbers[selectedIndex]);				
		reservationDatabase.beginTransaction();
			
		try {
			
			String sql = "DELETE from ReserverTable WHERE Snumber='" + songNumber +"'";
			reservationDatabase.execSQL(sql);
			reservationDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			reservationDatabase.endTransaction();			
		}
		
		reservationDatabase.close();		
	}

	// Favourite-list counterpart of deleteReservation. songNumbers must come from loadLoveList for
	// the rows selectedIndex refers to.
	void deleteLoveSong() {
		
		try {		
			loveDatabase = SQLiteDatabase.openDatabase("/data/data/com.norrodor.selaremot/loveDB.db",null,SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		String songNumber = Integer.toString(songNumbers[selectedIndex]);				
		loveDatabase.beginTransaction();
			
		try {	
			String sql = "DELETE from LoverTable WHERE Snumber='" + songNumber +"'";
			loveDatabase.execSQL(sql);
			loveDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			Toast.makeText(SongSearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			loveDatabase.endTransaction();			
		}
		
		loveDatabase.close();		
	}
	
	// Like resetListView, but it keeps the current resultItems and leaves the toggle buttons and
	// keyboard as they are. It shows the search results again in listMode 0, with paging off.
	public void resetList() {
		listMode = 0;
		searchComplete = true;

		listAdapter = new SongListAdapter(SongSearchActivity.this, 
        		SongSearchActivity.this, R.layout.listview_listrow, resultItems);

		songListView.setAdapter(listAdapter);	
	}

	// Hides the keyboard, then builds the remote-control dialog. Each button gets a listener bound
	// to this activity. The two tempo buttons get RepeatTouchListener wrappers with the arguments
	// 500 and 50 instead of plain click listeners. pauseButton is stored in a field, so it stays
	// reachable after this method returns.
	@SuppressLint("InflateParams")
	public void showRemoconDialog() {

		hideKeyboard();
		
		AlertDialog.Builder remoconAD = new AlertDialog.Builder(SongSearchActivity.this);
		View remoconView = getLayoutInflater().inflate(R.layout.alert_remocon_view, null);

		Button stopButton = (Button) remoconView.findViewById(R.id.btnstop);
		stopButton.setOnClickListener(new SongStopListener(this));	

		Button startButton = (Button) remoconView.findViewById(R.id.btnstart);
		startButton.setOnClickListener(new SongStartListener(this));	

		pauseButton = (Button)remoconView.findViewById(R.id.btnpause);	
		pauseButton.setOnClickListener(new PauseListener(this));		

		Button keyupbutton = (Button) remoconView.findViewById(R.id.btnkeyuup);
		keyupbutton.setOnClickListener(new KeyUpListener(this));	

		Button keydnbutton = (Button) remoconView.findViewById(R.id.btnkeydown);
		keydnbutton.setOnClickListener(new KeyDownListener(this));

		Button orgkeybutton = (Button) remoconView.findViewById(R.id.btnorgkey);
		orgkeybutton.setOnClickListener(new OriginalKeyListener(this));
				
		Button tempoupbutton = (Button) remoconView.findViewById(R.id.btntempoup);
		tempoupbutton.setOnTouchListener(
				new RepeatTouchListener(this, 500, 50, new TempoUpListener(this)));		

		Button tempodnbutton = (Button) remoconView.findViewById(R.id.btntempodn);
		tempodnbutton.setOnTouchListener(
				new RepeatTouchListener(this, 500, 50, new TempoDownListener(this)));
				
		Button orgtempobutton = (Button) remoconView.findViewById(R.id.btnorgtempo);
		orgtempobutton.setOnClickListener(new OriginalTempoListener(this));	

		Button eejooctavbutton = (Button) remoconView.findViewById(R.id.btneejooctav);
		eejooctavbutton.setOnClickListener(new OpenEejoOctaveListener(this));
		
		Button serhymnbutton = (Button) remoconView.findViewById(R.id.btnserhymn);
		serhymnbutton.setOnClickListener(new ServiceHymnListener(this));	

		Button indhymn1button = (Button) remoconView.findViewById(R.id.btnindhymn1);
		indhymn1button.setOnClickListener(new IndHymn1Listener(this));	

		Button indhymn2button = (Button) remoconView.findViewById(R.id.btnindhymn2);
		indhymn2button.setOnClickListener(new IndHymn2Listener(this));	
		
		Button remoconexitButton = (Button)remoconView.findViewById(R.id.remoconexit);
		remoconAD.setView(remoconView);

		// The dialog is created before the exit listener is attached, because that listener needs
		// the dialog reference.
		final AlertDialog rcad = remoconAD.create();
		remoconexitButton.setOnClickListener(new SongSearchDialogDismissListener(this, rcad)); 

		rcad.show();
		WindowManager.LayoutParams params = rcad.getWindow().getAttributes();

		int size = 300;
		float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());

		params.width = (int) (pxSize*1.106f);
		rcad.getWindow().setAttributes(params);
	}
	
	// Twelve buttons, one listener each, in the same order as the ids of sendEejoCommand. The exit
	// button gets the dialog so it can close it.
	@SuppressLint("InflateParams")
	public void showEejoOctaveDialog() {

		AlertDialog.Builder eejooctavAD = new AlertDialog.Builder(SongSearchActivity.this);
		View eejooctavView = getLayoutInflater().inflate(R.layout.alert_eejooctave_view, null);

		Button one_BEejoUpbutton = (Button) eejooctavView.findViewById(R.id.btn1beejoup);
		one_BEejoUpbutton.setOnClickListener(new Eejo1UpListener(this));	

		Button one_BEejoTenorButton = (Button) eejooctavView.findViewById(R.id.btn1beejotenor);
		one_BEejoTenorButton.setOnClickListener(new Eejo1TenorListener(this));	

		Button one_BOctaveUpButton = (Button) eejooctavView.findViewById(R.id.btn1boctavup);
		one_BOctaveUpButton.setOnClickListener(new Octave1UpListener(this));	

		Button one_BEejoDnButton = (Button) eejooctavView.findViewById(R.id.btn1beejodn);
		one_BEejoDnButton.setOnClickListener(new Eejo1DownListener(this));	

		Button one_BEejoAltoButton = (Button) eejooctavView.findViewById(R.id.btn1beejoalto);
		one_BEejoAltoButton.setOnClickListener(new Eejo1AltoListener(this));	

		Button one_BOctaveDnButton = (Button) eejooctavView.findViewById(R.id.btn1boctavdn);
		one_BOctaveDnButton.setOnClickListener(new Octave1DownListener(this));	

		Button two_BEejoUpbutton = (Button) eejooctavView.findViewById(R.id.btn2beejoup);
		two_BEejoUpbutton.setOnClickListener(new Eejo2UpListener(this));	

		Button two_BEejoTenorButton = (Button) eejooctavView.findViewById(R.id.btn2beejotenor);
		two_BEejoTenorButton.setOnClickListener(new Eejo2TenorListener(this));	

		Button two_BOctaveUpButton = (Button) eejooctavView.findViewById(R.id.btn2boctavup);
		two_BOctaveUpButton.setOnClickListener(new Octave2UpListener(this));	

		Button two_BEejoDnButton = (Button) eejooctavView.findViewById(R.id.btn2beejodn);
		two_BEejoDnButton.setOnClickListener(new Eejo2DownListener(this));	

		Button two_BEejoAltoButton = (Button) eejooctavView.findViewById(R.id.btn2beejoalto);
		two_BEejoAltoButton.setOnClickListener(new Eejo2AltoListener(this));	

		Button two_BOctaveDnButton = (Button) eejooctavView.findViewById(R.id.btn2boctavdn);
		two_BOctaveDnButton.setOnClickListener(new Octave2DownListener(this));	

		Button eejooctavexitButton = (Button)eejooctavView.findViewById(R.id.btneejooctexit);
		eejooctavAD.setView(eejooctavView);

		final AlertDialog eoad = eejooctavAD.create();
		eejooctavexitButton.setOnClickListener(new SongSearchDialogCloseListener(this, eoad)); 

		eoad.show();
		WindowManager.LayoutParams params = eoad.getWindow().getAttributes();

		int size = 300;
		float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());

		params.width = (int) (pxSize*1.106f);
		eoad.getWindow().setAttributes(params);
	}
	
	// Detail dialog for a saved-list row. It shows SunkokActivity's pending number, title and
	// singer, so those must be set before it opens. Its buttons play the song now, reserve it,
	// reserve it first, delete it from the saved list or cancel.
	@SuppressLint("InflateParams")
	public void showReservationControlDialog() {

		AlertDialog.Builder rsvlistAD = new AlertDialog.Builder(SongSearchActivity.this);
		View rsvlistView = getLayoutInflater().inflate(R.layout.alert_lvrsvctrl_view, null);

		TextView onumber = (TextView)rsvlistView.findViewById(R.id.LROutNumber);
		onumber.setText(SunkokActivity.pendingNumber);

		TextView otitle = (TextView)rsvlistView.findViewById(R.id.LROutTitle);
		otitle.setText(SunkokActivity.pendingTitle);

		TextView osinger = (TextView)rsvlistView.findViewById(R.id.LROutSinger);
		osinger.setText(SunkokActivity.pendingSinger);

		Button remoconexitbutton = (Button) rsvlistView.findViewById(R.id.LRonesunkokexit);

		Button songcurrbutton; 
		Button songresvbutton;
		Button songfirstbutton;
				
		songcurrbutton = (Button) rsvlistView.findViewById(R.id.LRbtnsongcurr);
		songresvbutton = (Button) rsvlistView.findViewById(R.id.LRbtnsongresv);
		songfirstbutton = (Button) rsvlistView.findViewById(R.id.LRbtnsongfirst);
		Button rsvlistbutton = (Button) rsvlistView.findViewById(R.id.LRbtnsngdel);
		
		rsvlistAD.setView(rsvlistView);
		final AlertDialog vcad = rsvlistAD.create();
		
		songcurrbutton.setOnClickListener(new SavedPlayNowListener(this, vcad));
		songresvbutton.setOnClickListener(new SavedReserveListener(this, vcad));
		songfirstbutton.setOnClickListener(new SavedReserveFirstListener(this, vcad));
		rsvlistbutton.setOnClickListener(new DeleteSavedSongListener(this, vcad));	
		remoconexitbutton.setOnClickListener(new CancelDialogListener(this, vcad)); 

		vcad.show();
		WindowManager.LayoutParams params = vcad.getWindow().getAttributes();

		int size = 300;
		float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());

		params.width = (int) (pxSize*1.106f);
		vcad.getWindow().setAttributes(params);
	}
	
	// Detail dialog for a search-result row. It shows the same pending song fields and adds
	// buttons that save the song to the reservation or favourite database.
	@SuppressLint("InflateParams")
	public void showSongControlDialog() {

		AlertDialog.Builder songlistAD = new AlertDialog.Builder(SongSearchActivity.this);
		View songlistView = getLayoutInflater().inflate(R.layout.alert_songctrl_view, null);

		TextView onumber = (TextView)songlistView.findViewById(R.id.OutNumber);
		onumber.setText(SunkokActivity.pendingNumber);

		TextView otitle = (TextView)songlistView.findViewById(R.id.OutTitle);
		otitle.setText(SunkokActivity.pendingTitle);

		TextView osinger = (TextView)songlistView.findViewById(R.id.OutSinger);
		osinger.setText(SunkokActivity.pendingSinger);

		Button remoconexitbutton = (Button) songlistView.findViewById(R.id.onesunkokexit);

		Button songcurrbutton; 
		Button songresvbutton;
		Button songfirstbutton;
				
		songcurrbutton = (Button) songlistView.findViewById(R.id.btnsongcurr);
		songresvbutton = (Button) songlistView.findViewById(R.id.btnsongresv);
		songfirstbutton = (Button) songlistView.findViewById(R.id.btnsongfirst);
		Button rsvlistbutton = (Button) songlistView.findViewById(R.id.btnrsvlist);
		Button lovesongbutton = (Button) songlistView.findViewById(R.id.btnlovesong);
											
		songlistAD.setView(songlistView);
		final AlertDialog vcad = songlistAD.create();
		songcurrbutton.setOnClickListener(new PlayNowListener(this, vcad));
		songresvbutton.setOnClickListener(new ReserveListener(this, vcad));
		songfirstbutton.setOnClickListener(new ReserveFirstListener(this, vcad));
		rsvlistbutton.setOnClickListener(new SaveReservationListener(this, vcad));	
		lovesongbutton.setOnClickListener(new SaveLoveSongListener(this, vcad));	
		remoconexitbutton.setOnClickListener(new DismissOnlyListener(this, vcad)); 

		vcad.show();
		WindowManager.LayoutParams params = vcad.getWindow().getAttributes();

		int size = 300;
		float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());

		params.width = (int) (pxSize*1.106f);
		vcad.getWindow().setAttributes(params);
	}
	
	// Two channel-choice buttons and an exit button. The window is moved 100 px left and 280 px up
	// from where its gravity would place it, then sized like the other dialogs.
	@SuppressLint("InflateParams")
	public void showCountrySelectDialog() {

		AlertDialog.Builder countrySelectAD = new AlertDialog.Builder(SongSearchActivity.this);
		View countrySelectView = getLayoutInflater().inflate(R.layout.alert_countrysel, null);

		Button offchanselbutton = (Button) countrySelectView.findViewById(R.id.btnchansel);
		Button onchanselbutton = (Button) countrySelectView.findViewById(R.id.btnnchansel);
		Button countryselexitButton = (Button)countrySelectView.findViewById(R.id.btncountryselexit);
		
		countrySelectAD.setView(countrySelectView);

		final AlertDialog csad = countrySelectAD.create();
		
		offchanselbutton.setOnClickListener(new ChannelOffSelectListener(this, csad));
		onchanselbutton.setOnClickListener(new ChannelOnSelectListener(this, csad));
		
		countryselexitButton.setOnClickListener(new DismissDialogListener(this, csad)); 

		csad.show();

		WindowManager.LayoutParams params = csad.getWindow().getAttributes();
		int size = 300;
		float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
		
		params.x = -100;
		params.y = -280;
		
		params.width = (int) (pxSize*1.106f);
		csad.getWindow().setAttributes(params);
	}

	// Three sort choices and an exit button. The window is offset 100 px left and 300 px up, then
	// given the usual 300 dp × 1.106 width.
	@SuppressLint({ "InflateParams", "ShowToast" })
	public void showSearchKindDialog() {

		AlertDialog.Builder searchMethodAD = new AlertDialog.Builder(SongSearchActivity.this);
		View searchMethodView = getLayoutInflater().inflate(R.layout.alert_searchkind, null);

		Button sortSkjemokbutton = (Button) searchMethodView.findViewById(R.id.btnsmjemok);		
		Button sortNumberbutton = (Button) searchMethodView.findViewById(R.id.btnsmnumb);	
		Button sortSingerbutton = (Button) searchMethodView.findViewById(R.id.btnsmsinger);		
		Button searchMethodexitbutton = (Button) searchMethodView.findViewById(R.id.btnsmethodexit);

		searchMethodAD.setView(searchMethodView);
		final AlertDialog smad = searchMethodAD.create();
		
		sortSkjemokbutton.setOnClickListener(new SortSkjemokListener(this, smad));	
		sortNumberbutton.setOnClickListener(new SortNumberListener(this, smad));		
		sortSingerbutton.setOnClickListener(new SortSingerListener(this, smad));				
		searchMethodexitbutton.setOnClickListener(new CloseDialogListener(this, smad)); 
		smad.show();

		WindowManager.LayoutParams params = smad.getWindow().getAttributes();
		int size = 300;
		float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
		params.x = -100;
		params.y = -300;
		
		params.width = (int) (pxSize*1.106f);	 
		smad.getWindow().setAttributes(params);
	}

	// Yes/no confirmation. Only the positive button does anything, through RequestTimeListener.
	void showTimeSetDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(SongSearchActivity.this);
		builder.setMessage("시간 설정을 하시겠습니까?");
		builder.setPositiveButton("예", new RequestTimeListener(this));
		builder.setNegativeButton("아니오", new NoOpDialogListener(this));
		builder.create().show();
	}

	// Makes sure the ElfData directory on external storage exists before the dialog opens, and
	// keeps its path, with a trailing slash, in elfDataDir. The dialog has a time-setting button
	// and an exit button.
	@SuppressLint("InflateParams")
	public void showAdditionDialog() {

		hideKeyboard();	
		
		elfDataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ElfData/";

		File mfolder = new File(elfDataDir);
		
		if (!mfolder.exists()) {
			mfolder.mkdirs();
		}
		
		AlertDialog.Builder additionAD = new AlertDialog.Builder(SongSearchActivity.this);
		View additionView = getLayoutInflater().inflate(R.layout.alert_addition_func, null);

		Button timesetButton = (Button) additionView.findViewById(R.id.btntimeset);
		Button addFuncexit = (Button)additionView.findViewById(R.id.btnaddfuncexit);
		additionAD.setView(additionView);

		final AlertDialog taad = additionAD.create();
		timesetButton.setOnClickListener(new OpenTimeSetListener(this));
		addFuncexit.setOnClickListener(new HideDialogListener(this, taad)); 

		taad.show();

		WindowManager.LayoutParams params = taad.getWindow().getAttributes();
		int size = 300;
		float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());

		params.width = (int) (pxSize*1.106f);
		taad.getWindow().setAttributes(params);
	}
}
