/*
 * Shows a reward pop-up. onCreate splits the caption into a rank line and a name line, picks the
 * reward image, and wires the close and claim buttons. show() sizes the window to 90% of screen
 * width and 70% of height, then shrinks either text line that is too wide. super.show() runs
 * onCreate on the first showing, so the views are bound before show() resizes text.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.RewardExtend;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.utils.bases.ScreenConstants;

public class CommunityAwardDialog extends AlertDialog {
	private OnButtonClickListener listener;
	private RewardExtend rewardExtend;
	/**
	 * Must be non-null: onCreate splits it and may show it whole as the name.
	 */
	private String ShowPopusText;
	private TextView award_rank;
	private TextView award_name;
	private TextView award_get;
	private CachedImageView imageView_award;
	private ImageView close_button;

	public CommunityAwardDialog(Context context, RewardExtend rewardExtend, String ShowPopusText, OnButtonClickListener listener) {
		super(context, R.style.DialogTips_NoBG);
		this.rewardExtend = rewardExtend;
		this.listener = listener;
		this.ShowPopusText = ShowPopusText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.award_popup_dialog);
		award_rank = (TextView) findViewById(R.id.award_rank);
		award_name = (TextView) findViewById(R.id.award_name);
		award_get = (TextView) findViewById(R.id.award_get);
		imageView_award = (CachedImageView) findViewById(R.id.imageView_award);
		close_button = (ImageView) findViewById(R.id.close_button);
		close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommunityAwardDialog.this.dismiss();
			}
		});

		//处理文字部分
		String[] texts = ShowPopusText.split("\\\\n");
		if (texts.length<2)
			texts = ShowPopusText.split("\n");
		// The text splits on a literal backslash followed by n, or else on a real newline. With two
		// or more parts, the first is the rank and the second the name, and the rest is dropped.
		// Otherwise the whole text goes to the name and the rank is cleared.
		if (texts!=null&&texts.length>1){
			String _award_rank = texts[0];
			String _award_name = texts[1];
			award_rank.setText(_award_rank);
			award_name.setText(_award_name);
		}
		else{
			award_rank.setText(null);
			award_name.setText(ShowPopusText);
		}

		// RewardType must be non-null. The "number" type uses a built-in image with no download.
		if (rewardExtend.RewardType.equals("number")) {
			//数字类型
			imageView_award.setImageResource(R.drawable.award_md);
		} else {
			//非数字类型
			imageView_award.setImageResource(R.drawable.award_default);
			// The default image is set before the download starts, so it shows while loading. The
			// callback restores it if the download fails.
			String urlstr = CommunityUtil.GetImageUrlStrHead(rewardExtend.RewardImagePath);
			imageView_award.setUrl(urlstr, new CacheViewOperator.CachedImageViewListener() {
				@Override
				public void onFinished(boolean isSucceed) {
					if (!isSucceed){
						imageView_award.setImageResource(R.drawable.award_default);
					}
				}
			});
		}
		award_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener the claim button does nothing and the dialog stays open.
				// Otherwise the dialog closes before the callback runs.
				if (listener != null) {
					CommunityAwardDialog.this.dismiss();
					listener.onGetClick();
				}
			}
		});
	}

	// Shrinks the text size step by step until it fits maxWidth, but not below maxFontSize
	private void checkAndScaleText(TextView texView,int maxWidth,float maxFontSize){
		String text = texView.getText().toString();
		float currentSize = texView.getTextSize();
		Paint paint = new Paint();
		paint.set(texView.getPaint());
		// Measured width includes a fixed dimen_40_dip allowance, so text counts as too wide
		// slightly before it reaches maxWidth.
		int textWidth = (int) (paint.measureText(text) +
				getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip));
		if (textWidth<=maxWidth){
			return;
		}
		float newSize = currentSize;
		boolean isNotFit = false;
		// Each pass lowers the size by one pixel and measures again. Say 30px and a floor of 8: it
		// stops at the first size that fits, or at 8 once the size falls to 8 or below.
		while (textWidth>maxWidth){
			currentSize -= 1;
			if (currentSize>maxFontSize){
				paint.setTextSize(currentSize);
				textWidth = (int) (paint.measureText(text) +
						getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip));
			}else{
				isNotFit = true;
				break;
			}
		}
		if (isNotFit)
			newSize = maxFontSize;
		else
			newSize = currentSize;
		// getTextSize() is in pixels while setTextSize(float) reads scaled pixels, hence the px2sp
		// conversion.
		texView.setTextSize(DisplayUtil.px2sp(getContext(),newSize));
	}

	@Override
	public void show() {
		setCanceledOnTouchOutside(true);
		super.show();
		// Window attributes are changed after super.show(), once the window is set up. A
		// 1080-pixel-wide screen gives a width of 972.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) ((float) ScreenConstants.getScreenWidth() * 0.9f);
		lp.height = (int) ((float) ScreenConstants.getScreenHeight() * 0.7f);
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);

		if (award_rank.getText()!=null){
			// Both lines are fitted to the full window width with an 8-pixel floor.
			checkAndScaleText(award_rank, lp.width, 8);
		}
		if (award_name.getText()!=null){
			checkAndScaleText(award_name, lp.width, 8);
		}
	}

	public interface OnButtonClickListener {

		void onGetClick();
	}
}
