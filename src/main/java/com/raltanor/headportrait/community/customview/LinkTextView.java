/*
 * A TextView that auto-detects web URLs, then replaces each detected URLSpan with its own
 * clickable span holding the URL and its index. setTextWithLink sets the text, stores the optional
 * listener and rebuilds the spans. A click goes to the listener when one is set; otherwise it
 * opens the URL through SetUIManager. The link colour starts from a fixed hex value and can be
 * changed later with setLinkColorWithLink.
 */
package com.raltanor.headportrait.community.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.util.HtmlUtils;

/**
 * 可以设置超链接颜色（系统默认始终为蓝色）
 */
public class LinkTextView extends TextView {

	/**
	 * Parsed with Color.parseColor, so it must be a #RRGGBB or #AARRGGBB string;
	 * setLinkColorWithLink has the same rule and throws IllegalArgumentException on a string it
	 * cannot parse.
	 */
	private String mLinkTextColor = "#0000ff";
	private Context mContext;
	private OnLinkItemListener mListener;

	public LinkTextView(Context context) {
		super(context);
		init(context, null);
	}

	public LinkTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// attrs goes to the superclass, but init receives null; init does not read its second
		// parameter either way.
		init(context, null);
	}


	private void init(Context context, AttributeSet attributeSet) {
		mContext = context;
		// With the WEB_URLS mask, setText runs Linkify on the text, which creates the URLSpans
		// that setLinkClick later collects.
		setAutoLinkMask(Linkify.WEB_URLS);
		int linkColor = Color.parseColor(mLinkTextColor);
		setLinkTextColor(linkColor);
	}

	/**
	 * 设置超链接的颜色
	 *
	 * @param linkColor color
	 */
	public void setLinkColorWithLink(String linkColor) {
		int linkColorNew = Color.parseColor(linkColor);
		super.setLinkTextColor(linkColorNew);
	}

	/**
	 * 设置超链接文本
	 *
	 * @param text
	 */
	public void setTextWithLink(String text) {
		setTextWithLink(text, null);
	}

	/**
	 * 设置超链接文本并且添加点击事件
	 *
	 * @param text
	 * @param listener
	 */
	public void setTextWithLink(String text, OnLinkItemListener listener) {
		super.setText(text);
		// The span reads mListener at click time, so a later call with a null listener switches
		// the spans already shown back to the default page.
		mListener = listener;
		setLinkClick();
	}


	@SuppressWarnings("ConstantConditions")
	private void setLinkClick() {
		CharSequence text = getText();
		// If the text is not Spannable there are no URL spans to replace, and the text is left as
		// set.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// The builder copies the old URLSpans; clearing them means each link range carries
			// only the new clickable span, not both click handlers.
			style.clearSpans();//should clear old spans
			for (int i = 0; i < urls.length; i++) {
				// i is the span's index in the array from getSpans, and the listener receives it
				// as position.
				MyURLSpan myURLSpan = new MyURLSpan(urls[i].getURL(), i);
				style.setSpan(myURLSpan, sp.getSpanStart(urls[i]),
						sp.getSpanEnd(urls[i]),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			setText(style);
		}

	}

	private class MyURLSpan extends ClickableSpan {

		private String mUrl;
		private int mPosition;

		MyURLSpan(String url, int position) {
			mUrl = url;
			mPosition = position;
		}

		@Override
		public void onClick(View widget) {
			if (mListener == null) {
				// Needs the view's context to be an Activity; any other context makes this cast
				// throw ClassCastException.
				SetUIManager.getinstance().JumpPublicHtmlActivity(((Activity) mContext), mUrl, HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
				return;
			}
			mListener.onItemClick(widget, mUrl, mPosition);
		}
	}

	public interface OnLinkItemListener {
		void onItemClick(View v, String url, int position);
	}
}
