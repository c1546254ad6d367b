/*
 * Stores event records as compressed JSON files under the app's files directory, in a LOG folder
 * for events and a LOGB folder for browse data. It also runs a background thread that refreshes
 * phone info at a fixed interval. A single instance is created eagerly and opens both folders in
 * its constructor. Event files roll over at 2 MB. EventLogTask reads the current file, adds a
 * record and writes it back, holding the shared lock throughout. The static accessors give
 * EventLogTask and the send thread access to private state.
 */
package com.raltanor.event.operators;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.raltanor.event.EventActivityConstants;
import com.raltanor.event.EventTypes;
import com.raltanor.event.enties.EventLogReqBean;
import com.raltanor.event.enties.ExtendBean;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The event manager keeps the compressed event log files and runs the background send thread.
 */
public class EventManager {

	/**
	 * The instance is created when the class loads, so CrashApplicationLike.getAppContext() must
	 * already return a context by then.
	 */
	public static EventManager instance = new EventManager();

	public static EventManager getInstance() {
		return instance;
	}
	HandlerThread handlerThread;
	private Handler handler;


	private File logDir;
	private File browseDir;
	private File eventFile;
	private File browseFile;
	//默认时间间隔为30秒
	private static long sendIntervalMillis = 30000l;
	Thread sendThread;
	private boolean stopped;
	/**
	 * This lock guards the read-modify-write of eventFile performed by every EventLogTask.
	 */
	private Object lock = new Object();

	static long getSendInterval() {
		return sendIntervalMillis;
	}

	// accessors used by EventLogTask and the send thread
	static Object getLock(EventManager manager) {
		return manager.lock;
	}

	static boolean isStopped(EventManager manager) {
		return manager.stopped;
	}

	/**
	 * A null file means the current event file, which is switched first if it has grown past 2 MB.
	 */
	static EventLogReqBean readEventLog(EventManager manager, File file) throws Exception {
		return manager.readLogFile(file);
	}

	static void writeEventLog(EventManager manager, EventLogReqBean bean) throws Exception {
		manager.writeLogFile(bean);
	}

