/*
 * Shows the phone's bonded Bluetooth devices and the devices found by a scan in two lists, and
 * lets the user pair a found device or remove a bond. Paired devices are kept in three parallel
 * stores, pairedDevices, pairedAddresses and pairedCount, which onCreate fills and confirmBond
 * extends together, while newDevices holds scan results. Each change to the device lists is
 * followed by refreshLists, which rebuilds the name lists and posts an AdapterUpdater to the
 * handler. Pairing and unbonding call BluetoothDevice's hidden createBond and removeBond methods
 * by reflection, and confirmBond records a pairing only once the adapter's bonded count has grown
 * by one.
 */
package com.norrodor.selaremot;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchDeviceActivity extends Activity {
	ListView pairedList, newList; // 페일드리스트, newlist
	Button deleteButton;
	List pairedNames, newNames; // 페일드 디바이스 이름들, 검색 디바이스 이름들
	ArrayAdapter pairedAdapter; // 페일드 디바이스 이름 어댑터
	ArrayAdapter newAdapter; // 원 연결 다바이스 이름 어댑터
	ProgressDialog progressDialog;
	/**
	 * Volatile, so a write made on one thread is seen by reads on any other thread.
	 */
	volatile boolean scanning; // 스캔
	int deleteMode; // 삭제 모드 (1 이면 삭제)
	Set bondedDevices; // 본드드디바이스
	List pairedDevices = new ArrayList(); // 페얼드 디바이스들 : 리얼 디바이스
	List newDevices = new ArrayList(); // 원 디바이스들: 리얼 디바이스
	/**
	 * Slot i holds the address of element i of pairedDevices; onCreate fills slots from 0, and
	 * confirmBond writes the slot at pairedCount.
	 */
	String pairedAddresses[] = new String[32]; // 페얼드 디바이스들 : 주소만
	int pairedCount; // 페얼드 디바이스 수
	/**
	 * Field initializers run when the activity is constructed, so this handler is bound to the
	 * looper of the constructing thread, and runnables posted by refreshLists run there.
	 */
	private Handler handler = new Handler();
	private Runnable discoveryTask = new DiscoveryStarter(this);
	int pairedIndex, newIndex; // 누른 페얼드 디바이스, 원 디바이스의 위치
	DeviceRegisterThread pairingThread;
	private final int permissionRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchdevice);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		pairedNames = new ArrayList();
		newNames = new ArrayList();
		pairedAdapter = new ArrayAdapter(this, R.layout.mysimple, pairedNames);
		newAdapter = new ArrayAdapter(this, R.layout.mysimple, newNames);
		pairedList = (ListView) findViewById(R.id.paired_devices);
		pairedList.setAdapter(pairedAdapter);
		pairedList.setOnItemClickListener(pairedClickListener);
		newList = (ListView) findViewById(R.id.new_devices);
		newList.setAdapter(newAdapter);
		newList.setOnItemClickListener(newClickListener);
		registerReceiver(finishedReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		registerReceiver(foundReceiver, new IntentFilter(
				BluetoothDevice.ACTION_FOUND));
		// enable() only asks for the radio to turn on; the loop below polls isEnabled every 300 ms
		// for up to 30 tries, about 9 seconds, then goes on whether or not the radio is on.
		if (!SunkokActivity.bluetoothAdapter.isEnabled()) {
			SunkokActivity.bluetoothAdapter.enable(); //블루투스 폰(스마트폰)의 블루투스 기능을 켜줍니다.
		}
		// 블루투스가 켜질 때까지 최대 30번 대기
		for (int i = 0; i < 30 && !SunkokActivity.bluetoothAdapter.isEnabled(); i++) {
			try {
				Thread.sleep(300);
			} catch (Exception x) {
			}
		}
		// The request returns at once; the user's answer arrives later in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, permissionRequestCode);
		}
		bondedDevices = SunkokActivity.bluetoothAdapter.getBondedDevices();
		pairedCount = bondedDevices.size();
		// pairedCount is capped at 30, and the loop below lists no more than that.
		if (pairedCount > 30) {
			pairedCount = 30; // 최대 30개
		}
		//페어링 디바이스 0이 아니면
		if (pairedCount > 0) {
			int i = 0;
			// Iteration stops at pairedCount, so with 35 bonded devices only the first 30 in the
			// set's iteration order are listed and given address slots.
			for (Iterator iter = bondedDevices.iterator(); iter.hasNext() && i < pairedCount;) {
				BluetoothDevice device = (BluetoothDevice) iter.next();
				pairedDevices.add(device);
				pairedAddresses[i] = device.getAddress();
				i++;
			}
			refreshLists();
		}
		deleteButton = (Button) findViewById(R.id.bluetoothDel);
		deleteButton.setOnClickListener(new ToggleClickListener(this));
		Button newButton = (Button) findViewById(R.id.newbluescan);
		newButton.setOnClickListener(new SearchButtonClickListener(this));
	}

	void createBond(BluetoothDevice btDevice) {
		try {
            //리플렉션 기법을 이용해서 createBond 메소드를 추출
			Class< ?> class1 = btDevice.getClass();
			//리플렉션 기법을 이용하여 생성자, 메소드, function 추출
			Method createBondMethod = class1.getMethod("createBond");
			// 추출해낸 메소드를 실행
			createBondMethod.invoke(btDevice);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 디바이스가 matched 하는지 (연결) 확인
	final void confirmBond(BluetoothDevice btDevice, int devIndex) {
		// Polls the bonded set up to 20 times, 400 ms apart (about 8 seconds), until its size is
		// exactly pairedCount + 1. With pairedCount 3 it waits for a size of 4; on success
		// btDevice is appended to the paired stores and removed from newDevices, otherwise only
		// the lists are refreshed.
		int bc = 0;
		int i;
		//20번 루프
		for (i = 0; i < 20; i++) {
			bondedDevices = SunkokActivity.bluetoothAdapter
					.getBondedDevices();
			bc = bondedDevices.size();
			if (bc == pairedCount + 1) {
				break;
			}
			try {
				Thread.sleep(400);
			} catch (InterruptedException ex) {
			}
		}
		if (bc == pairedCount + 1) {
			pairedDevices.add(btDevice);
			pairedAddresses[pairedCount] = btDevice.getAddress();
			pairedCount++;
			// Removal is by position, so devIndex must still be btDevice's index in newDevices
			// when this runs.
			newDevices.remove(devIndex);
		}
		refreshLists();
	}

	// start discovery
	protected void startDiscovery() {
		// Clears earlier results before a new scan. The progress task runs discoveryTask and
		// reports its end through the dismiss listener.
		newDevices.clear();
		refreshLists();
		scanning = false;
		registerReceiver(finishedReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		registerReceiver(foundReceiver, new IntentFilter(
				BluetoothDevice.ACTION_FOUND));
		ProgressTask.showProgressTask(SearchDeviceActivity.this, handler,
				getResources().getString(R.string.scaning), discoveryTask,
				new DiscoveryDismissListener(this), true);
	}

	/**
	 * Field initializers run before onCreate, so these listeners already exist when onCreate
	 * attaches them to the lists.
	 */
	private AdapterView.OnItemClickListener pairedClickListener = new DeviceItemClickListener(
			this);

	private AdapterView.OnItemClickListener newClickListener = new DeviceRegisterItemClickListener(
			this);

	// 디바이스 발견 리시버
	
	BroadcastReceiver foundReceiver = new DeviceFoundReceiver(this);

	// 디바이스 검색 끝 리시버
	private BroadcastReceiver finishedReceiver = new DiscoveryFinishReceiver(
			this);

	// 선택된 디바이스 제거
	protected void removeBondAt(int index) {
		// Gets removeBond by reflection, then invokes it on the first bonded device whose address
		// equals that of pairedDevices at index. Every exception is swallowed, and the paired
		// stores are not changed here.
		BluetoothDevice btDevice;
		Set bonded = SunkokActivity.bluetoothAdapter
				.getBondedDevices();
		try {
			Class btDeviceInstance = Class.forName(BluetoothDevice.class
					.getCanonicalName());// 캐노니컬이름으로 가져오기
			Method removeBondMethod = btDeviceInstance.getMethod("removeBond");
			String targetAddress = ((BluetoothDevice) pairedDevices.get(index))
					.getAddress();
			for (Iterator iter = bonded.iterator(); iter.hasNext();) {
				btDevice = (BluetoothDevice) iter.next();
				if (btDevice.getAddress().equals(targetAddress)) {
					removeBondMethod.invoke(btDevice);
					break;
				}
			}
		} catch (Throwable th) {
		}
	}
	/**
	 * Rebuilds both name lists from the device lists, then hands the adapter update to the
	 * handler, so it runs on the handler's thread even when this is called from another thread.
	 */
	protected void refreshLists() {

		pairedNames.clear();
		newNames.clear();
		if (pairedDevices.size() > 0) {
			for (int i = 0, n = pairedDevices.size(); i < n; i++) {
				// 디바이스의 이름을 얻는다
				String item = "" + ((BluetoothDevice) pairedDevices.get(i)).getName();
                pairedNames.add(item);
			}
		}
		if (newDevices.size() > 0) {
			for (int i = 0, n = newDevices.size(); i < n; i++) {
				// 디바이스의 이름을 얻는다
				String item = "" + ((BluetoothDevice) newDevices.get(i)).getName();
                newNames.add(item);
			}
		}
		Log.d("EF-BTBee", ">>showDevices");
		handler.post(new AdapterUpdater(this));
	}

	// do delete
	protected void showDeleteDialog() {
		// Only asks for confirmation; the OK button is handled by DeviceRemoveClickListener and
		// cancel by DismissClickListener.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// message
		alertDialog.setTitle(R.string.delmessage);
		// buttons
		alertDialog.setPositiveButton(R.string.ok,
				new DeviceRemoveClickListener(this));
		alertDialog.setNegativeButton(R.string.cancel,
				new DismissClickListener(this));
		alertDialog.create().show();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Only permissionRequestCode is handled, and any other code does nothing. The toasts say
		// that device search works, or that it works only once the permission is allowed.
		switch (requestCode) {
			case permissionRequestCode: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "기기검색 됩니다.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "허용하여야 기기검색 됩니다.", Toast.LENGTH_LONG).show();
				}
				return;
			}

		}
	}
}
