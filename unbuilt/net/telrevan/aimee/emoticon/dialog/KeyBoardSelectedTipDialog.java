/*
 * An AlertDialog that shows a tip layout with a four-column grid of share targets loaded for the
 * keyboard-use share type. Tapping an item starts that app through its launch intent. Views are
 * looked up in initViews, which onCreate runs only after setting the content view.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raltanor.headportrait.R;

import net.telrevan.aimee.share.adapter.CommunityListViewAdapter;
import net.telrevan.aimee.share.db.CommunityContentShareTable;
import net.telrevan.aimee.share.view.HShareListview;
import net.telrevan.aimee.share.view.ViewInfo;
import net.telrevan.aimee.utils.Print;

public class KeyBoardSelectedTipDialog extends AlertDialog {
    private final String tag = "KeyBoardSelectedTipDialog";
    private Context context;
    private HShareListview shareList;
    private ImageView gifImage;

    public KeyBoardSelectedTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    private void initViews() {
        gifImage = (ImageView) findViewById(R.id.key_tip_dialog_gif_image);
        shareList = (HShareListview) findViewById(R.id.key_tip_dialog_share_list);
        shareList.setGridColumnNums(4);
        shareList.loadShareItems(CommunityContentShareTable.shareTYPE.usekeyboard.toString(), true);
        shareList.setOnClickHListViewListener(new HShareListview.onClickEvent() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, ViewInfo viewInfo, CommunityListViewAdapter adapter) {
            // The tapped item's ViewInfo carries the package name that launchApp starts.
            launchApp(viewInfo);
            }
        });
    }


    private void launchApp(ViewInfo info) {
        String packageName = info.getShareInfo().getPackageName();
        try {
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher entry. The start then fails and, like any other exception here, is caught
            // and logged instead of crashing.
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            Print.logInfo(tag, e.getMessage(), "无法跳转到该应用！");
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_tip_dialog);
        // Set in onCreate, so a touch outside closes the tip.
        setCanceledOnTouchOutside(true);
        initViews();
    }

}
