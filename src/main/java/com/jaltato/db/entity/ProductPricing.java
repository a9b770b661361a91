/*
 * Holds one pricing entry for a product, linked by productId, with price, point value, cpo,
 * one-character structure and price codes, and start and end dates kept as strings.
 */
package com.jaltato.db.entity;

public class ProductPricing extends BaseEntity {

    private static final long serialVersionUID = -187852732586926556L;

    /**
     * Wrapper types here and below let each value stay null when the source supplied none, where
     * primitives would silently default to zero.
     */
    private Float price;

    /**
     * Both dates stay as raw strings; this class neither parses them nor checks that the start
     * comes before the end.
     */
    private String effectiveEndDate;

    private String effectiveStartDate;

    private Integer pointValue;

    /**
     * Single characters boxed as Character, so an unset code is null rather than a zero character.
     */
    private Character pricingStructure;

    private Character priceCode;

    private Integer cpo;

    /**
     * Ties this entry to a product by its id string alone; nothing here checks that the product
     * exists.
     */
    private String productId;

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public void setEffectiveEndDate(String effectiveEndDate) {
        this.effectiveEndDate = effectiveEndDate;
    }

    public String getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public void setEffectiveStartDate(String effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public Integer getPointValue() {
        return pointValue;
    }

    public void setPointValue(Integer pointValue) {
        this.pointValue = pointValue;
    }

    public Character getPricingStructure() {
        return pricingStructure;
    }

    public void setPricingStructure(Character pricingStructure) {
        this.pricingStructure = pricingStructure;
    }

    public Character getPriceCode() {
        return priceCode;
    }

    public void setPriceCode(Character priceCode) {
        this.priceCode = priceCode;
    }

    public Integer getCpo() {
        return cpo;
    }

    public void setCpo(Integer cpo) {
        this.cpo = cpo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // Prints the fields in an order different from their declaration and quotes only
        // productId; null fields appear as the text null.
        return "ProductPricing{" +
                "pricingStructure=" + pricingStructure +
                ", priceCode=" + priceCode +
                ", price=" + price +
                ", cpo=" + cpo +
                ", pointValue=" + pointValue +
                ", productId='" + productId + '\'' +
                ", effectiveEndDate=" + effectiveEndDate +
                ", effectiveStartDate=" + effectiveStartDate +
                '}';
    }
}
