/*
 * Shows the payment screen for an order passed in by intent and sends the user on to a chosen
 * payment channel. onCreate binds the views, starts TaskPrice to query the price on a background
 * thread, and builds the channel grid from the PaychannelImpl JSON array in the payment.properties
 * asset. When the query answers with status 200, TaskPrice stores the virtual-currency total on
 * the order and a ratio text in CacheZone, and then initInfo fills in the amount, goods, app and
 * merchant names. In store mode, set by the "store" meta value, one button replaces the grid and
 * startGooglePay runs at once; otherwise a grid tap opens the channel's activity with payInfo,
 * signedData and the order. The canPay flag, reset by myHandler, limits payment launches to one
 * per 2000 ms.
 */
package com.android.upay.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.upay.bean.UserOrder;
import com.android.upay.interfaceUpay.CallbackCp;
import com.android.upay.net.ConnectionNet;
import com.android.upay.util.CacheZone;
import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.upay.util.UQUtils;
import com.android.upay.widget.UPayProgressDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/************************************************************************************
 * 支付的列表界面.
 * 
 ************************************************************************************/
public class NoLoginActivity extends ParentActivity {

	/**
	 * Raw payment info string from the launching intent, passed unchanged to each channel activity
	 * under Constants.PAYINFOR.
	 */
	private String payInfo;
	/**
	 * Order bean from the intent; it must be present, since getAmountAndCode reads its amount at
	 * once, and setRatio and initInfo write currency and virtual currency back onto it.
	 */
	private UserOrder order;
	/**
	 * One map per payment channel, keyed by pay_name, pay_icon and pay_implActivity; list order is
	 * grid order, and entry 0 is the channel used by the single button and in store mode.
	 */
	private List<HashMap<String, Object>> lstMap;
	private GridView gridView;
	private TextView tv_currencyAmount, tv_reason, tv_game_name,
			tv_merchant_name;
	private RelativeLayout layout_back;
	private UPayProgressDialog progDlg;
	private UPayProgressDialog loadingDialog;
	/**
	 * Sent with payInfo to each channel activity under Constants.HTTP_SIGN_DATA.
	 */
	private String signedData;
	private Button btn_single_pay;
	private LinearLayout layout_mul_pay;
	/**
	 * Map keys shared by getAdapaterList, the SimpleAdapter and the click handlers, so all of them
	 * must use the same keys.
	 */
	private String pay_name = "name";
	private String pay_icon = "icon";
	private String pay_implActivity = "impActivity";
	private TextView txt_title;
	/**
	 * True only when the "store" meta value parses as true; then the single button replaces the
	 * grid, and a successful price lookup goes straight to the first channel.
	 */
	private boolean storeIs = false;
	/**
	 * Cleared on each payment launch and set back by myHandler, so a second launch cannot start
	 * while the first is opening.
	 */
	private boolean canPay = true;
	// Re-enables payment after the delayed message following a pay click
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			canPay = true;
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payInfo = getIntent().getStringExtra(Constants.PAYINFOR);
		order = (UserOrder) getIntent().getSerializableExtra(
				Constants.PAYINFOR_BEAN);
		setContentView(CusRes.getInstance(getApplicationContext())
				.getResLayoutView("upay_sdk_activity_nologin"));
		initView();
		// TaskPrice reports on the UI thread only after onCreate returns, so the views and lstMap
		// built by initView and initListener are ready when its result is handled.
		getAmountAndCode();
		initListener();
		CallbackCp.setMianActivity(this);
	}

	private void getAmountAndCode() {
		// The dialog stays up until TaskPrice.onPostExecute dismisses it, or until onDestroy does
		// if the screen closes first.
		loadingDialog = UQUtils
				.showUpayDialog(new UPayProgressDialog(NoLoginActivity.this));
		String currency = UQUtils.getCurrency(getApplicationContext());
		String amount = String.valueOf(order.getAmount());
		// Currency and amount become params[0] and params[1] in doInBackground, in that order.
		new TaskPrice().execute(currency, amount);
	}

	private void initView() {
		tv_currencyAmount = (TextView) findViewById(CusRes.getIns()
				.getRestViewID("upay_sdk_tv_currencyAmount"));
		tv_reason = (TextView) findViewById(CusRes.getIns().getRestViewID(
				"upay_sdk_tv_reason"));
		tv_game_name = (TextView) findViewById(CusRes.getIns()
				.getRestViewID("upay_sdk_tv_game_name"));
		tv_merchant_name = (TextView) findViewById(CusRes.getIns()
				.getRestViewID("upay_sdk_tv_merchant_name"));

		gridView = (GridView) findViewById(CusRes.getIns().getRestViewID(
				"upay_sdk_grid_pay_way"));

		layout_back = (RelativeLayout) findViewById(CusRes.getIns()
				.getRestViewID("upay_sdk_back_to_game"));

		tv_currencyAmount.getPaint().setFakeBoldText(true);
		btn_single_pay = (Button) findViewById(CusRes.getIns().getRestViewID(
				"uq_btn_google"));
		layout_mul_pay = (LinearLayout) findViewById(CusRes.getIns()
				.getRestViewID("uq_layout_paystyle"));
		// If the meta value is missing, neither view's visibility is changed here, and storeIs
		// stays false.
		Object isStore = UQUtils.getMetas(this, "store");
		if (null != isStore) {
			storeIs = Boolean.parseBoolean(isStore.toString());
			if (storeIs) {
				layout_mul_pay.setVisibility(View.GONE);
				btn_single_pay.setVisibility(View.VISIBLE);
			} else {
				layout_mul_pay.setVisibility(View.VISIBLE);
				btn_single_pay.setVisibility(View.GONE);
			}
		}
		txt_title = (TextView) findViewById(CusRes.getIns().getRestViewID(
				"uq_navigation_title"));
		txt_title.setVisibility(View.VISIBLE);
		String title = CusRes.getIns().getResString("uq_txt_save_pay");
		txt_title.setText(title);
	}

	private void initInfo() {
		// The unit is plural only for totals above one: 1 gives Ucoin, 500 gives Ucoins.
		// virtualCurrency must be an integer string here, or parseInt throws.
		String coinUnit = "";
		String virtualCurrency = order.getVirtualCurrency();
		if (virtualCurrency != null) {
			if (Integer.parseInt(virtualCurrency) > 1) {
				coinUnit = "Ucoins";
			} else {
				coinUnit = "Ucoin";
			}
		}
		// virtualCurrency is parsed only when setRatio stored it.
		String coinText = (virtualCurrency != null ? Integer.parseInt(virtualCurrency) : "") + coinUnit;
		String amount = order.getAmount() + "";

		String currency = UQUtils.getCurrency(getApplicationContext());
		// Stored on the order, which goes with each channel launch.
		order.setCurrency(currency);
		// Non-CNY orders show the currency code in the first unit view; CNY orders show 元 in the
		// second unit view instead.
		if (!"CNY".equalsIgnoreCase(currency)) {
			amount = order.getAmount() + "";
			TextView txt1 = (TextView) findViewById(CusRes.getIns()
					.getRestViewID("uq_display_unit_1"));
			txt1.setVisibility(View.VISIBLE);
			txt1.setText(currency);
		} else {
			TextView txt = (TextView) findViewById(CusRes.getIns()
					.getRestViewID("uq_display_unit_2"));
			txt.setText("元");
		}

		// In store mode a product description replaces the numeric amount, and both unit views are
		// hidden.
		if (!TextUtils.isEmpty(order.getProductDesc()) && storeIs) {
			amount = order.getProductDesc();
			TextView txt1 = (TextView) findViewById(CusRes.getIns()
					.getRestViewID("uq_display_unit_1"));
			txt1.setVisibility(View.INVISIBLE);
			TextView txt = (TextView) findViewById(CusRes.getIns()
					.getRestViewID("uq_display_unit_2"));
			txt.setVisibility(View.INVISIBLE);
		}

		tv_currencyAmount.setText(amount);
		tv_reason.setText(order.getGoodsName());
		tv_game_name.setText(order.getAppName());
		tv_merchant_name.setText(order.getCpName());
	}

	private void initListener() {
		// getAdapaterList returns an empty list rather than null on failure, and the grid then
		// gets zero height.
		lstMap = getAdapaterList(this.getApplicationContext());
		resetGridViewHeight(lstMap.size());
		if (lstMap != null) {
			ListAdapter adapter = new SimpleAdapter(NoLoginActivity.this,
					lstMap,
					CusRes.getIns().getResLayoutId("upay_sdk_griditem"),
					new String[] { pay_icon }, new int[] { CusRes.getIns()
							.getRestViewID("pay_way_img") });
			gridView.setAdapter(adapter);
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps beyond the loaded channels.
				if (position < lstMap.size()) {
					if (canPay) {
						// Taps in the next 2000 ms show the "order dealing" note until myHandler
						// sets the flag back.
						canPay = false;
						myHandler.sendEmptyMessageDelayed(1, 2000);
						HashMap<String, Object> map = lstMap.get(position);
						// implActivity holds a fully qualified class name; if it cannot be loaded
						// the error is only logged, and canPay stays false until the delayed
						// message arrives.
						String targetName = String.valueOf(map
								.get(pay_implActivity));
						try {
							UQUtils.openActivity(NoLoginActivity.this, Class
									.forName(targetName), new String[] {
									Constants.PAYINFOR,
									Constants.HTTP_SIGN_DATA }, new String[] {
									payInfo, signedData }, order);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						String note = CusRes
								.getInstance(getApplicationContext())
								.getResString("uq_txt_order_dealing");
						UQUtils.showNote(getApplicationContext(), note);
					}
				}
			}
		});

		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(v);
			}
		});

		btn_single_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canPay) {
					canPay = false;
					myHandler.sendEmptyMessageDelayed(1, 2000);
					// Uses the first channel, so lstMap must hold at least one entry.
					HashMap<String, Object> map = lstMap.get(0);
					String targetName = String.valueOf(map
							.get(pay_implActivity));
					try {
						UQUtils.openActivity(NoLoginActivity.this, Class
								.forName(targetName), new String[] {
								Constants.PAYINFOR, Constants.HTTP_SIGN_DATA },
								new String[] { payInfo, signedData }, order);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					String note = CusRes.getInstance(getApplicationContext())
							.getResString("uq_txt_order_dealing");
					UQUtils.showNote(getApplicationContext(), note);
				}
			}
		});
	}

	/**
	 * 重新设置gridview的大小
	 * */
	public void resetGridViewHeight(int size) {
		// Three items to a row, rounded up. For example, 2 items give 1 row and 4 items give 2
		// rows.
		int row = (size + 2) / 3;
		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
		float density = getResources().getDisplayMetrics().density;
		// 80 dp per row, converted to pixels with 0.5 added for rounding: 2 rows at density 2.0
		// give 320.5, stored as 320; zero items give height 0.
		layoutParams.height = (int) ((80 * row) * density + 0.5f);
		gridView.setLayoutParams(layoutParams);
	}

	/***
	 * 初始化列表的数据
	 * */
	public List<HashMap<String, Object>> getAdapaterList(Context context) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		Properties props = new Properties();
		InputStream in;

		try {
			in = context.getAssets().open("payment.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			String implInfo = props.getProperty("PaychannelImpl");
			JSONArray jsonArray = new JSONArray(implInfo);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(pay_name, json.getString("name"));
				// The icon name is resolved to a drawable id, which the SimpleAdapter binds to
				// pay_way_img.
				map.put(pay_icon, CusRes.getIns().getDrawableId(
						json.getString("icon")));
				map.put(pay_implActivity, json.getString("implActivity"));
				list.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing dialogs that are still showing keeps them from outliving this activity's
		// window.
		if (progDlg != null && progDlg.isShowing()) {
			progDlg.dismiss();
		}

		if (null != loadingDialog && this.loadingDialog.isShowing())
			this.loadingDialog.dismiss();
	}

	public void startGooglePay() {
		// This finishes the activity before it opens the first payment channel. In store mode it
		// runs straight after a successful price lookup, in place of a tap on the single pay button.
		// lstMap must hold at least one entry here.
		finish();
		if (canPay) {
			canPay = false;
			myHandler.sendEmptyMessageDelayed(1, 2000);
			HashMap<String, Object> map = lstMap.get(0);
			String targetName = String.valueOf(map.get(pay_implActivity));
			try {
				UQUtils.openActivity(this, Class.forName(targetName),
						new String[] { Constants.PAYINFOR,
								Constants.HTTP_SIGN_DATA }, new String[] {
								payInfo, signedData }, order);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			String note = CusRes.getInstance(getApplicationContext())
					.getResString("uq_txt_order_dealing");
			UQUtils.showNote(getApplicationContext(), note);
		}
	}

	class TaskPrice extends AsyncTask<String, Void, JSONObject> {

		/**
		 * Starts at -1, so setRatio derives the ratio from the first successful total.
		 */
		int conversionRatio = -1;

		@Override
		protected JSONObject doInBackground(String... params) {

			String currency = "";
			String amount = "";

			String url = Constants.URL_BASE_UPAY + Constants.getAmountAndCodeUrl;
			if (null != params) {
				currency = params[0];
				amount = params[1];
			}

			this.getRatio(currency);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Constants.HTTP_CURRENCY, currency);
			map.put(Constants.HTTP_BASE_AMOUNT, amount);
			return ConnectionNet.connectService(url, map,
					getApplicationContext());
		}

		/**
		 * Runs on the UI thread. A null result leads to a timeout note, any status but 200 leads
		 * to an init error note, and both close this screen through onBackPressed.
		 */
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (null != loadingDialog)
				loadingDialog.dismiss();
			if (null == result) {
				String infor = CusRes.getIns().getResString(
						"upay_sdk_txt_timeout");
				UQUtils.showNote(getApplicationContext(), infor);
				onBackPressed();
			} else {
				// optInt gives 0 when the status field is missing, which takes the error branch.
				int code = result.optInt(Constants.STATUSCODE);
				String infor = result.optString(Constants.STATURSINFOR);
				if (code == 200) {
					// The order matters. setRatio stores the virtual currency on order, initInfo
					// reads it, and in store mode startGooglePay then leaves this screen; otherwise
					// the grid stays for the user to choose.
					this.setRatio(infor);
					initInfo();
					if (storeIs) {
						startGooglePay();
					}
				} else {
					String inforMsg = CusRes.getIns().getResString(
							"upay_sdk_note_init_error");
					UQUtils.showNote(getApplicationContext(), inforMsg);
					onBackPressed();
				}
			}
		}

		/**
		 * 查询兑换比率
		 */
		public int getRatio(String currency) {
			// Any failure, including a null response, a zero baseAmount or a status other than
			// 200, returns -1.
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Constants.HTTP_CURRENCY, currency);
				String url = Constants.URL_BASE_UPAY + Constants.URL_QUERY_RATIO;
				JSONObject result = ConnectionNet.connectService(url,
						map, getApplicationContext());
				int code = result.optInt(Constants.STATUSCODE);
				String infor = result.optString(Constants.STATURSINFOR);
				if (code == 200) {
					JSONObject resultJson = new JSONObject(infor);
					int baseAmount = resultJson
							.optInt(Constants.HTTP_BASE_AMOUNT);
					int vcAmount = resultJson.optInt(Constants.HTTP_VCAMOUNT);
					// Integer division: a vcAmount of 100 over a baseAmount of 1 gives 100, and 10
					// over 3 gives 3.
					return vcAmount / baseAmount;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

		public void setRatio(String resultInfor) {
			try {
				String currency = UQUtils.getCurrency(getApplicationContext());
				int virtualCurrency;
				String virtualCurrencySt = "";
				double amount = order.getAmount();
				if (null != resultInfor) {
					JSONObject resultJson = new JSONObject(resultInfor);
					// The currency in the response replaces the local one for the ratio text.
					currency = resultJson.optString(Constants.HTTP_CURRENCY);
					virtualCurrencySt = resultJson
							.optString(Constants.HTTP_TOTAL);
					// A total that is missing or not an integer string ends in the handler below,
					// like invalid JSON, and leaves the virtual currency unset.
					virtualCurrency = Integer.valueOf(virtualCurrencySt);
					if (conversionRatio <= 0) {
						// Truncated ratio of total to order amount: a total of 500 for an amount
						// of 4.99 gives 100.2, stored as 100.
						conversionRatio = (int) (virtualCurrency / amount);
					}
				}

				// Ratios of 0 or 1 both show as one Ucoin; a ratio of 100 with USD gives
				// "1USD=100Ucoins".
				if (conversionRatio > 1) {
					CacheZone.conversionRatio = "1" + currency + "="
							+ conversionRatio + "Ucoins";
				} else {
					CacheZone.conversionRatio = "1" + currency + "="
							+ 1 + "Ucoin";
				}
				// Reached only after parsing succeeds; a failure above leaves the order's earlier
				// virtual currency in place for initInfo to read.
				order.setVirtualCurrency(virtualCurrencySt);

			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
