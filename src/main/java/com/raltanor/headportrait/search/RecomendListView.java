/*
 * A ListView that lets a GestureDetector decide when it takes a touch stream away from its
 * children: it intercepts only once a scroll is at least as vertical as it is horizontal. Taps
 * anywhere on the list are also reported to an optional ICustomOnclickListener. Only the
 * two-argument constructor turns off the fading edge.
 */
package com.raltanor.headportrait.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class RecomendListView extends ListView {
	
	public interface ICustomOnclickListener{
		public void onCustomClick();
	}
	private ICustomOnclickListener customOnclickListener;
	public RecomendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors create gestureDetector, because
		// onInterceptTouchEvent dereferences it.
		gestureDetector = new GestureDetector(context, new YScrollDetector());
	    setFadingEdgeLength(0);
	}
	
	public RecomendListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	private GestureDetector gestureDetector;

	/**
	 * 需要忽略原Lisview的touch事件
	 */
	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent event) {
	      // super still sees every event, so the list keeps its own touch state, but its answer is
	      // dropped in favour of the detector's.
	      super.onInterceptTouchEvent(event);
	      return gestureDetector.onTouchEvent(event);
	 }
	 class YScrollDetector extends GestureDetector.SimpleOnGestureListener{
	        @Override
	        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	            // True claims the scroll for the list. For example, distanceX 4 and distanceY 4
	            // gives true because ties count as vertical. distanceX 10 and distanceY 3 gives
	            // false, and the gesture stays with the child.
	            return Math.abs(distanceY) >= Math.abs(distanceX);
	        }
	        
	        @Override
	        public boolean onSingleTapUp(MotionEvent e) {
	        	if(customOnclickListener!=null){
	        		customOnclickListener.onCustomClick();
	        	}
	        	// super returns false, so a tap never makes the list intercept.
	        	return super.onSingleTapUp(e);
	        }
	    }
	 
	 public void setCustomOnclickListener(ICustomOnclickListener customOnclickListener){
		 this.customOnclickListener = customOnclickListener;
	 }
}
