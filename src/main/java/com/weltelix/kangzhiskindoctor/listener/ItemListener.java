/*
 * Contract for a screen that fills and edits a ListView, shows messages and supplies a request
 * body and subtitle, while also handling clicks.
 */
package com.weltelix.kangzhiskindoctor.listener;

import android.view.View;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;

import java.util.List;

public interface ItemListener extends View.OnClickListener {

	/**
	 * Built once when the interface is initialized, so a later change to
	 * BaseApplication.deviceUniqueId is not reflected here.
	 */
	public static final String REQUEST_URL = "http://api.example/api/request.php?client_mac="+BaseApplication.deviceUniqueId;
	
	/**
     * 设置ListView item
     *
     * @param items ListView item集合
     */
    void setItems(List items);
    
    /**
     * 更改ListView item
     *
     * @param value 新文本内容
     * @param key   唯一标识符
     */
    void updateItem(String value, String key);
	
    void showMessage(String title, String content);
    
    String getRequestBody();
    
    String getSubtitle();
    
    
}
