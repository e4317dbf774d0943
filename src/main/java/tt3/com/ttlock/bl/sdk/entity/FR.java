/*
 * Fingerprint record: its number and the start and end of its valid period.
 */
package tt3.com.ttlock.bl.sdk.entity;

public class FR {

    /**
     * 指纹numb
     */
    public String fingerprintNumber;
    /**
     * 有效起始时间
     */
    public long startDate;
    /**
     * 有效截止时间
     */
    public long endDate;

}
