/*
 * Reports horizontal scrolling to a listener, forwarding every scroll change at once and
 * signalling a stop once scrolling has been quiet for half a second. Each onScrollChanged queues a
 * delayed message carrying the new position. When a message comes due, the handler acts only if no
 * other such message is still queued, so only the last change of a burst produces
 * onHorizontalScrollStopped. The handler reads the view's listener field at that moment, so the
 * listener set last is the one told.
 */
package mil.pelroria.capapp.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;

import java.lang.ref.WeakReference;

public class MyHorizontalScrollView extends HorizontalScrollView
{
	public interface MyHorizontalScrollViewListener
	{
		void onHorizontalScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
		void onHorizontalScrollStopped(MyHorizontalScrollView scrollView, int x, int y);
	}
	
	/**
	 * Tag shared by every queued scroll message; the handler's hasMessages check counts only
	 * messages with this value.
	 */
	private static final int		WHAT				= 1;

	private MyHandler mHandler							= new MyHandler(this);
	
	private MyHorizontalScrollViewListener scrollViewListener = null;

	public MyHorizontalScrollView(Context context)
	{
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScrollViewListener(MyHorizontalScrollViewListener scrollViewListener)
	{
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		
		Message msg = Message.obtain();  
	    msg.arg1 = x; 
	    msg.arg2 = y;
	    msg.what = WHAT;  
	    // Each change queues its own message rather than replacing earlier ones, and the stop test
	    // relies on later messages still being pending when earlier ones run. Example: changes at
	    // 0, 100 and 200 ms give messages due at 500, 600 and 700 ms, and only the one at 700 ms
	    // finds none left.
	    mHandler.sendMessageDelayed(msg, 500);
	    
		if (scrollViewListener != null)
		{
			scrollViewListener.onHorizontalScrollChanged(this, x, y, oldx, oldy);
		}
	}
	
	/*******************************************************************************************/
	/******************************************* Handler ***************************************/
	/*******************************************************************************************/

	/**
	 * Prevent memory leak by using WeakReference
	 */
	static class		MyHandler extends Handler
	{
		WeakReference<MyHorizontalScrollView> mScrollView			= null;

		MyHandler(MyHorizontalScrollView aScrollView)
		{
			mScrollView = new WeakReference<MyHorizontalScrollView>(aScrollView);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// Null once the view has been collected, in which case the stop callback is skipped.
			MyHorizontalScrollView theScrollView = mScrollView.get();
			
			// No pending message means no scroll change in the last 500 ms, so this message holds
			// the resting position.
			if (!this.hasMessages(WHAT))
			{
				Log.i("Horizontal TestScroll","Last msg!. stopped at "+msg.arg1 +" , "+msg.arg2);
				if (theScrollView != null && theScrollView.scrollViewListener != null)
				{
					theScrollView.scrollViewListener.onHorizontalScrollStopped(theScrollView,msg.arg1,msg.arg2);
				}
				
			}
		}
	}
}
