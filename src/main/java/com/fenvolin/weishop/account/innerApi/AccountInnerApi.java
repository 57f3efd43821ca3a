/*
 * Finishes a login: it saves the session, tells the push service and analytics about the user,
 * then asks the shop service whether the account has a shop and opens the matching page.
 * completeLogin runs initAccountContext before routeAfterLogin, so the session is saved before the
 * shop check starts. Every routing outcome reports completion by calling the caller's onTaskFinish
 * from the opened page's or route's callback, never directly.
 */
package com.fenvolin.weishop.account.innerApi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.lib.router.KDRouter;
import com.fenvolin.lib.router.RouteIntent;
import com.fenvolin.lib.router.callback.IRouteResultCallback;
import com.fenvolin.lib.router.callback.RouteCallbackWrapper;
import com.fenvolin.weishop.account.R;
import com.fenvolin.weishop.account.helper.AccountSession;
import com.fenvolin.weishop.analytics.util.UTWrapper;
import com.fenvolin.weishop.base.util.LogModule;
import com.fenvolin.weishop.base.util.SendStatisticsLog;
import com.fenvolin.weishop.base.util.WDBusinessUtils;
import com.fenvolin.weishop.boostbus.api.IBoostbusService;
import com.fenvolin.weishop.framework.SharedStorage;
import com.fenvolin.weishop.network.Callback;
import com.fenvolin.weishop.network.api.IRequestError;
import com.fenvolin.weishop.shop.management.api.IShopManagerService;
import com.jalnelix.android.lib.wdaccount.core.model.ACLoginInfo;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.qualator.framework.Framework;

import org.json.JSONObject;

public class AccountInnerApi {
	/**
	 * 登陆成功后调用，初始化上下文
	 * @param callback
	 * @param isFirstLogin
	 */
	public void completeLogin(ACMasterMsgCallback callback, boolean isFirstLogin) {
		// Passes false for selectedShop, so the shop is not marked selected here; routeAfterLogin
		// marks it later, and only when is_shop is "1" and the user type is 5.
		initAccountContext(isFirstLogin, false);
		String[] placeHolders = { "登录" };
		SendStatisticsLog.sendClickLog(LogModule.AD, true, true,
				R.string.flurry_101849, null, null, placeHolders);
		routeAfterLogin(callback);
	}

