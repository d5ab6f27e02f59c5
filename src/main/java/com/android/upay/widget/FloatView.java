/*
 * Shows a draggable floating button in a system overlay window, with two panels on either side
 * that hold person-center and customer-service buttons. The inner FloatButton writes raw touch
 * coordinates into the shared fields x, y, dirX, dirY and startX. updateViewPosition reads those
 * fields to move the window through the WindowManager, and the click listener reads them to tell a
 * tap from a drag. A tap opens the panel on the side facing the screen center, and a panel button
 * opens an activity with page-specific extras. A two-second timer fades the button to a
 * translucent icon after each release or collapse.
 */
package com.android.upay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.upay.util.UQUtils;
import com.android.upay.view.user.RecoverPwActivity;

/**
 * 悬浮框
 */
public class FloatView extends LinearLayout {

	/** 系统窗口管理器 */
	private WindowManager manager = null;
	/** 窗口参数 */
	private WindowManager.LayoutParams wmParams = null;

	/** 是否展开显示其他功能按钮 */
	private boolean isShowCenter = false;

	// 界面布局
	/** 个人中心 */
	private Button btn_left_person;
	 /** 客服中心*/
	private Button btn_left_customer;
	 /** 浮框*/
	private Button btn_float;
	 /** 个人中心*/
	private Button btn_right_person;
	 /** 客服中心*/
	private Button btn_right_customer;
	 /** 缺省，默认*/
	private Drawable dra_float_default;
	 /** 透明*/
	private Drawable dra_float_default_trans;
	 
	 /** 缺省，默认*/
	private Drawable dra_float_default_left;
	 
	 /** 透明*/
	private Drawable dra_float_default_left_trans;
	 
	 /** 展开左侧布局时的图标*/
	private Drawable dra_float_left;
	 /** 展开右侧布局时的图标*/
	private Drawable dra_float_right;
	 /** 所属Activity*/
	private Activity activity;
	
	/** inflactor*/
	private LayoutInflater inflater;
	/**左布局变量*/
	private LinearLayout layout_left;
	/**右布局变量*/
	private LinearLayout layout_right;
	/** 触摸点x坐标*/
	private float x = 0.0f;
	/** 触摸点y坐标*/
	private float y = 0.0f;
	
	/**
	 * Raw X at the last press, without the 25 px shift applied to y; it is compared with x to
	 * measure how far the finger has travelled.
	 */
	private float dirX = 0.0f;
	
	/**
	 * Raw Y at the last press, unshifted, so with no movement y - dirY is -25, which stays under
	 * both the 30 and 50 px thresholds.
	 */
	private float dirY = 0.0f;
	
	/** 按下时视图内的y坐标*/
	public float startY = 0.0f;
	/**
	 * Touch X inside the button at press time, subtracted when moving so the button keeps the same
	 * offset under the finger; reset to 0 on release.
	 */
	private float startX = 0.0f;
	
	/** 屏幕宽度像素*/
	private float screenWidth = 0.0f;
	
	/** 屏幕高度像素*/
	private float screenHeight = 0.0f;
	
