/*
 * Collects a free-text wish for the comic whose code arrives in the CARTOONCODE extra and submits
 * it with ComicUtil.submitWish. A single onClick serves both the back and the send button. A
 * submitting flag makes it ignore any click that comes within 500 ms of the previous one. Typing
 * is capped at maxLength weighted units, with ideographs counting two, and the remaining count is
 * shown as (left/max).
 */
package com.raltanor.headportrait.comicinfo.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.comicinfo.ComicUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WishActivity extends BaseActivity implements View.OnClickListener {

    private String cartoonCode;

    private TextView backButton;
    private EditText contentInput;
    private TextView sendButton;
    private TextView countText;
    /**
     * Static and never reassigned in this class, so the limit here is 200 units.
     */
    private static int maxLength = 200;
    /**
     * Set on any click and cleared 500 ms later by blockRapidClicks; it does not track whether the
     * request has finished.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish);
        bindViews();
        readCartoonCode();
        setListeners();
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.t_wish_back);
        contentInput = (EditText) findViewById(R.id.wish_feedback_content);
        sendButton = (TextView) findViewById(R.id.wish_feedback_send);
        countText = (TextView) findViewById(R.id.wish_feedback_content_count);
    }

    private void readCartoonCode() {
        cartoonCode = getIntent().getStringExtra("CARTOONCODE");
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        contentInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // Applies to both buttons, so a back press within 500 ms of a send is ignored too.
        if(submitting) {
            return;
        }

        submitting = true;
        blockRapidClicks(v);

        switch (v.getId()) {
        case R.id.t_wish_back:
            finish();
            break;
        case R.id.wish_feedback_send:
            submitWish();
            break;
        }
    }

    private void blockRapidClicks(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitting = false;
            }
        },500);
    }

    private void submitWish() {
        // Without a network, only a no-network message is shown and the loader is never started.
        if(!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        UIUtil.GetInstance().showLoading(context,null);
        String content = contentInput.getText().toString();
        // The content is sent as typed; the watcher has already applied the length limit.
        ComicUtil.submitWish(this, cartoonCode, content, new ComicUtil.OnCallback() {
            @Override
            public void onFail10(ServerErrorTypes error) {
                Print.d("WishActivity", "WishActivity", "漫画不可定制提交心愿单失败："+error.toString());
                UIUtil.GetInstance().hideLoading();
            }

            @Override
            public void onSuccess12() {
                super.onSuccess12();
                Print.d("WishActivity", "WishActivity", "漫画不可定制提交心愿单成功");
                UIUtil.GetInstance().hideLoading();
                // finish() only schedules the close, so the toast can still be created with this
                // activity as its context.
                finish();
                new SystemBlackToast(WishActivity.this, getString(R.string.comics_shop_copyrightpic_wishlist_submitted));
            }
        });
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
            // For example, 30 ideographs count as 60 units, giving 200 - 60 = 140, shown as
            // (140/200).
            text = s;
            int left = maxLength - countUnits(s.toString());
            countText.setText("("+String.valueOf(left) + "/" + maxLength + ")");
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = contentInput.getSelectionStart();
            selectionEnd = contentInput.getSelectionEnd();
            length = countUnits(s.toString());
            // Trims as AddTagActivity does but shows no toast: the char before the cursor is
            // removed and the counter reads (0/200). setText then re-enters the watcher, which
            // counts the text again.
            if (length > maxLength) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                contentInput.setText(s);
                contentInput.setSelection(tempSelection);
                countText.setText("(" + String.valueOf(0) + "/" + maxLength + ")");
            } else {
                int left = maxLength - length;
                countText.setText("(" + String.valueOf(left) + "/" + maxLength + ")");
            }
        }

        // Each char inside the pattern's ideograph range adds 2 and any other char adds 1; 'ok'
        // plus one ideograph gives 1 + 1 + 2 = 4.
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
