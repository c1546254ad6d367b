package com.raltanor.headportrait.share.sortlistview;

/**
 * 读取联系人工具类
 */
public class ContactUtil {
	// 联系人查询的列
	private static final String[] contactProjection = new String[]{"display_name", "data1", "photo_id", "contact_id",
			"raw_contact_id", "account_type"};

	/**
	 * Declares no methods, so implementing it adds no obligations to a class.
	 */
	public interface upFriendListener{
	}

}
