/*
 * Requests the daily task list from the bean server and stores the outcome in Util.taskJson,
 * Util.taskAvailable and the isMdNumberLogOut preference. The request carries the remark, the
 * logged-in user id, a language code and the device type, and the anonymous
 * BaseStringRequestSendBean reports back through success or fail. On failure or an unknown status,
 * runnable is queued on the shared executor to retry after a stored delay, and that retry passes
 * no listener.
 */
package com.raltanor.headportrait.beanmall.request;

import android.content.Context;

import com.raltanor.headportrait.beanmall.entity.GetTask;
import com.raltanor.headportrait.beanmall.entity.GetTaskJson;
import com.raltanor.headportrait.community.requesthelper.base.BaseStringRequestSendBean;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.network.NetworkUtil;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.PrefsUtil;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;

public class GetTaskRequest1 {
	private static final String TAG = "GetTaskRequest";

	public interface GetTaskListenerPurchased {
		public void succeed(GetTaskJson json);

		public void fail(GetTaskJson json);
	}

	Context context;

	public GetTaskRequest1(Context mContext) {
		context = mContext;
		Util.initialize();

	}

	public void requestBean(final GetTaskListenerPurchased purchased) {
		try {

			String langue;
			// Language types 1 and 2 map to zh and pt; anything else falls back to en.
			switch (Util.getLanguageType()) {
			case 1:
				langue = "zh";
				break;
			case 2:
				langue = "pt";
				break;
			default:
				langue = "en";
				break;
			}

			String userUId = "";
			// Guests send an empty user id.
			if (PrefsUtil.getInstance().getBoolean("isLogin")) {
				userUId = PrefsUtil.getInstance().getString("userId");
			} else {
				userUId = "";
			}

			String requestParams = "rem=" + NetworkUtil.getRemark(context) + "&useruid="
					+ userUId + "&LanguageType=" + langue + "&DeviceType=Android";

			String url = BeanRequestUtil.getUri(BeanRequestUtil.GetDailyMission);
			new BaseStringRequestSendBean<GetTaskJson>(context,
					GetTaskJson.class, requestParams, url) {
				@Override
				public void fail() {
					PrefsUtil.getInstance().putString("isMdNumberLogOut", "0");
					Util.taskAvailable = false;
					Util.taskJson = null;

					if (purchased != null) {
						purchased.fail(null);
					}

					CrashApplication.taskManager.executor.submit(runnable);
				}

				@Override
				protected void success(GetTaskJson json) {
					// Codes 70000, 70005 and 70006 all count as success. Code -70019 clears the
					// task state but keeps the total and does not retry. Any other code resets
					// everything and schedules a retry.
					if (json.getStatusCode() == 70000
							|| json.getStatusCode() == 70005
							|| json.getStatusCode() == 70006) {
						Util.taskJson = json;
						Util.taskAvailable = true;

						PrefsUtil.getInstance().putString("isMdNumberLogOut",
								json.getTotal() + "");

						// 任务ACT0001已完成时置为false
						ArrayList<GetTask> tasks = json.getItems();
						if (tasks != null && tasks.size() > 0) {
							StringBuffer buffer = new StringBuffer();
							for (int i = 0; i < tasks.size(); i++) {
								// Completed means the completion count equals the allowed times;
								// every item is checked, so one match anywhere is enough.
								if (tasks.get(i).getActID().equals("ACT0001")
										&& tasks.get(i).getCompletionTimes() == tasks
												.get(i).getTimes()) {
									Util.taskAvailable = false;
								}
							}
						}

						if (purchased != null) {
							purchased.succeed(json);
						}
						LogUtil.debug("request", "requestpreference", "获取任务成功"
								+ json.getStatusCode());
					} else if (json.getStatusCode() == -70019) {
						LogUtil.debug("request", "requestpreference", "获取任务-70019");
						Util.taskJson = null;
						Util.taskAvailable = false;

						if (purchased != null) {
							purchased.fail(json);
						}

						PrefsUtil.getInstance().putString("isMdNumberLogOut",
								json.getTotal() + "");
					} else {
						PrefsUtil.getInstance().putString("isMdNumberLogOut", "0");
						Util.taskAvailable = false;
						Util.taskJson = null;

						if (purchased != null) {
							purchased.fail(json);
						}

						CrashApplication.taskManager.executor.submit(runnable);
					}
				}
			};
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Sleeps for refresh_time_span milliseconds (30000 by default) on the executor thread. If the
	 * network is up, it sends a new request with no listener; otherwise it queues itself to wait
	 * again. An interrupt ends the chain.
	 */
	public Runnable runnable = new Runnable() {
		public void run() {
			Long time = PrefsUtil.getInstance()
					.getLong("refresh_time_span", 30 * 1000L);
			try {
				Thread.sleep(time);
				if (NetworkUtil.isNetworkAvailable(context)) {
					new GetTaskRequest1(context).requestBean(null);
				} else {
					CrashApplication.taskManager.executor.submit(runnable);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
}
