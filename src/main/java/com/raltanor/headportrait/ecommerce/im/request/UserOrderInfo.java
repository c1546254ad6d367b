/*
 * Keeps shared state for instant-messaging screens: one instance per InfoType and, for each
 * InfoType, a map of instances keyed by string, all created lazily under the class lock. Each
 * instance takes a snapshot of the local login state, user id and nickname when it is built.
 * Beyond that it holds session fields, agent details, the order and chat user info set by callers.
 * resetByType swaps in a fresh instance so the snapshot is taken again.
 */
package com.raltanor.headportrait.ecommerce.im.request;

import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.UserInfo;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.util.HashMap;

public class UserOrderInfo {
	private volatile static UserOrderInfo instance ;
	private static volatile HashMap<InfoType,UserOrderInfo> typedInfos ;
	private static volatile HashMap<InfoType,HashMap<String,UserOrderInfo>> typedInfoMaps ;
	/**
	 * Double-checked creation: the unlocked null test is a fast path, and the repeated test inside
	 * the lock means two threads racing on the first call get a single instance. An InfoType with
	 * no case in the switch is never created, so the method returns null for it.
	 */
	public static UserOrderInfo getByType(InfoType type) {
		//先从已有的信息map中找，找到就直接返回，找不到进入下面的步骤
		if(typedInfos == null){
			synchronized (UserOrderInfo.class) {
				if(typedInfos == null){
					typedInfos = new HashMap<>();
				}
			}
		}
		if(typedInfos.get(type) == null){
			synchronized (UserOrderInfo.class) {
				switch (type){
					case im_customer:
						if(typedInfos.get(type) == null){
							UserOrderInfo userOrderInfo = new UserOrderInfo();
							typedInfos.put(type,userOrderInfo);
						}
						break;
					case im_notification:
						if(typedInfos.get(type) == null){
							UserOrderInfo userOrderInfo = new UserOrderInfo();
							typedInfos.put(type,userOrderInfo);
						}
						break;
				}
				
				
			}
		}
		return typedInfos.get(type);
	}
	
	/**
	 * Same lazy pattern as getByType, but it returns the plain HashMap itself, so every caller
	 * shares and mutates the same map for a type.
	 */
	public static HashMap<String , UserOrderInfo> getMapByType(InfoType type){
		if(typedInfoMaps == null){
			synchronized (UserOrderInfo.class) {
				if(typedInfoMaps == null){
					typedInfoMaps = new HashMap<>();
				}
			}
		}
		if(typedInfoMaps.get(type) == null){
			synchronized (UserOrderInfo.class) {
				switch (type){
					case im_customer:
						if(typedInfoMaps.get(type) == null){
							HashMap<String,UserOrderInfo> map = new HashMap<>();
							typedInfoMaps.put(type , map);
						}
						break;
					case im_notification:
						if(typedInfoMaps.get(type) == null){
							HashMap<String,UserOrderInfo> map = new HashMap<>();
							typedInfoMaps.put(type , map);
						}
						break;
				}
				
				
			}
		}
		return typedInfoMaps.get(type);
	}
	
	public static UserOrderInfo getByTypeAndKey(InfoType type,String key){
		HashMap<String , UserOrderInfo> map = getMapByType(type);
		// The check is repeated under the class lock, so callers racing with the same key receive
		// the same instance; keys are compared with String equals.
		if(map.get(key) == null){
			synchronized (UserOrderInfo.class) {
				if(map.get(key) == null){
					map.put(key,new UserOrderInfo());
				}
			}
		}
		return map.get(key);
	}

	//重置指定类型的信息
	public static UserOrderInfo resetByType(InfoType type) {
		// Storing null makes getByType build a new instance, which reruns init() and re-reads the
		// login state. typedInfos must already exist, meaning getByType has been called at least
		// once, because this method does not create it.
		typedInfos.put(type,null);
		return getByType(type);
	}

	//指定消息的类型
	public static enum InfoType{
		im_customer,
		im_notification
	}
	
