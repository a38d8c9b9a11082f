/*
 * Response body for the region list request: a list of areas, each pairing a code with a display
 * name. getGoodsAreaList fills it, and GoodsAreaBeanConvert builds entries by hand.
 */
package com.welvivik.motorcade.modules.source.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsAreaBundleBean implements Serializable {

    /**
     * list : [{"code":"110101","name":"东城区"},
     * {"code":"110102","name":"西城区"},
     * {"code":"110103","name":"崇文区"},
     * {"code":"110104","name":"宣武区"},
     * {"code":"110105","name":"朝阳区"},
     * {"code":"110106","name":"丰台区"},
     * {"code":"110107","name":"石景山区"},
     * {"code":"110108","name":"海淀区"},
     * {"code":"110109","name":"门头沟区"},
     * {"code":"110111","name":"房山区"},
     * {"code":"110112","name":"通州区"},
     * {"code":"110113","name":"顺义区"},
     * {"code":"110114","name":"昌平区"},
     * {"code":"110115","name":"大兴区"},
     * {"code":"110116","name":"怀柔区"},
     * {"code":"110117","name":"平谷区"},
     * {"code":"110118","name":"密云县"},
     * {"code":"110119","name":"延庆县"}]
     */

    public List<GoodsAreaBean> list;

    /**
     * Serializable, like its outer class, so the whole bundle can be serialized together with its
     * list entries.
     */
    public static class GoodsAreaBean implements Serializable{
        /**
         * code : 110101
         * name : 东城区
         */

        public String code;
        public String name;

        public GoodsAreaBean(String code,String name){
            this.code = code;
            this.name = name;
        }

        /**
         * Leaves code and name null until they are assigned, for callers or deserializers that
         * fill fields after construction.
         */
        public GoodsAreaBean(){

        }
    }
}
