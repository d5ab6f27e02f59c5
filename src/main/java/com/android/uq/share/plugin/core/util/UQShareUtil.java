/*
 * Static helpers for the share plugin: reading share-channel definitions and app settings from
 * asset property files, reading manifest meta-data, creating channel implementations by class
 * name, showing toasts, building an HTTP client and reading streams into strings. getUQShares
 * stores the loaded properties in the static props field that getValueFromPro reads, so
 * getValueFromPro depends on getUQShares having loaded them first.
 */
package com.android.uq.share.plugin.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.uq.share.plugin.core.bean.UQShareInfo;
import com.android.uq.share.plugin.core.dev.UQShareMiddleLayer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import java.util.ArrayList;
import java.util.Properties;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UQShareUtil {
	
	/**
	 * Assigned only in getUQShares and read by getValueFromPro.
	 */
	private static Properties  props;

	/**
	 * Loads the class by its fully qualified name and calls its no-argument constructor, so the
	 * class needs an accessible one and must extend UQShareMiddleLayer or the cast throws; every
	 * failure goes to the caller.
	 */
	public   static UQShareMiddleLayer  getUQShareChild(String childShareName) throws Exception{
		return (UQShareMiddleLayer) Class.forName(childShareName).newInstance();
		
	}
	
	
	
	
	
	
	public static ArrayList<UQShareInfo> getUQShares(Activity act){
		props=getProperties(act, "UQShareSDK.properties");
		String key="ChannelShare";
		// Expected to be JSON array text; for example
		// [{"icon":"a","name":"b","ShareImpl":"x.Y","logo":"c"}] yields one UQShareInfo.
		String shares=getValueFromPro(key);
		ArrayList<UQShareInfo>  lstInfor=new ArrayList<UQShareInfo>();
		if(!TextUtils.isEmpty(shares)){
			try {
				JSONArray tempArray=new JSONArray(shares);
				int size=tempArray.length();
				// All four keys are required, because getString throws on a missing one; that ends
				// the loop, and only the entries parsed before it are returned.
				for(int i=0;i<size;i++){
					UQShareInfo infor=new UQShareInfo();
					JSONObject tempJson=tempArray.getJSONObject(i);
					infor.setIcon(tempJson.getString("icon"));
					infor.setName(tempJson.getString("name"));
					infor.setShareImpl(tempJson.getString("ShareImpl"));					
					infor.setLogo(tempJson.getString("logo"));	
					lstInfor.add(infor);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}	
		return lstInfor;
	}
	
	private static String getValueFromPro(String key){
		return (String) props.get(key);
	}
	
	/**
	 * Returns null instead of throwing when the asset cannot be opened or parsed; the finally
	 * block closes the stream even if load fails.
	 */
	public static Properties getProperties(Activity acitivy,String name) {
		Properties props;
		try {
			props = new Properties();
			InputStream in = new BufferedInputStream(acitivy.getAssets().open(name));
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			props=null;
		}
		return props;
	}
	
	/**
	 * Returns null when the package lookup fails, when there is no meta-data bundle, or when the
	 * key is absent; callers cast the result to the stored type.
	 */
	public static Object getMetas(Context ctx, String key){
		Bundle data=null;
		Object value=null;
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx  
			      .getPackageName(), PackageManager.GET_META_DATA);
			if(info!=null){
				 data=info.metaData;
				
			}
			if(data!=null){
				value=data.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
	public static void showToast(Context ctx,String msg){
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Pooled, thread-safe connections for http on port 80 and https on port 443, using HTTP/1.1
	 * and UTF-8; if any setup step throws, a plain default client is returned instead.
	 */
	public static  HttpClient getNewHttpClient() throws IOException {
	    try {
	        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

	        HttpParams params = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(params, 10000);
	        HttpConnectionParams.setSoTimeout(params, 10000);

	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, "UTF-8");

	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));

	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
	        // These overwrite the 10000 ms values in the same params object that is passed to
	        // DefaultHttpClient, so the client ends up with 5000 ms timeouts.
	        HttpConnectionParams.setConnectionTimeout(params, 5000);
	        HttpConnectionParams.setSoTimeout(params, 5000);
	             
	        return new DefaultHttpClient(ccm, params);
	    } catch (Exception e) {
	        return new DefaultHttpClient();
	    }
	}
	
	/**
	 * 将流转换成字符串(某些与文本相关的流可能需要指定特定的编码方式,否则接收的字符串中可能包含乱码)
	 */
	public static String convertStreamToString(InputStream is) {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is, "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				// readLine strips line terminators, so the lines are joined with none between
				// them: input "a\nb" returns "ab".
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
			// If a read error occurs, the text gathered before it is still returned.
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Each of these three getters reopens and reparses UPayinland.properties on every call, and
	 * returns null when the file cannot be read or the key is missing.
	 */
	public static String getPubChannelId(Context ctx) {
		Properties props = new Properties();
		try {
			InputStream in = ctx.getAssets().open("UPayinland.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			return props.getProperty("pubChannelId");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getAppId(Context ctx) {
		Properties props = new Properties();
		try {
			InputStream in = ctx.getAssets().open("UPayinland.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			return props.getProperty("appId");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getCpId(Context ctx) {
		Properties props = new Properties();
		try {
			InputStream in = ctx.getAssets().open("UPayinland.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			return props.getProperty("cpId");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
