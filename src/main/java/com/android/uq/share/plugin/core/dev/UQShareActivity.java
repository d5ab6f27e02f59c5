/*
 * Shows the channel picker: a grid built from the ChannelShare JSON in the UQShareSDK.properties
 * asset, a cancel button, and a back key that is swallowed, so the screen closes only through
 * cancel or a completed pick. Tapping an item indexes the global shareChannels list by grid
 * position and replays whichever share the dispatcher last stored in the global params, then
 * finishes. A channel named FaceBook is first checked against a remote switch on a background
 * thread and opens only when the server answers 1. The grid order must therefore match the order
 * of the global uqShares and shareChannels lists.
 */
package com.android.uq.share.plugin.core.dev;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.uq.share.plugin.core.bean.UQShareInfo;
import com.android.upay.util.CusRes;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.uq.share.plugin.core.util.UQShareUtil;
import com.android.uq.share.plugin.params.UQShareConstantsValue;
import com.android.uq.share.plugin.params.UQShareGloableParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 集成layout 布局
 * 
 */
public class UQShareActivity extends Activity implements OnClickListener,
		OnItemClickListener {

	private GridView uq_share_container_channel_gv;
	private ImageView uq_share_container_top_cancel;
	/**
	 * 工具类
	 */
	private CusRes ins;
	/**
	 * 全局布局ID
	 */
	private int id;
	/**
	 * adapter 数据
	 */
	private List<HashMap<String, Object>> lstMap;

	/**
	 * shareImpl subclass
	 */
	private UQShareMiddleLayer uqShareChild;

	/**
	 * 解析配置文件
	 */
	private ArrayList<UQShareInfo> uqShares;
	/**
	 * SimpleAdapter键 name 名称
	 */
	private String share_name = "name";
	/**
	 * SimpleAdapter键 icon 图标
	 */
	private String share_icon = "icon";
	/**
	 * SimpleAdapter键 ShareImpl 服务
	 */
	private String ShareImpl = "ShareImpl";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ins = CusRes.getInstance(getApplicationContext());
		// Layout and view ids are resolved by name through CusRes; the id field is reused for each
		// lookup and only holds the latest value.
		id = ins.getResLayoutId("activity_uq_share_container");
		setContentView(id);
		// 获取数据
		initInfo();
		// 初始化View
		initView();
		// 初始化Listener
		initListener();
	}

	/**
	 * 配置文件 配置的 服务集合
	 */
	private void initInfo() {
		uqShares = UQShareUtil.getUQShares(this);
	}

	private void initView() {
		id = ins.getRestViewID("uq_share_container_top_cancel");
		uq_share_container_top_cancel = (ImageView) findViewById(id);
		id = ins.getRestViewID("uq_share_container_channel_gv");
		uq_share_container_channel_gv = (GridView) findViewById(id);
	}

	/**
	 * Runs after initView because it attaches listeners to the views found there.
	 */
	private void initListener() {
		// adapter
		lstMap = this.getAdapaterList(this.getApplicationContext());
		uq_share_container_top_cancel.setOnClickListener(this);
		// Each row's icon value, a drawable id, binds to uq_share_channel_button and its name
		// binds to uq_share_channel_name, following the order of the two arrays.
		SimpleAdapter adapter = new SimpleAdapter(this, lstMap,
				ins.getResLayoutId("uq_share_sdk_container_item"),
				new String[] { share_icon, share_name },
				new int[] {
						CusRes.getIns().getRestViewID(
								"uq_share_channel_button"),
						ins.getRestViewID("uq_share_channel_name") });
		uq_share_container_channel_gv.setAdapter(adapter);
		uq_share_container_channel_gv.setOnItemClickListener(this);
	}

	/**
	 * 封装List
	 * 
	 * @return
	 */
	public List<HashMap<String, Object>> getAdapaterList(Context context) {
		// Any failure, such as a missing asset, a missing ChannelShare key or malformed JSON, is
		// printed and the rows built so far are returned, which may be none.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Properties props = new Properties();
		InputStream in;
		try {
			in = context.getAssets().open("UQShareSDK.properties");
			try {
				// The inner finally closes the asset stream even when loading fails.
				props.load(in);
			} finally {
				in.close();
			}
			String implInfo = props
					.getProperty("ChannelShare");
			JSONArray jsonArray = new JSONArray(implInfo);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Each entry must hold name, icon and ShareImpl strings; getString throws on a
				// missing key and ends the loop at that entry.
				map.put(share_name, json.getString("name"));
				// The icon name is resolved to a drawable resource id, which SimpleAdapter sets on
				// the ImageView.
				map.put(share_icon,
						CusRes.getIns().getDrawableId(json.getString("icon")));
				map.put(ShareImpl, json.getString("ShareImpl"));
				list.add(map);
			}
			return list;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		// 系统取消功能
		if (v.getId() == ins.getRestViewID("uq_share_container_top_cancel")) {
			// In callback mode the cancel is reported as UQShareFailed, or a failure toast shows
			// when no listener is stored; in no-callback mode the screen just closes.
			if (UQShareGloableParams.callBackStatus == UQShareConstantsValue.SHARE_ACTION_WITH_CALL_BACK) {// 执行回调
				if (UQShareGloableParams.shareListener != null) {
					UQShareGloableParams.shareListener.UQShareFailed();
				}else{
				    Toast.makeText(UQShareActivity.this,ins.getResString("uq_share_failed_note") , Toast.LENGTH_SHORT).show();
				}

			}
			finish();
		}
	}

	/**
	 * 手机返回不执行关闭处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent KEvent) {
		// Consuming back means the picker can't be dismissed without a result; other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, KEvent);
	}
	
	/**
	 * 打开分享（业务逻辑）
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void openShare(AdapterView<?> parent, View view, int position, long id){
	    // 调用相应SDK 接口
        try {
            // position indexes shareChannels, so the grid rows and the channel list must be in the
            // same order; an index past its end throws and is caught below.
            uqShareChild = UQShareGloableParams.shareChannels.get(position);
            if (uqShareChild != null) {
                // shareAction and the payload were stored by the last UQShareDispense.openUQShare
                // call; an action matching no case leaves the picker open.
                switch (UQShareGloableParams.shareAction) {
                // 分享图片和内容事件
                case UQShareConstantsValue.SHARE_ACTION_SCREEN_SHOT:
                    uqShareChild.openUQShare(this,
                            UQShareGloableParams.bitmap,
                            UQShareGloableParams.obj,
                            UQShareGloableParams.shareListener,
                            UQShareGloableParams.callBackStatus);

                    // Finishing right after the call closes the picker once the channel has been
                    // handed the share.
                    finish();
                    break;
                // 分享文本事件
                case UQShareConstantsValue.SHARE_ACTION_CONTENT_CHAR:
                    uqShareChild.openUQShare(this, UQShareGloableParams.content,
                            UQShareGloableParams.shareListener,
                            UQShareGloableParams.callBackStatus

                    );
                    finish();
                    break;
                // 分享文本和图片事件
                case UQShareConstantsValue.SHARE_ACTION_CONTENT_PICTURE:
                    uqShareChild.openUQShare(this, UQShareGloableParams.content,
                            UQShareGloableParams.bitmap,
                            UQShareGloableParams.shareListener,
                            UQShareGloableParams.callBackStatus);
                    finish();
                    break;
                }
            } else {
                // 调用失败 初始化失败
                UQShareGloableParams.initListener.initUQShareFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	/**
	 * FaceBook分享是否开启
	 */
	public void openFaceBookShare(final String cpId,final String appId,final String channelId,final String clientType,final String version,final String url,final AdapterView<?> parent, final View view, final int position, final long id){
	    // Network work runs in doInBackground off the main thread, and onPostExecute runs on the
	    // main thread, so openShare and the toast run there.
	    new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // 服务器请求（cpid，appid,channelid,clientType,version）
                HttpClient httpClient;
                Boolean flag;
                try {
                    httpClient = UQShareUtil.getNewHttpClient();
                    HttpPost httpPost = new HttpPost(url);
                    // 拼接参数
                    List<NameValuePair> paramters = new ArrayList<NameValuePair>();
                    paramters.add(new BasicNameValuePair("cpId", cpId));
                    paramters.add(new BasicNameValuePair("appId", appId));
                    paramters.add(new BasicNameValuePair("channelId",channelId));
                    paramters.add(new BasicNameValuePair("clientType", clientType));
                    paramters.add(new BasicNameValuePair("version", version));
                    // The five values are sent as a UTF-8 form body.
                    UrlEncodedFormEntity paramtersEntity = new UrlEncodedFormEntity(
                            paramters, "utf-8");
                    httpPost.setEntity(paramtersEntity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    InputStream jsonStream = httpResponse.getEntity()
                            .getContent();
                    String respones = UQShareUtil.convertStreamToString(jsonStream);
                    Logger.d("FaceBook 分享是否开启(1为打开，其它为关闭)----"+" 服务器rspones:"
                            + respones);
                    // Only a body exactly equal to 1 enables sharing; anything else, or an
                    // IOException, yields false.
                    flag = respones.equals("1");
                    
                } catch (IOException e) {
                    e.printStackTrace();
                    flag = false;
                    Logger.d("FaceBook 分享是否开启(1为打开，其它为关闭)----请求服务器异常，msg="+e.getMessage());
                }
                return flag;

            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // true continues to the normal share path with the original tap arguments; false
                // shows uq_share_enable_false.
                if (result) {
                    openShare(parent, view, position, id);
                } else {
                    // 提示分享不可用
                    UQShareUtil.showToast(getApplicationContext(),ins.getResString("uq_share_enable_false"));
                }
            }

        }.execute();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    
	    try {
	        // FaceBook 远程开关
         if(UQShareGloableParams.uqShares.get(position).getName().equals("FaceBook")){
             String cpId = UQShareUtil.getCpId(getApplicationContext());
             String appId = UQShareUtil.getAppId(getApplicationContext());
             String channelId = UQShareUtil.getPubChannelId(getApplicationContext());
             // clientType is fixed to and, and version comes from the uq_share_enable_version
             // string resource.
             String clientType = "and";
             String version = ins.getResString("uq_share_enable_version");
             // The URL was stored by UQShareSDK.initParams, so it is unset if that never ran.
             String url = UQShareGloableParams.shareEnableUrl;
             openFaceBookShare(cpId, appId, channelId, clientType, version,url,parent, view, position, id);
             
         }else{
             openShare(parent, view, position, id);
         }
        } catch (Exception e) {
            e.printStackTrace();
        }
	  
	}
}
