package com.evrovan.pingbacktool.db;

/**
 * A pingback kept for a later resend: the GET url (type 0) or the POST body (type 1).
 */
public class PingBackRecord {
    /**
     * Row id set by RetryDbHelper.insert and read back by getAll. It is -1 when the insert failed.
     */
    public long id;
    public String data;
    public int type;

    public PingBackRecord(String data, int type) {
        this.data = data;
        this.type = type;
    }
}
