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

	private ArrayList<b> l;
	private a_2 k = null;
	private Bitmap i;
	private Bitmap j;
	private int m;
	private int g;
	private int h;
	public MXLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		k = new a_2(this);
		b();
	}


	private void b(){
		
	}

	public MXLoadingView(Context context){
		this(context, null);
	}
	
	public MXLoadingView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	enum c{
		PULL_DOWN, REFRESH, COMPLATE
	};
	
	/**
	 * 一个金币的封装对象
	 *
	 */
	class b{
		/**金币的初始位置*/
		int a, c;
		/**金币的最终位置*/
		int b, d;
		/**金币的图片对象*/
		public Bitmap e;
		public b(int startX, int startY, int endX, int endY, Bitmap bitmap){
			this.a = startX;
			this.b = endX;
			this.c = startY;
			this.d = endY;
			this.e = bitmap;
		}
		
		/**
		 * 通过当前的刷新进度计算要显示的位置
		 */
		public int[] a(int offset){
			int[] positon = new int[]{0, 0};
			// Linear interpolation: offset 0 gives the start position and 100 gives the end. With
			// a=0, b=200 and offset 50, x is 100.
			positon[0] = (int) ((b - a) / 100f * offset + a);
			positon[1] = (int) ((d - c) / 100f * offset + c);
			return positon;
		};
	}
	
	
	
	public c a = c.PULL_DOWN;
	Paint b = new Paint();
	/**刷新滚动距离0~100*/
	int c_3 = 0;
	boolean d = false;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		switch (a) {
		case PULL_DOWN:
			c(canvas);
			break;
		case REFRESH:
			b(canvas);
			break;
		case COMPLATE:
			a(canvas);
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * 刷新完成后的渲染
	 * @param canvas
	 */
	private void a(Canvas canvas) {
		canvas.drawBitmap(i, h / 2 - i.getWidth() /2 , 0, b);
	}
	
	/**
	 * 刷新状态的渲染,在两种缩放比例之间交替绘制
	 */
	float e = 1f;
	private void b(Canvas canvas) {
		Bitmap bitmap = a(j, e );
		canvas.drawBitmap(bitmap, h / 2 - bitmap.getWidth() /2 , g / 2 - bitmap.getHeight() /2 , b);
		// Exact float comparison holds because e is only ever set to 1f or 1.1f, so each redraw
		// alternates the scale.
		if(e == 1){
			e = 1.1f;
		}else{
			e = 1f;
		}
	}


	/**
	 * 下拉中的渲染
	 */
	boolean f = true;
	private void c(Canvas canvas){
		
		/**下拉距离过长进入刷新状态*/
		if(c_3 >= 100){
			b(canvas);
			if(f){
				f = false;
				// Pending ticks are removed first so only one self-repeating tick chain exists.
				k.removeMessages(3);
				k.sendEmptyMessage(3);
			}
		}else{
			//金币扬起的渲染
			f = true;
			for(b coin : l){
				int[] coordinateXY = coin.a(c_3);
				canvas.drawBitmap(coin.e, coordinateXY[0], coordinateXY[1], b);
			}
			//渲染背景
			canvas.drawBitmap(i, h / 2 - i.getWidth() /2 , g / 2 - i.getHeight() /2 , b);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		h = MeasureSpec.getSize(widthMeasureSpec);
		g = MeasureSpec.getSize(heightMeasureSpec);
		
		// The coins are rebuilt on every measure. They start at fixed fractions of the size and
		// all end at the centre (h/2, g/2).
		l = new ArrayList<MXLoadingView.b>();
		
		l.clear();
		b coin1 = new b(0,0, h / 2, g / 2,
				a((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1f));
		l.add(coin1);
		
		b coin2 = new b((int) (h * 0.1), (int) (g * 0.8), h / 2, g / 2,
				a((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1.2f));
		l.add(coin2);
		
		b coin3 = new b((int) (h * .2), (int) (g * .3), h / 2, g / 2,
				a((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 0.6f));
		l.add(coin3);
		
		b coin4 = new b((int) (h * .3), (int) (g * .6), h / 2, g / 2,
				a((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 0.9f));
		l.add(coin4);
		
		b coin5 = new b((int) (h * .4), (int) (g * .9), h / 2, g / 2,
				a((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1.0f));
		l.add(coin5);
		
		b coin6 = new b((int) (h * .5), (int) (g * .3), h / 2, g / 2,
				a((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1.0f));
		l.add(coin6);
		
		b coin7 = new b((int) (h * .6), (int) (g * .6), h / 2, g / 2,
				a((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 0.8f));
		l.add(coin7);
		
		b coin8 = new b((int) (h * .7), (int) (g * .2), h / 2, g / 2,
				a((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1.0f));
		l.add(coin8);
		
		b coin9 = new b((int) (h * .85), (int) (g * .8), h / 2, g / 2,
				a((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 0.8f));
		l.add(coin9);
		
		b coin10 = new b((int) (h * .9), (int) (g * .4), h / 2, g / 2,
				a((BitmapFactory.decodeResource(getResources(), R.drawable.pull_coin)), 1.0f));
		l.add(coin10);
		
		this.i = BitmapFactory.decodeResource(getResources(), R.drawable.non_qiandai);
		m = this.i.getHeight();
		// Scales i so its height becomes g/1.4. For example, with g=140 it is 100 px tall.
		this.i = a(i, g / (m * 1.4f));
		
		j = BitmapFactory.decodeResource(getResources(), R.drawable.fill_qiandai);
		// j is scaled by i's factor, so the two images keep their size ratio.
		j = a(j, g/ (m * 1.4f));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 缩放一个位图
	 */
	private static Bitmap a(Bitmap origin, float scale) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }
	
	/**
	 * 运行刷新状态
	 */
	public void a(){
		k.removeMessages(3);
		c previousState = a;
		a = c.REFRESH;
		
		// d is set by the handler after each tick and cleared by a(int).
		if(!d){
			k.sendEmptyMessage(3);
		}
	}
	
	public void a(int offset){
		d = false;
		c previousState = a;
		a = c.PULL_DOWN;
		// Offsets 50 to 100 map to 0 to 100, so 75 gives 50. Offsets above 100 exceed 100, which
		// onDraw treats as refreshing.
		if(offset < 50){
			c_3 = 0;
		}else{
			c_3 = (offset - 50) * 2;
			// Redraws only while no tick has been started. After that the handler drives redraws.
			if(f){
				invalidate();
			}
		} 
	}
	
	static class a_2 extends Handler {
    	
    	/**
    	 * A weak reference, so queued messages do not keep the view alive. Ticks stop once the
    	 * view is collected.
    	 */
    	private WeakReference<MXLoadingView> a;
    	
    	a_2(MXLoadingView loadingView) {
    		a = new WeakReference<MXLoadingView>(loadingView);
		}
    	
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				MXLoadingView loadingView = a.get();
				if(loadingView == null){
					return;
				}
				
				// Re-posts itself every 300 ms until message 3 is removed.
				sendEmptyMessageDelayed(3, 300);
				loadingView.invalidate();
				loadingView.d = true;
				break;
			}
		}
	}
}
