/*
 * Uploads a collection of local image files one at a time, each as its own multipart POST to the
 * same server url, on a background thread. For every file, the background loop calls
 * publishProgress with the path, a success flag, and either the image url parsed from the response
 * or a placeholder tag. onProgressUpdate then sorts the path into the succeeded or failed list on
 * the UI thread and tells the listener about each success. Once the loop ends, onPostExecute hands
 * the failed list to the listener, and both lists are touched only from these UI-thread callbacks.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.os.AsyncTask;

import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.library.base.util.ResponseParser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：BatchImageUploadTask
 * 类描述：一对多图片上传任务类
 * 修改备注： 图片一张一张上传，返回每张上传后的图片url
 */
@SuppressWarnings("rawtypes")
public final class BatchImageUploadTask extends AsyncTask {
	private int doneCount = 0, errorCount = 0;
	private int total; 
	private ItemListener listener;
	/**
	 * Filled by onProgressUpdate with one entry per tried file; failedPaths is the list the
	 * listener receives at the end.
	 */
	private List failedPaths = new ArrayList(), succeededPaths = new ArrayList();
	private String url;

	public BatchImageUploadTask(String url, ItemListener listener) {
        this.url = url;
        this.listener = listener;
	}
	/**
	 * Expects a JSON reply with a "body" object holding an "img" string, so
	 * {"body":{"img":"x.jpg"}} gives "x.jpg"; a missing key or malformed text returns null instead
	 * of throwing.
	 */
	private static String parseImgFromBody(String result){
		String url = null;
		try {
			JSONObject jMapEntry = new JSONObject(result);
			JSONObject body= jMapEntry.getJSONObject("body");
			url = body.getString("img");
		} catch (JSONException e) {
		}
		return url;
	}
	@SuppressWarnings("unchecked")
	private String uploadAll(Collection... params) {
		// Only the first collection passed to execute is uploaded, and any further ones are
		// ignored; total records its size.
		total = params[0].size();
		for (Iterator iterator = params[0].iterator(); iterator
				.hasNext();) {
			// Elements must be String paths, and this cast runs before the try, so a non-String
			// element ends the task instead of being reported as failed.
			String filePath = (String) iterator.next();
			String urlServer = url;
			HttpURLConnection connection = null;
			DataOutputStream outputStream = null;
			InputStream inputStream = null;
			
			String twoHyphens = "--";
			final String boundary = "******";
			final String lineEnd = "\r\n";
			int bytesRead,bufferSize;
			byte[] buffer;
			try {
				URL getUrl = new URL(urlServer);
				connection = (HttpURLConnection)getUrl.openConnection();
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Charset", "UTF-8");
				connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				
				outputStream = new DataOutputStream(connection.getOutputStream());
				// Writes one part: the opening boundary, then a Content-Disposition naming the
				// field "uploadedfile" with the text after the last slash as filename (for
				// "/sdcard/a/b.jpg" that is "b.jpg"), then a blank line before the raw bytes.
				outputStream .writeBytes(twoHyphens + boundary + lineEnd);
	            outputStream .writeBytes("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""
	            				+ filePath.substring(filePath.lastIndexOf("/")+1) + "\"" + lineEnd);
	            outputStream.writeBytes(lineEnd);
	            
	            FileInputStream fileInputStream = new FileInputStream(filePath);
	            bufferSize = 8192;
	            buffer  = new byte[bufferSize];
	            
	            // read file and write it into form...
	            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
	            	outputStream.write(buffer, 0, bytesRead);
	            }
	    		fileInputStream.close();
	    		System.out.println("file send to server............");
	            // send multipart form data necesssary after file data...
				outputStream.writeBytes(lineEnd);
				// The closing boundary with trailing "--" ends the multipart body; it must follow
				// the CRLF that ends the file data.
				outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
				outputStream.flush();
				// Opening the response stream completes the request and waits for the server, so a
				// network failure or HTTP error status throws here and goes to the catch.
				inputStream = connection.getInputStream();
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream,"utf-8");
				BufferedReader bReader = new BufferedReader(inputStreamReader);
				StringBuilder result = new StringBuilder();
				String strLine = "";
				// readLine drops line breaks, so a multi-line reply is joined into one string
				// before its msg is checked.
				while ((strLine = bReader.readLine()) != null) {
    				result.append(strLine);
    			}
			
				// on success the response body carries the uploaded image's url
				if("success".equals(ResponseParser.getMsg(result.toString()))){
					publishProgress(filePath, true , parseImgFromBody(result.toString()));
				}else{
					// A reply whose msg is not "success" counts as failed; the third value is a
					// fixed tag that onProgressUpdate ignores for failures.
					publishProgress(filePath, false , "imgTag");
				}
				
				outputStream.close();
				inputStream.close();
			} catch (Exception e) {
				// An exception is printed and its path is reported as failed, so setItems
				// receives it.
				e.printStackTrace();
				publishProgress(filePath, false , "imgTag");
			}
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object... params) {
		// Every argument given to execute must be a Collection, because the whole array is cast to
		// Collection[].
		return uploadAll((Collection[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs once after every file has been tried, and passes only paths whose upload did not
		// succeed.
		listener.setItems(failedPaths);
		super.onPostExecute((String) result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// Runs on the UI thread, once for each file that was tried.
		boolean isSuccess = ((Boolean) values[1]).booleanValue();
		if (isSuccess) {
			succeededPaths.add((String) values[0]);
			// values[2] is the url from parseImgFromBody, which is null when the reply had no
			// body.img.
			listener.updateItem((String) values[0],(String) values[2]);
		} else {
			failedPaths.add((String) values[0]);
		}
		super.onProgressUpdate(values);
	}
}
