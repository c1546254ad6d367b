/*
 * Shows a login prompt with two text buttons, login and later, from the scroe_login_dialog layout.
 * onCreate looks up both views and binds one shared click handler to them. That handler calls the
 * matching CustomCommunityClickListener method, if a listener is set, and then dismisses the
 * dialog. The listener can come from the three-argument constructor or from
 * setOnClickItemListener, any time before a click.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CameraActivity;

/**
 * what:弹出来的对话框
 */
public class CommunitySendMessageTipDialog extends AlertDialog {

    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
	        int id = view.getId();
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra(CameraActivityUtil.launchMode, "comic");
            intent.putExtra("ischeckCamera", true);
            switch (id) {
                // The listener is optional here: with none set, tapping either button just closes
                // the dialog. When a listener is set, its callback runs before dismiss().
                case R.id.login:
                    if (customButtonClickListener != null)
                        customButtonClickListener.onClickLogin();
                    dismiss();
                    break;
                case R.id.later:
                    if (customButtonClickListener != null)
                        customButtonClickListener.onClickLater();
                    dismiss();
                    break;
            }
        }
    };

    private Context context;
    private TextView login;
    private TextView later;

    public CommunitySendMessageTipDialog(Context context, int theme, CustomCommunityClickListener customButtonClickListener) {
        super(context, theme);
        this.context = context;
        this.customButtonClickListener = customButtonClickListener;
    }

    /**
     * Leaves the click listener null.
     */
    public CommunitySendMessageTipDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * findViewById only finds these views after setContentView, so the lookups and listener
     * binding must stay after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scroe_login_dialog);

        login = (TextView) findViewById(R.id.login);
        later = (TextView) findViewById(R.id.later);

        login.setOnClickListener(myOnClickListener);
        later.setOnClickListener(myOnClickListener);

    }

    private CustomCommunityClickListener customButtonClickListener = null;


    /**
     * Replaces any listener given to the constructor. It takes effect on the next click, because
     * onClick reads the field each time.
     */
    public void setOnClickItemListener(CustomCommunityClickListener customButtonClickListener) {
        this.customButtonClickListener = customButtonClickListener;
    }

    public interface CustomCommunityClickListener {
        void onClickLogin();

        void onClickLater();
    }

}
