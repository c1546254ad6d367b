package com.raltanor.headportrait.changebody.config;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The body configurations the assets ship in their "body" folder, read once. */
public class BodyConfigLoader {
	private static BodyConfigLoader instance;
	public final List<String> entries = new ArrayList<>();

	private BodyConfigLoader(AssetManager assets) {
		try {
			entries.addAll(Arrays.asList(assets.list("body")));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized BodyConfigLoader getInstance(AssetManager assets) {
		if (instance == null) {
			instance = new BodyConfigLoader(assets);
		}
		return instance;
	}
}
