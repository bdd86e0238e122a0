/*
 * Shows a countdown of hours, minutes and seconds as flip-card digit pairs. setTotalSeconds splits
 * a total into the three fields and starts a Timer that posts a message every second. The Handler
 * turns each message into onTick on its own thread, which redraws, counts one second off, and at
 * zero cancels the timer and calls the listener. Redrawing compares the fields with the values
 * last shown. For each unit that changed it rebuilds that unit's child view: it draws the old and
 * new digit images onto a background, cuts them into halves, saves each half as a PNG in the app's
 * files and loads it by Uri.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.telrenex.R;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  倒计时布局， 监听返回时间的秒计时
 */
public class TimeCountDownLayout extends LinearLayout {

    /** 倒计时工具类 */
    private Timer timer;
    /** 页面切换显示view */
    private View secondView, minuteView, hourView;
    /** 秒钟的个位，十位和分钟个位十位， 小时的个位，十位 */
    private int secondOnes, secondTens, minuteOnes, minuteTens, hoursOnes, hoursTens;
    /** 上一次秒，分，时的值 */
    private int previousSecond, previousMinute, previousHour;

    /** 翻页动画标志位 */
    private final int secondFlipMask = 1;
    /**
     * The three masks are separate bits (1, 16, 256), so computeFlipFlags can OR any mix into one
     * int and each show method tests only its own bit; flipImageName also switches on them, so
     * they must stay distinct.
     */
    private final int minuteFlipMask = 16;
    private final int hourFlipMask = 256;
    /** 图片名前缀 */
    private String imagePrefix = "nw_yellow_";
    private Context context;
    /** 监听倒计时的时间是否已经结束 */
    private OnCountDownFinishListener listener;
    /** 第一次加载页面 */
    private boolean firstRun = true;

    /** 时，分，秒 */
    public int hours, minutes, seconds;

    public TimeCountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TimeCountDownLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Digit drawables are looked up as this prefix followed by one digit, and the separator image
     * as the bare prefix, so each such drawable must exist or getResourceId throws.
     */
    public TimeCountDownLayout setImagePrefix(String imagePrefix) {
        this.imagePrefix = imagePrefix;
        return this;
    }

    /**
     * 将总的秒数转换成 时分秒
     *
     * @param totalSeconds
     */
    public TimeCountDownLayout setTotalSeconds(long totalSeconds) {
        // Example: 3725 gives 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 125 / 60 = 2 minutes and
        // 3725 % 60 = 5 seconds.
        hours = (int) (totalSeconds / 3600);
        minutes = (int) ((totalSeconds % 3600) / 60);
        seconds = (int) (totalSeconds % 60);

        // Any running timer is cancelled first so only one timer posts ticks; calling again
        // restarts the countdown from the new total.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        // 创建定时器
        timer = new Timer();
        // 计时器调用
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message and the view
                // work happens in handleMessage; the delay of 0 draws the starting value at once,
                // then one tick follows every 1000 ms.
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
        return this;
    }

