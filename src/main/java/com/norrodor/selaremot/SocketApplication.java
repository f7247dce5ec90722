/*
 * Keeps one BluetoothDevice on the application object, which lives as long as the process, so
 * other components can share it; it stays null until setBluetoothDevice is called.
 */
package com.norrodor.selaremot;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

public class SocketApplication extends Application {
	private BluetoothDevice bluetoothDevice;
	public SocketApplication(){
		bluetoothDevice = null;
	}
	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}
}
