/*
 * A full-screen confirmation dialog with a title and yes/no buttons, each button forwarding to its
 * own listener interface. onCreate inflates the layout, finds the views, applies any title and yes
 * text, then wires the clicks. show then stretches the window to match its parent.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class PublicDialog extends Dialog {

	private Button yesButton;
	private Button noButton;

	private TextView titleView;

	private String titleText;
	private String yesText;

	private void bindText(){
		// A null text leaves the layout's own text in place.
		if (titleText!=null){
			titleView.setText(titleText);
		}

		if (yesText!=null){
			yesButton.setText(yesText);
		}
	}


	private void bindClicks(){
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != yesListener){
					yesListener.onYesClick();
				}
			}
		});


		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != noListener){
					noListener.onNoClick();
				}
			}
		});
	}

	private void findViews(){
		yesButton = (Button) findViewById(R.id.yes);
		noButton = (Button) findViewById(R.id.no);
		titleView = (TextView) findViewById(com.facebook.R.id.title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_dialog);
		// Outside touches are ignored, so the dialog closes only through the buttons' listeners or
		// the default back-key cancel.
		setCanceledOnTouchOutside(false);
		findViews();
		bindText();
		bindClicks();
	}

	@Override
	public void show() {
		// The size is applied after each show, making the window fill the screen with no decor
		// padding.
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		lp.height = (android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(lp);
	}

	protected PublicDialog(Context context) {
		super(context);
	}

	private PublicDialog.onYesOnclickListener yesListener;
	private PublicDialog.onNoOnclickListener noListener;

	public interface onYesOnclickListener {
		void onYesClick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}



}
