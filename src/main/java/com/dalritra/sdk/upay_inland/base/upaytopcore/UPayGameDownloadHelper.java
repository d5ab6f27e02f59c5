/*
 * Downloads named dex plugin files over HTTP POST and records their state in static flags of
 * UPayGameGloableParams. checkDex builds a path from the package and plugin names, and if the file
 * is missing or empty it calls initDex. initDex posts version, country, channel and name fields to
 * UPayGameSDK.initDexUrl and streams the reply into the file. Only "plugin.dex" and "upay.dex"
 * update flags: a DownloadComplete flag marks the attempt as finished, and a FileEmpty flag tells
 * whether usable content is present. checkDexVersion posts similar fields to a given URL and
 * parses the reply as JSON.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.content.Context;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

/**
 *         下载dex
 */
public class UPayGameDownloadHelper {

	/**
	 * Shared across calls: the absolute path of the last file checkDex examined, which it also
	 * passes to initDex as the write target.
	 */
	private static String filePath = null;

	/**
	 * Writes through restoreDexPath but deletes through file, so both must name the same file, as
	 * checkDex arranges.
	 */
	public static void initDex(final String pluginName, final File file,
			Context context, final String dexDownLoadPath,
			final String restoreDexPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			byte[] buffer = new byte[1024];
			// 创建DefaultHttpClient对象
			HttpClient client = new DefaultHttpClient();
			// Both timeouts are 20 seconds; a timeout throws into the catch below, which deletes
			// the file and marks the attempt finished without changing the empty flag.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
			// 创建HttpPost对象
			HttpPost post = new HttpPost(dexDownLoadPath );
			// 把所有的参数放入参数集中
			List<NameValuePair> paramters = new ArrayList<NameValuePair>();
			paramters.add(new BasicNameValuePair("version", "0.0.0"));
			paramters.add(new BasicNameValuePair("countryName", UPayGameUtils.getCountryName(context)));
			String channelFlag = "";
			// The channel plugin sends the publishing channel from UPayGameUtils; every other name
			// sends the fixed flag "UPay".
			if (pluginName.equals("plugin.dex")) {
				channelFlag = UPayGameUtils.getPubChannel(context);
			} else {
				channelFlag = "UPay";
			}
			paramters.add(new BasicNameValuePair("channelFlag", channelFlag));
			paramters.add(new BasicNameValuePair("name", pluginName ));
			paramters.add(new BasicNameValuePair("extflag", UPayGameUtils.getPubChannelType(context)));
			// 创建form表单
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters, "utf-8");
			// 将form表单放入到post中
			post.setEntity(entity);

			LogHelper.out("upay  初始化下载最新插件：   开始", "");
			// 执行请求操作，并拿到返回结果
			HttpResponse response = client.execute(post);

			LogHelper.out("upay  初始化下载最新插件：   结束", "");
			LogHelper.out("upay  初始化下载最新插件：   状态码：", response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = response.getEntity();
				long length = httpEntity.getContentLength();
				LogHelper.out("upay 初始化下载最新插件:" + pluginName+ "原始的长度===",length);
				// 转换成流
				InputStream is = httpEntity.getContent();
				// 创建输出流
				FileOutputStream fos = new FileOutputStream(restoreDexPath);
				try {
					while ((byteread = is.read(buffer)) != -1) {
						bytesum += byteread;
						fos.write(buffer, 0, byteread);
					}
				} finally {
					fos.close();
					is.close();
				}
				LogHelper.out("upay 初始化下载最新插件:" + pluginName+ "下载后的长度===",bytesum );
				// The file counts as valid only when the bytes written equal the declared
				// Content-Length; a declared 5000 with 4096 read deletes it and marks it empty.
				if (length == bytesum) {
					if (pluginName.equals("plugin.dex")) {
						LogHelper.out("upay 初始化下载最新插件：," + pluginName, "文件大小完整、合法。");
						UPayGameGloableParams.isChannelFileEmpty = false;
					}
					if (pluginName.equals("upay.dex")) {
						LogHelper.out("upay 初始化下载最新插件：," + pluginName, "文件大小完整、合法。");
						UPayGameGloableParams.isPayFileEmpty = false;
					}
				} else {
					LogHelper.out("upay 插件文件:" + pluginName
							+ "下载过程出现文件长度异常，插件被清空。", "");
					file.delete();
					if (pluginName.equals("plugin.dex")) {
						UPayGameGloableParams.isChannelFileEmpty = true;
					}
					if (pluginName.equals("upay.dex")) {
						UPayGameGloableParams.isPayFileEmpty = true;
					}
				}
			} else {
				LogHelper.out("upay 插件文件:" + pluginName + "下载过程出现异常，插件被清空。", "");
				file.delete();
				if (pluginName.equals("plugin.dex")) {
					UPayGameGloableParams.isChannelFileEmpty = true;
				}
				if (pluginName.equals("upay.dex")) {
					UPayGameGloableParams.isPayFileEmpty = true;
				}
			}

