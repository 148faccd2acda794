package mil.pelroria.capapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical twin of MyHorizontalScrollView: reports each scroll change at once and a single
 * stop event once scrolling has paused for 500 ms.
 */
public class MyScrollView extends ScrollView
{
	public interface ScrollViewListener
	{
		void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
		void onScrollStopped(MyScrollView scrollView, int x, int y);
	}

	private ScrollViewListener scrollViewListener = null;

	// Each scroll change puts this back 500 ms ahead, so it runs only after the last change.
	private final Runnable stopCheck = new Runnable()
	{
		public void run()
		{
			// Checked at run time because the listener may change during the 500 ms wait.
			if (scrollViewListener != null)
			{
				// Reports the position when the check runs, which is where scrolling came to rest.
				scrollViewListener.onScrollStopped(MyScrollView.this, getScrollX(), getScrollY());
			}
		}
	};

	public MyScrollView(Context context)
	{
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener)
	{
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);

		// Removing before posting again keeps at most one pending check, so a fling yields one
		// stop event 500 ms after its last change.
		removeCallbacks(stopCheck);
		postDelayed(stopCheck, 500);

		if (scrollViewListener != null)
		{
			// Every change is reported, whether or not a stop follows.
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
