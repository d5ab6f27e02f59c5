/*
 * Prints tagged log lines to standard output and can append lines to a text file under the app
 * directory. out prints only while UPayGameSDK.isDebug is set, while outLogAll prints every time.
 * outLogToFile first prunes old day folders, then appends to a file inside a folder named for
 * today. That file's name comes from the first write in the process and is kept in the static
 * logStartTime. The comparator orders files oldest first for the pruning step.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 类名：日志输出类 功能：用于日志打印
 */
public class LogHelper {
	private final static String LOG_TAG = "upay####";
	private final static boolean LOG_OUT_FILE = false;
	private final static boolean LOG_LOAD_SERVICE =  false;
	private static String logStartTime;


	public static void out(Object tag, Object msg) {
		if (UPayGameSDK.isDebug) {
			System.out.println(LOG_TAG + tag + msg);
		}
	}

	public static void outLogAll(Object tag, Object msg) {
		System.out.println(LOG_TAG + tag + msg);
	}

	/*
	 * 写入日志信息到应用目录下的 Log/日期 目录里，
	 * 文件名为日志开始的时间
	 */
	public static void outLogToFile(String outData) {
		BufferedWriter bw = null;
		try {
			Date date = new Date();
			SimpleDateFormat dayFormat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.getDefault());
			String day = dayFormat.format(date);
			String appPath = FileHelper.getAppPath();
			if (TextUtils.isEmpty(appPath)) {
				return;
			}
			String logPath = appPath + File.separator + "Log";
			// 删除日志文件
			deleteLog(logPath);

			File dayDir = new File(logPath, day);
			if (!dayDir.exists()) {
				dayDir.mkdirs();
			}
			SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
			// Set only once per process, so every later write appends to the same file name; after
			// midnight that same name is reused inside the new day folder.
			if (TextUtils.isEmpty(logStartTime)) {
				logStartTime = timeFormat.format(date);
			}
			String filepath = dayDir.getAbsolutePath()
					+ File.separator + logStartTime + ".txt";
			bw = new BufferedWriter(new FileWriter(filepath, true));
			bw.write(LOG_TAG + timeFormat.format(date) + "========>" + outData + "\n");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException el) {
					el.printStackTrace();
				}
			}
		}
	}
	static class CompratorByLastModified implements Comparator<File> {
		@Override
		public int compare(File f1, File f2) {
			// Returns the sign of the difference rather than the difference itself, because
			// casting a long difference to int could overflow and flip the order.
			long diff = f1.lastModified() - f2.lastModified();
			if (diff > 0)
				return 1;
			else if (diff == 0)
				return 0;
			else
				return -1;
		}
	}
	/**
	 * 删除日志
	 */
	private static void deleteLog(String deleteDir) {
		List<File> logFiles = getLogFiles(deleteDir);
		long currentTime = System.currentTimeMillis();
		if (logFiles == null || logFiles.size() < 0) {
			return;
		}
		for (File file : logFiles) {
			long difference = (currentTime - file.lastModified()) / 1000;
			// 删除一周以前的日志
			if (difference > 60 * 60 * 24 * 7) {
				File[] logs = file.listFiles();
				if (logs != null) {
					for (File log : logs) {
						log.delete();
					}
				}
				file.delete();
			}
		}
	}
	/**
	 * 获取日志文件
	 */
	private static List<File> getLogFiles(String sortDir) {
		List<File> fileList = null;
		try {
			File dir = new File(sortDir);
			if (!dir.exists()) {
				return null;
			}

			fileList = new ArrayList<File>();
			File[] files = dir.listFiles();
			// Pruning only starts once the Log folder holds more than seven entries; below that an
			// empty list is returned, and null if the folder does not exist.
			if (files != null && files.length > 7) {
				Arrays.sort(files, new CompratorByLastModified());// 升序排列
				fileList = Arrays.asList(files);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileList;
	}
}
