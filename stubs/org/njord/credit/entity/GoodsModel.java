// Stand-in for the njord credit SDK's goods entry (org.njord.credit.entity.GoodsModel).
package org.njord.credit.entity;

import java.util.List;

public class GoodsModel {
    public List<String> imgs;
    public int credit;
    public int sold;
    /** Seconds. */
    public long validity;
    public String name;
    /** HTML. */
    public String desc;
}
