/*
 * Drives the server side of a file upload: it asks which upload provider to use, then fetches that
 * provider's credential or token, and separately loads the work categories for publishing.
 * uploadFile starts the chain, and its answer picks requestAliCredential or requestWcsToken. Each
 * step reports to the single UploadCallback. All requests share requestTag, which is fixed when
 * the instance is created. The callback is called without null checks, so it must stay non-null
 * while requests are running.
 */
package com.garnetro.mizhi.model.remote;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.UploadWorksCategoryBean;
import com.garnetro.util.L;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadModel
{
    private final String requestTag = String.valueOf(System.currentTimeMillis());
    private UploadCallback callback;

    public UploadModel(UploadCallback callback)
    {
        this.callback = callback;
    }

    public void uploadFile(final File file)
    {
        // A null file fails at once through onUploadFailed, and nothing is posted.
        if (file != null)
        {
            HttpPoster.post(requestTag, ApiUrls.uploadSwitchUrl, new JsonResultCallback()
            {
                @Override
                public void onSuccess(String result)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");
                        // Only flag "001" continues. Any other flag ends here with no callback,
                        // and so does a body without flag or content, because getString throws
                        // JSONException and the exception is only printed.
                        if ("001".equals(flag))
                        {
                            String content = jsonObject.getString("content");
                            L.info(requestTag, "-------上传的运营商---------" + content);
                            // The chosen provider is reported before its credential request
                            // starts; content other than "ali" or "wcs" is reported but starts no
                            // request.
                            callback.onUploaderSelected(content);

                            if ("ali".equals(content))
                            {
                                requestAliCredential(file);
                            }
                            else if ("wcs".equals(content))
                            {
                                requestWcsToken(file);
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String flag, String content)
                {
                    L.error(requestTag, "---------获取上传的运营商失败--------------" + flag + "----" + content);
                    // When the provider query fails, the chain falls back to "ali" and reports it
                    // exactly as a successful "ali" answer would.
                    callback.onUploaderSelected("ali");
                    requestAliCredential(file);
                }
            });
        }
        else
        {
            callback.onUploadFailed("文件上传失败，请稍后再试");
        }
    }

    /**
     * Public, so a caller can skip provider selection. file must be non-null because its name is
     * read at once. The file-name params gain scene "2", and the raw response body is passed to
     * onAliCredentialLoaded unparsed.
     */
    public void requestAliCredential(final File file)
    {
        Map<String, String> params = RequestParams.fileNameParams(file.getName());
        params.put("scene", "2");
        HttpPoster.post(requestTag, ApiUrls.aliossUploaderTokenUrl, params, new JsonResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                L.info(requestTag, "获取阿里云上传贫证成功================");
                callback.onAliCredentialLoaded(result);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content)
            {
                L.error(requestTag, "---------获取阿里云上传贫证失败--------------" + flag + "----" + content);
                callback.onAliCredentialFailed(flag, content);
            }
        });
    }

    /**
     * Same request shape as requestAliCredential, sent to the wcs token endpoint; failures are
     * passed on without logging.
     */
    public void requestWcsToken(final File file)
    {
        Map<String, String> params = RequestParams.fileNameParams(file.getName());
        params.put("scene", "2");
        HttpPoster.post(requestTag, ApiUrls.wcsUploaderTokenUrl, params, new JsonResultCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                L.info(requestTag, "---token---response");
                callback.onWcsTokenLoaded(response);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content)
            {
                callback.onWcsTokenFailed(flag, content);
            }
        });
    }

    public void requestWorksCategories(String mimetype)
    {
        Map<String, String> params = new HashMap<String, String>();
        // The mimetype argument is sent under the "vid" key.
        params.put("vid", mimetype);
        HttpPoster.post(requestTag, ApiUrls.publishCategoryUrl, params, new JsonResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                L.info(requestTag, "------获取上传作品分类---------" + result);
                try
                {
                    UploadWorksCategoryBean categoryBean = new Gson().fromJson(result, UploadWorksCategoryBean.class);
                    // Gson yields null for an empty body, and in that case no callback fires.
                    if (categoryBean != null)
                    {
                        callback.onCategoriesLoaded(categoryBean);
                    }
                }
                catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                    // Malformed JSON is turned into a failure with flag "-2" and a fixed message,
                    // so the caller handles it like a server error.
                    callback.onCategoriesFailed("-2", "电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content)
            {
                L.error(requestTag, "------上传作品分类失败---------" + content);
                callback.onCategoriesFailed(flag, content);
            }
        });
    }

    /**
     * The Ali and wcs method pairs follow onUploaderSelected only when uploadFile started the
     * chain.
     */
    public interface UploadCallback
    {
        void onUploaderSelected(String uploader);

        void onAliCredentialLoaded(String response);

        void onAliCredentialFailed(String flag, String content);

        void onWcsTokenLoaded(String response);

        void onWcsTokenFailed(String flag, String content);

        void onUploadFailed(String message);

        void onCategoriesLoaded(UploadWorksCategoryBean response);

        void onCategoriesFailed(String flag, String content);
    }
}