    /**
     * 判断时间是否走完
     *
     * @return false为没有走完， true为走完
     */
    public boolean isFinished() {
        return hours == 0 && minutes == 0 && seconds == 0;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 倒计时走的时候执行的方法
     */
    @UiThread
    private void onTick() {
        // The current value is drawn before decrementing, so each tick shows the time and then
        // takes a second off; at zero the final frame is drawn before the timer is cancelled and
        // the listener told.
        if (isFinished()) {
            updateDisplay();
            timer.cancel();
            timer = null;
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            updateDisplay();
        }

        decrementTime();

    }

    /**
     * Only one listener is kept and a later call replaces it; null turns the callback off, since
     * onTick checks for it.
     */
    public TimeCountDownLayout setOnFinishListener(OnCountDownFinishListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 计算时、分、秒中需要翻页的部分
     */
    int computeFlipFlags(int hours, int minutes, int seconds) {
        int flags = 0;

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        // Example: last shown 1:00:00 and now 0:59:59, so all three differ and flags is 1 | 16 |
        // 256 = 273; going from 0:59:59 to 0:59:58 gives only 1.
        if (hours != previousHour) {
            flags |= hourFlipMask;
        }

        if (minutes != previousMinute) {
            flags |= minuteFlipMask;
        }

        if (seconds != previousSecond) {
            flags |= secondFlipMask;
        }

        // On the first call all three bits are set whatever the comparison gave, because the
        // previous fields start at 0 and nothing has been shown yet.
        if (firstRun) {
            firstRun = false;
            flags = secondFlipMask | minuteFlipMask | hourFlipMask;
        }

        return flags;
    }

    /**
     * 将数值的十位与个位分开
     */
    private void splitDigits(int hours, int minutes, int seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        // Only the last two digits of each field are kept: 125 hours gives tens 2 and ones 5.
        hoursOnes = hours % 10;
        hoursTens = (hours / 10) % 10;
        minuteOnes = minutes % 10;
        minuteTens = (minutes / 10) % 10;
        secondOnes = seconds % 10;
        secondTens = (seconds / 10) % 10;
    }

    /**
     * 更新翻页显示
     */
    private void updateDisplay() {

        // When nothing changed since the last draw, no view is rebuilt.
        int flipFlags = computeFlipFlags(hours, minutes, seconds);
        if (flipFlags == 0)
            return;

        Bitmap b = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.save();

        splitDigits(hours, minutes, seconds);

        // Order matters: each show method removes its view and adds a fresh one at the end of the
        // LinearLayout, so calling hour, minute, second in turn keeps that left-to-right order
        // when all three change.
        showHourFlip(flipFlags);
        showMinuteFlip(flipFlags);
        showSecondFlip(flipFlags);

        // Rebuilt from the split digits rather than the fields, so the previous values hold only
        // the last two digits, which is what the show methods read for the old halves.
        previousHour = hoursTens * 10 + hoursOnes;
        previousMinute = minuteTens * 10 + minuteOnes;
        previousSecond = secondTens * 10 + secondOnes;

        b.recycle();
        invalidate();

    }

    private void showSecondFlip(int flipFlags) {
        // A fresh view is inflated on every flip; removing the old one first keeps at most one
        // seconds view as a child.
        if ((flipFlags & (secondFlipMask)) == secondFlipMask) {
            if (secondView != null) {
                this.removeView(secondView);
            }

            secondView = View.inflate(context, R.layout.pageturning_s, null);

            // Sized from the screen, not the parent: width is screen width / 16 * 3 in integer
            // steps, e.g. 1080 px gives 67 * 3 = 201, and height is screen height / 12.
            this.addView(secondView, NumberUtil.getScreenWidth(context) / 16 * 3, NumberUtil.getScreenHeight(context) / 12);

            int newTensRes = getResourceId(imagePrefix + secondTens, "drawable");
            int newOnesRes = getResourceId(imagePrefix + secondOnes, "drawable");
            // Dir 1 and 3 are the top and bottom halves of the new pair, 2 and 4 those of the old
            // pair; the old digits come from previousSecond, which is 0 before the first draw, so
            // the first flip shows 00 as the old value.
            Uri newTopUri = createFlipImage(secondFlipMask, 1, newTensRes, newOnesRes); // new top
            ImageView newTopImage = (ImageView
                    )secondView.findViewById(R.id.topnewhalf_s);
            newTopImage.setImageURI(newTopUri);

            Uri newBottomUri = createFlipImage(secondFlipMask, 3, newTensRes, newOnesRes); // new bottom
            ImageView newBottomImage = (ImageView)secondView.findViewById(R.id.bottomnewhalf_s);
            newBottomImage.setImageURI(newBottomUri);

            int oldTensRes = getResourceId(imagePrefix + previousSecond / 10 % 10, "drawable");
            int oldOnesRes = getResourceId(imagePrefix + previousSecond % 10, "drawable");

            Uri oldTopUri = createFlipImage(secondFlipMask, 2, oldTensRes, oldOnesRes); // old top
            ImageView oldTopImage = (ImageView) secondView.findViewById(R.id.topoldhalf_s);
            oldTopImage.setImageURI(oldTopUri);

            Uri oldBottomUri = createFlipImage(secondFlipMask, 4, oldTensRes, oldOnesRes); // old bottom
            ImageView oldBottomImage = (ImageView)secondView.findViewById(R.id.bottomoldhalf_s);
            oldBottomImage.setImageURI(oldBottomUri);

        }
    }

    private void showMinuteFlip(int flipFlags) {
        if ((flipFlags & (minuteFlipMask)) == minuteFlipMask) {
            if (minuteView != null) {
                this.removeView(minuteView);
            }

            minuteView = View.inflate(context, R.layout.pageturning_m, null);
            ImageView im_maohao = (ImageView) minuteView.findViewById(R.id.im_maohao);
            // The separator is the drawable named by the bare prefix, nw_yellow_ by default.
            im_maohao.setImageResource(getResourceId(imagePrefix, "drawable"));

            // Minutes and hours use screen width / 12 * 3, e.g. 1080 px gives 270, wider than the
            // seconds view's / 16 * 3.
            this.addView(minuteView, NumberUtil.getScreenWidth(context) / 12 * 3, NumberUtil.getScreenHeight(context) / 12);

            int newTensRes = getResourceId(imagePrefix + minuteTens, "drawable");
            int newOnesRes = getResourceId(imagePrefix + minuteOnes, "drawable");
            Uri newTopUri = createFlipImage(minuteFlipMask, 1, newTensRes, newOnesRes); // new top
            ImageView newTopImage = (ImageView)minuteView.findViewById(R.id.topnewhalf_m);
            newTopImage.setImageURI(newTopUri);

            Uri newBottomUri = createFlipImage(minuteFlipMask, 3, newTensRes, newOnesRes); // new bottom
            ImageView newBottomImage = (ImageView)minuteView.findViewById(R.id.bottomnewhalf_m);
            newBottomImage.setImageURI(newBottomUri);

            // Old digits come from previousMinute, set at the end of the last updateDisplay.
            int oldTensRes = getResourceId(imagePrefix + previousMinute / 10 % 10, "drawable");
            int oldOnesRes = getResourceId(imagePrefix + previousMinute % 10, "drawable");

            Uri oldTopUri = createFlipImage(minuteFlipMask, 2, oldTensRes, oldOnesRes); // old top
            ImageView oldTopImage = (ImageView)minuteView.findViewById(R.id.topoldhalf_m);
            oldTopImage.setImageURI(oldTopUri);

            Uri oldBottomUri = createFlipImage(minuteFlipMask, 4, oldTensRes, oldOnesRes); // old bottom
            ImageView oldBottomImage = (ImageView)minuteView.findViewById(R.id.bottomoldhalf_m);
            oldBottomImage.setImageURI(oldBottomUri);
        }
    }

    /**
     * Same steps as showMinuteFlip, using the hour layout, its ids, the hour digits and
     * previousHour.
     */
    private void showHourFlip(int flipFlags) {
        if ((flipFlags & (hourFlipMask)) == hourFlipMask) {
            if (hourView != null) {
                this.removeView(hourView);
            }

            hourView = View.inflate(context, R.layout.pageturning_h, null);
            ImageView im_maohao = (ImageView) hourView.findViewById(R.id.im_maohao);
            im_maohao.setImageResource(getResourceId(imagePrefix, "drawable"));

            this.addView(hourView, NumberUtil.getScreenWidth(context) / 12 * 3, NumberUtil.getScreenHeight(context) / 12);

            int newTensRes = getResourceId(imagePrefix + hoursTens, "drawable");
            int newOnesRes = getResourceId(imagePrefix + hoursOnes, "drawable");
            Uri newTopUri = createFlipImage(hourFlipMask, 1, newTensRes, newOnesRes); // new top
            ImageView newTopImage = (ImageView) hourView.findViewById(R.id.topnewhalf_h);
            newTopImage.setImageURI(newTopUri);

            Uri newBottomUri = createFlipImage(hourFlipMask, 3, newTensRes, newOnesRes); // new bottom
            ImageView newBottomImage = (ImageView)hourView.findViewById(R.id.bottomnewhalf_h);
            newBottomImage.setImageURI(newBottomUri);

            int oldTensRes = getResourceId(imagePrefix + previousHour / 10 % 10, "drawable");
            int oldOnesRes = getResourceId(imagePrefix + previousHour % 10, "drawable");

            Uri oldTopUri = createFlipImage(hourFlipMask, 2, oldTensRes, oldOnesRes); // old top
            ImageView oldTopImage = (ImageView)hourView.findViewById(R.id.topoldhalf_h);
            oldTopImage.setImageURI(oldTopUri);

            Uri oldBottomUri = createFlipImage(hourFlipMask, 4, oldTensRes,
                    oldOnesRes); // old bottom
            ImageView oldBottomImage = (ImageView)hourView.findViewById(R.id.bottomoldhalf_h);
            oldBottomImage.setImageURI(oldBottomUri);
        }
    }

    private int getResourceId(String name, String defType) {
        // getIdentifier returns 0 when no resource matches, so a missing digit drawable fails here
        // with NotFoundException instead of passing 0 to decodeResource or setImageResource; the
        // second lookup repeats the search to return the id.
        if (context.getResources().getIdentifier(name, defType, context.getPackageName()) == 0) {
            throw new Resources.NotFoundException("缺少倒计时图片，或倒计时图片不符合图片命名规则");
        }

        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    // 重点代码
    private Uri createFlipImage(int flag, int dir, int topRes, int bottomRes) {
        // Builds one half-card: flag picks the unit for the file name, dir picks the half, topRes
        // is drawn as the tens digit and bottomRes as the ones digit.
        Bitmap flipBitmap = null; // 创建Bitmap对象

        // A bitmap decoded from resources is immutable, so a mutable ARGB_8888 copy is needed
        // before a Canvas can draw on it.
        Bitmap b = (BitmapFactory.decodeResource(context.getResources(), R.drawable.count_down_bg)).copy(
                Bitmap.Config.ARGB_8888, true); // 将背景图片copy一份可编辑的

        Canvas c = new Canvas(b); // 构造一个画布
        PaintFlagsDrawFilter pfd =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); // 设置抗锯齿
        c.setDrawFilter(pfd);

        // 拿到十位数字的图片画在背景图片左侧，Rect(left, top, right, bottom)分别为左、上、右、下边界
        Bitmap topBitmap = BitmapFactory.decodeResource(context.getResources(), topRes);
        Rect mSrcRectTop = new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());
        Rect mDestRectTop =
                new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());
        c.drawBitmap(topBitmap, mSrcRectTop, mDestRectTop, null);

        // 拿到个位数字的图片画在十位数字的右侧
        Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(),
                bottomRes);
        Rect mSrcRectBottom = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
        // The ones digit starts at x = tens width, so both digits sit side by side from the
        // top-left corner at their own size; e.g. two 40 px wide digits cover x 0–40 and 40–80.
        Rect mDestRectBottom = new Rect(topBitmap.getWidth(), 0,
                topBitmap.getWidth() + bottomBitmap.getWidth(),
                bottomBitmap.getHeight());
        c.drawBitmap(bottomBitmap, mSrcRectBottom, mDestRectBottom, null);

