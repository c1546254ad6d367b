/*
 * Names the Facebook operation that waits to run until a login or profile change completes.
 */
package com.raltanor.mshare;

enum PendingAction {
	NONE,
	LOGIN,
	LOGOUT,
	POST_PHOTO,
	POST_LINK,
	POST_STORY,
	POST_STATUS_UPDATE,
	GET_USER_PHOTOS_ALBUM,
	GET_USER_PHOTOS_UPLOADED,
	GET_USER_ALBUMS,
	FRIENDS
}
