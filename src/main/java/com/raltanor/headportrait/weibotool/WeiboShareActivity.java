/*
 * Compose screen for sharing text and an image to a microblog. It reads the static
 * ShareContext.shareInfo for the image path, default text and latitude, and the intent extras
 * "friends", "share_content" and "type". A counter shows how much of 140 remains, using a weighted
 * length. shareWeibo appends a fixed link to the typed text, cuts it to length and sends it by
 * shareType to one of three ShareContext methods. A friend name returned from another screen is
 * inserted at the cursor.
 */
package com.raltanor.headportrait.weibotool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.LogUtils;

import java.util.ArrayList;

public class WeiboShareActivity extends Activity {
	/**
	 * Used by updateCount only. The "/140" label and the cut in shareWeibo use their own literal
	 * 140, so changing this does not change them.
	 */
	public static int maxLength = 140;
	public static WeiboShareActivity instance = null;
	ArrayList friends = null;
	private Button shareButton = null;
	EditText contentInput = null;
	private TextView countText = null;
	private Button cancelButton = null;
	private ImageView previewImage = null;
	private Button addItemButton = null;
	String shareText = "";
	private int shareType = 0;
	private String shareContent = "";
	TextWatcher textWatcher = new ContentTextWatcher(WeiboShareActivity.this);
	int lastIndex = -1;
	/**
	 * The preview's longer side, in pixels, above which loadScaledBitmap subsamples.
	 */
	private int previewMaxSize = 100;

