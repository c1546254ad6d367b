/*
 * Loads the app's service configuration as JSON and copies selected entries into
 * SharedPreferencesManager so other code can read them by key. xmlParser takes a stream from the
 * server and opens a second stream, from a config file or a bundled asset, through
 * getLocalInputStream. It hands both to parse, which builds up to two JSONObjects, substitutes
 * domain text, initialises NetworkInterfaceManager and then copies each known key with
 * checkAndSetData, which prefers the server object and falls back to the local one. When neither
 * object can be built, or an exception escapes the copying, parse calls
 * AllJsonURLRequest.getLocalHttpUrl() and reports false. getCacheJsonNode separately reads one
 * node from a cached, per-language config file on disk and returns an empty string whenever it
 * cannot.
 */
package com.raltanor.headportrait.geturls;

import android.content.Context;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.AutoSpManage;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.NetworkInterfaceManager;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static members; state that outlives a call is written to SharedPreferencesManager,
 * NetworkInterfaceManager and CountryEcomerceManager rather than kept here.
 */
public class AllJsonURLParser {

	/**
	 * Private so that callers use the static methods and never construct an instance.
	 */
	private AllJsonURLParser() {
	}

	/**
	 * Tag passed to Print.d when parse logs the raw server text and the raw local text.
	 */
	private static final String TAG = "AllJsonURLParser";

