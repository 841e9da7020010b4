/*
 * Fetches remote settings and applies them to MobLinkContext.serverConfig, reporting the outcome
 * through the callback as result 1 or 0. execute sends app and device details as plain form fields
 * with a User-Identity header and parses the JSON reply. An empty or malformed reply, or a status
 * other than 200, gives 0 with the raw body as the Throwable message. A 200 reply sets the host,
 * yyb flag, scheme and timeout, then the log host if res.assigns.jlog carries a host and port.
 */
package com.mob.moblink.request;

import android.os.Handler;
import android.text.TextUtils;

import com.mob.tools.network.KVPair;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;

final class ConfigFetchTask extends BaseTask
{
	final Handler.Callback callback;
	final boolean status;

	ConfigFetchTask(String mobId, Handler.Callback callback, boolean status)
	{
		super(mobId);
		this.callback = callback;
		this.status = status;
	}

	@Override
	protected void onError(Throwable t)
	{
		// result code 0: failed, 1: succeeded
		MobLinkContext.notifyResult(0, t, callback);
	}

	@Override
	protected void execute() throws Throwable
	{
		ArrayList<KVPair<String>> params = new ArrayList<KVPair<String>>();
		params.add(new KVPair<String>("appkey", MobLinkContext.appKey));
		params.add(new KVPair<String>("plat", "1"));
		params.add(new KVPair<String>("sysver", MobLinkContext.deviceHelper.getOSVersionName()));
		params.add(new KVPair<String>("duid", MobLinkContext.duid));
		params.add(new KVPair<String>("networktype", MobLinkContext.deviceHelper.getDetailNetworkTypeForStatic()));
		// String.valueOf turns the flag into the text "true" or "false".
		params.add(new KVPair<String>("status", String.valueOf(status)));
		params.add(new KVPair<String>("appver", MobLinkContext.deviceHelper.getAppVersionName()));

		ArrayList<KVPair<String>> headers = new ArrayList<KVPair<String>>();
		headers.add(new KVPair<String>("User-Identity", MobLinkContext.userIdentity));

		NetworkHelper.NetworkTimeOut time=new NetworkHelper.NetworkTimeOut();
		// The stored timeout is multiplied by 1000 for the network helper, so a value of 10 gives
		// 10000 for both read and connect.
		time.readTimout = MobLinkContext.serverConfig.getTimeout()* 1000;
		time.connectionTimeout = MobLinkContext.serverConfig.getTimeout()* 1000;
		String config = MobLinkContext.networkHelper.httpPost(MobLinkContext.getConfigUrl(), params, null, headers, time);
		MobLinkLog.getInstance().log("getConfig" + config);
		HashMap<String, Object> res = MobLinkContext.hashon.fromJson(config);
		if (res == null || !res.containsKey("res") || !res.containsKey("status")) {
			MobLinkContext.notifyResult(0, new Throwable(config), callback);
		}else if(!"200".equals(String.valueOf(res.get("status")))){
			MobLinkContext.notifyResult(0,new Throwable(config),callback);
		} else {
			HashMap<String, Object> result = (HashMap<String, Object>) res.get("res");
			if (result == null) {
				MobLinkContext.notifyResult(0, new Throwable(config), callback);
				return;
			}

			// A missing yyb key becomes the text "null", which parseBoolean reads as false, so an
			// absent switch turns the feature off.
			boolean switch_new = Boolean.parseBoolean(String.valueOf(result.get("yyb")));
			String switch_host = String.valueOf(result.get("host"));
			String switch_port = String.valueOf(result.get("port"));
			String switch_scheme = String.valueOf(result.get("scheme"));
			String switch_log = String.valueOf(result.get("timeout"));
			// The raw get() null checks are needed because String.valueOf(null) yields the
			// non-empty text "null", which isEmpty alone would accept.
			if (result.get("host") != null && result.get("port") != null
					&& !TextUtils.isEmpty(switch_host) && !TextUtils.isEmpty(switch_port)) {
				switch_host = "http://" + switch_host + ":" + switch_port;
				MobLinkContext.serverConfig.setHost(switch_host);
			}

			MobLinkContext.serverConfig.setYybEnabled(switch_new);
			MobLinkContext.serverConfig.setScheme(switch_scheme);

			// The new timeout only affects later requests, because this request's timeouts were
			// fixed before the post.
			MobLinkContext.serverConfig.setTimeout(ResHelper.parseInt(switch_log));
			// A reply without assigns, or without assigns.jlog or its host and port, still counts
			// as success and leaves the log host unchanged.
			if (!result.containsKey("assigns")) {
				MobLinkContext.notifyResult(1, null, callback);
				return;
			}

			HashMap<String, Object> assigns = (HashMap<String, Object>) result.get("assigns");
			if (assigns == null || !assigns.containsKey("jlog")) {
				MobLinkContext.notifyResult(1, null, callback);
				return;
			}

			assigns = (HashMap<String, Object>) assigns.get("jlog");
			if (assigns == null || !assigns.containsKey("host") || !assigns.containsKey("port")) {
				MobLinkContext.notifyResult(1, null, callback);
				return;
			}

			switch_host = String.valueOf(assigns.get("host"));
			switch_port = String.valueOf(assigns.get("port"));

			if (!TextUtils.isEmpty(switch_host) && !TextUtils.isEmpty(switch_port)) {
				switch_host = "http://" + switch_host + ":" + switch_port;
				MobLinkContext.serverConfig.setLogHost(switch_host);
				MobLinkContext.notifyResult(1, null, callback);
			}
		}
	}

}
