/*
 * Blocking HTTP helpers for the image loaders. downloadBytes performs a GET and returns the body
 * only for status 200, or null otherwise, and lets IOException reach the caller. postRequest
 * writes a UTF-8 body over HttpURLConnection and returns the response text for 200, or null
 * otherwise.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {

    /**
     * With an unbounded LinkedBlockingQueue, the pool does not grow past its 2 core threads, so
     * the maximum of 10 is not reached.
     */
    public final static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            2, 10, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());

    public static byte[] downloadBytes(String url) throws IOException {
        byte[] result = null;

        // A new DefaultHttpClient is created for each call, so no connection is reused between
        // downloads.
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(new StringBuilder(url).toString());
        HttpEntity entity = null;
        HttpResponse httpResponse = httpClient.execute(httpGet);
        // Any status other than 200 leaves entity null, so the method returns null rather than
        // throwing.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            entity = httpResponse.getEntity();
        }

        if (entity != null) {
            result = EntityUtils.toByteArray(entity);
        }

        return result;
    }

    public static String postRequest(String url, String data) throws IOException {
        new URL(url);
        URL url1 = new URL(url);
        HttpURLConnection con = (HttpURLConnection) url1.openConnection();
        con.setReadTimeout(10 * 1000);// 设置读取超时
        con.setConnectTimeout(10 * 1000);// 设置连接超时
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestMethod("GET");
        OutputStream os = con.getOutputStream();
        // The body bytes are always UTF-8, whatever the platform's default charset.
        os.write(data.getBytes(Charset.forName("UTF-8")));
        os.close();
        StringBuilder sb = new StringBuilder("");
        if (con.getResponseCode() == 200) {
            //得到输入流
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String line = null;
            // readLine drops line terminators, so a multi-line response comes back joined with no
            // separators.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();

            return sb.toString();
        }

        // A non-200 response gives null, and its body is not read.
        return null;
    }
}
