/*
 * Requests a mobid for a path, source and parameter map, using the same encoded, Base64 and
 * CRC32-signed form as the log upload. The reply must be JSON with status 200 and a res object
 * holding a non-null mobid. In that case the callback gets result 1 with the mobid as a string;
 * every other reply gives 0 with the raw body as the Throwable message.
 */
package com.mob.moblink.request;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.tools.network.KVPair;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.Data;

import java.util.ArrayList;
import java.util.HashMap;

final class MobIdFetchTask extends BaseTask
{
	final Handler.Callback callback;
	final String path;
	final String source;
	/**
	 * A raw map that is nested whole under the params key of the request JSON.
	 */
	final HashMap params;

	MobIdFetchTask(String mobId, Handler.Callback callback, String path, String source, HashMap params)
	{
		super(mobId);
		this.callback = callback;
		this.path = path;
		this.source = source;
		this.params = params;
	}

	@Override
	protected void onError(Throwable t)
	{
		MobLinkContext.notifyResult(0, t, callback);
	}

	@Override
	protected void execute() throws Throwable
	{
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("appkey", MobLinkContext.appKey);
		hashMap.put("path", path);
		hashMap.put("source", source);
		// The field is read here, before the local list named params below shadows it for the rest
		// of the method.
		hashMap.put("params", params);

		hashMap.put("apppkg", MobLinkContext.deviceHelper.getPackageName());
		hashMap.put("appver", MobLinkContext.deviceHelper.getAppVersionName());
		hashMap.put("sdkver", 100);
		hashMap.put("plat", 1);
		hashMap.put("networktype", MobLinkContext.deviceHelper.getDetailNetworkTypeForStatic());
		hashMap.put("sysver", MobLinkContext.deviceHelper.getOSVersionName());
		hashMap.put("carrier", MobLinkContext.deviceHelper.getCarrier());
		hashMap.put("duid", MobLinkContext.duid);

		String postData = MobLinkContext.hashon.fromHashMap(hashMap);
		byte[] result = MobLinkContext.encodeData(postData);
		String encoded = Base64.encodeToString(result, Base64.NO_WRAP);
		String sign = Data.CRC32(result);

		// From this point params means the outgoing form list; only the encoded field m is sent.
		ArrayList<KVPair<String>> params = new ArrayList<KVPair<String>>();
		params.add(new KVPair<String>("m", encoded));

		ArrayList<KVPair<String>> headers = new ArrayList<KVPair<String>>();
		headers.add(new KVPair<String>("User-Identity", MobLinkContext.userIdentity));
		headers.add(new KVPair<String>("Sign", sign));

		NetworkHelper.NetworkTimeOut time=new NetworkHelper.NetworkTimeOut();
		time.readTimout = MobLinkContext.serverConfig.getTimeout()* 1000;
		time.connectionTimeout = MobLinkContext.serverConfig.getTimeout()* 1000;
		String res = MobLinkContext.networkHelper.httpPost(MobLinkContext.getMobIdUrl(), params, null, headers, time);
		MobLinkLog.getInstance().log("getMobID" + res);
		if (TextUtils.isEmpty(res))
		{
			MobLinkContext.notifyResult(0, new Throwable(res), callback);
		}
		else
		{

			HashMap<String, Object> hash = MobLinkContext.hashon.fromJson(res);
			// Unlike the log upload, a 200 reply also needs a res entry to count.
			if(hash == null || !hash.containsKey("status") || !hash.containsKey("res")){
				MobLinkContext.notifyResult(0, new Throwable(res), callback);
			}else if(!"200".equals(String.valueOf(hash.get("status")))){
				MobLinkContext.notifyResult(0, new Throwable(res), callback);
			}
			else
			{
				HashMap<String, Object> mob = (HashMap<String, Object>) hash.get("res");
				if(mob != null && mob.containsKey("mobid") && mob.get("mobid") != null){
					// On success the second argument is the mobid string rather than a Throwable,
					// so the callback has to tell the two apart by result code.
					MobLinkContext.notifyResult(1, String.valueOf(mob.get("mobid")), callback);
				} else{
					MobLinkContext.notifyResult(0, new Throwable(res), callback);
				}
			}
		}
	}
}
