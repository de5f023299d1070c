/*
 * Hosts the game page in a WebView and links it to the SFOnline channel SDK. onCreate only
 * initializes the SDK, and its success callback loads the page when a network is available. The
 * first page finish then starts login, whose success calls the page's javacalljs_login. The page
 * calls back through the "androidJs" interface for payment, role data, logout and exit. Lifecycle
 * events are forwarded to SFOnlineHelper, and onPause persists the cache version map.
 */
package com.solberen.longchengsanguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solberen.longchengsanguo.data.PayData;
import com.solberen.longchengsanguo.data.RoleInfoData;
import com.solberen.longchengsanguo.data.RoleInfoPage;
import com.solberen.longchengsanguo.data.payResult;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.snowfish.cn.ganga.helper.SFPayResultExtendListener;

import org.json.JSONObject;

public class MyMainActivity extends Activity {
	private WebView myWebView = null;
	WebSettings webSettings = null;
	public Context context = null;
	/**
	 * Set just before each page load and cleared on the first onPageFinished, so login starts once
	 * per load rather than once per finished page.
	 */
	private boolean isLoading;
	/**
	 * Stays null until the page is loaded, which is why onPause checks it.
	 */
	CustomWebViewClient client = null;
	
	// 判断网络状况
	private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null result means there is no active network, and the method then returns false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
	// 网络不可用提示
	private void notNetWorkWindow() {
        // The only button closes the activity, because nothing else can proceed offline.
        new AlertDialog.Builder(this)  
        .setTitle("网络不可用？")     
        .setIcon(android.R.drawable.ic_dialog_info)       
        	.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
        		@Override  
        		public void onClick(DialogInterface dialog, int which) {  
        			finish();
        		}
        	}).show(); 
    }
	/**
	 * Reached from page script and from the back key. If the channel shows its own exit UI and the
	 * user confirms, the process is killed. Without a channel exiter, the game's own dialog is
	 * shown.
	 */
	@JavascriptInterface
	public void doExitSDK() {
		System.out.println("开始退出...");
		SFOnlineHelper.exit(MyMainActivity.this, new SFOnlineExitListener() {
	        @Override
	        public void onSDKExit(boolean isChannelExiter) {
	        	System.out.println("显示渠道退出框！");
	        	if(isChannelExiter){
					android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
					System.exit(0);   //返回值为0代表正常退出
				}
	        }
	        @Override
	        public void onNoExiterProvide() {
	        	System.out.println("显示游戏退出框！");
	        	showExitDialog();
	        }
	    });
	}
	@JavascriptInterface
	public void doLogoutSDK() {
		System.out.println("开始登出...");
		SFOnlineHelper.logout(MyMainActivity.this, "LoginOut");
	}
	@JavascriptInterface
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	@JavascriptInterface
	public void doPaySDK(String payDataString){
		try{
			System.out.println("开始充值..."+payDataString);
			if(payDataString!=null&&!"".equals(payDataString)){
				PayData payData=JSON.parseObject(payDataString, PayData.class);
				if(payData!=null){
					// Appending "" turns the id into a string. An empty player name falls back to
					// that id.
					String playerId=payData.getPlayer_id()+"";
					String playerName=payData.getPlayer_name();
					String serverId=payData.getServer_id();
					if(playerName==null||"".equals(playerName)){
						playerName=playerId;
					}
					String playerLevel=payData.getLevel()+"";
					SFOnlineHelper.setRoleData(MyMainActivity.this, playerId, playerName,playerLevel, serverId, serverId);
					String productName=payData.getProduct_name();
					int productNum=payData.getProduct_num();
					int price = payData.getMoney_num()*100;
					// Example: server "s1", player "42", type "gold", price 600 and item "7" give
					// "s1,42,gold,600,7".
					String partnerPriv = serverId + ","+ playerId + ","+payData.getProduct_type()+","+price+","+payData.getItem_id();
					SFOnlineHelper.setPayResultExtendListener(this, new SFPayResultExtendListener() {
						@Override
						public void onPayResponse(String productName, String productCode) {
							System.out.println("充值回调：---"+productName+"---"+productCode);
						}
					});
					SFOnlineHelper.pay(MyMainActivity.this, price, productName, productNum, partnerPriv, "", new SFOnlinePayResultListener() {
						@Override
						public void onSuccess(String orderNo) {
							System.out.println("充值成功..."+orderNo);
							payResult pResult=new payResult();
							pResult.setPay_result("1");
							pResult.setPay_result_reason(orderNo);
						}
						@Override
						public void onOderNo(String orderNo) {
							System.out.println("易接订单..."+orderNo);
						}
						@Override
						public void onFailed(String error) {
							System.out.println("充值失败..."+error);
							payResult pResult=new payResult();
							pResult.setPay_result("0");
							pResult.setPay_result_reason(error);
						}
					});
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@JavascriptInterface
	public void doSetRoleInfoSDK(String roleInfoString) {
		try{
			System.out.println("开始上传角色信息..."+roleInfoString);
			if(roleInfoString!=null&&!"".equals(roleInfoString)){
				RoleInfoPage roleInfoPage=JSON.parseObject(roleInfoString, RoleInfoPage.class);
				if(roleInfoPage!=null&&roleInfoPage.getUser()!=null&&Integer.valueOf(roleInfoPage.getCode())>=1){
					RoleInfoData userInfo=roleInfoPage.getUser();
					String playerId = userInfo.getPlayer_id();
					String playerName = userInfo.getNickname();
					if(playerName==null||"".equals(playerName)){
						playerName = playerId;
					}
					String roleCreateTime=userInfo.getTime();
					// A missing creation time becomes the current time in seconds, taken as the
					// first 10 digits of the 13-digit millisecond value. Otherwise dashes, colons
					// and spaces are removed, so "YYYY-MM-DD hh:mm:ss" becomes "YYYYMMDDhhmmss".
					if(roleCreateTime==null||"".equals(roleCreateTime)){
						roleCreateTime=System.currentTimeMillis()+"";
						roleCreateTime=roleCreateTime.substring(0, 10);
					}else{
						roleCreateTime=roleCreateTime.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
					}
					SFOnlineHelper.setRoleData(MyMainActivity.this, playerId, playerName,userInfo.getLevel(), userInfo.getServer_id(), userInfo.getServer_id());
					String levelupTime=System.currentTimeMillis()+"";
					levelupTime=levelupTime.substring(0, 10);
					// Uses org.json's JSONObject, not the fastjson one used for parsing. The
					// server id fills both zoneId and zoneName.
					JSONObject jsono=new JSONObject();
					jsono.put("zoneId", userInfo.getServer_id());
					jsono.put("zoneName", userInfo.getServer_id());
					jsono.put("roleId", playerId);
					jsono.put("roleName", playerName);
					jsono.put("roleLevel", userInfo.getLevel());
					jsono.put("balance","0");
					jsono.put("vip", userInfo.getVia());
					jsono.put("partyName", "无帮派");
					jsono.put("roleCTime", roleCreateTime);
					jsono.put("roleLevelMTime", levelupTime);
					// An empty nickname is treated as a new role, so "createrole" is sent before
					// "enterServer".
					if(userInfo.getNickname()==null||"".equals(userInfo.getNickname())){
						SFOnlineHelper.setData(MyMainActivity.this, "createrole", jsono.toString());
						System.out.println("玩家创建角色信息上传...");
					}
					SFOnlineHelper.setData(MyMainActivity.this, "enterServer", jsono.toString());
					System.out.println("进入游戏角色信息上传...");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * "确定" finishes the activity, and "返回" just dismisses the dialog.
	 */
	public void showExitDialog() {
		new AlertDialog.Builder(this)  
			.setTitle("确认退出游戏吗？")     
			.setIcon(android.R.drawable.ic_dialog_info)       
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					finish();
				}
			})
			.setNegativeButton("返回", new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {
						
				}
			}).show();
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SFOnlineHelper.onConfigurationChanged(MyMainActivity.this, newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context=MyMainActivity.this;
		myWebView = findViewById(R.id.myWebView);
		onInitSDK();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(MyMainActivity.this);
	}

	/**
	 * On "success" the main page is loaded. "fail" is only logged and leaves the WebView empty,
	 * and any other status is ignored.
	 */
	public void onInitSDK() {
		System.out.println("开始初始化易接SDK...");
		SFOnlineHelper.onCreate(MyMainActivity.this, new SFOnlineInitListener() {
			@Override
			public void onResponse(String status, String message) {
				if (status.equalsIgnoreCase("success")) {
					System.out.println("初始化易接SDK成功...");
					onLoadMainPage();
				} else if (status.equalsIgnoreCase("fail")) {
					System.out.println("初始化易接sdk失败..." + message);
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through the SDK exit flow and is consumed; other keys keep default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			doExitSDK();
			break;
		default:
			return super.onKeyDown(keyCode, event);
	
		}
		return false;
	}
	
	/**
	 * Runs after SDK init and again after each logout. Every call reapplies the settings and
	 * builds a new CustomWebViewClient, which rereads vsn.json from disk.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void onLoadMainPage() {
		// 判断网络状态
		if (!isNetworkConnected(context)) {
			notNetWorkWindow();
		} else {
			WebSettings webSettings = myWebView.getSettings();
			webSettings.setDomStorageEnabled(true);
			// 如果需要 JS 交互，则本选项需要使能为 true
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
			// 允许 JS 自动打开窗口
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			// Exposes this activity's @JavascriptInterface methods to page script as androidJs.
			myWebView.addJavascriptInterface(context, "androidJs");
			isLoading=true;
			// The domain given here decides which requests the client may answer from its cache.
			client = new CustomWebViewClient(context, "http://t.game-host.example") {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// 首次加载完成后进行登录
					if(isLoading){
						isLoading=false;
						onLoginSDK();
					}
				}
			};
			myWebView.setWebViewClient(client);
			// Shows JavaScript alerts as a native dialog that cannot be cancelled, so the script
			// stays paused until OK calls confirm.
			myWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MyMainActivity.this);
					builder.setTitle("Alert");
					builder.setMessage(message);
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
					builder.setCancelable(false);
					builder.create().show();
					return true;
				}
			});
			myWebView.loadUrl("http://t.game-host.example/index3.php");
		}
	}
	
	@JavascriptInterface
	public void onLoginSDK() {
		System.out.println("开始登录..."+isLoading);
		// 注册监听
		SFOnlineHelper.setLoginListener(MyMainActivity.this,new SFOnlineLoginListener() {
			@Override
			public void onLoginSuccess(SFOnlineUser user, Object customParams) {
				System.out.println("登录成功调用js...");
				// Joins the channel id, user name and channel user id with underscores.
				String callMessage=user.getChannelId()+"_"+user.getUserName()+"_"+user.getChannelUserId();
				System.out.println(callMessage);
				// Backslashes are escaped before single quotes so the message stays inside the
				// single-quoted JavaScript string. Reversing the order would double the
				// backslashes added for the quotes.
				String jsMessage=callMessage.replace("\\", "\\\\").replace("'", "\\'");
				myWebView.loadUrl("javascript:javacalljs_login('"+jsMessage+"','123456')");
			}

			@Override
			public void onLoginFailed(String reason, Object customParams) {// 登录失败
				System.out.println("客户端登录失败..."+customParams+"...失败原因："+reason);
				onLoginSDK();
			}

			@Override
			public void onLogout(Object customParams) {
				System.out.println("客户端注销登录..."+customParams.toString());
				onLoadMainPage();
			}
		});
		// 进行登录
		SFOnlineHelper.login(MyMainActivity.this, "Login");
	}
	@Override
	public void onPause() {
		// Saving here lets versions downloaded this session survive if the process is later
		// killed.
		if (client != null) {
			client.saveVsn();
		}
		super.onPause();
		SFOnlineHelper.onPause(MyMainActivity.this);
	}
	@Override
	public void onRestart() {
		super.onRestart();
		SFOnlineHelper.onRestart(MyMainActivity.this);
	}
	@Override
	public void onResume() {
		super.onResume();
		SFOnlineHelper.onResume(MyMainActivity.this);
	}
}
