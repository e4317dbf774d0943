/*
 * IC card record: card number with the start and end of its validity.
 */
package tt3.com.ttlock.bl.sdk.entity;

public class ICCard {

    /**
     * 卡号
     */
    public String cardNumber;
    /**
     * 开始时间
     */
    public long startDate;
    /**
     * 截止时间
     */
    public long endDate;

}
