/*
 * Posts several files in one multipart request and hands the server's reply text to the listener.
 * doInBackground passes the first Collection of paths, or null when it is empty, to postFiles.
 * postFiles writes one part per file, reads the whole reply, and returns it or a fixed network
 * error message. onPostExecute calls showMessage only for the tags "addPost" and
 * "askToSkinDoctorNew". The connection is kept in a field so cancelRequest can disconnect it while
 * the upload is running.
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
import java.util.Collection;
import java.util.Iterator;

/**
 * 类名称：MultiFileUploadTask
 * 类描述：文件上传任务类
 * 修改备注： 一对多图片上传
 */
@SuppressWarnings("rawtypes")
public final class MultiFileUploadTask extends AsyncTask {
	private ItemListener listener;
	private String url;
	/**
	 * Set by postFiles and read by cancelRequest; it holds the most recently opened connection.
	 */
	private HttpURLConnection connection;
	/**
	 * Decides whether onPostExecute reports the result; other tags get no callback.
	 */
	private String requestTag;
	
	public MultiFileUploadTask(String url, ItemListener listener,String requestTag) {
		this.requestTag=requestTag;
        this.listener = listener;
        this.url = url;
	}
	@SuppressWarnings("unchecked")
	private String postFiles(String urlServer, Collection fileCollection) {
		DataOutputStream outputStream = null;
		InputStream inputStream = null;
		String twoHyphens = "--";
		final String boundary = "******";
		final String lineEnd = "\r\n";
		int bytesRead, bufferSize;
		byte[] buffer;
		StringBuilder result = new StringBuilder();
		// Numbers the parts so their field names run uploadedfile0, uploadedfile1 and so on, in
		// the collection's iteration order.
		int index = 0;

		try {
			URL getUrl = new URL(urlServer);
			connection = (HttpURLConnection) getUrl.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			// With a null collection no parts are written, and the request is sent without a body
			// when the response is read.
			if (fileCollection != null) {
				outputStream = new DataOutputStream(
						connection.getOutputStream());
				for (Iterator iterator = fileCollection.iterator(); iterator
						.hasNext();) {
					String filePath = (String) iterator.next();
					outputStream.writeBytes(twoHyphens + boundary + lineEnd);
					outputStream
							.writeBytes("Content-Disposition: form-data; name=\"uploadedfile"
									+ index
									+ "\"; filename=\""
									+ filePath.substring(filePath
											.lastIndexOf("/") + 1) + "\""
									+ lineEnd);
					outputStream.writeBytes(lineEnd);

					FileInputStream fileInputStream = new FileInputStream(
							filePath);
					bufferSize = 8192;
					buffer = new byte[bufferSize];

					// read file and write it into form...
					while ((bytesRead = fileInputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, bytesRead);
					}
					fileInputStream.close();
					// send multipart form data necesssary after file data...
					outputStream.writeBytes(lineEnd);
					index++;
				}
				// send multipart form data necesssary after file data...
				outputStream.writeBytes(twoHyphens + boundary + twoHyphens
						+ lineEnd);
				outputStream.flush();
			}
			// Opening the response sends the request and waits for the reply; its lines are joined
			// without their line breaks.
			inputStream = connection.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
			BufferedReader bReader = new BufferedReader(inputStreamReader);
			String strLine = "";
			while ((strLine = bReader.readLine()) != null) {
				result.append(strLine);
			}
			if (outputStream != null)
				outputStream.close();
			
			inputStream.close();
		} catch (Exception e) {
			if (connection != null)
				connection.disconnect();
			// Any failure, including an unreadable file or a server error status, returns this
			// fixed text, which onPostExecute shows like a normal reply.
			return "请确认网络连接状况";
		} finally {
			// Runs on both paths, including after the return in the catch.
			if (connection != null)
				connection.disconnect();
		}
		return result.toString();
	}
	/**
	 * Disconnecting first makes a blocked read or write in postFiles throw, so its catch returns
	 * the error text. cancel(true) also interrupts the worker thread, and AsyncTask then calls
	 * onCancelled instead of onPostExecute.
	 */
	public final void cancelRequest(){
		if (connection != null)
			connection.disconnect();
		if (!isCancelled()) {
			boolean mayInterruptIfRunning = true;
			cancel(mayInterruptIfRunning);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object... params) {
		Collection[] collections = (Collection[]) params;
		// An empty collection is replaced by null, so postFiles writes no body.
		return collections[0].size() == 0 ? postFiles(url, null)
				: postFiles(url, collections[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Both tags are handled the same way; result is either the server's text or the network
		// error message.
		if("addPost".equals(requestTag)){
			listener.showMessage((String) result,requestTag);
		}else if("askToSkinDoctorNew".equals(requestTag)){
			listener.showMessage((String) result,requestTag);
		}

	}
}