	/**
	 * The literal "0" parses to 0, which fails the greater-than-zero test, so sendIntervalMillis
	 * keeps its 30000 ms default.
	 */
	private EventManager() {
		initLogDirs(CrashApplicationLike.getAppContext().getFilesDir());
		try {
			String tmp = "0";
			int timeInt = Integer.valueOf(tmp);
			if (timeInt > 0) {
				sendIntervalMillis = timeInt * 1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		handlerThread = new HandlerThread("RALTANOR_EVENT_LOG");
		handlerThread.start();
		Looper looper = handlerThread.getLooper();
		handler = new Handler(looper);
	}

	/**
	 * Called at launch so the manager, whose log folders are made when it is created, exists
	 * before the first event is logged.
	 */
	public void init() {
	}

	/**
	 * If either path exists as a plain file, it is deleted and recreated as a directory. The
	 * current event and browse files are chosen only after both folders exist.
	 */
	private void initLogDirs(File todoParent) {
		String rootPath = todoParent.getAbsolutePath() + "/LOG";
		logDir = new File(rootPath);
		if (!logDir.exists()) {
			logDir.mkdirs();
		} else if (!logDir.isDirectory()) {
			logDir.delete();
			logDir.mkdirs();
		}

		rootPath = todoParent.getAbsolutePath() + "/LOGB";
		browseDir = new File(rootPath);
		if (!browseDir.exists()) {
			browseDir.mkdirs();
		} else if (!browseDir.isDirectory()) {
			browseDir.delete();
			browseDir.mkdirs();
		}

		eventFile = getEventFile();
		browseFile = getBrowseFile();

	}

	/**
	 * Returns the oldest browse file if it is at most 2 MB, otherwise creates a new one.
	 */
	private File getBrowseFile() {
		File f = null;
		File[] files = browseDir.listFiles();
		if (files != null && files.length != 0) {
			// The sort is in ascending modification order, so index 0 is the oldest file.
			Arrays.sort(files, new FileLastModifSort());
			f = files[0];
			// Only the oldest file is checked. If it is larger than 2,097,152 bytes, a new file is
			// created even when a newer file is still small.
			if (f != null && f.length() <= 2 * 1024f * 1024f) {
				return f;
			}
		}

		// Builds a random 8-digit name, for example 42 becomes "BROSWE_00000042.DAT". If a file
		// with that name already exists, it is reused rather than created again.
		double maxnum = Math.pow(10, 8);
		int randomNum = (int) (Math.random() * maxnum);
		String logFileName = browseDir.getAbsolutePath() + "/"
				+ String.format("BROSWE_%08d.DAT", randomNum);
		f = new File(logFileName);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	/**
	 * Returns the oldest event file that is at most 2 MB, otherwise creates a new one.
	 */
	private File getEventFile() {
		File f = null;
		File[] files = logDir.listFiles();
		if (files != null && files.length != 0) {
			Arrays.sort(files, new FileLastModifSort());
			// Returns the oldest file that is 2 MB or smaller. Only when every file is over the
			// limit is a new one created.
			for (File candidate : files) {
				if (candidate != null && candidate.length() <= 2 * 1024f * 1024f) {
					return candidate;
				}
			}
		}

		double maxnum = Math.pow(10, 8);
		int randomNum = (int) (Math.random() * maxnum);
		// Names follow the same random scheme as browse files, for example "EVENT_00000042.DAT".
		String logFileName = logDir.getAbsolutePath() + "/"
				+ String.format("EVENT_%08d.DAT", randomNum);
		f = new File(logFileName);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	/**
	 * Reads and decompresses the given log file, or the current event file when null.
	 */
	private EventLogReqBean readLogFile(File file) throws Exception {
		// When the file grows past the limit, the switch to a smaller or new file happens before
		// reading, so later writes go to that file as well.
		if (file == null && eventFile.length() > 2 * 1024f * 1024f) {
			eventFile = getEventFile();
		}
		File target = file == null ? eventFile : file;
		FileInputStream stream;
		try {
			stream = new FileInputStream(target);
		} catch (FileNotFoundException e) {
			// A missing file is treated as having no log yet, not as an error.
			return null;
		}
		byte[] data = Util.decompress(stream);
		if (data == null) {
			return null;
		}
		// The decompressed bytes are decoded with the platform default charset before JSON
		// parsing.
		return Util.parseObject(new String(data), EventLogReqBean.class);
	}

	/**
	 * Compresses the request bean and writes it to the current event file.
	 */
	private void writeLogFile(EventLogReqBean bean) throws Exception {
		// FileOutputStream is opened without append, so each write replaces the file's contents
		// with one compressed bean.
		byte[] data = Util.compress(Util.toJSONString(bean).getBytes());
		OutputStream stream = new FileOutputStream(eventFile);
		try {
			stream.write(data);
			stream.flush();
		} finally {
			stream.close();
		}
	}

	/**
	 * Pages that have no mapped event type are logged as Other_Page_Start, with the class name as
	 * the only argument.
	 */
	public void onPageStart(Class<?> pageClass, Object... args) {
		EventTypes type = EventActivityConstants.getActivityEvent(pageClass, true);
		if (type != null) {
			logEvent(type, args);
		} else {
			logEvent(EventTypes.Other_Page_Start, pageClass.getName());
		}
	}

	/**
	 * Pages that have no mapped event type are logged as Other_Page_Stop, with the class name as
	 * the only argument.
	 */
	public void onPageStop(Class<?> pageClass, Object... args) {
		EventTypes type = EventActivityConstants.getActivityEvent(pageClass, false);
		if (type != null) {
			logEvent(type, args);
		} else {
			logEvent(EventTypes.Other_Page_Stop, pageClass.getName());
		}
	}

	public void logEvent(EventTypes type, Object... args) {
	}

	/**
	 * Forwards to logEvent with the same type and arguments.
	 */
	public void recordEvent(EventTypes type, Object... args) {
		logEvent(type, args);
	}

	/**
	 * Forwards to logEvent with the same type and arguments.
	 */
	public void sendEvent(EventTypes type, Object... args) {
		logEvent(type, args);
	}

	/** A page was opened. */
	public void recordPage(Class<?> pageClass) {
		onPageStart(pageClass);
	}

	/**
	 * Starts a new thread only when none exists or the previous one has ended, so repeated calls
	 * do not create parallel loops. The stopped flag is cleared before the thread starts.
	 */
	public void startSendThread() {
		Thread current = this.sendThread;
		if (current == null || !current.isAlive()) {
			Thread thread = this.sendThread = new Thread(new SendEventRunnable());
			stopped = false;
			thread.start();
		}
	}

	/**
	 * sort the files by modification time
	 */
	private class FileLastModifSort implements Comparator<File> {

		@Override
		public int compare(File lhs, File rhs) {
			// Orders files by ascending lastModified, with equal times comparing as 0.
			if (lhs.lastModified() > rhs.lastModified()) {
				return 1;
			}
			if (lhs.lastModified() == rhs.lastModified()) {
				return 0;
			}
			return -1;
		}
	}

	class SendEventRunnable implements Runnable {

		@Override
		public void run() {
			// Refreshes phone info, then sleeps for the send interval, and repeats until stopped
			// is set. An exception, including an interrupt during sleep, is printed and the loop
			// continues.
			while (!EventManager.isStopped(EventManager.this)) {
				try {
					GetPhoneInfo.refreshPhoneInfo();
					Thread.sleep(EventManager.getSendInterval());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Performs the same steps as the package-level EventLogTask: it appends one ExtendBean with
	 * number 1 to the current log while holding the manager's lock.
	 */
	static class EventLogTask implements java.lang.Runnable
	{
		String eventName;
		String value;
		EventManager manager;

		@Override
		public void run()
		{
			synchronized(EventManager.getLock(manager)){
				try {
					Thread.currentThread();
					EventLogReqBean eventLogReqBean = EventManager.readEventLog(manager, null);
					if(eventLogReqBean == null){
						eventLogReqBean = new EventLogReqBean();
					}
					eventLogReqBean.extend.add(new ExtendBean(eventName, value, 1));
					EventManager.writeEventLog(manager, eventLogReqBean);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
