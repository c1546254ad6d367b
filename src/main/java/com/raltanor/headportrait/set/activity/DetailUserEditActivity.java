/*
 * Fills a user-profile edit screen from the stored UserInfo and wires click and text listeners to
 * its rows. onCreate stores the activity in the static instance field, binds views, copies
 * nickname, gender and location from UserInfo into string fields, shows them, and calls
 * setListeners last. setListeners needs every row already found, including rowFive and rowFour,
 * which are looked up only after the gender block. Each listener and the handler receive this
 * activity, so they share its fields such as genderCode, modified and the location strings.
 */
package com.raltanor.headportrait.set.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.set.view.ClearEditText;
import com.raltanor.headportrait.set.entity.UserInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DetailUserEditActivity extends BaseActivity {
	boolean isSet;
	
	/**
	 * Static reference reassigned on each onCreate, letting other code reach the most recently
	 * created screen.
	 */
	public static DetailUserEditActivity instance;
	private RelativeLayout rowOne;
	private RelativeLayout rowTwo;

	private View rowFive;

	private RelativeLayout rowFour;
	private View rowSix;

	RelativeLayout rowThree;
	
	ImageView femaleIcon;
	ImageView maleIcon;


	UserInfo userInfo;

	TextView nameText;
	ClearEditText nameEdit;

	TextView loginping;
	TextView genderText;
	TextView birthText;
	TextView summaryText;

	com.raltanor.headportrait.set.time.TimeSelector timeSelector;

	/**
	 * These fields start as "" so the checks below see empty values when getUserInfo returns null;
	 * the getters can still store null in them, which is why those checks test for null first.
	 */
	String value1 = "";
	String genderCode = "";
	String value3 = "";
	String value4 = "";
	String value5 = "";
	String province = "";
	String city = "";
	String district = "";
	String nickname = "";
	private String savedNickname = "";
	String gender = "";

	/**
	 * Dates use the yyyy-MM-dd pattern, e.g. 1990-05-21.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	boolean modified = false;

	public Handler handler = new DetailUserEditHandler(this);

	/**
	 * Must run after every view field is assigned, because calling a setter on a field that is
	 * still null throws here.
	 */
	public void setListeners() {


		rowFour.setOnClickListener(new AddressClickListener(this));

		maleIcon.setOnClickListener(new MaleIconClickListener(this));
		femaleIcon.setOnClickListener(new FemaleIconClickListener(this));

		rowThree.setOnClickListener(new GenderIconClickListener(this));

		rowFive.setOnClickListener(new AgeClickListener(this));

		birthText.setOnClickListener(new BirthTextClickListener(this));

		rowOne.setOnClickListener(new BackClickListener(this));

		rowTwo.setOnClickListener(new GenderClickListener(this));

		rowSix.setOnClickListener(new BirthRowClickListener(this));

		nameEdit.addTextChangedListener(new NameTextWatcher(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_userinfo_detail_edit);

		isSet = com.raltanor.headportrait.common.StateUtil.isSet(this);

		maleIcon = (ImageView) findViewById(R.id.checkbox_male_imageView);
		femaleIcon = (ImageView) findViewById(R.id.checkbox_female_imageView);
		rowSix = findViewById(R.id.userinfo_birth_relativeLayout);

		rowThree = (RelativeLayout) findViewById(R.id.userinfo_gender_imageView);
		nameEdit = (ClearEditText) findViewById(R.id.userinfo_name_edittext);
		nameText = (TextView) findViewById(R.id.userinfo_name_textview);
		birthText = (TextView) findViewById(R.id.userinfo_birth_textView);
		rowOne = (RelativeLayout) findViewById(R.id.userinfo_back_imageView);
		rowTwo = (RelativeLayout) findViewById(R.id.userinfo_gender_relativeLayout);
		genderText = (TextView) findViewById(R.id.userinfo_gender_textview);

		UserInfo info = com.raltanor.headportrait.set.util.UserInfoUtil.getUserInfo();


		if (info != null) {
			nickname = info.getNickname();
			savedNickname = info.getSavedNickname();
			gender = info.getGender();



			province = info.getProvince();
			city = info.getCity();
			district = info.getDistrict();


		}



		// The live nickname wins; the saved one is shown only when the nickname is null, and in
		// either case the cursor goes after the last character.
		if (nickname != null) {
			nameText.setText(nickname);
			nameEdit.setText(nickname);
			nameEdit.setSelection(nickname.length());

		} else if (savedNickname != null) {
			nameText.setText(savedNickname);
			nameEdit.setText(savedNickname);
			if (savedNickname != null) {
				nameEdit.setSelection(savedNickname.length());
			}
		}

		// Only the codes "m" and "f" choose a label, icons and genderCode; any other value,
		// including null, clears the label and leaves genderCode as "".
		if (gender != null && gender.equals("m")) {
			genderText.setText(getResources().getString(R.string.userset_gender_male));	
			maleIcon.setImageDrawable(getResources().getDrawable(R.drawable.gender_male2));
			femaleIcon.setImageDrawable(getResources().getDrawable( R.drawable.gender_female2));
			genderCode = "m";
		} else if (gender != null && gender.equals("f")) {
			genderText.setText(getResources().getString(R.string.userset_gender_female));
			maleIcon.setImageDrawable(getResources().getDrawable(R.drawable.gender_female2));
			femaleIcon.setImageDrawable(getResources().getDrawable(R.drawable.gender_male2));
			genderCode = "f";
		} else {
			genderText.setText("");
		}


		rowFive = findViewById(R.id.userinfo_age_relativeLayout);
		rowFour = (RelativeLayout) findViewById(R.id.userinfo_addr_relativeLayout);
		summaryText = (TextView) findViewById(R.id.userinfo_addr_textview);
		

		// An address is formatted only when province, city and district are each non-null,
		// non-empty and not the literal text "null"; e.g. a district of "null" shows the
		// add-location prompt instead.
		if (province != null && province.length() > 0 && !"null".equals(province)
				&& city != null && city.length() > 0 && !"null".equals(city)
				&& district != null && district.length() > 0
				&& !"null".equals(district)) {
			summaryText.setText(com.raltanor.headportrait.set.util.UserInfoUtil.formatLocation(
					DetailUserEditActivity.this, province, city, district));
		} else {
			summaryText.setText(R.string.userset_personalinfo_location_add);
		}
		setListeners();

	}
}
