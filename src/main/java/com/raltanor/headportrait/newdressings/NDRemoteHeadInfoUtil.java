/*
 * Turns a locally stored head into the server's attachment format and sends it in two synchronous
 * requests on a network thread. typeNames maps each server type number to a position name and
 * back. buildAttachments expands a HeadInfoBean into Attachment records with createAttachment.
 * applyMatrix copies each record's affine transform into flat fields. uploadHeadInfo sends those
 * records and then the skin colours for the head's gender, and reports the result through an
 * UploadSuccessCallback whose failed flag is shared by both request listeners.
 */
package com.raltanor.headportrait.newdressings;

import com.raltanor.datas.BaseDataManager;
import android.content.Context;
import android.graphics.Matrix;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.headportrait.changebody.entities.remote.Attachment;
import com.raltanor.headportrait.changebody.entities.remote.ComicSkinColor;
import com.raltanor.headportrait.changebody.entities.remote.RemoteHeadUpdateAttachmentsItem;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.NDSkinManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.DuplexMap;

import java.util.ArrayList;
import java.util.List;

public class NDRemoteHeadInfoUtil {

	/**
	 * Two-way table used in reverse: createAttachment looks up the numeric Type from a position
	 * name, so every name it produces must be present here.
	 */
	public static DuplexMap<Integer, String> typeNames = new DuplexMap<Integer, String>();

	static {
		typeNames.put(1, "accessories");
		typeNames.put(3, "earring");
		typeNames.put(4, "expression");
		typeNames.put(5, "eyes");
		typeNames.put(6, "eyebows");
		typeNames.put(11, "head");
		typeNames.put(12, "facefull");
		typeNames.put(13, "pupil_left");
		typeNames.put(14, "pupil_right");
		typeNames.put(15, "beard");
		typeNames.put(16, "face");
		typeNames.put(17, "glasses");
		typeNames.put(18, "hair");
		typeNames.put(20, "hairaccessory");
		typeNames.put(21, "cheeksticker");
	}

	/**
	 * Builds one server attachment. The local resource type becomes a position name, the position
	 * name gives the numeric type, and a null matrixObject yields the identity transform.
	 */
	private static Attachment createAttachment(String resType, String resID, MatrixObject matrixObject) {
		Attachment attachment = new Attachment();
		String poss = resType;
		// Local and server names differ for these three types, so they are renamed before lookup.
		// For example, "hair_accessory" becomes "hairaccessory", which looks up 20.
		if (poss.equals("cheek")) {
			poss = "face";
		} else if (poss.equals("hair_accessory")) {
			poss = "hairaccessory";
		} else if (poss.equals("cheek_sticker")) {
			poss = "cheeksticker";
		}

		// getbyValue returns the key stored for this name in typeNames. The value is unboxed into
		// an int.
		int type = typeNames.getbyValue(poss);
		attachment.Type = type;
		attachment.ResourceID = resID;
		attachment.PositionType = poss;
		Matrix m = new Matrix();
		if (matrixObject != null) {
			m = matrixObject.toMatrix();
		}

		applyMatrix(attachment, m);

		return attachment;
	}

	/**
	 * The list order is fixed: full face, left pupil and right pupil with no transform, then one
	 * entry per attachmentMap key with its matching transMap entry (if any), then "head" with an
	 * empty resource id, which carries only the head transform.
	 */
	private static List<Attachment> buildAttachments(HeadInfoBean info) {
		List<Attachment> list = new ArrayList<>();
		list.add(createAttachment("facefull", info.ND_FullFaceID, null));
		list.add(createAttachment("pupil_left", info.pupilLeft, null));
		list.add(createAttachment("pupil_right", info.pupilRight, null));

		for (String resType : info.attachmentMap.keySet()) {
			String resourceID = info.attachmentMap.get(resType);
			MatrixObject matrixObject = info.transMap.get(resType);
			list.add(createAttachment(resType, resourceID, matrixObject));
		}
		list.add(createAttachment("head", "", info.transMap.get("head")));
		return list;
	}

	/**
	 * Only the affine part of the 3x3 matrix is sent. Scale and skew go to m11 to m22 and
	 * translation to dx and dy; the perspective row is dropped. For example, a matrix scaled by 2
	 * and moved by (10, 5) gives m11=2, m22=2, m12=m21=0, dx=10, dy=5.
	 */
	private static void applyMatrix(Attachment attachment, Matrix matrix) {
		float[] elements = new float[9];
		matrix.getValues(elements);

		attachment.m11 = elements[Matrix.MSCALE_X];
		attachment.m12 = elements[Matrix.MSKEW_X];

		attachment.m21 = elements[Matrix.MSKEW_Y];
		attachment.m22 = elements[Matrix.MSCALE_Y];

		attachment.dx = elements[Matrix.MTRANS_X];
		attachment.dy = elements[Matrix.MTRANS_Y];

	}

