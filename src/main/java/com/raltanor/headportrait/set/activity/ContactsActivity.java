/*
 * Lets the user edit a contact text stored in the feedback agent's user info. initView fills the
 * edit box from the stored "text" contact; the save button writes it back and closes the screen,
 * and the back button just closes it. updateData makes a new UserInfo or contact map when none
 * exists, stores the edited text under "text", and uploads the user info on a separate thread so
 * the UI thread is not blocked.
 */
package com.raltanor.headportrait.set.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ContactsActivity extends BaseActivity
{
	private FeedbackAgent agent;
	TextView backButton;
	ImageView sureButton;
	EditText userReplyContentEdit;
	RelativeLayout header;
	int headerHeight;
	int headerPaddingOriginal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_fb_activity_contacts);
		agent = new FeedbackAgent(this);// 友盟反馈agent
		initView();
	}

	private void updateData() {
		UserInfo info = agent.getUserInfo();
		if (info == null) {
			info = new UserInfo();
		}
		Map<String, String> contact = info.getContact();
		if (contact == null) {
			contact = new HashMap<String, String>();
		}
		String contactInfo = userReplyContentEdit.getEditableText().toString();
		contact.put("text", contactInfo);
		info.setContact(contact);
		agent.setUserInfo(info);
		// The upload runs on its own thread, so the screen may close before it ends.
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				agent.updateUserInfo();
			}
		}).start();
	}

	private void initView() {
		userReplyContentEdit = (EditText) findViewById(R.id.umeng_fb_contact_info);
		// 返回button
		backButton = (TextView) findViewById(R.id.umeng_fb_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sureButton = (ImageView) findViewById(R.id.umeng_fb_save);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is stored on the agent before finish closes the screen.
				updateData();
				finish();
			}
		});
		// If the agent has no user info or no contact map, the lookup throws, the exception is
		// printed, and the edit box stays empty.
		try {
			UserInfo info = agent.getUserInfo();
			String contact1 = info.getContact().get("text");
			if (contact1 != null) {
				userReplyContentEdit.setText(contact1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
