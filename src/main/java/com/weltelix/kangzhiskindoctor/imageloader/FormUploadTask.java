/*
 * Sends one multipart POST holding a set of text fields followed by a single file, then passes the
 * raw reply to the listener. doInBackground takes the first Map from execute, and postForm writes
 * each entry as a text/plain part before appending the constructor's file as the "uploadedfile"
 * part. The outcome is published once, and onProgressUpdate forwards the reply text, or null on
 * any exception, to the listener under the fixed tag "bdSkinAnswer".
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 类名称：FormUploadTask
 * 类描述：表单图片上传任务类
 * 修改备注： 上传表单和图片
 */
@SuppressWarnings("rawtypes")
public final class FormUploadTask extends AsyncTask {
	private ItemListener listener;
	private String url;
	/**
	 * The single file appended after the form fields; the text after its last slash becomes the
	 * part's filename.
	 */
	private String filePath;

	public FormUploadTask(String url, ItemListener listener, String filePath) {
        this.url = url;
        this.listener = listener;
        this.filePath=filePath;
	}
	@SuppressWarnings("unchecked")
	private Void postForm(Map... params) {
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;
		InputStream inputStream = null;
		String urlServer = url;
		String twoHyphens = "--";
		final String boundary = "******";
		final String lineEnd = "\r\n";
		int bytesRead,bufferSize;
		byte[] buffer;
		// Only the first map is used; its keys and values must be Strings, because each is cast
		// when written.
		Map param = params[0];
		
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
			StringBuilder sb= new StringBuilder();
			// Each entry becomes a part made of the boundary line, a Content-Disposition with the
			// key as name, a UTF-8 text/plain header, a blank line, the value and a CRLF; an empty
			// map writes no field parts, so the body starts with the file part.
			Set<Map.Entry> set = param.entrySet();
			Iterator<Map.Entry> setIt = set.iterator();
			while(setIt.hasNext()){
				Map.Entry entry = setIt.next();
				sb.append(twoHyphens);
				sb.append(boundary);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\""+(String) entry.getKey()+"\"\r\n");
				sb.append("Content-Type: text/plain; charset=UTF-8"+ "\r\n");
				sb.append("\r\n");
				sb.append((String) entry.getValue());
				sb.append("\r\n");
			}
			// getBytes() uses the platform default charset, which on Android is UTF-8, matching
			// the charset each part declares.
			outputStream.write(sb.toString().getBytes());
			// Upload file part(s).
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
			// The closing boundary with trailing "--" ends the body after the file part's CRLF.
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			outputStream.flush();
			// The request is only completed, and its status checked, when the response stream
			// opens; any failure from URL creation to here goes to the catch.
			inputStream = connection.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream,"utf-8");
			BufferedReader bReader = new BufferedReader(inputStreamReader);
			StringBuilder strBuilder = new StringBuilder();
			String strLine = "";
			while ((strLine = bReader.readLine()) != null) {
				strBuilder.append(strLine);
			}
			outputStream.close();
			inputStream.close();
			// Exactly one publishProgress runs per task, here or in the catch, so the listener
			// gets a single update.
			publishProgress(strBuilder.toString(), true);
		} catch (Exception e) {
			// Any exception, including a missing file or a non-String map entry, yields a null
			// reply text.
			publishProgress(null, false);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return postForm((Map[]) params);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		((Boolean) values[1]).booleanValue();
		// Both outcomes reach updateItem with the same tag, and a failure shows only as a null
		// first value.
		listener.updateItem((String) values[0],"bdSkinAnswer");
		super.onProgressUpdate(values);
	}
}
