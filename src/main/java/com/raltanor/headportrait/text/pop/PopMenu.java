/*
 * Shows a popup anchored to the bottom of the screen, half the usable screen height tall, with a
 * length-limited text field and an OK button. It reports the result through
 * CustomTextTipsClickListener. The constructor only inflates the layout and stores the starting
 * text. show() sizes and displays the window, then calls setupViews() to wire up the field and
 * button. A text watcher keeps inputText current, and the OK handler passes that value to
 * onTextConfirmed before dismissing the popup. Analytics events are logged when the popup is
 * shown, when OK is clicked and when the popup is hidden.
 */
package com.raltanor.headportrait.text.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.search.EditTextWithDel;
import com.raltanor.headportrait.text.tail.DrawControl;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.bases.ScreenConstants;

public class PopMenu {
	private Context context;
	PopupWindow popupWindow;
	private View contentView;
	private View okButton;
	private final RelativeLayout container;
	/**
	 * Stays null until setClickListener is called; every callback checks it before use.
	 */
	private CustomTextTipsClickListener clickListener = null;
	EditTextWithDel editText = null;
	/**
	 * Holds the starting text at first, is replaced on every edit, and is the value sent when OK
	 * is clicked.
	 */
	private String inputText = "";



	@SuppressLint("InflateParams")
	public PopMenu(Context context, String pString) {
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(R.layout.texttipsedittext, null);
		container = (RelativeLayout) contentView.findViewById(R.id.popmenu_con);
		popupWindow = new PopupWindow(this.context);
		inputText = pString;
	}

	public void show(View pParent) {
		int width = SharedPreferencesManager.getInstance().getInt2("screen_width");
		int height = ScreenConstants.getScreenHeight() - ScreenConstants.getScreenStatusBarHeight() ;
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(width);
		popupWindow.setHeight(height/2);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_pop_bg_shape));
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			Rect bounds = new Rect();

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Compares the touch coordinates with the container's on-screen rectangle and
				// dismisses the popup when they fall outside it; returning false lets the touch
				// continue to normal handling.
				container.getGlobalVisibleRect(bounds);
				if (!bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
		// Asks the window to resize, rather than pan, when the soft keyboard opens.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(pParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Fires on every dismissal, whether from the OK button or from a touch outside the
		// container.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (clickListener != null) {
					clickListener.onDismiss();
				}

				MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Input_Hide);
			}
		});

		// okButton is assigned inside setupViews, so the watcher and OK handler exist only after
		// show() has run.
		setupViews();

		InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is toggled only when the input method manager reports itself active.
		if(systemService.isActive()){
			systemService.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
		}

		MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Input_Show);
	}

	/**
	 * Returns this so the call can be chained between construction and show().
	 */
	public PopMenu setClickListener(CustomTextTipsClickListener listener) {
		this.clickListener = listener;
		return this;
	}

	private void setupViews() {
		editText = (EditTextWithDel)contentView.findViewById(R.id.et_edittext);
		// Up to 200 characters, or 50 in Chinese.
		int maxLength = 200;
		if (LanguageManager.isChinese()) {
			maxLength = 50;
		}
		// LengthFilter truncates any input past the limit, including pasted text.
		InputFilter[] filters={new InputFilter.LengthFilter(maxLength)};
		editText.setFilters(filters);
		//Default Text is Empty
		if (inputText != null && !DrawControl.instance.isInitText(inputText)) {
			editText.setText(inputText);
			editText.setSelection(inputText.length());
		} else {
			// A null start value, or one DrawControl reports as its initial text, leaves the field
			// empty; inputText is reset to "" so an immediate OK sends an empty string.
			inputText = "";
			editText.setText(inputText);
			editText.setSelection(inputText.length());
		}
		// Called after setText so the clear icon matches the starting content.
		editText.updateClearDrawable();
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence pCharSequence, int i, int i1, int i2) {
				inputText = pCharSequence.toString();

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// OK is enabled only while the field is non-empty; before the first edit the
				// button keeps the state set by the layout.
				if (editable.toString().isEmpty()) {
					okButton.setEnabled(false);
				} else {
					okButton.setEnabled(true);
				}
				editText.updateClearDrawable();
			}
		});
		okButton = contentView.findViewById(R.id.et_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				if (clickListener != null) {
					clickListener.onTextConfirmed("" + inputText);
				}

				MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Input_Click);
				// Dismissing fires onDismiss, so the listener gets onTextConfirmed and then
				// onDismiss.
				popupWindow.dismiss();
			}
		});
	}


	/**
	 * onTextConfirmed fires on OK; onDismiss fires on every dismissal, after onTextConfirmed when
	 * OK was pressed.
	 */
	public interface CustomTextTipsClickListener {
		void onTextConfirmed(String text);

		void onDismiss();
	}
}
