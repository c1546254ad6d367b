/*
 * Shows a small themed dialog that is either a short text notice or a loading indicator, with its
 * layout, animation and sizing chosen by a NOTIFICATION_DIALOG_TYPE fixed at construction. The
 * constructors only store the type and text. onCreate runs during the first show(); it inflates
 * the layout, binds messageView, percentView and imageView, and then writes the text. show()
 * therefore calls super.show() before any measuring, then resizes the window, either fitting the
 * font through fitTextSize or sizing to the text through measureTextWidth. Text notices close
 * themselves after three seconds through DismissTask, and loading types take progress through
 * setProgress.
 */
package com.raltanor.common.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.common.listener.LoadingProcessInterface;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.utils.ScreenConstants;

import java.util.Locale;

/**
 * 社区文字提示、加载dialog
 */
public class CommunityNotificationDialog extends AlertDialog implements LoadingProcessInterface {
	/**
	 * Back-key listener set through setCancelListener. It is separate from the Dialog's own
	 * OnCancelListener and is read only by onKeyDown.
	 */
	private DialogInterface.OnCancelListener cancelListener;
	private ImageView imageView;
	private TextView messageView;
	private TextView percentView;
	private NOTIFICATION_DIALOG_TYPE dialogType = NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE;
	/**
	 * Raw caller text, written to messageView at the end of onCreate. For LODING_WITH_COUNT it
	 * must hold an integer.
	 */
	private String text;

	/**
	 * Breaks messageView's text with newline characters so each line fits the given width minus
	 * the text margin, writes the result back and returns the added height in pixels. For each
	 * line it walks end back from the full length until substring(start, end) fits, inserts a
	 * newline there, moves start past it and adds one line height, then re-measures the rest.
	 * Example: with a 200 px limit and text 450 px wide, two breaks leave a last line of about 50
	 * px, so it returns twice oneLineHeight. Text that already fits returns 0 and is left
	 * unchanged.
	 */
	private float wrapTextLines(int width) {
		int tmpWidth = width - getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_text_margin);

		String oldText = messageView.getText().toString();
		TextPaint textPaint = new TextPaint();
		textPaint.set(messageView.getPaint());
		Paint.FontMetrics fm = textPaint.getFontMetrics();

		float textWidth = textPaint.measureText(oldText);
		// Font metrics top is negative above the baseline, so negating it gives a positive ascent
		// part; descent, leading and bottom are added to that for one line's height.
		float oneLineHeight = -fm.top + fm.descent + fm.leading + fm.bottom;
		float textHeight = 0f;

		if (textWidth <= tmpWidth)
			return 0;

		int start = 0;
		int end = oldText.length();

