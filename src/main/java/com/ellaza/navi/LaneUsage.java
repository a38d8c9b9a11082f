package com.ellaza.navi;

/**
 * 单条车道的信息，由引擎填入LaneModel.lanes
 */
public class LaneUsage {
}
