package com.raltanor.headportrait.share.sortlistview;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.SystemBlackToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's contacts by letter (SideBar jumps to a letter); the picture given as "path" becomes
 * the photo of the contact the user taps (share to SharePlatforms.SET_HEAD).
 */
public class IndexableListViewActivity extends Activity {
	private final List<SortModel> models = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indexable_listview_activity);
		final String path = getIntent().getStringExtra("path");
		final ListView listView = (ListView) findViewById(R.id.contact_list);
		SideBar sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setTextView((TextView) findViewById(R.id.sidebar_letter));
		loadContacts();
		final SortAdapter adapter = new SortAdapter(this, models);
		listView.setAdapter(adapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				int position = adapter.getPositionForSection(letter.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		listView.setOnItemClickListener((parent, view, position, id) -> {
			boolean set = setContactPhoto(models.get(position).getContactId(), path);
			new SystemBlackToast(this, getString(set ? R.string.Share_success : R.string.ShareFail));
			finish();
		});
	}

	private void loadContacts() {
		try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(1) == null ? "" : cursor.getString(1);
				String pinyin = CharacterParser.getPinyin(name).toUpperCase();
				String letter = pinyin.matches("[A-Z].*") ? pinyin.substring(0, 1) : "#";
				long id = cursor.getLong(0);
				Bitmap photo = null;
				try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(),
						ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id))) {
					photo = in == null ? null : BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
				models.add(new SortModel(name, letter, photo, id));
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(models, new PinyinComparator());
	}

	/**
	 * Stores the picture as the photo of the contact's first raw contact; false when there is none
	 * or the picture cannot be read or written.
	 */
	private boolean setContactPhoto(long contactId, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return false;
		}
		try (Cursor raw = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
				ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, null)) {
			if (raw == null || !raw.moveToFirst()) {
				return false;
			}
			long rawId = raw.getLong(0);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			String where = ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?";
			String[] args = {String.valueOf(rawId), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
			ContentValues values = new ContentValues();
			values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, out.toByteArray());
			if (getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, args) == 0) {
				values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
				values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
				Uri inserted = getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
				return inserted != null;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