        // Dirs 1 and 2 take rows from 0 for height / 2 rows, 3 and 4 start at height / 2; a 200 px
        // background gives rows 0–99 and 100–199, while a 201 px one gives 0–99 and 100–199,
        // leaving out the last row.
        if (dir == 1) { // top new
            flipBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight() / 2);

        } else if (dir == 2) { // top old
            flipBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight() / 2);

        } else if (dir == 3) { // bottom new
            flipBitmap = Bitmap.createBitmap(b, 0, b.getHeight() / 2, b.getWidth(), b.getHeight() / 2);

        } else if (dir == 4) { // bottom old
            flipBitmap = Bitmap.createBitmap(b, 0, b.getHeight() / 2, b.getWidth(),
                    b.getHeight() / 2);

        }

        // Save failures are only logged; the Uri below is still returned even if no file was
        // written.
        String flipImageName = flipImageName(flag, dir);
        try {
            saveBitmap(flipBitmap, flipImageName);
        } catch (Exception e1) {
            AppLog.logException("", e1);
        }

        flipBitmap.recycle();
        flipBitmap = null;

        // Built from the files-dir path and the fixed name, so each unit and half reuses one file
        // that every flip overwrites.
        Uri fileUri = Uri.parse(context.getFilesDir() + "/" + flipImageName);

        b.recycle();
        b = null;

        return fileUri;
    }

    /**
     * Deletes any earlier file of this name, then writes the bitmap as PNG to the app's private
     * files dir; the quality of 100 has no effect, since PNG is lossless.
     */
    protected void saveBitmap(Bitmap bitmap, String filename) throws Exception {
        FileOutputStream imageOut;
            context.deleteFile(filename);
            imageOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageOut);
            imageOut.flush();
            imageOut.close();

    }

    /**
     * Yields names such as second1_3.png for the bottom half of the new seconds pair, so the three
     * units and four dirs map to twelve file names.
     */
    private String flipImageName(int flag, int dir) {
        StringBuilder name = new StringBuilder("");
        switch (flag) {
            case secondFlipMask:
                name.append("second");
                break;
            case minuteFlipMask:
                name.append("minute");
                break;
            case hourFlipMask:
                name.append("hour");
                break;
            default:
                name.append((String) null);
                break;
        }

        name.append(String.format("1_%d.png", dir));
        return name.toString();
    }

    /**
     * Counts down one second with borrow: 1:00:00 becomes 0:59:59 and 0:05:00 becomes 0:04:59;
     * hours never go below 0.
     */
    private void decrementTime() {
        if (seconds == 0) {
            seconds = 59;
            if (minutes == 0) {
                minutes = 59;
                if (hours == 0) {
                    hours = 0;
                } else {
                    hours -= 1;
                }
                hours = hours;
            } else {
                minutes -= 1;
            }
        } else {
            seconds -= 1;
        }
    }

    /**
     * Created with the view, so it is bound to the looper of the thread that built it; Timer
     * messages are handled there, which lets onTick touch views, and every message, whatever its
     * what, runs one tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onTick();
        }
    };

    /**
     * Called from onTick on the handler's thread after the 0:00:00 frame is drawn and the timer
     * cancelled.
     */
    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
