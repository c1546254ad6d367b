/*
 * Lets a signed-in user rate and review one ordered product. The order and product details arrive
 * as intent extras, four star bars score quality, packaging, service and delivery, and an edit box
 * plus a picture strip hold the text and photos. Picture picking goes through a gallery, the
 * camera or a viewer screen. These screens share the draft's URI list and typed text with this
 * activity through the ActivityController singleton, and onActivityResult reloads the strip from
 * there. Tapping send checks the text, then submitComment builds a SendMessageCommentBean with
 * full-size and thumbnail images and hands it to RemoteDataManager. Success opens
 * AppraisalFinishActivity and closes this screen, while the submitting and sending flags keep one
 * send at a time and let a cancelled loading dialog stop it.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.activity.CommunityShowPicture;
import com.raltanor.headportrait.community.activity.CommunityTopicSendMessageActivity;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.activity.ShowAllPicActivity;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.jacksonbean.sendmessage.sendMessage;
import com.raltanor.headportrait.community.request.TaskServerRequest;
import com.raltanor.headportrait.community.requesthelper.base.UploadImageBean;
import com.raltanor.headportrait.community.jacksonbean.basebean.PostContent;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.community.util.filecache.OtherFileCache;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.customview.CustomRatingBar;
import com.raltanor.headportrait.ecommerce.customview.CustomScrollView;
import com.raltanor.headportrait.ecommerce.customview.SendCommentControl;
import com.raltanor.headportrait.ecommerce.customview.SendCommentsPicView;
import com.raltanor.headportrait.ecommerce.enties.local.AppraisalInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.SendMessageCommentBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnSendMessageCommentCallback;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.UpdateUserHeadDialog;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppraisalActivity extends BaseActivity{
	
	private CustomRatingBar qualityBar = null;
	private CustomRatingBar packageBar = null;
	private CustomRatingBar serviceBar = null;
	private CustomRatingBar deliveryBar = null;
	private CachedImageView productImage = null;
	private OtherFileCache fileCache = null;
	private SendCommentsPicView commentPicView = null;
	private SendCommentControl commentControl = null;
	/**
	 * Holds the draft's picture URIs; onCreate replaces it with the controller's copy when one
	 * exists, so the picture screens and this activity work on one list.
	 */
	private AppraisalInfo appraisalInfo = new AppraisalInfo();
	private EditText commentEditText = null;
	private TextView numberText = null;
	private TextView titleText = null;
	private TextView moneyText = null;
	private TextView orderIdText = null;
	private RelativeLayout sendButton = null;
	private TextView backButton = null;
	private CustomScrollView scrollView = null;
	/**
	 * Set to true when the user cancels the sending dialog; submitComment checks it both before
	 * and after building the request, so a cancel during image processing still stops the upload.
	 */
	private Boolean sending = false;
	private String orderId = null;
	private String productId = null;
	private String imagePath = null;
	private String productName = null;
	private String productPrice = null;
	private String productNumber = null;
	private String currencyCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.e_custom_appraisal_activity);

		// Runs before the getAppraisalInfo check below, so that check sees the controller state as
		// this call leaves it.
		ActivityController.GetInstance().clearAppraisalInfo();

		// All order details come only from the launching intent; a missing extra stays null.
		productId = getIntent().getStringExtra("eva_order_pro_id");
		orderId = getIntent().getStringExtra("eva_order_id");
		imagePath = getIntent().getStringExtra("eva_order_image_path");
		productName = getIntent().getStringExtra("eva_order_pro_name");
		productPrice = getIntent().getStringExtra("eva_order_pro_price");
		productNumber = getIntent().getStringExtra("eva_order_pro_number");
		currencyCode  = getIntent().getStringExtra("eva_order_currency_code");

		MCEventManager.inst.ActivityCreate(getClass(),orderId);
		
		// Order matters: initViews must run before commentPicView is passed to SendCommentControl
		// and before the texts are set, and setupListeners comes last once every view is found.
		loadLoginInfo();
		prepareData();
		initViews();
		fileCache = new OtherFileCache(this);
		if(ActivityController.GetInstance().getAppraisalInfo()!=null){
			appraisalInfo = ActivityController.GetInstance().getAppraisalInfo();
		}else{
			ArrayList<Uri> mArrayList = new ArrayList<Uri>();
			appraisalInfo.setAlUri(mArrayList);
		}
		commentControl = new SendCommentControl(
				commentPicView, this);
		// Loads the draft's pictures, possibly none, into the picture strip through the control's
		// file cache.
		commentControl.checkAndSave(appraisalInfo.getAlUri(), null);
		// Restores text that was saved into the controller before a picture screen was opened, so
		// typing survives the round trip.
		if(ActivityController.GetInstance().inputText != null && !ActivityController.GetInstance().inputText.isEmpty()){
			commentEditText.setText(ActivityController.GetInstance().inputText.toString());
		}
		
		imagePath = this.imagePath;
		productImage.setUrl(imagePath);

		// A missing extra still shows as text: "x" + null gives "xnull".
		numberText.setText("x"+productNumber);
		titleText.setText(productName);
		// The price is shown as the symbol for the currency code followed by the formatted price
		// string.
		moneyText.setText(SetEcommerceUtil.getCurrencySymbol(currencyCode)+SetEcommerceUtil.formatPriceString(productPrice));
		orderIdText.setText(orderId);

		setupListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with ActivityCreate in onCreate; both log with the order id.
		MCEventManager.inst.ActivityDestroy(getClass(), orderId);
	}
	
	private void setupListeners(){
		commentPicView.setOnClickPicListener(new SendCommentsPicView.onPicClickListener() {
			
			@Override
			public void onPicClick(boolean isAllLocalPictures, int position) {
				// True when an existing local picture was tapped, which opens the viewer at that
				// index; otherwise the tap is on the add slot and offers gallery or camera.
				if(isAllLocalPictures){
					Intent intent = new Intent();
					intent.setClass(AppraisalActivity.this, CommunityShowPicture.class) ;
					Bundle b = new Bundle();
				    b.putInt("ITEM_NUM", position);
				    intent.putExtras(b) ;
				    // Saved so the text can be restored after the viewer returns or the activity
				    // is recreated.
				    ActivityController.GetInstance().inputText = commentEditText.getText().toString();
				    startActivityForResult(intent, 100001);
				}else{
					MCEventManager.inst.EventLog(EventTypes
							.Appraisal_Btn_AddPic, userId, orderId);
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					mHashMap.put("Appraisal_Btn_AddPic",
							"click");
					Util.logEvent(
							AppraisalActivity.this,
							"event_im",
							"Appraisal_Btn_AddPic",
							mHashMap);
					showUpdateHeadDialog(AppraisalActivity.this);
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBackConfirmDialog();
			}
		});
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops repeat taps while a send is underway; every early exit below resets
				// submitting so the button works again.
				if(submitting){
					return;
				}
				submitting = true;
	    	    // Reset on each attempt; the cancel listener on the loading dialog sets it so
	    	    // submitComment can abandon the send.
	    	    sending = false;
	    	    Print.e("devuser", "devuser", "mSendCommentButtonOnClick");
				UIUtil.GetInstance().showLoadingWithText(AppraisalActivity.this, getResources().getString(R.string.community_sendmessage_sending),new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog)
					{
						synchronized (sending)
						{
		        			sending = true;
						}
					}
				});
				String content = commentEditText.getText().toString().trim();
				if (content != null) {
					// Blocked words come from preferences as one comma-separated string; empty
					// pieces, as from "a,,b", are skipped so they can't match every text.
					String filterwords = SharedPreferencesManager.getInstance().getString2("SpecificWord");
					String[] filterWordArray = filterwords.split(",");
					for (int i = 0; i < filterWordArray.length; i++) {
						if (!filterWordArray[i].isEmpty() && content.contains(filterWordArray[i])) {
							UIUtil.GetInstance().hideLoading();
							UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.set_username_chinese), null);
							submitting = false;
							return;
						}
					}
				}
				// Length is measured with getTextLength, so 500 allows for example 500 CJK
				// characters or 1000 Latin ones.
				if (getTextLength(content) > 500) {
					UIUtil.GetInstance().hideLoading();
					UIUtil.GetInstance().showNotificationDialog(AppraisalActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.evaluationMax), null);
					submitting = false;
					return;
				}
				// A review needs at least one picture or more than 10 counted units of text;
				// "hello world" is 11 characters, 5.5 rounded up to 6, so it is too short without
				// a picture.
				if(commentControl.fileCache.getFileBytes().size()>0 || getTextLength(content)>10){
					submitComment();
				}else{
					submitting = false;
					UIUtil.GetInstance().hideLoading();
					UIUtil.GetInstance().showNotificationDialog(AppraisalActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.e_appraisal_finish_text_limit), null);
				}
			}
		});

		// Letting the scroll view take focus before its children, and request it on touch, pulls
		// focus off the edit box when the user touches elsewhere; returning false leaves the touch
		// to normal scrolling.
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
	}

	public static double getTextLength(String value) {
		double valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		for (int i = 0; i < value.length(); i++) {
			String temp = value.substring(i, i + 1);
			if (temp.matches(chinese)) {
				valueLength += 1;
			} else {
				valueLength += 0.5;
			}
		}
		return Math.ceil(valueLength);
	}

    /**
     * True from the send tap until the request succeeds, fails or is abandoned; it guards against
     * a second submission.
     */
    private boolean submitting = false;
    private void submitComment() {
    	Print.e("devuser", "devuser", "doSendMessage");
		// Bails out if the loading dialog was already cancelled before any work is done.
		synchronized (sending)
		{
			if (sending)
			{
				submitting = false;
				return;
			}
		}
		ArrayList<UploadImageBean> list = new ArrayList<UploadImageBean>();
		ArrayList<byte[]> bytes = commentControl.fileCache.getFileBytes();
		MCEventManager.inst.EventLog(EventTypes.Appraisal_Btn_Commit, userId, orderId,bytes.size());
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("Appraisal_Btn_Commit",
				"click");
		Util.logEvent(AppraisalActivity.this,
				"event_im",
				"Appraisal_Btn_Commit",
				mHashMap);
	    /**set content start**/
        String userUID = UserInfoManager.instance().getUserStringId();

		// Topic and active UIDs come from preferences; without either the review can't be posted,
		// so the screen closes with RESULT_CANCELED.
		String topicUid = SharedPreferencesManager.getInstance().getString2("e_appraisal_topicuid");
		String activeUid = SharedPreferencesManager.getInstance().getString2("e_appraisal_activeuid");

		SendMessageCommentBean sendMessageBean = new SendMessageCommentBean();
		sendMessageBean.TopicUID = topicUid;
		sendMessageBean.ActiveUID = activeUid;
		if (sendMessageBean.TopicUID == null || sendMessageBean.ActiveUID == null) {
			UIUtil.GetInstance().hideLoading();
			setResult(RESULT_CANCELED);
			finish();
			submitting = false;
			return;
		}

		sendMessageBean.ProductId = productId;
		sendMessageBean.OrderId = orderId;
		sendMessageBean.QualityStars = qualityBar.getCount();
		sendMessageBean.PackageStars = packageBar.getCount();
		sendMessageBean.ServiceStars = serviceBar.getCount();
		sendMessageBean.LogisticsStars = deliveryBar.getCount();
        sendMessageBean.UserUID = userUID;
        sendMessageBean.FromType = "android";
        // Fixed fields: android origin, the current app version, not pinned, sequence 0. CheckMd5
        // is switched on below only when images are attached.
        sendMessageBean.AppVersion = "" + Util.getAppVersion();
        sendMessageBean.IsTop = false;
        sendMessageBean.Sequence = 0;
        sendMessageBean.CheckMd5 = false;
        PostContent postContent = new PostContent();
        // Content is built from the untrimmed edit box text, while the checks in the send listener
        // used the trimmed copy.
        java.util.ArrayList<com.raltanor.headportrait.community.jacksonbean.basebean.Content> mSendContent = BaseBeanUtil.getPostContentFromString(commentEditText.getText().toString());
        postContent.content = mSendContent;
        sendMessageBean.PostContent = postContent;
        sendMessageBean.Status = 1;
        try
        {
        	HashMap<String, String> mHashMap1 = new HashMap<String, String>();
			mHashMap1.put("community_sendmessage",
    				"click");
			mHashMap1.put("community_value",
					"TopicId "+sendMessageBean.TopicUID);
        	Util.logEvent(AppraisalActivity.this,"event_community_send_message",
    				"community_sendmessage", mHashMap1);
		} catch (Exception e) {
			submitting = false;
			e.printStackTrace();
		}
        // Each source image yields a full-size entry and a thumbnail entry. The upload list
        // alternates them, so two images give [big0, small0, big1, small1], in step with the two
        // image lists.
        if(!bytes.isEmpty()){
        	sendMessageBean.CheckMd5 = true;
        	com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostImageList postImageList = new com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostImageList();
			List<Imagelist> lImagelists = new ArrayList<Imagelist>();
			com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.ThumbnailImageList thumbnailImageList = new com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.ThumbnailImageList();
			List<Imagelist> imagelists = new ArrayList<Imagelist>();

			for (int i = 0; i < bytes.size(); i++) {
				byte[] rawImage = null;
				rawImage = bytes.get(i);
				// Null slots in the cache are skipped.
				if(rawImage == null)
					continue;
				CacheViewOperator.ImageType imageType = CommunityUtil.getImageType(rawImage);
				Imagelist imagelist = new Imagelist();
				Imagelist thumimagelist = new Imagelist();
				// GIFs pass through unchanged, so their animation is kept; other types are
				// re-encoded only when large.
				switch (imageType) {
					case GIF:
						//gif
						imagelist.setImagetype("gif");
						thumimagelist.setImagetype("gif");
						break;
					default:
						// images above 400 KB are recompressed as JPEG
						int length = rawImage.length / 1024;
						int MaxSize = 400;
						if (length > MaxSize)
							rawImage = CommunityUtil.getimage(CommunityUtil.GetJPEGBitmap(BitmapFactory
									.decodeByteArray(bytes.get(i), 0, bytes.get(i).length)));
						break;
				}
				// A zero-length result ends the loop, so later images are not sent.
				if(rawImage.length>0) {
					UploadImageBean imageBean = new UploadImageBean();
					UploadImageBean thuimageBean = new UploadImageBean();

					// Paths combine the user UID, a fresh UUID and a big or small suffix, so each
					// upload gets its own name.
					imagelist.setPath(userUID + Util.generateUuid(AppraisalActivity.this) + "big");
					imagelist.setLength(rawImage.length);
					try {
						imagelist.MD5Code = CommunityTopicSendMessageActivity.getMD5(rawImage);
					} catch (Exception e) {
						e.printStackTrace();
					}
					lImagelists.add(imagelist);
					postImageList.imagelist = lImagelists;
					sendMessageBean.PostImageList = postImageList;
					imageBean.bmByteArray = rawImage;
					list.add(imageBean);
					// The bitmap decoded from the final bytes gives the recorded width and height
					// and is the source for the thumbnail.
					Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
					imagelist.Width = bitmap.getWidth();
					imagelist.Height = bitmap.getHeight();

					byte[] thumbRawimage = CommunityUtil.getimage(CommunityUtil.GetJPEGBitmap(CommunityUtil.getTempImageView(bitmap)));
					thumimagelist.setPath(userUID + Util.generateUuid(AppraisalActivity.this) + "small");
					thumimagelist.setLength(thumbRawimage.length);
					try {
						thumimagelist.MD5Code = CommunityTopicSendMessageActivity.getMD5(thumbRawimage);
					} catch (Exception e) {
						e.printStackTrace();
					}
					imagelists.add(thumimagelist);
					thumbnailImageList.imagelist = imagelists;
					sendMessageBean.ThumbnailImageList = thumbnailImageList;
					thuimageBean.bmByteArray = thumbRawimage;
					list.add(thuimageBean);

				} else {
					break;
				}
			}
        }
        /**set content end**/
		synchronized (sending){
			if (sending){
				submitting = false;
				return;
			}
		}

		Print.e("devuser", "devuser", "commentSendMessage");
		// Copied into a final local for use inside the callback.
		final String activeId = sendMessageBean.ActiveUID;
	    RemoteDataManager.getInstance().sendMessageComment(this,
	    		sendMessageBean, list, new OnSendMessageCommentCallback() {

					@Override
					public void success(Object result) {
						onMessageSent((sendMessage)result);
					}

					@Override
					public void onMessageSent(sendMessage result) {
						submitting = false;
						// Clears the shared draft and saved text so the next appraisal starts
						// empty, and reports two task codes for the active id. It then shows the
						// finish screen and closes this one.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIUtil.GetInstance()
										.hideLoading();
								ActivityController.GetInstance().clearAppraisalInfo();
								ActivityController.GetInstance().inputText = null;
								new TaskServerRequest(AppraisalActivity.this, "ACT0007",activeId).requestTask();
								Intent mIntent = new Intent();
								mIntent.setClass(AppraisalActivity.this, AppraisalFinishActivity.class);
								startActivity(mIntent);

								new TaskServerRequest(AppraisalActivity.this, "ACT0011",activeId).requestTask();
								finish();
							}
						});
					}

					@Override
					public void failed(final ServerErrorTypes type) {
						submitting = false;
						UIUtil.GetInstance().hideLoading();
						// On failure the draft and text are kept, so the user can send again.
						UIUtil.ShowNetworkError(type);
					}
				}
	    		);
    }

	/**
	 * Finds every view and hooks the star listeners; the quality, package and delivery bars each
	 * log a star event with their own label.
	 */
	private void initViews() {
		qualityBar = (CustomRatingBar) findViewById(R.id.appraisal_quality_satisfaction_bar);
		packageBar = (CustomRatingBar) findViewById(R.id.appraisal_rating_package_bar);
		serviceBar = (CustomRatingBar) findViewById(R.id.appraisal_rating_service_bar);
		deliveryBar = (CustomRatingBar) findViewById(R.id.appraisal_rating_delivery_bar);
		productImage = (CachedImageView) findViewById(R.id.all_tv_imageView);
		numberText = (TextView)findViewById(R.id.all_tv_number);
		titleText = (TextView)findViewById(R.id.all_tv_title);
		moneyText = (TextView)findViewById(R.id.all_tv_money);
		orderIdText = (TextView)findViewById(R.id.all_tv_order_id);
		backButton = (TextView)findViewById(R.id.set_general_goback);
		scrollView = (CustomScrollView)findViewById(R.id.scroll_view);
		commentPicView = (SendCommentsPicView)findViewById(R.id.sendmessage_editmessageimage);
		commentEditText = (EditText)findViewById(R.id.sendmessage_editmessagetext);
		sendButton = (RelativeLayout) findViewById(R.id.e_merchandise_buy_buy);
		
		qualityBar.setChangeListener(new CustomRatingBar.starCountChange() {
			
			@Override
			public void onCountChanged(int count) {
				MCEventManager.inst.EventLog(EventTypes
						.Appraisal_Btn_Star, userId, orderId, "Quality");
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("Appraisal_Btn_Star",
						"click");
				mHashMap.put("Appraisal_value",
						"Quality");
				Util.logEvent(
						AppraisalActivity.this,
						"event_im",
						"Appraisal_Btn_Star",
						mHashMap);
			}
		});
		
		packageBar.setChangeListener(new CustomRatingBar.starCountChange() {
			
			@Override
			public void onCountChanged(int count) {
				MCEventManager.inst.EventLog(EventTypes
						.Appraisal_Btn_Star, userId, orderId, "Package");
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("Appraisal_Btn_Star",
						"click");
				mHashMap.put("Appraisal_value",
						"Package");
				Util.logEvent(
						AppraisalActivity.this,
						"event_im",
						"Appraisal_Btn_Star",
						mHashMap);
			}
		});

		serviceBar.setChangeListener(new CustomRatingBar.starCountChange() {
			
			@Override
			public void onCountChanged(int count) {
			}
		});

		deliveryBar.setChangeListener(new CustomRatingBar.starCountChange() {
			
			@Override
			public void onCountChanged(int count) {
				MCEventManager.inst.EventLog(EventTypes
						.Appraisal_Btn_Star, userId, orderId, "Logistics");
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("Appraisal_Btn_Star",
						"click");
				mHashMap.put("Appraisal_value",
						"Logistics");
				Util.logEvent(
						AppraisalActivity.this,
						"event_im",
						"Appraisal_Btn_Star",
						mHashMap);
			}
		});
	}
	
	/**
	 * Opens the gallery-or-camera chooser; the gallery route saves the typed text first, and its
	 * result is handled under request 10010.
	 */
	public void showUpdateHeadDialog(Activity context) {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("set_update_head", "click");
		Util.logEvent(context, "event_set",
				"set_update_head", mHashMap);
		UpdateUserHeadDialog mUpdateHeadDialog = new UpdateUserHeadDialog(
				context, R.style.DialogTips);

		mUpdateHeadDialog
				.setUpdateListener(new UpdateUserHeadDialog.UpdateUserHeadListener() {

					@Override
					public void phoneImage() {
						Intent intent = new Intent();
						intent.setClass(AppraisalActivity.this, ShowAllPicActivity.class) ;
					    ActivityController.GetInstance().inputText = commentEditText.getText().toString();
					    startActivityForResult(intent, 10010);
					}

					@Override
					public void create() {
						startCamera();
					}

					@Override
					public void cancel() {

					}

					@Override
					public void cancelOutside() {

					}
				});

		mUpdateHeadDialog.show();
	}
	
	/**
	 * The camera is given the cache file path as output only when external storage is mounted; the
	 * result handler adds the file only if it exists.
	 */
	public void startCamera() {
		Intent mIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			mIntent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					fileCache.CreateUriPath());
		startActivityForResult(mIntent, 100000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 100000:
			Uri temp = null;
			try {
				// The captured photo is read back from the file cache's current file name and
				// appended to the draft's URIs before the strip is rebuilt.
				File f = new File(fileCache.getFileName());
				temp = Uri.fromFile(f);
				if (temp == null || temp.equals("")) {
					break;
				}
				if (f.exists())
				{
					appraisalInfo.getAlUri().add(temp);
				}
				commentPicView.resetPics();
				commentControl.checkAndSave(appraisalInfo.getAlUri(), null);
			} catch (Exception e) {
				e.printStackTrace();
				// Any error while reading the photo closes the screen.
				finish();
			}
			break;
			case 10010:
				// The gallery screen works on the controller's appraisalInfo, so the cache is
				// emptied and the strip is rebuilt from that list.
				commentControl.fileCache.removeCache();
				commentPicView.resetPics();
				commentControl.checkAndSave(ActivityController.GetInstance().appraisalInfo.getAlUri(), null);
				break;
		case 100001:
			// Returning from the viewer, which may have changed the pictures, takes the
			// controller's list and builds a new SendCommentControl for it; a null list leaves the
			// old strip.
			appraisalInfo = ActivityController.GetInstance().getAppraisalInfo();
			ActivityController.GetInstance().inputText = commentEditText.getText().toString();
			if(appraisalInfo!=null){
				commentControl = new SendCommentControl(
						commentPicView, this);
				commentPicView.resetPics();
				commentControl.checkAndSave(appraisalInfo.getAlUri(), null);
			}
			break;
		default:
			// Any other request that returns no data closes this screen.
			if (data == null){
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean isNeedLogin() {
		return true;
	}

	@Override
	public void onBackPressed() {
		showBackConfirmDialog();
	}

	public void showBackConfirmDialog() {
		GeneralCustomDialog.getInstance().showTwoButtonDialog(this,this.getResources().getString(R.string.e_appraisal_back_title),
				this.getResources().getString(R.string.e_appraisal_back_cancel),
				this.getResources().getString(R.string.e_appraisal_back_save),
				new GeneralCustomDialog.IBtnClickListener() {
					@Override
					public void leftClick() {
						// Discard path: hide the keyboard, cancel the result, clear the shared
						// draft and text, then close. The other button does nothing here.
						InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						if(inputMethodManager.isActive()){
							inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(),0);
						}
						setResult(RESULT_CANCELED);
						HashMap<String,String> mHashMap1 = new HashMap<>();
						mHashMap1.put("community_back", "click");
						Util.logEvent(AppraisalActivity.this,"event_community_send_message","community_back",mHashMap1);
						ActivityController.GetInstance().clearAppraisalInfo();
						ActivityController.GetInstance().inputText = null;
						finish();
					}
					@Override
					public void rightClick() {
					}
					@Override
					public void clickEventForOneButton() {
					}
				}, null);
	}

	private String userName = null;
	private boolean isLogin = false;
	private String userId = null;

	private void loadLoginInfo() {
		// userId stays null when not logged in; here it is used only in event logs. The nickname
		// falls back to the account name when null.
		isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
		if (isLogin) {
			userId = "" + UserInfoManager.instance().getUserIntId();
			userName = UserInfoManager.instance().getUserNicName();
			if (userName == null) {
				userName = UserInfoManager.instance().getUserName();
			}
		}
	}

	private void prepareData() {

	}
	
	class setRatingBarListener implements RatingBar.OnRatingBarChangeListener{
		//星级改变监听器
		  @Override
		  public void onRatingChanged(RatingBar ratingBar, 
		        float rating, boolean fromUser) {
		    System.out.println("RatingBar --->" + rating);
		  }
	}

	@Override
	protected boolean isNeedSpecEvent(){
		return true;
	}
}