	/**
	 * Runs on a network thread. Both requests use isSync(true), and the checks of callback.failed
	 * right after each startRequest rely on the listener having already run. A failed attachment
	 * upload stops before skin colors are sent. onUploadSuccess is called only when neither request
	 * set failed. A null headInfo or faceUID calls onFailure.
	 */
	public static void uploadHeadInfo(final Context context, final HeadInfoBean headInfo, final UploadSuccessCallback callback) {

		MCThreadManager.executeOnNetWorkThread(
				new Runnable() {
					@Override
					public void run() {
						// Both the bean and its faceUID must be present. The request is keyed by
						// faceuid, so without it nothing is sent and the caller gets onFailure.
						if (headInfo != null && headInfo.faceUID != null) {
							if (headInfo.faceUID != null) {
								Print.i("aaa", "服务器已经上传，再次更新服务器资源 -> " + "HeadUID:" + headInfo.headUID + " FaceUID:" + headInfo.faceUID);
								//组装资源
								RemoteHeadUpdateAttachmentsItem attachmentsItem = new RemoteHeadUpdateAttachmentsItem();
								attachmentsItem.Attachments = buildAttachments(headInfo);
								//上传资源
								MCRequestClient.newBuilder().url(NIConstants.AddOrUpdateAttachments)
										.addKeyValue("faceuid", headInfo.faceUID)
										.addKeyValue("colorid", headInfo.skinColorID + "")
										.isSync(true)
										.setJsonObj("json", attachmentsItem)
										.listener(
												new BaseReqListener<ServerBaseBean>() {
													@Override
													public void onSuccess(ServerBaseBean data) {
														ServerBaseBean bean = data;
														checkUpdateStatus(bean);
													}

													@Override
													public void onFail(ServerErrorTypes errorTypes) {
														Print.i("aaa", "失败 --- 服务器已经上传，再次更新组件资源 ");
														callback.failed = true;
													}

													public void checkUpdateStatus(ServerBaseBean bean) {
														// Any status code other than the one compared here
														// counts as a failure, even when the HTTP request
														// itself succeeded.
														if (bean.StatusCode != 4363411) {
															callback.failed = true;
															Print.i("aaa", "成功 --- 服务器已经上传，再次更新组件资源 ");
														}
													}

												}
										)
										.build().startRequest();


								// Checked straight after startRequest. With isSync(true), the
								// listener above has already set or left the flag, so a failed
								// attachment upload stops before the skin request is built.
								if (callback.failed) {
									callback.onFailure();
									return;
								}

								//上传肤色资源
								String faceUID = headInfo.faceUID;

								ComicSkinColor comicSkinColor = new ComicSkinColor();

								// The skin colours are looked up locally by the head's
								// skinColorID, the same id sent as colorid in the first request.
								BaseDataManager dataManager = DataManager.Inst(context);
								NDSkinManager skinManager = NDSkinManager.ins(dataManager, context);
								GenderColors genderColors = skinManager.getGenderColor(headInfo.skinColorID);

								SkinColorItem currentSkinColor;
								// Only a gender of 0 selects the male colours. Every other value
								// selects the female colours.
								if (headInfo.gender == 0) {
									currentSkinColor = genderColors.maleColor;
								} else {
									currentSkinColor = genderColors.femaleColor;
								}

								comicSkinColor.SkinMap = currentSkinColor.skinMap;
								comicSkinColor.BodyMap = currentSkinColor.bodyMap;

								MCRequestClient.newBuilder().url(NIConstants.AddOrUpdateComicSkinColors)
										.addKeyValue("faceuid", faceUID)
										.setJsonObj("json", comicSkinColor)
										.isSync(true)
										.listener(
												new BaseReqListener<ServerBaseBean>() {
													@Override
													public void onSuccess(ServerBaseBean data) {
														ServerBaseBean bean = data;
														checkSkinStatus(bean);
													}

													@Override
													public void onFail(ServerErrorTypes errorTypes) {
														callback.failed = true;
														Print.i("aaa", "失败 --- 服务器已经上传，再次更新肤色资源 ");
													}

													public void checkSkinStatus(ServerBaseBean bean) {
														// As with the first request, only this exact status
														// code counts as success.
														if (bean.StatusCode != 4363421) {
															callback.failed = true;
															Print.i("aaa", "成功 --- 服务器已经上传，再次更新肤色资源 ");
														}
													}
												}
										)
										.build().startRequest();


								// This is reached only if the first request did not fail, so a
								// true flag here comes from the skin-colour request.
								if (callback.failed) {
									callback.onFailure();
									return;
								}

								callback.onUploadSuccess(headInfo.faceUID);
								return;
							}
							return;
						}
						Print.i("aaa", "头像为空！");
						callback.onFailure();
					}
				}
		);
	}


	/**
	 * One callback instance carries the failed flag across both requests. It starts false and is
	 * never reset here, so an instance that has already failed makes the next upload report
	 * failure after its first request.
	 */
	public abstract static class UploadSuccessCallback {
		public boolean failed = false;

		public abstract void onFailure();

		public abstract void onUploadSuccess(String faceUID);
	}
}
