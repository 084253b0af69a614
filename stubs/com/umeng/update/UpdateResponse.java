/*
 * Stand-in for the Umeng update check result (not served by any registry here): the fields the
 * app reads. A new response means "no update".
 */
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String size;
    public String target_size;
    public boolean delta;
}
