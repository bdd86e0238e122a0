/*
 * Draws a pull-to-refresh indicator in which ten coin images fly from scattered points toward a
 * centred bag as the pull deepens, then a full bag pulses once refreshing. Callers drive it
 * through setPullOffset during the drag and startRefreshing afterwards; both set the shared state
 * and pullProgress that onDraw reads to pick a drawing routine. onMeasure builds the coins and
 * both bag bitmaps from the measured size, so it has to run before the first draw. A Handler sends
 * message 3 every 300 ms to invalidate the view, and each redraw in the refresh state flips the
 * bag's scale, which makes the pulse.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MXLoadingView  extends View {

	/**
	 * Null until the first onMeasure, then replaced with ten new coins on every measure.
	 */
	private ArrayList<Coin> coins;
	private RefreshHandler refreshHandler = null;
	private Bitmap bagBitmap;
	private Bitmap fullBagBitmap;
	/**
	 * Height of the bag image before scaling, which gives the scale factor for both bag bitmaps.
	 */
	private int bagHeight;
	private int viewHeight;
	private int viewWidth;
	public MXLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The handler is created on the thread that builds the view, so its ticks and invalidate
		// calls run on that thread's looper.
		refreshHandler = new RefreshHandler(this);
		init();
	}


	private void init(){
		
	}

	public MXLoadingView(Context context){
		this(context, null);
	}
	
	public MXLoadingView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	/**
	 * PULL_DOWN draws the flying coins or the pulse, REFRESH draws only the pulse, and COMPLATE
	 * draws the plain bag at the top edge.
	 */
	enum State{
		PULL_DOWN, REFRESH, COMPLATE
	};
	
	/**
	 * 一个金币的封装对象
	 *
	 */
	class Coin{
		/**金币的初始位置*/
		int startX, startY;
		/**金币的最终位置*/
		int endX, endY;
		/**金币的图片对象*/
		public Bitmap bitmap;
		public Coin(int startX, int startY, int endX, int endY, Bitmap bitmap){
			this.startX = startX;
			this.endX = endX;
			this.startY = startY;
			this.endY = endY;
			this.bitmap = bitmap;
		}
		
		/**
		 * 通过当前的刷新进度计算要显示的位置
		 */
		public int[] positionAt(int offset){
			int[] positon = new int[]{0, 0};
			// Linear interpolation: offset 0 gives the start position and 100 gives the end. With
			// startX=0, endX=200 and offset 50, x is 100.
			positon[0] = (int) ((endX - startX) / 100f * offset + startX);
			positon[1] = (int) ((endY - startY) / 100f * offset + startY);
			return positon;
		};
	}
	
	
	
	public State state = State.PULL_DOWN;
	Paint paint = new Paint();
	/**刷新滚动距离0~100*/
	int pullProgress = 0;
	/**
	 * True once the handler has handled at least one tick since the last setPullOffset; it stops
	 * startRefreshing from starting a second chain.
	 */
	boolean ticking = false;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		switch (state) {
		case PULL_DOWN:
			drawPullDown(canvas);
			break;
		case REFRESH:
			drawRefreshing(canvas);
			break;
		case COMPLATE:
			drawComplete(canvas);
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * 刷新完成后的渲染
	 * @param canvas
	 */
	private void drawComplete(Canvas canvas) {
		// Centred horizontally but drawn at y=0, while the other states centre the bag vertically.
		canvas.drawBitmap(bagBitmap, viewWidth / 2 - bagBitmap.getWidth() /2 , 0, paint);
	}
	
	/**
	 * 刷新状态的渲染,在两种缩放比例之间交替绘制
	 */
	float refreshScale = 1f;
	private void drawRefreshing(Canvas canvas) {
		// scale allocates a new bitmap from fullBagBitmap on each frame instead of caching one per
		// scale.
		Bitmap bitmap = scale(fullBagBitmap, refreshScale );
		canvas.drawBitmap(bitmap, viewWidth / 2 - bitmap.getWidth() /2 , viewHeight / 2 - bitmap.getHeight() /2 , paint);
		// Exact float comparison holds because refreshScale is only ever set to 1f or 1.1f, so each
		// redraw alternates the scale.
		if(refreshScale == 1){
			refreshScale = 1.1f;
		}else{
			refreshScale = 1f;
		}
	}


	/**
	 * 下拉中的渲染
	 */
	boolean ticksIdle = true;
	/**
	 * ticksIdle makes a pull past 100 start only one tick chain; it is reset once progress falls
	 * below 100.
	 */
	private void drawPullDown(Canvas canvas){
		
		/**下拉距离过长进入刷新状态*/
		if(pullProgress >= 100){
			drawRefreshing(canvas);
			if(ticksIdle){
				ticksIdle = false;
				// Removing first means any pending tick is replaced by one message, so the pulse
				// rate stays at one flip per 300 ms.
				refreshHandler.removeMessages(3);
				refreshHandler.sendEmptyMessage(3);
			}
		}else{
			//金币扬起的渲染
			ticksIdle = true;
			// Coins are drawn before the bag so the bag covers them as they reach the centre.
			for(Coin coin : coins){
				int[] coordinateXY = coin.positionAt(pullProgress);
				canvas.drawBitmap(coin.bitmap, coordinateXY[0], coordinateXY[1], paint);
			}
			//渲染背景
			canvas.drawBitmap(bagBitmap, viewWidth / 2 - bagBitmap.getWidth() /2 , viewHeight / 2 - bagBitmap.getHeight() /2 , paint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec size is taken whatever the mode, so under UNSPECIFIED the coin and bag layout
		// uses whatever size the spec holds.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// The coins are rebuilt on every measure. They start at fixed fractions of the size and
		// all end at the centre (viewWidth/2, viewHeight/2).
		coins = new ArrayList<MXLoadingView.Coin>();
		
		coins.clear();
		Coin coin1 = new Coin(0,0, viewWidth / 2, viewHeight / 2,
				scale((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1f));
		coins.add(coin1);
		
		// With viewWidth=400 and viewHeight=200 this coin starts at (40,160) and moves to
		// (200,100).
		Coin coin2 = new Coin((int) (viewWidth * 0.1), (int) (viewHeight * 0.8), viewWidth / 2, viewHeight / 2,
				scale((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1.2f));
		coins.add(coin2);
		
		Coin coin3 = new Coin((int) (viewWidth * .2), (int) (viewHeight * .3), viewWidth / 2, viewHeight / 2,
				scale((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 0.6f));
		coins.add(coin3);
		
		Coin coin4 = new Coin((int) (viewWidth * .3), (int) (viewHeight * .6), viewWidth / 2, viewHeight / 2,
				scale((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 0.9f));
		coins.add(coin4);
		
		Coin coin5 = new Coin((int) (viewWidth * .4), (int) (viewHeight * .9), viewWidth / 2, viewHeight / 2,
				scale((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1.0f));
		coins.add(coin5);
		
		Coin coin6 = new Coin((int) (viewWidth * .5), (int) (viewHeight * .3), viewWidth / 2, viewHeight / 2,
				scale((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1.0f));
		coins.add(coin6);
		
		Coin coin7 = new Coin((int) (viewWidth * .6), (int) (viewHeight * .6), viewWidth / 2, viewHeight / 2,
				scale((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 0.8f));
		coins.add(coin7);
		
		Coin coin8 = new Coin((int) (viewWidth * .7), (int) (viewHeight * .2), viewWidth / 2, viewHeight / 2,
				scale((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1.0f));
		coins.add(coin8);
		
		Coin coin9 = new Coin((int) (viewWidth * .85), (int) (viewHeight * .8), viewWidth / 2, viewHeight / 2,
				scale((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 0.8f));
		coins.add(coin9);
		
		Coin coin10 = new Coin((int) (viewWidth * .9), (int) (viewHeight * .4), viewWidth / 2, viewHeight / 2,
				scale((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1.0f));
		coins.add(coin10);
		
		// Each measure decodes the resources again, one decode per coin and two for the bags.
		this.bagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.non_qiandai);
		bagHeight = this.bagBitmap.getHeight();
		// Scales bagBitmap so its height becomes viewHeight/1.4. For example, with viewHeight=140
		// it is 100 px tall.
		this.bagBitmap = scale(bagBitmap, viewHeight / (bagHeight * 1.4f));
		
		fullBagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fill_qiandai);
		// fullBagBitmap is scaled by bagBitmap's factor, so the two images keep their size ratio.
		fullBagBitmap = scale(fullBagBitmap, viewHeight/ (bagHeight * 1.4f));
		// The default View measuring then sets the measured dimension; this method does not set
		// the size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 缩放一个位图
	 */
	private static Bitmap scale(Bitmap origin, float scale) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The filter flag smooths the resized pixels; the result has width×scale by height×scale
        // pixels.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }
	
	/**
	 * 运行刷新状态
	 */
	public void startRefreshing(){
		// Setting REFRESH makes onDraw skip the coins and draw only the pulsing bag.
		state = State.REFRESH;
		
		// ticking is set by the handler after each tick and cleared by setPullOffset. A running tick
		// chain is left alone; otherwise pending ticks are replaced by one new chain.
		if(!ticking){
			refreshHandler.removeMessages(3);
			refreshHandler.sendEmptyMessage(3);
		}
	}
	
	/**
	 * Offsets under 50 count as no progress; above that each unit adds 2, so offset 75 gives 50
	 * and offset 100 gives 100.
	 */
	public void setPullOffset(int offset){
		ticking = false;
		state = State.PULL_DOWN;
		// Progress is set to 0 without a redraw here, so the view shows the old frame until
		// something else invalidates it.
		if(offset < 50){
			pullProgress = 0;
		}else{
			pullProgress = (offset - 50) * 2;
			// While a tick chain is running it already redraws every 300 ms, so the view is
			// invalidated here only when no chain is active.
			if(ticksIdle){
				invalidate();
			}
		} 
	}
	
	static class RefreshHandler extends Handler {
    	
    	/**
    	 * A weak reference lets the view be collected while ticks are still queued; ticks then
    	 * stop at the null check.
    	 */
    	private WeakReference<MXLoadingView> viewRef;
    	
    	RefreshHandler(MXLoadingView loadingView) {
    		viewRef = new WeakReference<MXLoadingView>(loadingView);
		}
    	
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				MXLoadingView loadingView = viewRef.get();
				if(loadingView == null){
					return;
				}
				
				// Each tick schedules the next one before redrawing, so the chain keeps running.
				// Callers' removeMessages(3) only replaces the chain with a new one.
				sendEmptyMessageDelayed(3, 300);
				loadingView.invalidate();
				// Set only after the first tick is handled, so startRefreshing called before then
				// restarts the chain.
				loadingView.ticking = true;
				break;
			}
		}
	}
}
