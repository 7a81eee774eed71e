/*
 * Blocking HTTP helpers built on the shared HttpClient: a plain GET returning the body text, a
 * form POST returning parsed JSON, and a multipart image upload. POST parameters are packed by
 * getPostData into a "data" field holding URL-encoded JSON and a "v" field hashed from that JSON.
 * Each call runs synchronously on the calling thread, so it must not run on the Android main
 * thread.
 */
package com.fentedex.photoedit.common.utils.http;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.fentedex.photoedit.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpUtils {
    /**
     * Both key and value are URL-encoded as UTF-8, and values pass through String.valueOf, so {"a
     * b": 1} becomes {"a+b":"1"}; on an exception the JSON built so far is returned.
     */
    public static String changeToJsonString(Map params) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String k : (Set<String>) params.keySet()) {
                String v = String.valueOf(params.get(k));
                jsonObject.put(URLEncoder.encode(k, "UTF-8"), URLEncoder.encode(v, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }

    public static String doGet(String url) {
        // Stays empty when the status is not 2xx or the request fails, so callers cannot tell an
        // empty body from an error.
        String result = "";
        Request request = new Request.Builder()
                .url(url)
                .build();
        try (Response response = HttpClient.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful()) {
                result = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static JSONObject doPost(String url, Map params) {
        Map<String, String> postData = getPostData(params);

        FormBody.Builder builder = new FormBody.Builder();

        // getPostData returns null for null params, so this check avoids calling size on it, and
        // the form is then sent empty.
        if (params != null && postData.size() > 0) {
            for (String key : postData.keySet()) {
                builder.add(key, postData.get(key));
            }
        }
        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try (Response response = HttpClient.getInstance().getOkHttpClient().newCall(request).execute()) {

            if (response.isSuccessful()) {
                JSONObject responseJSON = new JSONObject(response.body().string());
                return responseJSON;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a non-2xx status, a network error, or a body that is not a JSON object.
        return null;
    }

    public static Map<String, String> getPostData(Map params) {
        Map<String, String> postData = null;
        if (params != null) {
            postData = new HashMap<String, String>();
            String requestDataContent = changeToJsonString(params);

            postData.put("data", requestDataContent);

            // The suffix is appended before hashing, so v changes with any change to the data
            // string.
            postData.put("v", CommonUtils.MD5Encode(new StringBuffer(requestDataContent).append("_PLACEHOLDER_ENCRYPT").toString()));
        }
        return postData;
    }

    public static ResponseBody uploadImg(String url, String filename, File file) {

        MediaType mediaType = MediaType.parse("image/jpg");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        builder.addFormDataPart("file", filename, RequestBody
                .create(mediaType, file));

        MultipartBody body = builder.build();


        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        ResponseBody result = null;

        try {
            // Derived from the shared client, but with 360 s read and write timeouts instead of 15
            // s.
            OkHttpClient.Builder mClientBuilder = HttpClient.getInstance().getOkHttpClientBuilder();
            mClientBuilder.connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(360, TimeUnit.SECONDS)
                    .readTimeout(360, TimeUnit.SECONDS);
            OkHttpClient client = mClientBuilder.build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // The response is not closed here; the caller owns the returned body and should
                // close it after reading.
                result = response.body();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
