/*
 * Runs the Facebook operation chosen in onCreate from the ACTIVITYTYPE intent extra: login,
 * logout, sharing a photo, link or Open Graph story, or fetching friends, albums or photos. When
 * an operation needs a login first, it records a PendingAction and starts LoginManager. It then
 * resumes from the LoginManager callback (handlePendingAction, for posts) or from the
 * ProfileTracker once the current profile changes. Results go to static listeners on MShareSDK,
 * and the share callback is nulled after each report so it fires once. Graph fetches run on
 * AsyncTask worker threads, and nearly every path finishes the activity before notifying.
 */
package com.raltanor.mshare;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.mshare.enties.AlbumPlatformBean;
import com.raltanor.mshare.enties.PhotoInfo;
import com.raltanor.mshare.facebook.Album;
import com.raltanor.mshare.facebook.BaseRequest;
import com.raltanor.mshare.facebook.BusinessIDs;
import com.raltanor.mshare.facebook.FBUserInfo;
import com.raltanor.mshare.facebook.FriendItem;
import com.raltanor.mshare.facebook.Photo;
import com.raltanor.mshare.facebook.Utils;
import com.raltanor.mshare.listeners.OnFBAlbumsListener;
import com.raltanor.mshare.listeners.OnFBFriendsListener;
import com.raltanor.mshare.listeners.OnFBPhotosListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MShareFBActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
	 * older instance being destroyed never clears a newer one.
	 */
	public static MShareFBActivity activeInstance;
	/**
	 * Bundle key under which onSaveInstanceState stores pendingAction.name(); onCreate reads it
	 * back with PendingAction.valueOf.
	 */
	private final String pendingActionKey = "com.facebook.samples.hellofacebook:PendingAction";
	/**
	 * Requested by every read login here (logInForRead, loadFriendsList, loadUserContent); filled
	 * once by the static block below.
	 */
	public static final List<String> readPermissions = new ArrayList<String>();
	private static final List<String> publishPermissions = new ArrayList<String>();
	static {
		readPermissions.add("public_profile");
		readPermissions.add("user_photos");
		readPermissions.add("user_friends");
		publishPermissions.add("publish_actions");
	}
	
	/**
	 * Receives onActivityResult data for Facebook request codes and routes it to the LoginManager
	 * and ShareDialog callbacks registered on it.
	 */
	private CallbackManager callbackManager;
	/**
	 * The ProfileTracker and handlePendingAction dispatch on this value. The post cases reset it
	 * to NONE before sharing, so one login posts only once.
	 */
	PendingAction pendingAction;
	/**
	 * Decides between the native dialog path and the ShareApi or Graph path, for links and stories
	 * as well as photos.
	 */
	boolean canShowShareDialog;
	ShareDialog shareDialog;
	/**
	 * Built only in the share branches of onCreate, so it stays null on the login, logout and
	 * fetch paths.
	 */
	FacebookCallback<Sharer.Result> shareCallback;
	/**
	 * Passed to the fetches from the ProfileTracker; it is only ever assigned null, so those
	 * fetches fall back to the token's own user id.
	 */
	String userId;
	/**
	 * Comes from the ALBUM_ID extra; when null, fetchAlbumPhotos looks up the profile album
	 * instead.
	 */
	String albumId;
	Uri linkUri;
	Bitmap photoBitmap;
	ArrayList<Uri> photoUris;
	private String shareContent;
	private ImageView photoView;
	private TextView cancelButton, postButton;
	private EditText captionEdit;
	private ProfileTracker profileTracker;
	/** 来自param地标示 {@link #activityType} */
	private String activityType;
	private String linkUrl;
	/**
	 * Set when the user dismisses the posting progress dialog; postPhotoToGraph and its Graph
	 * callback then skip all further work and notifications.
	 */
	boolean cancelled;
	@Override
	public void onBackPressed() {
		// captionEdit is only bound on the in-app photo form, so every other screen goes straight
		// back without the confirm dialog.
		if (captionEdit == null) {
			super.onBackPressed();
			return;
		}
		showExitConfirmDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeInstance = this;
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();

		// Restores an action saved before recreation, for example while the login screen was on
		// top. An unknown name is logged and ignored, which leaves pendingAction null.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(pendingActionKey);
			if (name != null) {
				try {
					pendingAction = PendingAction.valueOf(name);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// Resumes whatever pendingAction recorded once the profile changes after a login or
		// logout; tracking is stopped in onDestroy.
		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile,
												   Profile currentProfile) {
				if (pendingAction == PendingAction.LOGIN) {
					if (currentProfile != null) {
						final FBUserInfo user = new FBUserInfo();
						user.name = currentProfile.getName();
						user.nickname = currentProfile.getName();
						user.firstName = currentProfile.getFirstName();
						user.lastName = currentProfile.getLastName();
						user.middleName = currentProfile.getMiddleName();
						Uri uri = currentProfile.getProfilePictureUri(200, 200);
						if (uri != null) {
							user.pictureUrl = uri.getScheme() + ":" + uri.getEncodedSchemeSpecificPart();
						}
						user.id = currentProfile.getId();
						Bundle parameters = new Bundle();
						parameters.putString("fields", "birthday,gender");
						// Fetches birthday and gender, then chains the business-ids request in its
						// callback; the login listener is only called from that second callback.
						GraphRequest requestMeData = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me",
								parameters, HttpMethod.GET,new GraphRequest.Callback() {
							@Override
							public void onCompleted(GraphResponse response) {
								FacebookRequestError error = response.getError();
								if(error == null){
									JSONObject jsonObject = response.getJSONObject();
									String birthday = Utils.getStringField(jsonObject,"birthday");
									String gender = Utils.getStringField(jsonObject,"gender");

									// Expects month/day/year. For "07/04/1990", the first slash at
									// index 2 gives month "07" and rest "04/1990". The second
									// slash gives day "04" and year "1990", and one leading zero
									// is then stripped from each, giving "7" and "4". Input
									// without two inner slashes, such as "07/04", leaves all three
									// birth fields unset.
									if(birthday != null){
										String month = "";
										String day = "";
										String year = "";

										int index = birthday.indexOf("/");
										if(index > 0 && index != (birthday.length() - 1)){//validate
											month = birthday.substring(0,index);
											String dayYearString = birthday.substring(index + 1);
											index = dayYearString.indexOf("/");
											if(index > 0 && index != (dayYearString.length() - 1)){//validate
												day = dayYearString.substring(0,index);
												year = dayYearString.substring(index + 1);

												if(day.length() > 1 && day.indexOf("0") == 0){
													day = day.substring(1);
												}
												if(month.length() > 1 && month.indexOf("0") == 0){
													month = month.substring(1);
												}

												user.birthYear = year;
												user.birthDay = day;
												user.birthMonth = month;
											}
										}
									}
									// Assigned whenever /me succeeded, and may be null when the
									// field is absent.
									user.gender = gender;
								}

								// Runs even when /me failed, so the listener still gets a user
								// with only the profile fields filled.
								user.businessIds = new ArrayList<BusinessIDs>();
								GraphRequest requestBusinessData = new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/ids_for_business",null,HttpMethod.GET, new GraphRequest.Callback() {
									@Override
									public void onCompleted(GraphResponse response) {
										FacebookRequestError error = response.getError();
										if(error == null){
											JSONObject jsonObject = response.getJSONObject();
											List<JSONObject> dataList = Utils.getDataList(jsonObject,"data");

											for(JSONObject object:dataList){
												BusinessIDs businessIDs = BusinessIDs.fromJson(object);
												user.businessIds.add(businessIDs);
											}

											// The activity finishes before the listener runs; with
											// no listener registered, the user object is dropped
											// and the activity stays open.
											if(MShareSDK.loginListener != null){
												finish();
												MShareSDK.loginListener.onLoginWithUser(user);
											}
										}
										else {
											if(MShareSDK.loginListener != null){
												finish();
												MShareSDK.loginListener.onError(error.getErrorMessage());
											}
										}
									}
								});
								requestBusinessData.executeAsync();
							}
						});
						requestMeData.executeAsync();
						// LOGIN has no case in handlePendingAction, so this leaves pendingAction
						// at LOGIN while the two requests are in flight.
						handlePendingAction();
					}
				}
				else if(pendingAction == PendingAction.LOGOUT){
					// Acts only once the profile is actually cleared; changes that still carry a
					// profile are ignored.
					if(currentProfile == null){
						if(MShareSDK.loginListener != null){
							MShareSDK.loginListener.onLogout();
						}
						handlePendingAction();
					}
				}
				else if (pendingAction == PendingAction.POST_PHOTO) {
					// On the dialog path the dialog posts by itself, so the Graph upload only runs
					// for the in-app form.
					if(!canShowShareDialog){
						postPhotoToGraph();
					}
				} else if (pendingAction == PendingAction.GET_USER_PHOTOS_UPLOADED) {
					// These fetch branches run after loadUserContent or loadFriendsList had to log
					// in again for missing read permissions.
					fetchPhotos(MShareSDK.photosListener, userId);
				} else if (pendingAction == PendingAction.GET_USER_PHOTOS_ALBUM) {
					fetchAlbumPhotos(MShareSDK.photosListener, userId);
				} else if (pendingAction == PendingAction.GET_USER_ALBUMS) {
					fetchAlbums(MShareSDK.albumsListener, userId);
				} else if(pendingAction == PendingAction.FRIENDS) {
					fetchFriends(MShareSDK.friendsListener);
				}
			}
		};
		// onSuccess only has an effect for the post actions, through handlePendingAction; login
		// and fetch actions resume from the ProfileTracker instead.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						handlePendingAction();
					}

					@Override
					public void onCancel() {
						// Only a LOGIN request reports the cancel and closes the activity; for
						// other actions the screen stays open with nothing pending.
						if (pendingAction == PendingAction.LOGIN){
							if (MShareSDK.loginListener != null) {
								finish();
								MShareSDK.loginListener.onCancel();
							}
						}
						if (pendingAction != PendingAction.NONE) {
							pendingAction = PendingAction.NONE;
						}
					}

					@Override
					public void onError(FacebookException e) {
						if (pendingAction == PendingAction.LOGIN){
							if (MShareSDK.loginListener != null) {
								finish();
								MShareSDK.loginListener.onError(e.getLocalizedMessage());
							}
						}
						if (pendingAction != PendingAction.NONE) {
							pendingAction = PendingAction.NONE;
						}
					}
				});

		canShowShareDialog = ShareDialog.canShow(SharePhotoContent.class);

		// getExtras() must be non-null, because every branch reads from it.
		activityType = getIntent().getExtras().getString(
				"ACTIVITYTYPE");
		// With no type, the loading layout is shown and onResume then finishes the activity at
		// once.
		if (activityType == null) {
			setTheme(R.style.telrevan_activity_bottom_in);
			setContentView(R.layout.fb_loading_dialog);
		} else if (activityType.equals("TYPE_LOGIN")) {
			pendingAction = PendingAction.LOGIN;
			setTheme(R.style.telrevan_activity_bottom_in);
			setContentView(R.layout.fb_loading_dialog);

			// Passing true logs out any current token first, so the login starts from no session.
			logInForRead(true);
		} else if (activityType.equals("TYPE_GETPHOTO_UPLOADED")) {
			setTheme(R.style.telrevan_activity_bottom_in);
			setContentView(R.layout.fb_loading_dialog);

			loadUserContent(getIntent().getExtras().getString("UID"), PendingAction.GET_USER_PHOTOS_UPLOADED);
		} else if (activityType.equals("TYPE_GET_ALBUMS")) {
			setTheme(R.style.telrevan_activity_bottom_in);
			setContentView(R.layout.fb_loading_dialog);

			loadUserContent(getIntent().getExtras().getString("UID"),PendingAction.GET_USER_ALBUMS);
		} else if (activityType.equals("TYPE_GETPHOTO_ALUBM")) {
			setTheme(R.style.telrevan_activity_bottom_in);
			setContentView(R.layout.fb_loading_dialog);

			String uid = getIntent().getExtras().getString("UID");
			albumId = getIntent().getExtras().getString("ALBUM_ID");
			loadUserContent(uid, PendingAction.GET_USER_PHOTOS_ALBUM);
		} else if (activityType.equals("TYPE_FRIENDS")) {
			setTheme(R.style.telrevan_activity_bottom_in);
			setContentView(R.layout.fb_loading_dialog);

			loadFriendsList();
		} else if (activityType.equals("TYPE_LOGOUT")) {
			pendingAction = PendingAction.LOGOUT;
			setTheme(R.style.telrevan_activity_bottom_in);
			setContentView(R.layout.fb_loading_dialog);

			// pendingAction is set first so the ProfileTracker's LOGOUT branch can report onLogout
			// when the profile clears.
			logOutAndFinish();
		} else {
			// Shared by ShareDialog and ShareApi. Each outcome hides the loading indicator,
			// finishes, reports, then nulls MShareSDK.shareCallback so it is not called again.
			shareCallback = new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					UIUtil.GetInstance().hideLoading();
					// The toast only appears on the ShareApi path, where no dialog gives feedback.
					if(!canShowShareDialog) {
						new SystemBlackToast(CrashApplication.appContext, getResources().getString(R.string.Share_success));
					}
					finish();
					if (MShareSDK.shareCallback != null) {
						MShareSDK.shareCallback.onShareSuccess(result.getPostId());
						MShareSDK.shareCallback = null;
					}
				}

				@Override
				public void onCancel() {
					UIUtil.GetInstance().hideLoading();
					finish();
					if (MShareSDK.shareCallback != null) {
						MShareSDK.shareCallback.onShareFailed(null);
						MShareSDK.shareCallback = null;
					}
				}

				@Override
				public void onError(FacebookException e) {
					UIUtil.GetInstance().hideLoading();
					finish();
					if (MShareSDK.shareCallback != null) {
						MShareSDK.shareCallback.onShareFailed(e.getLocalizedMessage());
						MShareSDK.shareCallback = null;
					}
				}
			};
			if (activityType.equals("TYPE_LINK")) {
				// A missing LINK_URL fails at once with an empty message.
				if (getIntent().getExtras().getString("LINK_URL") != null) {
					setTheme(R.style.telrevan_activity_bottom_in);
					setContentView(R.layout.fb_loading_dialog);

					linkUrl = getIntent().getExtras().getString(
							"LINK_URL");
					if (canShowShareDialog) {
						shareDialog = new ShareDialog(this);
						shareDialog.registerCallback(callbackManager,
								shareCallback);

						pendingAction = PendingAction.POST_LINK;
						linkUri = Uri.parse(linkUrl);

						UIUtil.GetInstance().showLoading(this,null);
						// The link is posted to the scrape endpoint before the dialog shows it.
						// The callback gets a null response and does not read it.
						scrapeUrl(linkUrl, new GraphRequest.Callback() {
							@Override
							public void onCompleted(GraphResponse response) {
								UIUtil.GetInstance().hideLoading();
								ShareLinkContent content = new ShareLinkContent.Builder()
										.setContentUrl(linkUri).build();

								shareDialog.show(content);
							}
						});
					} else {
						pendingAction = PendingAction.POST_LINK;
						linkUri = Uri.parse(linkUrl);

						// true means that when publish permission is already granted,
						// handlePendingAction shares the link immediately.
						requestPendingAction(PendingAction.POST_LINK, true);
					}
				} else {
					finish();
					if (MShareSDK.shareCallback != null) {
						MShareSDK.shareCallback.onShareFailed("");
						MShareSDK.shareCallback = null;
					}
				}
			}
			else if(activityType.equals("TYPE_STORY")){
				setTheme(R.style.telrevan_activity_bottom_in);
				setContentView(R.layout.fb_loading_dialog);

				shareContent = getIntent().getExtras().getString(
						"ShareConent");

				// Decodes the bitmap that buildOpenGraphContent uses as og:image.
				loadSharedImage();
				linkUrl = getIntent().getExtras().getString(
						"LINK_URL");
				if(canShowShareDialog){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					// Without a token or publish permission the story fails early, but only when a
					// share callback is registered; otherwise the dialog is still shown.
					if(accessToken == null || !hasPublishPermission()){
						if (MShareSDK.shareCallback != null) {
							UIUtil.GetInstance().hideLoading();
							finish();
							MShareSDK.shareCallback.onShareFailed("");
							MShareSDK.shareCallback = null;
							return;
						}
					}

					shareDialog = new ShareDialog(this);
					shareDialog.registerCallback(callbackManager,
							shareCallback);

					pendingAction = PendingAction.POST_STORY;
					shareDialog.show(buildOpenGraphContent());
				}
				else{
					pendingAction = PendingAction.POST_STORY;
					requestPendingAction(PendingAction.POST_STORY, true);
				}
			}
			// A plain if rather than else-if; it still matches only TYPE_POST because the type
			// strings differ.
			if (activityType.equals("TYPE_POST")) {
				shareDialog = new ShareDialog(this);
				shareDialog.registerCallback(callbackManager,
						shareCallback);
				// photoView is not bound yet, so this only decodes photoBitmap for the dialog
				// content.
				loadSharedImage();
				if (canShowShareDialog) {
					setTheme(R.style.telrevan_activity_bottom_in);
					setContentView(R.layout.fb_loading_dialog);

					pendingAction = PendingAction.POST_PHOTO;

					SharePhoto photo = new SharePhoto.Builder()
							.setBitmap(photoBitmap)
							.build();
					SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo)
							.build();

					shareDialog.show(content);
				} else {
					UIUtil.GetInstance().hideLoading();
					pendingAction = PendingAction.POST_PHOTO;

					// With false, nothing is posted here even when permission exists; the user
					// posts from the form with the Post button. Without a token or permission, a
					// publish login starts now and its success goes to handlePendingAction.
					requestPendingAction(PendingAction.POST_PHOTO, false);

					setTheme(R.style.telrevan_activityanim);
					setContentView(R.layout.fb_sharedialog);
					bindViews();

					// Called again now that photoView exists, so the decoded image appears in the
					// form.
					loadSharedImage();
					bindListeners();
					View postActionBar = findViewById(R.id.action_bar_post);
					View mainHeader = findViewById(R.id.main_header);
					mainHeader.setVisibility(View.GONE);
					postActionBar.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * The object is stored under "picture", the same name passed as the preview property name, and
	 * the two must match. The title falls back to "TEST" when no ShareConent extra was given, and
	 * og:url comes from linkUrl.
	 */
	private ShareOpenGraphContent buildOpenGraphContent() {
		final SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(photoBitmap)
				.build();

		String text = shareContent == null ? "TEST" : shareContent;
		String type = "momentcamapp:picture";
		String url = linkUrl;
		String action = "momentcamapp:share";

		ShareOpenGraphObject picture = new ShareOpenGraphObject.Builder()
				.putString("og:type", type)
				.putString("og:title", text)
				.putString("og:url", url)
				.putPhoto("og:image", photo)
				.build();

		ShareOpenGraphAction rapAction = new ShareOpenGraphAction.Builder()
				.setActionType(action).putObject("picture", picture).build();

		return new ShareOpenGraphContent.Builder()
				.setPreviewPropertyName("picture").setAction(rapAction)
				.build();
	}

	final void postPhotoToGraph(){
		if (cancelled) {
			return;
		}
		try {
			final AccessToken accessToken = AccessToken.getCurrentAccessToken();
			// Without a token holding publish_actions, the post is reported as failed with an
			// empty message, but only if a share callback is registered.
			if (accessToken != null && hasPublishPermission()) {
				GraphRequest request = GraphRequest.newPostRequest(accessToken, "me/photos", null, new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						// A post cancelled after sending is not reported.
						if (!cancelled) {
							UIUtil.GetInstance().hideLoading();
							finish();
							if (MShareSDK.shareCallback != null) {
								FacebookRequestError error = response.getError();
								if (error != null) {
									MShareSDK.shareCallback.onShareFailed(error.getErrorMessage());
								} else {
									// Passes the response's string form, where the dialog path
									// passes result.getPostId().
									MShareSDK.shareCallback.onShareSuccess(response.toString());
								}
								MShareSDK.shareCallback = null;
							}
						}
					}
				});
				// The request's parameters are taken out and set back after adding the PNG bytes
				// and caption. captionEdit must be bound, so this only works from the in-app form.
				Bundle parameters = request.getParameters();
				// Convert the Bitmap to a byte array.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
						stream);
				byte[] bitmapdata = stream.toByteArray();
				parameters.putByteArray("picture", bitmapdata);
				parameters.putString("caption", captionEdit.getText()
						.toString());
				request.setParameters(parameters);
				request.executeAsync();
			} else if (MShareSDK.shareCallback != null) {
				UIUtil.GetInstance().hideLoading();
				finish();
				MShareSDK.shareCallback.onShareFailed("");
				MShareSDK.shareCallback = null;
			}
		}
		catch (Exception e){
			// Any failure while building the request, such as a null photoBitmap, is reported as a
			// share failure with an empty message.
			e.printStackTrace();

			if (MShareSDK.shareCallback != null) {
				UIUtil.GetInstance().hideLoading();
				finish();
				MShareSDK.shareCallback.onShareFailed("");
				MShareSDK.shareCallback = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			AppEventsLogger.activateApp(this);
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// This is what closes the activity launched without ACTIVITYTYPE.
		if(this.activityType==null){
			finish();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// pendingAction can be null when no branch set it and nothing was restored.
		if (pendingAction != null) {
			outState.putString(pendingActionKey, pendingAction.name());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding only Facebook request codes is how login and share-dialog results reach their
		// callbacks.
		if (FacebookSdk.isFacebookRequestCode(requestCode)) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		profileTracker.stopTracking();
		if (activeInstance == this) {
			activeInstance = null;
		}
	}

	/**
	 * Resets pendingAction to NONE before starting a post, so a repeated call does not post twice.
	 * Values other than the four listed cases leave pendingAction unchanged.
	 */
	final void handlePendingAction() {
		switch (pendingAction) {
			case POST_PHOTO:
				pendingAction = PendingAction.NONE;
				// Shares the bitmap alone, without the form's caption, unlike postPhotoToGraph.
				sharePhotoViaApi();
				break;
			case POST_STORY:
				pendingAction = PendingAction.NONE;
				// Reached after a publish login on the non-dialog story branch; the outcome
				// arrives at shareCallback.
				ShareApi.share(buildOpenGraphContent(), shareCallback);
				break;
			case POST_LINK:
				pendingAction = PendingAction.NONE;
				shareLinkViaApi();
				break;
            case POST_STATUS_UPDATE:
                pendingAction = PendingAction.NONE;
                break;
		}
	}

	private void sharePhotoViaApi(){
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(photoBitmap)
				.build();
		ShareApi.share(new SharePhotoContent.Builder().addPhoto(photo).build(), shareCallback);
	}

	private void shareLinkViaApi(){
		// Scrapes first, then shares linkUri once the scrape task returns.
		scrapeUrl(linkUrl, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				ShareApi.share(new ShareLinkContent.Builder()
						.setContentUrl(linkUri)
						.build(), shareCallback);
			}
		});
	}

	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && accessToken.getPermissions().contains("publish_actions");
	}

	/**
	 * Records the action. Without a token or publish permission, it starts a publish login whose
	 * success calls handlePendingAction. With permission already granted, it runs the action now
	 * only when needPermission is true; when false, the action is just recorded.
	 */
	private void requestPendingAction(PendingAction action, boolean needPermission){
        if(AccessToken.getCurrentAccessToken() != null){
			pendingAction = action;
            if(!hasPublishPermission()) {
                LoginManager.getInstance().logInWithPublishPermissions(this, MShareFBActivity.publishPermissions);
            }
            else if(needPermission){
                pendingAction = action;
                handlePendingAction();
            }
        }
		else{
			pendingAction = action;
			LoginManager.getInstance().logInWithPublishPermissions(this, MShareFBActivity.publishPermissions);
		}
	}

	private void logOutAndFinish(){
		LoginManager.getInstance().logOut();
		finish();
	}

	private void logInForRead(boolean needOut){
		if(needOut && AccessToken.getCurrentAccessToken() != null){
			LoginManager.getInstance().logOut();
		}
		LoginManager.getInstance().logInWithReadPermissions(this, readPermissions);
	}

	/**
	 * Called from the Post button. If a publish login is needed, its success goes through
	 * handlePendingAction, which shares via ShareApi while pendingAction is still POST_PHOTO.
	 */
	private void postWithPermission(){
		if(hasPublishPermission()){
			postPhotoToGraph();
		}
		else{
			LoginManager.getInstance().logInWithPublishPermissions(this, publishPermissions);
		}
	}

	private void bindListeners() {
		postButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		captionEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				// Runs before each edit, so once the text holds 900 characters every further edit,
				// including a deletion, shows the notice. It does not block input, so typing at
				// 900 still gives 901.
				if (captionEdit.length() >= 900) {
					UIUtil.GetInstance().showNotificationDialog(MShareFBActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.main_tip_too_many_words),null);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@SuppressWarnings("unchecked")
	private void loadSharedImage() {
		// The "datetype" extra holds a list of Uris, and only the first is used. Its string form
		// goes to decodeFile as a file path, so it must be a plain path; an undecodable file
		// leaves photoBitmap null.
		photoUris = (ArrayList<Uri>) getIntent().getExtras().getSerializable(
				"datetype");
		if (photoUris != null && !photoUris.isEmpty()) {
			Print.log("", "uri", photoUris.toString());
			photoBitmap = BitmapFactory.decodeFile(photoUris.get(0).toString());
			if (photoBitmap != null && photoView != null) {
				photoView.setImageBitmap(photoBitmap);

				photoView.setTag("image");
			}
		}
	}

	private void bindViews() {
		photoView = (ImageView) findViewById(R.id.header_image);
		captionEdit = (EditText) findViewById(R.id.edit_text);

		cancelButton = (TextView) findViewById(R.id.button_cancel);
		postButton = (TextView) findViewById(R.id.button_post);
		String shareCotent = getIntent().getExtras().getString(
				"ShareConent");
		// Prefilled from the same ShareConent extra that serves as the story title.
		captionEdit.setText(shareCotent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_cancel:
				showExitConfirmDialog();
				break;
			case R.id.button_post:
				// Cleared so that an earlier cancelled post does not block this one.
				cancelled = false;
				UIUtil.GetInstance().showLoading(this,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing the progress dialog closes the activity and marks the
								// post cancelled, which silences the Graph callback.
								finish();
								cancelled = true;
							}
						});
				postWithPermission();
				break;
			default:
				break;
		}
	}

	public void showExitConfirmDialog() {
		GeneralCustomDialog.getInstance()
				.showDialog(this, this.getResources().getString(R.string.Prompt),
						this.getResources()
								.getString(R.string.Facebook_exitTip),
						this.getResources().getString(R.string.Exit),
						new GeneralCustomDialog.IBtnClickListener() {
							@Override
							public void rightClick() {
								// Exiting counts as a failed share with a null message, the same
								// as a share-dialog cancel.
								finish();
								if (MShareSDK.shareCallback != null) {
									MShareSDK.shareCallback.onShareFailed(null);
									MShareSDK.shareCallback = null;
								}
							}
							@Override
							public void leftClick() {
							}
							@Override
							public void clickEventForOneButton() {
							}
						}, null);
	}

	public void loadFriendsList(){
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A missing or expired token closes the activity and signals MShareSDK.photosListener.
		if (accessToken == null || accessToken.isExpired()) {
			if (MShareSDK.photosListener != null) {
				MShareSDK.photosListener.onPhotosUnavailable();
			}
			finish();
			return;
		}
		else{
			UIUtil.GetInstance().showLoading(this,null);
			// Without user_friends, it records FRIENDS and asks for read permissions again. The
			// ProfileTracker's FRIENDS branch fetches after the profile changes, and the loading
			// indicator stays up meanwhile.
			if(!accessToken.getPermissions().contains("user_friends")){
				pendingAction = PendingAction.FRIENDS;
				LoginManager.getInstance().logInWithReadPermissions(this, readPermissions);
				return;
			}
			else{
				fetchFriends(MShareSDK.friendsListener);
			}
		}
	}

	public void loadUserContent(String userId, PendingAction action) {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null || accessToken.isExpired()) {
			if (MShareSDK.photosListener != null) {
				MShareSDK.photosListener.onPhotosUnavailable();
			}
			finish();
			return;
		}

		// Passing another user's id skips the permission check. For the own account, user_photos
		// must be granted; otherwise the action is recorded and a read login is started.
		if(userId != null || accessToken.getPermissions().contains("user_photos")) {
			UIUtil.GetInstance().showLoading(this,null);

			switch (action){
				case GET_USER_ALBUMS:
					fetchAlbums(MShareSDK.albumsListener, userId);
					break;
				case GET_USER_PHOTOS_ALBUM:
					fetchAlbumPhotos(MShareSDK.photosListener, userId);
					break;
				case GET_USER_PHOTOS_UPLOADED:
					fetchPhotos(MShareSDK.photosListener, userId);
					break;
				// Any other action hides the loading indicator and finishes without notifying a
				// listener.
				default:
					UIUtil.GetInstance().hideLoading();
					finish();
					break;
			}
		}
		else{
			// The tracker later passes this null userId, so after login the fetch covers the
			// token's own user.
			this.userId = null;
			this.pendingAction = action;
			LoginManager.getInstance().logInWithReadPermissions(this, readPermissions);
		}
	}

	private void fetchFriends(final OnFBFriendsListener listener) {

		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// executeAndWait blocks the worker thread, so the request is complete before onPostExecute
		// delivers itemList. Only the first page of results is read, and an error yields an empty
		// list.
		new AsyncTask<Void, Void, Void>() {
			List<FriendItem> itemList = new ArrayList<FriendItem>();

			@Override
			protected Void doInBackground(Void... voids) {
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,picture");
				GraphRequest meRequest = new GraphRequest(accessToken,"/"+accessToken.getUserId()+"/friends",parameters,HttpMethod.GET, new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						FacebookRequestError error = response.getError();
						if(error == null){
							JSONObject jsonObject = response.getJSONObject();
							List<JSONObject> dataList = Utils.getDataList(
									jsonObject, "data");

							for(JSONObject object:dataList){
								FriendItem friendItem = FriendItem.fromJson(object);
								itemList.add(friendItem);
							}
						}
					}
				});
				meRequest.executeAndWait();

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				UIUtil.GetInstance().hideLoading();
				finish();
				listener.onFriendsLoaded(itemList);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void fetchAlbums(final OnFBAlbumsListener listener, String userId) {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A null userId means the token's own user, and accessToken must be non-null here.
		final String id = userId == null ? accessToken.getUserId(): userId;
		new AsyncTask<Void, Void, Void>() {
			List<AlbumPlatformBean> albums = new ArrayList<AlbumPlatformBean>();

			@Override
			protected Void doInBackground(Void... voids) {
				Bundle parameters = new Bundle();
				parameters.putString("fields", "count,id,name,type,cover_photo");
				GraphRequest albumsRequest = new GraphRequest(accessToken,
						"/" + id + "/albums", parameters, HttpMethod.GET, new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						FacebookRequestError error = response.getError();
						if (error == null) {
							JSONObject jsonObject = response.getJSONObject();
							List<JSONObject> dataList = Utils.getDataList(
									jsonObject, "data");

							for (JSONObject object : dataList) {
								Album album = Album.fromJson(object);
								final AlbumPlatformBean albumPlatformBean = new AlbumPlatformBean();
								albumPlatformBean.id = album.getId();
								albumPlatformBean.name = album.getName();
								albumPlatformBean.count = album.getCount();

								albums.add(albumPlatformBean);

								Bundle parameters = new Bundle();
								parameters.putString("fields", "source,picture,id");
								parameters.putInt("limit", 1);
								// Each album triggers a second request for its first photo (limit
								// 1), run with executeAndWait inside the outer callback, so covers
								// load one album after another on the worker thread. coverUrl
								// stays null when the album has no photos or the request fails.
								GraphRequest coverRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),"/"+albumPlatformBean.id + "/photos",parameters,HttpMethod.GET, new GraphRequest.Callback() {
									@Override
									public void onCompleted(GraphResponse response) {
										FacebookRequestError error = response.getError();
										if(error == null){
											JSONObject jsonObject = response.getJSONObject();
											final List<JSONObject> dataList = Utils.getDataList(
													jsonObject, "data");
											if(dataList != null && !dataList.isEmpty()){
												JSONObject object = dataList.get(0);
												final Photo photo = Photo.fromJson(object);
												albumPlatformBean.coverUrl = photo.getSource();
											}
										}
									}
								});
								coverRequest.executeAndWait();
							}
						}
					}
				});
				albumsRequest.executeAndWait();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				UIUtil.GetInstance().hideLoading();
				finish();
				listener.onAlbumsLoaded(albums);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void fetchPhotos(final OnFBPhotosListener listener, String userId) {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// An explicit userId wins; otherwise the token's user id is used, and with neither, id is
		// null.
		final String id = userId == null? accessToken == null ? userId : accessToken.getUserId() : userId;
		new AsyncTask<Void, Void, Void>() {
			List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

			@Override
			protected Void doInBackground(Void... voids) {
				Bundle parameters = new Bundle();
				parameters.putString("fields", "source,picture,id");
				// Reads at most 200 photos, from the first page only.
				parameters.putInt("limit", 200);
				GraphRequest meRequest = new GraphRequest(accessToken,"/"+id + "/photos/uploaded",parameters,HttpMethod.GET, new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						FacebookRequestError error = response.getError();
						if(error == null){
							JSONObject jsonObject = response.getJSONObject();
							List<JSONObject> dataList = Utils.getDataList(
									jsonObject, "data");

							for(JSONObject object:dataList){
								Photo photo = Photo.fromJson(object);
								PhotoInfo info = new PhotoInfo();
								info.thumbnailUrl = photo.getPicture();
								info.sourceUrl = photo.getSource();
								photos.add(info);
							}
						}
					}
				});
				meRequest.executeAndWait();

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				UIUtil.GetInstance().hideLoading();
				finish();
				listener.onPhotosLoaded(photos);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	final void fetchAlbumPhotos(final OnFBPhotosListener listener, String userId) {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		final String id = userId == null? accessToken == null ? userId : accessToken.getUserId() : userId;
		new AsyncTask<Void, Void, Void>() {
			List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

			@Override
			protected Void doInBackground(Void... voids) {

				// Without an album id, the user's albums are listed and the photos of the first
				// album typed "profile" are loaded. The break stops after that album, and with no
				// profile album the list stays empty.
				if(MShareFBActivity.this.albumId == null) {
					Bundle parameters = new Bundle();
					parameters.putString("fields", "count,id,name,type");
					GraphRequest meRequest = new GraphRequest(accessToken, "/" + id + "/albums", parameters, HttpMethod.GET,new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							FacebookRequestError error = response.getError();
							if (error == null) {
								JSONObject jsonObject = response.getJSONObject();
								List<JSONObject> dataList = Utils.getDataList(
										jsonObject, "data");

								List<Album> albums = new ArrayList<Album>();
								for (JSONObject object : dataList) {
									Album album = Album.fromJson(object);

									albums.add(album);
								}

								for (Album album : albums) {
									if (album.getType() != null && album.getType().equals("profile")) {
										String albumId = album.getId();
										Bundle parameters1 = new Bundle();
										parameters1.putString("fields", "source,picture,id");
										parameters1.putInt("limit", 200);
										GraphRequest meRequest1 = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + albumId + "/photos", parameters1, HttpMethod.GET, new GraphRequest.Callback() {
											@Override
											public void onCompleted(GraphResponse response) {
												FacebookRequestError error = response.getError();
												if (error == null) {
													JSONObject jsonObject = response.getJSONObject();
													List<JSONObject> dataList = Utils.getDataList(
															jsonObject, "data");

													for (JSONObject object : dataList) {
														Photo photo = Photo.fromJson(object);
														PhotoInfo info = new PhotoInfo();
														info.thumbnailUrl = photo.getPicture();
														info.sourceUrl = photo.getSource();
														photos.add(info);
													}
												}
											}
										});
										meRequest1.executeAndWait();

										break;
									}
								}
							}
						}
					});
					meRequest.executeAndWait();
				}
				else{
					Bundle parameters = new Bundle();
					parameters.putString("fields", "source,picture,id");
					parameters.putInt("limit", 200);
					// albumId here is the field set from the ALBUM_ID extra; userId is not used on
					// this path.
					GraphRequest meRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + albumId + "/photos", parameters, HttpMethod.GET, new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							FacebookRequestError error = response.getError();
							if (error == null) {
								JSONObject jsonObject = response.getJSONObject();
								List<JSONObject> dataList = Utils.getDataList(
										jsonObject, "data");

								for (JSONObject object : dataList) {
									Photo photo = Photo.fromJson(object);
									PhotoInfo info = new PhotoInfo();
									info.thumbnailUrl = photo.getPicture();
									info.sourceUrl = photo.getSource();
									photos.add(info);
								}
							}
						}
					});
					meRequest.executeAndWait();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				UIUtil.GetInstance().hideLoading();
				finish();
				listener.onPhotosLoaded(photos);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * POSTs "url=" plus the url to the endpoint stored under facebook_scrape_url in shared
	 * preferences. It then always calls callback.onCompleted(null) on the UI thread, whatever the
	 * outcome, so callers must not read the response.
	 */
	private void scrapeUrl(final String url, final GraphRequest.Callback callback){
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				BaseRequest request = new BaseRequest();
				String postContent = "url="+url;
				request.postRequest(
						SharedPreferencesManager.getInstance().getString("facebook_scrape_url"),
						postContent, 10000);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				callback.onCompleted(null);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
