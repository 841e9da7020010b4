/*
 * Uploads a log record for a URL. App, device and network details are collected in a map, which is
 * serialized to JSON and encoded by MobLinkContext.encodeData. The encoded bytes are sent
 * Base64-encoded as form field m, with a CRC32 Sign header. The callback gets result 1 only when
 * the reply parses to JSON whose status reads 200; an empty or other reply gives 0 with the raw
 * body as the message, and onError reports 0 with the given Throwable.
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

final class LogUploadTask extends BaseTask
{

	final Handler.Callback callback;
	final String url;
	final String mobId;

	LogUploadTask(String name, Handler.Callback callback, String url, String mobId)
	{
		// The name goes to BaseTask, while mobId is kept separately for the request body.
		super(name);
		this.callback = callback;
		this.url = url;
		this.mobId = mobId;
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
		hashMap.put("url", url);
		hashMap.put("apppkg", MobLinkContext.deviceHelper.getPackageName());
		hashMap.put("appver", MobLinkContext.deviceHelper.getAppVersionName());
		hashMap.put("sdkver", 100);
		hashMap.put("plat", 1);
		hashMap.put("networktype", MobLinkContext.deviceHelper.getDetailNetworkTypeForStatic());
		hashMap.put("sysver", MobLinkContext.deviceHelper.getOSVersionName());
		hashMap.put("carrier", MobLinkContext.deviceHelper.getCarrier());
		hashMap.put("duid", MobLinkContext.duid);

		// TextUtils.isEmpty covers both null and "", so either case leaves mobid out of the
		// payload entirely.
		if (!TextUtils.isEmpty(mobId))
			hashMap.put("mobid", mobId);

		String postData = MobLinkContext.hashon.fromHashMap(hashMap);
		byte[] result = MobLinkContext.encodeData(postData);
		String encoded = Base64.encodeToString(result, Base64.NO_WRAP);
		// The checksum is taken over the encoded bytes before Base64, not over the text that is
		// actually sent.
		String sign = Data.CRC32(result);

		ArrayList<KVPair<String>> params = new ArrayList<KVPair<String>>();
		params.add(new KVPair<String>("m", encoded));

		ArrayList<KVPair<String>> headers = new ArrayList<KVPair<String>>();
		headers.add(new KVPair<String>("User-Identity", MobLinkContext.userIdentity));
		headers.add(new KVPair<String>("Sign", sign));

		NetworkHelper.NetworkTimeOut time=new NetworkHelper.NetworkTimeOut();
		// The configured timeout is scaled by 1000, the same way as in the other request tasks.
		time.readTimout = MobLinkContext.serverConfig.getTimeout()* 1000;
		time.connectionTimeout = MobLinkContext.serverConfig.getTimeout()* 1000;

		String res = MobLinkContext.networkHelper.httpPost(MobLinkContext.getLogUrl(), params, null, headers, time);
		MobLinkLog.getInstance().log("uploadLog : " + res);

		if (TextUtils.isEmpty(res))
		{
			MobLinkContext.notifyResult(0, new Throwable(res), callback);
		}
		else
		{
			HashMap<String, Object> hash = MobLinkContext.hashon.fromJson(res);
			if(hash == null || !hash.containsKey("status")){
				MobLinkContext.notifyResult(0, new Throwable(res), callback);
			}else if(!"200".equals(String.valueOf(hash.get("status")))){
				MobLinkContext.notifyResult(0, new Throwable(res), callback);
			} else {
				MobLinkContext.notifyResult(1, null, callback);
			}
		}
	}
}