	public static WeiboShareActivity getInstance() {
		if (instance == null) {
			instance = new WeiboShareActivity();
		}
		return instance;
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.countbtn);
		contentInput = (EditText) findViewById(R.id.weibocontent);
		shareButton = (Button) findViewById(R.id.weibosharebtn);
		countText = (TextView) findViewById(R.id.limitlbl);
		previewImage = (ImageView) findViewById(R.id.previewimage);
		addItemButton = (Button) findViewById(R.id.newaddbtn);
		contentInput.setText(shareContent);
		// The preview is set only when shareInfo exists; otherwise the ImageView keeps its layout
		// content.
		if (null != ShareContext.shareInfo) {
			previewImage.setImageBitmap(loadScaledBitmap(ShareContext.shareInfo.getImagePath()));
		}
		addItemButton.setOnClickListener(new AtClickListener(
				WeiboShareActivity.this));
		shareButton.setOnClickListener(new EmojiClickListener(
				WeiboShareActivity.this));
		cancelButton.setOnClickListener(new ShareClickListener(
				WeiboShareActivity.this));
		// The start value uses the same weighted count as updateCount does after edits.
		updateCount();
		// Attached after setText, so the initial content does not trigger the watcher.
		contentInput.addTextChangedListener(textWatcher);
	}

	final void shareWeibo() {
		ShareContext sc = new ShareContext(WeiboShareActivity.this);
		// When shareInfo is null, nothing is sent.
		if (null != ShareContext.shareInfo) {
			String shareImagePath = ShareContext.shareInfo.getImagePath();
			shareText = contentInput.getText().toString();
			shareText = shareText
					+ "http://www.myapp.com/appdetail/a/10043958?g_f=990935";
			// This check counts plain chars, not the weighted length. Example: 130 typed chars
			// plus the link exceed 140, so only the first 139 chars are kept, and the link may be
			// cut.
			if (shareText.length() > 140) {
				shareText = shareText.substring(0, 139);
			}
			// Type 1 goes to shareToTencent and type 2 to shareToSina. Any other value, including
			// the default 0, goes to shareWithLatitude with the shareInfo latitude.
			switch (shareType) {
			case 1:
				sc.shareToTencent(shareText, shareImagePath);
				break;
			case 2:
				sc.shareToSina(shareText, shareImagePath);
				break;
			default:
				String shareSQPLatitude = ShareContext.shareInfo.getLatitude();
				sc.shareWithLatitude(shareText, shareImagePath, shareSQPLatitude);
				break;
			}
		}
	}

	/**
	 * Shows the weighted remaining count. Example: "abc中" weighs 0.5*3+1 = 2.5, which rounds to 3,
	 * giving "137/140". Once the text goes past the limit the number turns negative, for example
	 * 300 ASCII chars give "-10/140".
	 */
	final void updateCount() {
		countText.setText(String.valueOf(maxLength - getContentLength())
				+ "/140");
	}

	private long getContentLength() {
		String shareText = contentInput.getText().toString();
		long length = countWeiboLength(shareText);
		return length;
	}

	/** ASCII characters count as half a character, everything else as one. */
	private long countWeiboLength(CharSequence content) {
		double ch_len = 0;
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			// The bounds are exclusive, so char 0 and char 127 count as full characters. Each half
			// of a surrogate pair also counts as a full character.
			if ((c > 0) && (c < 127)) {
				ch_len += 0.5;
			} else {
				ch_len++;
			}
		}
		// Math.round rounds halves up, so an odd number of ASCII chars rounds the total up.
		return Math.round(ch_len);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public Bitmap loadScaledBitmap(String localFilePath) {
		Bitmap localBitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions into opts and decodes no pixels. If the file
		// cannot be decoded, outWidth and outHeight are -1, which takes a "<= previewMaxSize"
		// branch, and decodeFile then returns null.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localFilePath, opts);
		int imageWidth = opts.outWidth;
		int imageHeight = opts.outHeight;
		opts.inJustDecodeBounds = false;
		// The longer side chooses the scale, and a square image takes the height branch.
		if (imageWidth > imageHeight) {
			if (imageWidth <= previewMaxSize) {
				return BitmapFactory.decodeFile(localFilePath);
			}
			// Example: a 400x300 image gives scale 4, so the decoded bitmap is about 100x75. The
			// decoder may round inSampleSize down to a power of two.
			int scale = opts.outWidth / previewMaxSize;
			scale = scale > 0 ? scale : 1;
			LogUtils.debug("StartCartoonwoPay", "drawZoom", "  scale  " + scale
					+ "");
			opts.inSampleSize = scale;
			localBitmap = BitmapFactory.decodeFile(localFilePath, opts);
			LogUtils.debug("StartCartoonwoPay", "drawZoom",
					"  width  " + localBitmap.getWidth() + "--height  "
							+ localBitmap.getHeight() + "");
		} else {
			if (imageHeight <= previewMaxSize) {
				return BitmapFactory.decodeFile(localFilePath);
			}
			int scale = opts.outHeight / previewMaxSize;
			scale = scale > 0 ? scale : 1;
			LogUtils.debug("StartCartoonwoPay", "drawZoom", "  scale  " + scale
					+ "");
			opts.inSampleSize = scale;
			localBitmap = BitmapFactory.decodeFile(localFilePath, opts);
			LogUtils.debug("StartCartoonwoPay", "drawZoom",
					"  width  " + localBitmap.getWidth() + "--height  "
							+ localBitmap.getHeight() + "");
		}
		return localBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result where the request and result codes are both 80 and data is non-null is
		// handled. The name under "itemname" plus a space is inserted at the cursor.
		if (requestCode == 80
				&& resultCode == 80 && data != null) {
			String selectedFriendName = data.getStringExtra("itemname");
			int startSelection = contentInput.getSelectionStart();
			contentInput.getText().insert(startSelection,
					selectedFriendName + " ");

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weiboshare);
		instance = this;
		if (ShareContext.shareInfo != null) {
			// Concatenating with "" makes the value a String, so a null text becomes "null".
			// shareWeibo later overwrites shareText from the input.
			shareText = ShareContext.shareInfo.getText() + "";
		}
		Log.e("sinaShare", "onCreate");
		// Any exception is printed and swallowed. Missing extras read as null or 0. If "friends"
		// is missing, the views are set up first and only the log line fails.
		try {
			Intent intent = getIntent();
			friends = (ArrayList) intent.getSerializableExtra("friends");
			shareContent = intent.getStringExtra("share_content");
			// getIntExtra gives 0 when "type" is absent, which takes the default branch in shareWeibo.
			shareType = intent.getIntExtra("type", 0);
			initViews();
			Log.v("onCreate", "intimateFriendsList "
					+ friends.size());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checks identity so that destroying an older instance does not clear the field for a
		// newer one.
		if (instance == this) {
			instance = null;
		}
		if (shareButton != null) {
			shareButton = null;
		}
		if (shareButton != null) {
			shareButton = null;
		}
		if (contentInput != null) {
			contentInput = null;
		}
		if (countText != null) {
			countText = null;
		}
		if (cancelButton != null) {
			cancelButton = null;
		}
		if (this.previewImage != null) {
			this.previewImage = null;
		}
		if (addItemButton != null) {
			addItemButton = null;
		}
		if (friends != null) {
			if (friends.size() > 0) {
				for (int i = 0; i < friends.size(); i++) {
					friends.remove(i);
				}
			}
			friends = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
