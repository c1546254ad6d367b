/*
 * A FrameLayout that builds a message composer: a text field with a send button, above a paged
 * panel of saved GIF emoticons with a dot indicator under it. init inflates the layout and loads
 * GIF/icon pairs from the emoticon folder. It also wires listeners that pass GIF taps, sends and
 * field taps to a CommunityTextTipsClickListener. setActivity must be called before any
 * keyboard-height query, since the window, input manager and preferences come from it.
 * setKeyEmotionLayout must be called before the field is touched or setFocus or interceptBackPress
 * runs, because those use that layout without a null check.
 */
package com.raltanor.headportrait.community.customview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.customviews.KeyEmotionLayout;
import com.raltanor.headportrait.album.GifSaveTimeComparator;
import com.raltanor.headportrait.community.customview.adapter.CommunitySendMessageViewAdapter;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.emoticon.util.GifBean;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.search.EditTextWithDel;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.text.ColorFillIconView;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommunitySendMessageView extends FrameLayout {

	private Context mContext = null;
	private View mContentView;
	private InputMethodManager mInputManager;
	private Activity mActivity;

	private View view = null;
	private View c_empty_emoticon_layout;
	private List<ColorFillIconView> iconViews;
	private int orginalTextHeight = -1;
	protected int orginalTextContentHeight;
	private ViewPager mViewPager = null;
	/**
	 * Filled by loadGifFiles during construction and handed to the adapter as this same list.
	 */
	public ArrayList<GifBean> gifResourceMessages = new ArrayList<GifBean>();
	private CommunitySendMessageViewAdapter mAdapter = null;
	public EditTextWithDel et_edittext = null;
	private KeyEmotionLayout keyEmotionLayout;
	private RelativeLayout mAddpicLayout = null;
	private LinearLayout red_con;
	private TextView et_ok;
	private View mChat_container = null;

	private ImageView mIVAddpic;
	private View hideView = null;
	private boolean haveset = false;
	private SharedPreferences sp;
	private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
	private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";
	private OnLoginCallBack mOnLoginCallBack;

    public CommunitySendMessageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setActivity(Activity activity, View contentView) {
        mContentView = contentView;
        mActivity = activity;
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what lets
        // getSupportSoftInputHeight read the keyboard height from the visible frame; STATE_HIDDEN
        // keeps the keyboard closed when the window opens.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // These preferences hold the last measured keyboard height, read back by
        // getKeyBoardHeight.
        sp = mActivity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setKeyEmotionLayout(KeyEmotionLayout layout) {
        this.keyEmotionLayout = layout;
        this.keyEmotionLayout.reset();
    }

	public CommunitySendMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public CommunitySendMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private CommunityTextTipsClickListener customTextTipsClickListener = null;

	private void init() {
		// Inflating with this view as root attaches the layout under this FrameLayout and returns
		// this view, so view and this are the same object.
		view = LayoutInflater.from(mContext).inflate(R.layout.community_send_text_layout, this);
		et_edittext = (EditTextWithDel) view.findViewById(R.id.community_et_edittext);
		mIVAddpic = (ImageView) view.findViewById(R.id.community_customer_service_send_text_addpic);
		mAddpicLayout = (RelativeLayout) view.findViewById(R.id.community_e_customer_send_text_content_layout);
		// Starts hidden; the field's touch listener and interceptBackPress only act while this
		// layout is shown.
		mAddpicLayout.setVisibility(View.GONE);

		c_empty_emoticon_layout = view.findViewById(R.id.community_sendtext_empty_emoticon_layout);
		c_empty_emoticon_layout.setVisibility(INVISIBLE);

		mChat_container = view.findViewById(R.id.community_footview_container);

		et_ok = (TextView) view.findViewById(R.id.community_et_ok);

		mViewPager = (ViewPager) view.findViewById(R.id.community_sendtext_layout);
		red_con = (LinearLayout) view.findViewById(R.id.red_con);

		iconViews = new ArrayList<ColorFillIconView>();

		mAdapter = new CommunitySendMessageViewAdapter(mContext);
		// Must run before the emptiness check and setData, which both read gifResourceMessages.
		loadGifFiles();

        // With no saved GIFs, the empty placeholder is shown where the pager would be.
        if (gifResourceMessages.isEmpty()) {
            c_empty_emoticon_layout.setVisibility(VISIBLE);
        } else {
            c_empty_emoticon_layout.setVisibility(INVISIBLE);
        }
		mAdapter.setData(gifResourceMessages);
		// One dot per adapter page, rounded up: 20 GIFs give 3 dots, 7 GIFs give 1 dot.
		initPoint(mContext, iconViews, red_con, mAdapter.getCount(), 0);
		mViewPager.setAdapter(mAdapter);
		mAdapter.setImageClickListener(new CommunitySendMessageViewAdapter.ImageOnClickListener() {

			@Override
			public void ImageOnClick(GifBean GifMessage) {
				if (customTextTipsClickListener != null)
                    customTextTipsClickListener.onClickPic(GifMessage);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// One dot per adapter page; the selected page index picks which dot is highlighted.
				initPoint(mContext, iconViews, red_con, mAdapter.getCount(), arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
        // The length filter caps input at the language-specific maximum; the 900-character cut in
        // onTextChanged is a second, fixed cap.
        int length = LanguageManager.getInputMaxLength();
		InputFilter[] filter = new InputFilter[] { new InputFilter.LengthFilter(length) };
		et_edittext.setFilters(filter);
        et_edittext.updateClearDrawable();
		et_edittext.setFocusable(true);
		et_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable editable = et_edittext.getText();
				int len = editable.length();
                // Text over 900 characters is cut to the first 900 and the cursor kept, clamped to
                // the new end: pasting up to 950 characters with the cursor at 950 leaves 900
                // characters with the cursor at 900. setText runs this watcher again, but the
                // length is then 900, so this branch does not repeat.
                if (len > 900) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
                    String newStr = str.substring(0, 900);
                    et_edittext.setText(newStr);
				editable = et_edittext.getText();
				int newLen = editable.length();
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
			}
		}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reports outOfTextLength when an edit begins while the field already holds more
                // than 900 characters.
                if (et_edittext.length() > 900) {
					requestLayout();
                    if (customTextTipsClickListener != null)
                        customTextTipsClickListener.outOfTextLength();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so "   " keeps the send button disabled.
                if (s.toString().trim().isEmpty() || s.toString().trim().equals("")) {
                    et_ok.setEnabled(false);
                } else {
                    et_ok.setEnabled(true);
                }
                et_edittext.updateClearDrawable();
			}
		});
		et_edittext.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger lift, a tap on the field while the add-picture layout is visible is
				// reported to the listener.
				if (event.getAction() == (MotionEvent.ACTION_UP)) {
					if (mAddpicLayout.isShown()) {
                        if (customTextTipsClickListener != null)
                            customTextTipsClickListener.onClickEditText();
					}
				}
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A user who is not logged in loses focus and the panel is hidden. The visitor
                    // login flow then runs, and its success callback restores focus and the
                    // keyboard and notifies mOnLoginCallBack.
                    if (!SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
                        //未登录
                        et_edittext.clearFocus();
                        keyEmotionLayout.hidePanel();
                        VisitorAccountManager.getInstance().visitorOperate(mActivity, VisitorAccountManager.ShowLoginFormat.TopicParise, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                et_edittext.requestFocus();
                                keyEmotionLayout.showSoftInput();

                                if (mOnLoginCallBack != null) {
                                    mOnLoginCallBack.loginSuccess();
                                }
                            }
                        });
                    } else {
                        et_edittext.requestFocus();
                        keyEmotionLayout.showSoftInput();
                    }
                }
				// Returning false leaves the EditText to handle the touch itself as usual.
				return false;
			}
		});
		et_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (customTextTipsClickListener != null)
                    customTextTipsClickListener.onClickSend(et_edittext.getText().toString());
			}
		});
        // Sets the starting state of the send button, because the watcher only runs on later
        // edits.
        if (et_edittext.getText().toString().trim().isEmpty() || et_edittext.getText().toString().trim().equals("")) {
            et_ok.setEnabled(false);
        } else {
            et_ok.setEnabled(true);
                }
        DisplayUtil.CheckAndScaleText(mContext, et_ok, getResources().getDimensionPixelOffset(R.dimen.dimen_49_dip), 6.0f);
        mChat_container.setVisibility(VISIBLE);
        // During construction the field has not been set yet, so this branch is skipped and
        // setKeyEmotionLayout does the reset instead.
        if (keyEmotionLayout != null) {
            keyEmotionLayout.reset();
        }
    }

	/**
	 * Rebuilds the indicator from scratch: it clears both the list and the container, then adds
	 * totalPage dots. Each dot is a 5dip square with half that size as its left and right margin,
	 * and the dot at currentPageIndex is marked selected. With totalPage 0 the indicator is empty,
	 * and an index outside 0 to totalPage-1 leaves no dot selected.
	 */
	protected static void initPoint(Context context, List<ColorFillIconView> iconViews, LinearLayout linearViews,
			int totalPage, int currentPageIndex) {
		LinearLayout.LayoutParams pointLayoutParams;

		iconViews.clear();
		linearViews.removeAllViews();
		for (int i = 0; i < totalPage; i++) {

			ColorFillIconView mIcon = new ColorFillIconView(context);

			mIcon.color = Color.parseColor("#bbbbbb");
			mIcon.selectedColor = Color.parseColor("#8b8b8b");

			if (i != currentPageIndex) {
				mIcon.setSelect(false);
			} else {
				mIcon.setSelect(true);
			}
            int size = context.getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
			pointLayoutParams = new LinearLayout.LayoutParams(size, size);
            pointLayoutParams.leftMargin = pointLayoutParams.rightMargin = size / 2;
			linearViews.addView(mIcon, pointLayoutParams);
			iconViews.add(mIcon);
		}
	}

	public void setEditTextHint(int stringId) {
        et_edittext.setHint(stringId);
	}

	public void setEditTextHint(final String edittextHintText) {
        et_edittext.setHint(edittextHintText);
	}

	public void setEditText(String text) {
        et_edittext.setText(text);
	}

	public void setOnItemClickListener(CommunityTextTipsClickListener messageInputViewListener) {

		customTextTipsClickListener = messageInputViewListener;
	}

	/**
	 * When the add-picture layout is showing, this hides the panel and returns true to consume the
	 * back press; otherwise it returns false so the caller handles back.
	 */
	public boolean interceptBackPress() {
		if (mAddpicLayout.isShown()) {
			keyEmotionLayout.hidePanel();
			return true;
		}
		return false;
	}

	public static interface CommunityTextTipsClickListener {
		void onClickPic(GifBean entityBase);

		void onClickEditText();

		void onDismiss();

		void onClickSend(String edittext);

		void outOfTextLength();
	}

	public boolean isSoftInputShown() {
		// The keyboard counts as shown when the measured height is positive; this call also stores
		// that height.
		return getSupportSoftInputHeight() > 0;
	}

	/**
	 * Keyboard height is the root view height minus the bottom of the visible frame, less the
	 * navigation bar height on API 20 and up. For example, a root height of 1920, a visible bottom
	 * of 1000 and no bar give 920, which is saved. Zero or negative results are returned but not
	 * saved.
	 */
	private int getSupportSoftInputHeight() {
		Rect r = new Rect();
		mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// 获取屏幕的高度
		int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
		// 计算冲配的软键盘高度
		int softInputHeight = screenHeight - r.bottom;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			// the softInputHeight may contain the height of the soft buttons bar
			softInputHeight = softInputHeight - getSoftButtonsBarHeight();
		}

		if (softInputHeight < 0) {
			Print.e("jdoe", "jdoe", "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
		}

		if (softInputHeight > 0) {
			sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
		}
		return softInputHeight;
	}

	/**
	 * 底部虚拟按键栏的高度
	 */
	@TargetApi(17)
	private int getSoftButtonsBarHeight() {
		// Returns the gap between the real and usable display heights: 1920 real and 1794 usable
		// give 126, and no gap gives 0.
		DisplayMetrics metrics = new DisplayMetrics();
		// 这个方法获取可能不是真实屏幕的高度
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		// 获取当前屏幕的真实高度
		mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int realHeight = metrics.heightPixels;
		if (realHeight > usableHeight) {
			return realHeight - usableHeight;
		} else {
			return 0;
		}
	}

	/**
	 * 获取软键盘高度
	 */
	public int getKeyBoardHeight() {
		// Falls back to 400 pixels until getSupportSoftInputHeight has stored a positive
		// measurement.
		return sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 400);
	}

	public void setFocus() {
		// Opens the keyboard after 300 ms. The Handler binds to the calling thread's Looper, so
		// this must be called from a thread that has one, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				keyEmotionLayout.showSoftInput();
			}
		}, 300);
	}

	public void clearEditText() {
        et_edittext.setText("");
	}

	public String getEditText() {
		// Trimmed, unlike the text passed to onClickSend.
		return et_edittext.getText().toString().trim();
	}

	public Editable getEditTextEditable() {
		return et_edittext.getText();
	}

	public IBinder getEditTextToken() {
		return et_edittext.getWindowToken();
	}

	private void loadGifFiles() {
		//通过加载这里面的聊天表情绝对路径
		ArrayList<String> filePath = new ArrayList<String>();
		Util.collectFilePaths(filePath, Util.rootDirPath + "TelreVan_Emoticon", ".icon", Util.rootDirPath + "TelreVan_Emoticon", ".gif");

		// Each path yields a GifBean whose icon path swaps the extension for .icon and whose save
		// time is the text between the last '_' and the last '.'. For example, "a_b_1234.gif"
		// gives icon "a_b_1234.icon" and save time "1234". Only entries whose icon file exists are
		// kept. A path whose substring call throws, such as one with no '.', is logged and
		// skipped.
		for (int index = 0; index < filePath.size(); index++) {
			String file = filePath.get(index);
			try {
				GifBean entity = new GifBean();
				entity.setGifPath(file);
				entity.setIconPath(file.substring(0, file.lastIndexOf(".")) + ".icon");
				entity.setSaveTime(file.substring(file.lastIndexOf("_") + 1, file.lastIndexOf(".")));

				if(new File(entity.getIconPath()).exists()) {
					gifResourceMessages.add(entity);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		GifSaveTimeComparator c = new GifSaveTimeComparator();
		// The order comes from GifSaveTimeComparator, and the adapter pages follow it.
		Collections.sort(gifResourceMessages, c);
	}


	//登陆回调
	public interface OnLoginCallBack {
		void loginSuccess();
	}

	/**
	 * Notified only after a visitor logs in through the field's touch listener.
	 */
	public void setmOnLoginCallBack(OnLoginCallBack mOnLoginCallBack) {
		this.mOnLoginCallBack = mOnLoginCallBack;
	}
}
