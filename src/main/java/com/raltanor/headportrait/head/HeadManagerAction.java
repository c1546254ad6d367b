/*
 * Links the head list shown in the UI with the head store. It reads local heads into HeadInfo
 * wrappers, saves them locally, deletes them remotely, and uploads or updates them on the server.
 * One shared instance holds the progress counters, the cancel flag and the bean lists used by the
 * two batch flows, so one batch runs at a time. uploadHeads saves the local list first, then
 * starts every remote delete at once and counts the successes. uploadNext chains its calls
 * instead: each success callback starts the next upload, and once the local beans are done it
 * starts the remote updates.
 */
package com.raltanor.headportrait.head;

import android.app.Activity;
import android.graphics.Bitmap;

import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.HeadRemoteManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像remote和local管理类，可获取头像，上传头像，删除头像
 */
public class HeadManagerAction {

	private static HeadManagerAction instance = null;

	/**
	 * Created on the first call; every later caller shares its counters and flags.
	 */
	public static HeadManagerAction getInstance() {
		if (instance == null)
			instance = new HeadManagerAction();
		return instance;
	}

	//该method得到全部 List<HeadInfo>
	public List<HeadInfo> getLocalHeadInfos() {
		return loadHeadInfos(false, false);
	}

	//该method得到没有onlineDataItem的 List<HeadInfo>
	public List<HeadInfo> getOnlineHeadInfos() {
		return loadHeadInfos(true, false);
	}
	//该method得到List<HeadInfo>
	private List<HeadInfo> loadHeadInfos(boolean online, boolean allowTemplates)
	{
		List<HeadInfo> heads = new ArrayList<HeadInfo>();
		List<HeadInfoBean> beans = (allowTemplates ? HeadManagerUtil.getHeadInfoBeans() : HeadManagerUtil.getHeadInfoBeans());
		int size = beans.size();
		for (int i = 0; i < size; i++) {
			HeadInfoBean bean = beans.get(i);
			// When online is true, heads that already have an onlineDataItem are skipped. When
			// allowTemplates is true, only heads that have one are kept. Both callers pass
			// allowTemplates false, so the local list holds every bean.
			if (!online || bean.onlineDataItem == null) {
				if (!allowTemplates || bean.onlineDataItem != null) {
					HeadInfo info = new HeadInfo();
					Bitmap b = HeadManager.getInstance().getHeadBitmap(
							bean.headUID);
					info.setOnlineDataItem(bean.onlineDataItem);
					info.setSaveheadPhotoName(bean.getSaveheadPhotoName());
					// Every loaded head starts unselected, whatever was selected in an earlier
					// list.
					info.setSelected(false);
					info.setHeadInfoBean(bean);
					heads.add(info);
					if (b != null) {
						b.recycle();
					}
				}
			}
		}
		return heads;
	}

	//该method保存List<HeadInfo>
	public boolean saveHeadInfos(List<HeadInfo> heads) {
		// Each bean is saved, then commitHeads runs once. An exception from either step is caught
		// and returned as false, and beans already saved in this loop are not undone.
		try
		{
			for (HeadInfoBean bean : listToBeans(heads))
			{
				HeadManager.getInstance().saveHead(bean);
			}
			HeadManager.getInstance().commitHeads();
			return true;

		} catch (Exception e) {
			return false;
		}
	}

	//该method删除远端头像
	public void removeHeads(Activity activity, List<HeadInfo> heads, HeadRemoteManager.HeadRPCListener listener) {
		// Deletes are started one after another without waiting for results, so the same listener
		// gets one callback per head.
		List<HeadInfoBean> beans = listToBeans(heads);
		for (HeadInfoBean bean : beans) {
			HeadRemoteManager.getInstance().deleteHead(activity, bean, listener);
		}
	}

	/**
	 * details:保存localHeads到本地，然后对remoteHeads调用远端删除
	 */
	public void uploadHeads(Activity activity, final List<HeadInfo> localHeads, final List<HeadInfo> remoteHeads,
							final HeadUpLoadListener listener) {
		// Resets the shared success counter and the cancel flag before a new batch starts.
		uploadedLocal = 0;
		cancelled = false;
		//先保存本地
		if (!saveHeadInfos(localHeads))
		{
			listener.onFailure();
			return;
		}
		else if(remoteHeads == null || remoteHeads.size() == 0){
			// With nothing to delete, completion reports only the saved count: 3 local heads and
			// an empty remote list give onComplete(3).
			listener.onComplete(localHeads.size());
			return;
		}
		localTotal = remoteHeads.size();
		//然后对remoteHeads调用远端删除
		uploadBeans = listToBeans(remoteHeads);
		removeHeads(activity, remoteHeads, new HeadRemoteManager.HeadRPCListener() {
			@Override
			public void onSuccess(Object data)
			{
				if (!cancelled)
				{
					uploadedLocal++;
					// Completion fires when every delete has succeeded: with 2 remote and 3 local
					// heads, the second success calls onComplete(5).
					if (uploadedLocal == remoteHeads.size())
						listener.onComplete(uploadedLocal + localHeads.size());
				}
			}
			@Override
			public void onFail()
			{
				// The first failure reports onFailure and sets cancelled, so later results from
				// the same batch are ignored.
				if(!cancelled) {
					listener.onFailure();
					cancelled = true;
				}
			}
			@Override
			public void onLogout() {
				listener.onFinish();
			}
		});
	}

