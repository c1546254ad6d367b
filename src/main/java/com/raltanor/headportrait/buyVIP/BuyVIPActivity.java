/*
 * Shows the VIP purchase screen with buy and back buttons, whose click listeners and the
 * BuyVIPHandler receive this activity. onCreate saves the screen size to the shared ScreenSize
 * fields, with the status bar height removed. On screens wider than 500 pixels it scales the
 * bottom background to the full width. It then reads the saved user name, password and VIP
 * purchase state from preferences.
 */
package com.raltanor.headportrait.buyVIP;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.calnetec.display.ScreenSize;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.utils.PrefsUtil;

import java.lang.reflect.Field;

//购买VIP
public class BuyVIPActivity extends BaseActivity{
	
	static final String TAG = BuyVIPActivity.class.getSimpleName();
	public static BuyVIPActivity  instance =null;
	
	//头部layout
	private ImageView imageView;
	private ImageView buyButton;
	private ImageView backButton;
	
	public static String channelId = "360";
	//进度层  暂时不用到
	public ProgressDialog progressDialog = null;
	int bitmapWidth, bitmapHeight;						// 图片的实际宽高
	Bitmap bitmap = null;
	Bitmap scaledBitmap = null;
	String username = "";
	String userpass = "";
	String vipBuyState = "";
	PrefsUtil userPrefs = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName(BuyVIPActivity.class.getSimpleName());
		setContentView(R.layout.act_buyvip);
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		ScreenSize.width = dm.widthPixels;
		ScreenSize.height = dm.heightPixels;
		
		//获取系统状态栏的高度
		int statusBarHeight = 0;
		try {
			// The status bar height is read by reflection from the platform's internal dimension
			// class; if any step throws, the height stays 0 and the full screen height is kept.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			if(e1!=null)
				e1.printStackTrace();
		} 
		
		// ScreenSize is static, so every later reader sees this reduced height.
		ScreenSize.height = ScreenSize.height - statusBarHeight;
		
		instance = this;
				
		initViews();
		//适用于大屏手机
		if(ScreenSize.width > 500){
			Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.viparea_buy_bottom_bg);
			// The original size is stored before scaling because scaleHeight divides by these
			// fields.
			this.bitmapWidth = background.getWidth();// 获取图片的宽
			this.bitmapHeight = background.getHeight();// 获取图片的高
			scaledBitmap = Bitmap.createScaledBitmap(background, ScreenSize.width, scaleHeight(ScreenSize.width), true);
			imageView.setImageBitmap(scaledBitmap);
		}
		userPrefs = new PrefsUtil(this);
		username = userPrefs.getString("username");
		userpass = userPrefs.getString("userpass");
		vipBuyState = userPrefs.getString("vipbuystate");
	}
	
	public int scaleHeight(int width) {
		// Multiplying before dividing keeps precision in integer math: a 640x200 image at width
		// 720 gives 720*200/640 = 225. The result is only valid after the bitmap size fields are
		// set in onCreate.
		int height = width * this.bitmapHeight / this.bitmapWidth;// 这里计算出拉伸后的高。这里是根据留下图片原比例来计算取得的图片高
		return height;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews() {
		imageView = (ImageView) findViewById(R.id.buy_imageview);
		buyButton = (ImageView) findViewById(2131230836);
		backButton = (ImageView) findViewById(2131230802);
		backButton.setOnClickListener(new VipBackClickListener(this));
		buyButton.setOnClickListener(new VipBuyClickListener(this));
	}

	Handler handler = new BuyVIPHandler(this);
}