	/**
	 * 初始化上下文信息
	 *
	 * @param isFirstLogin
	 * @param selectedShop
	 * @return 店铺id
	 */
	public String initAccountContext(boolean isFirstLogin, boolean selectedShop) {
		// 保存登陆信息
		AccountSession.saveLoginInfo();

		// 设置crashes信息
		WDBusinessUtils.setCrashUserData();

		// 标记店铺已选择
		if (selectedShop) {
			AccountSession.markShopSelected();
		}

		// Maps the flag to a scene code, so isFirstLogin true yields SCENE_FIRST_LOGIN; the code
		// travels as its decimal string in the userScene extra.
		int userSource = isFirstLogin ? AccountSession.SCENE_FIRST_LOGIN
				: AccountSession.SCENE_NORMAL_LOGIN;
		// 通知push服务上报userSource
		if (Framework.service("push_service") != null) {
			// The broadcast goes out only when a push_service is registered, and it is sent
			// through the local broadcast helper with the application context.
			Intent intent = new Intent();
			intent.setAction("qualator.intent.action.push.REPORT_TOKEN_WITH_PARAM");
			intent.putExtra("userScene", Integer.toString(userSource));
			WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), intent);
		}

		// 上传登录状态
		uploadDeviceStatus("common");
		// The three ids are read from account storage with an empty default, so an account with no
		// stored shop gets "" and the method returns "".
		String shopId = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
				.getString("sp_key_unit_account_shopId", "");
		String duId = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
				.getString("sp_key_unit_account_duId", "");
		String buyId = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
				.getString("sp_key_unit_account_buyId", "");
		// Analytics user info is set only when a shop id exists; duId and buyId may still be empty
		// strings at that point.
		if (!TextUtils.isEmpty(shopId)) {
			UTWrapper.setUserInfo(duId, buyId, "", shopId);
		}
		return shopId;
	}

	/**
	 * Picks one destination: automatic shop creation (falling back to the creation page), the home
	 * page, the shop selection page, or the shop status loading page with reload "1". When the
	 * ShopManagerService lookup returns null, nothing is requested or opened.
	 */
	private void routeAfterLogin(final ACMasterMsgCallback listener) {
		IShopManagerService service = Framework.service("ShopManagerService");

		if (service != null) {
			service.startLoadHasShopRequest(new Callback.CommonCallback<String>() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onFail(IRequestError error) {
					// A failed request opens the shop status loading page with reload "1", and its
					// Runnable reports completion; the same page handles a body that cannot be
					// parsed.
					Bundle reloadExtras = new Bundle();
					reloadExtras.putString("reload", "1");
					IBoostbusService boostbusService = Framework.service("boostbus_service");
					boostbusService.openPage(Framework.appContext(), "SMLoadingShopStatusPage", reloadExtras, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, new Runnable() {
						@Override
						public void run() {
							listener.onTaskFinish();
						}
					});
				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject json = new JSONObject(result);
						// Any value except "1", including a missing key, counts as no shop; for
						// example {"is_shop":"0"} starts automatic creation and returns before the
						// user type check.
						String is_shop = json.optString("is_shop");
						if (is_shop == null || !"1".equals(is_shop)) {
							KDRouter.service("AutoCreateShopService").setCallback(new IRouteResultCallback() {
								@Override
								public void onResult(RouteIntent routeIntent, int resultCode,
													 Bundle bundle) {
									listener.onTaskFinish();
								}

								@Override
								public void onException(RouteIntent routeIntent, Exception e) {
									// If the automatic creation route throws, the manual creation
									// page opens instead, and onTaskFinish runs once that page is
									// called.
									KDRouter.activity("SMShopCreationPage").setCallback(new RouteCallbackWrapper() {
										@Override
										public void onCalled(RouteIntent routeIntent) {
											listener.onTaskFinish();
										}
									}).action(Framework.appContext());
								}
							}).action(Framework.appContext());
							return;
						}

						// With is_shop "1", user type 5 sets both shop flags and goes home; any
						// other type, or no stored login info, must pick a shop on the selection
						// page.
						if (isMerchantUser()) {
							// 标识店铺已选择
							AccountSession.markUserHasShop();
							AccountSession.markShopSelected();

							WDBusinessUtils.jumpHomePage(new Runnable() {
								@Override
								public void run() {
									listener.onTaskFinish();
								}
							});

						} else {
							IBoostbusService boostbusService = Framework.service("boostbus_service");
							boostbusService.openPage(Framework.appContext(), "SMSelectShopPage", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, new Runnable() {
								@Override
								public void run() {
									listener.onTaskFinish();
								}
							});
						}

					} catch (Exception e) {
						// Any exception while parsing or routing, such as a body that is not JSON,
						// is reported and then handled like a failed request.
						WDBusinessUtils.dealWithException(e);

						Bundle reloadExtras = new Bundle();
						reloadExtras.putString("reload", "1");
						IBoostbusService boostbusService = Framework.service("boostbus_service");
						boostbusService.openPage(Framework.appContext(), "SMLoadingShopStatusPage", reloadExtras, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, new Runnable() {
							@Override
							public void run() {
								listener.onTaskFinish();
							}
						});
					}
				}
			});
		}
	}

	public ACLoginInfo getLoginInfo() {
		return ACHelper.loadLoginInfo();
	}

	public void saveLoginInfo(ACLoginInfo loginInfo) {
		ACHelper.saveLoginInfo(loginInfo);
	}

	private boolean isMerchantUser() {
		// False when no login info is stored; only user type 5 counts.
		return ACHelper.loadLoginInfo() != null && ACHelper.loadLoginInfo().getUserType() == 5;
	}

	public void uploadDeviceStatus(String scene) {
		ACHelper.uploadDeviceStatus(scene);
	}
}