	/**
	 * Returns true only when parse ran its copying to the end. The caller keeps ownership of is
	 * and must close it, while the local stream opened here is closed in the finally block on
	 * every path. When both is and the local stream are null, parse is skipped and false is
	 * returned without the fallback call that parse itself would make.
	 */
	public static boolean xmlParser(InputStream is) {
		boolean flag = false;
		InputStream localstream = null;
		try {
			// Opened before the null test so that a missing server stream can still be served from
			// the local copy; a null result means neither the config file nor the asset could be
			// opened.
			localstream = getLocalInputStream();
			if (is != null || localstream != null) {
				flag = parse(is, localstream);
			}
		} catch (Exception e) {
			// An exception escaping parse gets the same local fallback as parse's own failure
			// paths before false is returned; the finally block still closes the local stream.
			e.printStackTrace();
			AllJsonURLRequest.getLocalHttpUrl();
			return false;
		} finally {
			try {
				if (localstream != null) {
					localstream.close();
					localstream = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Returns a stream the caller must close, or null when opening fails with an IOException;
	 * other exceptions propagate to the caller. Util.useLocalConfigFile chooses between the file
	 * under Util.configDirPath and the asset named by Util.configAssetName.
	 */
	public static InputStream getLocalInputStream() {
		InputStream localstream = null;
		try {
			LanguageManager.getCurrentLanguageCode();
			if (Util.useLocalConfigFile) {
				// The file name is built from fixed parts joined to Util.configDirPath, so the
				// same file is opened on every call while this switch is on.
				localstream = Util.openFileStream(Util.configDirPath + "ServiceUrl_telrevan_Android_" + "zh" + "_3.0.json");
			} else {
				// The asset is opened through the application context held by
				// CrashApplicationLike, so this branch needs that context to be set up first.
				localstream = CrashApplicationLike.getContext().getAssets().open(Util.configAssetName);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return localstream;
	}

	/**
	 * Precondition: at least one stream is non-null, which the first check enforces by falling
	 * back and returning false. Neither stream is closed here. The server bytes pass through
	 * RequestUtil.deCompress with typeXIAOLEI and then BaseRequestUtil.serverUrl before parsing,
	 * while the local bytes skip deCompress and only pass through serverUrl, so the two sources
	 * are read in different stored forms.
	 */
	private static boolean parse(InputStream is, InputStream localstream) throws XmlPullParserException, IOException {

		// 下面假设一定有一个值。
		if (is == null && localstream == null) {
			AllJsonURLRequest.getLocalHttpUrl();
			return false;
		}
		JSONObject importJson = null;
		JSONObject localJson = null;

		if (is != null) {
			try {
				// A failure while reading, decoding or parsing the server data is only printed,
				// which leaves importJson null so the local object can still be used on its own.
				byte[] buffer = Util.readStreamToBytes(is);
				// 解密
				buffer = RequestUtil.deCompress(buffer, RequestUtil.typeXIAOLEI);
				// serverUrl receives the decoded text, and its result is what gets logged and
				// parsed.
				String xmlStr = com.raltanor.networks.BaseRequestUtil.serverUrl(new String(buffer));
				Print.d(TAG, TAG, "服务器" + xmlStr);
				importJson = new JSONObject(xmlStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (localstream != null) {
			try {
				// Same handling for the local data: on any failure localJson stays null and the
				// server object, if built, is used alone.
				byte[] btlocal = Util.readStreamToBytes(localstream);
				String localJsonStr = com.raltanor.networks.BaseRequestUtil.serverUrl(new String(btlocal));
				Print.d(TAG, TAG, "本地" + localJsonStr);
				localJson = new JSONObject(localJsonStr);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		// 都为空时回退到本地地址
		if (importJson == null && localJson == null) {
			AllJsonURLRequest.getLocalHttpUrl();
			return false;
		}

		// The domain loop and NetworkInterfaceManager setup run before any key is copied, so both
		// the NI URLs and the stored values see the substituted text.
		try {
			//域名替换
			for (String keyconfig : SharedPreferencesManager.domains) {
				// The server object is chosen whenever it was built, and only the chosen object is
				// rewritten; the other object is left as parsed, so a key that checkAndSetData
				// takes from it carries no substitution.
				JSONObject parer = importJson != null ? importJson : localJson;

				if (parer.has(keyconfig)) {
					String valConfig = null;
					if (parer != null) {
						valConfig = parer.getString(keyconfig);
					}
					if (valConfig != null) {
						// For a domains entry K whose value in the chosen object is V, every value
						// containing the text K has each occurrence replaced by V; a value
						// "K/list" becomes "V/list". Entries of domains that the chosen object
						// lacks are skipped.
						replaceALLInJson(parer, keyconfig, valConfig);
					}
				}
			}

			// InitNIUrls receives both objects after substitution, and either one may be null at
			// this point.
			NetworkInterfaceManager.Inst().InitNIUrls(importJson,localJson);

			SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
			// Keys listed by the AutoSpManage enum are copied first, then the explicit keys below.
			// Every key goes through the same server-then-local lookup, and a key present in
			// neither object leaves its previously stored value untouched.
			for (AutoSpManage autoSpManage : AutoSpManage.values()) {
				checkAndSetData(sp, autoSpManage.getConfKey(), importJson, localJson);
			}

			// The explicit calls below do not depend on one another, so their order matters only
			// where a stored value is read back, as with the ecommerce country map further down.
			checkAndSetData(sp, "aimee_adv_eomtionshare_url", importJson, localJson);
			checkAndSetData(sp, "aimee_adv_eomtionshare_url_md5", importJson, localJson);
			checkAndSetData(sp, "entry_icon_bottom_url", importJson, localJson);
			checkAndSetData(sp, "entry_icon_bottom_url_md5", importJson, localJson);
			checkAndSetData(sp, "entry_icon_bottom_url_short", importJson, localJson);
			checkAndSetData(sp, "entry_icon_bottom_url_short_md5", importJson, localJson);

			// 账号
			checkAndSetData(sp, "AccountWebService", importJson, localJson);

			checkAndSetData(sp, "MomanCameraDisclaimer", importJson, localJson);

			//新版功能介绍
			checkAndSetData(sp, "https_TelreVanNewfeatures", importJson, localJson);

			checkAndSetData(sp, "https_MomanRecommend", importJson, localJson);

			checkAndSetData(sp, "AppVersion", importJson, localJson);

			checkAndSetData(sp, "CheckVersion", importJson, localJson);

			checkAndSetData(sp, "Update", importJson, localJson);

			checkAndSetData(sp, "Title", importJson, localJson);

			checkAndSetData(sp, "Text", importJson, localJson);

			checkAndSetData(sp, "app_version_update_url", importJson, localJson);

			checkAndSetData(sp, "updataMsgVersion", importJson, localJson);

			checkAndSetData(sp, "serverVersionName", importJson, localJson);

			checkAndSetData(sp, "updataMsg", importJson, localJson);

			checkAndSetData(sp, "oss_root_urlStr", importJson, localJson);

			checkAndSetData(sp, "oss_update_urlStr", importJson, localJson);

			checkAndSetData(sp, "oss_update_urlStr_word", importJson, localJson);

			checkAndSetData(sp, "oss_update_emotcion_urlStr", importJson, localJson);

			checkAndSetData(sp, "versionJSONDownloadUrlStr", importJson, localJson);

			checkAndSetData(sp, "comic_relative_download_path", importJson, localJson);

			checkAndSetData(sp, "emoticon_relative_download_path", importJson, localJson);

			checkAndSetData(sp, "sinaContent", importJson, localJson);

			checkAndSetData(sp, "tencentContent", importJson, localJson);

			checkAndSetData(sp, "facebookContent", importJson, localJson);

			checkAndSetData(sp, "twitterContent", importJson, localJson);


			checkAndSetData(sp, "sinaContentGif", importJson, localJson);

			checkAndSetData(sp, "tencentContentGif", importJson, localJson);

			checkAndSetData(sp, "facebookContentGif", importJson, localJson);

			checkAndSetData(sp, "twitterContentGif", importJson, localJson);

			checkAndSetData(sp, "googlePlusContent", importJson, localJson);

			checkAndSetData(sp, "instagramContent", importJson, localJson);

			checkAndSetData(sp, "qZoneContent", importJson, localJson);

			checkAndSetData(sp, "dropboxContent", importJson, localJson);

			checkAndSetData(sp, "googlePlusContentGif", importJson, localJson);

			checkAndSetData(sp, "instagramContentGif", importJson, localJson);

			checkAndSetData(sp, "qZoneContentGif", importJson, localJson);

			checkAndSetData(sp, "dropboxContentGif", importJson, localJson);

			checkAndSetData(sp, "laiwangContent", importJson, localJson);

			checkAndSetData(sp, "laiwangContentGif", importJson, localJson);

			checkAndSetData(sp, "laiwangTitle", importJson, localJson);

			checkAndSetData(sp, "https_laiwangUrl", importJson, localJson);

			checkAndSetData(sp, "timing", importJson, localJson);

			checkAndSetData(sp, "search_default_text", importJson, localJson);

			checkAndSetData(sp, "emoticon_search_default_text", importJson, localJson);

			//激活地址
			checkAndSetData(sp, "ActiveWebService", importJson, localJson);

			checkAndSetData(sp, "register_url_v2", importJson, localJson);

			checkAndSetData(sp, "GetCodeWebService", importJson, localJson);

			checkAndSetData(sp, "GetPhoneCodeWebService", importJson, localJson);

			checkAndSetData(sp, "CheckCodeWebService", importJson, localJson);

			checkAndSetData(sp, "CheckPhoneCodeWebService", importJson, localJson);

			checkAndSetData(sp, "UpdatePasswordWebService",importJson,localJson);

			checkAndSetData(sp, "ActivityShareURL", importJson, localJson);

			checkAndSetData(sp, "ActivityShareURLContent", importJson, localJson);

			checkAndSetData(sp, "ActivitySharePicPath", importJson, localJson);

			checkAndSetData(sp, "community_personal_share", importJson, localJson);

			checkAndSetData(sp, "https_MomanScoreShare", importJson, localJson);

			checkAndSetData(sp, "RatingShareURLContent", importJson, localJson);

			checkAndSetData(sp, "RatingSharePicPath", importJson, localJson);

			checkAndSetData(sp, "https_OfficialWebsite", importJson, localJson);

			checkAndSetData(sp, "InviteFriendURL", importJson, localJson);

			checkAndSetData(sp, "InviteFriendShareURLContent", importJson, localJson);

			checkAndSetData(sp, "InviteFriendSharePicPath", importJson, localJson);

			checkAndSetData(sp, "getAllAssetUrl", importJson, localJson);

			checkAndSetData(sp, "purchasedUrl", importJson, localJson);

			checkAndSetData(sp, "getAllPicUrl", importJson, localJson);

			checkAndSetData(sp, "SubmitMission", importJson, localJson);

			checkAndSetData(sp, "GetMission", importJson, localJson);

			checkAndSetData(sp, "BeanMallHelpUrl", importJson, localJson);

			checkAndSetData(sp, "RegisterPriceAndBeanNum", importJson, localJson);

			checkAndSetData(sp, "user_detail_edit_url_v2", importJson, localJson);

			checkAndSetData(sp, "UserActiveData", importJson, localJson);

			checkAndSetData(sp, "https_businessCooperation", importJson, localJson);

			checkAndSetData(sp, "https_businessCooperation", importJson, localJson);


			checkAndSetData(sp, "ComicHotChannel", importJson, localJson);

			checkAndSetData(sp, "GetUserByToken", importJson, localJson);

			checkAndSetData(sp, "SpecificText", importJson, localJson);

			checkAndSetData(sp, "community_notification_get_message_list_url", importJson, localJson);

			checkAndSetData(sp, "community_GetComplaintsTypesByLanguage", importJson, localJson);

			checkAndSetData(sp, "community_comment_submit_url", importJson, localJson);

			checkAndSetData(sp, "CommunityTopicUrl", importJson, localJson);

			checkAndSetData(sp, "CommunityGetTagCount", importJson, localJson);

			checkAndSetData(sp, "ecommerce_image_path", importJson, localJson);

			checkAndSetData(sp, "CommunityTopicContentUrl", importJson, localJson);

			checkAndSetData(sp, "community_comment_get_post_info_url", importJson, localJson);

			checkAndSetData(sp, "oss_aliyun_path", importJson, localJson);

			checkAndSetData(sp, "oss_aliyun_head_path", importJson, localJson);

			checkAndSetData(sp, "https_JoinUsWebsite", importJson, localJson);

			checkAndSetData(sp, "setTopicStandardUrl", importJson, localJson);

			checkAndSetData(sp, "GetGlobalRewardUrl", importJson, localJson);

			checkAndSetData(sp, "CheckRewardUrl", importJson, localJson);

			checkAndSetData(sp, "data_resource_data_url", importJson, localJson);

			checkAndSetData(sp, "data_resource_group_data_url", importJson, localJson);

			checkAndSetData(sp, "data_tips_url", importJson, localJson);

			checkAndSetData(sp, "data_detail_info_url", importJson, localJson);

			checkAndSetData(sp, "data_class_update_url", importJson, localJson);

			checkAndSetData(sp, "data_render_color_url", importJson, localJson);

			checkAndSetData(sp, "data_get_praise_url", importJson, localJson);

			checkAndSetData(sp, "data_get_comment_url", importJson, localJson);

			checkAndSetData(sp, "data_delete_comment_url", importJson, localJson);

			checkAndSetData(sp, "data_get_product_content_url", importJson, localJson);

			checkAndSetData(sp, "community_fans_list", importJson, localJson);

			checkAndSetData(sp, "community_get_may_upload_know_users", importJson, localJson);

			checkAndSetData(sp, "community_get_may_know_users", importJson, localJson);

			checkAndSetData(sp, "community_get_recommend_users_by_random", importJson, localJson);

			checkAndSetData(sp, "community_get_user_followings", importJson, localJson);

			checkAndSetData(sp, "community_following", importJson, localJson);

			checkAndSetData(sp, "community_cancel_following", importJson, localJson);

			checkAndSetData(sp, "community_comment_jump_param_url", importJson, localJson);

			checkAndSetData(sp, "data_community_jump_param_url", importJson, localJson);

			checkAndSetData(sp, "https_facebook_app_invite_cfg", importJson, localJson);

			checkAndSetData(sp, "facebook_app_invite_banner", importJson, localJson);

			checkAndSetData(sp, "facebook_like_url", importJson, localJson);

			checkAndSetData(sp, "facebook_scrape_url", importJson, localJson);

			checkAndSetData(sp, "sendContacts", importJson, localJson);

			checkAndSetData(sp, "sendUserPhotos", importJson, localJson);

			checkAndSetData(sp, "community_get_feeds", importJson, localJson);

			checkAndSetData(sp, "community_get_feeds_count", importJson, localJson);

			checkAndSetData(sp, "community_follow_use_post", importJson, localJson);

			checkAndSetData(sp, "entry_icon_format", importJson, localJson);

			checkAndSetData(sp, "entry_icon_album_url", importJson, localJson);

			checkAndSetData(sp, "entry_icon_activity_url", importJson, localJson);

			checkAndSetData(sp, "entry_icon_moment_url", importJson, localJson);

			checkAndSetData(sp, "entry_icon_emoticon_url", importJson, localJson);

			checkAndSetData(sp, "entry_icon_emoticon_url_2", importJson, localJson);

			checkAndSetData(sp, "entry_icon_ecommerce_url_2", importJson, localJson);

			checkAndSetData(sp, "entry_icon_ecommerce_url", importJson, localJson);

			checkAndSetData(sp, "user_info_url_v2",importJson, localJson);

			checkAndSetData(sp, "community_AddPostWebservice", importJson, localJson);

			checkAndSetData(sp, "news_page_url", importJson, localJson);

			checkAndSetData(sp, "news_page_param", importJson, localJson);

			checkAndSetData(sp, "news_page_redircet", importJson, localJson);

			checkAndSetData(sp, "news_page_share_detail", importJson, localJson);

			checkAndSetData(sp, "face_list_res_path", importJson, localJson);

			checkAndSetData(sp, "hair_list_res_path", importJson, localJson);

			checkAndSetData(sp, "hair_icon_path", importJson, localJson);

			checkAndSetData(sp, "hair_black_path", importJson, localJson);

			checkAndSetData(sp, "hair_color_path", importJson, localJson);

			checkAndSetData(sp, "e_Product_details_web", importJson, localJson);

			checkAndSetData(sp, "e_Product_details_web_save", importJson, localJson);

			checkAndSetData(sp, "e_Product_details_web_home_page", importJson, localJson);

			checkAndSetData(sp, "gif_upload_url", importJson, localJson);

			checkAndSetData(sp, "gif_fb_upload_url", importJson, localJson);

			checkAndSetData(sp, "fb_oss_path", importJson, localJson);

			checkAndSetData(sp, "fb_comic_share_gif", importJson, localJson);

			checkAndSetData(sp, "fb_emoticon_share_gif", importJson, localJson);

			checkAndSetData(sp, "community_appraisal_url", importJson, localJson);

			checkAndSetData(sp, "e_appraisal_topicuid", importJson, localJson);

			checkAndSetData(sp, "e_appraisal_activeuid", importJson, localJson);

			checkAndSetData(sp, "e_share_enpt_used", importJson, localJson);

			checkAndSetData(sp, "IMgetIpAddress", importJson, localJson);

			checkAndSetData(sp, "IMgetIpUserAddress", importJson, localJson);

			checkAndSetData(sp, "IMgetMessage", importJson, localJson);

			checkAndSetData(sp, "IMgetSessionId", importJson, localJson);

			checkAndSetData(sp, "IMisWorking", importJson, localJson);

			checkAndSetData(sp, "IMcommitSession", importJson, localJson);

			checkAndSetData(sp, "IMEnterQueue", importJson, localJson);

			checkAndSetData(sp, "IMsendMessage", importJson, localJson);

			checkAndSetData(sp, "IMgetCustomerInformation", importJson, localJson);

			checkAndSetData(sp, "IMgetSessionLastMessage", importJson, localJson);

			checkAndSetData(sp, "IMgetCurrentSessionHistory", importJson, localJson);

			checkAndSetData(sp, "IMgetQueueCount", importJson, localJson);

			checkAndSetData(sp, "ChatSendMessage", importJson, localJson);

			checkAndSetData(sp, "ChatGetMessageLast", importJson, localJson);

			checkAndSetData(sp, "ChatGetHistory", importJson, localJson);

			checkAndSetData(sp, "ChatGetCount", importJson, localJson);

			checkAndSetData(sp, "role_get_role_list", importJson, localJson);

			checkAndSetData(sp, "role_update_role", importJson, localJson);

			checkAndSetData(sp, "role_submit_role", importJson, localJson);

			checkAndSetData(sp, "role_remove_role", importJson, localJson);

			checkAndSetData(sp, "requestupdateRolelabel", importJson, localJson);

			checkAndSetData(sp, "get_rating_result", importJson, localJson);

			checkAndSetData(sp, "rate_resource", importJson, localJson);

			checkAndSetData(sp, "comic_info_share_url", importJson, localJson);

			checkAndSetData(sp, "add_resource_feeling", importJson, localJson);

			checkAndSetData(sp, "delete_resource_feeling", importJson, localJson);

			checkAndSetData(sp, "get_resource_feeling", importJson, localJson);

			checkAndSetData(sp, "add_resource_feeling_praise", importJson, localJson);

			checkAndSetData(sp, "add_resource_browser_info", importJson, localJson);

			checkAndSetData(sp, "query_credit", importJson, localJson);

			checkAndSetData(sp, "whatsAppContent", importJson, localJson);

			checkAndSetData(sp, "whatsAppContentGif", importJson, localJson);

			checkAndSetData(sp, "FaceBookMsgContent", importJson, localJson);

			checkAndSetData(sp, "FaceBookMsgContentGif", importJson, localJson);

			checkAndSetData(sp, "BindUserInfoByTelphoneVerify", importJson, localJson);

			checkAndSetData(sp, "BindUserInfoByEmailVerify", importJson, localJson);

			checkAndSetData(sp, "CheckTelNumberIsBind", importJson, localJson);

			checkAndSetData(sp, "CheckEmailIsBind", importJson, localJson);

			checkAndSetData(sp, "https_registerProtocol", importJson, localJson);

			checkAndSetData(sp, "https_registerPolice", importJson, localJson);

			checkAndSetData(sp, "check_username", importJson, localJson);

			checkAndSetData(sp, "classThemeContents", importJson, localJson);

			checkAndSetData(sp, "SpecificWord", importJson, localJson);

			checkAndSetData(sp, "EventLog", importJson, localJson);

			checkAndSetData(sp, "EventLogDuringSec", importJson, localJson);

			checkAndSetData(sp, "https_faq_url", importJson, localJson);

			checkAndSetData(sp, "https_gif_share_pic_url", importJson, localJson);

			checkAndSetData(sp, "e_save_box_points", importJson, localJson);

			checkAndSetData(sp, "e_save_box_pic_path", importJson, localJson);

			checkAndSetData(sp, "e_save_foreign_box_pic_path", importJson, localJson);

			checkAndSetData(sp, "e_save_foreign_box_points", importJson, localJson);

			checkAndSetData(sp, "e_save_anim_path", importJson, localJson);

			checkAndSetData(sp, "e_save_anim_index", importJson, localJson);

			checkAndSetData(sp, "e_bw_can_custom", importJson, localJson);

			checkAndSetData(sp, "Upload_PostData", importJson, localJson);

			checkAndSetData(sp, "GetOnsellProductlist", importJson, localJson);

			checkAndSetData(sp, "GetRecommendProduct", importJson, localJson);

			checkAndSetData(sp, "GetProductDetail", importJson, localJson);

			checkAndSetData(sp, "addproductcomment", importJson, localJson);

			checkAndSetData(sp, "fb_applink_url_root", importJson, localJson);

			checkAndSetData(sp, "add_item_trace", importJson, localJson);

			checkAndSetData(sp, "AddressVoteEmail", importJson, localJson);

			checkAndSetData(sp, "Rating_Url", importJson, localJson);

			checkAndSetData(sp, "Logout", importJson, localJson);

			checkAndSetData(sp, "update_head_url", importJson, localJson);

			checkAndSetData(sp, "addsuggest", importJson, localJson);

			checkAndSetData(sp, "dynamic_sticker_text", importJson, localJson);

			checkAndSetData(sp, "https_FeedBack_Url", importJson, localJson);

			checkAndSetData(sp, "Search_hotWord", importJson, localJson);

			checkAndSetData(sp, "search_relevance", importJson, localJson);

			checkAndSetData(sp, "search_recommend", importJson, localJson);
			checkAndSetData(sp, "search_theme_recommend_desc", importJson, localJson);

			checkAndSetData(sp, "custom_productlist", importJson, localJson);

			checkAndSetData(sp, "custom_productlist_homepage", importJson, localJson);

			checkAndSetData(sp, "render_color_type", importJson, localJson);

			checkAndSetData(sp, "faceColor_default_male", importJson, localJson);

			checkAndSetData(sp, "faceColor_default_female", importJson, localJson);

			checkAndSetData(sp, "lipColor_default_male", importJson, localJson);

			checkAndSetData(sp, "lipColor_default_female", importJson, localJson);

			checkAndSetData(sp, "faceSkinColor_default_male", importJson, localJson);

			checkAndSetData(sp, "faceSkinColor_default_female", importJson, localJson);

			checkAndSetData(sp, "classification_hide_comic_id", importJson, localJson);

			checkAndSetData(sp, "classification_latest_comic_id", importJson, localJson);

			checkAndSetData(sp, "ecommerce_map_country_3_3_1", importJson, localJson);
			// The value is read back from sp right after it is stored, so ecommerceCountries gets
			// the fresh server or local value, or whatever sp already held when both objects lack
			// this key; moving the read above the copy would give it the previous value.
			CountryEcomerceManager.ecommerceCountries = sp.getString2("ecommerce_map_country_3_3_1");

			checkAndSetData(sp, "ecommerce_map_country_limit_content", importJson, localJson);


			checkAndSetData(sp, "entry_icon_album_url_md5", importJson, localJson);

			checkAndSetData(sp, "entry_icon_moment_url_md5", importJson, localJson);

			checkAndSetData(sp, "entry_icon_emoticon_url_md5", importJson, localJson);

			checkAndSetData(sp, "entry_icon_activity_url_md5", importJson, localJson);

			checkAndSetData(sp, "entry_icon_ecommerce_url_2_md5", importJson, localJson);

			checkAndSetData(sp, "entry_icon_ecommerce_url_md5", importJson, localJson);

			checkAndSetData(sp, "entry_icon_emoticon_url_md5_2", importJson, localJson);

			checkAndSetData(sp, "hair_icon_path_update", importJson, localJson);

			checkAndSetData(sp, "hair_black_path_update", importJson, localJson);

			checkAndSetData(sp, "hair_color_path_update", importJson, localJson);

			checkAndSetData(sp, "cheek_path_update", importJson, localJson);
			//flash文件路径
			checkAndSetData(sp, "flash_news_page_url", importJson, localJson);

			checkAndSetData(sp, "flash_news_page_param", importJson, localJson);

			checkAndSetData(sp, "flash_news_page_redircet", importJson, localJson);

			checkAndSetData(sp, "flash_news_page_share_detail", importJson, localJson);

			checkAndSetData(sp, "local_msg_requestcount", importJson, localJson);

			checkAndSetData(sp, "get_notification_sys_list", importJson, localJson);

			checkAndSetData(sp, "get_notification_dy_list", importJson, localJson);

			checkAndSetData(sp, "flash_news_page_cooldown", importJson, localJson);

			checkAndSetData(sp, "flash_news_page_expire_at", importJson, localJson);

			checkAndSetData(sp, "get_recommend_user_post", importJson, localJson);

			checkAndSetData(sp, "panned_infomation", importJson, localJson);

			checkAndSetData(sp, "Order_GetOrders", importJson, localJson);

			checkAndSetData(sp, "complaint_resource", importJson, localJson);

			checkAndSetData(sp, "community_specificUser", importJson, localJson);

			checkAndSetData(sp, "community_praise_post_url", importJson, localJson);

			checkAndSetData(sp, "community_DeletePostWebservice", importJson, localJson);

			checkAndSetData(sp, "community_Complaint", importJson, localJson);

			checkAndSetData(sp, "RewardUrl", importJson, localJson);

			checkAndSetData(sp, "ChatGetMessageUnReadByReceiver", importJson, localJson);

			checkAndSetData(sp, "WishlistURL", importJson, localJson);

			checkAndSetData(sp, "ScoreActiveUID", importJson, localJson);

			checkAndSetData(sp, "ArtistActiveUID", importJson, localJson);

			checkAndSetData(sp, "ShopCerticationURL", importJson, localJson);

			checkAndSetData(sp, "CashUserAgreementURL", importJson, localJson);
			
			checkAndSetData(sp, "WalletRulesURL", importJson, localJson);

			checkAndSetData(sp, "WalletNoticeText", importJson, localJson);

			checkAndSetData(sp, "is_open_google_ad_for_comicshare", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_for_emoticon_placement_id_banner", importJson, localJson);

			checkAndSetData(sp, "COMIC_SAVESHARE_GOTO_TYPE", importJson, localJson);

			checkAndSetData(sp, "is_open_facebook_ad", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_placement_id", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_show_frequency", importJson, localJson);

			checkAndSetData(sp, "is_open_facebook_ad_for_comics", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_for_comics_placement_id", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_icon_for_comics_placement_id", importJson, localJson);

			checkAndSetData(sp, "is_open_facebook_ad_for_emoticon", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_for_emoticon_placement_id", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_icon_for_emoticon_placement_id", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_for_emoticon_frequency", importJson, localJson);

			checkAndSetData(sp, "is_open_facebook_ad_for_fullscreen", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_for_fullscreen_placement_id", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_for_fullscreen_max_per_day", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_for_fullscreen_during_min", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_for_fullscreen_during_max", importJson, localJson);

			checkAndSetData(sp, "facebook_ad_for_fullscreen_show_during", importJson, localJson);

			checkAndSetData(sp, "get_blacklist", importJson, localJson);

			checkAndSetData(sp, "join_blacklist", importJson, localJson);

			checkAndSetData(sp, "remove_blacklist", importJson, localJson);

			checkAndSetData(sp, "check_blacklist", importJson, localJson);

			checkAndSetData(sp, "check_banned_to_post_status", importJson, localJson);

			checkAndSetData(sp, "check_blacklist_time_threshold", importJson, localJson);

			//主题分类
			checkAndSetData(sp, "getthemeandresource", importJson, localJson);

			checkAndSetData(sp, "getresourcebythemeids", importJson, localJson);

			checkAndSetData(sp, "emoticon_100_path", importJson, localJson);

			checkAndSetData(sp, "visitors_bind_other_account", importJson, localJson);

			checkAndSetData(sp, "comic_save_share_is_open_show_pic_mode", importJson, localJson);

			checkAndSetData(sp, "is_open_momic_md_task_ad", importJson, localJson);

			checkAndSetData(sp, "momic_md_task_ad_placement_id", importJson, localJson);

			checkAndSetData(sp, "momic_md_task_ad_random_starttime", importJson, localJson);

			checkAndSetData(sp, "momic_md_task_ad_random_endtime", importJson, localJson);

			checkAndSetData(sp, "momic_md_task_ad_show_time", importJson, localJson);

			checkAndSetData(sp, "momic_md_task_execute_count", importJson, localJson);

			checkAndSetData(sp, "get_resource_clear_watermark_price", importJson, localJson);

			checkAndSetData(sp, "comic_render_goods_icon_update_time", importJson, localJson);

			checkAndSetData(sp, "get_user_relation", importJson, localJson);

			checkAndSetData(sp, "magic_studio", importJson, localJson);

			checkAndSetData(sp, "web_magic_studio", importJson, localJson);

			checkAndSetData(sp, "invite_authentication_share", importJson, localJson);

			checkAndSetData(sp, "product_detail_share", importJson, localJson);

			checkAndSetData(sp, "invite_authentication_share_image_url", importJson, localJson);

			checkAndSetData(sp, "invite_authentication_share_content", importJson, localJson);

			checkAndSetData(sp, "artist_shared_info", importJson, localJson);

			checkAndSetData(sp, "My_Coupons_Html", importJson, localJson);

			checkAndSetData(sp, "Call_Center_Html", importJson, localJson);

			checkAndSetData(sp, "artist_detail", importJson, localJson);

			checkAndSetData(sp, "google_vad_clearwater_placement_id", importJson, localJson);

			checkAndSetData(sp, "my_space_shop_product_share_title", importJson, localJson);

			checkAndSetData(sp, "my_space_shop_product_share_content", importJson, localJson);

			checkAndSetData(sp, "my_space_shop_product_share_link", importJson, localJson);

			checkAndSetData(sp, "my_space_share_title", importJson, localJson);

			checkAndSetData(sp, "my_space_share_content", importJson, localJson);

			checkAndSetData(sp, "choose_type", importJson, localJson);

			checkAndSetData(sp, "details_page", importJson, localJson);

			checkAndSetData(sp, "NewComicShareH5", importJson, localJson);

			checkAndSetData(sp, "NewComicShareH5Content", importJson, localJson);

			checkAndSetData(sp, "NewComicShareH5Topic", importJson, localJson);

		} catch (Exception e) {
			// Reached mainly from the domain loop, InitNIUrls or the AutoSpManage iteration,
			// because checkAndSetData catches its own exceptions. Keys copied before the failure
			// stay stored even though false is returned.
			e.printStackTrace();
			AllJsonURLRequest.getLocalHttpUrl();
			return false;
		}
		// True means the copying ran to the end, not that every key was found; keys missing from
		// both objects are skipped with only a printed stack trace.
		return true;
	}

	/**
	 * Rewrites every value of parser in place by plain text replacement of key with valueString;
	 * String.replace replaces all occurrences and applies no pattern syntax. A value that fails to
	 * read or write only prints its exception, and the remaining keys are still processed. Keys
	 * themselves are never changed, so calling put on existing keys while iterating keys() adds no
	 * entries.
	 */
	private static void replaceALLInJson(JSONObject parser, String key, String valueString) {
		Iterator it = parser.keys();
		while (it.hasNext()) {
			try {
				String jsonKey = (String) it.next();
				String jsonvalue = parser.getString(jsonKey);
				if (jsonvalue != null) {
					jsonvalue = jsonvalue.replace(key, valueString);
					parser.put(jsonKey, jsonvalue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 优先取服务器json的值，取不到时用本地json的值
	private static void checkAndSetData(SharedPreferencesManager sp, String key,
	                                    JSONObject impoer, JSONObject localJson) {
		// Outcomes: a server value that is present is stored. When the server object exists but
		// lacks the key, getString throws and the local value is tried inside the catch; if that
		// also fails, the method returns without writing. When impoer is null nothing throws, val
		// stays null, and the second block reads localJson instead.
		String val = null;
		try {
			if (impoer != null) {
				val = impoer.getString(key);
			}
		} catch (Exception e) {
			try {
				// A null localJson throws a NullPointerException here, which e2 catches, so a miss
				// in the server object returns without writing.
				val = localJson.getString(key);
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
				return;
			}
		}

		try {
			if (val == null) {
				// val is still null only when impoer was null; a null localJson then throws, the
				// exception is printed, and nothing is written.
				val = localJson.getString(key);
			}
			if (val != null) {
				// Writing happens only after a value is found, so an existing stored value is only
				// ever replaced by a real one and never cleared.
				sp.putString(key, val);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up one node of the cached config for the current language and returns its string. It
	 * returns "" when the file is absent or cannot be opened, fails to decode or parse, or lacks
	 * the node. The file name is DataManager.ConvertUrlToFileName applied to the service URL and
	 * the language code joined by an underscore, under CONFIG_DATA_PATH, so each language has its
	 * own cache file.
	 */
	public static String getCacheJsonNode(Context cxt, String node) {
		String urlString = "";

		java.io.FileInputStream fis = null;
		String langKey = LanguageManager.getCurrentLanguageCode();
		String path =
				com.raltanor.headportrait.data.DataManager.ConvertUrlToFileName(Util.getServiceUrl(cxt) + "_" + langKey);

		File file = new File(com.raltanor.headportrait.data.DataManager.CONFIG_DATA_PATH,
				path);

		try {
			if (!file.exists()) {
				// 本地没有缓存的json时返回空串
				return urlString;
			}

			// The stream is opened only after the existence check, and an exception in either step
			// returns "" before any reading, so fis is non-null whenever the next try block runs.
			fis = new FileInputStream(file);
		} catch (Exception e) {
			return urlString;
		}

		// 解密数据
		JSONObject json = null;
		byte[] buffer;
		try {
			buffer = Util.readStreamToBytes(fis);
			// Decoded the same way as the server stream in parse but without the
			// BaseRequestUtil.serverUrl step, so the node is returned as the text stored in the
			// cache.
			buffer = RequestUtil.deCompress(buffer, RequestUtil.typeXIAOLEI);
			String xmlStr = new String(buffer);
			json = new JSONObject(xmlStr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs whether or not decoding succeeded, so the file stream is always closed once
				// it has been opened.
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A read, decode or parse failure arrives here with json still null and yields the empty
		// default.
		if (json == null) {
			return urlString;
		}

		// 获取域名.
		if (json != null) {
			try {
				// getString throws when the node is missing, and the catch turns that into an
				// empty string.
				urlString = json.getString(node);
			} catch (Exception e) {
				return "";
			}
		}

		return urlString;
	}
}
