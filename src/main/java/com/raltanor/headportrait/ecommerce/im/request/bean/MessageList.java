package com.raltanor.headportrait.ecommerce.im.request.bean;

import java.math.BigDecimal;

/**
 * 
 *消息bean
 */
public class MessageList {

	    /**消息id*/
		public String id; 
		
		/**消息id*/
		public String messageId;
		
		/**会话id*/
		public String sessionId;
		
		/**发送人*/
		public String sender;
		
		/**接收人*/
		public String receiver;
		
		/**创建时间*/
		public BigDecimal createTime;
		
		/**消息内容*/
		public String content;
		
		/**消息类型  0-文本 1－图片 2－url 3－表情*/
		public Integer contentType;
		
		/**扩展信息*/
		public String extend;
		
		/**消息状态  0是未发送，1是已发送，2是已读*/
		public Integer messageType;

}
