/*
 * Asks the restore-scene endpoint for a URL using plain form fields and a User-Identity header,
 * with no encoding or Sign header. A reply counts as success only when its JSON has status 200 and
 * a res object with a non-null url. In that case the callback gets result 1 and the url as a
 * string; any other reply gives 0 with the raw body as the Throwable message.
 */
package com.mob.moblink.request;

import android.os.Handler;
import android.text.TextUtils;

import com.mob.tools.network.KVPair;
import com.mob.tools.network.NetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;

final class RestoreSceneFetchTask extends BaseTask
{
	final Handler.Callback callback;
	final int status;

	RestoreSceneFetchTask(String mobId, Handler.Callback callback, int status)
	{
		super(mobId);
		this.callback = callback;
		this.status = status;
	}

	@Override
	protected void onError(Throwable t)
	{
		MobLinkContext.notifyResult(0, t, callback);
	}

	@Override
	protected void execute() throws Throwable
	{
		ArrayList<KVPair<String>> params = new ArrayList<KVPair<String>>();
		params.add(new KVPair<String>("appkey", MobLinkContext.appKey));
		params.add(new KVPair<String>("sysver", MobLinkContext.deviceHelper.getOSVersionName()));
		params.add(new KVPair<String>("plat", "1"));
		// The int status is sent as decimal text, so 2 becomes "2".
		params.add(new KVPair<String>("status", String.valueOf(status)));
		params.add(new KVPair<String>("duid", MobLinkContext.duid));
		params.add(new KVPair<String>("networktype", MobLinkContext.deviceHelper.getDetailNetworkTypeForStatic()));
		params.add(new KVPair<String>("model", MobLinkContext.deviceHelper.getModel()));
		params.add(new KVPair<String>("appver", MobLinkContext.deviceHelper.getAppVersionName()));

		ArrayList<KVPair<String>> headers = new ArrayList<KVPair<String>>();
		headers.add(new KVPair<String>("User-Identity", MobLinkContext.userIdentity));

		NetworkHelper.NetworkTimeOut time=new NetworkHelper.NetworkTimeOut();
		time.readTimout = MobLinkContext.serverConfig.getTimeout()* 1000;
		// Both timeouts come from the current server config scaled by 1000, so a config fetch that
		// finishes first changes them.
		time.connectionTimeout = MobLinkContext.serverConfig.getTimeout()* 1000;

		String res = MobLinkContext.networkHelper.httpPost(MobLinkContext.getRestoreSceneUrl(), params, null, headers, time);
		MobLinkLog.getInstance().log("getRestoreSceneData : " + res);
		if (TextUtils.isEmpty(res))
		{
			MobLinkContext.notifyResult(0, new Throwable(res), callback);
		}
		else
		{
			HashMap<String, Object> hash = MobLinkContext.hashon.fromJson(res);
			if(hash == null || !hash.containsKey("status") || !hash.containsKey("res")){
				MobLinkContext.notifyResult(0, new Throwable(res), callback);
			}else if(!"200".equals(String.valueOf(hash.get("status")))){
				MobLinkContext.notifyResult(0, new Throwable(res), callback);
			}
			else
			{
				HashMap<String, Object> mob = (HashMap<String, Object>) hash.get("res");
				// A res object without url, or with a null url, is reported as a failure even
				// though status was 200.
				if(mob != null && mob.containsKey("url") && mob.get("url") != null){
					MobLinkContext.notifyResult(1, String.valueOf(mob.get("url")), callback);
				} else{
					MobLinkContext.notifyResult(0, new Throwable(res), callback);
				}
			}
		}
	}
}
