/*
 * A bare activity: onCreate only calls the superclass and sets no layout, and the options menu is
 * reported as shown with no items added.
 */
package com.ralmebex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	

}
