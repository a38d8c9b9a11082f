/*
 * One page of goods source results, returned by both getGoodsSourceList and queryGoodsByLine,
 * holding the items plus page size, current page and total page count.
 */
package com.welvivik.motorcade.modules.source.entity;

import java.io.Serializable;
import java.util.List;

public class SourceListBundle implements Serializable {

    public List<SourceListItem> list;
    /**
     * Page size as the response reports it; both paged requests in GoodsSourceWebRequest send 10.
     */
    public int page_size;
    //当前页
    public int page_number;
    //总共页数
    public int page_total;

    /**
     * Every item field is text except dataSourcesCode, an int to be compared with the
     * DataSourceCode constants.
     */
    public static class SourceListItem implements Serializable {
        public String id;

        //始发地
        public String fromAddress;
        //发布时间
        public String releaseDate;
        //货源类型
        public String goodsType;
        //货物名称
        public String goodsName;
        //货源类型
        public String dataSources;
        //货源类型代码 1 路经， 2 货车帮
        public int dataSourcesCode;
        //货物单位
        public String goods_unit_code;
        //货物总重
        public String goods_weight_count;

        /**
         * Besides the underscore-named fields above, the item carries camel-case fields with
         * similar names, such as goodsWeightCount next to goods_weight_count; each one is filled
         * on its own from the response, and nothing here keeps them in step.
         */
        public String carLengthMax;
        public String carLengthMin;
        public String carStructRequire;
        public String fromProvince;
        public String fromCity;
        public String fromRegion;


        public String toProvince;
        public String toCity;
        public String toRegion;


        public String goodsUnitCode;
        public String goodsWeight;
        public String goodsWeightCount;
        public String goodsWeightMax;

        public String dataSourcesType;
        public String releaseTime;
        public String onlyCode;
        public String fromTown;
        public String toTown;

    }
}