	/**
	 * Shared by both batch flows: uploadHeads sets it on the first failed delete, and uploadNext
	 * checks it before each step.
	 */
	boolean cancelled = false;
	//单个HeadInfoBean JustUpload
	public void uploadHeadBean(Activity activity, HeadInfoBean bean, final HeadRemoteManager.UploadHeadRPCListener listener) {
		List<HeadInfoBean> beans = new ArrayList<HeadInfoBean>();
		beans.add(bean);
		for (HeadInfoBean bean2 : beans) {
			HeadRemoteManager.getInstance().uploadHead(activity, bean2, listener);
			}
		}
	//单个HeadInfo JustUpload
	public void uploadHeadInfo(Activity activity, HeadInfo info, final HeadRemoteManager.UploadHeadRPCListener listener) {
		List<HeadInfoBean> beans = infoToBeans(info);
		for (HeadInfoBean bean : beans) {
			HeadRemoteManager.getInstance().uploadHead(activity, bean, listener);
		}
	}
	//HeadInfo转换HeadInfoBean
	public List<HeadInfoBean> infoToBeans(HeadInfo info) {
		// Wraps the single head so the list conversion can be reused; the result has exactly one
		// element.
		ArrayList<HeadInfo> list = new ArrayList<HeadInfo>();
		list.add(info);
		return listToBeans(list);
	}
	//List<HeadInfo>转换HeadInfoBean
	public List<HeadInfoBean> listToBeans(List<HeadInfo> heads) {
		ArrayList<HeadInfoBean> list = new ArrayList<HeadInfoBean>();
		// A null list throws NullPointerException in the for-each.
		for (HeadInfo head : heads) {
			list.add(head.getHeadInfoBean());
			}
		return list;
	}
	/**
	 * State for uploadNext: localIndex and remoteIndex point at the next bean to send in
	 * uploadBeans and remoteBeans, bounded by the totals taken on the first call.
	 */
	private int localTotal = 0;
	int localIndex = 0, uploadedLocal = 0;
	private int remoteTotal = 0;
	int remoteIndex = 0;
	//上传下一个
	public void uploadNext(Boolean isFirst, final Activity activity, final List<HeadInfo> localHeads, final List<HeadInfo> remoteHeads,
						   final HeadUpLoadListener listener) {
		// A null isFirst throws NullPointerException when it is unboxed. A first call takes bean
		// snapshots of both lists and resets the indexes; later calls come from success callbacks
		// and use the shared state.
		if (isFirst)
		{
			cancelled = false;
			localIndex = 0;
			localTotal = localHeads.size();
			uploadBeans = listToBeans(localHeads);
			remoteIndex = 0;
			remoteTotal = remoteHeads.size();
			remoteBeans = listToBeans(remoteHeads);
		}
		if (cancelled)
			listener.onComplete(0);
		else if (localIndex < localTotal)
		{
			// Local beans go first through uploadHeadBean. Remote beans go through updateHead only
			// after localIndex reaches localTotal, and when both are done onComplete gets the
			// total, for example 3 + 2 = 5.
			HeadInfoBean bean = uploadBeans.get(localIndex);
			uploadHeadBean(activity, bean, new HeadRemoteManager.UploadHeadRPCListener()
			{
				@Override
				public void onRetry() {
					listener.onCancelled();
				}

				@Override
				public void onSuccess(HeadInfoBean bean) {
					// Progress gets the index before it is incremented, so the first success
					// reports 0.
					listener.onProgress(localIndex);
					localIndex++;
					// The next step starts only inside this success callback. A failure, retry or
					// logout ends the chain, because none of them calls uploadNext again.
					uploadNext(false,activity,localHeads, remoteHeads,listener);
				}

				@Override
				public void onFail() {
					listener.onFailure();
				}

				@Override
				public void onLogout() {
					listener.onFinish();
				}
			});
		}
		else if (remoteIndex < remoteTotal)
		{
			HeadInfoBean bean = remoteBeans.get(remoteIndex);
			HeadRemoteManager.getInstance().updateHead(activity, bean, new HeadRemoteManager.HeadRPCListener<HeadInfoBean>()
			{
				@Override
				public void onSuccess(HeadInfoBean data) {
					// Counts the finished local beans as well: after 3 local uploads, the first
					// remote success reports 3.
					listener.onProgress(localIndex + remoteIndex);
					remoteIndex++;
					uploadNext(false, activity, localHeads, remoteHeads, listener);
				}

				@Override
				public void onFail() {
					listener.onFailure();
				}

				@Override
				public void onLogout() {
					listener.onFinish();
				}
			});
		}
		else
			listener.onComplete(localIndex + remoteIndex);
	}



	/**
	 * Snapshots built by listToBeans, so adding or removing HeadInfo items afterwards does not
	 * change what the batch sends.
	 */
	private List<HeadInfoBean> uploadBeans;
	private List<HeadInfoBean> remoteBeans;
	/**
	 * onFinish is sent when the remote manager reports a logout, and onCancelled when an upload
	 * asks for a retry.
	 */
	public interface HeadUpLoadListener<T> {
		void onFailure();
		void onCancelled();
		void onProgress(int n);
		void onComplete(int n);
		void onFinish();
	}

}
