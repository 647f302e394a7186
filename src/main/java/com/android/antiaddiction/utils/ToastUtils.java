package com.android.antiaddiction.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtils
{
	
	/**
	 * Created during class initialization, so it binds to the looper of the thread that first
	 * loads this class. That thread needs a looper, or construction fails.
	 */
	private static Handler handler = new Handler();
	
	public static void showToast(final Activity activity, final String msg)
	{
		try
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					final Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					View view = toast.getView();
					// Alpha 180 of 255 makes the toast background partly transparent. getView
					// returns null for apps targeting API 30 and above, whose text toasts the
					// system draws, so the plain text toast is shown then.
					if (view != null)
					{
						view.getBackground().setAlpha(180);
						toast.setView(view);
					}
					toast.setText(msg);
					toast.show();
					// Cancels after 1000 ms, shorter than LENGTH_SHORT, so the toast is visible
					// for about one second.
					handler.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							toast.cancel();
						}
					}, 1000);
					
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
