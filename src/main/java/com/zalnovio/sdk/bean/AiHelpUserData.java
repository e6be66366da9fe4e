/*
 * Plain serializable holder; customJson is kept as raw JSON text, not parsed.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * User data given to AIHelp.
 */
public class AiHelpUserData implements Serializable {

    public String userTag;
    public String nickName;
    public String roleId;
    public String serverId;
    public String customJson;
}
