package com.raltanor.headportrait.emoticon;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.SystemBlackToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * A package that a share unlocks: type 110 shares to WeChat, 120 to Sina Weibo, through ShareSDK
 * as ShareUtil does. The listener hears of the unlock only when ShareSDK reports the share
 * complete; an error shows a notice, a cancel changes nothing.
 */
public class ShareUnlockDialog extends Dialog implements PlatformActionListener
{
	public static final int TYPE_WECHAT = 110;
	public static final int TYPE_SINA = 120;

	private final Activity activity;
	private final int type;
	private UnLockPackageListener listener;

	public ShareUnlockDialog(Activity activity, int type)
	{
		super(activity);
		this.activity = activity;
		this.type = type;
		setContentView(R.layout.unlock_dialog);
		String platformName = activity.getString(type == TYPE_SINA ? R.string.shared_sina : R.string.shared_weixin);
		((TextView) findViewById(R.id.unlock_dialog_text)).setText(activity.getString(R.string.share_to_unlock_notice, platformName));
		findViewById(R.id.unlock_dialog_share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				share();
			}
		});
		findViewById(R.id.unlock_dialog_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public ShareUnlockDialog setListener(UnLockPackageListener listener)
	{
		this.listener = listener;
		return this;
	}

	private void share()
	{
		OnekeyShare oks = new OnekeyShare();
		oks.setText(activity.getString(R.string.share_unlock_content));
		oks.setTitle("");
		oks.setSilent(false);
		oks.setPlatform(type == TYPE_SINA ? SinaWeibo.NAME : Wechat.NAME);
		oks.setCallback(this);
		oks.show(activity);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismiss();
				if (listener != null)
				{
					listener.onSuccess();
				}
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				new SystemBlackToast(activity, activity.getString(R.string.ssdk_oks_share_failed));
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action)
	{
	}
}
