/*
 * Builds a screen with back and next header views and a FocusPicture view that is handed three
 * fixed image URLs. onCreate sets the layout, then looks up the views, then loads the pictures and
 * attaches the listeners, in that order.
 */
package com.raltanor.headportrait.studio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.utils.customviews.FocusPicture;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity{
    private TextView goBackView,nextView;
    private FocusPicture focusPicture;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        // Must run after setContentView and before the next two calls, which use the fields it
        // fills.
        initViews();
        loadPictures();
        setListeners();
    }

    private void initViews() {
        goBackView = (TextView) findViewById(R.id.introduce_head_goback);
        nextView = (TextView) findViewById(R.id.introduce_head_next);
        focusPicture = (FocusPicture) findViewById(R.id.introduce_focus_picture);
    }

    private void loadPictures() {
        // Built fresh on each onCreate and handed whole to the view, in list order.
        List<String> list = new ArrayList<>();
        list.add("http://up.qqjia.com/z/25/tu32695_10.jpg");
        list.add("http://v1.qzone.cc/avatar/201404/10/09/30/5345f41e670ec580.jpg%21200x200.jpg");
        list.add("http://v1.qzone.cc/avatar/201407/01/12/53/53b23ebb14c27312.jpg%21200x200.jpg");
        focusPicture.setImageUrls(list);
    }

    private void setListeners() {
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity, returning to whatever is below it in the back stack.
                finish();
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