	/** 非中心布局显示布局属性对象*/
	private LinearLayout.LayoutParams rowParams = new LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * 浮动窗口按键监听器
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The float button counts as clicked only if the finger ended within 50 px of the
			// press on both axes; pressing at x=100 and releasing at x=170 gives 70 > 50, so a
			// drag never toggles the panels.
			if (v.equals(btn_float)) {
				// 拖动距离过大时不视为点击
				if(Math.abs(x-dirX)>50||Math.abs(y-dirY)>50){
					return;
				}
				changeFloat(v);
			} else if (v.equals(btn_left_customer)||v.equals(btn_right_customer)) {
				openCustomer();
			} else if (v.equals(btn_left_person)||v.equals(btn_right_person)) {
				openPerson();
			}
		}
	};
	
	/**
	 * 透明时间定时器。
	 */
	CountDownTimer timer = new CountDownTimer(2000, 1000){

		// Ticks every second but does nothing; only the finish after 2000 ms matters.
		@Override
		public void onTick(long millisUntilFinished) {
		}
		
		@Override
		public void onFinish() {
			// Picks the translucent icon for the current side unless the timer was cancelled
			// first.
			setFloatTransIcon();
		}
		
	};
	
	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException;
	 * init must run before addView because addView attaches the views init creates.
	 */
	public FloatView(Context context) {
		super(context);
		this.activity=(Activity) context;
		init(context);
		addView();
	}

	/**
	 * 初始化窗口参数。
	 * @param context
	 */
	public void init(Context context) 
	{
		// The manager must be set before any getDistance call, because getDistance reads display
		// metrics from it.
		manager = (WindowManager)context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);

		wmParams = new WindowManager.LayoutParams();

		// TYPE_PHONE places the view in its own system-level window above application windows.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;

		wmParams.format = PixelFormat.RGBA_8888;

		// Not focusable, so key input keeps going to the window underneath; FLAG_LAYOUT_NO_LIMITS
		// lets the window extend past the screen edges.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		wmParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

		wmParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

		wmParams.alpha = 1.0f;

		wmParams. gravity = Gravity.LEFT;// 指定窗口显示位置

		// A negative offset from the left edge, scaled from 480 dpi; at 240 dpi it becomes -400
		// px.
		wmParams.x = getDistance(-800);// 指定窗口显示位置
		// With no vertical gravity the window is centered vertically, so y is an offset from the
		// screen's middle.
		wmParams.y = 0;// 指定窗口显示位置

		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;

		
		DisplayMetrics m = new DisplayMetrics();

		manager.getDefaultDisplay().getMetrics(m);
		// Screen size in pixels bounds dragging and decides which half the button is on.
		screenHeight = manager.getDefaultDisplay().getHeight();
		
		screenWidth = manager.getDefaultDisplay().getWidth();
		dra_float_left=CusRes.getInstance(context).getResDrawable("uq_float_center_left");
		dra_float_right=CusRes.getIns().getResDrawable("uq_float_center_right");
		dra_float_default=CusRes.getIns().getResDrawable("uq_float");
		
		dra_float_default_left=CusRes.getIns().getResDrawable("uq_float_left");
		
		dra_float_default_trans=CusRes.getIns().getResDrawable("uq_float_trans");
		dra_float_default_left_trans=CusRes.getIns().getResDrawable("uq_float_left_trans");
		
		btn_float = new FloatButton(context);
	    btn_float.setBackgroundDrawable(dra_float_default);
		inflater = LayoutInflater.from(context);
		int id=CusRes.getInstance(context).getResLayoutId("uq_floatleft");
		// The panels are inflated without a parent; their layout params are supplied when they are
		// added in addView.
		layout_left = (LinearLayout) inflater.inflate(id, null);
		id=CusRes.getIns().getResLayoutId("uq_floatright");
		layout_right = (LinearLayout) inflater.inflate(id, null);
		
		// The buttons are found by tag, so the layouts must carry these exact tags, or the
		// listener setup in addView gets null.
		btn_left_person = (Button) layout_left.findViewWithTag("uq_btn_person_left");
		btn_left_customer = (Button) layout_left.findViewWithTag("uq_btn_customer_left");
		
		btn_right_person = (Button) layout_right.findViewWithTag("uq_btn_person_right");
		btn_right_customer = (Button) layout_right.findViewWithTag("uq_btn_customer_right");
		
		
		// Boolean resources decide whether the person and customer buttons appear; GONE hides each
		// from both panels at once.
		id=CusRes.getIns().getResBooleanId("uq_persion_center");
		boolean showPerson=getResources().getBoolean(id);
		id=CusRes.getIns().getResBooleanId("uq_customer");
		boolean showCustomer=getResources().getBoolean(id);
		
		if(!showPerson){
			btn_left_person.setVisibility(View.GONE);
			btn_right_person.setVisibility(View.GONE);
		}
		if(!showCustomer){
			btn_left_customer.setVisibility(View.GONE);
			btn_right_customer.setVisibility(View.GONE);
		}
		
		// The left panel stays INVISIBLE rather than GONE, so its width is still reserved left of
		// the button, which is why updateViewPosition subtracts that width; the right panel takes
		// no space.
		layout_left.setVisibility(View.INVISIBLE);
		layout_right.setVisibility(View.GONE);
		this.setGravity(Gravity.CENTER);
	}

	@Override
	public void setOrientation(int orientation)
	{
		// The argument is ignored so the panels always sit beside the button.
		super.setOrientation(LinearLayout.HORIZONTAL);
	}
	
	/**
	 * 添加图标到窗口
	 */
	public void addView() {
		// Children are added left panel, button, right panel; the left panel has weight 1 and
		// right gravity so its buttons hug the float button.
		rowParams.gravity=Gravity.LEFT | Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams left_p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		left_p.gravity=Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		left_p.weight=1;
		this.addView(layout_left, left_p);
		this.addView(btn_float, rowParams);
		this.addView(layout_right, rowParams);
		btn_float.setOnClickListener(onClickListener);
		btn_left_customer.setOnClickListener(onClickListener);
		btn_left_person.setOnClickListener(onClickListener);
		btn_right_customer.setOnClickListener(onClickListener);
		btn_right_person.setOnClickListener(onClickListener);
		timer.start();
	}

	/**
	 * 点击浮动窗口触发事件
	 * @param v 被点击的浮框按钮
	 */
	public void changeFloat(View v)
	{
		// Cancelled so a pending fade cannot overwrite the icon chosen here.
		timer.cancel();
		setFloatIcon();
		// Collapsing hides both panels and restarts the fade countdown.
		if (isShowCenter) {
			layout_left.setVisibility(View.INVISIBLE);
			layout_right.setVisibility(View.GONE);
			timer.start();
		} else {
			// The panel opens toward the wider side: on a 1080 px screen a touch at x=200 is under
			// 540, so the right panel opens.
			if (x < screenWidth / 2.0f) {
				v.setBackgroundDrawable(dra_float_right);
				layout_right.setVisibility(View.VISIBLE);
				layout_left.setVisibility(View.INVISIBLE);
			} else {
				v.setBackgroundDrawable(dra_float_left);
				layout_left.setVisibility(View.VISIBLE);
				layout_right.setVisibility(View.GONE);
			}
		}
		// The flag flips after either branch, so consecutive taps alternate between expand and
		// collapse.
		isShowCenter = !isShowCenter;
	}

	/**
	 * 客服中心。
	 */
	public void openCustomer(){
		// openCustomer and openPerson open the same activity and differ only in the second array.
		UQUtils.openActivity(activity, RecoverPwActivity.class,new String[]{Constants.UQ_HTML_URL,"flag",Constants.UQ_EXTRA01} , 
				new String[]{Constants.URL_HTML_URL_CUSTOMER,Constants.UQ_URL_FLAG_CUSTOMER,"uq_txt_customer_certer"}, null);
	}
	
	/**
	 * 个人中心。
	 */
	public void openPerson() {
		UQUtils.openActivity(activity, RecoverPwActivity.class,new String[]{Constants.UQ_HTML_URL,"flag",Constants.UQ_EXTRA01} , 
				new String[]{Constants.URL_HTML_URL_PSERSION,Constants.UQ_URL_FLAG_PSERSION,"uq_txt_user_center"}, null);
	}
    
	/** 
     * 用于更新xy坐标，即更新视图位置。  
     */  
    private void updateViewPosition(){  
    	//更新浮动窗口位置参数  
		
		if(Math.abs(x-dirX)<30.0f&&Math.abs(y-dirY)<30.0f){
			// Reached while the finger is within 30 px of the press on both axes.
			Logger.d("非移动事件");
			// ACTION_UP goes through this too, so a short tap leaves the window where it is.
			return;
		}
		// Leftward moves are refused when x < 60, and rightward moves when within 100
		// density-scaled px of the right edge; direction is measured against the press point, not
		// the previous event.
		if((x<60)&&(x-dirX<0)||(x-dirX>0)&&(screenWidth-x<getDistance(100))){
			return ;
		}
		
		// Same check vertically, with 90 px at the top; any refusal skips both axes, so the window
		// does not move at all.
		if((y<90)&&(y-dirY<0)||(y-dirY>0)&&(screenHeight-y<getDistance(100))){
			return ;
		}
		
        // Window left = finger X minus the finger's offset in the button minus the reserved
        // left-panel width; x=500, startX=40 and a 300 px panel give 160.
        wmParams.x = (int) (x - startX - layout_left.getWidth());
        // Relative to the vertical center: on a 1920 px tall screen y=400 gives -560.
        wmParams.y = (int) (y - screenHeight/2);
        
        // Dragging collapses an open panel and restores the plain icon before moving.
        if(isShowCenter){
			layout_left.setVisibility(View.INVISIBLE);
			layout_right.setVisibility(View.GONE);
			btn_float.setBackgroundDrawable(dra_float_default);
        	isShowCenter = !isShowCenter;
        }
        setFloatIcon();
    	// Works only after the view has been added to this window manager.
    	manager.updateViewLayout(this, wmParams);  
	}  
    
	/**
	 * 根据当前位置设置图标。
	 */
	public void setFloatIcon(){
    	// A finger in the right half gets the left-facing icon.
    	if(2*x>screenWidth){
    		btn_float.setBackgroundDrawable(dra_float_default_left);
		}
		else{
			btn_float.setBackgroundDrawable(dra_float_default);
		}
	}
	
	/**
	 * 根据当前位置设置各透明图标。
	 */
	public void setFloatTransIcon(){
    	if(2*x>screenWidth){
    		btn_float.setBackgroundDrawable(dra_float_default_left_trans);
		}
		else{
			btn_float.setBackgroundDrawable(dra_float_default_trans);
		}
	}
	
    /**
     * 图标容器，用于处理点击事件。
     */
    class FloatButton extends Button{

		public FloatButton(Context context) {
			super(context);
		}    	
    	
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// x and y are set before the switch so the click listener and updateViewPosition see
			// the latest point.
			x = event.getRawX();  
			y = event.getRawY()-25;  
        
				   //触控类型  
			        switch (event.getAction()) {  
			        // The press records both the raw screen point and the offset inside the
			        // button.
			        case MotionEvent.ACTION_DOWN:  
			            dirX = event.getRawX();  
			            dirY = event.getRawY();
			            startY=event.getY();
			            
			            startX=event.getX();
			            break;  
			        case MotionEvent.ACTION_MOVE:  
			            updateViewPosition() ;  
			            break;  
			              
			        // The release does a final move, clears the in-button offsets and restarts the
			        // fade timer.
			        case MotionEvent.ACTION_UP:  
			        	updateViewPosition();
			        	startX=startY=0;
			        	timer.start();
			            break;  
			        }  
			        // Passing the event on keeps Button's own click handling, which fires
			        // onClickListener after the release.
			        return super.onTouchEvent(event);  

		}

    }

    /**
     * Scales a pixel length given for 480 dpi to the current density with integer division: 100 at
     * 320 dpi gives 32000/480 = 66.
     */
    public int getDistance(int distanceAt480dpi){
    	DisplayMetrics displayMetrics =new DisplayMetrics();

    	manager.getDefaultDisplay().getMetrics(displayMetrics);
    	
    	return distanceAt480dpi*displayMetrics.densityDpi/480;
    }
	/**
	 * FloatViewWidget passes these params when adding the window; updateViewPosition changes this
	 * same object.
	 */
	public WindowManager.LayoutParams getWmParams() {
		return wmParams;
	}
	public void setWmParams(WindowManager.LayoutParams wmParams) {
		this.wmParams = wmParams;
	}
}
