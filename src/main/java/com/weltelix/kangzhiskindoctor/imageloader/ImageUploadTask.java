/*
 * Uploads one image file as a multipart POST and reports whether the server accepted it.
 * doInBackground takes an ArrayList whose last element is the file path, and uploadFile sends that
 * file and inspects the first reply line. It publishes the path, with any returned image url
 * appended, and a success flag. onProgressUpdate records the result in the succeeded or failed
 * list and tells the listener of success, and onPostExecute then passes the failed list to the
 * listener.
 */
package com.weltelix.kangzhiskindoctor.imageloader;

import android.os.AsyncTask;

import com.weltelix.kangzhiskindoctor.listener.ItemListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：ImageUploadTask
 * 类描述：图片上传任务类
 * 修改备注： 一对一图片上传
 */
@SuppressWarnings("rawtypes")
public final class ImageUploadTask extends AsyncTask {
	private int successCount = 0, failureCount = 0;
	private ItemListener listener;
	private List failedPaths = new ArrayList(), succeededPaths = new ArrayList();
	private String url;

	public ImageUploadTask(String url, ItemListener listener) {
        this.url = url;
        this.listener = listener;
	}
	/**
	 * Expects a flat JSON object with an "imgUrl" string, so {"imgUrl":"u.png"} gives "u.png";
	 * malformed text or a missing key returns null.
	 */
	private static String parseImgUrl(String result) {
		String url = null;
		try {
			JSONObject jobj = new JSONObject(result);
			url = jobj.getString("imgUrl");
		} catch (JSONException e) {
		}
		return url;
	}
	@SuppressWarnings("unchecked")
	private String uploadFile(ArrayList... params) {
		// Only the last element is uploaded, so for ["a.jpg","b.jpg"] just "b.jpg" is sent; an
		// empty list makes get(-1) throw before the try.
		int size = params[0].size();
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;
		InputStream inputStream = null;
		String urlServer = url;
		String filePath = (String)params[0].get(size-1);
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
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			outputStream.flush();
			inputStream = connection.getInputStream();
			
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream,"utf-8");
			BufferedReader bReader = new BufferedReader(inputStreamReader);
			// Only the first line of the reply is inspected, and later lines are never read.
			String strLine = bReader.readLine();	
			
			// There are three outcomes: a line that is exactly the quoted string "success"
			// succeeds with the bare path; a line containing imgUrl succeeds with "path:url", such
			// as "/sd/b.jpg:u.png"; anything else fails. An empty reply leaves strLine null, so
			// this throws and the catch reports the file as failed.
			if(strLine.equals("\"success\"")){
				publishProgress(filePath, true);
			}else if(strLine.contains("imgUrl")){	
				publishProgress(filePath+":"+parseImgUrl(strLine), true);				
			}else{
				publishProgress(filePath, false);
			}
			
			outputStream.close();
			inputStream.close();
		} catch (Exception e) {
			publishProgress(filePath, false);
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Only params[0] is used, and it must be an ArrayList.
		return uploadFile((ArrayList) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Each task publishes once, so this list holds zero or one path.
		listener.setItems(failedPaths);
		super.onPostExecute((String) result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		boolean isSuccess = ((Boolean) values[1]).booleanValue();
		if (isSuccess) {
			// In the "path:url" form, the recorded entry holds the path and url joined by a colon,
			// not the bare path.
			succeededPaths.add((String) values[0]);
			// The listener gets no separate url; any url travels only inside values[0].
			listener.updateItem((String) values[0],null);
		} else {
			failedPaths.add((String) values[0]);
		}
		super.onProgressUpdate(values);
	}
}