			// The attempt is marked finished on both the success and failure branches; whether the
			// file is usable is carried only by the empty flag.
			if (pluginName.equals("plugin.dex")) {
				UPayGameGloableParams.isChannelDownloadComplete = true;
			}
			if (pluginName.equals("upay.dex")) {
				UPayGameGloableParams.isPayDownloadComplete = true;
			}

		} catch (Exception e) {
			LogHelper.out("upay 插件文件:" + pluginName + "下载插件连接读取异常", "");
			e.printStackTrace();

			// On an exception the file is removed and the attempt marked finished, while the empty
			// flag keeps its previous value.
			file.delete();
			if (pluginName.equals("plugin.dex")) {
				UPayGameGloableParams.isChannelDownloadComplete = true;
			}
			if (pluginName.equals("upay.dex")) {
				UPayGameGloableParams.isPayDownloadComplete = true;
			}
		}
	}

	public static String checkDex(Context context, String pluginName) {
		File file = null;
		try {

			// 路径：data/data/包名/插件名
			StringBuilder builder = new StringBuilder();
			builder.append("data").append(File.separator).append("data")
					.append(File.separator)
					.append(context.getPackageName()).append(File.separator)
					.append(pluginName);
			// filePath keeps the absolute form of the relative path data/data/<package>/<plugin>.
			file = new File(builder.toString());
			filePath = file.getAbsolutePath();
			LogHelper.out("upay 插件下载目录：", filePath);
			// 判断逻辑：判断文件的存在
			if (!file.exists()) {
				LogHelper.out("upay  检查发现渠道dex插件不存在，", "开始 创建空文件，等待写入dex插件数据");
				// The file is created empty first; initDex then writes into it through filePath
				// and deletes it if the download fails.
				file.createNewFile();

				LogHelper.out("upay  初始化下载最新插件，url地址=",
						UPayGameSDK.initDexUrl);
				// 开始下载dex文件
				initDex(pluginName, file, context, UPayGameSDK.initDexUrl,
						filePath);

			} else {
				// 通过读取操作，看看文件是否为空
				LogHelper.out("UPayGameDownloadHelper", "不创建新文件，判断文件是否为空。");

				FileInputStream fis = new FileInputStream(file);
				// One byte is enough to tell empty from non-empty, because read returns -1 only at
				// end of file; a non-empty file is accepted without any size or version check.
				int data = fis.read();
				fis.close();
				if (data != -1) {
					// 文件不为空
					if (pluginName.equals("plugin.dex")) {
						UPayGameGloableParams.isChannelDownloadComplete = true;
						UPayGameGloableParams.isChannelFileEmpty = false;
					}
					if (pluginName.equals("upay.dex")) {
						UPayGameGloableParams.isPayDownloadComplete = true;
						UPayGameGloableParams.isPayFileEmpty = false;
					}

				} else {
					// Empty, e.g. an earlier download never finished: download it again.
					initDex(pluginName, file, context, UPayGameSDK.initDexUrl,
							filePath);
				}
			}
			// Returned even when the download failed and the file was deleted, so it gives a path,
			// not proof that a file exists; null comes only after an exception.
			return filePath;

		} catch (Exception e) {
			e.printStackTrace();

			file.delete();
			if (pluginName.equals("plugin.dex")) {
				UPayGameGloableParams.isChannelDownloadComplete = true;
			}
			if (pluginName.equals("upay.dex")) {
				UPayGameGloableParams.isPayDownloadComplete = true;
			}
		}
		return null;
	}

	public static JSONObject checkDexVersion(String checkVersionUrl,	String version, String countryName, String channelFlag,String name) {
		JSONObject json = null;
		try {
			// 创建DefaultHttpClient对象
			HttpClient client = new DefaultHttpClient();
			// 创建HttpPost对象
			HttpPost post = new HttpPost(checkVersionUrl);
			// 把所有的参数放入参数集中
			List<NameValuePair> paramters = new ArrayList<NameValuePair>();
			paramters.add(new BasicNameValuePair("version", version));
			paramters.add(new BasicNameValuePair("countryName", countryName));
			paramters.add(new BasicNameValuePair("channelFlag", channelFlag));
			paramters.add(new BasicNameValuePair("name", name));
			// 创建form表单
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
					"utf-8");
			// 将form表单放入到post中
			post.setEntity(entity);
			// 执行请求操作，并拿到返回结果
			HttpResponse response = client.execute(post);

			// 获得服务器响应的流
			InputStream is = response.getEntity().getContent();
			// The body is read before the status check so the stream is consumed and closed on
			// every status; a non-200 reply or unparsable JSON leaves the result null.
			String result = convertStreamToString(is);
			if (response.getStatusLine().getStatusCode() == 200) {
				json = new JSONObject(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 把流转换成字符串数据
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
		// readLine drops line breaks, so "a\nb" becomes "ab"; on a read error the text gathered so
		// far is returned, and only the given stream is closed.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
