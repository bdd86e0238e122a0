/*
 * A drag check the user must pass before going on to the registration-code screen. The balloon is
 * placed at a random offset once the window first gets focus and its views have sizes. Touch moves
 * it with clamped layout() calls and records its two bottom corners. On release, it checks whether
 * a corner lies inside the person image. If one does, the balloon flies there, swings, and a
 * dialog forwards the phone number and invitation code from this activity's intent.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.reactive.activity.AppRegistCodeActivity;

import java.util.Random;

public class FigureVerificationActivity extends BaseMXActivity implements
		View.OnTouchListener {

	@ViewInject(R.id.iv_person) private ImageView personView;
	@ViewInject(R.id.iv_balloons) private ImageView balloonView;
	/**
	 * Static, and written only by placeBalloonRandomly. Every clamp in onTouch and
	 * flyBalloonToPerson relies on that method having run first.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private int personHeight;
	private int personWidth;
	private int touchDownX;
	private int touchDownY;

	int balloonLeft;
	int balloonTop;
	int balloonRight;
	int balloonBottom;
	private int prevLeft;
	private int prevTop;
	// 当前左下角x
	private int cornerLeftX;
	// 当前左下角y
	private int cornerLeftY;
	// 当前右下角x
	private int cornerRightX;
	// 当前右下角y
	private int cornerRightY;

	private int balloonHeight;
	private int balloonWidth;

	private String phoneNumber;
	private String invitationCode;
	
	/**
	 * One-shot gate: the first focus change consumes it, so the balloon is placed once and later
	 * focus changes leave it where the user dragged it.
	 */
	private boolean animationStarted = true;

	@Override
	public int setLayoutResId() {
		return R.layout.activity_figure_verification;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("操作验证");
		
		balloonView.setOnTouchListener(this);
	}

	@Override
	public void loadData() {
		phoneNumber = getIntent().getExtras().getString("phone_number");
		invitationCode = getIntent().getExtras().getString("invitation_code");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs here rather than in initView because getWidth/getHeight return 0 until layout has
		// happened.
		if(animationStarted){
			animationStarted = false;
			placeBalloonRandomly();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 开始的地方
			touchDownX = (int) event.getRawX();
			touchDownY = (int) event.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			// 移动到的位置
			personWidth = personView.getWidth();
			personHeight = personView.getHeight();
			int personLeft = personView.getLeft();
			int personTop = personView.getTop();
			boolean releaseToPerson = false;

			// The release counts only if a bottom corner lies strictly inside the person's bounds.
			// For example, a corner at x 300 with the person spanning 200..400 passes, but x
			// exactly 200 does not.
			if (cornerLeftX > personLeft
					&& cornerLeftX < (personLeft + personWidth)) {
				if (cornerLeftY > personTop
						&& cornerLeftY < (personTop + personHeight)) {
					releaseToPerson = true;
				}
			}

			if (cornerRightX > personLeft
					&& cornerRightX < (personLeft + personWidth)) {
				if (cornerRightY > personTop
						&& cornerRightY < (personTop + personHeight)) {
					releaseToPerson = true;
				}
			}

			if (releaseToPerson) {
				flyBalloonToPerson();
			}else {
				Toast.makeText(this, "请拖动气球放回我手里哦！", 0).show();
			}

			break;

		case MotionEvent.ACTION_MOVE:
			balloonWidth = balloonView.getWidth();
			balloonHeight = balloonView.getHeight();
			// The offset is measured from the previous move event, not the first touch, because
			// touchDownX/Y are reset below after each layout.
			int offsetX = (int) event.getRawX() - touchDownX;
			int offsetY = (int) event.getRawY() - touchDownY;

			balloonLeft = balloonView.getLeft() + offsetX;
			balloonTop = balloonView.getTop() + offsetY;
			balloonRight = balloonView.getRight() + offsetX;
			balloonBottom = balloonView.getBottom() + offsetY;

			// Each clamp keeps the width or height unchanged by recomputing the opposite edge, so
			// the balloon stops at the edge instead of shrinking.
			if (balloonLeft < 0) {
				balloonLeft = 0;
				balloonRight = balloonLeft + balloonWidth;
			}

			if (balloonRight > screenWidth) {
				balloonRight = screenWidth;
				balloonLeft = balloonRight - balloonWidth;
			}

			if (balloonTop < 0) {
				balloonTop = 0;
				balloonBottom = balloonTop + balloonHeight;
			}

			if (balloonBottom > screenHeight) {
				balloonBottom = screenHeight;
				balloonTop = balloonBottom - balloonHeight;
			}

			balloonView.layout(balloonLeft, balloonTop, balloonRight, balloonBottom);

			// Resetting the reference point makes the next ACTION_MOVE offset incremental.
			touchDownX = (int) event.getRawX();
			touchDownY = (int) event.getRawY();

			prevLeft = balloonLeft;
			prevTop = balloonTop;

			// Bottom corners from the clamped position. For example, left 100, top 200 and size
			// 80×120 give a left corner of (100,320) and a right corner of (180,320).
			cornerLeftX = balloonLeft;
			cornerLeftY = balloonTop + balloonHeight;
			cornerRightX = balloonLeft + balloonWidth;
			cornerRightY = balloonTop + balloonHeight;

			break;

		}

		return false;
	}

	private void placeBalloonRandomly(){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		// The usable height is the display height minus 88 pixels, and this value bounds both
		// placement and dragging.
		screenHeight = metrics.heightPixels - 88;

		balloonWidth = balloonView.getWidth();
		balloonHeight = balloonView.getHeight();
		personWidth = personView.getWidth();
		personHeight = personView.getHeight();

		RelativeLayout.LayoutParams balloonParams = (RelativeLayout.LayoutParams) balloonView
				.getLayoutParams();

		Random rand = new Random();
		int maxRightSpace = screenWidth - balloonWidth;
		int maxBottomSpace = screenHeight - personHeight - balloonHeight
				- 100;

		// nextInt(n) + 30 gives 30..n+29. With width 1080 and balloon 200, maxRightSpace is 880,
		// so x falls in 30..879. nextInt throws if its argument is not positive, so the screen
		// must be large enough for both ranges.
		int x = rand.nextInt(maxRightSpace - 30) + 30;
		int y = rand.nextInt(maxBottomSpace - 30) + 30;

		// Margins are set as (left 0, top y, right x, bottom 0), so y sets the top offset and x
		// the right offset.
		balloonParams.setMargins(0, y, x, 0);

		AppLog.logCategory3("球的上右边距：x==" + x + "y==" + y);
		AppLog.logCategory3("屏幕：宽=" + screenWidth + "高=" + screenHeight);
	}

	private void flyBalloonToPerson() {
		balloonLeft = balloonView.getLeft();
		balloonBottom = balloonView.getBottom();

		int top = personView.getTop();
		int right = personView.getRight();
		// 手开始的坐标
		int x = screenWidth - right
				+ (int) getResources().getDimension(R.dimen.figure_verification);
		int y = top + 130;

		int dx = x - balloonLeft;
		// Uses balloonTop as last stored by a drag, since only balloonLeft and balloonBottom are
		// re-read above. The target is 8 pixels below the balloon's bottom edge.
		int dy = y - (balloonTop + balloonHeight - 8);
		AppLog.logCategory3("手 x=" + x + "  y=" + y);
		AppLog.logCategory3("位移距离 x=" + dx + "  y=" + dy);
		// TranslateAnimation only moves the drawing, so the end listener commits the real position
		// with layout().
		TranslateAnimation ta = new TranslateAnimation(0, dx, 0, dy);
		ta.setInterpolator(new OvershootInterpolator());
		ta.setDuration(600);

		// Swings between -10 and 10 degrees around the balloon's bottom centre. Reverse mode with
		// 5 repeats gives 6 passes of 200 ms, about 1.2 s.
		RotateAnimation ra = new RotateAnimation(-10, 10, balloonView.getWidth() / 2, balloonView.getHeight());
		ra.setDuration(200);
		ra.setRepeatMode(Animation.REVERSE);// 设置重复模式
		ra.setRepeatCount(5);// 设置重复次数

		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Applies the same shift as the animation to the stored edges, then clamps them
				// like a drag so the committed layout stays on screen.
				balloonLeft += dx;
				balloonRight += dx;
				balloonTop += dy;
				balloonBottom += dy;
				if (balloonLeft < 0) {
					balloonLeft = 0;
					balloonRight = balloonLeft + balloonWidth;
				}

				if (balloonRight > screenWidth) {
					balloonRight = screenWidth;
					balloonLeft = balloonRight - balloonWidth;
				}

				if (balloonTop < 0) {
					balloonTop = 0;
					balloonBottom = balloonTop + balloonHeight;
				}

				if (balloonBottom > screenHeight) {
					balloonBottom = screenHeight;
					balloonTop = balloonBottom - balloonHeight;
				}

				balloonView.layout(balloonLeft, balloonTop, balloonRight,
						balloonBottom);
				// 到达手中后开始摇动
				balloonView.startAnimation(ra);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		ra.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				balloonView.clearAnimation();

				// The swing's end triggers the success dialog. Its callback stores the phone
				// number in app, passes both extras on, and finishes this screen so it leaves the
				// back stack.
				DialogUtils.showHalfTransparentAlias(FigureVerificationActivity.this, 123, R.drawable.certifi, "验证成功", () -> {
						Intent intent = new Intent(FigureVerificationActivity.this, AppRegistCodeActivity.class);
						app.setPhoneNumber(phoneNumber);
						intent.putExtra("phone_number", phoneNumber);
						intent.putExtra("invitation_code", invitationCode);
						startActivity(intent);
						finish();
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		balloonView.startAnimation(ta);
	}
}
