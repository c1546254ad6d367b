package com.raltanor.headportrait.share.sortlistview;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.raltanor.headportrait.community.jacksonbean.uploadmayknow.UploadKnowBean;
import com.raltanor.headportrait.community.request.RemoteRequest;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.networks.ServerErrorTypes;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取联系人工具类
 */
public class ContactUtil {
	// 联系人查询的列
	private static final String[] contactProjection = new String[]{"display_name", "data1", "photo_id", "contact_id",
			"raw_contact_id", "account_type"};

	/**
	 * Declares no methods, so implementing it adds no obligations to a class.
	 */
	public interface upFriendListener{
	}

	/**
	 * The outcome of uploadContacts: the server's answer, no contact with a number, or a failed
	 * upload.
	 */
	public interface uploadContactLinstener {
		void onUploaded(UploadKnowBean bean);

		void onNoContacts();

		void onUploadFailed();
	}

	/**
	 * Reads the phone's contacts (name to number) and uploads them as phone contacts, so the
	 * server can suggest the people the user may know.
	 */
	public void uploadContacts(Activity activity, final uploadContactLinstener listener) {
		Map<String, String> contacts = new HashMap<>();
		Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactProjection, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				if (name != null && number != null) {
					contacts.put(name, number);
				}
			}
			cursor.close();
		}
		if (contacts.isEmpty()) {
			listener.onNoContacts();
			return;
		}
		UserActionRequestManager.Inst().PeopleUpLoad(activity, RemoteRequest.ContactsType.Phone, contacts, new BaseCallback<UploadKnowBean>() {
			@Override
			public void success(UploadKnowBean bean) {
				listener.onUploaded(bean);
			}

			@Override
			public void failed(ServerErrorTypes types) {
				listener.onUploadFailed();
			}
		});
	}
}
