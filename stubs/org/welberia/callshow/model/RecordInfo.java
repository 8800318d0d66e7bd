// Stand-in for org.welberia.callshow.model.RecordInfo of the maker's call-show SDK: one finished
// or aborted call.
package org.welberia.callshow.model;

public class RecordInfo {
    public String tag;
    public String location;
    public String label;
    public boolean answered;
    public boolean known;
    public String number;
    public String extra;
    public String duration;
}
