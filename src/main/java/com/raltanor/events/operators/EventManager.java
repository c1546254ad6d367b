/*
 * Records analytics events to compressed JSON files and uploads them on a background loop.
 * EventLog turns an event type and positional parameters into a JSON string, which event() appends
 * on a dedicated handler thread to the bean in the current file. StartEventLog runs a thread that,
 * while the network is connected, sends the current file's events every EVENT_LOG_DURING
 * milliseconds, deletes the file after a success status, then drains any file over 2 MB. Both
 * threads take eventDataLock around each read-modify-write of a file, and the file in use is held
 * in eventFile.
 */
package com.raltanor.events.operators;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.raltanor.event.JsonUtils;
import com.raltanor.events.enties.EventLogReqBean;
import com.raltanor.events.enties.EventResultBean;
import com.raltanor.events.enties.ExtendBean;
import com.raltanor.events.interfaces.IEventTypes;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class EventManager {
	public static EventManager inst;
	/**
	 * Multiplied by MAX_FILE_SIZE, this gives the 2097152-byte file limit.
	 */
	protected static final int MB = 1048576;
	// in MB
	protected static final int MAX_FILE_SIZE = 2;
	/**
	 * Random file numbers lie in [0, 10^8); for example, 42 formats as "EVENT_00000042.DAT".
	 */
	protected static final int FILE_RANDOM_BIT = 8;
	protected static final String CACHE_BROSWE_FILENAME_FORMAT = "BROSWE_%08d.DAT";
	protected static final String CACHE_EVENT_PATH = "LOG";
	protected static final String CACHE_EVENT_FILENAME_FORMAT = "EVENT_%08d.DAT";
	private final BaseClientProvider clientProvider;
	/**
	 * Upload interval in milliseconds, default 30000; static, so every instance shares the
	 * configured value.
	 */
	protected static long EVENT_LOG_DURING = 30 * 1000;
	private File eventFolderFile;
	private File eventFile;
	HandlerThread pushEventThread;
	protected Handler pushEventHandler;
	Thread eventThread;
	/**
	 * Written by the caller of Start/StopEventLog and read by the upload thread, hence volatile.
	 */
	private volatile boolean isStop;

	protected EventManager(BaseClientProvider clientProvider) {
		this.clientProvider = clientProvider;
		// The log folder and current file are set before the handler thread exists, so queued
		// writes always have a target.
		checkPath(clientProvider.geFileDir());

		try {
			String during = clientProvider.getEventLogDuringSec();
			if (during == null || during.length() <= 0) {
				during = "0";
			}
			// A non-numeric value throws here; the catch keeps the previous interval. For example,
			// "45" gives 45000 ms, while "0" or empty keeps the current value.
			int duringInt = Integer.valueOf(during);
			if (duringInt > 0) {
				EVENT_LOG_DURING = duringInt * 1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//init eventHandler
		pushEventThread = new HandlerThread("RALTANOR_EVENT_LOG");
		pushEventThread.start();
		// getLooper blocks until the started thread has created its looper, so the Handler is
		// bound to that thread.
		Looper looper = pushEventThread.getLooper();
		pushEventHandler = new Handler(looper);
	}

	/**
	 * Ensures "<dir>/LOG" is a directory, replacing a plain file of that name, then picks the file
	 * new events go into.
	 */
	protected void checkPath(File parent) {
		String logPath = parent.getAbsolutePath() + "/" + CACHE_EVENT_PATH;
		eventFolderFile = new File(logPath);
		if (!eventFolderFile.exists()) {
			eventFolderFile.mkdirs();
		} else if (!eventFolderFile.isDirectory()) {
			eventFolderFile.delete();
			eventFolderFile.mkdirs();
		}
		eventFile = getCurrentEventFile();
	}

	/**
	 * Serializes reading and rewriting of event files between the handler thread and the upload
	 * thread.
	 */
	protected Object eventDataLock = new Object();

	private void event(final String eventID, final String eventParams) {
		if (pushEventHandler == null) return;
		pushEventHandler.post(new Runnable() {
			@Override
			public void run() {
				// Each event rewrites the whole file (load, append one entry, save), so the lock
				// keeps an upload from reading a half-written file.
				synchronized (eventDataLock) {
					try {
						Thread currentThread = Thread.currentThread();
						EventLogReqBean bean = getSaveEventBean(null);
						if (bean == null) bean = new EventLogReqBean();
						bean.extend.add(new ExtendBean(clientProvider, eventID, eventParams, 1));
						saveEventBean(bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	private void saveEventBean(EventLogReqBean bean) throws Exception {
		byte[] target = Util.compress(Util.toJSONString(bean).getBytes());
		OutputStream outputStream = new FileOutputStream(eventFile);
		try {
			outputStream.write(target);
			outputStream.flush();
		} finally {
			outputStream.close();
		}
	}


	/**
	 * Returns the oldest file in the folder only when it exceeds 2 MB, otherwise null; onSuccess
	 * uses it to find a backlog to send next.
	 */
	private File getLastUpLoadFile() {
		File[] files = eventFolderFile.listFiles();
		if (files == null || files.length == 0) {
			return null;
		}
		Arrays.sort(files, new FileLastModifSort());
		File f = files[0];
		if (f != null) {
			if (f.length() > MAX_FILE_SIZE * MB) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Orders files by last-modified time, ascending, so index 0 is the oldest.
	 */
	public class FileLastModifSort implements Comparator<File> {
		public int compare(File x, File y) {
			if (x.lastModified() > y.lastModified()) {
				return 1;
			} else if (x.lastModified() == y.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Reuses the oldest file when it is at most 2 MB; if the folder is empty or that file is
	 * larger, creates a new randomly numbered EVENT file.
	 */
	private File getCurrentEventFile() {
		File[] files = eventFolderFile.listFiles();
		if(files == null || files.length == 0){
		}else {
			Arrays.sort(files, new FileLastModifSort());
			File f = files[0];
			if (f != null) {
				if (f.length() <= MAX_FILE_SIZE * MB) {
					return f;
				}
			}
		}
		String fileName = String.format(CACHE_EVENT_FILENAME_FORMAT, (int) (Math.random() * Math.pow(10, FILE_RANDOM_BIT)));
		String filePath = eventFolderFile.getAbsolutePath() + "/" + fileName;
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * A null argument means the current eventFile; a missing file or a null decompression result
	 * yields null, not an exception.
	 */
	private EventLogReqBean getSaveEventBean(File f) throws Exception {
		if (f == null) {
			f = eventFile;
		}
		FileInputStream inputStream;
		try {
			inputStream = new FileInputStream(f);
		} catch (FileNotFoundException ex) {
			return null;
		}
		byte[] o = Util.decompress(inputStream);
		if (o == null) return null;
		return Util.parseObject(new String(o), EventLogReqBean.class);
	}

	/**
	 * Starts a sender only when none is alive, resetting isStop first so the new loop runs.
	 */
	public void StartEventLog() {
		if (eventThread == null || !eventThread.isAlive()) {
			eventThread = new Thread(new SendEventRunnable());
			isStop = false;
			eventThread.start();
		}
	}

	/**
	 * The loop only sees the flag after its current sleep, so stopping can take up to one
	 * interval.
	 */
	public void StopEventLog() {
		if (eventThread != null && eventThread.isAlive()) {
			isStop = true;
		}
	}

	private void sendEvent(File f) throws Exception {
		synchronized (eventDataLock) {
			// A null file means the current event file; localFile remembers which file to delete
			// once the upload succeeds.
			final EventLogReqBean reqBean = (f == null) ? getSaveEventBean(null) : getSaveEventBean(f);
			final File localFile = (f == null) ? eventFile : f;
			if (reqBean == null || reqBean.extend.isEmpty()) {
				return;
			}
			BaseRequestClient.Build(clientProvider.getContext(), clientProvider.getOkHttpClient())
					.url(clientProvider.eventLogUrl())
					.setJsonObj("extend", reqBean)
					.isSync(true)
					.listener(new BaseReqListener<EventResultBean>() {
						@Override
						public void onSuccess(EventResultBean json) {
							// Only status "81000" counts as success; any other status and onFail
							// leave the file in place, so the next cycle sends it again.
							if (json.StatusCode.equals("81000")) {
								reqBean.extend.clear();
								boolean needQueue = false;
								synchronized (eventDataLock) {
									try {
										if (reqBean.extend.isEmpty()) {
											localFile.delete();
											// After deleting the uploaded file, a current file
											// must be chosen again before the next event is
											// written.
											eventFile = getCurrentEventFile();
										} else
											saveEventBean(reqBean);
										needQueue = (getLastUpLoadFile() != null);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								if (needQueue) {
									try {
										// Called outside the lock block, this recursion keeps
										// sending while a file over 2 MB remains.
										sendEvent(getLastUpLoadFile());
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}
						}

						@Override
						public void onFail(ServerErrorTypes type) {
						}
					}).build().startRequest();
		}
	}


	class SendEventRunnable implements Runnable {

		@Override
		public void run() {
			// Exceptions from sending or sleeping are printed and the loop continues; only isStop
			// ends it.
			while (!isStop) {
				try {
					if (clientProvider.isNetworkConnected()) {
						try {
							sendEvent(null);
							sendOtherEvents();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Thread.sleep(EVENT_LOG_DURING);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hook called on every connected cycle after the main upload; empty here.
	 */
	protected void sendOtherEvents() throws Exception {

	}


	public void ActivityDestroy(Class<?> cls, Object... parmas) {
		// Unmapped activities fall back to Other_Page_Stop with the class name as the single
		// parameter.
		IEventTypes activityName = clientProvider.getActivityEvents().GetEventNameByActivity(cls, false);
		if (activityName != null) {
			EventLog(activityName, parmas);
		} else {
			EventLog(BaseEventTypes.Other_Page_Stop, cls.getName());
		}
	}

	public void ActivityCreate(Class<?> cls, Object... parmas) {
		IEventTypes activityName = clientProvider.getActivityEvents().GetEventNameByActivity(cls, true);
		if (activityName != null) {
			EventLog(activityName, parmas);
		} else {
			EventLog(BaseEventTypes.Other_Page_Start, cls.getName());
		}
	}

	/**
	 * Pairs keys with parameters by position: missing parameters become null and extra ones are
	 * ignored. For example, keys ["className"] and params ["a.Main"] give one "className" pair;
	 * null params or no keys give "{}".
	 */
	public void EventLog(IEventTypes type, Object... parmas) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		String[] keys = type.getParamKeys();
		if (keys != null && parmas != null && keys.length > 0) {
			int i = 0;
			for (String key : keys) {
				sb.append(JsonUtils.objectToJson(key)).append(":").append(JsonUtils.objectToJson(parmas.length > i ? parmas[i] : null)).append(",");
				i++;
			}
			// Removes the trailing comma left after the last pair.
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("}");
		event(type.getType(), sb.toString());


		// mirror the event to Umeng when enabled
		if (clientProvider.DUPLICATE_UMENG_EVENT()) {
			try {
				Map<String, String> UMENGparams = new HashMap<>();
				int i = 0;
				for (String key : keys) {
					sb.append(JsonUtils.objectToJson(key)).append(":").append(JsonUtils.objectToJson(parmas.length > i ? parmas[i] : null)).append(",");
					// String.valueOf makes a missing parameter the text "null"; the Umeng event id
					// is "UM_" followed by the type's name().
					UMENGparams.put(key, String.valueOf((parmas.length > i ? parmas[i] : null)));
					i++;
				}
				UMENGparams.put("versionCode", "" + clientProvider.getVersionCode());
				MobclickAgent.onEvent(clientProvider.getContext(), "UM_" + type.name(), UMENGparams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void updateConfigs() {
		try {
			String during = clientProvider.getEventLogDuringSec();
			if (during == null || during.length() <= 0) {
				during = "0";
			}
			int duringInt = Integer.valueOf(during);
			if (duringInt > 0) {
				EVENT_LOG_DURING = duringInt * 1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
