/*
 * Fixed per-platform tables for preparing a share: whether a target takes text, whether it takes
 * an image, and which media format to produce. Each method is a switch over SharePlatforms with a
 * default branch, so a platform missing from a switch gets the default answer. Passing null to any
 * method throws NullPointerException, as a switch on a null enum does.
 */
package com.raltanor.headportrait.share;

public class ShareSupportType {

	/**
	 * getFormatType never returns notFormat.
	 */
	public enum FormatType {
		gif,
		mov,
		jpg,
		notFormat
	}
	/**
	 * Platforms without a case, such as SQUARE, MP4 or the wallpaper entries, get false from the
	 * default.
	 */
	public static boolean isTextShareSupported(SharePlatforms platform) {
		switch (platform) {
		case LINE:
			return false;
		case WEIXIN_TIMELINE:
			return false;
		case WEIXIN_FRIENDS:
			return true;
		case SINA:
			return true;
		case QQ:
			return true;
		case FB_MESSENGER:
			return true;
		case TWITTER:
			return true;
		case INSTGRAM:
			return false;
		case FACEBOOK:
			return true;
		case MORE:
			return true;
		case WHATSAPP:
			return false;
		case SET_HEAD:
			return false;
		case SNAPCHAT:
		case VIBER:
			return true;
		case KAKAO_TALK:
		case SKYPE:
		case WHATSAPP_PROFILE:
		case VK_SHARE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * This differs from text support for some platforms. SINA and KAKAO_TALK take text but not
	 * images, INSTGRAM and WHATSAPP take images but not text, and WHATSAPP_PROFILE, listed for
	 * text, falls to the default false here.
	 */
	public static boolean isImageShareSupported(SharePlatforms platform) {
		switch (platform) {
		case LINE:
			return false;
		case WEIXIN_TIMELINE:
			return false;
		case WEIXIN_FRIENDS:
			return true;
		case SINA:
			return false;
		case QQ:
			return true;
		case FB_MESSENGER:
			return true;
		case TWITTER:
			return true;
		case INSTGRAM:
			return true;
		case FACEBOOK:
			return true;
		case MORE:
			return true;
		case WHATSAPP:
			return true;
		case SET_HEAD:
			return false;
		case SNAPCHAT:
		case VIBER:
			return true;
		case KAKAO_TALK:
			return false;
		case SKYPE:
		case VK_SHARE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Unlisted platforms such as QQ_AVATAR or DROPBOX get gif through the default.
	 */
	public static FormatType getFormatType(SharePlatforms platform) {
		switch (platform) {
			case LINE:
				return FormatType.gif;
			case WEIXIN_TIMELINE:
				return FormatType.jpg;
			case WEIXIN_FRIENDS:
				return FormatType.gif;
			case SINA:
				return FormatType.gif;
			case QQ:
				return FormatType.gif;
			case FB_MESSENGER:
				return FormatType.gif;
			case TWITTER:
				return FormatType.gif;
			case INSTGRAM:
				return FormatType.mov;
			case FACEBOOK:
				return FormatType.mov;
			case MORE:
				return FormatType.jpg;
			case WHATSAPP:
				return FormatType.gif;
			case SET_HEAD:
				return FormatType.jpg;
			case SNAPCHAT:
				return FormatType.jpg;
			case VIBER:
				return FormatType.gif;
			case KAKAO_TALK:
				return FormatType.gif;
			case SKYPE:
				return FormatType.jpg;
			case SQUARE:
				return FormatType.jpg;
			case FACEBOOK_PROFILE:
				return FormatType.jpg;
			case WHATSAPP_PROFILE:
				return FormatType.jpg;
			case VK_SHARE:
				return FormatType.gif;
			case MP4:
				return FormatType.mov;
			case GIF:
				return FormatType.gif;
			case JPG:
				return FormatType.jpg;
			case CHANGE_WALLPAGER:
				return FormatType.gif;
			case CHANGE_WALLPAGER_SCREEN:
				return FormatType.gif;
			default:
				return FormatType.gif;
		}
	}


	public static boolean isLinePlatform(SharePlatforms platform) {
		switch (platform) {
			case LINE:
				return true;
			default:
				return false;
		}
	}

}
