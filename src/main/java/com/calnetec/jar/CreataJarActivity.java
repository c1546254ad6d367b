/*
 * On creation, builds a job from a PhotoComparator bound to this activity and hands it to the
 * shared JarTaskManager singleton; no layout is set.
 */
package com.calnetec.jar;

import android.app.Activity;
import android.os.Bundle;

import com.calnetec.builder.JarBuilder;
import com.calnetec.task.JarTaskManager;

public class CreataJarActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JarBuilder jarBuilder = new JarBuilder();
		JarTaskManager.getInstance().addTask(
		jarBuilder.build(
				new PhotoComparator(this)));
	}

}
