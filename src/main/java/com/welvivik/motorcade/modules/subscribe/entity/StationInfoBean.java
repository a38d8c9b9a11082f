package com.welvivik.motorcade.modules.subscribe.entity;

public class StationInfoBean {
}