	//消息列表信息
	private BaseOrderInfo orderInfo = null;//消息列表订单信息
	public UserInfo userInfo = null;//消息列表user信息
	
	
	//客户端手机本地用户信息
	private String userStringId = null;//本地手机用户id
	private String userNickName = null;//本地手机用户昵称
	private boolean loggedIn = false;//本地用户是否登录
	
	//会话内容字段
	private String sessionName = null;
	private String sessionTitle = null;
	private String sessionSubject = null;
	private String sessionTag = null;
	private String sessionCode = null;
	private String sessionNote = null;
	private String sessionStatus = null;
	private String sessionSource = null;
	private String sessionRemark = null;
	
	//判断是否已经加载
	private boolean detailLoaded = false;
	
	/**
	 * Plain flags and fields with no synchronization; callers share an instance across threads
	 * only through the static lookups.
	 */
	private boolean pinned = false;
	
	public String sessionId = null;

	// the customer service agent of the session (GetCustomerInformation)
	private String customerName = null;
	private String customerPhoto = null;
	private String queueAutoResponse = null;
	private String errAutoTips = null;

	// whether the chat screen's message receiver is registered
	private boolean receiverRegistered = false;

	public boolean isReceiverRegistered() {
		return receiverRegistered;
	}

	public void setReceiverRegistered(boolean receiverRegistered) {
		this.receiverRegistered = receiverRegistered;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setCustomerPhoto(String customerPhoto) {
		this.customerPhoto = customerPhoto;
	}

	public void setQueueAutoResponse(String queueAutoResponse) {
		this.queueAutoResponse = queueAutoResponse;
	}

	public void setErrAutoTips(String errAutoTips) {
		this.errAutoTips = errAutoTips;
	}
	
	
	/**
	 * Private, so instances come only from the static lookups.
	 */
	private UserOrderInfo() {
		init();
	}
	
	private void init() {
		userInfo =new UserInfo();
		// Read once here. A later login or logout is not reflected until the instance is
		// recreated, for example through resetByType.
		loggedIn = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
		if(loggedIn){
			userStringId = UserInfoManager.instance().getUserStringId();
			userNickName = UserInfoManager.instance().getUserNicName();

			// If the nickname is null, the user name is used instead. When not logged in, the id
			// and nickname both stay null.
			if(userNickName==null){
				userNickName = UserInfoManager.instance().getUserName();
			}
		}
	}
	
	public String getSessionStatus() {
		return sessionStatus;
	}

	public void setSessionStatus(String sessionStatus) {
		this.sessionStatus = sessionStatus;
	}
	
	public String getSessionSource() {
		return sessionSource;
	}

	public void setSessionSource(String sessionSource) {
		this.sessionSource = sessionSource;
	}

	public String getUserNickName() {
		return userNickName;
	}

	

	/**
	 * Read from UserInfoManager on every call, unlike the id and nickname, which are cached at
	 * construction.
	 */
	public String getUserHeadIcon2() {
		return UserInfoManager.instance().getUserHeadIcon();
	}

	public String getSessionRemark() {
		return sessionRemark;
	}

	public void setSessionRemark(String sessionRemark) {
		this.sessionRemark = sessionRemark;
	}

	public String getSessionTitle() {
		return sessionTitle;
	}

	public void setSessionTitle(String sessionTitle) {
		this.sessionTitle = sessionTitle;
	}

	public String getSessionSubject() {
		return sessionSubject;
	}

	public void setSessionSubject(String sessionSubject) {
		this.sessionSubject = sessionSubject;
	}

	public String getSessionTag() {
		return sessionTag;
	}

	public void setSessionTag(String sessionTag) {
		this.sessionTag = sessionTag;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getSessionNote() {
		return sessionNote;
	}

	public void setSessionNote(String sessionNote) {
		this.sessionNote = sessionNote;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public void setDetailLoaded(boolean detailLoaded) {
		this.detailLoaded = detailLoaded;
	}

	public boolean isDetailLoaded() {
		return detailLoaded;
	}

	public BaseOrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(BaseOrderInfo OrderInfo) {
		this.orderInfo = OrderInfo;
	}
}
