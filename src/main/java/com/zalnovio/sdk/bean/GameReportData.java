/*
 * Plain serializable holder of one role report. reportType picks the kind of report, and the
 * numbers stay 0 when the game leaves them unset.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * Role and game report from the game (entersvr, levelup, newrole, userset or custom).
 */
public class GameReportData implements Serializable {

    public String reportType;
    public String serverId;
    public String server_name;
    public String roleId;
    public String nickName;
    public String ext;
    public int level;
    public int power;
    public int stage;
    public long time;
    public long regTime;
}
