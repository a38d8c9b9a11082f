/*
 * Serializable set of technical specification strings for one car, alongside its VIN.
 */
package com.welvivik.motorcade.modules.cars.entity;

import java.io.Serializable;

public class CarSpecification implements Serializable {

    public String vin;// VIN码
    public String modelName;// 车型
    public String engineModel;// 发动机型号
    public String gearBoxModel;// 变速箱型号
    public String rearxleAratio;// 后桥速比
    public String tireModel;// 轮胎型号

}
