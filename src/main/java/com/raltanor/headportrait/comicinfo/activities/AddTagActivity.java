/*
 * Lets a user add tags to a resource and delete tags already on it, under a character limit that
 * counts ideographs as two units. Each time the screen starts, loadTags fills the shared tags
 * field, using an empty list when the isLogin preference is false. showTags then rebuilds the chip
 * layout from that list. Adding a tag goes through the VisitorAccountManager login callback and
 * appends the server's TagItem locally. Deleting one asks for confirmation in a dialog, removes
 * the tag on the server, then fetches the whole list again. The TextWatcher keeps the
 * remaining-units counter in limitTv and trims input that goes over maxLength.
 */
package com.raltanor.headportrait.comicinfo.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.comicinfo.TagUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetAllTags;
import com.raltanor.headportrait.comicinfo.beans.remotes.TagItem;
import com.raltanor.headportrait.comicinfo.customviews.AutoBreakLineView;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddTagActivity extends BaseActivity {

	private ImageView cartoonImage;

	private ResourceLst resource;

	private View BackBtn;
	private View SendBtn;
	private View TitleTxt;
	private TextView limitTv;

	private EditText tagInputEt;

	/**
	 * Null until loadTags first assigns it in onStart; each load replaces it with a new list,
	 * while a successful add appends to it.
	 */
	private List<TagItem> tags;
	private AutoBreakLineView tagLayout;
	private ScrollView tagScroll;
	private TextView noTagTip;

	/**
	 * Static, so it is shared by all instances; onCreate sets it to 14 for Chinese and 30
	 * otherwise before any input is counted.
	 */
	private static int maxLength = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_tag_layout);
		maxLength = LanguageManager.isChinese() ? 14 : 30;

		try {
			resource = Util.parseObject(getIntent()
					.getStringExtra("PARAM_JSON"),
					ResourceLst.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		BackBtn = findViewById(R.id.add_tag_btn_back);
		SendBtn = findViewById(R.id.add_tag_submit_btn);
		TitleTxt = findViewById(R.id.add_tag_title_tv);
		limitTv = (TextView) findViewById(R.id.add_tag_limit_txt);
		tagInputEt = (EditText) findViewById(R.id.add_tag_et);
		tagInputEt.addTextChangedListener(textWatcher);
		tagLayout = (AutoBreakLineView) findViewById(R.id.all_tags_layout_con);
		tagScroll = (ScrollView) findViewById(R.id.all_tags_layout_con_scroll);
		// Shows the full allowance before any typing; the watcher updates it from then on.
		limitTv.setText(maxLength + "");
		BackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MCEventManager.inst.EventLog(EventTypes.ComicAddTag_Page_Btn_Back);
				AddTagActivity.this.finish();
			}
		});

		SendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MCEventManager.inst.EventLog(EventTypes.ComicAddTag_Page_Btn_AddTag);
				final String tag = tagInputEt.getText().toString();
				if(tag == null || tag.isEmpty()) {
					new SystemBlackToast(context,getResources().getString(R.string.comics_picdetails_keywords_younokeywordsyet));
					return;
				}

				// Compares the plain char count with maxLength; the weighted limit is applied
				// while typing by textWatcher.
				if (tag.length() > maxLength) {
					new SystemBlackToast(context,getResources().getString(R.string.comics_picdetails_keywords_maxcharacters));
					return;
				}

				// The add request is issued only inside success(); if visitorOperate never calls
				// it, nothing is sent.
				VisitorAccountManager.getInstance().visitorOperate(AddTagActivity.this, VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack(){
					@Override
					public void success() {
						TagUtil.addTag(context,resource.Name,tag,new TagUtil.OnCallback(){
							@Override
							public void onTagAdded(TagItem tagItem) {
								// The returned item is appended without fetching the list again,
								// so the new chip appears last and showTags scrolls down to it.
								tags.add(tagItem);
								tagInputEt.setText(null);
								showTags();
							}

							@Override
							public void onError(ServerErrorTypes error) {
								UIUtil.ShowNetworkError(error);
							}

							// The duplicate-tag answer gets its own toast, and the input text is
							// kept.
							@Override
							public void onTagExists() {
								new SystemBlackToast(context,getString(R.string.comics_picdetails_keywords_keywordalreadysubmitted_notice));
							}
						});
					}
				});
			}
		});

        cartoonImage = (ImageView) findViewById(R.id.comic_info_comic_iv);
        // The comic image is copied from the current head view's bgFrame; if the group or the head
        // view is null, the ImageView keeps its layout default.
        if (MyActivityGroup.instance != null && MyActivityGroup.instance.getCurrentHeadView() != null) {
            cartoonImage.setImageBitmap(MyActivityGroup.instance.getCurrentHeadView().bgFrame);

        }

		noTagTip = (TextView)findViewById(R.id.no_submit_tag_tip);
		// Returning false hides the keyboard but leaves the touch unconsumed, so scrolling and
		// clicks inside still work.
		findViewById(R.id.comic_info_information_layout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(tagInputEt);
				return false;
			}
		});

		findViewById(R.id.add_tag_example_layout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(tagInputEt);
				return false;
			}
		});

		// Focus is requested in a posted runnable, so it runs once the view is attached and laid
		// out.
		tagInputEt.post(new Runnable() {
			@Override
			public void run() {
				tagInputEt.requestFocus();
			}
		});
	}

	/**
	 * Without the isLogin preference no request is made and an empty list is shown, so the no-tag
	 * tip appears. A failed fetch also falls back to an empty list, so tags is non-null after
	 * every path.
	 */
	private void loadTags() {
		if(!SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
			tags = new ArrayList<>();
			showTags();
			return;
		}

		UIUtil.GetInstance().showLoading(this,null);
		TagUtil.fetchTags(this, resource.Name, true, new TagUtil.OnCallback() {
			@Override
			public void onError(ServerErrorTypes error) {
				UIUtil.GetInstance().hideLoading();
				UIUtil.ShowNetworkError(error);
				tags = new ArrayList<>();
				showTags();
			}

			@Override
			public void onTagsLoaded(GetAllTags getAllTags) {
				UIUtil.GetInstance().hideLoading();
				tags = new ArrayList<>();
				if (getAllTags.Items != null) {
					for (TagItem tag : getAllTags.Items) {
						tags.add(tag);
					}
				}
				showTags();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadTags();
	}

	private void showTags() {
		if(tags.isEmpty()) {
			tagLayout.setVisibility(View.GONE);
			noTagTip.setVisibility(View.VISIBLE);
		} else {
			tagLayout.setVisibility(View.VISIBLE);
			noTagTip.setVisibility(View.GONE);
		}

		// Every chip is rebuilt from tags on each call, so this must run after any change to the
		// list.
		tagLayout.removeAllViews();
		for(final TagItem tagItem:tags) {
			TextView tagTv = new TextView(context);
			tagTv.setText(tagItem.Text);
			tagTv.setTextColor(Color.WHITE);
			tagTv.setTextSize(10f);
			tagTv.setBackgroundResource(R.drawable.comic_info_tag_button_normal);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			tagLayout.addView(tagTv,params);
			// Delete handlers are attached only when UserInfoManager reports a login; otherwise
			// the chips are display-only.
			if(UserInfoManager.isLogin()) {
				tagTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MCEventManager.inst.EventLog(EventTypes.ComicAddTag_Page_Btn_DeleteTag);
						MaterialDialogUtils.createBuilder(context).setMessage(R.string.comics_pictags_deletekeyword_notice).setNegativeButton(R.string.comics_pictags_deletekeyword_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setPositiveButton(R.string.comics_pictags_deletekeyword_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UIUtil.GetInstance().showLoading(context,null);
								// After a successful removal the full list is fetched again
								// instead of removing the item locally. The success toast shows
								// only once that second fetch returns.
								TagUtil.removeTag(context,resource.Name,tagItem.TagUID,new TagUtil.OnCallback(){
									@Override
									public void onRemoved() {
										TagUtil.fetchTags(context, resource.Name, true, new TagUtil.OnCallback() {
											@Override
											public void onError(ServerErrorTypes error) {
												// Both failure branches only hide the loader, with
												// no error message and the list unchanged.
												UIUtil.GetInstance().hideLoading();
											}

											@Override
											public void onTagsLoaded(GetAllTags getAllTags) {
												UIUtil.GetInstance().hideLoading();
												new SystemBlackToast(context, getString(R.string.deleted_success));
												tags = new ArrayList<>();
												if (getAllTags.Items != null) {
													for (TagItem tag : getAllTags.Items) {
														tags.add(tag);
													}
												}
												showTags();
											}
										});
									}

									@Override
									public void onError(ServerErrorTypes error) {
										UIUtil.GetInstance().hideLoading();
									}
								});
							}
						}).show();
					}
				});
			}
		}
		tagLayout.requestLayout();
		// Posted so it runs after the layout pass that requestLayout asks for; scrolling to the
		// layout's height brings the last chip into view.
		tagScroll.post(new Runnable(){
			@Override
			public void run() {
				tagScroll.scrollTo(0,tagLayout.getHeight());
			}
		});

	}

	@Override
	public void finish() {
		hideKeyboard(tagInputEt);
		super.finish();
	}

	/**隐藏键盘**/
	private void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 限制输入长度，汉字按两个字符计算
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private CharSequence text;
		private int selectionStart;
		private int selectionEnd;
		int length;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Runs before each edit, so the counter briefly shows the count for the old text until
			// afterTextChanged sets it for the new text. For example, with maxLength 14 and 5
			// ideographs, left is 14 - 10 = 4.
			text = s;
			int left = maxLength - countUnits(s.toString());
			limitTv.setText(String.valueOf(left));
		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = tagInputEt.getSelectionStart();
			selectionEnd = tagInputEt.getSelectionEnd();
			length = countUnits(s.toString());
			// Over the limit, the char before the cursor, plus any selected range, is deleted, the
			// text is set back, and the cursor returns to the saved start. setText re-enters this
			// watcher, which counts the shortened text again and updates the counter.
			if (length > maxLength) {
				new SystemBlackToast(context,getResources().getString(R.string.comics_picdetails_keywords_maxcharacters));
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				tagInputEt.setText(s);
				tagInputEt.setSelection(tempSelection);
				limitTv.setText(String.valueOf(0));
			} else {
				int left = maxLength - length;
				limitTv.setText(String.valueOf(left));
			}
		}

		// Weighted length: each char inside the pattern's ideograph range counts 2 and any other
		// char counts 1. For 'ab' followed by two ideographs the result is 1 + 1 + 2 + 2 = 6.
		private int countUnits(CharSequence text) {
			double units = 0.0;
			String myChar;
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				myChar = String.valueOf(ch);
				Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
				Matcher m = p.matcher(myChar);
				if (m.matches()) {
					units += 2;
				} else {
					units += 1;
				}
			}
			return (int) Math.ceil(units);
		}
	};

}
