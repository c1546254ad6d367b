/*
 * Wraps the WeChat OpenSDK for login, sharing and payment behind one process-wide instance that is
 * also the SDK's event handler. A caller starts an operation through login, a share method or pay.
 * That method stores the caller's listener, and for login and sharing it also sets pendingRequest
 * before sending a request through api. WeChat's answer arrives in onResp after a response
 * Activity hands its intent to attachActivity. onResp routes payment answers by response type and
 * routes all other answers by pendingRequest. An accepted login then runs two HTTP calls on
 * background threads, trading the code for a token and then the token for a profile. Listeners and
 * pendingRequest are single shared fields, so a newer call replaces the listener of an earlier one
 * that is still waiting.
 */
package com.raltanor.weixinutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raltanor.weixinutil.entities.WXUserInfo;
import com.raltanor.weixinutil.listener.OnLoginListener;
import com.raltanor.weixinutil.listener.OnPaymentListener;
import com.raltanor.weixinutil.listener.OnShareListener;
import com.raltanor.weixinutil.util.BaseRequest;
import com.raltanor.weixinutil.util.RespListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class WeixinUtil implements IWXAPIEventHandler {

	/**
	 * Created once in the constructor with the first appId, and every request, response and intent
	 * goes through it.
	 */
	private IWXAPI api;
	/**
	 * Replaced by getInstance whenever it is called with a different Activity.
	 */
	private Activity activity;

	/**
	 * Created lazily by initInstance under the class lock.
	 */
	private static WeixinUtil instance;

	/** 在没返回结果时，用来判断期望响应的是哪个请求 */
	private WXUtilTypes pendingRequest;

	/**
	 * Set by login, then read by onResp and by the HTTP callbacks that run on worker threads.
	 */
	private OnLoginListener loginListener;

	/**
	 * Set only when the instance is first created, so later getInstance calls with other
	 * credentials leave them unchanged.
	 */
	private String appSecret;
	private String appId;

	private OnShareListener shareListener;
	private OnPaymentListener paymentListener;

	/**
	 * Replaced on every isWeixinInstalled call.
	 */
	private static IWXAPI installCheckApi;

	/**
	 * Set by attachActivity, then finished and cleared by the next onResp so the response screen
	 * closes once the result is handled.
	 */
	private Activity respActivity;

	/**
	 * Registers the app first and then processes the creating Activity's intent. If WeChat
	 * launched the app, its request or response reaches onReq/onResp right away, while every
	 * listener is still null and pendingRequest is unset.
	 */
	private WeixinUtil(Activity activity, String appId) {
		api = WXAPIFactory.createWXAPI(activity, appId, false);
		api.registerApp(appId);
		this.activity = activity;
		api.handleIntent(activity.getIntent(), this);
	}

	/**
	 * 若想接收回调，请调用{@linkplain #attachActivity}方法挂回调接到当前Activity
	 */
	public static WeixinUtil getInstance(Activity activity, String appId, String appSecrect) {
		// The check runs outside the lock, and initInstance repeats it inside the lock. Later
		// calls ignore appId and appSecret and only swap the stored Activity.
		if (instance == null) {
			initInstance(activity, appId, appSecrect);
		}
		if (instance != null && instance.activity != activity) {
			instance.activity = activity;
		}
		return instance;
	}

	/**
	 * 保证只初始化一次
	 */
	public static WeixinUtil initInstance(Activity activity, String appId, String appSecrect) {
		// Two threads can both see null in getInstance, but this inner check lets only the first
		// of them construct the instance.
		synchronized (WeixinUtil.class) {
			if (instance == null) {
				instance = new WeixinUtil(activity, appId);
				instance.appId = appId;
				instance.appSecret = appSecrect;
			}
		}
		return instance;
	}

	/**
	 * 根据code请求accessToken
	 * @param resp
	 */
	private void requestAccessToken(BaseResp resp) {
		// The cast depends on onResp calling this only while pendingRequest is AUTH_REQUEST and
		// after loginListener.handleResponse has accepted resp.
		SendAuth.Resp authResp = (SendAuth.Resp) resp;
		final String code = authResp.code;
		BaseRequest req = new BaseRequest();
		// Trades the one-time code for an access token, using the appId and appSecret stored at
		// creation.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId + "&secret=" + appSecret
				+ "&code=" + code + "&grant_type=authorization_code";
		req.post(url, new RespListener() {
			@Override
			public void onResponse(JSONObject resp) {
				// Every failure path goes through fail, which reports the error and clears
				// pendingRequest so the login ends.
				if (resp == null) {
					fail();
					return;
				}
				try {
					// A body with no errcode, or with errcode 0, continues. Any other value, for
					// example errcode 1, goes to fail.
					if (resp.has("errcode")) {
						int code = resp.getInt("errcode");
						if (code != 0) {
							fail();
							return;
						}
					}
					// getString throws if either key is missing, and the catch below turns that
					// into fail.
					final String accessToken = resp.getString("access_token");
					final String openId = resp.getString("openid");
					if (loginListener != null) {
						// The token and openId reach the listener before the profile is fetched.
						// pendingRequest stays AUTH_REQUEST until requestUserInfo finishes.
						loginListener.onCodeReceived(accessToken, openId);
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							requestUserInfo(accessToken, openId);
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}

			@Override
			public void fail() {
				if (loginListener != null) {
					loginListener.onError("Auth Server Error");
				}
				pendingRequest = null;
			}
		});
	}

	/**
	 * 根据token和openId请求用户信息
	 * @param accessToken
	 * @param openId
	 */
	private void requestUserInfo(String accessToken, String openId) {
		// Uses the token and openId from the first step, and its result ends the login either way.
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
		BaseRequest req = new BaseRequest();
		req.post(url, new RespListener() {
			@Override
			public void onResponse(JSONObject resp) {
				if (resp == null) {
					fail();
					return;
				}
				try {
					if (resp.has("errcode")) {
						int code = resp.getInt("errcode");
						if (code != 0) {
							fail();
							return;
						}
					}
					WXUserInfo userInfo = WXUserInfo.fromJson(resp);
					// A profile counts as success only if it has a non-null unionId. A profile
					// without one is reported through fail.
					if (userInfo != null && userInfo.unionId != null) {
						if (loginListener != null) {
							loginListener.onUserInfo(userInfo);
						}
						pendingRequest = null;
					} else {
						fail();
					}
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}

			@Override
			public void fail() {
				if (loginListener != null) {
					loginListener.onError("GetInfo Server Error");
				}
				pendingRequest = null;
			}
		});
	}

	/**
	 * 压缩成PNG格式的缩略图<br/>
	 * 超过32K时逐步缩小尺寸，尺寸缩到0时改用低质量JPEG
	 * @param in
	 * @return
	 */
	private byte[] compressToPngThumb(Bitmap in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The first attempt is a full-quality PNG of the unscaled source.
		in.compress(Bitmap.CompressFormat.PNG, 100, out);

		Matrix matrix = new Matrix();
		int sz = 200;
		// Integer division means 32767 bytes gives 31 and exits the loop, while 32768 gives 32 and
		// runs another round. The side shrinks 180, 160 and so on down to 20, and the next step
		// reaches 0, which falls back to a quality-10 JPEG of the original bitmap.
		while ((out.toByteArray().length / 1024) >= 32) {
			sz -= 20;

			if (sz <= 0) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				out = new ByteArrayOutputStream();
				in.compress(Bitmap.CompressFormat.JPEG, 10, out);
				break;
			}

			// 按宽度等比缩放绘制到sz*sz的画布上
			Bitmap bitmap = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The scale comes from the width only, and the canvas is square. For example, a
			// 1000x500 source at sz 180 gets scale 0.18 and fills 90 of 180 rows, leaving the rest
			// transparent, while a taller source is cut off at the bottom.
			float scale = (float) sz * 1f / (float) in.getWidth();
			matrix.reset();
			matrix.postScale(scale, scale);

			//初始化Paint
			Paint paint = new Paint();
			paint.setFilterBitmap(true);

			canvas.drawBitmap(in, matrix, paint);

			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Each round discards the previous bytes and compresses the newly scaled copy. The
			// source bitmap in is left untouched and is reused each round.
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			bitmap.recycle();
		}
		byte[] result = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 压成较小的JPEG格式缩略图
	 * @param bitmap
	 * @return
	 */
	private byte[] compressToJpegThumb(Bitmap bitmap) {
		int THUMB_WIDTH = 200;
		// Keeps the aspect ratio using integer math, so a 400x300 source becomes 200x150.
		int THUMB_HEIGHT = 200 * bitmap.getHeight() / bitmap.getWidth();
		Bitmap mitmap = Bitmap.createScaledBitmap(bitmap, THUMB_WIDTH, THUMB_HEIGHT, true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// 超过32K时逐步降低质量
			int options = 80;
			mitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			// Quality runs 80, 60, 40, 20, then 0 is turned into 10, then -10 is turned into 5,
			// and the loop stops at 5 whatever the size is.
			while (baos.toByteArray().length / 1024 >= 32 && options > 5) {
				options -= 20;
				baos.close();
				baos = null;
				baos = new ByteArrayOutputStream();
				if (options == 0)
					options = 10;
				else if (options < 0)
					options = 5;
				mitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
		} catch (Exception e) {
			// A failure is logged, and whatever bytes baos holds at that point are returned.
			e.printStackTrace();
		}
		mitmap.recycle();
		return baos.toByteArray();
	}

	/**
	 * Asks the SDK first whether WeChat is installed at a supported API level. If not, it scans
	 * the installed packages for the WeChat package name, ignoring case, so an installed version
	 * below MIN_SDK_INT still returns true.
	 */
	public static boolean isWeixinInstalled(Context context) {
		installCheckApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		if (installCheckApi.isWXAppInstalled() && installCheckApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
			return true;
		}
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equalsIgnoreCase("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The listener and pendingRequest are set before sending so that onResp can route the answer.
	 * The fixed state value is not checked anywhere on the response path here.
	 */
	public void login(OnLoginListener listener) {
		try {
			loginListener = listener;
			pendingRequest = WXUtilTypes.AUTH_REQUEST;

			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "telrevan_app_mm";
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError("Unknow error");
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Both handlers have empty bodies, so these requests are accepted without any effect.
		switch (req.getType()) {
			case 3: // 微信请求获取消息
				handleGetMessage();
				break;
			case 4: // 微信请求展示消息
				handleShowMessage((ShowMessageFromWX.Req) req);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Runs before any routing, so the response screen closes even when the answer is dropped.
		if (null != respActivity) {
			respActivity.finish();
			respActivity = null;
		}

		// 支付结果
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				if (paymentListener != null) {
					paymentListener.onSuccess();
				}
			} else {
				if (paymentListener != null) {
					paymentListener.onError(resp.errStr);
				}
			}
			return;
		}

		// Drops answers that arrive with nothing pending, such as one delivered during
		// construction.
		if (pendingRequest == null) return;
		switch (pendingRequest) {
			case AUTH_REQUEST:
				if (loginListener != null) {
					// true continues to the token exchange on a new thread, because that step does
					// network work. false ends the login here.
					if (loginListener.handleResponse(resp)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								requestAccessToken(resp);
							}
						}).start();
					} else {
						pendingRequest = null;
					}
				}
				break;
			case SHARE_REQUEST:
				if (shareListener != null) {
					shareListener.handleResponse(resp);
				}
				// Cleared whether or not a listener is set.
				pendingRequest = null;
				break;
			default:
				break;
		}
	}

	/**
	 * Call this from the Activity WeChat opens with its result. The SDK dispatches that intent to
	 * onReq/onResp, and the next onResp finishes this Activity.
	 */
	public void attachActivity(Activity a) {
		respActivity = a;
		api.handleIntent(respActivity.getIntent(), this);
	}

	/**
	 * 分享单张图片
	 * @param path
	 * @param target
	 * @param listener
	 */
	public void shareImage(String path, WXTarget target, OnShareListener listener) {
		try {
			// A missing or undecodable file reports an error before any shared state changes.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null || bitmap.isRecycled()) {
				listener.onError("Path is not exist");
				return;
			}
			shareListener = listener;
			pendingRequest = WXUtilTypes.SHARE_REQUEST;

			WXImageObject imgObj = new WXImageObject(bitmap);
			imgObj.setImagePath(path);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			// The thumbnail is built while the bitmap is still live, and the bitmap is recycled
			// only after sendReq.
			msg.thumbData = compressToJpegThumb(bitmap);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "img" + String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
			req.message = msg;
			// Any target other than WX_TIMELINE, including null, is sent to a chat session.
			req.scene = target == WXTarget.WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);

			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError("Unknow error");
		}
	}

	/**
	 * 分享表情
	 * @param emojiPath 表情文件
	 * @param path 缩略图
	 * @param target
	 * @param listener
	 */
	public void shareEmoji(String emojiPath, String path, WXTarget target, OnShareListener listener) {
		try {
			// Only the thumbnail at path is decoded. The emoji file itself is passed on by its
			// path.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				listener.onError("Path is not exist");
				return;
			}
			shareListener = listener;
			pendingRequest = WXUtilTypes.SHARE_REQUEST;

			WXEmojiObject emojiObj = new WXEmojiObject();
			emojiObj.emojiPath = emojiPath;

			WXMediaMessage msg = new WXMediaMessage(emojiObj);
			msg.title = "Emoji Title";
			msg.description = "Emoji Description";

			msg.thumbData = compressToPngThumb(bitmap);

			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "emoji" + String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = target == WXTarget.WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError("Unknow error");
		}
	}

	/**
	 * 分享网页
	 * @param webpageUrl
	 * @param title
	 * @param description
	 * @param thumbPath 指定缩略图
	 */
	@SuppressLint("NewApi")
	public void shareWebPage(Context context, String webpageUrl, String title, String description, String thumbPath,
			WXTarget target, OnShareListener listener) {
		try {
			shareListener = listener;
			pendingRequest = WXUtilTypes.SHARE_REQUEST;

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;

			// The thumbnail is optional. With no path, or a file that can't be decoded, the
			// message is sent without thumbData.
			if (thumbPath != null && thumbPath.length() > 0) {
				Bitmap webBitmap = BitmapFactory.decodeFile(thumbPath);
				if (webBitmap != null) {
					// 绘制到白底的正方形画布上
					int size = webBitmap.getWidth();
					Bitmap newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(newBitmap);
					canvas.drawColor(Color.WHITE);
					Paint paint = new Paint();
					paint.setFilterBitmap(true);
					canvas.drawBitmap(webBitmap, new Matrix(), paint);

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// 超过32K时改用JPEG并逐步降低质量
					int options = 100;
					// PNG ignores the quality argument. If the result is 32 KB or more, the loop
					// retries as JPEG at 80, 60, 40, 20, 10 and then 5.
					newBitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
					while (baos.toByteArray().length / 1024 >= 32 && options > 5) {
						options -= 20;
						baos.close();
						baos = new ByteArrayOutputStream();
						if (options == 0)
							options = 10;
						else if (options < 0)
							options = 5;
						newBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
					}
					msg.thumbData = baos.toByteArray();

					if (!webBitmap.isRecycled()) {
						webBitmap.recycle();
					}
					if (!newBitmap.isRecycled()) {
						newBitmap.recycle();
					}
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "webpage" + String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = target == WXTarget.WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError("Unknow error");
		}
	}

	/** Hands WeChat the answer to a request it started the app with. */
	public boolean sendResp(BaseResp resp) {
		return api.sendResp(resp);
	}

	/**
	 * Uses the instance's own api, unlike the static check, and treats any exception as not
	 * installed.
	 */
	public boolean isAppInstalled() {
		try {
			return api.isWXAppInstalled();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Builds the PayReq on a new thread from server-issued prepay data plus fixed app, partner and
	 * package values. The result comes back through onResp as type 5 to this listener.
	 */
	public void pay(final String prepayId, final String nonceStr, final String timeStamp, final String sign, OnPaymentListener listener) {
		paymentListener = listener;
		Runnable o = new Runnable() {
			@Override
			public void run() {
				final PayReq req = new PayReq();
				req.appId = "YOUR_WX_APP_ID";
				req.partnerId = "YOUR_WX_PARTNER_ID";
				req.prepayId = prepayId;
				req.packageValue = "Sign=WXPay";
				req.nonceStr = nonceStr;
				req.timeStamp = timeStamp;
				req.sign = sign;
				api.sendReq(req);
			}
		};
		new Thread(o).start();
	}

	/**
	 * Sends a fully prepared request on the calling thread.
	 */
	public void pay(PayReq req, OnPaymentListener listener) {
		paymentListener = listener;
		api.sendReq(req);
	}

	private void handleShowMessage(ShowMessageFromWX.Req req) {
		// 暂不处理
	}

	private void handleGetMessage() {
		// 暂不处理
	}

	/**
	 * 目标选择
	 *
	 */
	public enum WXTarget {
		WX_TIMELINE,// 朋友圈
		WX_SESSION;// 会话（微信好友）
	}

	/**
	 * These are the only values pendingRequest takes. Payment has no value here because its
	 * answers are routed by response type instead.
	 */
	public enum WXUtilTypes {
		AUTH_REQUEST,
		SHARE_REQUEST;
	}

	/**
	 * 分享结束状态
	 *
	 */
	public enum WXFinishState {
		SUCCESS,
		CANCEL,
		AUTH_DENIED,
		UNKONW;
	}
}