		while (textWidth > tmpWidth) {
			while (end > 0) {
				if (textPaint.measureText(oldText.substring(start, end)) <= tmpWidth) {
					// Step past the newline about to be inserted at index end, so the next line is
					// measured from the character after it.
					start = end + 1;
					oldText = oldText.substring(0, end) + "\n" + oldText.substring(end);
					textHeight += oneLineHeight;
					break;
				}
				end--;
			}

			end = oldText.length();
			textWidth = textPaint.measureText(oldText.substring(start, end));
		}
		messageView.setText(oldText);
		return textHeight;
	}

	/**
	 * Shrinks messageView's font one pixel at a time until the text plus the padding dimension
	 * fits width, stopping at minSize. Example: a 40 px font whose text measures 300 px plus
	 * padding against a 240 px width is tried at 39, 38 and so on until it fits. Text that already
	 * fits keeps its size and nothing is set. Sizes here are pixels, as returned by getTextSize().
	 */
	private void fitTextSize(int width, float minSize) {
		String text = messageView.getText().toString();
		float textSize = messageView.getTextSize();
		Paint textPaint = new Paint();
		textPaint.set(messageView.getPaint());
		int textWidth = (int) (textPaint.measureText(text) + getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_text_padding));
		if (textWidth <= width) {
			// 如果已经可以满足一行就不做调整修改字体
			return;
		}

		while (textWidth > width) {
			// Decrementing before measuring means reaching minSize ends the loop with minSize,
			// even if the text is still wider than width.
			if (--textSize <= minSize) {
				textSize = minSize;
				break;
			}
			textPaint.setTextSize(textSize);
			textWidth = (int) (textPaint.measureText(text) + getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_text_padding));
		}

		// 将像素字号转换为sp后再设置
		messageView.setTextSize(DisplayUtil.px2sp(getContext(), textSize));
	}

	/**
	 * Pixel width the current text needs at its current size, plus the padding dimension. show()
	 * uses it to narrow text notices to their content.
	 */
	private int measureTextWidth() {
		String text = messageView.getText().toString();
		float textSize = messageView.getTextSize();
		Paint textPaint = new Paint();
		textPaint.set(messageView.getPaint());
		textPaint.setTextSize(textSize);
		int textWidth = (int) (textPaint.measureText(text) + getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_text_padding));

		return textWidth;
	}

	/**
	 * Takes a fraction, not a percentage: 0.456 shows as "45%" because the cast truncates, and any
	 * negative value hides the label. This does nothing while percentView is null. That is the
	 * case before onCreate and for the types that never bind it: the two text types,
	 * LOADING_LOADING, LOADING_TO_CREATE_HEAD_SYNC and LODING_WITH_TEXT_NOT_CANCEL.
	 */
	@Override
	public void setProgress(float percent) {
		if (this.percentView != null) {
			if (percent < 0) {
				this.percentView.setVisibility(View.INVISIBLE);
			} else {
				this.percentView.setVisibility(View.VISIBLE);
				int tmpPercent = (int) (percent * 100);
				this.percentView.setText(String.valueOf(tmpPercent) + "%");
			}
		}
	}

	/**
	 * Only stores the arguments; no view exists until onCreate runs during the first show().
	 */
	public CommunityNotificationDialog(Context context, NOTIFICATION_DIALOG_TYPE type, String text) {
		super(context, R.style.community_notification_dialog);
		this.dialogType = type;
		this.text = text;
	}

	/**
	 * Shorthand for the LOADING_TO_CREATE_HEAD type.
	 */
	public CommunityNotificationDialog(Context context, String text) {
		super(context, R.style.community_notification_dialog);
		this.dialogType = NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD;
		this.text = text;
	}

	public void setCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * The first switch inflates the type's layout and binds views, and the second writes the text.
	 * So for LODING_WITH_TEXT, LODING_WITH_MUTI_LINE and LODING_WITH_PROCESSING, the formatted
	 * count string set early is replaced by the raw text whenever text is non-null. When text is
	 * null the second switch is skipped and the views keep what the first switch or the layout
	 * gave them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switch (dialogType) {
			case TEXT_ONE_LINE:
				setContentView(R.layout.community_notification_text);
				messageView = (TextView) this.findViewById(R.id.community_notification_message);
				// The task waits three seconds off the UI thread, then dismisses.
				// THREAD_POOL_EXECUTOR keeps it from queuing behind other AsyncTasks on the
				// default serial executor.
				DismissTask dimTask = new DismissTask();
				dimTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			case TEXT_MUTI_LINE:
				setContentView(R.layout.community_notification_text);
				messageView = (TextView) this.findViewById(R.id.community_notification_message);
				DismissTask dimTask2 = new DismissTask();
				dimTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			case LODING_WITH_TEXT:
			case LODING_WITH_MUTI_LINE:
				setContentView(R.layout.community_loading_with_text);
				this.messageView = ((TextView) this.findViewById(R.id.loading_message));
				this.percentView = ((TextView) this.findViewById(R.id.loading_percent));
				this.percentView.setText("1");
				String text0 = String.format(Locale.getDefault(),getContext().getResources().getString(R.string.notification_dialog_count),this.text);
				this.messageView.setText(text0);

				this.imageView = ((ImageView) findViewById(R.id.loading_image));
				// The loaded animation gets a linear interpolator, so it runs at constant speed
				// with no easing between cycles.
				Animation circleRotate0 = AnimationUtils.loadAnimation(getContext(), 2130772044);
				circleRotate0.setInterpolator(new LinearInterpolator());
				this.imageView.startAnimation(circleRotate0);
				break;
			case LODING_WITH_COUNT:
				setContentView(R.layout.community_loading_with_text);
				this.messageView = ((TextView) this.findViewById(R.id.loading_message));
				this.percentView = ((TextView) this.findViewById(R.id.loading_percent));
				this.percentView.setText("1");
				String text1 = String.format(Locale.getDefault(),getContext().getResources().getString(R.string.notification_dialog_count),this.text);
				this.messageView.setText(text1);

				this.imageView = ((ImageView) findViewById(R.id.loading_image));
				Animation circleRotate = AnimationUtils.loadAnimation(getContext(), 2130772044);
				circleRotate.setInterpolator(new LinearInterpolator());
				this.imageView.startAnimation(circleRotate);
				break;
			case LODING_WITH_PROCESSING:
				setContentView(R.layout.community_loading_with_text);
				this.messageView = ((TextView) this.findViewById(R.id.loading_message));
				this.percentView = ((TextView) this.findViewById(R.id.loading_percent));
				this.percentView.setText("1");
				String text2 = String.format(Locale.getDefault(),getContext().getResources().getString(R.string.notification_dialog_count),this.text);
				this.messageView.setText(text2);

				this.imageView = ((ImageView) findViewById(R.id.loading_image));
				Animation circleRotate2 = AnimationUtils.loadAnimation(getContext(), 2130772044);
				circleRotate2.setInterpolator(new LinearInterpolator());
				this.imageView.startAnimation(circleRotate2);
				break;
			case LOADING_TO_CREATE_HEAD:
				setContentView(R.layout.community_loading_create_head);
				this.messageView = ((TextView) this.findViewById(R.id.loading_message));
				this.percentView = ((TextView) this.findViewById(R.id.loading_percent));
				this.imageView = ((ImageView) this.findViewById(R.id.loading_image));
				// This type shows no percentage. A later setProgress with a non-negative value
				// would make the label visible again.
				this.percentView.setVisibility(View.INVISIBLE);
				Animation circleRotate3 = AnimationUtils.loadAnimation(getContext(), 2130772044);
				circleRotate3.setInterpolator(new LinearInterpolator());
				this.imageView.startAnimation(circleRotate3);
				break;

			case LOADING_LOADING:
				setContentView(R.layout.community_loading);
				messageView = (TextView) this.findViewById(R.id.community_loading_message);
				imageView = this.findViewById(R.id.community_loading_image);
				// The drawable is a frame animation and must be started explicitly, or only its
				// first frame shows.
				imageView.setImageResource(R.drawable.loading_dialog_anim);
				AnimationDrawable animationDrawable2 = (AnimationDrawable) imageView.getDrawable();
				animationDrawable2.start();
				break;
			case LOADING_TO_CREATE_HEAD_SYNC:
				setContentView(R.layout.community_loading_create_head_sync);
				messageView = (TextView) this.findViewById(R.id.community_loading_message);
				imageView = (ImageView) this.findViewById(R.id.community_loading_image);
				break;
			case LODING_WITH_TEXT_NOT_CANCEL:
				setContentView(R.layout.community_loading_not_cancel);
				messageView = (TextView) this.findViewById(R.id.community_loading_message);
				imageView = (ImageView) this.findViewById(R.id.community_loading_image);
				imageView.setImageResource(R.drawable.loading_not_cancel_anim);
				AnimationDrawable animationDrawable4 = (AnimationDrawable) imageView.getDrawable();
				animationDrawable4.start();
				break;
			case LODING_UPLOAD_PROCESSING:
				setContentView(R.layout.community_loading_upload);
				messageView = (TextView) this.findViewById(R.id.loading_message);
				percentView = (TextView) this.findViewById(R.id.loading_percent);
				this.imageView = (ImageView) this.findViewById(R.id.loading_image);
				Animation circleRotate4 = AnimationUtils.loadAnimation(getContext(), 2130772044);
				circleRotate4.setInterpolator(new LinearInterpolator());
				this.imageView.startAnimation(circleRotate4);
				// Starts the upload label at "0%".
				setProgress(0);
				break;
			default:
				break;
		}
		if (this.text != null) {
			switch (dialogType) {
				case TEXT_ONE_LINE:
				case TEXT_MUTI_LINE:
				case LODING_WITH_TEXT:
				case LODING_WITH_MUTI_LINE:
				case LOADING_LOADING:
				case LOADING_TO_CREATE_HEAD_SYNC:
				case LODING_WITH_TEXT_NOT_CANCEL:
				case LODING_WITH_PROCESSING:
				case LOADING_TO_CREATE_HEAD:
				case LODING_UPLOAD_PROCESSING:
					messageView.setText(this.text);
					break;

				case LODING_WITH_COUNT:
					// The text must be a decimal integer; otherwise Integer.parseInt throws
					// NumberFormatException from inside onCreate. Counts above 1 use the plural
					// resource: 3 uses notification_dialog_counts, while 1 or 0 use
					// notification_dialog_count.
					int count = Integer.parseInt(text);
					String text= count > 1?
							String.format(Locale.getDefault(),getContext().getResources().getString(R.string.notification_dialog_counts),count):
							String.format(Locale.getDefault(),getContext().getResources().getString(R.string.notification_dialog_count),count);
					this.messageView.setText(text);
					break;
			}
		}
	}

	/**
	 * Each constant selects a layout and view set in onCreate and a cancel and sizing branch in
	 * show().
	 */
	public enum NOTIFICATION_DIALOG_TYPE {
		TEXT_ONE_LINE, TEXT_MUTI_LINE, LODING_WITH_TEXT, LODING_WITH_MUTI_LINE, LOADING_TO_CREATE_HEAD, LOADING_TO_CREATE_HEAD_SYNC, LODING_WITH_TEXT_NOT_CANCEL,
		LODING_WITH_PROCESSING, LODING_UPLOAD_PROCESSING, LODING_WITH_COUNT, LOADING_LOADING
	}

	/**
	 * With a Back listener set, a Back key press goes to that listener and super is skipped, so
	 * the dialog does not start its own Back handling and closing is left to the listener. Without
	 * a listener, Back follows the normal dialog handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (cancelListener != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			cancelListener.onCancel(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every branch calls super.show() first because it triggers onCreate, which binds messageView.
	 * Text notices close on an outside touch and get a window as wide as their text plus padding,
	 * capped at 57% of the screen width. Example: on a 1080 px screen the cap is 615 px, so a 400
	 * px text gives a 400 px window. The other branches fix the window to dimension resources and
	 * shrink the font to fit.
	 */
	@Override
	public void show() {
		if (dialogType == NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE || dialogType == NOTIFICATION_DIALOG_TYPE.TEXT_MUTI_LINE) {
			this.setCanceledOnTouchOutside(true);
			super.show();
			int textWidth = measureTextWidth();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.gravity = Gravity.CENTER;
			lp.width = (int) (0.570f * ScreenConstants.getScreenWidth());
			lp.width = Math.min(textWidth, lp.width);
			getWindow().setAttributes(lp);
		} else if (dialogType == NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT_NOT_CANCEL) {
			// Neither Back nor an outside touch closes this type; only code can dismiss it.
			this.setCancelable(false);
			this.setCanceledOnTouchOutside(false);
			super.show();
			int width = getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_loading_size);
			int height = getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_loading_size);
			if (dialogType == NOTIFICATION_DIALOG_TYPE.LODING_WITH_MUTI_LINE) {
				float textLineHeight = wrapTextLines(width);
				height = height + DisplayUtil.dip2px(getContext(), textLineHeight);
			} else {
				fitTextSize(width, 1f);
			}

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = width;
			lp.height = height;
			lp.gravity = Gravity.CENTER;
			getWindow().setAttributes(lp);
		} else if (dialogType == NOTIFICATION_DIALOG_TYPE.LODING_UPLOAD_PROCESSING) {
			this.setCanceledOnTouchOutside(false);
			super.show();
			int width = getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_upload_size);
			int height = getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_upload_size);
			if (dialogType == NOTIFICATION_DIALOG_TYPE.LODING_WITH_MUTI_LINE) {
				float textLineHeight = wrapTextLines(width);
				height = height + DisplayUtil.dip2px(getContext(), textLineHeight);
			} else {
				fitTextSize(width, 1f);
			}

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = width;
			lp.height = height;
			lp.gravity = Gravity.CENTER;
			getWindow().setAttributes(lp);
		} else if (dialogType == NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD_SYNC) {
			this.setCanceledOnTouchOutside(false);
			super.show();
			int width = getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_sync_width);
			int height = getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_sync_height);
			if (dialogType == NOTIFICATION_DIALOG_TYPE.LODING_WITH_MUTI_LINE) {
				float textLineHeight = wrapTextLines(width);
				height = height + DisplayUtil.dip2px(getContext(), textLineHeight);
			} else {
				fitTextSize(width, 1f);
			}

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = width;
			lp.height = height;
			lp.gravity = Gravity.CENTER;
			getWindow().setAttributes(lp);
		} else {
			// Remaining loading types use the general width and height dimensions.
			this.setCanceledOnTouchOutside(false);
			super.show();
			int width = getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_width);
			int height = getContext().getResources().getDimensionPixelOffset(R.dimen.notification_dialog_height);
			if (dialogType == NOTIFICATION_DIALOG_TYPE.LODING_WITH_MUTI_LINE) {
				float textLineHeight = wrapTextLines(width);
				height = height + (int) Math.ceil(textLineHeight);
			} else {
				fitTextSize(width, 1f);
			}

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = width;
			lp.height = height;
			lp.gravity = Gravity.CENTER;
			getWindow().setAttributes(lp);
		}

	}

	/**
	 * Auto-dismiss timer for the text notices, started once in onCreate.
	 */
	class DismissTask
			extends AsyncTask<Void, Void, Void> {
		DismissTask() {
		}

		protected Void doInBackground(Void... voids) {
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread. The isShowing check skips a dialog already closed by the user or
		 * by UIUtil, and any exception from dismissing is only printed.
		 */
		protected void onPostExecute(Void result) {
			try {
				if (isShowing()) {
					dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
