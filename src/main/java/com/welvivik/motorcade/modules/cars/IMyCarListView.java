/*
 * Minimal view contract with a single empty-list callback.
 */
package com.welvivik.motorcade.modules.cars;

/**
 * 车辆列表管理
 *
 */

public interface IMyCarListView {
        public void showEmptyView();
    }
