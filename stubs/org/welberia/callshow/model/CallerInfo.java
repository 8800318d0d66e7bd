// Stand-in for org.welberia.callshow.model.CallerInfo of the maker's call-show SDK: what a lookup
// knows of a phone number.
package org.welberia.callshow.model;

public class CallerInfo {
    public String tag;
    public String location;
    public String label;
}
