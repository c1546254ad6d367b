/*
 * Lets a user write a feeling for one resource and send it. The resource comes as JSON in the
 * PARAM_JSON extra, and its Name says where the feeling goes. Sending starts only inside the
 * login-success callback of VisitorAccountManager, and FeelingUtil.addFeeling then runs behind a
 * loading indicator. On success the screen returns result code 1 and closes; on error it stays
 * open and keeps the text.
 */
package com.raltanor.headportrait.comicinfo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.comicinfo.FeelingUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.Feeling;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Util;

import java.util.List;

public class AddFeelingActivity extends BaseActivity {

    private ResourceLst resource;

    private View BackBtn;
    private View SendBtn;

    private EditText feelingInputEt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_feeling_layout);

        try {
            // If parsing throws, the stack trace is printed and resource stays null; the send path
            // reads resource.Name later.
            resource=Util.parseObject(getIntent().getStringExtra("PARAM_JSON"), ResourceLst.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BackBtn=findViewById(R.id.add_feeling_btn_back);
        SendBtn=findViewById(R.id.add_feeling_send_btn);
        feelingInputEt = (EditText) findViewById(R.id.add_feeling_et);

        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String feeling = feelingInputEt.getText().toString();
                // Empty input is dropped without any message.
                if(feeling == null || feeling.isEmpty()) {
                    return;
                }

                // The request is built inside success(), so nothing is sent unless visitorOperate
                // calls back into it.
                VisitorAccountManager.getInstance().visitorOperate(AddFeelingActivity.this, VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack(){
                    @Override
                    public void success() {
                        UIUtil.GetInstance().showLoading(context,null);
                        FeelingUtil.addFeeling(context,resource.Name,feeling,0,new FeelingUtil.OnCallback(){
                            @Override
                            public void onFeelingsLoaded(List<Feeling> feelings) {
                                UIUtil.GetInstance().hideLoading();
                                // The input is cleared and result code 1 is set before finish(),
                                // so the caller can tell that a feeling was added.
                                feelingInputEt.setText(null);
                                setResult(1);
                                finish();
                            }

                            @Override
                            public void onError(ServerErrorTypes error) {
                                // On failure the activity stays open with the typed text intact,
                                // so the user can retry.
                                UIUtil.GetInstance().hideLoading();
                                UIUtil.ShowNetworkError(error);
                            }
                        });
                    }
                });
            }
        });
    }

}
