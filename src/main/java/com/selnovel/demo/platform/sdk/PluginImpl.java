/*
 * Implements the platform plugin that the client calls like a native Android game interface, and
 * lets a tester drive its results by hand. init has the tester pick success or failure from a
 * list. login creates or reuses a random user id stored on the device, and pay fetches an order id
 * over HTTP before showing a local pay view. Every outcome goes back to the client through
 * PlatformCallback. Most game and lifecycle hooks also send a stats event through
 * AthenaSDK.invokeBool, and all of them rely on the static activity set by init or setActivity, so
 * one of those must run first.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.selnovel.bcore.platform.PlatformCallback;
import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformTmp;
import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.selnovel.bcore.platform.internal.PlatformHttp;
import com.selnovel.bcore.platform.internal.callback.IOrderCallback;
import com.selnovel.bcore.platform.internal.data.GameParams;
import com.selnovel.demo.platform.sdk.utils.ListUtil;
import com.selnovel.demo.platform.sdk.utils.ToastUtils;
import com.selnovel.framework.ErrorCode;
import com.selnovel.openapi.AthenaSDK;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.crypt.Base64;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * SDK平台接口实现类，客户端将以原生Android游戏接口方式调用相关接口
 */
public class PluginImpl extends PlatformTmp {

	private static final String JAR_NAME = "com.selnovel.demo.platform.sdk.PluginImpl";
	private static final String LOGIN_KEY = "testsinlelogin";
	private static final String LOGIN_PREFERENCES_NAME = "test_sinlelogin";
	/**
	 * Singleton holder, filled lazily by getInstance on its first call and reused afterwards.
	 */
	private static PluginImpl instance = null;
	/**
	 * Shared by every method for toasts, dialogs, the list chooser and SharedPreferences; only
	 * init and setActivity assign it.
	 */
	private static Activity activity = null;
	/**
	 * Becomes true only in loginVerify, and nothing in this class sets it back to false, so
	 * checkGameData validates game data for the rest of the process once any login has succeeded.
	 */
	private static boolean isLogin = false;
	private static String TAG = PluginImpl.class.getSimpleName();//用于标记本地log

	/**
	 * 子类构造函数
	 */
	public PluginImpl() {
		super();
	}

	/**
	 * SharedPreferences file and key under which localLogin keeps the generated user id, so the
	 * same id is reused on later logins.
	 */
	private String preName = "athena_mubao";
	private String preKey = "athena_mubao_key";
	/**
	 * Sent as event_label with every stats report built in this class.
	 */
	private String eventLabel = "SuperSDK_Mubao";
	/**
	 * Instance flag written on the UI thread by init's callback; localLogin refuses to log in
	 * while it is false.
	 */
	private boolean isInited = false;
	private String statUrl = "http://stats.example/Home/MuBao/insertinfo";

