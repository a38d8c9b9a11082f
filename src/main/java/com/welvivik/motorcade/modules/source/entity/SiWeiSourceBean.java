/*
 * Response wrapper for the goods detail request made by getGoodDetail_SiWei. The top-level object
 * carries one nested DetailBean, which holds the goods, route, price and publisher fields as text.
 * Fields are public and also have plain getters and setters, so direct access and accessor calls
 * read and write the same state.
 */
package com.welvivik.motorcade.modules.source.entity;

import java.io.Serializable;

public class SiWeiSourceBean implements Serializable {

    /**
     * Stays null until setDetail runs or the response supplies a detail object, so callers should
     * check it before reading nested fields.
     */
    public DetailBean detail;

    public DetailBean getDetail()
    {
        return detail;
    }

    public void setDetail(DetailBean detail)
    {
        this.detail = detail;
    }

    /**
     * Every field is a String, including counts, prices and times, so the bean stores the response
     * text as given, with no parsing or range checks; converting numbers or dates is left to
     * callers.
     */
    public static class DetailBean implements Serializable
    {
        /**
         * The car length range is split into separate max and min strings; nothing here checks
         * that min does not exceed max or that either value is present.
         */
        public String carLengthMax;
        public String carLengthMin;
        public String carTypeValue;
        /**
         * Start and end areas are single strings, not the province, city and region fields that
         * SourceListItem uses.
         */
        public String endArea;
        public String goodsCount;
        public String goodsPrice;
        public String goodsPriceKind;
        public String goodsTypeValue;
        public String goodsUnitValue;
        public String loginImageUrl;
        public String releaseTime;
        public String startArea;
        public String updateTime;
        /**
         * The publisher's name, phone and verification status are carried as given; null or empty
         * values pass through unchanged.
         */
        public String userName;
        public String userPhone;
        public String userVerifyStatusValue;

        /**
         * The accessors below only read or assign the matching public field, with no copying,
         * trimming or null handling.
         */
        public String getCarLengthMax()
        {
            return carLengthMax;
        }

        public void setCarLengthMax(String carLengthMax)
        {
            this.carLengthMax = carLengthMax;
        }

        public String getCarLengthMin()
        {
            return carLengthMin;
        }

        public void setCarLengthMin(String carLengthMin)
        {
            this.carLengthMin = carLengthMin;
        }

        public String getCarTypeValue()
        {
            return carTypeValue;
        }

        public void setCarTypeValue(String carTypeValue)
        {
            this.carTypeValue = carTypeValue;
        }

        public String getEndArea()
        {
            return endArea;
        }

        public void setEndArea(String endArea)
        {
            this.endArea = endArea;
        }

        public String getGoodsCount()
        {
            return goodsCount;
        }

        public void setGoodsCount(String goodsCount)
        {
            this.goodsCount = goodsCount;
        }

        public String getGoodsPrice()
        {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice)
        {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsPriceKind()
        {
            return goodsPriceKind;
        }

        public void setGoodsPriceKind(String goodsPriceKind)
        {
            this.goodsPriceKind = goodsPriceKind;
        }

        public String getGoodsTypeValue()
        {
            return goodsTypeValue;
        }

        public void setGoodsTypeValue(String goodsTypeValue)
        {
            this.goodsTypeValue = goodsTypeValue;
        }

        public String getGoodsUnitValue()
        {
            return goodsUnitValue;
        }

        public void setGoodsUnitValue(String goodsUnitValue)
        {
            this.goodsUnitValue = goodsUnitValue;
        }

        public String getLoginImageUrl()
        {
            return loginImageUrl;
        }

        public void setLoginImageUrl(String loginImageUrl)
        {
            this.loginImageUrl = loginImageUrl;
        }

        public String getReleaseTime()
        {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime)
        {
            this.releaseTime = releaseTime;
        }

        public String getStartArea()
        {
            return startArea;
        }

        public void setStartArea(String startArea)
        {
            this.startArea = startArea;
        }

        public String getUpdateTime()
        {
            return updateTime;
        }

        public void setUpdateTime(String updateTime)
        {
            this.updateTime = updateTime;
        }

        public String getUserName()
        {
            return userName;
        }

        public void setUserName(String userName)
        {
            this.userName = userName;
        }

        public String getUserPhone()
        {
            return userPhone;
        }

        public void setUserPhone(String userPhone)
        {
            this.userPhone = userPhone;
        }

        public String getUserVerifyStatusValue()
        {
            return userVerifyStatusValue;
        }

        public void setUserVerifyStatusValue(String userVerifyStatusValue)
        {
            this.userVerifyStatusValue = userVerifyStatusValue;
        }
    }
}
