/*
 * Thread that shows the crash toast, using the context saved by CrashHandler.init.
 */
package app.crash;

import android.os.Looper;
import android.widget.Toast;

import app.core.Logger;

public class CrashToastThread extends Thread {
	public final CrashHandler owner;
	public CrashToastThread(CrashHandler owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// Toast needs a Looper on this thread, and loop() then keeps the thread running so the
		// toast can be shown.
		Looper.prepare();
		if (CrashHandler.getAppContext() != null) {
			try {
				Toast.makeText(
						CrashHandler.getAppContext().getApplicationContext(),
						"抱歉!程序出现了一个BUG,即将退出,BUG将会尽快被修复", Toast.LENGTH_LONG)
						.show();
			} catch (Exception e) {
				Logger.getInstance().logError(e);
			}
		}

		Looper.loop();
	}
}