	/**
	 * 拼接成返回客户端需要的json格式的充值参数
	 *
	 * @param orderId
	 *            sdk创建的订单id
	 * @param realFee
	 *            充值实际金额
	 * @param productId
	 *            商品id
	 * @return 格式化后的充值参数
	 */
	public static final String PayParam(String orderId,String realFee, String productId) {

		// Null arguments become "" so all three keys are always present.
		JSONObject payParam = new JSONObject();
		try {
			payParam.put("orderId", orderId == null ? "" : orderId);
			payParam.put("productId", productId == null ? "" : productId);
			payParam.put("amount", realFee == null ? "" : realFee);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// For orderId "A1", realFee "6.0" and productId "p1", the result is a JSON object whose
		// orderId, productId and amount values are all strings.
		return payParam.toString();
	}

	/**
	 * 解析游戏数据并判断是否输入
	 * 
	 * @param gameData
	 *            游戏数据
	 * @return 空字符串为数据完整，否则返回缺失数据的说明
	 */
	private String checkGameData(GameParams gameData) {
		// An empty result means the data passed; callers such as openHomePage treat any non-empty
		// text as failure.
		String checkResult = "";
		// Before any login, every check passes, so a null or incomplete gameData is accepted.
		if (!isLogin) {
			checkResult = "";
		} else {
			if (gameData == null) {
				checkResult = checkResult + "gameData is null";
			} else {
				// Each missing field appends its own message with no separator. If roleId and
				// serverId are both empty, the two messages come back joined end to end.
				if (gameData.getAccountId() == null
						|| gameData.getAccountId().equals("")) {
					checkResult = checkResult
							+ "gameData.getAccountId()==null || gameData.getAccountId().equals(\"\")";
				}

				if (gameData.getRoleId() == null
						|| gameData.getRoleId().equals("")) {
					checkResult = checkResult
							+ "gameData.getRoleId()==null || gameData.getRoleId().equals(\"\")";
				}

				if (gameData.getServerId() == null
						|| gameData.getServerId().equals("")) {
					checkResult = checkResult
							+ "gameData.getServerId()==null || gameData.getServerId().equals(\"\")";
				}

				// The toast is shown whenever the checks ran, even when checkResult is empty.
				Toast.makeText(activity, "checkGameData: checkResult="+ checkResult,Toast.LENGTH_LONG).show();
				BCoreLog.d("checkGameData: checkResult="+checkResult);
			}

		}
		return checkResult;
	}

	// 统计方法传递extra数据
	private String getExtra() {
		// Returns a JSON string for the "extra" field of every stats report.
		Map<String, String> userData = PlatformData.getInstance().getStatsData();

		//获取加载第三方数据统计sdk需要的手机信息
		String buildInfo = AnalysisSDK.getInstance().getDeviceInfo(activity);
		com.elvano.android.framework.json.JSONObject extraJson;
		// When the device info is blank, it starts from an empty object instead of parsing it.
		if (TextUtils.isEmpty(buildInfo)) {
			extraJson = new com.elvano.android.framework.json.JSONObject();
		} else {
			extraJson = JsonUtils.parseObject(buildInfo);
		}

		//这里将sdk传递过来的统计数据添加到json对象中
		for (Map.Entry<String, String> entry : userData.entrySet()) {
			extraJson.put(entry.getKey(),entry.getValue());
		}

		return extraJson.toJSONString();
	}

	/**
	 * 返回单例
	 * 
	 * @return 单例
	 */
	public static PluginImpl getInstance() {

		// Creates the instance on the first call; later calls return the same object.
		if (instance == null) {
			instance = new PluginImpl();
		}

		return instance;
	}

	/**
	 * 获取ticket接口
	 * @param userId
	 *            用户ID
	 * @return OSDKticket
	 */
	private static String getTicket(String userId) {
		// Returns the ticket as JSON text; loginVerify Base64-encodes it as osdk_ticket.
		JSONObject ticket = new JSONObject();
		try {
			// The appended "" turns the config value into a string, with "" when osdk_game_id is
			// not configured.
			ticket.put("osdk_game_id", ConfigHandler.getInstance().getConfigInfo("osdk_game_id", "") + "");
			ticket.put("user_id", userId);
			ticket.put("login_sdk_name", "SingleElvaNoSingle");
			ticket.put("channel_id", "");
			ticket.put("extend", "");
			ticket.put("account_system_id", "0060000");
			// The OSDK user id is the fixed prefix joined to the local id; userId "abc" gives
			// "0060000_abc".
			ticket.put("osdk_user_id", "0060000_" + userId);
			ticket.put("ip", "");
			// The time is in milliseconds here, unlike the seconds sent as props_time in localPay.
			ticket.put("time", System.currentTimeMillis());
			ticket.put("sign", "");
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return ticket.toString();


	}

	private static JSONObject getUserInfo(String userId) {

		JSONObject userInfo = new JSONObject();

		try {

			// Uses the same login_sdk_name as the ticket, so both parts of the login result name
			// the same login source.
			userInfo.put("login_sdk_name", "SingleElvaNoSingle");
			userInfo.put("user_id", userId);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return userInfo;
	}

	/**
	 *
	 * 初始化sdk
	 *
	 * @param initCallBack
	 *            初始化完成后的回调
	 */
	private void initSdk(final localInitCallBack initCallBack) {
		// Does not initialise anything by itself: it shows a list and reports the tester's pick
		// through initCallBack, so the result arrives asynchronously after this method returns.
		BCoreLog.d("initSdk start");

		List<String> items = new ArrayList<>();
		items.add("成功");
		items.add("失败");
		ListUtil.show(activity, "选择返回初始化成功还是失败",items, new ListUtil.onItemsListener() {
			@Override
			public void onClick(String msg) {
				// Only the two listed items call back. Any other msg leaves init without a result.
				if(msg.equals("成功")){
					initCallBack.onFinished(true);
				}else if(msg.equals("失败")){
					initCallBack.onFinished(false);

				}
			}
		});

		BCoreLog.d("initSdk call sdk init");
	}

	/**
	 *
	 * 本地登录
	 *
	 *
	 */
	private void localLogin() {

		BCoreLog.d("localLogin start");

		// The isInited flag comes from the success branch in init. Logging in before that, or
		// after a failed init, reports code -10310 and stops.
		if(!isInited){
			BCoreLog.d("localLogin init failed");
			PlatformCallback.getInstance().loginResult("登录检测到初始化未成功","", -10310);
			return;
		}

		BCoreLog.d("localLogin begin");

		boolean isDebug = "0".equals(ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0"));

		BCoreLog.d("isDebug: " + isDebug);

		// The id is read from preName/preKey. On the first login it is an MD5 of the current time
		// plus a random UUID, written back with commit so that later logins find the same id.
		SharedPreferences preference = activity.getSharedPreferences(preName, 0);
		String userId = preference.getString(preKey, "");
		if(TextUtils.isEmpty(userId)){
			userId = Md5.getMD5(System.currentTimeMillis() + UUID.randomUUID().toString());
			preference.edit().putString(preKey, userId).commit();
		}

		if (userId != null) {
			// loginVerify delivers the login result synchronously. The toast below appears after
			// that callback has already fired.
			loginVerify(userId);
		} else {
			PlatformCallback.getInstance().loginResult("userid为空！", "", ErrorCode.LOGIN_FAILED);
		}

		Toast.makeText(activity, "login end " + "userid："
				+ userId,Toast.LENGTH_LONG).show();
		BCoreLog.d("end");

	}

	/**
	 * 
	 * 本地支付代码段
	 *
	 *
	 * @param realFee
	 *            充值实际金额
	 * @param productId
	 *            商品id
	 */
	private void localPay(final float realFee, String productId, String productName,
						  String productDesc, String pointRate, String pointName,
						  String orderTitle, String customData) {
		// Sends the pay stats event, then asks the server for an order id. The pay view opens only
		// inside that asynchronous callback, so payResult always arrives after this method
		// returns.
		BCoreLog.d("localPay start");

		GameParams gameParam = PlatformData.getInstance().getGameData();
		// gameParam is read without a null check here. Every stats block below follows the same
		// pattern: server name, with "" when null, then role create time, default "".
		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");

		//统计sdk支付接口被调用
		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_pay");
		// The desc joins server name, role create time and a label with "&". Server "S1" and
		// create time "123" give "S1&123&" followed by the label.
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包支付接口");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);


		final String accountId = gameParam.getAccountId();
		String serverId = gameParam.getServerId();
		String roleId = gameParam.getRoleId();
		String roleName = gameParam.getRoleName();
		// props_time is in seconds, computed as milliseconds divided by 1000.
		String props_time = String.valueOf(System.currentTimeMillis() / 1000);
		String device_id = DeviceUtil.getDeviceId(activity);
		String paymentSdkId = "0010000";

		// The order request carries the fee, account, server, role, device id and customData from
		// the game data read above.
		BCoreLog.d("localPay call getOrderId start");
		//请求下单接口，获取订单号
		PlatformHttp.getOrderId(realFee, accountId, paymentSdkId, serverId,
				device_id, productId, productName, roleId, props_time,
				customData, new IOrderCallback() {

					@Override
					public void onFinish(int status, String msg,
										 final String orderId) {
						// With no order id, the tester always sees a toast. Outside pure single
						// mode the payment fails right away with PAY_FAILED.
						if (TextUtils.isEmpty(orderId)) {
							Toast.makeText(activity,"orderId为空！ ",Toast.LENGTH_LONG).show();
							// In pure single mode it does not return, so the pay view still opens
							// with the empty orderId.
							if (!PlatformHandler.getInstance().isPureSingle()) {
								PlatformCallback.getInstance().payResult("支付失败",
										ErrorCode.PAY_FAILED);
								return;
							}
						}

						// The debug flag is true when sp_url_type is "0" or unset, and it is
						// passed on to the pay view.
						boolean isDebug = "0".equals(ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0"));

						// The pay view result decides the client callback: SUCCESS sends the
						// PayParam JSON and any other status sends PAY_FAILED.
						PlugPay.getInstance().showPayView(activity, isDebug, realFee, orderId, productId,
								productName, productDesc, pointRate, pointName, orderTitle, customData, new IPlugPayCallBack(){

									@Override
									public void onFinish(int status, String msg) {

										// realFee + "" formats the float, so 6 arrives as amount
										// "6.0".
										if(status == ErrorCode.SUCCESS){

											// 通知客户端的充值结果是成功的
											PlatformCallback
													.getInstance()
													.payResult(
															PayParam(orderId,
																	realFee + "",
																	productId),
															ErrorCode.SUCCESS);
										}else{

											PlatformCallback
													.getInstance()
													.payResult("支付失败",
															ErrorCode.PAY_FAILED);
										}
									}
								});


					}
				});

		BCoreLog.d("localPay call getOrderId end");

		BCoreLog.d("localPay end");

	}

	/**
	 * 本地登录结果处理，组装登录结果并回调客户端
	 *
	 * @param userId
	 *            用户id
	 */
	public static void loginVerify(String userId) {
		// Static so that login can finish without the instance; it builds the JSON the client
		// receives as the login result.
		boolean isPureSingle = PlatformHandler.getInstance().isPureSingle();

		JSONObject resultData = new JSONObject();
		// Pure single mode returns only status and user_id. Otherwise the result adds data,
		// userinfo, a Base64 osdk_ticket and msg.
		if (isPureSingle) {
			try {
				resultData.put("status", 1);
				resultData.put("user_id", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				resultData.put("status", 1);
				resultData.put("data", "");
				resultData.put("userinfo", getUserInfo(userId));
				resultData.put("osdk_ticket", Base64.encode(getTicket(userId).getBytes()));

				resultData.put("msg", "登录成功");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Set before the callback, so game data checks triggered from the client's login handler
		// already apply.
		isLogin = true;
		PlatformCallback.getInstance().loginResult(resultData.toString(),
				userId, ErrorCode.SUCCESS);// 这个id是最初始的用户id

	}

	// 生命周期 Start

	/**
	 * application的onCreate方法实现，客户端会根据约定的方式自动调用
	 *
	 * @param application
	 *            sdk application的引用
	 */
	@Override
	public void appOnCreate(Context application) {

		BCoreLog.e("appOnCreate: 调用到了");
	}

	/**
	 * attachBaseContext方法实现，客户端会根据约定的方式自动调用
	 *
	 * @param app
	 *            Application 引用
	 * @param baseContext
	 *            Context 引用
	 */
	@Override
	public void attachBaseContext(Application app, Context baseContext) {

		BCoreLog.e("attachBaseContext: 调用到了");
	}

	/**
	 * 获取应用内类型， 为了一些sdk存在应用外页面，所以需要返回值来判断应该用什么退出页面
	 */
	@Override
	public int getLogoutType() {
		//这里根据特征，表示退出界面的方式，客户端基于自己的需求进行适配开发
		return PlatformConst.LOGOUT_TYPE_NOT_DIALOG;
	}

	/**
	 * 提示框，用弹出个提示框来确定是否真要退出游戏
	 */
	protected void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(android.content.DialogInterface dialog,
							int which) {

					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(android.content.DialogInterface dialog,
							int which) {

					}
				});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		AlertDialog dialog = builder.create();

		dialog.show();

	}

	/**
	 * 退出游戏
	 *
	 */
	@Override
	public void exit() {

		BCoreLog.d("exit start");

		GameParams gameParam = PlatformData.getInstance().getGameData();
		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_exit");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包退出接口");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		// Reports that the platform has its own exit page, so the plugin does not close anything
		// itself.
		PlatformCallback.getInstance().exitResult("该平台有退出页，不退出",PlatformConst.EXIT_NOT_DIALOG);

		BCoreLog.d("exit end");
	}

	/**
	 * 接入平台初始化工作
	 */
	@Override
	public void init(Activity activity, boolean isCallBack) {
		// Stores the activity before anything else, because the stats extra, the toast and the
		// chooser all use it.
		BCoreLog.d("init start");
		PluginImpl.activity = activity;

		BCoreLog.d("init call initSdk hasCallBack:" + isCallBack);
		Map<String, String> config  = new HashMap<>();
		config.put("key", "osdk_game_id");

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_init");
		params.put("desc", "&&母包初始化");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		// A toast on a thread without a Looper throws. In that case a hint is posted through
		// runOnUiThread instead.
		try {
			Toast.makeText(PluginImpl.activity,"init begin",Toast.LENGTH_LONG).show();
		}catch(Exception e){
			PluginImpl.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PluginImpl.activity,"please call init in onCreate in launch Activity",Toast.LENGTH_LONG).show();
				}
			});
		}

		// The chooser is shown on the UI thread. Its answer is posted again to the UI thread,
		// where isInited is set and initResult is sent, with code -10300 on failure.
		PluginImpl.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initSdk(new localInitCallBack() {
					@Override
					public void onFinished(final boolean success) {

						PluginImpl.activity
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {

										if(success){
											BCoreLog.d("init success");
											PluginImpl.this.isInited = true;
											PlatformCallback.getInstance().initResult("初始化成功", ErrorCode.SUCCESS);
										}else{
											BCoreLog.d("init failed");
											PluginImpl.this.isInited = false;
											PlatformCallback.getInstance().initResult("初始化失败", -10300);

										}
										BCoreLog.d("init end");
									}
								});
					}
				});
			}
		});


	}

	/**
	 * 登录接口，上报统计后执行本地登录
	 *
	 */

	@Override
	public void login() {

		BCoreLog.d("loginMode start");

		GameParams gameParam = PlatformData.getInstance().getGameData();
		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");


		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_login");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包登录接口");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		// The login stats report is sent first, even when localLogin then fails on the isInited
		// check.
		localLogin();

	}

	/**
	 * 游戏登出接口
	 *
	 */
	@Override
	public void logout() {
		GameParams gameParam = PlatformData.getInstance().getGameData();
		String game_params_serverName = "";
		String game_params_roleCreateTime = "";
		// logoutResult is sent before any game data is read. A null gameParam then leaves both
		// desc fields empty, giving "&&" before the label.
		PlatformCallback.getInstance().logoutResult("logout cancle", ErrorCode.SUCCESS, PlatformConst.LOGOUT_NOT_LOGIN);

		if (gameParam != null) {
			game_params_serverName = (gameParam.getServerName() == null ? ""
					: gameParam.getServerName());
			game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");
		}

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_logout");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包注销接口");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		BCoreLog.d("logout end");

	}

	/*
	 * 游戏支付接口，需要返回支付结果和订单信息。
	 */
	@Override
	public void pay(float realFee, String productId,
					String productName, String productDesc, String pointRate,
					String pointName, String orderTitle, String customData) {
		BCoreLog.d("pay start");
		// Amounts of 1000 or more only get a toast, and the client receives no payResult. So
		// 999.99 proceeds and 1000.0 stops here.
		if (realFee >= 1000.00f) {

			ToastUtils.show(this.activity,"母包测试充值金额不能>=1000，请重新输入金额");
			return;
		}

		localPay(realFee, productId, productName, productDesc, pointRate, pointName, orderTitle, customData);

		BCoreLog.d("pay end");

	}

	/**
	 * 子类设置Activity
	 */
	@Override
	public void setActivity(Activity activity) {
		BCoreLog.d("setActivity start");
		// Replaces the shared activity used by all later toasts and preference reads.
		PluginImpl.activity = activity;
		BCoreLog.d("setActivity end");
	}

	/**
	 * 进入登录界面，一般指sdk应用内的单独登录界面接口
	 */
	@Override
	public void openLoginPage() {
		BCoreLog.d("onEnterLoginView start");

		// Has no game data to add, so desc starts with "&&".
		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_enterLoginView");
		params.put("desc", "&&母包打开游戏登录页面接口");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		BCoreLog.d("onEnterLoginView end");
	}

	/**
	 * 打开主页面sdk实现方法
	 * 用于游戏界面->sdk内部界面连接接口，例如：用户中心、客服中心（浮标页面）
	 * 
	 */

	@Override
	public void openHomePage() {
		BCoreLog.d("onOpenMainPage start");

		GameParams gameParam = PlatformData.getInstance().getGameData();
		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_openMainPage");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包打开游戏主页面接口");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		// The stats event is sent before the check. Missing fields after login only add a toast
		// and an early return.
		String checkResult = checkGameData(gameParam);

		if (!checkResult.equals("")) {
			Toast.makeText(activity, "onOpenMainPage接口调用失败" + checkResult,
					Toast.LENGTH_SHORT).show();
			return;
		}

		BCoreLog.d("onOpenMainPage end");

	}

	/**
	 *
	 * 创建角色接口
	 *
	 */
	@Override
	public void onCreateRole() {

		GameParams gameParam = PlatformData.getInstance().getGameData();
		// The check result is not used. The success toast and the stats report follow either way.
		checkGameData(gameParam);
		Toast.makeText(activity, "onCreatRole 接口调用成功",
				Toast.LENGTH_LONG).show();

		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_creatRole");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包创建角色接口");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		BCoreLog.d("onCreatRole end");
	}

	@Override
	public void onEnterGame() {
		BCoreLog.d("onEnterGame start");

		GameParams gameParam = PlatformData.getInstance().getGameData();
		// As in onCreateRole, a failed check only shows its own toast, and the report still goes
		// out.
		checkGameData(gameParam);
		Toast.makeText(activity, "onEnterGame接口调用成功", Toast.LENGTH_SHORT)
				.show();

		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_enterGame");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包进入游戏接口");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		BCoreLog.d("onEnterGame end");
	}

	@Override
	public void onExitGame() {
		// Shows a toast, then sends the exitGame stats event built from the current game data.
		Toast.makeText(activity, "onExitGame 接口调用成功", Toast.LENGTH_LONG)
				.show();

		GameParams gameParam = PlatformData.getInstance().getGameData();

		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_exitGame");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime+ "&母包退出游戏接口");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		BCoreLog.d("onExitGame end");
	}

	/**
	 *
	 * 角色升级接口
	 * 
	 */
	@Override
	public void onLevelUp() {
		GameParams gameParam = PlatformData.getInstance().getGameData();
		// Reports the level-up event using the same server name and create time desc as the other
		// hooks.
		Toast.makeText(activity, "onLevelUp 接口调用成功", Toast.LENGTH_LONG).show();

		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_levelUp");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime+ "&母包角色升级接口");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		BCoreLog.d("onLevelUp end");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		Toast.makeText(activity, "onActivityResult 接口调用成功", Toast.LENGTH_LONG)
			.show();


		BCoreLog.d("onActivityResult start");
		GameParams gameParams = PlatformData.getInstance().getGameData();


		if (gameParams != null) {

			if (gameParams.getServerName() != null)
				gameParams.getServerName();
			if (gameParams.getRoleLevel() != null)
				gameParams.getRoleLevel();

		}

		// The desc is built the same way as in the other lifecycle reports, with "&" between its
		// parts.
		String game_params_serverName = gameParams.getServerName() == null ? ""
				: gameParams.getServerName();
		String game_params_roleCreateTime = gameParams.getData("roleCreateTime", "");
		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onActivityResult");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime
				+ "&母包生命周期（onActivityResult）");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);


	}

	/**
	 * 配置变化生命周期
	 * 
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Sends a fixed desc with no game data, so no GameParams lookup is needed.
		BCoreLog.d("onConfigurationChanged end");
		
		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onConfigurationChanged");
		params.put("desc", "&&目标生命周期（onConfigurationChanged）");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

	}

	@Override
	public void onPause() {

		BCoreLog.d("onPauseGame start");
		Toast.makeText(activity, "onPauseGame接口调用成功", Toast.LENGTH_SHORT)
				.show();

		GameParams gameParam = PlatformData.getInstance().getGameData();
		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onPauseGame");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包生命周期（onPause）");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);


		BCoreLog.d("onPauseGame end");

	}

	@Override
	// 游戏点击暂停接口调用
	public void onPlayingPause() {
		// Only shows a toast; no stats event is sent for this hook.
		Toast.makeText(activity, "onClickPauseGame接口调用成功", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	// 重启游戏接口调用
	public void onRestart() {
		Toast.makeText(activity, "onRestartGame接口调用成功", Toast.LENGTH_SHORT)
				.show();

		// Like onConfigurationChanged, it sends a fixed "&&" desc without reading game data.
		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onRestartGame");
		params.put("desc", "&&母包生命周期（onRestart）");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

	}

	@Override
	public void onResume() {

		BCoreLog.d("onResumeGame start");
		Toast.makeText(activity, "onResumeGame接口调用成功", Toast.LENGTH_SHORT)
				.show();

		GameParams gameParam = PlatformData.getInstance().getGameData();
		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());

		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onResumeGame");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包生命周期（onResume）");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		BCoreLog.d("onResumeGame end");

	}

	@Override
	public void onStart() {
		Toast.makeText(activity, "onStartGame接口调用成功", Toast.LENGTH_SHORT)
				.show();

		GameParams gameParam = PlatformData.getInstance().getGameData();
		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");
		
		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onStartGame");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包生命周期（onStart）");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);
	}

	@Override
	public void onStop() {
		Toast.makeText(activity, "onStopGame接口调用成功", Toast.LENGTH_SHORT)
				.show();

		GameParams gameParam = PlatformData.getInstance().getGameData();
		String game_params_serverName = (gameParam.getServerName() == null ? ""
				: gameParam.getServerName());
		String game_params_roleCreateTime = gameParam.getData("roleCreateTime", "");

		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onStopGame");
		params.put("desc", game_params_serverName + "&"
				+ game_params_roleCreateTime + "&母包生命周期（onStop）");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);
	}

	/**
	 * 内存不足生命周期
	 * 
	 */
	@Override
	public void onLowMemory() {

		// Only logs; no stats report is sent for low memory.
		BCoreLog.d("onLowMemory end");

	}

	/**
	 * 它用来得到来自系统或者其它应用的消息。
	 * 
	 */
	@Override
	public void onNewIntent(Intent intent) {

		BCoreLog.d("onConfigurationChanged start");

		// Reports the new intent with a fixed desc; the intent itself is not read.
		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onNewIntent");
		params.put("desc", "&&母包生命周期（onNewIntent）");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

	}

	@Override
	public void onDestroy() {
		Toast.makeText(activity, "onDestroy ", Toast.LENGTH_LONG).show();

		BCoreLog.d("onDestroy start");


		Map<String, Object> params = new HashMap<>();
		params.put("event_label", eventLabel);
		params.put("event_id", "mubao_onDestory");
		params.put("desc", "&&母包生命周期（onDestroy）");
		params.put("extra", getExtra());
		AthenaSDK.invokeBool("stats","report",params);

		BCoreLog.d("onDestroy end");

		try{
			// Blocks the calling thread for three seconds after the destroy report has been handed
			// off.
			Thread.sleep(3000);
		}catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	// 生命周期 end

	/**
	 * 测试用的扩展调用接口，通过extraResult回调结果
	 * 
	 */
	public String mubaoTest(Map<String,Object> parameters){

		// Answers in two ways: extraResult receives {"haha":"xixi"} tagged "mubaoTest", and the
		// caller receives a fixed string.
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("haha", "xixi");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BCoreLog.e("mubaoTest: " + parameters);
		PlatformCallback.getInstance().extraResult("mubaoTest", ErrorCode.SUCCESS, "描述信息", resultJson);
		return "这是实现层回调";
	}



	/**
	 * 接口调用
	 *
	 *
	 * @param functionName
	 *            功能key
	 * @param functionParam
	 *            功能key对应的参数
	 */
	@Override
	public void otherFunction(String functionName, String functionParam){

		// Every function name gets SUCCESS, echoing the parameter back as "functionParam=" plus
		// its value, so "x" returns "functionParam=x".
		BCoreLog.d("callOtherFunction start "
				+ "functionName=" + functionName + " ,functionParam="
				+ functionParam);


		// 回传结果给客户端
		PlatformCallback.getInstance().otherFunctionResult(functionName,"functionParam=" + functionParam, ErrorCode.SUCCESS);
		BCoreLog.d("callOtherFunction end");
	}

	/**
	 * One-shot result of initSdk, called at most once per chooser pick with true for 成功 and false
	 * for 失败.
	 */
	private interface localInitCallBack{
		public void onFinished(boolean success);
	}
}
