// Stand-in for the njord credit SDK's history entry (org.njord.credit.entity.CreditHistoryModel).
package org.njord.credit.entity;

public class CreditHistoryModel {
    public long id;
    public String name;
    /** Seconds since the epoch. */
    public long timestamp;
    /** 1 gain, 2 spend. */
    public int status;
    public int credit;
}
