/*
 * Replays a text track through the test provider by reading lines from the shared reader and
 * pushing each parsed Location. Between lines it waits for the timestamp gap divided by the play
 * speed. It runs only while the thread running it is MockLocationProvider.mThread, and stops at
 * end of input or on an I/O error.
 */
package com.ellaza.mapdal;

import android.location.Location;
import android.text.TextUtils;

import java.io.IOException;

final class PlaybackRunnable implements Runnable {

	@Override
	public void run() {
		try {
			String line = null;
			String[] rawData = null;
			line = MockLocationProvider.mFileReader.readLine();
			if (null != line) {
				rawData = line.split(",");
			}
			while (MockLocationProvider.mThread == Thread.currentThread() && null != line) {
				Location location = MockLocationProvider.getLocation(rawData);
				if (location != null) {
					MockLocationProvider.mLocationManager.setTestProviderLocation(MockLocationProvider.PROVIDER, location);
				}
				String tmp = MockLocationProvider.mFileReader.readLine();
				while (TextUtils.equals(tmp, line)) {//跳过相同的行
					tmp = MockLocationProvider.mFileReader.readLine();
				}
				if (null != tmp) {
					String newLine = tmp;
					String[] newRawData = newLine.split(",");
					// The wait happens only when the next line has 11 fields; field 0 of each line
					// is the timestamp, so 1000 and 3000 at speed 2 give a wait of 1000 ms.
					if (null != newRawData && newRawData.length == 11) {
						long period = 0;
						try {
							long oldTime = Long.parseLong(rawData[0]);
							long newTime = Long.parseLong(newRawData[0]);
							period = (newTime - oldTime) / MockLocationProvider.mPlaySpeed;
						} catch (NumberFormatException e) {
							// A timestamp that does not parse skips the wait.
						}
						// A zero or backward gap skips the wait, so out-of-order lines play
						// immediately.
						if (period > 0) {
							synchronized (MockLocationProvider.synObject) {
								try {
									MockLocationProvider.synObject.wait(period);
								} catch (InterruptedException e) {
									//do nothing
								}
							}
						}
					}
					// The new line becomes current even when it is malformed; getLocation then
					// returns null for it and nothing is pushed.
					line = newLine;
					rawData = newRawData;
				} else {
					line = null;
				}
			}
		} catch (IOException e) {
			//do nothing 不作处理
		}
	}
}
