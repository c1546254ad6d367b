/*
 * Runs the customer-service chat screen and collects images to send. onCreate sets up the message
 * list, attaches a ConversationMenu whose actions open the album, the camera or the order list,
 * restores any pending image list held in ActivityController, and binds the finish row. Pictures
 * return through onActivityResult: a camera shot is appended to pendingImages, a request 100001
 * result replaces it, and an ImagePicker is then given the list. ActivityController's static clas
 * and appraisal info carry state across the album trip, during which this activity finishes.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.activity.ShowAllPicActivity;
import com.raltanor.headportrait.community.util.filecache.OtherFileCache;
import com.raltanor.headportrait.community.util.filecache.SendMessageFileCache;
import com.raltanor.headportrait.ecommerce.adapter.ConversationAdapter;
import com.raltanor.headportrait.ecommerce.customview.ConversationActionListener;
import com.raltanor.headportrait.ecommerce.customview.ConversationMenu;
import com.raltanor.headportrait.ecommerce.customview.ImagePicker;
import com.raltanor.headportrait.ecommerce.customview.ImageSendCallback;
import com.raltanor.headportrait.ecommerce.enties.local.LocalImageList;

import java.io.File;
import java.util.ArrayList;

public class CustomerServiceConversationActivity extends Activity {

    private ConversationAdapter adapter = null;
    private ListView listView = null;

    private RelativeLayout finishLayout;

    /**
     * Set only by openCamera when an output file is requested, so it can still be null when a
     * camera result arrives.
     */
    private OtherFileCache cameraCache = null;
    private ImagePicker imageSelector = null;
    /**
     * Image URIs waiting to be sent; onCreate swaps in the list held by ActivityController when
     * one exists, and the album action hands this object back to ActivityController.
     */
    LocalImageList pendingImages = new LocalImageList();


    private void resetState() {

    }


    /**
     * Needs finishLayout, so it must run after findViews; a tap opens AppraisalFinishActivity and
     * closes this screen.
     */
    private void bindFinishClick() {
        this.finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CustomerServiceConversationActivity.this, AppraisalFinishActivity.class);
                CustomerServiceConversationActivity.this.startActivity(intent);
                CustomerServiceConversationActivity.this.finish();
            }
        });
    }

    private void findViews() {
        finishLayout = (RelativeLayout)findViewById(R.id.cs_conversation_finish_button);
    }


    /**
     * EXTRA_OUTPUT is set only when the device brand is not the one excluded here and external
     * storage is mounted. Otherwise the camera app gets no target file, and cameraCache keeps its
     * earlier value.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (!Build.BRAND.equalsIgnoreCase("samsung") && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cameraCache = new OtherFileCache(this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraCache.CreateUriPath());
        }
        // 100000: camera request
        startActivityForResult(intent, 100000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the class marker that onAlbumSelected sets, for every request code.
        ActivityController.clas = null;
        switch (requestCode) {
            case 100000:
                // A cancelled or failed capture leaves pendingImages unchanged.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // When the result Intent carries a Uri, it is appended and a new ImagePicker
                // receives the whole list; its callback asks each ready cache for its file bytes.
                if(null != data && null != data.getData()) {
                    pendingImages.getUris().add(data.getData());
                    imageSelector = new ImagePicker(null,this);
                    imageSelector.setImages(pendingImages.getUris(),new ImageSendCallback() {
                        @Override
                        public void onImageReady(SendMessageFileCache sendMessageFileCache) {
                            sendMessageFileCache.getFileBytes();
                        }
                    });
                    resetState();
                }else {
                    // no data returned: read the picture from the file passed as output
                    try {
                        // Reads the name stored by cameraCache.CreateUriPath. If cameraCache is
                        // still null, the call throws and the catch below finishes the activity.
                        Uri uri = Uri.fromFile(new File(cameraCache.getFileName()));
                        if (uri != null && !uri.equals("")) {
                            pendingImages.getUris().add(uri);
                            imageSelector.setImages(pendingImages.getUris(), new ImageSendCallback() {
                                @Override
                                public void onImageReady(SendMessageFileCache sendMessageFileCache) {
                                    sendMessageFileCache.getFileBytes();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomerServiceConversationActivity.this.finish();
                    }
                }
                break;
            case 100001:
                // Takes the image list held by ActivityController, then clears it there; a null
                // list leaves pendingImages null and builds no picker.
                pendingImages = ActivityController.getAppraisalInfo();
                ActivityController.clearAppraisalInfo();
                if (pendingImages != null) {
                    imageSelector = new ImagePicker(null,this);
                    imageSelector.setImages(pendingImages.getUris(), null);
                }
                break;
            default:
                // For any other request code, a result without data closes this screen.
                if (data == null) {
                    CustomerServiceConversationActivity.this.finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_conversation);

        listView = (ListView) findViewById(R.id.service_conversation_listview);
        adapter = new ConversationAdapter(this);
        listView.setAdapter(adapter);
        resetState();
        findViews();

        ConversationMenu conversationMenu = new ConversationMenu(this, null);
        conversationMenu.setActionListener(new ConversationActionListener() {
            @Override
            public void onTextSent(String input) {
                return;
            }

            @Override
            public void onAlbumSelected() {
                // Marks this class in ActivityController before leaving; onActivityResult resets
                // it to null. The current pendingImages go along, and because this activity
                // finishes, the list survives only through ActivityController, where onCreate
                // looks for it.
                ActivityController.clas = CustomerServiceConversationActivity.class;
                Intent intent = new Intent();
                intent.setClass(CustomerServiceConversationActivity.this, ShowAllPicActivity.class);
                ActivityController.setAppraisalInfo(pendingImages);
                CustomerServiceConversationActivity.this.startActivity(intent);
                CustomerServiceConversationActivity.this.finish();
            }

            @Override
            public void onCameraSelected() {
                openCamera();
            }

            @Override
            public void onOrderSelected() {
                // Opens the order list and closes this chat screen, as the finish and album
                // actions also do.
                Intent intent = new Intent();
                intent.setClass(CustomerServiceConversationActivity.this, CustomerServiceOrderListActivity.class);
                CustomerServiceConversationActivity.this.startActivity(intent);
                CustomerServiceConversationActivity.this.finish();
            }

            @Override
            public void onMenuShown() {
                return;
            }
        });
        conversationMenu.attachTo(this.getWindow().getDecorView());

        // Restores an image list left from the album trip; otherwise pendingImages gets an empty
        // ArrayList, so the camera branch of onActivityResult can append to getUris().
        if (ActivityController.getAppraisalInfo() != null) {
            pendingImages = ActivityController.getAppraisalInfo();
        } else {
            ArrayList<Uri> imagesUri = new ArrayList<Uri>();
            pendingImages.setUris(imagesUri);
        }
        imageSelector = new ImagePicker(null,this);
        imageSelector.setImages(pendingImages.getUris(), new ImageSendCallback() {
            @Override
            public void onImageReady(SendMessageFileCache sendMessageFileCache) {
                sendMessageFileCache.getFileBytes();
            }
        });

        bindFinishClick();
    }
}
