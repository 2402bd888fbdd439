/*
 * Single-callback contract that every RefreshListener, including CountListener, must implement in
 * order to be told to refresh.
 */
package com.weltelix.kangzhiskindoctor.listener;

public interface RefreshListener {

    /**
     * 刷新
     */
    void onRefresh();
    
}
