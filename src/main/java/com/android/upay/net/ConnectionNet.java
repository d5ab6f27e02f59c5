/*
 * Sends form-encoded POST requests and turns each reply into a JSON object that holds the HTTP
 * status code and a message text. connectService uses the client from UQUtils, attaches the stored
 * cookies and saves the reply's cookies into the "Cookie" preferences. connectServiceByHttp builds
 * a plain client with fixed timeouts and no cookie handling. Both pass the status to getCodeInfor.
 * Network and JSON failures are printed, and the method returns null.
 */
package com.android.upay.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.upay.util.UQUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionNet {
	
	/**
	 * Returns null at once when url or context is null. Map entries become form fields in map
	 * iteration order, and the same pairs are logged as key=value#.
	 */
	public static JSONObject connectService(String url,HashMap<String,String> parameters,Context context){
		
		if(url == null || context == null)
			return null;
		
		try {
			
			HttpClient httpClient = UQUtils.getNewHttpClient(context);
			
			
			HttpPost httpPost = new HttpPost(url);
			// Cookies are attached before the body is set. The reply's cookies are saved before
			// the status is examined, so they are kept even for error replies.
			UQUtils.AddCookies(httpPost, context);
			
			List<NameValuePair> formParameters = new ArrayList<NameValuePair>();
			StringBuffer sb = new StringBuffer();
			if(parameters != null){
				
				Set<Map.Entry<String, String>> set = parameters.entrySet();
				Iterator<Map.Entry<String, String>> iterator = set.iterator();
				
				while (iterator.hasNext()) {
					
					Map.Entry<String, String> entry = iterator.next();
					
					formParameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					sb.append(entry.getKey()).append("=").append(entry.getValue()).append("#");
				}
				
			}
			HttpEntity requestEntity = new UrlEncodedFormEntity(formParameters,"utf-8");
			httpPost.setEntity(requestEntity);
			Logger.d("ConnectionNet.request.url--->: "+url);
			Logger.d("ConnectionNet.request--->: "+sb.toString());
			HttpResponse response = httpClient.execute(httpPost);
			
			final String PREF_COOKIES = "Cookie";
			SharedPreferences preferences = context.getSharedPreferences(PREF_COOKIES, Context.MODE_PRIVATE);
			UQUtils.SaveCookies(response, context, preferences);
			
			int code = response.getStatusLine().getStatusCode();
			return getCodeInfor(code,response,context);
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * 通过Http请求访问服务器
	 * @param url URL地址
	 * @param parameters 请求参数
	 * @return
	 */
	public static JSONObject connectServiceByHttp(String url,HashMap<String,String> parameters,Context context){
		
		// Unlike connectService, this path sends no cookies and saves none.
		try {
			HttpParams params = new BasicHttpParams();
			
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			// A connect timeout of 10 s and a read timeout of 20 s. Either timeout raises an
			// IOException, which is caught below and makes the method return null.
			HttpConnectionParams.setSoTimeout(params, 20000);
			
			DefaultHttpClient httpClient = new DefaultHttpClient(params);
			
			HttpPost httpPost = new HttpPost(url);
			
			List<NameValuePair> formParameters = new ArrayList<NameValuePair>();
			StringBuffer sb = new StringBuffer();
			if(parameters != null){
				
				Set<Map.Entry<String, String>> set = parameters.entrySet();
				Iterator<Map.Entry<String, String>> iterator = set.iterator();
				
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					
					formParameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					sb.append(entry.getKey()).append("=").append(entry.getValue()).append("#");
				}
				
			}
			HttpEntity requestEntity = new UrlEncodedFormEntity(formParameters,HTTP.UTF_8);
			httpPost.setEntity(requestEntity);
			HttpResponse response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			return getCodeInfor(code,response,context);
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	/**
	 * Builds an object with STATUSCODE set to the code and STATURSINFOR set to a text. On 200 the
	 * text is the body. On any other code it starts as the service-error resource string, and is
	 * replaced by the URL-decoded value of the RESULT_INFOR header when that header exists.
	 * Example: status 500 with the header "a%20b" gives the text "a b".
	 */
	public static JSONObject getCodeInfor(int code,HttpResponse response,Context context) throws JSONException, IOException{
		
		String infor = CusRes.getIns().getResString("upay_sdk_txt_service_error");
		JSONObject jsonObject = new JSONObject();
		switch (code) {
		case HttpStatus.SC_OK:
			infor = ConnectionNet.getSuccessInfor(response);
			break;
		default:
			Header header = response.getFirstHeader(Constants.RESULT_INFOR);
			if(header != null){
				infor = URLDecoder.decode(header.getValue(),"utf-8");
			}
			break;
		}
		jsonObject.put(Constants.STATUSCODE, code);
		jsonObject.put(Constants.STATURSINFOR, infor);
		
		Logger.d("ConnectionNet.response--->: "+jsonObject.toString());
		return jsonObject;
	}
	
	/**
	 * A null response yields "". The body is read whole, decoded with the platform default
	 * charset, and trimmed. A read failure is thrown, so the caller gets null, not a short body.
	 */
	public static String getSuccessInfor(HttpResponse httpResponse) throws IOException{
		String str = "";
		if(httpResponse==null) return str;
		
		HttpEntity entity = httpResponse.getEntity();
		
		
		try {
			InputStream in = entity.getContent();
			 BufferedInputStream buff_in = new BufferedInputStream(in);  
			 ByteArrayOutputStream out = new ByteArrayOutputStream();  
			 // Copies the stream in 512-byte chunks until read returns -1.
			 byte[] buffer = new byte[1024/2];  
			 int len;
			 while ((len = buff_in.read(buffer)) != -1) {  
	                out.write(buffer, 0, len);  
	            }  
			 str = new String(out.toByteArray()).trim();
		} catch (IllegalStateException e) {
			
			// An IllegalStateException, for instance when the content was already consumed, is
			// only printed, and the empty string is returned.
			e.printStackTrace();
			
		} catch (IOException e) {
			
			e.printStackTrace();
			throw e;
		}
		return str;
	}
	
}
