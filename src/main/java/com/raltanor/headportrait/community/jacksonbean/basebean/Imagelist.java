/*
 * Describes one image entry with a name, description, path, type, image type, sizes and a hash
 * string, and readValue builds an instance from a JSON object string. The getters and setters only
 * read and write the same public fields.
 */
package com.raltanor.headportrait.community.jacksonbean.basebean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Imagelist implements Serializable {
	public static final String TYPE_IAMGE="image";
	public static final String IMAGE_TYPE_GIF = "gif";
	public static final String IMAGE_TYPE_PIC = "img";
	private static final long serialVersionUID = 1L;
	public String name;
	public int Length;
	public int getIconLength() {
		return IconLength;
	}

	public void setIconLength(int iconLength) {
		IconLength = iconLength;
	}

	public int IconLength;

	public int getLength() {
		return Length;
	}

	public void setLength(int length) {
		Length = length;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImagetype() {
		return imagetype;
	}

	public void setImagetype(String imagetype) {
		this.imagetype = imagetype;
	}

	public String description;
	public String path;
	public int Width;
	public int Height;
	public String type;

	public String MD5Code;
	public String imagetype;

	/**
	 * Parses value with org.json: path, imagetype, type, description, name and Length must be
	 * present, or getString or getInt throws JSONException. IconLength is optional and stays 0
	 * when absent. Width, Height and MD5Code are not read here, so they keep their defaults of 0
	 * and null.
	 */
	public static Imagelist readValue(String value) throws JSONException {
		Imagelist imagelist = new Imagelist();
		JSONObject json = new JSONObject(value);
		imagelist.path = json.getString("path");
		imagelist.imagetype = json.getString("imagetype");
		imagelist.type = json.getString("type");
		imagelist.description = json.getString("description");
		imagelist.name = json.getString("name");
		imagelist.Length = json.getInt("Length");
		if(json.has("IconLength")){
			imagelist.IconLength = json.getInt("IconLength");
		}
		return imagelist;
	}
}
