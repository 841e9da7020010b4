/*
 * Fetches a live room's data over HTTP and hands the results to two listeners. Parsed data goes to
 * the LiveModelCallback, while network and parse failures go to the ResultListener as user-facing
 * message strings. enterRoom yields a LiveInfoBean, loadSocketIps yields parallel host and port
 * arrays, and loadWatchIps yields a list of stream addresses parsed from XML. Each request carries
 * the caller's tag, so calling cancel with that same tag aborts whichever of the three calls is
 * still pending.
 */
package com.garnetro.mizhi.model.remote;

import android.util.Xml;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.constant.ResponseParser;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.download.StreamCallback;
import com.garnetro.mizhi.model.javabean.LiveInfoBean;
import com.garnetro.mizhi.util.IntArrayConverter;
import com.garnetro.util.L;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LiveModel{
    /**
     * Request failures and parse failures in this class are reported here as plain text messages;
     * it is also handed to ResponseParser.
     */
    private ResultListener view;
    private LiveModelCallback callback;

    public LiveModel(LiveModelCallback callback, ResultListener view){
        this.view=view;
        this.callback=callback;
    }

    /**
     * Posts the common params plus the room id as vuid. ResponseParser unwraps the body, and when
     * it yields content, that content is parsed into a LiveInfoBean for onLiveInfo.
     */
    public void enterRoom(Object tag,String id){
        L.error("LiveModel","房间id"+id);
        OkHttpManager.post().url(ApiUrls.liveEnterRoomUrl).headers(RequestParams.userAgentParams()).params(RequestParams.commonParams())
                .addParams("vuid",id).tag(tag)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response) {
                parseRoomResponse((String) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                view.onResult("请求失败,请检查网络");
            }
            public void parseRoomResponse(String result) {
                String content = ResponseParser.parseContent(result, view);
                // A null content means ResponseParser produced no payload, so nothing is parsed
                // and onLiveInfo is not called from this path.
                if (content != null) {
                    L.info("LiveModel", "进入房间" + content);
                    parseLiveInfo(content);
                }
            }
        });
    }

    /**
     * Unlike enterRoom, this request sends only the id, without the common params, and the reply
     * carries host:port strings.
     */
    public void loadSocketIps(Object tag,String id){
        OkHttpManager.post().url(ApiUrls.liveSocketIpsUrl).addParams("id",id).headers(RequestParams.userAgentParams()).tag(tag)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response) {
                parseSocketResponse((String) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                view.onResult("请求失败,请检查网络");
            }
            public void parseSocketResponse(String body) {
                String content = ResponseParser.parseContent(body, view);
                // Content goes straight to parseSocketIps, which catches any exception from
                // parsing and reports it through view.
                parseSocketIps(content);
            }
        });
    }

    /**
     * Uses StreamCallback so the pull parser reads the raw response InputStream rather than a
     * String.
     */
    public void loadWatchIps(Object tag,String id){
        OkHttpManager.post().url(ApiUrls.liveWatchIpsUrl).headers(RequestParams.userAgentParams()).addParams("id",id)
                .tag(tag).build().execute(new StreamCallback() {
            @Override
            public void onResponse(Object response) {
                parseWatchStream((InputStream) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                view.onResult("请求失败,请检查网络");
            }
            public void parseWatchStream(InputStream is) {
                // Parser errors, I/O errors and any runtime exception raised during the parse all
                // end as one generic message to view.
                try {
                    parseWatchIps(is);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.error("LiveModel", "异常" + e.toString());
                    view.onResult("观看直播IP解析错误");
                } 
            }
        });
    }

    /**
     * Cancels every pending request that was built with this tag. It must be the same tag that was
     * given to enterRoom, loadSocketIps or loadWatchIps.
     */
    public void cancel(Object tag){
        OkHttpManager.getInstance().cancelTag(tag);
    }

    // Collects the text of each <watchip> and the <ip> found inside <morewatchip>
    private void parseWatchIps(InputStream is) throws XmlPullParserException, IOException {
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(is, "UTF-8");
        int event = pullParser.getEventType();

        // The list is created on START_DOCUMENT, which is the parser's first event, so it exists
        // before any tag is handled.
        List<String> watchIps = null;
        // Holds the text of the last <watchip> or <ip> that was read, and is appended when the
        // matching end tag closes.
        String string = null;
        // True only between <morewatchip> and its end tag, so a closing morewatchip is counted
        // only when its start tag was seen.
        boolean isWatchIp = false;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    watchIps = new ArrayList<String>();
                    break;

                case XmlPullParser.START_TAG:
                    if (pullParser.getName().equals("watchip")) {
                        // Steps onto the text node to read it; the next() at the bottom of the
                        // loop then moves on to the end tag.
                        pullParser.next();
                        string = pullParser.getText();
                    } else if (pullParser.getName().equals("morewatchip")) {
                        isWatchIp = true;
                    } else if (pullParser.getName().equals("ip")) {
                        pullParser.next();
                        string = pullParser.getText();
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (pullParser.getName().equals("watchip")) {
                        watchIps.add(string);
                    } else if (isWatchIp && pullParser.getName().equals("morewatchip")) {
                        // Adds the current string once per block, which by now holds the text of
                        // the last <ip> read inside it.
                        watchIps.add(string);
                        isWatchIp = false;
                    }
                    break;
            }
            event = pullParser.next();
        }
        L.error("LiveModel", "直播IP数据:" + watchIps.toString());
        callback.onWatchIps(watchIps);
    }

    private void parseSocketIps(String body){
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONArray array = jsonObject.getJSONArray("b");
            List<String> ips = new ArrayList<>();
            List<Integer> ports = new ArrayList<>();
            for(int i = 0;i<array.length();i++){
                Object object = array.get(i);
                // An element that is not a String throws ClassCastException, which the catch below
                // reports as a failure.
                String[] data = ((String) object).split(":");
                // Entries that do not split into exactly two parts are skipped, such as a bare
                // host or a string with extra colons.
                if(data.length==2) {
                    ips.add(data[0]);
                    // A non-numeric port throws NumberFormatException, which abandons the whole
                    // list and reports failure instead of skipping that entry.
                    ports.add(Integer.valueOf(data[1]));
                }
            }
            String[] ip = ips.toArray(new String[ips.size()]);
            int[] port = IntArrayConverter.toIntArray(ports);
            callback.onSocketIps(ip,port);
        } catch (Exception e) {
            e.printStackTrace();
            L.error("LiveModel","解析socket ip"+e.toString());
            view.onResult("解析socket IP失败");
        }
    }

    /**
     * Builds a LiveInfoBean from the top-level isfollow and the nested liveInfo object. Any
     * missing key or wrong type throws JSONException, and onLiveInfo then receives null, so the
     * callback is reached on both paths.
     */
    private void parseLiveInfo(String body){
        LiveInfoBean liveInfoBean=new LiveInfoBean();
        try {
            JSONObject jsonObject=new JSONObject(body);
            // Any nonzero isfollow value counts as following; for example, 0 gives false and 2
            // gives true.
            if (jsonObject.getInt("isfollow")==0){
                liveInfoBean.setIsfollow(false);
            }else{
                liveInfoBean.setIsfollow(true);
            }
            // From here jsonObject points at liveInfo, and the two stream titles come from
            // liveInfo's own nested content object.
            jsonObject=jsonObject.getJSONObject("liveInfo");
            liveInfoBean.setAlias(jsonObject.getString("alias"));
            liveInfoBean.setFansnum(jsonObject.getString("fansnum"));
            liveInfoBean.setLovenum(jsonObject.getString("lovenum"));
            liveInfoBean.setSpic(jsonObject.getString("spic"));
            liveInfoBean.setOnlinenum(jsonObject.getString("onlinenum"));
            liveInfoBean.setTitle(jsonObject.getString("title"));
            liveInfoBean.setUid(jsonObject.getString("uid"));
            liveInfoBean.setFlvTitle(jsonObject.getJSONObject("content").getString("flvtitle"));
            liveInfoBean.setSecFlvTitle(jsonObject.getJSONObject("content").getString("secflvtitle"));
            liveInfoBean.setPic(jsonObject.getString("pic"));
            callback.onLiveInfo(liveInfoBean);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onLiveInfo(null);
        }
    }

    /**
     * Receives parsed data; onLiveInfo may be passed null when the room payload fails to parse.
     */
    public interface LiveModelCallback
    {
        void onLiveInfo(LiveInfoBean liveInfoBean);
        void onWatchIps(List<String> watchIps);
        void onSocketIps(String[] ips,int[] ports);

    }

}
