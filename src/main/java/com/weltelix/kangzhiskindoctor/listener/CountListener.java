/*
 * Callback for a changed count that also inherits onRefresh, so one implementer handles both.
 */
package com.weltelix.kangzhiskindoctor.listener;

public interface CountListener extends RefreshListener{

    /**
     * 数量改变
     *
     * @param count 数量
     */
    void onCount(int count);
}
