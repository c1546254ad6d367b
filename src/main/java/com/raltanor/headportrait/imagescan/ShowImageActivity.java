/*
 * Shows a grid of image paths passed in the launching intent's "data" string list, with listeners
 * for tapping an image, confirming and going back, each given this activity. onCreate also reads
 * the "comeform" and "key_weight" extras before building the adapter.
 */
package com.raltanor.headportrait.imagescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import java.util.List;

public class ShowImageActivity extends Activity {

	private GridView gridView;

	private TextView goBackView;

	private List imageList;

	ImageGridAdapter adapter;

	private ImageView determineView;

	private String comeForm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image_activity);

		determineView = (ImageView) findViewById(R.id.imagescan_showimage_determine);
		gridView = (GridView) findViewById(R.id.child_grid);
		Intent intent = null;
		Bundle bundle = null;
		intent = getIntent();
		bundle = new Bundle();
		// The intent must carry extras, since getExtras returns null otherwise and the reads below
		// then fail.
		bundle = intent.getExtras();
		imageList = bundle.getStringArrayList("data");
		comeForm = bundle.getString("comeform");
		String key_weight = bundle.getString("key_weight");
		// parseDouble throws NumberFormatException for non-numeric text and NullPointerException
		// when key_weight is absent, so the launching intent must supply a number here.
		double weight = Double.parseDouble(key_weight);

		imageList = getIntent().getStringArrayListExtra("data");
		goBackView = (TextView) findViewById(R.id.showimage_goback);

		adapter = new ImageGridAdapter(this, imageList, gridView);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new ImageItemClickListener(this));

		determineView.setOnClickListener(new DetermineClickListener(this));

		goBackView.setOnClickListener(new ShowImageGoBackListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
